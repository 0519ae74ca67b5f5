package com.norvelio.nordevio.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Makes banners and holds the interstitial of a screen.
 */
public class AdManager {

    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private final Activity activity;
    private InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /** A banner of the given width (pixels or a LayoutParams constant) and height in dp, loading. */
    public static View createBanner(Activity activity, String adUnitId, int width, int heightDp) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        int height = Math.round(heightDp * activity.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public void loadAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial when one is loaded; with reload, loads the next one after it. */
    public void showInterstitial(boolean reload) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            if (reload) {
                loadAd();
            }
        }
    }
}
