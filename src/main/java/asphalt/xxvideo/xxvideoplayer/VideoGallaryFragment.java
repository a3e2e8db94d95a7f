/*
 * Lists the videos of one MediaStore bucket in a ListView, with hidden ad placeholder rows mixed
 * in while online, and lets the user play, rename, delete, share or inspect a video.
 * DisplayVideoList queries MediaStore for the album's bucket id, rebuilds the static list and
 * installs a fresh ImageAdapter over it. The first load, swipe refresh, the refresh menu item and
 * the end of a rename or delete scan all call it. A long press enters selection mode: it sets the
 * static longpressed flag, shows the action bar lay and binds its four buttons to the pressed
 * video. removeSelect, or the delete handler, ends selection mode. SetSearchFilter shows an
 * adapter over Filter's matches and leaves list itself unchanged.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asphalt.xxvideo.xxvideoplayer.Model.Album;
import asphalt.xxvideo.xxvideoplayer.Model.WTDVideo;
import asphalt.xxvideo.xxvideoplayer.NewUtil.MediaDAO;
import asphalt.xxvideo.xxvideoplayer.NewUtil.Utility;
import asphalt.xxvideo.xxvideoplayer.global.Glob;
import asphalt.xxvideo.xxvideoplayer.global.Globals;
import asphalt.xxvideo.xxvideoplayer.global.TimeUtils;
import asphalt.xxvideo.xxvideoplayer.global.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoGallaryFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    /**
     * Title of the video chosen with the info button; CustomDialogClass reads it with the three
     * fields below.
     */
    private String name;
    /**
     * Result of the last non-empty search; the adapter shows it instead of list while that search
     * is active.
     */
    ArrayList<WTDVideo> videoSearchlist = new ArrayList<>();
    /**
     * Per-video flag inside Filter, so that a video is added at most once even when several of its
     * tags match.
     */
    boolean isFilter = false;
    private String selectedPath;
    private String selectedDuration;
    private String selectedSize;
    File currentFile;
    /**
     * Replaced with a new empty list each time getView inflates a fresh row.
     */
    public List<String> selection;
    /**
     * Both arrays are re-created in DisplayVideoList with one slot per cursor row.
     */
    private Bitmap[] thumbnails;
    private boolean[] thumbnailsselection;
    /**
     * Total cursor rows in the last query, counting rows later skipped by the size check.
     */
    private int count;
    TextView txtNoData;
    ImageView imgedit,imgdelete,imgshare,imginfo;
    LinearLayout lay;
    /**
     * Static, so it is shared by every instance of this fragment. DisplayVideoList assigns it a
     * new list rather than clearing the old one.
     */
    public static ArrayList<WTDVideo> list = new ArrayList<WTDVideo>();
    ListView ListOfAlbum;
    /**
     * Static flag: while true, row taps do not open the player.
     */
    public static boolean longpressed = false;
    private Album album;
    private ImageAdapter imageAdapter;
    /**
     * One holder field shared by all rows; getView reassigns it on every call before using it.
     */
    ViewHolder holder;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout adViewContainer;

    AdView banner_ad;
    AdRequest banner_adRequest;
    Menu mMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video_gallary, container, false);
        // DisplayVideoList reads album.bucketid, so loading the list relies on an "album" argument
        // having been supplied.
        Bundle bundle = getArguments();
        if(bundle!=null) {
            album = (Album) bundle.getSerializable("album");
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(album.bucketname);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else{
            ((MainActivity) getActivity()).getSupportActionBar().setTitle("Videos");
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);

        imgedit = (ImageView) rootView.findViewById(R.id.imgedit);
        imgdelete = (ImageView) rootView.findViewById(R.id.imgdelete);
        imgshare = (ImageView) rootView.findViewById(R.id.imgshare);
        imginfo = (ImageView)rootView.findViewById(R.id.imginfo);
        ListOfAlbum = (ListView) rootView.findViewById(R.id.PhoneImageGrid);
        lay = (LinearLayout) rootView.findViewById(R.id.lay);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        ListOfAlbum.setOnItemLongClickListener(this);
        // The first query runs here on the UI thread, before the refresh listener is attached.
        DisplayVideoList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DisplayVideoList();
            }
        });

        // Without this call, the fragment would not receive onPrepareOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Enters selection mode for one row. Long-press is unregistered until onlongclick runs again,
     * and longpressed stops row taps from opening the player. Each action button acts on the video
     * of the pressed row, taken from the list its adapter shows (after a search, the matches only).
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        ListOfAlbum.setOnItemLongClickListener(null);
        longpressed=true;
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        lay.setVisibility(View.VISIBLE);
        // Positions count ad placeholders. Reading from the adapter's own list keeps the index
        // aligned with the row that was pressed, whether the full list or a search result is
        // shown.
        final WTDVideo selected = ((ImageAdapter) parent.getAdapter()).videoList.get(position);
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                final EditText edittext = new EditText(getActivity());
                alert.setMessage("Rename to");
                edittext.setText(selected.title);
                edittext.setSelectAllOnFocus(true);
                alert.setView(edittext);
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String newname=edittext.getText().toString();
                        String videoPath = selected.path;
                        File fromFile = new File(videoPath);
                        // Only the file name changes. For example "/sdcard/Movies/a.mp4" gives the
                        // parent "/sdcard/Movies". The typed name is used exactly as entered, so
                        // typing "b" produces "/sdcard/Movies/b" with no extension.
                        String parentPath =videoPath.substring(0,videoPath.lastIndexOf('/'));
                        File toFile = new File(parentPath + "/" + newname);
                        Log.i("xxxxx", "onClick: "+videoPath);
                        Log.i("xxxxx", "onClick: "+parentPath + "/" + newname);
                        boolean success = renameFile(getActivity()
                                .getApplicationContext(), fromFile, toFile);
                        // Both the old and the new path are sent to the scanner, whether or not
                        // the rename succeeded.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fromFile)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
                        if (success) {
                            removeSelect();
                            // The list reloads only after the scanner has registered the new path,
                            // so the renamed entry comes from MediaStore. The scanner calls back on
                            // a background thread, so the reload runs on the UI thread.
                            MediaScannerConnection.scanFile(getActivity(),
                                    new String[]{parentPath + "/" + newname},
                                    null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DisplayVideoList();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // On failure, removeSelect is not called, so the action bar stays
                            // visible and long-press stays unregistered.
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();

            }
        });
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("This video will be deleted..");
                alert.setTitle("DELETE");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String videoPath=selected.path;
                        Log.i("vx", "onClick: "+videoPath);
                        // Deletes the file, or the whole tree if the path is a directory; the
                        // result is not checked.
                        deleteDirectory(new File(videoPath));
                        // At this point list still holds the entry for the removed file. The
                        // reload after the scan below replaces it.
                        if (list != null && list.size() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                            imageAdapter = new ImageAdapter(list);
                            ListOfAlbum.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetChanged();
                        } else {
                          DisplayVideoList();
                        }
                        // Leaves selection mode: taps open the player again, the action bar hides
                        // and long-press is registered again.
                        longpressed=false;
                        lay.setVisibility(View.GONE);
                        onlongclick();

                        if (list != null && list.size() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                            imageAdapter = new ImageAdapter(list);
                            ListOfAlbum.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetChanged();
                        } else {
                            DisplayVideoList();
                        }
                        // The list is reloaded from MediaStore only after the scan of the removed
                        // path has finished.
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{videoPath},
                                null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {

                                        Log.i("xxxxx", "deleted ");
                                        Log.i("xxxxx", "onScanCompleted:before "+list.size());
                                        Log.i("xxxxx", "onScanCompleted:after "+list.size());

                                        // called on a background thread; the views change on the UI thread
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DisplayVideoList();
                                            }
                                        });

                                    }
                                });

                    }
                });
                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();

            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("lll", "onClick: "+selected.path);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // a content URI that the receiving app may read
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(selected.path));
                // Without this flag, the receiving app could not open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent,"Share video using"));
            }
        });
        imginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields must be set before show(), because the dialog's onCreate reads them
                // when it is first shown.
                selectedPath=selected.path;
                name=selected.title;
                selectedDuration=selected.duration;
                selectedSize=selected.size;
                Log.i("xxxxx", "onClick: "+selectedPath+"/ "+selectedDuration+"/"+selectedSize);

                CustomDialogClass infoDialog=new CustomDialogClass(getActivity());
                infoDialog.show();

            }
        });


        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so that the menu prepared for this fragment can be reached later.
        mMenu=menu;
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Pops only when the top back-stack entry is named title_fragment_gallary.
            // POP_BACK_STACK_INCLUSIVE removes that entry together with anything above it. The
            // lookup uses count minus one, so it expects at least one entry on the back stack.
            if (getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null
                    && getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName()
                    .equals(getResources().getString(R.string.title_fragment_gallary))) {
                getActivity().getSupportFragmentManager().popBackStack(getResources().getString(R.string.title_fragment_gallary), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (item.getItemId() == R.id.refresh) {
            Log.e("refresh", " ");
            DisplayVideoList();

        }
        // Both branches fall through to super, so the item is not reported as handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when File.renameTo succeeds. MediaStore is updated only in that case: the
     * old path's row is deleted and a scan of the new path is requested.
     */
    public boolean renameFile(Context mContext, File fromFile, File toFile)
    {
        // rename a file in internal or external memory
        if (fromFile.renameTo(toFile))
        {
            removeMedia(mContext, fromFile); // remove original file name in gallery
            addMedia(mContext, toFile); // add new file name to gallery
            return true;
        }
        return false;
    }

    public void addMedia(Context mContext, File newFile)
    {
        // inform mediastore of new files location
        Intent mediaScanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(newFile));
        mContext.sendBroadcast(mediaScanIntent);
    }

    /**
     * Depth-first: the children of a directory are deleted before the directory itself, because a
     * non-empty directory cannot be deleted.
     */
    public void deleteDirectory(File file){
        if (file.isDirectory()){
            for (File child : file.listFiles())
                deleteDirectory(child);
        }
        file.delete();
    }
    /**
     * Ends selection mode without querying MediaStore: it re-registers long-press, shows a new
     * adapter over the current list, clears longpressed and hides the action bar.
     */
    public void removeSelect() {
        onlongclick();
        if (list != null && list.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            imageAdapter = new ImageAdapter(list);
            ListOfAlbum.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
        } else {
            DisplayVideoList();
        }
        longpressed=false;
        lay.setVisibility(View.GONE);
    }

    /**
     * Shows the details of the video last chosen with the info button. It reads the fragment
     * fields selectedPath, name, selectedDuration and selectedSize, so these must be set before show().
     */
    public class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        /**
         * The activity passed in; d is never assigned in this class.
         */
        public Activity c;
        public Dialog d;
        public TextView yes;
        /**
         * count here is the dialog's duration field and hides the fragment's count field inside
         * this class.
         */
        TextView location,title,size,count;

        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog_new);
            location = (TextView) findViewById(R.id.location);
            title = (TextView) findViewById(R.id.title);
            size = (TextView) findViewById(R.id.size);
            count = (TextView) findViewById(R.id.count);
            yes = (TextView) findViewById(R.id.btn_yes);


                Log.i("xxxxxt", "onClick: "+selectedPath+selectedDuration+selectedSize);
            yes.setOnClickListener(this);
            // The size shown is read from the file on disk, not taken from the MediaStore row.
            File currentFile=new File(selectedPath);
            String fileSize= convertToMB(currentFile);
            // A missing duration leaves the duration text empty, as in the list rows.
            String msec="";
            if(selectedDuration!=null) {
                // selectedDuration must hold an integer string. Long.parseLong and
                // Integer.parseInt throw NumberFormatException otherwise.
                Log.e("tag", "getView: "+ humanReadableByteCount(Long.parseLong(selectedDuration),true));
                msec = TimeUtils.toFormattedTime(Integer.parseInt(selectedDuration));
            }

            location.setText(selectedPath);
            title.setText(name);
            size.setText(fileSize);
            count.setText(""+msec);

        }
        /**
         * Any click closes the dialog, whether or not it came from btn_yes.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_yes) {
                dismiss();
            }
            dismiss();
        }
    }
    /**
     * Picks the largest unit not above the value by taking the integer part of the logarithm in
     * base unit. For 1500 with si: exp = 1, prefix "k", and 1500/1000 gives "1.5 kB". For 2048
     * without si: unit 1024, prefix "Ki", giving "2.0 KiB". Values below the unit are returned as
     * whole bytes, for example "999 B". String.format uses the default locale, so the decimal
     * separator can differ from the dot.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
    class ViewHolder {
        private LinearLayout itemOfAlbum;
        TextView filename;
        ImageView imageview;
        TextView filesize;
        TextView fileduration;
        /**
         * Position of the row this holder was last bound to.
         */
        int id;
    }

    /**
     * Each instance keeps the list it was constructed with, so later reassignments of the static
     * list do not reach an adapter that is already installed.
     */
    public class ImageAdapter extends BaseAdapter {
        private ArrayList<WTDVideo> videoList;
        private LayoutInflater mInflater;

        public ImageAdapter(ArrayList<WTDVideo> videoList) {
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.videoList = videoList;

        }

        public int getCount() {
            return videoList.size();
        }

        /**
         * Returns the position rather than the video, so callers read videoList directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled row views keep their holder in the view tag. Only freshly inflated rows look up
         * their children.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                view =  mInflater.inflate(R.layout.wtd_galleryitem, null);
                holder.imageview = (ImageView) view.findViewById(R.id.thumbImage);


                holder.itemOfAlbum = (LinearLayout) view.findViewById(R.id.itemOfAlbum);
                holder.filename = (TextView) view.findViewById(R.id.filename);
                holder.filesize= (TextView) view.findViewById(R.id.filesize);
                holder.fileduration= (TextView) view.findViewById(R.id.fileduration);
                selection = new ArrayList<String>();

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            Log.e("position", " "+position);
            // An ad row keeps its slot in the list, but its contents are hidden.
            if (videoList.get(position).isAd) {
                holder.itemOfAlbum.setVisibility(View.GONE);
                Globals.CheckNet(getActivity());

            } else {
                holder.itemOfAlbum.setVisibility(View.VISIBLE);
                WTDVideo wtdVideo = videoList.get(position);

                Log.e("tag", wtdVideo.path);

                currentFile=new File(wtdVideo.path);
                // The size label comes from the file's current length on disk.
                String  fileSize= convertToMB(currentFile);
                humanReadableByteCount(Long.parseLong(wtdVideo.size),true);
                Log.e("tag", "getView: "+wtdVideo.duration);
                String msec="";
                if(wtdVideo.duration!=null)
                    msec=TimeUtils.toFormattedTime(Integer.parseInt(wtdVideo.duration));

                // The row shows the file name from the path, not the MediaStore title.
                holder.filename.setText(currentFile.getName());
                holder.filesize.setText(fileSize);
                // The thumbnail is decoded on the UI thread each time a row is bound. decodeFile
                // returns null for an unreadable file, which clears the image.
                File imgurl = new File(wtdVideo.thumbnailPath);
                final Bitmap myBitmap = BitmapFactory.decodeFile(imgurl
                        .getAbsolutePath());
                holder.imageview
                        .setImageBitmap(myBitmap);

                Log.i("gallary1", "getView: "+imgurl);
                holder.fileduration.setText(msec);

                holder.id = position;
                // A new listener is attached on every bind, so it captures the position of the row
                // as it is now.
                holder.itemOfAlbum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (longpressed == false) {
                            try {

                                Log.i("vv", "onItemClick:innnnnn ");

                                Intent videoactivity = new Intent(getActivity(), Last_VideoView.class);

                                // This position counts ad placeholders and indexes the list this
                                // adapter shows.
                                videoactivity.putExtra("songpostion", position);
                                Glob.current = 0;
                                Glob.check = false;
                                Util.songpostion = position;
                                videoactivity.putExtra("videofilename", videoList.get(position).path);
                                startActivity(videoactivity);

                            } catch (Exception e) {
                                Log.i("vv", "onItemClick:errorr " + e);
                            }
                        }
                    }
                });
                // Returns false, so the row does not consume the long press.
                holder.itemOfAlbum.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });


            }
            return view;
        }
    }
    private void DisplayVideoList() {


        // A new list instance, so any adapter already installed still holds the previous data
        // until it is replaced below.
        list = new ArrayList<>();
        WTDVideo wtdVideo;
        long id;

        ContentResolver cr = getActivity().getContentResolver();
        // Only videos in the album's bucket are queried; a null projection returns all columns.
        String[] selectionArgs = {""+album.bucketid};
        String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
        Cursor c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        final int _id = c.getColumnIndex((MediaStore.Video.Media._ID));

        final int _dn = c.getColumnIndex((MediaStore.Video.Media.DISPLAY_NAME));
        Log.i("gallary", "doInBackground: " + _dn);


        count = c.getCount();
        thumbnails = new Bitmap[count];
        thumbnailsselection = new boolean[count];

        // When online, a list with videos starts with an ad placeholder. Every later position,
        // including those passed to the row click and long-press handlers, counts these placeholders.
        if (count > 0 && Globals.CheckNet(getActivity())) {
            WTDVideo videoListModel = new WTDVideo();
            videoListModel.isAd = true;
            list.add(videoListModel);
        }


        // A local counter that hides the field count. It counts the videos added since the last ad
        // slot.
        int count = 0;
        while (c.moveToNext()) {

            // an ad slot after every four listed videos while online
            if((count & 4)==4) {
                if (Globals.CheckNet(getActivity())) {
                    WTDVideo videoListModel = new WTDVideo();
                    videoListModel.isAd = true;
                    list.add(videoListModel);

                }
                count=0;
            }
            id = c.getInt(_id);
            MediaStore.Video.Thumbnails.getThumbnail(
                    cr, id, MediaStore.Video.Thumbnails.MINI_KIND,
                    null);
            int data_coln = c.getColumnIndex(MediaStore.Video.Media.DATA);
            c.getString(data_coln);
            // Builds the video model from the current cursor row and its thumbnail path, looked up
            // by id.
            wtdVideo= Utility.getVideoDetailsModel(c,MediaDAO.getVideoMediaThumbnailsPathByID(getActivity(),id));
            // Rows whose size string is "0.0 MB" are left out and do not count toward ad spacing.
            if(!"0.0 MB".equals(wtdVideo.size)){
                list.add(wtdVideo);
                count++;
            }
        }
        c.close();
        // Ends the swipe spinner when this load came from a pull-to-refresh.
        if(swipeRefreshLayout.isRefreshing())
        {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The size includes ad placeholders.
        if (list != null && list.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            ListOfAlbum.setVerticalScrollBarEnabled(false);
            ListOfAlbum.setHorizontalScrollBarEnabled(false);
            imageAdapter = new ImageAdapter(list);
            ListOfAlbum.setAdapter(imageAdapter);
        } else {

            swipeRefreshLayout.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }


    }
    public void SetSearchFilter(String searchString) {
        // A null or empty search restores the full list. Otherwise the matches are shown, or the
        // no-data text if none match.
        if(searchString!=null&&!searchString.equals("")) {
            videoSearchlist = Filter(list, searchString);
            if (videoSearchlist != null && videoSearchlist.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                imageAdapter = new ImageAdapter(videoSearchlist);
                ListOfAlbum.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
            } else {

                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }else{
            if (list != null && list.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                imageAdapter = new ImageAdapter(list);
                ListOfAlbum.setAdapter(imageAdapter);
            } else {

                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes every MediaStore video row whose DATA column equals the old absolute path.
     */
    private void removeMedia(Context context, File fromFile) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Video.Media.DATA + " = ?";

        String[] selectionArgs = new String[] {
                fromFile.getAbsolutePath()
        };

        resolver.delete(uri,
                where,
                selectionArgs);
    }
    /**
     * Converts to megabytes, rounded to two decimal places. For example, 1,572,864 bytes gives
     * 1536 and then 1.5, shown as "1.5 MB". A missing file has length 0, giving "0.0 MB".
     */
    private String convertToMB(File currentFile) {
        double size = currentFile.length();
        size = size / 1024;
        size = size / 1024;
        size = Math.round(size * 100) / 100d;
        return size + " MB";
    }
    /**
     * Registers the fragment again as the list's long-press listener after onItemLongClick removed
     * it.
     */
    private  void onlongclick(){
        ListOfAlbum.setOnItemLongClickListener(this);
    }

    /**
     * Case-insensitive prefix match over tags taken from the title. The tags are the full title
     * plus the pieces from splitting it separately on spaces, dashes and underscores. For
     * "My_Trip-final cut" with the filter "tri", the underscore split gives "my" and "trip-final
     * cut", and the second tag starts with "tri", so the video matches. "rip" matches no tag.
     */
    private ArrayList<WTDVideo> Filter(ArrayList<WTDVideo> videoList, String filter) {
        String filterString = filter.toLowerCase();
        ArrayList<WTDVideo> searchList = new ArrayList<>();

        for (WTDVideo video : videoList) {
            isFilter = false;
            String name = video.title.toLowerCase();
            ArrayList<String> stringList = new ArrayList<String>(Arrays.asList(name.split(" ")));
            stringList.addAll(Arrays.asList(name.split("-")));
            stringList.addAll(Arrays.asList(name.split("_")));
            stringList.add(0, video.title.toLowerCase());
            for (String tag : stringList) {
                if (tag.length() >= filterString.length()) {
                    // The prefix has the same length as the filter, so contains here means the
                    // prefix equals the filter. A tag shorter than the filter is skipped.
                    String str = tag.substring(0, filterString.length()).toLowerCase();
                    if (!isFilter && str.contains(filterString)) {
                        searchList.add(video);
                        isFilter = true;
                    }
                }
            }
        }
        return searchList;

    }
}
