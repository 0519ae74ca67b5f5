/*
 * Robolectric tests drive the main screen into the PIN screen and the quit-hints list by clicking
 * real buttons and reading the results the activities record. `type` enters a PIN through the
 * keypad. `open` builds the PIN activity from the intent the caller started for a result, so each
 * test follows the same path a user tap would. The PIN saved through `PinCodeStorage` on the
 * application context carries over from one activity instance to the next within a test.
 */
package com.norvelio.nordevio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.PremiumHelper;
import com.norvelio.nordevio.prefs.PinCodeStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinAndHintsTest {

    /**
     * Each slot's index equals the digit its button enters, so `type` can go straight from a
     * character to its button.
     */
    private static final int[] DIGITS = {R.id.num_0_btn, R.id.num_1_btn, R.id.num_2_btn, R.id.num_3_btn, R.id.num_4_btn,
            R.id.num_5_btn, R.id.num_6_btn, R.id.num_7_btn, R.id.num_8_btn, R.id.num_9_btn};

    private static void type(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // Subtracting '0' turns the character into its digit; for "274", '7' - '0' = 7 picks
            // `num_7_btn`. A non-digit character would index outside the array and throw.
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    private static ActivityPinCode open(Activity from, int buttonId) {
        // A `buttonId` of 0 means the caller has already started the PIN activity itself, as a
        // locked main screen does on start, so nothing is clicked.
        if (buttonId != 0) {
            from.findViewById(buttonId).performClick();
        }
        // `getNextStartedActivityForResult` takes the intent off the shadow's queue, so a second
        // call sees the next started activity, not this one.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ActivityPinCode.class, intent).setup().get();
    }

    @Test
    public void pinIsSetThenCheckedOnStart() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ActivityPinCode set = open(main, R.id.btn_set_pin);
        View save = set.findViewById(R.id.savePincode_fab);
        type(set, "274");
        // After three digits the save button stays hidden, because a PIN needs four.
        assertFalse(save.getVisibility() == View.VISIBLE);
        type(set, "1");
        // The fourth digit's effect on the save button is posted to the main looper, so it must
        // run before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("2741", new PinCodeStorage(RuntimeEnvironment.getApplication()).getPinCode());

        ActivityMain locked = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // `peek` leaves the check intent queued so `open(locked, 0)` can still take it. The copy
        // kept here is reused for the second PIN screen and for the result sent back.
        Intent checkIntent = shadowOf(locked).peekNextStartedActivityForResult().intent;
        ActivityPinCode wrong = open(locked, 0);
        type(wrong, "1111");
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.wrongPinCodeIcon_iv).getVisibility());
        // A wrong PIN shows the error icon but keeps the screen open for another try.
        assertFalse(wrong.isFinishing());

        ActivityPinCode right = Robolectric.buildActivity(ActivityPinCode.class, checkIntent).setup().get();
        type(right, "2741");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());

        // Cancelling the PIN check makes the main screen finish, so backing out does not get past
        // the lock.
        shadowOf(locked).receiveResult(checkIntent, Activity.RESULT_CANCELED, null);
        assertTrue(locked.isFinishing());
    }

    @Test
    public void turningThePhoneWhilePinIsAskedKeepsTheLock() {
        new PinCodeStorage(RuntimeEnvironment.getApplication()).savePinCode("1234");
        // Both outcomes are tried: a cancelled check must finish the main screen, an OK one must
        // leave it open.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
            Intent check = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
            // `recreate` stands for a rotation; the result goes to the new instance, which must
            // still act on the check it did not start itself.
            ActivityMain turned = controller.recreate().get();
            shadowOf(turned).receiveResult(check, result, null);
            assertEquals(result != Activity.RESULT_OK, turned.isFinishing());
        }
    }

    @Test
    public void deleteRemovesTheLastDigit() {
        new PinCodeStorage(RuntimeEnvironment.getApplication()).savePinCode("1234");
        // The check intent is built by hand with the check reason, so the PIN screen opens without
        // a main screen.
        Intent check = new Intent(RuntimeEnvironment.getApplication(), ActivityPinCode.class)
                .putExtra(ActivityPinCode.PinCodeLauncher.INTENT_KEY_REASON, ActivityPinCode.PinCodeLauncher.INTENT_PIN_CHECK);
        ActivityPinCode pin = Robolectric.buildActivity(ActivityPinCode.class, check).setup().get();
        type(pin, "1239");
        // "1239" against the stored "1234" is wrong after the fourth digit, so the error icon
        // shows.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.wrongPinCodeIcon_iv).getVisibility());
        pin.findViewById(R.id.delete_btn).performClick();
        // Deleting one digit clears the error and the fourth indicator but keeps the third, so
        // only the last digit goes.
        assertEquals(View.GONE, pin.findViewById(R.id.wrongPinCodeIcon_iv).getVisibility());
        assertTrue(pin.findViewById(R.id.pinIndicator_3).isActivated());
        assertFalse(pin.findViewById(R.id.pinIndicator_4).isActivated());
        // Typing 4 completes "1234", which passes the check and sets RESULT_OK.
        type(pin, "4");
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    @Test
    public void quitHintsAreListedWithBannerOnlyWithoutPremium() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.btn_quit_hints).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityQuitHints hints = Robolectric.buildActivity(ActivityQuitHints.class, started.intent).setup().get();
        RecyclerView list = hints.findViewById(R.id.recyclerHints);
        // The list holds one row per entry in the `quit_hint_titles` array.
        assertEquals(hints.getResources().getStringArray(R.array.quit_hint_titles).length, list.getAdapter().getItemCount());
        AdView banner = hints.findViewById(R.id.bannerAds);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // 2 is the state a paid purchase stores (see `PremiumTest`). A hints screen built after
        // it, with no intent, must hide the banner.
        PremiumHelper.PremiumState.save(RuntimeEnvironment.getApplication(), 2);
        hints = Robolectric.buildActivity(ActivityQuitHints.class).setup().get();
        assertEquals(View.GONE, hints.findViewById(R.id.bannerAds).getVisibility());
    }
}
