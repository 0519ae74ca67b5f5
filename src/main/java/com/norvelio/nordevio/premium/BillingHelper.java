package com.norvelio.nordevio.premium;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.norvelio.nordevio.R;

/**
 * Buys products through the billing service and tells what is owned. It reports what happens
 * through the PurchaseStatusListener; the connection is reported after the constructor returns.
 */
public class BillingHelper {

    static final int REQUEST_PURCHASE = 1001;

    private final Activity activity;
    private final PurchaseStatusListener listener;
    private BillingService service;
    private String pendingSku;

    public BillingHelper(Activity activity, PurchaseStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.service = new BillingService(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (service != null && !service.isBillingSupported()) {
                    report(R.string.premium_status_billingUnavailable);
                }
            }
        });
    }

    public boolean isPurchased(String sku) {
        return service != null && service.getOwnedProducts().contains(sku);
    }

    /** Starts the buy flow for sku unless it is owned already or billing is unavailable. */
    public void purchase(Activity activity, String sku) {
        if (service == null || !service.isBillingSupported()) {
            report(R.string.premium_status_billingUnavailable);
            return;
        }
        if (isPurchased(sku)) {
            return;
        }
        pendingSku = sku;
        activity.startActivityForResult(service.getBuyIntent(sku), REQUEST_PURCHASE);
    }

    /** Returns true when the result belongs to the buy flow this helper started. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PURCHASE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || pendingSku == null || !isPurchased(pendingSku)) {
            report(R.string.premium_status_notCompleted);
        }
        pendingSku = null;
        return true;
    }

    public void release() {
        service = null;
    }

    private void report(int messageId) {
        listener.showStatus(activity.getString(messageId));
    }
}
