package com.norvelio.nordevio.premium;

/**
 * Receives what BillingHelper reports about the billing service and the purchase.
 */
public interface PurchaseStatusListener {

    void showStatus(String status);
}
