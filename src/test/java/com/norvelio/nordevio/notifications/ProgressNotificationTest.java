/*
 * Tests milestone notifications. `NotificationScheduler` sets one alarm per milestone still ahead
 * of the quit time. The earliest alarm's intent, run through `NotificationService`, posts
 * notification 1, titled with that milestone, that opens the main screen. A boot broadcast or
 * `AlarmRebootService` reschedules from the stored start date.
 */
package com.norvelio.nordevio.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.helpers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressNotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void alarmMakesNotificationServicePostTheMilestone() {
        // With a quit 50 hours ago, 7 alarms remain and the earliest is for
        // `progress_milestones[1]`.
        NotificationScheduler.schedule(context, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(50));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(7, alarms.size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.get(0);
        // The list's order is not relied on; the alarm with the smallest trigger time is the one
        // that fires first.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (alarm.getTriggerAtMs() < next.getTriggerAtMs()) {
                next = alarm;
            }
        }
        // The pending intent's saved intent is what `AlarmManager` would deliver when the alarm
        // fires.
        Intent delivered = shadowOf(next.operation).getSavedIntent();
        NotificationService service = Robolectric.buildService(NotificationService.class, delivered).create().get();
        // Called directly so the notification is posted synchronously, before the checks.
        service.onHandleIntent(delivered);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(context.getResources().getStringArray(R.array.progress_milestones)[1],
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ActivityMain.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void rebootReschedulesFromTheQuitTime() {
        new AppPreferences(context).setStartDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20));
        // `setPackage` makes the boot broadcast explicit, so it reaches this app's receiver.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A quit 20 days ago leaves 4 milestones ahead.
        assertEquals(4, alarms().size());

        // Cancelling first means the 4 alarms counted next can only come from the service
        // rescheduling them.
        NotificationScheduler.cancel(context);
        AlarmRebootService service = Robolectric.buildService(AlarmRebootService.class).create().get();
        service.onHandleIntent(new Intent());
        assertEquals(4, alarms().size());
    }
}
