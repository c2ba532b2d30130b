/*
 * Shows the measurements of one category in two swipeable tabs, history and chart, under an action
 * bar with an up button. Theme and language are applied before the layout is inflated. The
 * category and list position come from the launching intent and go to the pager adapter, which
 * builds the pages. A pager listener and a tab listener keep the selected tab and the visible page
 * in step in both directions.
 */
package com.melmemex.bmi;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmemex.bmi.Model.MeasureCategory;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.MeasureTabAdapter;
import com.melmemex.bmi.utils.ThemeHelper;

public class MeasureCategoryDetailActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    private ActionBar toolbar;
    private MeasureCategory category;
    private static FragmentManager fragmentManager;
    public LocalData localData;
    public ThemeHelper themeHelper;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeHelper=new ThemeHelper(this);
        localData=new LocalData(this);
        // The theme has to be set before setContentView so the inflated views pick it up.
        themeHelper.setThemes(localData.getTheme());
        localData.setLanguage();
        setContentView(R.layout.activity_measure_category_detail);
        // The "CATEGORY" extra is required: if it is missing, category is null and setTitle below
        // throws. "POSITION" falls back to 0.
        category = (MeasureCategory) getIntent().getSerializableExtra("CATEGORY");
        position=getIntent().getIntExtra("POSITION",0);

        setTitle(category.getCategoryName());
        toolbar = getSupportActionBar();
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeButtonEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_history));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_chart));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state. The page count comes from the two tabs added above.
        final MeasureTabAdapter adapter = new MeasureTabAdapter(this, getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabLayout.getTabCount(),category,position);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Taps on a tab move the pager. Swipes are sent back to the tabs by the listener
                // added above.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed()
    {
        // finish() after super keeps the activity closing even when the back-press handling would
        // not close it.
        super.onBackPressed();
        finish();
    }
}
