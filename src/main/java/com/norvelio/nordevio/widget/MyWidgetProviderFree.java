/*
 * Refreshes the small widget by starting WidgetUpdateServiceFree, both on the system's update and
 * on the force-update broadcast that WorkerWidgetsUpdate sends. The service intent carries no
 * widget ids.
 */
package com.norvelio.nordevio.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.norvelio.nordevio.workers.WorkerWidgetsUpdate;

/**
 * The small widget; WidgetUpdateServiceFree fills every placed one, on update and on the
 * force-update broadcast.
 */
public class MyWidgetProviderFree extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, WidgetUpdateServiceFree.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider's own dispatch runs first, so the system's update broadcasts still
        // reach onUpdate.
        super.onReceive(context, intent);
        if (WorkerWidgetsUpdate.ACTION_FORCE_UPDATE_WIDGETS.equals(intent.getAction())) {
            context.startService(new Intent(context, WidgetUpdateServiceFree.class));
        }
    }
}
