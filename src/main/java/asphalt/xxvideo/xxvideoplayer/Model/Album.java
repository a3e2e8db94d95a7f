package asphalt.xxvideo.xxvideoplayer.Model;

import java.io.Serializable;

/**
 * One video folder (MediaStore bucket), or an ad placeholder when isAd is set. Travels to
 * VideoGallaryFragment as the "album" argument.
 */
public class Album implements Serializable {
    public long bucketid;
    // never null, so Filter can read it on ad entries too
    public String bucketname = "";
    public String fullpath;
    public int counter;
    public String size;
    public boolean isAd;
}
