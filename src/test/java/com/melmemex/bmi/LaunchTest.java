/*
 * Checks the launcher start through LaunchApp.launch(). A fresh install ends at StartPage after
 * writing the default language, reminder switch and reminder time, schedules a daily alarm, and
 * leaves the pro flag off. With a stored user, under a German locale, the start goes straight to
 * the profile hub, writes no language, and keeps the system's German.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.melmemex.bmi.Notification.LocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher start, fresh and with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void freshStartWritesDefaultsSchedulesReminderAndShowsStartPage() throws Exception {
        assertTrue(LaunchApp.launch() instanceof StartPage);
        assertEquals("English", prefs.getString("Language", null));
        assertTrue(prefs.getBoolean("reminder_switch_key", false));
        assertEquals("20:00", prefs.getString("Time", null));
        // The alarm set on first run repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY,
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getIntervalMs());
        // Billing was checked and answered unpaid: the pro flag stays off.
        assertFalse(new LocalData(app).getProUpgrade());
    }

    @Test
    @Config(qualifiers = "de")
    public void storedUserSkipsFirstRunAndShowsProfileDetail() throws Exception {
        LaunchApp.storeUser();

        Activity hub = LaunchApp.launch();
        assertTrue(hub instanceof ProfileDetail);
        // The first-run defaults are skipped, so no Language key is written.
        assertFalse(prefs.contains("Language"));
        // With no language chosen the screen keeps the system's German.
        assertEquals("de", hub.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
