/*
 * Checks the hub's overview tab for one stored user, and how the hub handles a refused
 * notification permission. The @Before method stores a 180 cm user with a start record of 80 kg, a
 * later record of 85 kg and a goal of 90 kg, and it sets the unit preference. The overview figures
 * asserted below are all derived from those numbers. The permission test feeds refusal results to
 * the hub by hand, then counts the dialogs and the stored refusal count.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The overview tab of ProfileDetail for a stored user. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void storeUser() {
        // A gain goal (80 -> 90 kg) with a later record of 85 kg.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addUser(new User("Male", 30, "cm-kg", 180, 0, 80, 90, "2030-01-01 00:00", "2026-01-01 08:00"));
        // true marks the start record. The second record, marked false and dated later, is the
        // latest one, which the overview's current BMI uses.
        db.addRecord(new Record(true, 80, "cm-kg", "2026-01-01", "08:00"));
        db.addRecord(new Record(false, 85, "cm-kg", "2026-02-01", "08:00"));
        prefs.edit().putString("Unit", "cm-kg").commit();
    }

    @Test
    public void overviewShowsBmiOfLastRecordWithCategoryProgressAndIdealWeight() {
        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        // Idling lets the pager create its fragments and fill their views before the overview is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View v = null;
        // The overview fragment is found by its type among the hub's fragments. v stays null if
        // that fragment is not attached.
        for (Fragment f : hub.getSupportFragmentManager().getFragments())
            if (f instanceof OverviewFragment) v = f.getView();

        assertEquals("26.23", text(v, R.id.bmi_tx)); // 85 / 1.8^2
        assertEquals(hub.getString(R.string.ov_overweight), text(v, R.id.bmi_category));
        assertEquals("80.0 kg", text(v, R.id.start_weight_tx));
        assertEquals("01.01.2026", text(v, R.id.start_date_tx));
        // The start BMI uses the start record: 80 / 3.24 = 24.69. The goal BMI below is 90 / 3.24
        // = 27.78.
        assertEquals("BMI: 24.69", text(v, R.id.start_BMI_tx));
        assertEquals("90.0 kg", text(v, R.id.weight_goal_tx));
        assertEquals("01.01.2030", text(v, R.id.goal_date_tx));
        assertEquals("BMI: 27.78", text(v, R.id.goal_BMI_tx));
        // Progress from 80 toward 90 kg, taken at 85 kg, is (85 - 80) / (90 - 80) = 50 percent.
        assertEquals("50", text(v, R.id.tvPercent));
        assertEquals("+5.0/+10.0 kg", text(v, R.id.weight_process_detail));
        assertEquals("74.5 kg", text(v, R.id.user_weight_ideal)); // 50 + 0.75 * 30 + (30 - 20) / 4
        // The recommendation is the ideal weight minus the latest weight: 74.5 - 85 = -10.5.
        assertEquals(" -10.5 kg", text(v, R.id.user_weight_recommend));
        // A normal BMI of 18.5 to 25 at 1.8 m gives 18.5 × 3.24 = 59.94 and 25 × 3.24 = 81.0.
        assertEquals("59.9 - 81.0 kg", text(v, R.id.normal_range_tx));
    }

    @Test
    public void refusedNotificationPermissionIsAskedAgainOnlyOnce() {
        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        // No permission is granted in this test, so the hub's first started activity is the system
        // request for POST_NOTIFICATIONS.
        Intent ask = shadowOf(hub).getNextStartedActivity();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        refuse(hub, ask);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The explanation dialog's positive button asks for the permission again, and the idle
        // lets that request start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(hub).getNextStartedActivity();
        assertNotNull(again);

        refuse(hub, again);
        // The second refusal shows no further dialog, yet the refusal count still rises to 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, prefs.getInt("COUNT_POST_NOTIFICATION_DENY", 0));
    }

    private static void refuse(Activity a, Intent request) {
        // A refused runtime request comes back as RESULT_OK with PERMISSION_DENIED in the results
        // array.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
