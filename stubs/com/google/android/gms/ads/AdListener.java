// Stand-in for Google Mobile Ads' ad listener, which no registry serves.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
