package asphalt.xxvideo.xxvideoplayer.global;

/** Position of the video last opened from the list. */
public class Util {
    public static int songpostion;
}
