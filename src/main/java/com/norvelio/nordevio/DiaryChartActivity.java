/*
 * Charts diary entries over a chosen recent period. Five period buttons share one selection state.
 * Choosing one computes a start and an end in epoch milliseconds and restarts loader 15 with them,
 * and onCreateLoader turns those bounds into an inclusive time_stamp range sorted oldest first.
 * When the cursor arrives, showChart converts it to DiaryEntry objects and hands them to a new
 * DiaryChartRenderer that draws into chartContainer. onCreate selects the all-time button, so the
 * first load already carries a range.
 */
package com.norvelio.nordevio;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.norvelio.nordevio.activities.BaseActivity;
import com.norvelio.nordevio.charts.DiaryChartRenderer;
import com.norvelio.nordevio.content.DiaryContract;
import com.norvelio.nordevio.model.DiaryEntry;
import com.norvelio.nordevio.model.DiaryEntry.DiaryEntryStore;

import java.util.List;

public class DiaryChartActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    /**
     * Every id here is deselected except the one clicked, so a new period button needs its id
     * added here as well as a case in the switch below.
     */
    private int[] periodButtonIds = new int[]{
            R.id.button_7d,
            R.id.button_2w,
            R.id.button_1m,
            R.id.button_6m,
            R.id.button_all
    };


    public void showChart(Loader<Cursor> loader, Cursor data) {

        List<DiaryEntry> allEntries = DiaryEntryStore.fromCursor(data);
        // With no entries in range the chart is rendered empty, so no earlier period's data stays.
        if (allEntries == null) {
            return;
        }

        // A new renderer is created for each load and draws the whole list into chartContainer.
        DiaryChartRenderer diaryChartRenderer = new DiaryChartRenderer(this, findViewById(R.id.chartContainer));
        diaryChartRenderer.render(allEntries);
    }

    public void onChatButtonClicked(int id) {
        //Change period button state
        for (int loopId : periodButtonIds) {
            if (id == loopId) {
                findViewById(loopId).setSelected(true);
            } else {
                findViewById(loopId).setSelected(false);
            }
        }

        String start;
        String end;

        //Prepare times for query
        switch (id) {
            case R.id.button_7d:
                // One week is 1000*60*60*24*7 = 604,800,000 ms back from now.
                start = String.valueOf(System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);
                break;
            case R.id.button_2w:
                start = String.valueOf(System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7 * 2);
                break;
            case R.id.button_1m:
                // A month is taken as four weeks (28 days) and the 6-month case as 24 weeks (168
                // days). From here on the product passes the int limit of 2,147,483,647 (28 days
                // is 2,419,200,000 ms), and the leading (long) cast keeps the arithmetic in long
                // so it does not wrap.
                start = String.valueOf(System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7 * 4);
                break;
            case R.id.button_6m:
                start = String.valueOf(System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7 * 4 * 6);
                break;
            default:
                // Any other id, button_all included, looks back 260 weeks (1,820 days), so entries
                // older than that are not charted.
                start = String.valueOf(System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7 * 52 * 5);
        }
        // Both bounds are kept as decimal strings of epoch milliseconds because selection
        // arguments are strings.
        end = String.valueOf(System.currentTimeMillis());

        //Restart loader with new data
        LoaderManager loaderManager = getLoaderManager();
        Bundle bundle = new Bundle();
        bundle.putString("start", start);
        bundle.putString("end", end);
        // restartLoader drops any running load for id 15 and creates a new one from this bundle,
        // so each click queries the new range.
        loaderManager.restartLoader(15, bundle, this);
    }


    public void onChatButtonClicked(View view) {
        // Forwards a clicked view to the id-based handler.
        onChatButtonClicked(view.getId());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_chart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_diary_chart_title));
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Selecting the all-time button here starts loader 15 with a range before onResume runs.
        onChatButtonClicked(R.id.button_all);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(this);
        cursorLoader.setUri(DiaryContract.Entries.CONTENT_URI);
        // Sort by date
        cursorLoader.setSortOrder("time_stamp ASC");
        // Add selection
        cursorLoader.setSelection("time_stamp BETWEEN ?" + " AND ?");
        // Arguments for selection
        String[] selectionArgs = {args.getString("start"), args.getString("end")};
        // start and end bind to the two placeholders in order; SQL BETWEEN includes both bounds.
        cursorLoader.setSelectionArgs(selectionArgs);

        return cursorLoader;
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showChart(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        LoaderManager loaderManager = getLoaderManager();
        // Reuses the loader 15 created in onCreate and keeps the selected range; the null bundle
        // is ignored when a loader with that id already exists.
        loaderManager.initLoader(15, null, this);
    }
}
