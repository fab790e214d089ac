/*
 * Turns a broadcast into a high-priority notification. It reads the message text and notification
 * id from the intent extras, builds a notification with the launcher icon and expandable text, and
 * posts it so that tapping it opens AppActivity.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import jp.co.alnevo.jam.R;

public class AlermReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Service.NOTIFICATION_SERVICE);
        // Uses request code 0 and no flags, so a tap opens AppActivity with no extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), 0);

        String msg = intent.getStringExtra("message");
        // Falls back to 0 when the extra is absent. addLocalNotification sets no id, so every
        // alarm it schedules posts under 0 and replaces the one shown before.
        int id = intent.getIntExtra("notification_id", 0);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(icon)
                        .setContentTitle("DRUM STAR")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        mBuilder.setPriority(Notification.PRIORITY_HIGH);

        mBuilder.setTicker(msg);
        // The vibration pattern is in milliseconds: wait 250, vibrate 250, wait 250.
        mBuilder.setVibrate(new long[]{250, 250, 250});
        mBuilder.setContentIntent(pi);
        nm.notify(id, mBuilder.build());
    }

}
