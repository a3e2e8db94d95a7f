/*
 * Base for the Robolectric tests of MainActivity. A TemporaryFolder holds real video files,
 * Start.fill fills the media store from that folder, and start() then builds the activity with or
 * without storage permission. The Scanner shadow replaces MediaScannerConnection.scanFile: it
 * records the paths and holds the callbacks until idle(). idle() drains the main looper, runs each
 * held callback on a thread of its own, then drains again for what the callbacks posted. The other
 * helpers read rows, thumbnails and dialogs back from the live views and perform taps, long
 * presses, actions and searches.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs MainActivity on a media store filled, as the start does, from real files in a temporary folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.Scanner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    MainActivity activity;

    /** The media scanner as on a device: a scan completes later and calls back on a thread of its own. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Static, so both lists outlive each activity; noSelection clears them before every test.
         */
        static List<String> paths = new ArrayList<>();
        static List<Runnable> pending = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] scanned, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            paths.addAll(Arrays.asList(scanned));
            // The callback is held, not run, so a scan completes only when complete() runs it; it
            // reports only the first scanned path, with a null uri.
            pending.add(() -> callback.onScanCompleted(scanned[0], null));
        }

        /**
         * Runs the held callbacks in order, each on a new thread that is joined before the next,
         * so the app's callback sees a thread other than the main one, as on a device. The loop
         * reads the list until it is empty, so a scan that a callback asks for runs too.
         */
        static void complete() throws InterruptedException {
            while (!pending.isEmpty()) {
                Runnable scan = pending.remove(0);
                // An array so the lambda can set it; without it an exception in the other thread
                // would never reach the test.
                Throwable[] failure = new Throwable[1];
                Thread thread = new Thread(() -> {
                    try {
                        scan.run();
                    } catch (Throwable t) {
                        failure[0] = t;
                    }
                });
                thread.start();
                thread.join();
                if (failure[0] != null) {
                    throw new AssertionError("scan callback failed", failure[0]);
                }
            }
        }
    }

    @Before
    public void noSelection() {
        // The selection flags are static on the fragments and would otherwise carry over from one
        // test into the next.
        VideoAlbumListFragment.longpressed = false;
        VideoGallaryFragment.longpressed = false;
        Scanner.paths.clear();
        Scanner.pending.clear();
    }

    /** An MP4 file of the given size whose header gives the duration. */
    File video(String path, int ms, int bytes) throws IOException {
        File file = new File(disk.getRoot(), path);
        file.getParentFile().mkdirs();
        // A 100-byte file, for example, holds a 36-byte moov box whose 28-byte mvhd carries
        // version, two times, a timescale of 1000 and the duration in ms; the rest stays zero up
        // to the size, and bytes below 36 overflow the buffer.
        ByteBuffer mp4 = ByteBuffer.allocate(bytes).putInt(36).put("moov".getBytes()).putInt(28).put("mvhd".getBytes());
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms);
        Files.write(file.toPath(), mp4.array());
        return file;
    }

    void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network Globals.CheckNet returns false, so the lists are built without ad
        // rows.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void start(boolean granted) {
        // The store is filled before the activity is built, so the first load finds the files.
        Start.fill(disk.getRoot());
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // setup() runs create, start and resume, so the albums fragment is attached and has begun
        // loading before idle().
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Runs what the main thread has to do, then the scans asked for, then what they posted. */
    void idle() {
        shadowOf(getMainLooper()).idle();
        try {
            Scanner.complete();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
    }

    String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    ListView list() {
        ListView albums = (ListView) activity.findViewById(R.id.gcGridViewServices);
        // The albums screen and the videos screen use different list ids; whichever one is present
        // is the list on screen.
        return albums != null ? albums : (ListView) activity.findViewById(R.id.PhoneImageGrid);
    }

    boolean noData() {
        return activity.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE;
    }

    /** What each row of the list shows: its first text, or "ad" for an ad row. */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            ViewGroup item = (ViewGroup) row.findViewById(R.id.itemOfAlbum);
            // Child 1 of the row item holds the texts; an item the adapter hid marks an ad.
            rows.add(item.getVisibility() != View.VISIBLE ? "ad" : texts((ViewGroup) item.getChildAt(1)));
        }
        return rows;
    }

    static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(i > 0 ? " | " : "").append(((TextView) group.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    /** Adds the video's thumbnail row to the store and gives the thumbnail's path. */
    String thumbnail(File video) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Looks up the video's store id by path so that the thumbnail row links to it through
        // VIDEO_ID; only the path is stored, and no image file is written.
        Cursor c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + " = ?", new String[]{video.getPath()}, null);
        c.moveToFirst();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Thumbnails.VIDEO_ID, c.getLong(0));
        values.put(MediaStore.Video.Thumbnails.DATA, video.getPath() + ".jpg");
        c.close();
        resolver.insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
        return video.getPath() + ".jpg";
    }

    /** The file that the thumbnail of the row at position was decoded from. */
    String thumbnailShown(int position) {
        ImageView image = (ImageView) list().getAdapter().getView(position, null, list()).findViewById(R.id.thumbImage);
        // Robolectric's shadow bitmap remembers the path it was decoded from, which shows the path
        // MediaDAO returned.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    /** The shown row at position, as laid out in the list. */
    View row(int position) {
        // Idles first so the list has laid out its children; child indexes count from the first
        // visible position.
        idle();
        return list().getChildAt(position - list().getFirstVisiblePosition()).findViewById(R.id.itemOfAlbum);
    }

    void longPress(int position) {
        row(position).performLongClick();
    }

    void tap(int position) {
        row(position).performClick();
        idle();
    }

    void action(int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    /** Presses the action button and returns the alert dialog it shows. */
    AlertDialog confirm(int button) {
        action(button);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void search(String text) {
        // setQuery without submit fires onQueryTextChange, which MainActivity forwards to the
        // fragment on screen.
        findSearchView(activity.getWindow().getDecorView()).setQuery(text, false);
        idle();
    }

    /**
     * Depth-first search from the decor view for the toolbar's SearchView, or null when there is
     * none.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the info dialog shown last. */
    static String infoTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's texts are the siblings of its title view, read in order by texts().
        return texts((ViewGroup) dialog.findViewById(R.id.title).getParent());
    }

    /** The share button starts a chooser offering a video stream; gives the stream. */
    Uri shared() {
        action(R.id.imgshare);
        // The chooser intent wraps the real send intent as its EXTRA_INTENT.
        Intent send = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        return (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
