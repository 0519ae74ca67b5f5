package com.norvelio.nordevio.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvelio.nordevio.R;

import java.util.concurrent.TimeUnit;

/**
 * Sets an alarm for each progress milestone after the quit time; each alarm makes
 * NotificationService show the milestone's title.
 */
public class NotificationScheduler {

    /** Days after the quit time; the titles in R.array.progress_milestones follow this order. */
    static final long[] MILESTONE_DAYS = {1, 3, 7, 14, 30, 90, 180, 365};

    private static PendingIntent alarm(Context context, int milestone, String title) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction("showProgressUpdate");
        intent.putExtra("notificationTitle", title);
        return PendingIntent.getService(context, milestone, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarms of the milestones still ahead. */
    public static void schedule(Context context, long quitTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String[] titles = context.getResources().getStringArray(R.array.progress_milestones);
        long now = System.currentTimeMillis();
        for (int i = 0; i < MILESTONE_DAYS.length; i++) {
            long time = quitTime + TimeUnit.DAYS.toMillis(MILESTONE_DAYS[i]);
            if (time > now) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarm(context, i, titles[i]));
            }
        }
    }

    public static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String[] titles = context.getResources().getStringArray(R.array.progress_milestones);
        for (int i = 0; i < MILESTONE_DAYS.length; i++) {
            alarmManager.cancel(alarm(context, i, titles[i]));
        }
    }
}
