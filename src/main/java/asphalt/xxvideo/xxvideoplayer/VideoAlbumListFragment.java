/*
 * Lists the device's video folders ("albums") from the media index and lets the user rename,
 * delete, share or inspect one folder picked by long press. onCreateView binds the views and calls
 * showVideoListWithPermission, which either runs DisplayAlbumList at once or asks for storage read
 * access; a grant then reaches onRequestPermissionsResult, which loads the list. DisplayAlbumList
 * rebuilds the static albumlist, with ad entries mixed in, and sets a fresh adapter; swipe
 * refresh, the refresh menu item, rename and delete all come back to it or redisplay albumlist. A
 * long press enters a selection mode that removeSelect or the delete action leaves, and
 * SetSearchFilter shows Filter matches without changing albumlist.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asphalt.xxvideo.xxvideoplayer.Model.Album;
import asphalt.xxvideo.xxvideoplayer.NewAdapter.VideoAlbumListAdapter;
import asphalt.xxvideo.xxvideoplayer.NewUtil.MediaDAO;
import asphalt.xxvideo.xxvideoplayer.global.Globals;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoAlbumListFragment extends Fragment implements AdapterView.OnItemLongClickListener {

    ListView ListOfAlbum;
    VideoAlbumListAdapter adapter;
    /**
     * Shared by all instances through the class, and may hold ad entries (isAd) as well as
     * folders. DisplayAlbumList assigns a new list each time rather than clearing this one, so a
     * reference taken earlier keeps the old entries.
     */
    public static ArrayList<Album> albumlist = new ArrayList<>();
    /**
     * Last result of Filter; it is only displayed and never written back into albumlist.
     */
    ArrayList<Album> albumSearchlist = new ArrayList<>();
    /**
     * Scratch flag for Filter, reset for each album so an album is added at most once.
     */
    boolean isFilter = false;
    TextView txtNoData;
    Menu mMenu;
    /**
     * Request code for the storage read request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int MY_REQUEST_CODE1 = 22;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Action icons inside lay; their click listeners are set anew on each long press and act on
     * the album pressed then.
     */
    ImageView imgedit, imgdelete, imgshare, imginfo;
    LinearLayout lay;
    RelativeLayout adViewContainer;
    /**
     * True while the action bar (lay) is shown; removeSelect and the delete action set it back to
     * false.
     */
    public static boolean longpressed;
    AdView banner_ad;
    AdRequest banner_adRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain every id looked up below, and the two title lines cast the host
        // to MainActivity, so attaching this fragment to another activity throws
        // ClassCastException.
        View rootView = inflater.inflate(R.layout.fragment_video_album_list, container, false);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Albums");
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ListOfAlbum = (ListView) rootView.findViewById(R.id.gcGridViewServices);

        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);
        imgedit = (ImageView) rootView.findViewById(R.id.imgedit);
        imgdelete = (ImageView) rootView.findViewById(R.id.imgdelete);
        imgshare = (ImageView) rootView.findViewById(R.id.imgshare);
        imginfo = (ImageView) rootView.findViewById(R.id.imginfo);
        lay = (LinearLayout) rootView.findViewById(R.id.lay);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Registered here, removed by onItemLongClick and put back by onlongclick, so only one
        // album can be selected at a time.
        ListOfAlbum.setOnItemLongClickListener(this);

        // With the permission already granted the list loads now; otherwise it stays empty until
        // the grant callback.
        showVideoListWithPermission();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // DisplayAlbumList runs on the UI thread and turns the spinner off itself at its
                // end.
                DisplayAlbumList();
            }
        });


        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        this.setHasOptionsMenu(true);
        return rootView;
    }

    /* Enters selection mode and wires the edit, delete, share and info actions to the long-pressed album. */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // Unhooking the listener keeps a second long press from replacing the action listeners
        // while a selection is active.
        ListOfAlbum.setOnItemLongClickListener(null);
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        longpressed = true;
        lay.setVisibility(View.VISIBLE);
        // The album shown in the pressed row, from the list the adapter shows (after a search, the
        // matches only).
        final Album selected = (Album) adapterView.getItemAtPosition(position);

        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText edittext = new EditText(getActivity());
                builder.setMessage("Rename to");
                edittext.setText(selected.bucketname);
                edittext.setSelectAllOnFocus(true);

                builder.setView(edittext);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String finalname = edittext.getText().toString();

                        String filepath = selected.fullpath;
                        File from = new File(filepath);
                        // The folder is renamed within its own parent. Example:
                        // "/sdcard/Movies/Trip" with the typed name "Beach" gives parent
                        // "/sdcard/Movies" and target "/sdcard/Movies/Beach".
                        String parentPath = filepath.substring(0, filepath.lastIndexOf('/'));
                        File to = new File(parentPath + "/" + finalname);
                        Log.i("xxxxx", "onClick: " + filepath);
                        Log.i("xxxxx", "onClick: " + parentPath + "/" + finalname);
                        // renameFile moves the folder, removes index rows matching the old
                        // absolute path and asks for a scan of the new one; it returns false
                        // without touching the index when the move fails.
                        boolean renamed = renameFile(getActivity().getApplicationContext(), from, to);


                        // Both scan broadcasts go out whether or not the rename succeeded.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                        if (renamed) {

                            // Leaves selection mode and redisplays the current albumlist, which
                            // still carries the old name until the reload below.
                            removeSelect();
                            // Reloads only after the scan of the new folder finishes, so the query
                            // in DisplayAlbumList sees the renamed bucket. The scanner calls back on
                            // a background thread, so the reload runs on the UI thread.
                            MediaScannerConnection.scanFile(getActivity(), new String[]{parentPath + "/" + finalname}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DisplayAlbumList();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // On failure removeSelect is not called, so the action bar stays
                            // visible and long press stays disabled.
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // Deleting removes the folder from disk, then drops the album from the list after the
        // media scan of that path.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("All files under these folder will be deleted..");
                alertDialogBuilder.setTitle("DELETE");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        String folderPath = selected.fullpath;
                        Log.i("vx", "onClick: " + folderPath);
                        // Deletes depth first; every failure to delete is ignored, so partly
                        // deleted folders give no message.
                        deleteDirectory(new File(folderPath));
                        // Until the scan finishes, albumlist is shown as it is, still holding the
                        // selected album.
                        if (albumlist != null && albumlist.size() > 0) {

                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);

                            adapter = new VideoAlbumListAdapter(getActivity(), albumlist);
                            ListOfAlbum.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {

                            DisplayAlbumList();
                        }
                        // Same exit from selection mode as the tail of removeSelect.
                        longpressed = false;
                        lay.setVisibility(View.GONE);
                        onlongclick();
                        // Scans the deleted path so the media index drops its rows. The list is
                        // updated again in the callback, on the UI thread, as the scanner calls
                        // back on a background thread.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{folderPath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Log.i("", "deleted ");
                                                Log.i("", "onScanCompleted:before " + albumlist.size());
                                                // Removes the selected album from whatever list albumlist
                                                // refers to when the scan completes.
                                                albumlist.remove(selected);
                                                // If removing the album empties the list, it is
                                                // rebuilt from the media index instead.
                                                if (albumlist != null && albumlist.size() > 0) {

                                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                                    txtNoData.setVisibility(View.GONE);

                                                    adapter = new VideoAlbumListAdapter(getActivity(), albumlist);
                                                    ListOfAlbum.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();

                                                } else {

                                                    DisplayAlbumList();
                                                }
                                                Log.i("xxxxx", "onScanCompleted:after " + albumlist.size());
                                            }
                                        });
                                    }
                                });
                    }
                });
                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();


            }


        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String shareFile = selected.fullpath;
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                Uri newUri = Uri.parse(shareFile);
                shareintent.setType("video/*");
                shareintent.putExtra(Intent.EXTRA_STREAM, newUri);
                startActivity(Intent.createChooser(shareintent, "Share video using"));

            }
        });
        imginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fragment fields are what CustomDialogClass reads in its onCreate, so they
                // must be set before show(), which triggers onCreate on first display.
                selectedPath = selected.fullpath;
                selectedCount = selected.counter;
                selectedSize = selected.size;
                name = selected.bucketname;
                Log.i("xxxxx", "onClick: " + selectedPath + selectedCount + selectedSize);

                CustomDialogClass infoDialog = new CustomDialogClass(getActivity());
                infoDialog.show();
            }
        });


        return false;
    }

    /**
     * Inner, non-static class, so it reads selectedPath, name and selectedCount of the enclosing
     * fragment when it is created.
     */
    public class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        public Activity c;
        public Dialog d;
        public TextView yes;
        TextView title, location, count, size;


        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, or Android throws an
            // AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog);
            title = (TextView) findViewById(R.id.title);
            location = (TextView) findViewById(R.id.location);
            size = (TextView) findViewById(R.id.size);
            count = (TextView) findViewById(R.id.count);

            yes = (TextView) findViewById(R.id.btn_yes);
            Log.i("xxxxx", "onClick: " + selectedPath + selectedCount + selectedSize);
            yes.setOnClickListener(this);
            location.setText(selectedPath);
            title.setText(name);
            // Example: a counter of 3 shows "3 Video".
            count.setText(selectedCount + " Video");

        }

        @Override
        public void onClick(View v) {
            // Only the yes button is wired to this listener, and any click that reaches it
            // dismisses the dialog.
            if (v.getId() == R.id.btn_yes) {
                dismiss();
            }
            dismiss();
        }
    }

    /**
     * Written by the info action and read by CustomDialogClass; they keep the values of the last
     * album inspected.
     */
    String selectedPath, selectedSize, name;
    int selectedCount;

    // Set menu
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Keeps the menu most recently prepared for this fragment.
        mMenu = menu;

        super.onPrepareOptionsMenu(menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The refresh item reloads the list, but the event still goes to super, whose result is
        // returned, so the item is not reported as handled here.
        if (id == R.id.refresh) {

            DisplayAlbumList();

        }

        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_REQUEST_CODE1) {
            // Reads only the first result, matching the single-permission array sent with this
            // request code.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DisplayAlbumList();
            } else {
                // On denial, asks again while the permission is still missing, unless the user
                // chose never to be asked again (then the system would deny at once, in a loop).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE1);
                    }
                }
            }
        }
    }


    /**
     * Order matters: the old path's index rows are removed before a scan of the new path is
     * requested.
     */
    public boolean renameFile(Context ctx, File from, File to) {
        if (from.renameTo(to)) {  // save as new name
            removeMedia(ctx, from);  // delete from media store so doesn't appear in view anymore
            addMedia(ctx, to);  // add to media store
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scanning is asynchronous; the index reflects the file only after the scanner has processed
     * the broadcast.
     */
    public void addMedia(Context ctx, File add) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(add));
        ctx.sendBroadcast(i);
    }

    /**
     * Deletes video rows whose DATA column equals the absolute path exactly; the count of deleted
     * rows is ignored.
     */
    private void removeMedia(Context ctx, File remove) {
        ContentResolver cr = ctx.getContentResolver();
        cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{remove.getAbsolutePath()});

    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory.
     * A null listing skips straight to deleting the entry itself.
     */
    public void deleteDirectory(File fileOrDirectory) {

        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirectory(child);

                }
            }
        }
        fileOrDirectory.delete();

    }


    /**
     * Leaves selection mode: restores long press, shows albumlist (reloading it when empty) and
     * hides the action bar.
     */
    public void removeSelect() {
        onlongclick();
        if (albumlist != null && albumlist.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            adapter = new VideoAlbumListAdapter(getActivity(), albumlist);
            ListOfAlbum.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            DisplayAlbumList();
        }
        longpressed = false;
        lay.setVisibility(View.GONE);

    }

    /**
     * Re-registers this fragment as the long-click listener that onItemLongClick removed.
     */
    private void onlongclick() {
        ListOfAlbum.setOnItemLongClickListener(this);
    }

    /* Builds one album entry per video bucket, inserting an ad entry before every fourth album when online. */
    private void DisplayAlbumList() {
        List<String> thumbsList = new ArrayList<String>();
        thumbsList.clear();

        albumlist = new ArrayList<Album>();

        ContentResolver cr = getActivity().getContentResolver();
        String[] PROJECTION_ONE = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID
        };
        // Sorting by BUCKET_ID puts all rows of one bucket next to each other, which lets the
        // lastID check below emit one album per bucket. Example: ids 5, 5, 9, 9, 9 give albums for
        // 5 and 9.
        Cursor cur = cr.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION_ONE,
                null,
                null,
                MediaStore.Video.Media.BUCKET_ID);


        // Each index is found by name; all three columns are in the projection above.
        int COLUMN_FOLDER_NAME = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int COLUMN_PATH = cur.getColumnIndex(MediaStore.Video.Media.DATA);
        int COLUMN_ALBUM_ID = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

        long lastID = 0;

        albumlist = new ArrayList<>();
        if (albumlist != null) {
            albumlist.clear();
            Log.e("countttt", "" + cur.getCount());
            if (cur.getCount() < 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                Log.i("", "doInBackground: ");
            } else {

                albumlist.clear();
                // When online, a list with albums begins with an ad entry. So with a connection,
                // position 0 is always an ad.
                if (cur.getCount() > 0 && Globals.CheckNet(getActivity())) {
                    Album album = new Album();
                    album.isAd = true;
                    albumlist.add(album);
                }
                int index = 0;
                // index counts distinct buckets since the last ad, including those dropped because
                // their folder is missing. Online, buckets A to F give [ad, A, B, C, D, ad, E, F];
                // offline the counter still resets at 4 but no ad is added.
                while (cur.moveToNext()) {
                    if (index == 4) {
                        if (Globals.CheckNet(getActivity())) {
                            Album album = new Album();
                            album.isAd = true;
                            albumlist.add(album);
                        }
                        index = 0;
                    }
                    long albumID = cur.getInt(COLUMN_ALBUM_ID);
                    if (lastID != albumID) {

                        Album album = new Album();
                        album.bucketid = albumID;
                        album.bucketname = cur.getString(COLUMN_FOLDER_NAME);
                        Log.i("", "doInBackground: counter" + album.counter);
                        String Thumbnailspath = MediaDAO.getVideoMediaThumbnailsPathByBucket(getActivity(), album.bucketid);
                        // The album's video count comes from MediaDAO.getNumber for the bucket,
                        // not from the rows of this cursor.
                        album.counter = MediaDAO.getNumber(getActivity(), album.bucketid);
                        String videopath = cur.getString(COLUMN_PATH);
                        // The album path is the folder of the first row seen for the bucket, e.g.
                        // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
                        album.fullpath = videopath.substring(0, videopath.lastIndexOf('/'));

                        Log.i("", "path: " + album.fullpath);
                        File f = new File(album.fullpath);
                        // Folders no longer on disk are skipped, but still advance lastID and
                        // index.
                        if (f.exists())
                            albumlist.add(album);
                        thumbsList.add(Thumbnailspath);
                        lastID = albumID;
                        index++;
                    }
                }

                cur.close();
            }
            // Ends the pull-to-refresh spinner once the list has been rebuilt.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A list holding only an ad entry counts as non-empty here and is shown as a list.
            if (albumlist != null && albumlist.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                adapter = new VideoAlbumListAdapter(getActivity(), albumlist);
                ListOfAlbum.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }

        thumbsList.clear();
    }


    /**
     * Non-empty text shows the matches from Filter; null or "" shows albumlist again. Neither path
     * queries the media index, so it works on the data loaded last.
     */
    public void SetSearchFilter(String s) {
        if (s != null && !s.equals("")) {
            albumSearchlist = Filter(albumlist, s);
            if (albumSearchlist != null && albumSearchlist.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                adapter = new VideoAlbumListAdapter(getActivity(), albumSearchlist);
                ListOfAlbum.setAdapter(adapter);

            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        } else {
            if (albumlist != null && albumlist.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                adapter = new VideoAlbumListAdapter(getActivity(), albumlist);
                ListOfAlbum.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }

    }


    /* Keeps albums whose full name or any of its words starts with the search text. */
    private ArrayList<Album> Filter(ArrayList<Album> list, String searchText) {

        // Only the search text is lowercased here; each candidate is lowercased below, so matching
        // ignores case.
        searchText = searchText.toLowerCase();
        ArrayList<Album> matches = new ArrayList<Album>();

        for (Album l : list) {

            isFilter = false;

            // Candidates are the whole name first, then each space-separated word. Example:
            // "Summer Trip" gives ["summer trip", "summer", "trip"], so searching "tr" matches
            // through "trip".
            ArrayList<String> item = new ArrayList<String>(Arrays.asList(l.bucketname.toLowerCase().split(" ")));
            item.add(0, l.bucketname.toLowerCase());

            for (String names : item) {

                // Candidates shorter than the search text are skipped; the rest are cut to its
                // length, so contains here amounts to a prefix comparison.
                if (names.length() >= searchText.length()) {

                    names = names.substring(0, searchText.length()).toLowerCase();

                    // Stops the same album being added again when several of its candidates match.
                    if (!isFilter) {
                        if (names.contains(searchText)) {
                            matches.add(l);
                            isFilter = true;
                        }
                    }
                }
            }
        }
        return matches;
    }


    /**
     * Below API 23 the list loads at once; from API 23 it loads only with the permission granted,
     * else a request is made and the grant callback loads it.
     */
    private void showVideoListWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                DisplayAlbumList();

            } else {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE1);
                }

            }
        } else {

            // permission is granted at install time below API 23
            DisplayAlbumList();
        }
    }
}
