/*
 * Restores the reminder alarm after the device restarts, since alarms are cleared by a reboot,
 * scheduling it from the saved quit time only when reminders are enabled.
 */
package com.norvelio.nordevio.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvelio.nordevio.helpers.AppPreferences

class AlarmRebootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED != intent.action) return
        val prefs = AppPreferences(context)
        if (prefs.isProgressNotificationEnabled) {
            NotificationScheduler.schedule(context, prefs.startDate)
        }
    }
}
