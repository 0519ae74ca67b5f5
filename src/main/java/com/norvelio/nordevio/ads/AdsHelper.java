package com.norvelio.nordevio.ads;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvelio.nordevio.activities.BaseActivity;
import com.norvelio.nordevio.utils.AppInstallChecker;

public class AdsHelper {

    /**
     * Loads the banner in adView and shows it with the animation once loaded; it stays hidden for
     * premium users and when ads should not show.
     */
    public static void showBanner(final Activity activity, final AdView adView, final int animRes) {
        boolean premium = activity instanceof BaseActivity && ((BaseActivity) activity).isPremium();
        if (premium || !AppInstallChecker.shouldShowAds(activity)) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                adView.startAnimation(AnimationUtils.loadAnimation(activity, animRes));
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
