/*
 * Works the History tab of ProfileDetail through its UI under Robolectric. The fab opens an add
 * dialog and a tap on a row opens that record's edit dialog, whose date, time and weight pickers,
 * note field and buttons are driven as a user would drive them. Results are checked in the
 * database, where DatabaseHelper finds records by date and time, and in the rows the RecyclerView
 * binds. LaunchApp.storeUser runs before each test and, as the counts and lookups show, leaves a
 * start record at 2026-01-01 08:00 of 80 kg in cm-kg. openHistoryTab must run before tap or
 * rowWeight, which use list, and the helpers drain the main looper so posted dialogs and callbacks
 * exist before the next step.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The History tab of ProfileDetail (HistoryFragment). */
@RunWith(RobolectricTestRunner.class)
public class WeightHistoryTest {
    private DatabaseHelper db;
    /**
     * The History fragment's RecyclerView, set by openHistoryTab; its adapter can hold ad rows
     * among the records, so adapter positions and record indexes can differ.
     */
    private RecyclerView list;

    @Before
    public void storeUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        db = LaunchApp.storeUser();
    }

    @Test
    public void addEditAndDeleteRecords() {
        // With the stored start record this makes two; the add below brings the count to three.
        db.addRecord(new Record(false, 79, "cm-kg", "2026-01-05", "08:00"));
        View tab = openHistoryTab();

        // add: 2026-01-10 07:30, the pickers start at the newest weight (79.0) and move to 79.5
        tab.findViewById(R.id.fab).performClick();
        AlertDialog dialog = latestDialog();
        // DatePicker months are zero-based, so 0 is January: the 10th at 07:30.
        pickDateTime(dialog, 2026, 0, 10, 7, 30);
        pick(dialog, R.id.number_picker_weight2, 5);
        ((EditText) dialog.findViewById(R.id.add_note)).setText("after run");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Record added = db.getDuplicateRecord("2026-01-10", "07:30");
        assertEquals(3, db.getRecordsCount());
        assertEquals(79.5, added.getRecordWeight(), 0.001);
        assertEquals("after run", added.getRecordNote());
        // Three records give three rows, so no ad row is added here, unlike the seven rows for six
        // records below.
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are newest first, so position 0 is the record just added.
        assertEquals("79.5", rowWeight(0));

        // edit the newest row: weight 78.5 and a new note
        tap(0);
        dialog = latestDialog();
        // Only the whole-kg picker changes; the tenths picker keeps 5 from the stored 79.5, giving
        // 78.5.
        pick(dialog, R.id.number_picker_weight, 78);
        ((EditText) dialog.findViewById(R.id.add_note)).setText("edited");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Same date-and-time key and the count stays 3: editing rewrites the record in place
        // instead of adding one.
        Record edited = db.getDuplicateRecord("2026-01-10", "07:30");
        assertEquals(3, db.getRecordsCount());
        assertEquals(78.5, edited.getRecordWeight(), 0.001);
        assertEquals("edited", edited.getRecordNote());
        assertEquals("78.5", rowWeight(0));

        // delete it
        tap(0);
        // The neutral button of the edit dialog deletes the record.
        press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, db.getRecordsCount());
        assertEquals(0, db.getDuplicateRecordCount("2026-01-10", "07:30"));
        assertEquals(2, list.getAdapter().getItemCount());
        // The 79 kg record of the 5th is now the newest row.
        assertEquals("79.0", rowWeight(0));
    }

    @Test
    public void startFlagAndSameTimeChangeTheRightRecordsPastAnAdRow() {
        // The unit setting was changed to in-lb after sign-up; the records stay in kg.
        View tab = openHistoryTabWithSixRecords("in-lb");
        // six records, newest first, the start record last (index 5), and an ad row at position 5
        assertEquals(7, list.getAdapter().getItemCount());

        // mark the newest record as the start record
        tap(0);
        // Row 0 is the record of the 6th. Adapter positions 0 to 4 run from the 6th down to the
        // 2nd, 5 is the ad row and 6 the start record of the 1st, which the save must still find
        // and clear.
        AlertDialog dialog = latestDialog();
        ((SwitchCompat) dialog.findViewById(R.id.switch_start_date)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The old start record loses its flag but keeps 80 kg and its cm-kg unit, so saving under
        // the in-lb setting does not convert a record it is not editing.
        Record oldStart = db.getDuplicateRecord("2026-01-01", "08:00");
        assertFalse(oldStart.getRecordIsStart());
        assertEquals(80, oldStart.getRecordWeight(), 0.001);
        assertEquals("cm-kg", oldStart.getRecordWeightUnit());
        assertTrue(db.getDuplicateRecord("2026-01-06", "08:00").getRecordIsStart());
        // The record beside the ad row stays as it was: 79.5 kg in cm-kg.
        Record next = db.getDuplicateRecord("2026-01-02", "08:00");
        assertEquals(79.5, next.getRecordWeight(), 0.001);
        assertEquals("cm-kg", next.getRecordWeightUnit());

        // a new record at the old start record's date and time updates that record
        tab.findViewById(R.id.fab).performClick();
        dialog = latestDialog();
        pickDateTime(dialog, 2026, 0, 1, 8, 0);
        ((EditText) dialog.findViewById(R.id.add_note)).setText("same time");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Six records and a single one at that key: saving onto an existing date and time updates
        // that record.
        assertEquals(6, db.getRecordsCount());
        assertEquals(1, db.getDuplicateRecordCount("2026-01-01", "08:00"));
        assertEquals("same time", db.getDuplicateRecord("2026-01-01", "08:00").getRecordNote());
        assertEquals(1, db.getDuplicateRecordCount("2026-01-02", "08:00"));
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void newStartRecordClearsTheOldOnePastAnAdRow() {
        View tab = openHistoryTabWithSixRecords("cm-kg");
        // the start record is at list index 5, where the adapter shows an ad row
        tab.findViewById(R.id.fab).performClick();
        AlertDialog dialog = latestDialog();
        // The 7th is newer than all six records.
        pickDateTime(dialog, 2026, 0, 7, 8, 0);
        ((SwitchCompat) dialog.findViewById(R.id.switch_start_date)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The new record holds the flag and the 1st has lost it; the two weight checks show that
        // neither the 1st nor its neighbour on the 2nd was rewritten.
        assertTrue(db.getDuplicateRecord("2026-01-07", "08:00").getRecordIsStart());
        assertFalse(db.getDuplicateRecord("2026-01-01", "08:00").getRecordIsStart());
        assertEquals(80, db.getDuplicateRecord("2026-01-01", "08:00").getRecordWeight(), 0.001);
        assertEquals(79.5, db.getDuplicateRecord("2026-01-02", "08:00").getRecordWeight(), 0.001);
    }

    @Test
    public void pickersStartAtTheWeightRoundedToTenths() {
        db.addRecord(new Record(false, 70.25, "cm-kg", "2026-01-05", "08:00"));
        openHistoryTab();
        tap(0);
        AlertDialog dialog = latestDialog();
        // The pickers split the rounded weight into whole kg and tenths: 70.25 became 70.3, so the
        // tie went up, not to the even 70.2.
        assertEquals(70, ((NumberPicker) dialog.findViewById(R.id.number_picker_weight)).getValue());
        assertEquals(3, ((NumberPicker) dialog.findViewById(R.id.number_picker_weight2)).getValue());
        // Saving with untouched pickers writes their value, so the stored 70.25 becomes 70.3.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(70.3, db.getDuplicateRecord("2026-01-05", "08:00").getRecordWeight(), 0.001);
    }

    /** Five daily kg records after the start record, which then sits at list index 5. */
    private View openHistoryTabWithSixRecords(String unitSetting) {
        // commit() writes before the activity is built and reads the setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Unit", unitSetting).commit();
        // Weights fall by 0.5 a day: day 2 gives 80 - 1 * 0.5 = 79.5 and day 6 gives 77.5. Because
        // the date is "2026-01-0" + day, this only works for single-digit days.
        for (int day = 2; day <= 6; day++) {
            db.addRecord(new Record(false, 80 - (day - 1) * 0.5, "cm-kg", "2026-01-0" + day, "08:00"));
        }
        return openHistoryTab();
    }

    /**
     * Returns the RecyclerView's parent as the tab root; callers look up the fab there, so the fab
     * must share that parent.
     */
    private View openHistoryTab() {
        FragmentActivity hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) list = f.getView().findViewById(R.id.recycler_view);
        }
        return (View) list.getParent();
    }

    /**
     * Sends a real down/up pair so the row's touch handling fires. The point is the row's centre
     * in the RecyclerView's frame, since getLeft and getTop are relative to it, and 50 ms stays
     * short of a long press. A position that is not laid out gives a null holder and a
     * NullPointerException.
     */
    private void tap(int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the looper so the dialog the tap opens is already shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowWeight(int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.record_weight)).getText().toString();
    }

    /**
     * Idles before reading, so a dialog shown from posted work is the one returned.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * getButton works only on a dialog already shown; the idle then runs what the click posted.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a user's scroll of a weight picker does: a new value, reported to the listener. */
    private static void pick(AlertDialog dialog, int picker, int value) {
        NumberPicker np = dialog.findViewById(picker);
        int old = np.getValue();
        np.setValue(value);
        // NumberPicker.setValue does not notify the change listener, so it is called by hand with
        // the old and new values; a picker with no listener throws here.
        shadowOf(np).getOnValueChangeListener().onValueChange(np, old, value);
    }

    /**
     * Date first, then time, each through its own dialog opened from its layout row. Each positive
     * click passes the chosen value to that dialog's set-listener, and the final idle lets the add
     * or edit dialog take it in.
     */
    private static void pickDateTime(AlertDialog dialog, int year, int month, int day, int hour, int minute) {
        dialog.findViewById(R.id.date_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(year, month, day);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.time_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(hour, minute);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
