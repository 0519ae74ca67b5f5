// Stand-in for Google Play's in-app billing service, which can't be had here. It answers unpaid:
// its buy flow never completes a purchase, and it owns only what its own store lists, which
// nothing in the app writes (only test code does).
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Set;

public class BillingService {

    public static final String STORE = "billing_stand_in";
    public static final String KEY_OWNED = "owned";
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";

    private final Context context;

    public BillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isBillingSupported() {
        return true;
    }

    public Set<String> getOwnedProducts() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getStringSet(KEY_OWNED, Collections.<String>emptySet());
    }

    /** The buy flow to start for a result; here nothing answers it with a completed purchase. */
    public Intent getBuyIntent(String sku) {
        return new Intent(ACTION_BUY).putExtra(EXTRA_SKU, sku);
    }
}
