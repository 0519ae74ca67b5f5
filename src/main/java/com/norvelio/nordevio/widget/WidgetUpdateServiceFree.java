/*
 * Refreshes each placed widget of MyWidgetProviderFree with the formatted time elapsed since the
 * stored start date. onCreate builds the preferences helper and widget manager once, then each
 * handled intent looks up the current widget ids and rebuilds every widget's views on the
 * IntentService worker thread.
 */
package com.norvelio.nordevio.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.calculations.SmokingCalculator;
import com.norvelio.nordevio.helpers.AppPreferences;

/**
 * Service to update free widget
 */
public class WidgetUpdateServiceFree extends IntentService {

    /**
     * Set in onCreate, which runs before any onHandleIntent call.
     */
    private AppWidgetManager appWidgetManager;
    private AppPreferences preferences;

    public WidgetUpdateServiceFree() {
        super(WidgetUpdateServiceFree.class.getSimpleName());
    }

    private void updateWidget(int appWidgetId) {
        // Get the layout for the App Widget
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_layout_small);

        // Create an Intent to launch ActivityMain
        Intent intent = new Intent(this, ActivityMain.class);
        // Request code 0 with identical intents means every widget reuses one PendingIntent
        // opening ActivityMain.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Widget container onClick
        views.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

        // Widget Text
        long timeSmokeFree = Math.abs(preferences.getStartDate() - System.currentTimeMillis());
        // The elapsed value is absolute, so a start date one hour ahead gives 3,600,000 ms, the
        // same as one hour ago.
        String stringDaysSmokeFree = SmokingCalculator.formatDuration(WidgetUpdateServiceFree.this, timeSmokeFree);
        views.setTextViewText(R.id.tv_daysSmokeFree, stringDaysSmokeFree);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
        appWidgetManager = AppWidgetManager.getInstance(WidgetUpdateServiceFree.this.getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ComponentName thisWidget = new ComponentName(getApplicationContext(), MyWidgetProviderFree.class);
        // With no widgets placed the array is empty and nothing updates.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(appWidgetId);
        }
    }
}
