// Stand-in for Google Mobile Ads, which no registry serves: initialising it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
