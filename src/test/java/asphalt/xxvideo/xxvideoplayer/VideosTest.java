/*
 * Tests the videos screen reached by tapping an album on the albums screen, reading rows as "name
 * | size | duration" or "ad". It covers back-stack navigation, ads, search, refresh, the rename,
 * delete, share and info actions, and the intent that opens Last_VideoView with the file's path.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An album's videos: list, refresh, search, the long-press actions and the player. */
public class VideosTest extends AppTestBase {

    /** Starts on the albums screen and opens the album shown at position. */
    private void open(int position) {
        start(true);
        // Callers pass 1 when online, where row 0 is the ad, and 0 when offline.
        tap(position);
    }

    @Test
    public void aTapOpensTheAlbumAndUpOrBackReturns() throws Exception {
        video("Trip/1.mp4", 1000, 100);
        open(1);
        assertEquals("Trip", title());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The entry carries the name given in the adapter's addToBackStack call.
        assertEquals(activity.getString(R.string.title_fragment_gallary), fragments.getBackStackEntryAt(0).getName());
        // Up in the action bar pops that entry, as the count of 0 shows.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals("Albums", title());
        assertEquals(0, fragments.getBackStackEntryCount());
        tap(1);
        // Back with no selection also returns to the albums.
        activity.onBackPressed();
        idle();
        assertEquals("Albums", title());
    }

    @Test
    public void videosListShowsNameSizeAndDurationWithAdsOnline() throws Exception {
        for (int i = 1; i <= 5; i++) {
            video("Trip/" + i + ".mp4", 65000, 100);
        }
        // The shown sizes fit bytes over 1048576 with one decimal: 1572864 gives 1.5 MB and 100
        // gives 0.0 MB.
        File big = video("Trip/big.mp4", 3723000, 1572864);
        start(true);
        String thumbnail = thumbnail(big);
        tap(1);
        // Six videos in one album give 8 rows online: the six plus ads at 0 and 5.
        assertEquals(8, rows().size());
        assertEquals(Arrays.asList(0, 5), Arrays.asList(rows().indexOf("ad"), rows().lastIndexOf("ad")));
        assertTrue(rows().contains("1.mp4 | 0.0 MB | 1:05"));
        assertTrue(rows().contains("big.mp4 | 1.5 MB | 1:02:03"));
        assertEquals(thumbnail, thumbnailShown(rows().indexOf("big.mp4 | 1.5 MB | 1:02:03")));
    }

    @Test
    public void refreshAndSearchVideos() throws Exception {
        video("Trip/My-Clip_one.mp4", 1000, 100);
        video("Trip/beach day.mp4", 1000, 100);
        open(1);
        // "clip" matches after the hyphen, "one" after the underscore and "day" after the space,
        // while "lip", inside a word, matches nothing.
        search("clip");
        assertEquals(1, rows().size());
        search("one");
        assertEquals(1, rows().size());
        search("day");
        assertEquals(Arrays.asList("beach day.mp4 | 0.0 MB | 0:01"), rows());
        search("lip");
        assertTrue(noData());
        search("");
        // An empty query gives both videos plus the leading online ad: 3 rows.
        assertEquals(3, rows().size());
        // Emptying the store and refreshing shows the no-data text, so refresh queries again
        // instead of reusing the old list.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertTrue(noData());
    }

    private int storeRows(File video) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.DATA + " = ?", new String[]{video.getPath()}, null);
        int rows = c.getCount();
        c.close();
        return rows;
    }

    @Test
    public void renameAndDeleteAVideo() throws Exception {
        offline();
        File clip = video("Trip/a.mp4", 1000, 100);
        File doomed = video("Trip/b.mp4", 1000, 100);
        open(0);
        longPress(rows().indexOf("a.mp4 | 0.0 MB | 0:01"));
        AlertDialog dialog = confirm(R.id.imgedit);
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("a.mp4", name.getText().toString());
        name.setText("c.mp4");
        ok(dialog);
        File renamed = new File(clip.getParent(), "c.mp4");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        // The old path's store row is gone after the rename, and the new path goes to the scanner.
        assertEquals(0, storeRows(clip));
        assertTrue(Scanner.paths.contains(renamed.getPath()));
        assertFalse(VideoGallaryFragment.longpressed);
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());

        longPress(rows().indexOf("b.mp4 | 0.0 MB | 0:01"));
        ok(confirm(R.id.imgdelete));
        assertFalse(doomed.exists());
        assertTrue(Scanner.paths.contains(doomed.getPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
    }

    @Test
    public void shareInfoAndBackOnAVideo() throws Exception {
        File clip = video("Trip/clip.mp4", 65000, 1572864);
        File raw = new File(clip.getParent(), "raw.mkv");
        Files.write(raw.toPath(), new byte[100]);
        open(1);
        longPress(rows().indexOf("clip.mp4 | 1.5 MB | 1:05"));
        // a receiving app finds the video's name and size through the stream
        Cursor shared = activity.getContentResolver().query(shared(), null, null, null, null);
        shared.moveToFirst();
        assertEquals("clip.mp4 1572864", shared.getString(0) + " " + shared.getLong(1));
        shared.close();
        action(R.id.imginfo);
        assertEquals("clip.mp4 | " + clip.getPath() + " | 1.5 MB | 1:05 | OK", infoTexts());
        // Back while selected clears the selection, so the next long press starts afresh.
        activity.onBackPressed();
        // a video without a duration
        longPress(rows().indexOf("raw.mkv | 0.0 MB | "));
        action(R.id.imginfo);
        assertEquals("raw.mkv | " + raw.getPath() + " | 0.0 MB |  | OK", infoTexts());
        activity.onBackPressed();
        // The second back again only clears the selection, and the title shows that the videos
        // screen stayed.
        assertFalse(VideoGallaryFragment.longpressed);
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
        assertEquals("Trip", title());
    }

    @Test
    public void aTapOnAVideoPlaysIt() throws Exception {
        File clip = video("Trip/clip.mp4", 1000, 100);
        open(1);
        // Row 0 is the online ad, so 1 is the only video.
        tap(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Last_VideoView.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("videofilename"));
        // The started intent is fed into a real Last_VideoView to check that the path reaches the
        // VideoView and that playback starts.
        Last_VideoView player = Robolectric.buildActivity(Last_VideoView.class, play).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.videoView);
        assertEquals(clip.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }
}
