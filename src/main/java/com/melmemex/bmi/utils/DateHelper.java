package com.melmemex.bmi.utils;

import android.content.Context;

import com.melmemex.bmi.Data.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time text for the dialogs, lists, charts and the PDF report. Stored dates are
 * "yyyy-MM-dd" and stored times "HH:mm" or "HH:mm:ss"; dialogs show dates as "d-M-yyyy" (zero
 * padded or not) and times as "H:m". Month and weekday names follow the default locale.
 */
public class DateHelper {

    public DateHelper() {
    }

    /**
     * The context is not needed; callers that have one pass it.
     */
    public DateHelper(Context context) {
    }

    // ===== parts of a shown date "d-M-yyyy", for DatePickerDialog =====

    public int getYearFormat(String date) {
        return Integer.parseInt(date.split("-")[2]);
    }

    /**
     * 0-based, as DatePickerDialog takes it: "5-3-2021" gives 2.
     */
    public int getMonthFormat(String date) {
        return Integer.parseInt(date.split("-")[1]) - 1;
    }

    public int getDayFormat(String date) {
        return Integer.parseInt(date.split("-")[0]);
    }

    // ===== parts of a shown time "H:m", for TimePickerDialog =====

    /**
     * 0 to 23: "9:05" gives 9.
     */
    public int getHoursFormat(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    public int getMinsFormat(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    // ===== now =====

    /**
     * The seconds of the current time, "ss", appended to a stored "HH:mm" time.
     */
    public String getTimeSecondNow() {
        return new SimpleDateFormat("ss").format(new Date());
    }

    /**
     * The current date and time as "yyyy-MM-dd HH:mm:ss", the creation stamp stored with a row.
     */
    public String getDatetimeNowDatatabaseFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ===== range bounds "yyyy-MM-dd", the same as the record chart's =====

    public String getCurrentDate() {
        return DatabaseHelper.getCurrentDate();
    }

    public String getPastTwoDaysDate() {
        return DatabaseHelper.getPastTwoDaysDate();
    }

    public String getPastOneWeekDate() {
        return DatabaseHelper.getPastOneWeekDate();
    }

    public String getPastTwoWeekDate() {
        return DatabaseHelper.getPastTwoWeekDate();
    }

    public String getPastMonthDate() {
        return DatabaseHelper.getPastMonthDate();
    }

    public String getPastSixMonthDate() {
        return DatabaseHelper.getPastSixMonthDate();
    }

    public String getPastYearDate() {
        return DatabaseHelper.getPastYearDate();
    }

    // ===== stored text to shown text =====

    /**
     * A stored date, "yyyy-MM-dd" with or without a time after it, as "dd-MM-yyyy". Text that
     * does not parse gives "".
     */
    public String convertDateToStringFormat(String date) {
        return format(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * The day of a stored date "yyyy-MM-dd", as "dd".
     */
    public String getOnlyStringDateFormat(String date) {
        return format(date, "yyyy-MM-dd", "dd");
    }

    /**
     * The month and year of a stored date "yyyy-MM-dd", as "MMM yyyy" (e.g. "Mar 2021").
     */
    public String getOnlyStringMonthFormat(String date) {
        return format(date, "yyyy-MM-dd", "MMM yyyy");
    }

    /**
     * A stored time "HH:mm" or "HH:mm:ss", as "HH:mm".
     */
    public String getOnlyStringTimeFormat(String time) {
        return format(time, "HH:mm", "HH:mm");
    }

    private String format(String text, String in, String out) {
        try {
            return new SimpleDateFormat(out).format(new SimpleDateFormat(in).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
