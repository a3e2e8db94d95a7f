/*
 * Hosts one fragment container. On first creation it adds the albums list, and opening an album
 * later replaces it with that album's videos on the back stack. The toolbar's search view forwards
 * each text change to whichever of the two list fragments is in the container. Back first clears a
 * long-press selection on that fragment, and only does a normal back when nothing is selected.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;

/** Hosts the albums screen and, above it on the back stack, an album's videos. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the container's
        // fragment itself, so adding here again would put a second list on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new VideoAlbumListFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
                if (shown instanceof VideoAlbumListFragment) {
                    ((VideoAlbumListFragment) shown).SetSearchFilter(newText);
                } else if (shown instanceof VideoGallaryFragment) {
                    ((VideoGallaryFragment) shown).SetSearchFilter(newText);
                }
                return true;
            }
        });
        return true;
    }

    /** Back first leaves selection mode of the list shown, if a row is selected. */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof VideoAlbumListFragment && VideoAlbumListFragment.longpressed) {
            ((VideoAlbumListFragment) shown).removeSelect();
        } else if (shown instanceof VideoGallaryFragment && VideoGallaryFragment.longpressed) {
            ((VideoGallaryFragment) shown).removeSelect();
        } else {
            super.onBackPressed();
        }
    }
}
