package asphalt.xxvideo.xxvideoplayer.global;

/** Player state shared between the video list and the player. */
public class Glob {
    public static int current;
    public static boolean check;
}
