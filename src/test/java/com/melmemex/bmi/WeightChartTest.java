/*
 * Drives the chart tab of ProfileDetail under Robolectric and checks what it draws and prints.
 * Before each test a cm-kg unit setting and a user are stored. Each test then adds weight records
 * dated relative to today, so the ranges hold on any run date, and only afterwards calls
 * openChartTab, which starts the activity and keeps the ChartFragment's root view in tab. The
 * helpers text, chartWeights and showTab all read hub or tab, so they work only after
 * openChartTab.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The Chart tab of ProfileDetail (ChartFragment). */
@RunWith(RobolectricTestRunner.class)
public class WeightChartTest {
    private DatabaseHelper db;
    private FragmentActivity hub;
    /**
     * Root view of the ChartFragment; it stays null if openChartTab finds no such fragment, and
     * every lookup below goes through it.
     */
    private View tab;

    @Before
    public void storeUser() {
        // Granting on the shadow application makes permission checks for POST_NOTIFICATIONS
        // succeed without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // commit() writes at once rather than in the background, so the activity built later
        // already reads this unit.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Unit", "cm-kg").commit();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addUser(new User("Male", 30, "cm-kg", 180, 0, 80, 75, "2030-01-01 00:00", "2026-01-01 08:00"));
    }

    @Test
    public void twoWeeksChartChangeTilesAndShare() throws Exception {
        // Days 20, 10, 5, 1 and 0 back from today; the 2W range takes the last four, so the 80 kg
        // record counts only in the monthly and yearly changes.
        db.addRecord(new Record(true, 80, "cm-kg", daysAgo(20), "08:00"));
        db.addRecord(new Record(false, 79, "cm-kg", daysAgo(10), "08:00"));
        db.addRecord(new Record(false, 78.6, "cm-kg", daysAgo(5), "08:00"));
        db.addRecord(new Record(false, 78, "cm-kg", daysAgo(1), "08:00"));
        db.addRecord(new Record(false, 77.5, "cm-kg", daysAgo(0), "08:00"));
        openChartTab();

        // 2W: the four records of the last two weeks, oldest first
        assertEquals("[79.0, 78.6, 78.0, 77.5]", chartWeights().toString());
        // last minus first over 2 days, 1 week, 1 month, 1 year
        assertEquals("-0.5 kg", text(R.id.c_daily_change));
        // The two-day change runs 78.0 to 77.5 = -0.5; seven days reach the 78.6 of day 5, so 77.5
        // - 78.6 = -1.1.
        assertEquals("-1.1 kg", text(R.id.c_weekly_change));
        // A month reaches the 80 kg record of day 20: 77.5 - 80 = -2.5; a year finds nothing
        // older, so both read the same.
        assertEquals("-2.5 kg", text(R.id.c_monthly_change));
        assertEquals("-2.5 kg", text(R.id.c_yearly_change));

        // FileProvider keeps its roots in a static cache, and each Robolectric test has its own files dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        tab.findViewById(R.id.share_chart_photo).performClick();
        // getNextStartedActivity removes and returns the earliest intent started, so this relies
        // on setup having started none.
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The app that receives the send intent may read its content URI only if this grant flag
        // is set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melmemex.bmi.fileprovider", uri.getAuthority());
        // Maps the content URI back to a file by its last path segment under the external files
        // dir, so this holds only while the provider path names the file directly.
        File png = new File(hub.getExternalFilesDir(null), uri.getLastPathSegment());
        assertTrue(png.getName().matches("PERFECT_BMI_CHART_\\d{14}\\.png"));
        // The header band is the logo (0.04 of the drawable) plus 2 * 20 px; the card is drawn below it.
        int logo = BitmapFactory.decodeFile(png.getPath()).getHeight() - tab.findViewById(R.id.card_view).getHeight() - 40;
        // Title (42 px, baseline 20 + logo / 2 - 15 / 2) starts below the top edge; the subtitle's
        // descent (about 42 / 4 px under baseline 20 + logo / 2 + 42 + 15 / 2) ends above the card.
        assertTrue(20 + logo / 2 - 7 - 42 >= 0);
        // With integer division, say logo = 100: the title top is 20 + 50 - 7 - 42 = 21 >= 0 and
        // the subtitle bottom is 20 + 50 + 42 + 7 + 10 = 129 <= 141.
        assertTrue(20 + logo / 2 + 42 + 7 + 42 / 4 <= 41 + logo);
    }

    @Test
    public void periodWithoutRecordsShowsNoData() throws Exception {
        // Both records are outside the two-week range checked on opening and older than the month
        // behind the monthly change, which therefore reads "-".
        db.addRecord(new Record(true, 80, "cm-kg", daysAgo(60), "08:00"));
        db.addRecord(new Record(false, 79, "cm-kg", daysAgo(40), "08:00"));
        openChartTab();
        View chart = tab.findViewById(R.id.chart), noData = tab.findViewById(R.id.chart_nodata);
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("-", text(R.id.c_monthly_change));

        tab.findViewById(R.id.radio2).performClick();
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("[80.0, 79.0]", chartWeights().toString());

        // radio1's range still misses both records, so the chart hides again; each range switch
        // redraws without the tab being reopened.
        tab.findViewById(R.id.radio1).performClick();
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());

        // Back on the tab, the checked range is drawn again: 6M, not 2W.
        tab.findViewById(R.id.radio2).performClick();
        // Page 2 stays next to page 1, so ViewPager keeps this fragment's view and the chart and
        // noData references fetched above are still the ones on screen.
        showTab(1);
        showTab(2);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals("[80.0, 79.0]", chartWeights().toString());

        // A record added while the tab is away shows in the 2W chart on return.
        tab.findViewById(R.id.radio0).performClick();
        showTab(1);
        // The record is added only after leaving the tab, so the [78.0] below shows the data is
        // read again on return, not kept from the first load.
        db.addRecord(new Record(false, 78, "cm-kg", daysAgo(0), "08:00"));
        showTab(2);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("[78.0]", chartWeights().toString());
    }

    /**
     * Switches the ViewPager page and drains the main looper so the fragment callbacks have run
     * before the caller asserts.
     */
    private void showTab(int position) {
        ((ViewPager) hub.findViewById(R.id.viewPager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle runs work
     * those steps posted. If several ChartFragments were attached, the last one listed wins.
     */
    private void openChartTab() {
        hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment) tab = f.getView();
        }
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** The chart stand-in keeps the data it is given in a private field and has no getter. */
    private List<Float> chartWeights() throws Exception {
        // getDeclaredField looks only at CombinedChart itself. Only the first line data set is
        // read, in stored order, and a chart whose setData was never called gives a null here and
        // a NullPointerException below.
        Field data = CombinedChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<Float> weights = new ArrayList<>();
        for (Entry e : ((CombinedData) data.get(tab.findViewById(R.id.chart))).getLineData().getDataSets().get(0).getValues()) {
            weights.add(e.getY());
        }
        return weights;
    }

    /**
     * Uses the default time zone for today; Calendar.add rolls over month and year ends, 0 gives
     * today, and the format drops the time of day.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
