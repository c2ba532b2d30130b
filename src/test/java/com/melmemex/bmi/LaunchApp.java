package com.melmemex.bmi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=LaunchApp`. Starts MainActivity as the launcher does, lets the
 * main looper and MainActivity's delayed start run, follows each activity that gets started and
 * prints the screen that ends up showing: on a fresh install, and with a stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Starts the launcher activity and follows started activities; returns the last one. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (Intent next = nextStarted(screen); next != null; next = nextStarted(screen)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        return screen;
    }

    private static Intent nextStarted(Activity screen) throws InterruptedException {
        for (int wait = 0; wait < 20; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A system request (the notification permission) has no component: the screen stays.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** What sign-up stores: the user, its start record and the unit setting. */
    public static DatabaseHelper storeUser() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(app);
        db.addUser(new User("Male", 30, "cm-kg", 180, 0, 80, 75, "2030-01-01 00:00", "2026-01-01 08:00"));
        db.addRecord(new Record(true, 80, "cm-kg", "2026-01-01", "08:00"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Unit", "cm-kg").commit();
        return db;
    }

    @Test
    public void freshInstall() throws Exception {
        System.out.println("Fresh install shows: " + launch().getClass().getSimpleName());
    }

    @Test
    public void storedUser() throws Exception {
        storeUser();
        System.out.println("With a stored user shows: " + launch().getClass().getSimpleName());
    }
}
