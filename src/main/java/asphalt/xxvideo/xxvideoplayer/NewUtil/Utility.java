package asphalt.xxvideo.xxvideoplayer.NewUtil;

import android.database.Cursor;
import android.provider.MediaStore;

import asphalt.xxvideo.xxvideoplayer.Model.WTDVideo;

public class Utility {

    /** The video of the cursor's current row; duration and size stay as the store's text. */
    public static WTDVideo getVideoDetailsModel(Cursor c, String thumbnailPath) {
        WTDVideo video = new WTDVideo();
        video.path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
        video.title = c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        video.duration = c.getString(c.getColumnIndex(MediaStore.Video.Media.DURATION));
        video.size = c.getString(c.getColumnIndex(MediaStore.Video.Media.SIZE));
        video.thumbnailPath = thumbnailPath;
        return video;
    }
}
