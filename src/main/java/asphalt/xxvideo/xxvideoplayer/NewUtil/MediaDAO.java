package asphalt.xxvideo.xxvideoplayer.NewUtil;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/** Reads of the device's MediaStore that the lists need beside their own queries. */
public class MediaDAO {

    /** The ids of the bucket's video rows, in id order. */
    private static Cursor bucketVideos(Context context, long bucketId) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.BUCKET_ID + " = ?",
                new String[]{String.valueOf(bucketId)}, MediaStore.Video.Media._ID);
    }

    /** How many video rows the bucket has. */
    public static int getNumber(Context context, long bucketId) {
        Cursor c = bucketVideos(context, bucketId);
        if (c == null) {
            return 0;
        }
        int number = c.getCount();
        c.close();
        return number;
    }

    /** Path of the video's thumbnail, or "" when it has none. */
    public static String getVideoMediaThumbnailsPathByID(Context context, long videoId) {
        Cursor c = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{String.valueOf(videoId)}, null);
        String path = "";
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }

    /** Path of the thumbnail of the bucket's first video, or "" when it has none. */
    public static String getVideoMediaThumbnailsPathByBucket(Context context, long bucketId) {
        Cursor c = bucketVideos(context, bucketId);
        String path = "";
        if (c != null) {
            if (c.moveToFirst()) {
                path = getVideoMediaThumbnailsPathByID(context, c.getLong(0));
            }
            c.close();
        }
        return path;
    }
}
