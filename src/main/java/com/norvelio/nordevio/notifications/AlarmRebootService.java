package com.norvelio.nordevio.notifications;

import android.app.IntentService;
import android.content.Intent;

import com.norvelio.nordevio.helpers.AppPreferences;

/**
 * The {@link android.app.IntentService} that schedules the progress notifications again,
 * starting from the stored quit date, when progress notifications are enabled.
 */
public class AlarmRebootService extends IntentService {

    private static final String TAG = AlarmRebootService.class.getSimpleName();

    public AlarmRebootService() {
        super(AlarmRebootService.class.getSimpleName());
    }

    public AlarmRebootService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppPreferences appPreferences = new AppPreferences(this);
        if (appPreferences.isProgressNotificationEnabled()) {
            NotificationScheduler.schedule(this, appPreferences.getStartDate());
        }
    }
}
