/*
 * Handles two kinds of broadcast. After a device boot, it re-arms the daily reminder from the
 * stored time through NotificationScheduler. Any other delivery, including the repeating alarm
 * that NotificationScheduler registers for this class, posts the reminder notification that opens
 * MainActivity.
 */
package com.melmemex.bmi.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melmemex.bmi.MainActivity;
import com.melmemex.bmi.R;

public class AlarmReceiver extends BroadcastReceiver {

    String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                // Set the alarm here.
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                LocalData localData = new LocalData(context);
                NotificationScheduler.setReminder(context, AlarmReceiver.class, localData.get_hour(), localData.get_min());
                // Returning here keeps a boot broadcast from also posting a notification.
                return;
            }
        }

        // Both texts come from string resources, so they follow the locale currently set on the
        // context's resources.
        String notifCap = context.getResources().getString(R.string.notify_title);
        String notifDes = context.getResources().getString(R.string.notify_content);
        Log.d(TAG, "onReceive: ");
        NotificationScheduler.showNotification(context, MainActivity.class, notifCap, notifDes);
    }
}
