/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open the
 * VegasLive activity, and stores each refreshed push token in SystemStatus. onMessageReceived
 * prefers the data payload's title and message, then the notification payload, then fixed
 * defaults, and posts on the channel named by CHANNEL_ID. On Android O and later that channel must
 * exist before posting, so createChannel has to be called with a Context beforehand; its static
 * isChannelCreated flag means only the first call in a process does any work.
 */
package com.zalbetra.vegaslive.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbetra.vegaslive.R;
import com.zalbetra.vegaslive.VegasLive;
import com.zalbetra.vegaslive.common.SystemStatus;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";

    static boolean isChannelCreated = false;
    static String CHANNEL_NAME = "ALL";
    static String CHANNEL_ID = "VLS_ALL_2021";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, VegasLive.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions get just
        // FLAG_UPDATE_CURRENT; both branches use request code 0, so every notification shares and
        // updates the same PendingIntent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Title order is the data key "title", then the notification payload title, then a fixed
        // default; an empty string counts as missing at each step, so the result is never null or
        // empty.
        String title = remoteMessage.getData().get("title");
        if(title == null || title.length() == 0)
        {
            // data-only messages carry no notification payload
            title = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null;
            if(title == null || title.length() == 0){
                title = "Vegas Live Slots";
            }
        }

        String message = remoteMessage.getData().get("message");
        if(message == null || message.length() == 0)
        {
            if(remoteMessage.getNotification() != null){
                message = remoteMessage.getNotification().getBody();
            }
        }
        // Checked outside the fallback block so that a null or empty notification body still ends
        // in the default text.
        if(message == null || message.length() == 0){
            message = "All slots are ready For you.";
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_stat_notifications)
                .setChannelId(CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The current time in milliseconds, cast to int, is the notification id, so messages a few
        // moments apart get different ids and stack instead of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    public static void createChannel(Context context) {
        if(isChannelCreated)
            return;
        // The flag is set before the version check, so below Android O the first call marks the
        // channel done and returns without creating anything.
        isChannelCreated = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private void sendNotification(String title, String messageBody) {

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // Only the in-memory SystemStatus field is updated; nothing else happens with the token
        // here.
        SystemStatus.m_PushRegId = token;
    }
}
