/*
 * Checks that starting the main screen records the start date only when none is set. It also
 * checks that the user-present broadcast leads the app to send the force-update widget broadcast.
 */
package com.norvelio.nordevio;

import android.content.Intent;
import android.os.Looper;

import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.helpers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startStoresQuitTimeOnceAndUserPresentRefreshesWidgets() {
        // Confirms that Robolectric is running the app's own MyApplication rather than a default
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

        long before = System.currentTimeMillis();
        Robolectric.buildActivity(ActivityMain.class).setup();
        long stored = preferences.getStartDate();
        // The stored date must fall between the times taken just before and just after launch,
        // which shows it was set to the launch time.
        assertTrue(stored >= before && stored <= System.currentTimeMillis());

        // A preset date of 1234 must survive a second launch, so the start date is written only
        // once.
        preferences.setStartDate(1234L);
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(1234L, preferences.getStartDate());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling the main looper lets receivers handle the broadcast before the sent broadcasts
        // are searched for the force-update action.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.norvelio.nordevio.actionForceUpdateWidgets".equals(i.getAction())));
    }
}
