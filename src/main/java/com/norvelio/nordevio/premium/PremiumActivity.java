/*
 * Screen for buying the "no_ads" item through BillingHelper, which is created in onCreate, reports
 * text through showStatus and is released in onDestroy. A click on the button starts the purchase,
 * or shows a toast if the item is already owned. A result can come back that the billing helper
 * handles, with RESULT_OK and the item owned. The button then shows the active status,
 * PremiumHelper.PremiumState saves 2, and a PremiumPurchasedEvent is posted on the default
 * EventBus for its subscribers.
 */
package com.norvelio.nordevio.premium;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.BaseActivity;
import com.norvelio.nordevio.events.PremiumPurchasedEvent;
import com.norvelio.nordevio.helpers.PremiumHelper;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.greenrobot.eventbus.EventBus;

public class PremiumActivity extends BaseActivity implements View.OnClickListener, PurchaseStatusListener {

    private BillingHelper billingHelper;

    private AppCompatButton purchaseButton;

    @Override
    public void showStatus(String status) {
        // Null status and calls made before the button exists are ignored. Once the item is owned,
        // the button keeps its active text instead of showing status messages.
        if (status != null && purchaseButton != null) {
            if(!billingHelper.isPurchased("no_ads")) {
                purchaseButton.setText(status);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result first; only results it does not handle reach the
        // superclass.
        boolean handledByBilling = billingHelper.handleActivityResult(requestCode, resultCode, data);
        if (!handledByBilling) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // All three conditions must hold. A canceled flow, or an item still not owned after the
        // result, leaves the button and the saved state unchanged.
        if (handledByBilling && resultCode == RESULT_OK && billingHelper.isPurchased("no_ads")) {
            billingHelper.purchase(this, "no_ads");
            purchaseButton.setText(R.string.premium_statusActive);

            PremiumHelper.PremiumState.save(this, 2);
            EventBus.getDefault().post(new PremiumPurchasedEvent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == purchaseButton.getId()) {
            if (billingHelper.isPurchased("no_ads")) {
                Toast.makeText(this, getResources().getString(R.string.premium_statusActive), Toast.LENGTH_LONG).show();
            }else{
                billingHelper.purchase(this, "no_ads");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        purchaseButton = findViewById(R.id.purchaseButton);
        purchaseButton.setOnClickListener(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_premium_screen);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setTitle(getString(R.string.premium_feature_subTitle));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.premiumScreenTitle);
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        // Created after purchaseButton is found, so the button exists when the ownership check
        // below sets its text.
        billingHelper = new BillingHelper(this, this);
        if (billingHelper.isPurchased("no_ads")) {
            purchaseButton.setText(R.string.premium_statusActive);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the creation in onCreate, so the billing helper is released when the screen
        // is destroyed.
        billingHelper.release();
        super.onDestroy();
    }
}
