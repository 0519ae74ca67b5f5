/*
 * Shows the diary as a scrolling list of entries, newest first, and sends the user on to create,
 * edit or chart them. onResume starts a cursor loader over the diary content URI. When the cursor
 * arrives, showEntries turns it into DiaryEntry objects and installs a fresh adapter, which calls
 * back into this activity for clicks and deletions. The floating button and entry clicks open
 * DiaryItemActivity through its launcher in create or edit mode, and the stats menu item opens the
 * chart only for premium users. Each resume either places a banner ad or hides the ad area.
 */
package com.norvelio.nordevio;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norvelio.nordevio.activities.BaseActivity;
import com.norvelio.nordevio.adapters.DiaryEntryAdapter;
import com.norvelio.nordevio.content.DiaryContract;
import com.norvelio.nordevio.model.DiaryEntry;
import com.norvelio.nordevio.model.DiaryEntry.DiaryEntryStore;
import com.norvelio.nordevio.utils.AdManager;
import com.norvelio.nordevio.utils.AppInstallChecker;
import com.norvelio.nordevio.premium.PremiumActivity;
import com.norvelio.nordevio.views.RecyclerViewEmptySupport;

import java.util.List;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to
 * the Cursor the loader produces.
 */
public class DiaryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, DiaryEntryAdapter.DiaryEntryListener {

    private RecyclerViewEmptySupport recyclerView;

    /**
     * Used by the create button; the launcher class has no fields, so the separate instance made
     * in onEntryClicked behaves the same.
     */
    private DiaryItemActivity.DiaryItemLauncher itemLauncher = new DiaryItemActivity.DiaryItemLauncher();

    @Override
    public void deleteEntry(long id) {

        // Removes the row with this id through the store; the adapter's list is not changed here.
        DiaryEntry.DiaryEntryStore.delete(getApplicationContext(), id);
    }

    public void showEntries(Loader<Cursor> loader, Cursor data) {
        //Use the cursor as normal

        List<DiaryEntry> allEntries = DiaryEntryStore.fromCursor(data);

        // Each delivery builds a new adapter over the full list and replaces the previous one.
        // This activity is passed both as context and as the DiaryEntryListener that receives
        // clicks and deletions.
        RecyclerView.Adapter adapter = new DiaryEntryAdapter(this, allEntries, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEntryClicked(DiaryEntry entry) {

        // Opens DiaryItemActivity in edit mode (intention 602) for the clicked entry's id and
        // waits for a result.
        new DiaryItemActivity.DiaryItemLauncher().launchEdit(this, entry.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_diary_title));
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerDiary);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager;
        // Tablets in landscape get a two-column grid with spacing between cells; every other
        // device gets a single-column list with no extra decoration.
        if (AppInstallChecker.isTablet(this) && AppInstallChecker.isLandscape(this)) {
            int spanCount = 2; // 2 columns
            int spacing = getResources().getDimensionPixelSize(R.dimen.margin_F4dp_T6dp);
            recyclerView.addItemDecoration(new DiaryEntryAdapter.SpacingItemDecoration(spacing));
            layoutManager = new GridLayoutManager(this, spanCount);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }

        recyclerView.setLayoutManager(layoutManager);
        // list_empty is handed to the custom RecyclerView as its empty-state view.
        recyclerView.setEmptyView(findViewById(R.id.list_empty));

        FloatingActionButton fabButton = findViewById(R.id.fabDiary);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DiaryItemActivity in create mode (intention 601).
                itemLauncher.launchCreate(DiaryActivity.this);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(this);
        cursorLoader.setUri(DiaryContract.Entries.CONTENT_URI);
//        Sort by date
        cursorLoader.setSortOrder("time_stamp DESC");
        return cursorLoader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diary, menu);
        if (isPremium()) {
            // Premium users see the statistics icon on the first item of menu_diary. The item is
            // taken by position, so reordering the menu resource changes which item gets the icon.
            MenuItem item = menu.getItem(0);
            item.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_statistic));
        }
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showEntries(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.action_diary_stats) {
            // Non-premium users get a short toast and are sent to PremiumActivity instead of the
            // chart; the item is consumed either way.
            if (isPremium()) {
                startActivity(new Intent(this, DiaryChartActivity.class));
            } else {
                Toast toast = Toast.makeText(this, getString(R.string.premium_premiumOnly_msg), Toast.LENGTH_SHORT);
                toast.show();
                startActivity(new Intent(this, PremiumActivity.class));
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses loader 13 if it already exists, so returning to this screen reconnects
        // to the same query. onCreateLoader runs only when no loader with that id exists yet.
        getLoaderManager().initLoader(13, null, this);


        // The banner appears only when ads are allowed and the user is not premium; in both other
        // cases the container is hidden.
        if (AppInstallChecker.shouldShowAds(this)) {
            if (!isPremium()) {
                final FrameLayout adsContainer = findViewById(R.id.adsContainer);
                // Posting with zero delay runs the banner setup on the main thread after the
                // current resume work has finished.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Clearing first keeps each resume from adding another banner next to the
                        // old one.
                        adsContainer.removeAllViews();
                        int adSize;
                        //Check if we are on tablet and set adSize
                        if (AppInstallChecker.isTablet(DiaryActivity.this) && AppInstallChecker.isLandscape(DiaryActivity.this)) {
                            // Tablets in landscape pass 600 as the banner size; otherwise
                            // MATCH_PARENT lets the banner span the container.
                            adSize = 600;
                        } else {
                            adSize = FrameLayout.LayoutParams.MATCH_PARENT;
                        }
                        adsContainer.addView(AdManager.createBanner(DiaryActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adSize, 80));
                    }
                }, 0);
            } else {
                findViewById(R.id.adsContainer).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.adsContainer).setVisibility(View.GONE);
        }
    }
}
