/*
 * Schedules, cancels and displays the daily reminder. setReminder works out the next occurrence of
 * the given time, clears any earlier alarm through cancelReminder, re-enables the receiver
 * component and registers a day-long inexact repeating alarm that broadcasts to that receiver.
 * cancelReminder rebuilds the same PendingIntent to remove it, and disables the component.
 * showNotification, called by the receiver when the alarm fires, posts a notification whose tap
 * opens an activity on top of its parent back stack.
 */
package com.melmemex.bmi.Notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melmemex.bmi.R;

import java.util.Calendar;

public  class NotificationScheduler {

    /**
     * One value serves as the request code for the alarm broadcast and for the tap intent, and as
     * the notification id, so each reminder replaces the previous notification.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    public static final String TAG = "NotificationScheduler";


    /**
     * Example: at 21:30 with a reminder of 20:00, today's 20:00 is already past, so the first
     * alarm is moved to 20:00 tomorrow; at 19:00 it fires today.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {

        Calendar calendar = Calendar.getInstance();

        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        setcalendar.set(Calendar.SECOND, 0);

        // cancel already scheduled reminders
        cancelReminder(context,cls);

        if(setcalendar.before(calendar))
            setcalendar.add(Calendar.DATE,1);

        // Enable a receiver

        ComponentName receiver = new ComponentName(context, cls);
        // cancelReminder has just disabled this component, so it must be enabled again after that
        // call; a disabled receiver gets neither the alarm broadcast nor the boot broadcast.
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23, so older versions use FLAG_UPDATE_CURRENT. Both
        // branches use the same class and request code, which lets cancelReminder find this
        // PendingIntent again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Inexact repeating lets the system batch delivery, so the reminder may arrive after the
        // set minute. Alarms do not survive a reboot, which is why AlarmReceiver calls setReminder
        // again on boot.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * AlarmManager matches PendingIntents by intent and request code, so building the same ones
     * here reaches the alarm that setReminder registered.
     */
    public static void cancelReminder(Context context,Class<?> cls)
    {
        // Disable a receiver

        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // Cancelling the PendingIntent itself drops the system's record of it, so the next
        // getBroadcast creates a fresh one.
        pendingIntent.cancel();
    }

    /**
     * cls is the activity to open on tap. TaskStackBuilder places that activity's declared parents
     * beneath it, so Back leads to the parent rather than out of the app.
     */
    public static void showNotification(Context context, Class<?> cls, String title, String content) {

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notificationIntent = new Intent(context, cls);
        // If the activity is already in the task, the activities above it are finished instead of
        // a second copy being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);

        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE,
                PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from API 26, and creating one with an existing id does not add a
        // duplicate, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build. VERSION_CODES.O) {
            CharSequence name = "YOUR_CHANNEL_NAME";
            String description = "YOUR_NOTIFICATION_CHANNEL_DISCRIPTION";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("YOUR_CHANNEL_ID", name, importance);
            channel.setDescription(description);
            mNotificationManager.createNotificationChannel(channel);
        }

        // This channel id must match the one created above, or the notification is not shown on
        // API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "YOUR_CHANNEL_ID");
        Notification mNotification = builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setSmallIcon(R.drawable.ic_new_notif)
                .setContentIntent(pendingIntent).build();

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Issue the notification with notification manager.
        notificationManager.notify(DAILY_REMINDER_REQUEST_CODE, mNotification);
    }
}
