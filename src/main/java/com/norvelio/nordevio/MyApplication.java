/*
 * Application subclass that sets up process-wide services at startup. MultiDex is installed first,
 * then Crashlytics through Fabric, then the static application context and the Mobile Ads SDK.
 * Last, a receiver is registered that calls WorkerWidgetsUpdate.start on each ACTION_USER_PRESENT
 * broadcast.
 */
package com.norvelio.nordevio;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.norvelio.nordevio.workers.WorkerWidgetsUpdate;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if it is read before that.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded by the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        appContext = getApplicationContext();
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        registerUserPresentReceiver();
    }

    private void registerUserPresentReceiver() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WorkerWidgetsUpdate.start();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        // Registered at runtime, so it only receives broadcasts while the process is alive;
        // ACTION_USER_PRESENT is sent after the user unlocks the device.
        getApplicationContext().registerReceiver(broadcastReceiver, filter);
    }
}
