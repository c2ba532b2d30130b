/*
 * Wraps the app's default SharedPreferences. The constructor reads language, theme, reminder time,
 * dark mode, pro flag and unit once into fields. The getters return those cached values, while the
 * setters write single keys and commit synchronously. Every caller (AlarmReceiver, AdsManager,
 * BodyAdapter) builds its own instance, so each holds its own snapshot from the moment it was
 * made. get_hour and get_min feed the reminder time to NotificationScheduler, and setLanguage
 * turns the stored English language name into a locale applied to the context's resources.
 */
package com.melmemex.bmi.Notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.preference.PreferenceManager;

import com.melmemex.bmi.TimePreference;

import java.util.Locale;

public class LocalData {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String language;
    private String theme;
    private String unit;
    private String time;
    private Boolean isDarkMode;
    private Boolean isProUpgrade;
    private static final String APP_SHARED_PREFS = "RemindMePref";
    private static final String reminderStatus = "reminder_switch_key";
    private static final String hour = "hour";
    private static final String min = "min";
    private static final String pro_upgrade = "pro_upgrade";


    /**
     * A later change to these preferences, even one made through this object's own setters, does
     * not reach getTheme, getUnit, getDarkMode, getProUpgrade, get_hour or get_min until a new
     * LocalData is built.
     */
    public LocalData(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefsEditor = prefs.edit();
        this.context = context;

        // The default is the system language's English name, the form setLanguage matches.
        this.language = prefs.getString("Language", Locale.getDefault().getDisplayLanguage(Locale.ENGLISH));
        this.theme = prefs.getString("Theme", "blue");
        // The reminder time is kept as one text value, and get_hour and get_min derive both
        // numbers from it through TimePreference.
        this.time = prefs.getString("Time", "20:00");
        this.isDarkMode = prefs.getBoolean("dark_mode_key", false);
        this.isProUpgrade = prefs.getBoolean(pro_upgrade, false);
        this.unit = prefs.getString("Unit", "cm-kg");
    }

    /**
     * Matches the stored name by substring in a fixed order, so the first listed language it
     * contains wins. For example, "Chinese (Traditional)" gives zh-TW, and a name matching none,
     * such as "English", falls to en-EN.
     */
    public void setLanguage(){
        if(language.contains("Vietnamese")){
            setLocale("vi", "VN");
        }else if(language.contains("Chinese")){
            setLocale("zh", "TW");
        }else if(language.contains("Arabic")){
            setLocale("ar", "SA");
        }else if(language.contains("Danish")){
            setLocale("da", "DK");
        }else if(language.contains("German")){
            setLocale("de", "DE");
        }else if(language.contains("Spanish")){
            setLocale("es", "ES");
        }else if(language.contains("Finnish")){
            setLocale("fi", "FI");
        }else if(language.contains("French")){
            setLocale("fr", "FR");
        }else if(language.contains("Hindi")){
            setLocale("hi", "IN");
        }else if(language.contains("Italian")){
            setLocale("it", "IT");
        }else if(language.contains("Japanese")){
            setLocale("ja", "JP");
        }else if(language.contains("Korean")){
            setLocale("ko", "KR");
        }else if(language.contains("Dutch")){
            setLocale("nl", "NL");
        }else if(language.contains("Norwegian")){
            setLocale("no", "NO");
        }else if(language.contains("Portuguese")){
            setLocale("pt", "PT");
        }else if(language.contains("Russian")){
            setLocale("ru", "RU");
        }else if(language.contains("Swedish")){
            setLocale("sv", "SE");
        } else if(language.contains("Thai")) {
            setLocale("th", "TH");
        } else{
            setLocale("en", "EN");
        }
    }

    /**
     * The reminder counts as on while the switch key has never been written.
     */
    public boolean getReminderStatus() {
        return prefs.getBoolean(reminderStatus, true);
    }

    /**
     * commit writes synchronously, so the value is on disk before this returns.
     */
    public void setReminderStatus(boolean isOn) {
        prefsEditor.putBoolean(reminderStatus, isOn);
        prefsEditor.commit();
    }

    /**
     * Reads the hour from the time text cached at construction, not from the key that set_hour
     * writes.
     */
    public int get_hour() {
        return TimePreference.parseHour(time);
    }

    public void set_hour(int hourValue) {
        prefsEditor.putInt(hour, hourValue);
        prefsEditor.commit();
    }

    public void setProUpgrade(Boolean isProUpgrade) {
        prefsEditor.putBoolean(pro_upgrade, isProUpgrade);
        prefsEditor.commit();
    }

    public int get_min() {
        return TimePreference.parseMinute(time);
    }

    public void set_min(int minValue) {
        prefsEditor.putInt(min, minValue);
        prefsEditor.commit();
    }

    /**
     * Clears every key in the default preference file, not only the ones this class names.
     */
    public void reset() {
        prefsEditor.clear();
        prefsEditor.commit();
    }

    /**
     * Changes the configuration of the resources belonging to the context given at construction,
     * so strings loaded through it afterwards use the new locale.
     */
    public void setLocale(String currentLangage, String country) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = new Locale(currentLangage, country);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Only persists the value: this instance's unit field keeps its old value, so getUnit still
     * returns the previous unit.
     */
    public void setUnit(String unit){
        prefsEditor.putString("Unit", unit);
        prefsEditor.commit();
    }

    public Boolean getDarkMode(){
        return this.isDarkMode;
    }

    public Boolean getProUpgrade(){ return this.isProUpgrade; }

    public String getTheme() {
        return this.theme;
    }

    /**
     * The default is "cm-kg"; BodyAdapter treats any other value as pounds and inches.
     */
    public String getUnit() {
        return this.unit;
    }
}
