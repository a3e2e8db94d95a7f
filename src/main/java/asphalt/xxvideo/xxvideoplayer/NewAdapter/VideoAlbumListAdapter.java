/*
 * Turns the album list into rows of the album_item layout. Each row gets the thumbnail of its
 * folder's first video through MediaDAO, the bucket name and the video count, while an ad entry
 * hides the album part of its row. Tapping a row, unless the album list is in selection mode,
 * replaces the container with a VideoGallaryFragment for that album and keeps the albums screen on
 * the back stack.
 */
package asphalt.xxvideo.xxvideoplayer.NewAdapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asphalt.xxvideo.xxvideoplayer.Model.Album;
import asphalt.xxvideo.xxvideoplayer.NewUtil.MediaDAO;
import asphalt.xxvideo.xxvideoplayer.R;
import asphalt.xxvideo.xxvideoplayer.VideoAlbumListFragment;
import asphalt.xxvideo.xxvideoplayer.VideoGallaryFragment;

import java.util.ArrayList;

/** A row per album (thumbnail, name, count); an ad entry gives an empty row. A tap opens the album. */
public class VideoAlbumListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, so each call reads whatever the caller's list holds at that moment.
     */
    private ArrayList<Album> albums;

    public VideoAlbumListAdapter(Activity activity, ArrayList<Album> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    public int getCount() {
        return albums.size();
    }

    public Object getItem(int position) {
        return albums.get(position);
    }

    public long getItemId(int position) {
        // Position doubles as id, so ids stay stable only while the list's order is unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row comes back with the previous album's visibility, thumbnail and listeners,
        // so every one of them is set again below on each call.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.album_item, parent, false);
        }
        LinearLayout itemOfAlbum = (LinearLayout) view.findViewById(R.id.itemOfAlbum);
        final Album album = albums.get(position);
        // An ad entry keeps its row and only hides the album part, so list positions keep matching
        // the adapter's indexes.
        if (album.isAd) {
            itemOfAlbum.setVisibility(View.GONE);
            return view;
        }
        // Needed because a recycled view may have been an ad row that hid this layout.
        itemOfAlbum.setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.thumbImage)).setImageBitmap(BitmapFactory.decodeFile(
                MediaDAO.getVideoMediaThumbnailsPathByBucket(activity, album.bucketid)));
        ((TextView) view.findViewById(R.id.albumName)).setText(album.bucketname);
        ((TextView) view.findViewById(R.id.albumCount)).setText(album.counter + " Video");
        itemOfAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a row is in selection mode.
                if (!VideoAlbumListFragment.longpressed) {
                    // The album travels as a Serializable argument, which the fragment manager
                    // keeps across recreation.
                    VideoGallaryFragment fragment = new VideoGallaryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("album", album);
                    fragment.setArguments(bundle);
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(activity.getString(R.string.title_fragment_gallary))
                            .commit();
                }
            }
        });
        // Not handled here, so the list's item long click (selection mode) gets the long press.
        itemOfAlbum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return view;
    }
}
