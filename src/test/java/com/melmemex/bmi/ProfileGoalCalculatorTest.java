/*
 * Exercises three screens reached from the hub's options menu: the user profile editor, the goal
 * setter and the BMI calculator. Each test opens a hub over the user that LaunchApp.storeUser
 * stores, clicks a menu item, checks the class of the started intent and builds that activity from
 * it. Saving a profile or a goal adds a new user row, so the tests read the last user and expect
 * two rows in all.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The user profile, the goal and the BMI calculator, each opened from the hub's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGoalCalculatorTest {
    private DatabaseHelper db;

    @Before
    public void storeUser() {
        db = LaunchApp.storeUser();
        // Without this grant the hub starts a permission request, and that request would be the
        // next started activity instead of the menu's screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Clicks the hub's menu item and starts the screen it asks for. */
    private <T extends Activity> T open(int menuId, Class<T> type) {
        // A fresh hub is built for each call, so its queue of started activities holds only what
        // this menu click starts.
        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        shadowOf(hub).clickMenuItem(menuId);
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the view has room on the default screen, below the toolbar and above the ad banner. */
    private static boolean shown(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns false when no part of the view is on screen, so a view
        // pushed out of the window fails this check.
        return a.findViewById(id).getGlobalVisibleRect(new Rect());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userProfileShowsFiguresAndSavesEditedAge() {
        UserProfile p = open(R.id.menu_user_profile, UserProfile.class);
        assertTrue(shown(p, R.id.pr_weight_range));
        String current = p.getString(R.string.current_text);
        assertEquals("59.9 - 81.0 kg", text(p, R.id.pr_weight_range));
        assertEquals(current + " 80.0 kg", text(p, R.id.pr_current_weight));
        // 80 kg at 180 cm gives 80 / 1.8² = 80 / 3.24 = 24.69.
        assertEquals(current + " 24.69", text(p, R.id.pr_bmi_value));
        assertEquals("8-19 %", text(p, R.id.pr_fat_range));
        assertEquals(current + " 20.3 %", text(p, R.id.pr_fat_value));
        assertEquals("74.5 kg", text(p, R.id.pr_ideal_weight));
        // The ideal weight minus the current weight is 74.5 - 80 = -5.5 kg.
        assertEquals(p.getString(R.string.should_text) + " -5.5 kg", text(p, R.id.pr_recommend_action));

        ((TextView) p.findViewById(R.id.pr_user_age)).setText("11");
        // An age of 11 gets the below-minimum error, nothing is saved and no screen is started.
        click(p, R.id.pr_button_save);
        assertEquals(p.getString(R.string.er_age_less), ((TextInputLayout) p.findViewById(R.id.pr_layout_user_age)).getError());
        assertEquals(1, db.getUsersCount());
        assertNull(shadowOf(p).getNextStartedActivity());

        ((TextView) p.findViewById(R.id.pr_user_age)).setText("40");
        ((TextView) p.findViewById(R.id.pr_user_height_cm)).setText("175");
        click(p, R.id.pr_button_save);
        List<User> users = db.getAllUsers();
        User saved = users.get(users.size() - 1);
        assertEquals(2, users.size());
        assertEquals(40, saved.getUserAge());
        assertEquals(175, saved.getUserHeight(), 0);
        // Fields that were not edited carry over into the new row, such as the 75 kg goal and its
        // date.
        assertEquals(75, saved.getUserWeightGoal(), 0);
        assertEquals("2030-01-01 00:00", saved.getUserDateGoal());
        assertEquals(ProfileDetail.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // Saving reopens the hub and finishes the profile screen.
        assertTrue(p.isFinishing());
    }

    @Test
    public void setGoalChecksTargetWeightAndSavesGoal() {
        SetGoalActivity g = open(R.id.menu_set_goal, SetGoalActivity.class);
        assertTrue(shown(g, R.id.button_set));
        // The target field starts at the stored goal of 75 kg, shown with one decimal.
        assertEquals("75.0", text(g, R.id.set_target_weight_tx));

        click(g, R.id.set_target_weight_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.set_weight_goal_kg);
        TextInputLayout layout = dialog.findViewById(R.id.set_layout_weight_goal_kg);
        // Each pair is an input and its expected error: empty text, and a weight of 700 kg, which
        // is over the limit. The dialog must stay open after either one.
        String[][] cases = {{"", g.getString(R.string.er_empty)}, {"700", g.getString(R.string.er_weight_kg_over)}};
        for (String[] c : cases) {
            input.setText(c[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], String.valueOf(layout.getError()));
            assertTrue(dialog.isShowing());
        }
        input.setText("70");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // An accepted value is shown as typed, "70", and not reformatted like the initial "75.0".
        assertEquals("70", text(g, R.id.set_target_weight_tx));

        click(g, R.id.set_target_date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June. The field shows day-month-year
        // without padding, and the stored value is year-month-day with 00:00.
        picker.updateDate(2040, 5, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15-6-2040", text(g, R.id.set_target_date_tx));

        click(g, R.id.button_set);
        List<User> users = db.getAllUsers();
        User saved = users.get(users.size() - 1);
        assertEquals(2, users.size());
        assertEquals(70, saved.getUserWeightGoal(), 0);
        assertEquals("2040-06-15 00:00", saved.getUserDateGoal());
        // The height is kept from the stored user while the goal and its date change.
        assertEquals(180, saved.getUserHeight(), 0);
        assertEquals(ProfileDetail.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bmiCalculatorFollowsHeightWeightAndUnit() {
        BmiCalculatorActivity c = open(R.id.menu_bmi_calculator, BmiCalculatorActivity.class);
        assertTrue(shown(c, R.id.bmi_tx));
        click(c, R.id.radioButton_inLb);
        // With nothing typed, switching to in-lb gives a range of zero to zero.
        assertEquals("0.0 - 0.0 lb", text(c, R.id.normal_range_tx));
        click(c, R.id.radioButton_cmKg);
        ((TextView) c.findViewById(R.id.user_height_cm)).setText("180");
        ((TextView) c.findViewById(R.id.user_weight_kg)).setText("81");
        // 81 kg at 1.8 m gives 81 / 3.24 = 25.0, and that value still counts as normal weight.
        assertEquals("25.0", text(c, R.id.bmi_tx));
        assertEquals(c.getString(R.string.ov_normalweight), text(c, R.id.bmi_category));
        assertEquals("59.9 - 81.0 kg", text(c, R.id.normal_range_tx));

        click(c, R.id.radioButton_inLb);
        // Switching units converts the typed values: 180 cm is 70.87 in, shown as 5 ft and 10.9
        // in, and 81 kg is 178.6 lb.
        assertEquals("5", text(c, R.id.user_height_fit));
        assertEquals("10.9", text(c, R.id.user_height_inch));
        assertEquals("178.6", text(c, R.id.user_weight_lb));
        // After the conversion the BMI reads 24.97 instead of 25.0.
        assertEquals("24.97", text(c, R.id.bmi_tx));
        assertEquals("132.3 - 178.8 lb", text(c, R.id.normal_range_tx));

        ((TextView) c.findViewById(R.id.user_weight_lb)).setText("200");
        // Typing a new weight updates the BMI and its category without any further click.
        assertEquals("27.96", text(c, R.id.bmi_tx));
        assertEquals(c.getString(R.string.ov_overweight), text(c, R.id.bmi_category));
    }
}
