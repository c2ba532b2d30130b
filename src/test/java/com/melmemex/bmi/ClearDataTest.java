/*
 * Checks the hub's clear-data item: once clicked it wipes the preferences and the database off the
 * main thread, finishes the hub and starts an activity. The test polls for that start in real
 * time, then checks the wipe and that MainActivity, built from the restart intent, sends the user
 * on to StartPage.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.melmemex.bmi.Data.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub's clear-data item wipes prefs and database, and the app starts over at StartPage. */
@RunWith(RobolectricTestRunner.class)
public class ClearDataTest {

    @Test
    public void clearDataStartsOverAtStartPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchApp.storeUser();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A stored user and notification access bring the hub up as a signed-up user sees it.
        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();

        shadowOf(hub).clickMenuItem(R.id.menu_clear_data);
        // The wipe runs on a background thread; its end posts the restart to the main looper.
        Intent restart = null;
        // Up to 250 polls 20 ms apart, about five seconds, each idling the main looper so a posted
        // restart can run.
        for (int wait = 0; wait < 250 && restart == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            restart = shadowOf(hub).getNextStartedActivity();
        }

        // A null here means the restart never came within the polling window.
        assertNotNull(restart);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        // Users and records both count zero afterward.
        assertEquals(0, new DatabaseHelper(app).getUsersCount());
        assertEquals(0, new DatabaseHelper(app).getRecordsCount());
        assertTrue(hub.isFinishing());
        // With nothing stored, MainActivity routes to StartPage.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(StartPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
