/*
 * The start on this host: does what a device would before the app runs (the media scanner fills
 * the store, the user allows storage reading), starts MainActivity under Robolectric and prints
 * what its screen shows. Not part of the app, and not run by the plain test command:
 *   mvn -q test -Dtest=Start -Dvideos=/some/folder
 */
package host;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import asphalt.xxvideo.xxvideoplayer.MainActivity;
import asphalt.xxvideo.xxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        fill(new File(System.getProperty("videos", "")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        TextView noData = (TextView) activity.findViewById(R.id.txtNoData);
        if (noData.getVisibility() == View.VISIBLE) {
            System.out.println(noData.getText());
            return;
        }
        ListView list = (ListView) activity.findViewById(R.id.gcGridViewServices);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row.findViewById(R.id.itemOfAlbum).getVisibility() != View.VISIBLE) {
                System.out.println("  [ad]");
            } else {
                System.out.println("  " + ((TextView) row.findViewById(R.id.albumName)).getText()
                        + " - " + ((TextView) row.findViewById(R.id.albumCount)).getText());
            }
        }
    }

    /** Registers the media store stand-in and adds each video file under folder, as the scanner would. */
    public static void fill(File folder) {
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        scan(folder, RuntimeEnvironment.getApplication().getContentResolver());
    }

    private static void scan(File file, ContentResolver resolver) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child, resolver);
            }
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only these five extensions are stored, while a device's media scanner takes in many more
        // video types.
        if (dot < 0 || !name.substring(dot + 1).toLowerCase().matches("mp4|m4v|3gp|mkv|webm")) {
            return;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name.substring(0, dot));
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.BUCKET_ID, parent.getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent.getName());
        // The duration is read only from an MP4-style moov/mvhd box, so mkv and webm files, and
        // any file without that box, get a null duration, unlike a device's scanner, which also
        // measures mkv and webm files.
        values.put(MediaStore.Video.Media.DURATION, duration(file));
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Duration in ms from the MP4 moov/mvhd box, or null where the file has none. */
    private static Long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return duration(in, 0, in.length());
        } catch (IOException e) {
            return null;
        }
    }

    private static Long duration(RandomAccessFile in, long start, long end) throws IOException {
        for (long pos = start; pos + 8 <= end; ) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return null;
            }
            String box = new String(type, "ISO-8859-1");
            if (box.equals("moov")) {
                return duration(in, pos + header, pos + size);
            }
            if (box.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? null : units * 1000 / timescale;
            }
            pos += size;
        }
        return null;
    }
}
