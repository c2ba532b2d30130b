/*
 * Checks the daily reminder. Starting MainActivity schedules an alarm; the test sends that alarm's
 * saved intent straight to the receiver and checks that one notification is posted on an existing
 * channel with the reminder title and text, and that tapping it opens MainActivity. It then stores
 * a Time of 06:45, sends the boot broadcast, and checks that a single alarm is set for that hour
 * and minute.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** The daily reminder's receiver, at the alarm and at boot. */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    @Test
    public void alarmPostsReminderAndBootSetsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The first run sets the daily alarm.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The intent inside the alarm's PendingIntent, that is, the broadcast the alarm would
        // fire.
        Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();

        // Sending it directly runs the receiver as if the alarm had gone off.
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's channel must exist; on Android 8 and later a notification posted
        // without one is not shown.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        assertEquals(app.getString(R.string.notify_title), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notify_content), posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The tap intent must target MainActivity.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // At boot the alarm is set again from the stored Time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Time", "06:45").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one alarm: the boot broadcast replaces the first one instead of adding a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        // The trigger time read back in local time must fall at 06:45.
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }
}
