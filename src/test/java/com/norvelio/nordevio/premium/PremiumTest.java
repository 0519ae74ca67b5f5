/*
 * Tests the premium purchase screen. Tapping purchase starts the billing buy intent for a result.
 * A cancelled result leaves the button reading not completed and no screen premium. An OK result,
 * with "no_ads" in the owned set, stores premium state 2, posts `PremiumPurchasedEvent` on the
 * default `EventBus`, and shows the active status, also on a reopened screen.
 */
package com.norvelio.nordevio.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.android.vending.billing.BillingService;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.events.PremiumPurchasedEvent;
import com.norvelio.nordevio.helpers.PremiumHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * A fresh flag per test, set only by `onPurchased` while this instance is registered.
     */
    private boolean eventPosted;

    @Subscribe
    public void onPurchased(PremiumPurchasedEvent event) {
        eventPosted = true;
    }

    private Intent tapPurchase(PremiumActivity activity) {
        activity.findViewById(R.id.purchaseButton).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void unpaidPurchaseDoesNotComplete() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        Button button = activity.findViewById(R.id.purchaseButton);
        // Before any purchase the button does not show the active status.
        assertNotEquals(activity.getString(R.string.premium_statusActive), button.getText().toString());

        Intent buy = tapPurchase(activity);
        assertEquals(BillingService.ACTION_BUY, buy.getAction());
        shadowOf(activity).receiveResult(buy, Activity.RESULT_CANCELED, null);

        assertEquals(activity.getString(R.string.premium_status_notCompleted), button.getText().toString());
        assertFalse(activity.isPremium());
        // A new main screen is not premium either, so nothing was saved by the cancelled flow.
        assertFalse(Robolectric.buildActivity(ActivityMain.class).setup().get().isPremium());
    }

    @Test
    public void paidPurchaseSavesPremiumState() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        Intent buy = tapPurchase(activity);
        // The test alone sets the stand-in paid, by writing its own store.
        Context context = RuntimeEnvironment.getApplication();
        // The owned set is written before the result arrives, because the activity checks
        // ownership while handling it.
        context.getSharedPreferences(BillingService.STORE, Context.MODE_PRIVATE).edit()
                .putStringSet(BillingService.KEY_OWNED, Collections.singleton("no_ads")).commit();
        EventBus.getDefault().register(this);
        // The default bus is process-wide, so `unregister` sits in `finally` to avoid leaving this
        // test subscribed if delivery throws.
        try {
            shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Runs UI work the result posted to the main looper before the button text is read.
        shadowOf(Looper.getMainLooper()).idle();

        Button button = activity.findViewById(R.id.purchaseButton);
        assertEquals(activity.getString(R.string.premium_statusActive), button.getText().toString());
        assertEquals(2, PremiumHelper.PremiumState.get(context));
        assertTrue(eventPosted);
        assertTrue(Robolectric.buildActivity(ActivityMain.class).setup().get().isPremium());
        // A reopened screen must read the saved state and show active without another purchase.
        PremiumActivity reopened = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(activity.getString(R.string.premium_statusActive),
                ((Button) reopened.findViewById(R.id.purchaseButton)).getText().toString());
    }
}
