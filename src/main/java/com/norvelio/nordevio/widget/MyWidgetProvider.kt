/*
 * Builds and refreshes the home-screen widget that shows time since quitting, cigarettes avoided,
 * time regained and money saved, plus shortcuts into the app. The platform calls onUpdate with the
 * widget ids, and onReceive also accepts a custom broadcast that refreshes every placed widget.
 * Both paths go through updateAppWidget. It reads the saved settings, derives each figure from the
 * quit time and the current clock, fills a RemoteViews and pushes it to the manager.
 */
package com.norvelio.nordevio.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.norvelio.nordevio.DiaryItemActivity
import com.norvelio.nordevio.R
import com.norvelio.nordevio.activities.ActivityMain
import com.norvelio.nordevio.activities.ActivityReasons
import java.util.Locale
import kotlin.math.abs
import com.norvelio.nordevio.calculations.SmokingCalculator
import com.norvelio.nordevio.helpers.AppPreferences
import com.norvelio.nordevio.helpers.NumberFormatter

/**
 * Android home-screen widget showing quit statistics.
 */
class MyWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The superclass dispatches the standard widget broadcasts, such as update and delete, so
        // this call must stay before the custom check.
        super.onReceive(context, intent)
        // Calling equals on a nullable String yields false for a null intent or action, so only
        // the exact custom action triggers a refresh.
        if (intent?.action.equals("com.norvelio.nordevio.actionForceUpdateWidgets")) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Collects the ids of every instance of this provider so that a single broadcast
            // refreshes all of them.
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, MyWidgetProvider::class.java))
            onUpdate(context, appWidgetManager, ids)
        }
    }

    companion object {

        private fun setVectorIcon(views: RemoteViews, context: Context, resId: Int, vectorResId: Int) {
            views.setImageViewResource(resId, vectorResId)
        }

        /**
         * Rebuilds the whole view from scratch each time, so every icon, click target and text
         * must be set here or it is lost.
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = AppPreferences(context)
            val widgetView = RemoteViews(context.packageName, R.layout.widget_layout)

            // Set vector icons
            setVectorIcon(widgetView, context, R.id.iv_daysSmokeFree, R.drawable.ic_widget_smoke_free)
            setVectorIcon(widgetView, context, R.id.iv_timeSaved, R.drawable.ic_widget_life_regained)
            setVectorIcon(widgetView, context, R.id.iv_sigNotSmoked, R.drawable.ic_widget_smoking_stop)
            setVectorIcon(widgetView, context, R.id.iv_moneySaved, R.drawable.ic_widget_money_saved)
            setVectorIcon(widgetView, context, R.id.iv_diaryAdd, R.drawable.ic_widget_add_diary_entry)
            setVectorIcon(widgetView, context, R.id.iv_reasons, R.drawable.ic_widget_reasons)

            // Outer container → Main Activity
            val mainIntent = Intent(context, ActivityMain::class.java)
            // All three PendingIntents use request code 0 but target different activity classes,
            // so they stay distinct; FLAG_UPDATE_CURRENT replaces extras on reuse, and
            // FLAG_IMMUTABLE is required from Android 12.
            val mainPi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            widgetView.setOnClickPendingIntent(R.id.widget_container, mainPi)

            // Add Diary Entry → DiaryItemActivity
            val diaryAddIntent = Intent(context, DiaryItemActivity::class.java).apply {
                putExtra("launchIntention", 601)
            }
            val diaryAddPi = PendingIntent.getActivity(context, 0, diaryAddIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            widgetView.setOnClickPendingIntent(R.id.iv_diaryAdd, diaryAddPi)

            // Reasons icon → ActivityReasons
            val reasonsIntent = Intent(context, ActivityReasons::class.java)
            val reasonsPi = PendingIntent.getActivity(context, 0, reasonsIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            widgetView.setOnClickPendingIntent(R.id.iv_reasons, reasonsPi)

            // Time since quit date
            val quitMs = prefs.startDate
            // abs keeps the shown duration positive even when the quit time lies in the future.
            val timeSinceQuit = abs(quitMs - System.currentTimeMillis())
            widgetView.setTextViewText(R.id.tv_daysSmokeFree, SmokingCalculator.formatDuration(context, timeSinceQuit))

            // Cigarettes not smoked
            val cigNotSmoked = SmokingCalculator.getCigarettesAvoided(System.currentTimeMillis() - quitMs, prefs.cigarettesPerDay).toFloat()
            widgetView.setTextViewText(R.id.tv_sigNotSmoked, NumberFormatter.formatNumber(cigNotSmoked))

            // Time regained (each cig avoided = 11 min)
            val timeRegained = (660000L * cigNotSmoked).toLong()
            widgetView.setTextViewText(R.id.tv_timeSaved, SmokingCalculator.formatDuration(context, timeRegained))

            // Money saved
            val moneySaved = prefs.packPrice / prefs.cigarettesPerPack * cigNotSmoked
            widgetView.setTextViewText(
                R.id.tv_moneySaved,
                String.format(
                    Locale.US,
                    context.resources.getString(R.string.formatter_price),
                    prefs.currency,
                    NumberFormatter.formatNumber("###,###.##", moneySaved)
                )
            )

            // Nothing appears on screen until this call hands the finished view to the manager for
            // this widget id.
            appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        }
    }
}
