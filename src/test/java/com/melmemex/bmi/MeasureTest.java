/*
 * Drives the measure screens end to end under Robolectric: the category list on the hub's measure
 * tab, the per-category detail activity it starts for a result, and that activity's history list,
 * add, edit and delete dialogs and chart tab. Each test stores Measure rows directly through
 * DatabaseHelper, checks the screens against them, and after dialog clicks checks the database
 * against the screens. Timing rests on the private helpers: idle advances the main looper, tap
 * fakes a finger on a visible row and dialog fetches the latest dialog. Each step must idle before
 * it reads what the step before it drew.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Measure;
import com.melmemex.bmi.Model.MeasureCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    private static void idle() {
        // A second passes, so frames lay out changed lists and two taps are not a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger tap on a visible row, the way RecyclerTouchListener reads it. */
    private static void tap(RecyclerView list, int row) {
        // Only rows that are already laid out have a child view, so row must be a visible
        // position, and the events land at its centre.
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 20 ms later at the same point reads as a single tap, and the idle
        // after it keeps the next tap from joining it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static AlertDialog dialog() {
        // This casts whatever dialog was shown last, so callers must have just opened an
        // AlertDialog; a date picker here would fail the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void measureTabAddEditDeleteChartShare() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the notification permission up front keeps the hub from starting its permission
        // request, so the next started activity is the measure screen.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        DatabaseHelper db = LaunchApp.storeUser();

        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Page 4 of the hub's pager is the measure tab, and idling lets it lay out its twelve
        // category rows.
        idle();
        RecyclerView categories = hub.findViewById(R.id.measure_category_recyclerView);
        assertEquals(12, categories.getAdapter().getItemCount());
        // Two earlier waist measures (stored after the list was drawn: only the result redraws it).
        db.addMeasure(new Measure(57.0, "cm-kg", "", "2020-01-01", "08:00:00", 3, "2020-01-01 08:00:00"));
        // The arguments are amount, unit, note, date, time, category id and date-time, and
        // category 3 is the one the third row opens.
        db.addMeasure(new Measure(58.0, "cm-kg", "", "2020-01-02", "08:00:00", 3, "2020-01-02 08:00:00"));
        // Row 2 is the third category. The hub starts the detail for a result, which is handed
        // back by hand near the end.
        tap(categories, 2);
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        Activity detail = Robolectric.buildActivity(MeasureCategoryDetailActivity.class, started.intent).setup().get();
        assertEquals("Waist", detail.getTitle().toString());
        // Both waist measures date from 2020, outside the default chart period, so the no-data
        // view shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chart_nodata).getVisibility());

        // Add: the dialog starts at the newest measure, saved today with seconds.
        detail.findViewById(R.id.fab).performClick();
        idle();
        // Accepting the dialog as it opens stores 58.0, the newest waist amount, as a third row.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RecyclerView history = detail.findViewById(R.id.recycler_view);
        assertEquals(3, history.getAdapter().getItemCount());
        // getAllMeasures returns the newest first, so index 0 is the row just added.
        Measure added = db.getAllMeasures(3).get(0);
        assertEquals(58.0, added.getMeasureAmount(), 0);
        assertTrue(added.getMeasureTime(), added.getMeasureTime().matches("\\d\\d:\\d\\d:\\d\\d"));

        // Edit the new measure's note; its time keeps the HH:mm:ss form.
        tap(history, 0);
        ((EditText) dialog().findViewById(R.id.add_note)).setText("after run");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Measure edited = db.getAllMeasures(3).get(0);
        assertEquals("after run", edited.getMeasureNote());
        // The first six characters are the hours, a colon, the minutes and a colon. The seconds
        // may change on save, and the length of 8 shows they are still there.
        assertEquals(added.getMeasureTime().substring(0, 6), edited.getMeasureTime().substring(0, 6));
        assertEquals(8, edited.getMeasureTime().length());

        // Delete the 58.0 of 2020-01-02.
        tap(history, 1);
        // History is newest first, so row 1 is the 58.0 of 2020-01-02 and not the 57.0. The
        // neutral button deletes it, while the positive button saves.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        List<Measure> left = db.getAllMeasures(3);
        assertEquals(2, left.size());
        // What is left, newest first, is today's 58.0 at index 0 and then the 57.0 of 2020-01-01.
        assertEquals("2020-01-01", left.get(1).getMeasureDate());

        // Chart tab: today's measure falls in 2W, so the chart shows instead of chart_nodata.
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chart).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.chart_nodata).getVisibility());
        // FileProvider keeps its roots in a static cache, and each Robolectric test has its own files dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Sharing writes the chart image and hands it out as a content URI. The checks unwrap the
        // chooser to the ACTION_SEND inside it and read the URI's authority.
        detail.findViewById(R.id.share_chart_photo).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.melmemex.bmi.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Back on the list, the result redraws the waist row: latest value and change.
        detail.onBackPressed();
        // The two activities were built separately, so the detail's result code and intent are
        // passed to the hub by hand, matched by the intent the hub started.
        shadowOf(hub).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        // Category labels carry their position counted from 1, so row 0 reads "1. Neck".
        assertEquals("1. Neck", ((TextView) categories.getChildAt(0).findViewById(R.id.category_button)).getText().toString());
        View row = categories.getChildAt(2);
        assertEquals("58.0cm", ((TextView) row.findViewById(R.id.measure_amount)).getText().toString());
        // The latest waist amount is now today's 58.0, and the change is measured from the 57.0
        // before it: 58.0 - 57.0 = +1.0.
        assertEquals("+1.0cm", ((TextView) row.findViewById(R.id.amount_change)).getText().toString());
    }

    @Test
    public void sixMonthsAndAllPeriods() {
        Application app = RuntimeEnvironment.getApplication();
        // A single neck measure (category 1) from 2020, older than six months at any current date.
        new DatabaseHelper(app).addMeasure(new Measure(38.0, "cm-kg", "", "2020-01-01", "08:00:00", 1, "2020-01-01 08:00:00"));
        // The detail is opened directly with the category and its list position as extras, without
        // going through the hub.
        Intent open = new Intent(app, MeasureCategoryDetailActivity.class)
                .putExtra("CATEGORY", new MeasureCategory(1, "Neck")).putExtra("POSITION", 0);
        Activity detail = Robolectric.buildActivity(MeasureCategoryDetailActivity.class, open).setup().get();
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the detail's pager is the chart tab.
        idle();
        // As the checks below show, radio2 picks the six-month period and radio4 picks all time.
        View noData = detail.findViewById(R.id.chart_nodata);
        // A measure older than six months: 6M has nothing to draw, All draws it.
        detail.findViewById(R.id.radio2).performClick();
        idle();
        assertEquals(View.VISIBLE, noData.getVisibility());
        detail.findViewById(R.id.radio4).performClick();
        idle();
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chart).getVisibility());
    }

    @Test
    public void chartLeavesOutOtherCategoriesAtTheSameTime() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Unit", "cm-kg").commit();
        DatabaseHelper db = new DatabaseHelper(app);
        String today = DatabaseHelper.getCurrentDate();
        db.addMeasure(new Measure(38.0, "cm-kg", "", today, "08:00:00", 1, today + " 08:00:00"));
        // This measure has the same date and time as the neck measure, and only its category, 3,
        // tells the two apart.
        db.addMeasure(new Measure(80.0, "cm-kg", "", today, "08:00:00", 3, today + " 08:00:00"));
        Intent open = new Intent(app, MeasureCategoryDetailActivity.class)
                .putExtra("CATEGORY", new MeasureCategory(1, "Neck")).putExtra("POSITION", 0);
        Activity detail = Robolectric.buildActivity(MeasureCategoryDetailActivity.class, open).setup().get();
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // The waist measure taken at the same moment is neither drawn nor counted for the neck.
        assertEquals("[38.0]", chartAmounts(detail));
        // With a single neck measure there is no earlier value to compare against, so the daily
        // change shows a dash.
        assertEquals("-", ((TextView) detail.findViewById(R.id.c_daily_change)).getText().toString());
        detail.findViewById(R.id.radio4).performClick();
        idle();
        // The all-time period must leave out the waist measure too, not only the default period.
        assertEquals("[38.0]", chartAmounts(detail));
    }

    /** The amounts drawn; the chart stand-in keeps its data in a private field. */
    private static String chartAmounts(Activity detail) {
        // The chart's private data field is read by reflection, because it holds the CombinedData
        // last set on the chart.
        CombinedData data = ReflectionHelpers.getField(detail.findViewById(R.id.chart), "data");
        List<Float> amounts = new ArrayList<>();
        // Only the first line data set is read. Its Y values are the amounts, printed as a list
        // such as "[38.0]".
        for (Entry e : data.getLineData().getDataSets().get(0).getValues()) {
            amounts.add(e.getY());
        }
        return amounts.toString();
    }
}
