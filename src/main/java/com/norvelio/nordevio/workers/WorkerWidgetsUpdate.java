package com.norvelio.nordevio.workers;

import android.content.Context;
import android.content.Intent;

import com.norvelio.nordevio.MyApplication;

/**
 * Makes every placed widget refresh by sending the force-update broadcast that the widget
 * providers handle.
 */
public class WorkerWidgetsUpdate {

    public static final String ACTION_FORCE_UPDATE_WIDGETS = "com.norvelio.nordevio.actionForceUpdateWidgets";

    public static void start() {
        Context context = MyApplication.getAppContext();
        Intent intent = new Intent(ACTION_FORCE_UPDATE_WIDGETS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
