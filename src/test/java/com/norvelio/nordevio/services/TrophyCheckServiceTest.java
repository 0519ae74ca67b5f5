/*
 * Tests that the main screen starts `TrophyCheckService`, and that running the service with a
 * start date eight days back marks the trophies due by then as earned and leaves the later ones
 * unearned, each read back through `TrophyManager`.
 */
package com.norvelio.nordevio.services;

import android.content.Context;
import android.content.Intent;

import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.data.trophies.TrophyManager;
import com.norvelio.nordevio.helpers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrophyCheckServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eightDaysSmokeFreeAwardsTheTrophiesDue() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The service intent the main screen started is reused below, so the service runs with
        // exactly what the app sends.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(TrophyCheckService.class.getName(), started.getComponent().getClassName());

        // 8 days at 20 a day: 160 cigarettes, 160 * 11 minutes = 1.2 days regained.
        new AppPreferences(context).setStartDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        TrophyCheckService service = Robolectric.buildService(TrophyCheckService.class, started).create().get();
        // Called directly so the trophy check completes synchronously before the assertions.
        service.onHandleIntent(started);

        int[] earned = {3, 4, 5, 13, 23, 24};
        int[] notYet = {6, 12, 14, 21, 25, 26};
        for (int id : earned) {
            // The message names the trophy id, so a failure points at the trophy that was wrong.
            assertEquals("trophy " + id, true, TrophyManager.getTrophy(context, id).isEarned());
        }
        for (int id : notYet) {
            assertEquals("trophy " + id, false, TrophyManager.getTrophy(context, id).isEarned());
        }
    }
}
