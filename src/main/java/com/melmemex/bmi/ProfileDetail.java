/*
 * Builds five tabs whose pages come from TabAdapter in a ViewPager, with one listener each way to
 * keep the pager and the tab strip in step. The options menu opens the profile, goal, calculator
 * and settings screens, exports a PDF of every record and user, clears the app data, or backs the
 * database up into a folder named after the app inside the public Downloads directory. When
 * storage permission has to be requested first, onRequestPermissionsResult runs the backup once
 * the first result is a grant.
 */
package com.melmemex.bmi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmemex.bmi.BackupRestore.LocalBackupRestore;
import com.melmemex.bmi.BackupRestore.Permissions;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ClearApplicationData;
import com.melmemex.bmi.utils.ExportPdf;
import com.melmemex.bmi.utils.TabAdapter;
import com.melmemex.bmi.utils.ThemeHelper;

import java.io.File;

/**
 * The hub: overview, history, chart, body and measure tabs, and an options menu for the screens
 * and commands that no other screen starts.
 */
public class ProfileDetail extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * One helper, opened in onCreate, serves both the PDF export and the backup.
     */
    private DatabaseHelper db;
    public LocalData localData;
    public ThemeHelper themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and language are applied before setContentView so the inflated layout picks them
        // up.
        themeHelper = new ThemeHelper(this);
        localData = new LocalData(this);
        themeHelper.setThemes(localData.getTheme());
        localData.setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        db = new DatabaseHelper(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_overview));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_history));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_chart));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_body));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.navigation_measure));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // TabAdapter gets the tab count, so the five tabs added above set the number of pages.
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed and the
        // others stop at started.
        viewPager.setAdapter(new TabAdapter(this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabLayout.getTabCount()));
        // The tab fragments fill their lists in onCreateView, so each view is made once and kept.
        viewPager.setOffscreenPageLimit(4);
        // Swipes move the selected tab and tab taps move the pager; without both listeners the two
        // would drift apart.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_user_profile:
                startActivity(new Intent(this, UserProfile.class));
                return true;
            case R.id.menu_set_goal:
                startActivity(new Intent(this, SetGoalActivity.class));
                return true;
            case R.id.menu_bmi_calculator:
                startActivity(new Intent(this, BmiCalculatorActivity.class));
                return true;
            case R.id.menu_weight_report:
                // The report is built from all records and all users as read at the moment of the
                // tap.
                new ExportPdf(this, db).exportToPDF(db.getAllRecords(), db.getAllUsers());
                return true;
            case R.id.menu_backup:
                // Without the storage permissions the backup goes on once the request grants them.
                if (Permissions.verifyStoragePermissions(this)) backup();
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_clear_data:
                new ClearApplicationData(this).execute();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, and only the first result is
        // checked.
        if (requestCode == Permissions.REQUEST_CODE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            backup();
        }
    }

    private void backup() {
        // The target ends with a separator, for example Downloads/<app name>/, so the backup code
        // can append a file name directly.
        new LocalBackupRestore(this).performBackup(db, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + getString(R.string.app_name) + File.separator);
    }
}
