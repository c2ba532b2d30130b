/*
 * A DialogPreference storing a time of day as "HH:mm". Its static helpers split such text into
 * hour and minute and rebuild it, and onSetInitialValue loads the stored text into the hour and
 * minute fields.
 */
package com.melmemex.bmi;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Locale;

/**
 * A time of day kept as an "HH:mm" string. TimePreferenceDialogFragmentCompat is its dialog.
 */
public class TimePreference extends DialogPreference {

    public int hour = 0;
    public int minute = 0;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leading zeros parse fine: "07:05" gives 7.
     */
    public static int parseHour(String value) {
        return Integer.parseInt(value.split(":")[0]);
    }

    public static int parseMinute(String value) {
        return Integer.parseInt(value.split(":")[1]);
    }

    /**
     * (7, 5) gives "07:05"; Locale.US keeps the digits ASCII for the parse helpers.
     */
    public static String timeToString(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public void persistStringValue(String value) {
        persistString(value);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // Falls back to the XML default when nothing has been persisted yet.
        String time = getPersistedString((String) defaultValue);
        hour = parseHour(time);
        minute = parseMinute(time);
    }
}
