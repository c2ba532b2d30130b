package com.melmemex.bmi;

import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.melmemex.bmi.Notification.AlarmReceiver;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.Notification.NotificationScheduler;

/**
 * Dialog for a TimePreference that shows a 24-hour TimePicker. Confirming it stores the time and
 * reschedules the reminder while the reminder switch is on.
 */
public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat
        implements DialogPreference.TargetFragment {

    TimePicker timePicker = null;
    LocalData localData;

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        localData = new LocalData(getContext());
        return (timePicker);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        timePicker.setIs24HourView(true);

        TimePreference pref = (TimePreference) getPreference();

        // The picker opens at the hour and minute currently held by the preference.
        timePicker.setCurrentHour(pref.hour);
        timePicker.setCurrentMinute(pref.minute);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference pref = (TimePreference) getPreference();

            pref.hour = timePicker.getCurrentHour();
            pref.minute = timePicker.getCurrentMinute();

            String time = TimePreference.timeToString(pref.hour, pref.minute);

            // The string is persisted only if the change listener accepts it. The preference's
            // hour and minute are already updated above, and the reminder is rescheduled either
            // way while it is switched on.
            if (pref.callChangeListener(time)) {
                pref.persistStringValue(time);
            }

            // schedule the reminder at the new time
            if (localData.getReminderStatus())
                NotificationScheduler.setReminder(getContext(), AlarmReceiver.class, pref.hour, pref.minute);
        }
    }

    /**
     * Any key resolves to this dialog's own preference.
     */
    @Override
    public Preference findPreference(CharSequence key) {
        return getPreference();
    }

}
