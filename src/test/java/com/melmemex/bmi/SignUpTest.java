/*
 * Exercises the sign-up screen reached from StartPage. Fields are filled by setting their text,
 * each click is followed by an idle of the main looper, and results are read back from
 * DatabaseHelper and the default shared preferences. A valid sign-up is expected to store one
 * user, one start record and the unit, then open the hub. An invalid one stores none of these.
 * Switching between cm-kg and in-lb converts whatever has been typed, rounding to one decimal at
 * each switch.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputLayout;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Sign-up from StartPage. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validCmKgSignUpStoresUserRecordAndUnitThenOpensProfileDetail() {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        click(start, R.id.button_sign_up);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        click(signUp, R.id.radioButton_female);
        type(signUp, R.id.user_age, "30");
        type(signUp, R.id.user_height_cm, "170");
        type(signUp, R.id.weight_goal_kg, "60");
        type(signUp, R.id.user_weight_kg, "65.5");
        click(signUp, R.id.user_date_goal);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so month 0 is January. The date is shown as "5-1-2030" and stored
        // as "2030-01-05 00:00".
        picker.updateDate(2030, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-1-2030", text(signUp, R.id.user_date_goal));
        click(signUp, R.id.button_save);

        List<User> users = db.getAllUsers();
        assertEquals(1, users.size());
        User u = users.get(0);
        assertEquals("Female", u.getUserSex());
        assertEquals(30, u.getUserAge());
        assertEquals("cm-kg", u.getUserUnit());
        assertEquals(170, u.getUserHeight(), 0);
        assertEquals(65.5, u.getUserWeight(), 0);
        assertEquals(60, u.getUserWeightGoal(), 0);
        assertEquals("2030-01-05 00:00", u.getUserDateGoal());
        List<Record> records = db.getAllRecords();
        assertEquals(1, records.size());
        // The sign-up weight becomes the only record, marked as the start and dated today.
        assertTrue(records.get(0).getRecordIsStart());
        assertEquals(65.5, records.get(0).getRecordWeight(), 0);
        assertEquals("cm-kg", records.get(0).getRecordWeightUnit());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), records.get(0).getRecordDate());
        assertEquals("cm-kg", prefs.getString("Unit", null));
        assertEquals(ProfileDetail.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void emptyAgeShowsErEmptyAndStoresNothing() {
        // This screen is built without StartPage's intent and is expected to open on its own.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.user_height_cm, "180");
        type(signUp, R.id.user_weight_kg, "80");
        type(signUp, R.id.weight_goal_kg, "75");
        // The goal date is typed instead of picked, so only the age is left empty.
        type(signUp, R.id.user_date_goal, "5-1-2030");
        click(signUp, R.id.button_save);

        TextInputLayout ageLayout = signUp.findViewById(R.id.layout_user_age);
        // getError returns a CharSequence, so String.valueOf turns it into a String for the
        // comparison.
        assertEquals(signUp.getString(R.string.er_empty), String.valueOf(ageLayout.getError()));
        assertEquals(0, db.getUsersCount());
        assertEquals(0, db.getRecordsCount());
        // The unit preference is written only by a valid save.
        assertFalse(prefs.contains("Unit"));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void unitSwitchConvertsTypedValuesAndInLbSignUpStoresThem() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.user_age, "30");
        type(signUp, R.id.user_height_cm, "180");
        type(signUp, R.id.user_weight_kg, "80");
        type(signUp, R.id.weight_goal_kg, "75");

        click(signUp, R.id.radioButton_inLb);
        // 180 cm / 2.54 = 70.87 in, which is 5 ft and 10.87 in, shown as 10.9. 80 kg becomes 176.4
        // lb and 75 kg becomes 165.3 lb.
        assertEquals("5", text(signUp, R.id.user_height_fit));
        assertEquals("10.9", text(signUp, R.id.user_height_inch));
        assertEquals("176.4", text(signUp, R.id.user_weight_lb));
        assertEquals("165.3", text(signUp, R.id.weight_goal_lb));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.layout_user_weight_lb).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.layout_user_weight_kg).getVisibility());

        click(signUp, R.id.radioButton_cmKg);
        // Converting back uses the rounded inches, 70.9 in × 2.54 = 180.09, so 180 comes back as
        // 180.1. The weights return to 80.0 and 75.0.
        assertEquals("180.1", text(signUp, R.id.user_height_cm));
        assertEquals("80.0", text(signUp, R.id.user_weight_kg));
        assertEquals("75.0", text(signUp, R.id.weight_goal_kg));

        click(signUp, R.id.radioButton_inLb);
        type(signUp, R.id.user_date_goal, "5-1-2030");
        click(signUp, R.id.button_save);
        User u = db.getAllUsers().get(0);
        assertEquals("in-lb", u.getUserUnit());
        // In in-lb the height is stored in two parts, with the feet in height and the inches in
        // height2.
        assertEquals(5, u.getUserHeight(), 0);
        assertEquals(10.9, u.getUserHeight2(), 0);
        assertEquals(176.4, u.getUserWeight(), 0);
        assertEquals(165.3, u.getUserWeightGoal(), 0);
        // The start record carries the unit the user signed up with.
        assertEquals("in-lb", db.getLastRecord().getRecordWeightUnit());
        assertEquals("in-lb", prefs.getString("Unit", null));
    }
}
