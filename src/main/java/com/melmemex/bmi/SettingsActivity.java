/*
 * Shows a preference fragment built from R.xml.preferences. The fragment schedules or cancels the
 * AlarmReceiver reminder whenever the switch changes, and opens TimePreferenceDialogFragmentCompat
 * for TimePreference entries, for which the library has no dialog of its own.
 */
package com.melmemex.bmi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melmemex.bmi.Notification.AlarmReceiver;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.Notification.NotificationScheduler;
import com.melmemex.bmi.utils.ThemeHelper;

/**
 * The settings screen. Theme and Language take effect on the next screen created, dark mode on the
 * next app start; the reminder switch sets or cancels the daily alarm at once.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocalData localData = new LocalData(this);
        new ThemeHelper(this).setThemes(localData.getTheme());
        localData.setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        this.setTitle(R.string.settings);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            findPreference("reminder_switch_key").setOnPreferenceChangeListener((preference, newValue) -> {
                if ((Boolean) newValue) {
                    LocalData localData = new LocalData(getContext());
                    // The reminder is scheduled for the hour and minute that LocalData holds at
                    // the moment the switch is turned on.
                    NotificationScheduler.setReminder(getContext(), AlarmReceiver.class, localData.get_hour(), localData.get_min());
                } else {
                    NotificationScheduler.cancelReminder(getContext(), AlarmReceiver.class);
                }
                // Returning true lets the switch persist the new value; false would reject the
                // change.
                return true;
            });
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // PreferenceFragmentCompat throws for DialogPreference types it does not know, so
            // TimePreference needs this branch.
            if (preference instanceof TimePreference) {
                DialogFragment dialogFragment = new TimePreferenceDialogFragmentCompat();
                Bundle bundle = new Bundle(1);
                // The key tells the dialog which preference to edit, and the target fragment is
                // where it looks that preference up.
                bundle.putString("key", preference.getKey());
                dialogFragment.setArguments(bundle);
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getParentFragmentManager(), null);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }
}
