/*
 * Refreshes every home-screen widget of MyWidgetProvider with the current smoke-free figures.
 * onCreate caches the preferences and the AppWidgetManager, and onHandleIntent lists the widget
 * ids and calls updateWidget for each one. updateWidget builds one RemoteViews with icons, three
 * tap targets and four text values taken from the quit date, cigarettes per day and pack price,
 * then pushes it to the widget.
 */
package com.norvelio.nordevio.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.content.res.AppCompatResources;
import android.widget.RemoteViews;

import com.norvelio.nordevio.DiaryItemActivity;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.activities.ActivityReasons;
import com.norvelio.nordevio.calculations.SmokingCalculator;
import com.norvelio.nordevio.helpers.AppPreferences;
import com.norvelio.nordevio.helpers.NumberFormatter;

import java.util.Locale;

public class WidgetUpdateService extends IntentService {

    private AppPreferences preferences;
    private AppWidgetManager appWidgetManager;

    public WidgetUpdateService() {
        super(WidgetUpdateService.class.getSimpleName());
    }

    /**
     * Rebuilds the whole layout on each call instead of patching single fields, so every value
     * shown comes from the preferences read during this update.
     */
    private void updateWidget(int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);

        setWidgetImage(remoteViews, getApplicationContext(), R.id.iv_daysSmokeFree, R.drawable.ic_widget_smoke_free);
        setWidgetImage(remoteViews, getApplicationContext(), R.id.iv_timeSaved, R.drawable.ic_widget_life_regained);
        setWidgetImage(remoteViews, getApplicationContext(), R.id.iv_sigNotSmoked, R.drawable.ic_widget_smoking_stop);
        setWidgetImage(remoteViews, getApplicationContext(), R.id.iv_moneySaved, R.drawable.ic_widget_money_saved);
        setWidgetImage(remoteViews, getApplicationContext(), R.id.iv_diaryAdd, R.drawable.ic_widget_add_diary_entry);
        setWidgetImage(remoteViews, getApplicationContext(), R.id.iv_reasons, R.drawable.ic_widget_reasons);

        // Set click intent for layout
        Intent mainIntent = new Intent(this, ActivityMain.class);
        PendingIntent pendingMainIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.widget_container, pendingMainIntent);

        Intent addIntent = new Intent(this, DiaryItemActivity.class);
        addIntent.putExtra("launchIntention", 601);
        // The three PendingIntents share request code 0 but target different activities, so they
        // do not match each other. FLAG_UPDATE_CURRENT refreshes the launchIntention extra on an
        // instance that is kept.
        PendingIntent addPendingIntent = PendingIntent.getActivity(this, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_diaryAdd, addPendingIntent);

        Intent reasonsIntent = new Intent(this, ActivityReasons.class);
        PendingIntent reasonsPendingIntent = PendingIntent.getActivity(this, 0, reasonsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_reasons, reasonsPendingIntent);

        //Days smoke free
        remoteViews.setTextViewText(R.id.tv_daysSmokeFree, SmokingCalculator.formatDuration(this, Math.abs(preferences.getStartDate() - System.currentTimeMillis())));

        //Cigarettes not smoked and time saved
        float cigarettesAvoided = (float) SmokingCalculator.getCigarettesAvoided(System.currentTimeMillis() - preferences.getStartDate(), preferences.getCigarettesPerDay());

        remoteViews.setTextViewText(R.id.tv_sigNotSmoked, NumberFormatter.formatNumber(cigarettesAvoided));
        // Time saved is 11 minutes (660000 ms) per avoided cigarette, cast to whole milliseconds;
        // for example, 40 cigarettes give 26,400,000 ms, which is 7 hours 20 minutes.
        remoteViews.setTextViewText(R.id.tv_timeSaved, SmokingCalculator.formatDuration(this, (long) (660000.0F * cigarettesAvoided)));

        // Money saved
        float moneySaved = cigarettesAvoided * (preferences.getPackPrice() / preferences.getCigarettesPerPack());
        // Money saved is cigarettes avoided times pack price divided by cigarettes per pack, e.g.
        // 40 × (8.00 / 20) = 16.00. Locale.US fixes the outer format call, while the amount itself
        // is formatted beforehand by NumberFormatter.
        remoteViews.setTextViewText(R.id.tv_moneySaved, String.format(Locale.US, getString(R.string.formatter_price), preferences.getCurrency(), NumberFormatter.formatNumber("###,###.##", moneySaved)));

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Below Lollipop, the drawable is loaded through AppCompatResources, drawn onto an ARGB_8888
     * bitmap of its intrinsic size and sent as pixels. From Lollipop on, only the resource id is
     * sent and the widget host loads the image.
     */
    private static void setWidgetImage(RemoteViews remoteViews, Context context, int imageViewId, int imageId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            remoteViews.setImageViewResource(imageViewId, imageId);
        } else {
            Drawable d = AppCompatResources.getDrawable(context, imageId);
            Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.setBounds(0, 0, c.getWidth(), c.getHeight());
            d.draw(c);
            remoteViews.setImageViewBitmap(imageViewId, b);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
        // Fetched once per service instance and reused for every widget updated in onHandleIntent.
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ComponentName thisWidget = new ComponentName(getApplicationContext(), MyWidgetProvider.class);
        int[] appWidgetIdArray = this.appWidgetManager.getAppWidgetIds(thisWidget);
        // When no widget is placed, the id array is empty and nothing is updated.
        for (int appWidgetId : appWidgetIdArray) {
            updateWidget(appWidgetId);
        }
    }
}
