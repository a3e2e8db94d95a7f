package asphalt.xxvideo.xxvideoplayer.Model;

/**
 * One video row of an album, or an ad placeholder when isAd is set. duration (ms) and size (bytes)
 * are kept as the MediaStore's text.
 */
public class WTDVideo {
    // never null, so Filter can read it on ad entries too
    public String title = "";
    public String path;
    public String duration;
    public String size;
    public String thumbnailPath;
    public boolean isAd;
}
