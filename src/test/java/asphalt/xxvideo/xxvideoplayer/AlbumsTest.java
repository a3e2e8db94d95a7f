/*
 * Drives the albums screen through AppTestBase. Each test writes video files into the temporary
 * folder, starts MainActivity online or offline, and reads the rows as "name | count" or "ad".
 * Permission answers, refreshes, search text and the long-press actions with their dialogs are
 * exercised. The files on disk and the paths handed to the scanner shadow are checked afterwards.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The albums screen: permission, list, refresh, search and the long-press actions. */
public class AlbumsTest extends AppTestBase {

    /**
     * Answers the pending permission request as the system would: the request arrives as a started
     * activity, and the result intent carries the permission name and the grant result. idle()
     * then runs whatever the answer triggered.
     */
    private void answerPermission(int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull("storage permission asked for", request);
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        idle();
    }

    @Test
    public void startAsksForStorageAndLoadsTheAlbumsOnAllow() throws Exception {
        offline();
        video("Movies/a.mp4", 1000, 100);
        start(false);
        assertEquals("Albums", title());
        // No adapter means nothing was read from the store before permission was given.
        assertEquals(null, list().getAdapter());
        // a plain deny, not "never ask again": asked once more
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(null, list().getAdapter());
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("Movies | 1 Video"), rows());
    }

    @Test
    public void aDenyWithNeverAskAgainAsksNoMore() {
        start(false);
        // the system answers "deny" at once when the user chose never to be asked again
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void albumsListOneRowAFolderWithAdsOnline() throws Exception {
        // e ends as the file in E, the last folder written.
        File e = null;
        for (String folder : new String[]{"A", "B", "C", "D", "E"}) {
            e = video(folder + "/1.mp4", 1000, 100);
        }
        video("B/2.mp4", 1000, 100);
        start(true);
        // an ad first, then one after every four albums
        assertEquals(7, rows().size());
        // The ads sit at 0 and 5: one before the first four albums and one before the fifth.
        assertEquals(Arrays.asList(0, 5), Arrays.asList(rows().indexOf("ad"), rows().lastIndexOf("ad")));
        assertTrue(rows().contains("B | 2 Video"));
        // The thumbnail row is added after start, yet the row shows it, because getView asks
        // MediaDAO afresh on every call.
        assertEquals(thumbnail(e), thumbnailShown(rows().indexOf("E | 1 Video")));
        e.delete();
        e.getParentFile().delete();
        // No fill runs again, so the refreshed list drops E because its files are gone: four
        // albums plus two ads give 6 rows.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(6, rows().size());
        assertFalse(rows().contains("E | 1 Video"));
    }

    @Test
    public void fourAlbumsOnlineGetNoTrailingAdAndNoneOffline() throws Exception {
        for (String folder : new String[]{"A", "B", "C", "D"}) {
            video(folder + "/1.mp4", 1000, 100);
        }
        start(true);
        // Four albums give 5 rows: only the leading ad, since no fifth album follows the fourth.
        assertEquals(5, rows().size());
        assertEquals(1, Collections.frequency(rows(), "ad"));
        offline();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertFalse(rows().contains("ad"));
    }

    @Test
    public void emptyStoreShowsTheNoDataText() {
        start(true);
        assertTrue(noData());
    }

    @Test
    public void refreshRereadsTheStore() throws Exception {
        offline();
        start(true);
        assertTrue(noData());
        video("New/1.mp4", 1000, 100);
        // The new file reaches the store only through fill, so the refresh is shown to query again
        // rather than reuse the old list.
        host.Start.fill(disk.getRoot());
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertFalse(noData());
        assertEquals(Arrays.asList("New | 1 Video"), rows());
    }

    @Test
    public void searchMatchesAPrefixOfTheNameOrOfAWord() throws Exception {
        for (String folder : new String[]{"My Videos", "Avid", "Cars"}) {
            video(folder + "/1.mp4", 1000, 100);
        }
        start(true);
        // Matching ignores case and hits "VID" at the start of the word Videos but not inside
        // Avid; "my v" shows that a prefix may run across words of the name.
        search("VID");
        assertEquals(Arrays.asList("My Videos | 1 Video"), rows());
        search("my v");
        assertEquals(Arrays.asList("My Videos | 1 Video"), rows());
        search("xyz");
        assertTrue(noData());
        search("");
        // An empty query gives back all three albums plus the leading online ad.
        assertEquals(4, rows().size());
    }

    @Test
    public void renameMovesTheFolderBesideItAndAsksForAScan() throws Exception {
        offline();
        video("Old/1.mp4", 1000, 100);
        start(true);
        longPress(0);
        AlertDialog dialog = confirm(R.id.imgedit);
        // The rename dialog's custom view is the name field, prefilled with the folder's name.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Old", name.getText().toString());
        name.setText("Renamed");
        ok(dialog);
        File renamed = new File(disk.getRoot(), "Renamed");
        assertTrue(new File(renamed, "1.mp4").exists());
        assertFalse(new File(disk.getRoot(), "Old").exists());
        assertTrue(Scanner.paths.contains(renamed.getPath()));
        assertFalse(VideoAlbumListFragment.longpressed);
        // The view that the long press showed is gone again once the rename ends.
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
    }

    @Test
    public void deleteRemovesTheFolderWithItsFiles() throws Exception {
        offline();
        File doomed = video("Doomed/1.mp4", 1000, 100);
        video("Doomed/2.mp4", 1000, 100);
        video("Kept/1.mp4", 1000, 100);
        start(true);
        // The pressed row is found by its text, since the order of the albums is not asserted.
        longPress(rows().indexOf("Doomed | 2 Video"));
        ok(confirm(R.id.imgdelete));
        assertFalse(doomed.getParentFile().exists());
        assertTrue(new File(disk.getRoot(), "Kept/1.mp4").exists());
        assertTrue(Scanner.paths.contains(doomed.getParent()));
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
    }

    @Test
    public void afterASearchTheActionsActOnThePressedAlbum() throws Exception {
        offline();
        for (String folder : new String[]{"Alpha", "Beach", "Cars"}) {
            video(folder + "/1.mp4", 1000, 100);
        }
        start(true);
        search("be");
        // Filtered to Beach alone, position 0 must act on Beach, not on whichever album held
        // position 0 before the search.
        longPress(0);
        ok(confirm(R.id.imgdelete));
        assertFalse(new File(disk.getRoot(), "Beach").exists());
        assertTrue(new File(disk.getRoot(), "Alpha").exists());
        assertTrue(new File(disk.getRoot(), "Cars").exists());
    }

    @Test
    public void shareAndInfoShowThePressedAlbum() throws Exception {
        File clip = video("Trip/1.mp4", 1000, 100);
        video("Trip/2.mp4", 1000, 100);
        start(true);
        // Online, position 1 is the album, after the leading ad.
        longPress(1);
        assertEquals(clip.getParent(), shared().toString());
        action(R.id.imginfo);
        // The info dialog's texts are name, folder path, an empty text, the count and the OK
        // button.
        assertEquals("Trip | " + clip.getParent() + " |  | 2 Video | OK", infoTexts());
    }

    @Test
    public void backWhileSelectedLeavesSelection() throws Exception {
        video("A/1.mp4", 1000, 100);
        start(true);
        longPress(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        // Back with a selection only clears it: the activity does not finish, and the list still
        // has its long-press listener for the next selection.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(VideoAlbumListFragment.longpressed);
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
        assertNotNull(list().getOnItemLongClickListener());
    }
}
