/*
 * Turns a "showProgressUpdate" intent into a visible progress notification. onCreate stores the
 * application context, onHandleIntent reads the title extra and passes it to
 * showProgressNotification, which builds and posts the notification, and then the wakeful intent
 * is completed. Intents with any other action are ignored.
 */
package com.norvelio.nordevio.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;

/**
 * The {@link android.app.IntentService} that creates notifications for the app
 */
public class NotificationService extends IntentService {

    private static final String TAG = NotificationService.class.getSimpleName();

    /**
     * Set in onCreate, which the framework runs before any onHandleIntent, so it is not null when
     * the notification is built.
     */
    private Context appContext;

    public NotificationService() {
        super(NotificationService.class.getSimpleName());
    }

    public NotificationService(String name) {
        super(name);
    }

    /**
     * Method is shows a notification of application progress
     *
     * @param context {@link Context} for builder creation and notification shows
     * @param title   the notification title
     */
    private void showProgressNotification(Context context, String title) {
        // Intent to launch the app on notification click
        Intent resultIntent = new Intent(this, ActivityMain.class);
        // Together, CLEAR_TOP and SINGLE_TOP make a tap reuse an existing ActivityMain and clear
        // the activities above it, rather than stacking a second copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for this
        // activity, so only the newest notification's tap target stays valid.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        // From Android O a notification must name a channel, so the channel is created on each
        // call, with the progress preference title as its name and default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "ProgressChannel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(R.string.pref_title_progress), importance);
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
            nm.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext());
        }
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.ic_notification_progress);
        builder.setAutoCancel(true);
        builder.setContentIntent(resultPendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentText(getApplicationContext().getResources().getString(R.string.msg_notification_progress));
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(context.getResources().getString(R.string.msg_notification_progress)));
        // Priority only affects devices below O; from O on, the channel importance governs how the
        // notification is shown.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification notification = builder.build();
        // Publish the notification:
        final int notificationId = 1;
        // Because the id is fixed at 1, each new progress notification replaces the one still
        // showing instead of adding another.
        nm.notify(notificationId, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("showProgressUpdate".equals(action)) {
            String notificationTitle = intent.getStringExtra("notificationTitle");
            showProgressNotification(appContext, notificationTitle);
            // Releases the wake lock held for this intent if
            // WakefulBroadcastReceiver.startWakefulService started it; this runs only after the
            // notification has been posted.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
