package com.melmemex.bmi.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melmemex.bmi.BodyFragment;
import com.melmemex.bmi.ChartFragment;
import com.melmemex.bmi.HistoryFragment;
import com.melmemex.bmi.MeasureFragment;
import com.melmemex.bmi.OverviewFragment;

/**
 * Tabs in order: overview, history, chart, body, measure. FragmentPagerAdapter calls getItem only when it does not
 * already hold that position's fragment.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private Context context;
    int totalTabs;

    public TabAdapter(Context c, FragmentManager fm, int behavior, int totalTabs) {
        super(fm, behavior);
        context = c;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return new OverviewFragment();
            case 1:
                return new HistoryFragment();
            case 2:
                return new ChartFragment();
            case 3:
                return new BodyFragment();
            case 4:
                return new MeasureFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // totalTabs must not exceed 5, or getItem returns null for the extra tab.
        return totalTabs;
    }
}
