/*
 * Supplies the two pages of a measure category screen to a state-saving pager. Position 0 is the
 * history fragment and position 1 the chart fragment, and both get the same category and position
 * id as arguments.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmemex.bmi.MeasureCategoryChartFragment;
import com.melmemex.bmi.MeasureCategoryHistoryFragment;
import com.melmemex.bmi.Model.MeasureCategory;

public class MeasureTabAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private int totalTabs;
    private MeasureCategory category;
    private int positionID;

    public MeasureTabAdapter(Context c, FragmentManager fm, int behavior, int totalTabs, MeasureCategory category,
                             int positionID) {
        super(fm, behavior);
        context = c;
        this.totalTabs = totalTabs;
        this.category = category;
        this.positionID = positionID;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is built on each call, so each fragment holds its own arguments. The
        // category travels as Serializable under CATEGORY and the id under POSITION.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CATEGORY", category);
        bundle.putInt("POSITION", positionID);
        switch (position) {
            case 0:
                MeasureCategoryHistoryFragment historyFragment = new MeasureCategoryHistoryFragment();

                historyFragment.setArguments(bundle);
                return historyFragment;
            case 1:
                MeasureCategoryChartFragment chartFragment = new MeasureCategoryChartFragment();
                chartFragment.setArguments(bundle);
                return chartFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1 build a fragment, so a totalTabs above 2 makes getItem return
        // null for the extra pages.
        return totalTabs;
    }
}
