/*
 * Checks the settings screen opened from the hub's menu: the theme list, the reminder time and the
 * reminder switch. Each change is read back from the default shared preferences, and the reminder
 * is checked through Robolectric's shadow of AlarmManager. The steps run in order within one test,
 * because the switch step relies on the alarm that the time step set.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The settings screen from the hub's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void themeTimeAndReminderSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LaunchApp.storeUser();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        shadowOf(hub).clickMenuItem(R.id.menu_settings);
        // The settings activity is built from the intent that the hub's menu click started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        // Theme: pick "red" in the list dialog; the next screen opened from the hub is red.
        fragment.findPreference("Theme").performClick();
        // The theme preference opens a list dialog, and the item at position 1 is the one stored
        // as "red".
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red", prefs.getString("Theme", null));
        // The same hub is reused, so the screen it opens after the change reads the new theme.
        shadowOf(hub).clickMenuItem(R.id.menu_bmi_calculator);
        BmiCalculatorActivity next = Robolectric.buildActivity(BmiCalculatorActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals(R.style.RedTheme, (int) shadowOf(next).callGetThemeResId());

        // Time: 07:30 in the time dialog is stored and the daily alarm is set at 07:30.
        pickTime(fragment, 7, 30);
        assertEquals("07:30", prefs.getString("Time", null));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm is scheduled, and it repeats daily at the picked hour and minute.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        // The reminder switch off cancels the alarm.
        assertTrue(prefs.getBoolean("reminder_switch_key", true));
        // Clicking the switch preference turns it from on to off.
        fragment.findPreference("reminder_switch_key").performClick();
        assertFalse(prefs.getBoolean("reminder_switch_key", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // With the reminder off, a new time is stored and sets no alarm.
        pickTime(fragment, 8, 0);
        assertEquals("08:00", prefs.getString("Time", null));
        // With the reminder off, storing a new time must schedule no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private static void pickTime(PreferenceFragmentCompat fragment, int hour, int minute) {
        fragment.findPreference("Time").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The time dialog holds its TimePicker as the first child of the AlertDialog's custom-view
        // frame.
        TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
