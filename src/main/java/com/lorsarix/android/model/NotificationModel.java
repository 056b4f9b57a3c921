/*
 * Posts one notification with the given text that opens MainActivity when tapped. Below Android O
 * it uses the compat builder, with sound and vibration. On O and later it registers a
 * high-importance channel and posts a separately built notification on it.
 */
package com.lorsarix.android.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorsarix.android.ui.activity.MainActivity;
import com.lorsarix.android.MyApplication;
import com.lorsarix.android.R;

public class NotificationModel {
    public static void showNotification(String message) {
        // Null or empty text posts nothing.
        if (TextUtils.isEmpty(message)) return;

        Context context = MyApplication.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getContext())
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(MyApplication.getContext().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true);
        // Overrides the icon set above: API 21 and later keep notification_icon, older versions
        // use app_icon.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.notification_icon);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }
        /**
         * Get default notification sound uri
         */
        RingtoneManager rm = new RingtoneManager(context);
        // The returned cursor is not used, only closed.
        rm.getCursor().close();
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        /**
         * Sets the vibration
         */
        builder.setVibrate(new long[] {500, 500, 500, 500, 500, 500, 500, 500 , 500});
        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
        // If MainActivity is already in the task, activities above it are cleared and that
        // instance receives the intent in onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 is reused on every call, so FLAG_UPDATE_CURRENT replaces the extras of
        // the earlier pending intent rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // On O and later a separate Notification is built for the channel. The compat builder's
        // sound and vibration are not used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("route_vpn_channel_id",
                    "route_vpn_channel_name",
                    NotificationManager.IMPORTANCE_HIGH);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setChannelId("route_vpn_channel_id")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists changes nothing, so repeating this on
            // every call has no further effect.
            notificationManager.createNotificationChannel(channel);
            // Fixed ids mean each call replaces the previous notification: id 1 on O and later, id
            // 0 below.
            notificationManager.notify(1, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, builder.build());
        }
    }
}
