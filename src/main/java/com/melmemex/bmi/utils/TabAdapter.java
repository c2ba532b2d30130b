package com.melmemex.bmi.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melmemex.bmi.ChartFragment;
import com.melmemex.bmi.HistoryFragment;

/**
 * Tab 0 is history and tab 1 is chart. FragmentPagerAdapter calls getItem only when it does not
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
                HistoryFragment historyFragment = new HistoryFragment();
                return historyFragment;
            case 1:
                ChartFragment chartFragment = new ChartFragment();
                return chartFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // totalTabs must not exceed 2, or getItem returns null for the extra tab.
        return totalTabs;
    }
}
