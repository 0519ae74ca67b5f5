/*
 * Tests the timer reset screen opened from the main screen. It shows a quote with its matching
 * author, and its reset button stores a new start time, counts the quit attempt, reschedules
 * milestone alarms unless progress notifications are off, shows a toast and finishes. Alarms are
 * read from Robolectric's shadow `AlarmManager` on the application context.
 */
package com.norvelio.nordevio.activities;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerResetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private ActivityTimerReset openFromMain() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.btn_timer_reset).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityTimerReset.class, intent).setup().get();
    }

    private void reset(ActivityTimerReset reset) {
        // Moving the start date 40 days back first makes a reset to the current time visible in
        // the stored value.
        new AppPreferences(context).setStartDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));
        reset.findViewById(R.id.btn_reset).performClick();
    }

    @Test
    public void resetShowsAQuoteStoresNowAndReschedules() {
        ActivityTimerReset reset = openFromMain();
        String quote = ((TextView) reset.findViewById(R.id.tv_quote)).getText().toString();
        // Quotes and authors are parallel arrays, so the shown quote's index picks the author that
        // must be displayed.
        int index = Arrays.asList(context.getResources().getStringArray(R.array.quotes)).indexOf(quote);
        assertTrue(index >= 0);
        assertEquals(context.getResources().getStringArray(R.array.quote_authors)[index],
                ((TextView) reset.findViewById(R.id.tv_author)).getText().toString());

        // Captured before the reset so the `>=` check holds even if the clock ticks during it.
        long before = System.currentTimeMillis();
        reset(reset);
        assertTrue(new AppPreferences(context).getStartDate() >= before);
        // One alarm is expected per entry in `progress_milestones`.
        assertEquals(context.getResources().getStringArray(R.array.progress_milestones).length, alarms().getScheduledAlarms().size());
        // A single reset leaves the `quit_records` count at 1.
        assertEquals(1, context.getSharedPreferences("quit_records", Context.MODE_PRIVATE).getInt("count", 0));
        assertEquals(context.getString(R.string.msg_reset_done), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void resetOnlyCancelsWhenNotificationsAreOff() {
        ActivityTimerReset reset = openFromMain();
        // Opening the main screen has already scheduled alarms, so an empty list afterwards shows
        // the reset cancelled them.
        assertTrue(alarms().getScheduledAlarms().size() > 0);
        // `commit` writes synchronously, so the reset below already reads `progressNotification`
        // as false.
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("progressNotification", false).commit();
        reset(reset);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
