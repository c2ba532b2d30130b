/*
 * Fills the overview screen of a weight tracker from the database: it reads the user profile and
 * the first and last weight records, converts each weight and height into the unit chosen in the
 * default shared preferences, and shows start and goal values, a progress ring, the BMI category,
 * a projected goal date and weight ranges for each BMI class. onCreateView drives it: it registers
 * the notification permission request on Android 13 and later, loads users and records into
 * fields, binds the views in initView, then calls setUpPage, which feeds the helper methods. The
 * helpers share unitSetting, lastRecord and several bound views, so initView must run before
 * setUpPage, getDaysRemain, setBMIColor and setLayoutBackground. Stored dates in "yyyy-MM-dd
 * HH:mm" form are turned into "dd.MM.yyyy" strings, and the day-count helpers parse that display
 * form back. The last element of usersList is taken as the current user everywhere.
 */
package com.melmemex.bmi;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.ProgressItem;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ThemeHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OverviewFragment extends Fragment implements AskPermission {

    /**
     * Passed, with the dialog title and message, to showDialogAskingNotification each time the
     * notification request is refused.
     */
    private static final String COUNT_POST_NOTIFICATION_DENY = "COUNT_POST_NOTIFICATION_DENY";
    private TextView startWeight, startDate, weightGoal, goalDate, percentComplete, percentSign,
                     detailComplete, bmi, detailBmi, bmiCategory, day_remain_tx,
                     days_reach_tx, date_reach_tx, over_range_tx,
                     normal_range_tx, under_range_tx, under_tx, target_detail_tx,
                     change_day_tx, obese_range_tx, morbidlyObese_range_tx;
    private TextView userHeightTx, userWeightTx, userAgeTx, userSexTx, idealWeightTx, recommendWeightTx;
    private TextView start_title, goal_title, start_BMI_tx, goal_BMI_tx;
    private ImageView sexIcon;
    private RelativeLayout underLayout, normalLayout, overLayout, obeseLayout, veryObeseLayout;

    private CircularProgressBar crpv;
    private float totalSpan = 10000f, redSpan, lightBlueSpan = 2000f,
            blueSpan =  2000f, lightOrangeSpan = 2000f, orangeSpan = 2000f;
    /**
     * Filled in onCreateView and refilled by setUpPage when empty; setUpPage reads the element at
     * size - 1, so with no users at all that read throws IndexOutOfBoundsException.
     */
    private ArrayList<User> usersList = new ArrayList<>();
    /**
     * Replaced only when the database holds at least one record; otherwise setUpPage reads these
     * freshly constructed Record objects as they are.
     */
    private Record lastRecord = new Record(), firstRecord = new Record();

    private DatabaseHelper db;
    private ProgressItem mProgressItem;
    private ArrayList<ProgressItem> progressItemList;

    /**
     * Supplies the language setup, the theme id passed to themeHelper, and the pro flag read in
     * onCreateView.
     */
    private LocalData localData;
    private Boolean isProUpgrade;
    /**
     * Overwritten from the "Unit" preference in onCreateView; the string "cm-kg" selects
     * centimetres and kilograms, and any other value selects feet, inches and pounds in every
     * helper below. weightRangeBaseBMI and getTargetDetail read this field instead of taking the
     * unit as a parameter.
     */
    private String unitSetting = "cm-kg";
    private String startWeightVal;
    private ThemeHelper themeHelper;

    //Check notification
    ActivityResultLauncher<String> requestPermissionsLauncher = null;


    /**
     * The order matters: records and users are loaded and unitSetting is read before setUpPage
     * runs, and initView binds every view setUpPage writes to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older
        // versions no launcher is registered and requestPermissionsLauncher stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                        if (isGranted) {
                            Log.d("requestNotification: ", "success");
                        } else {
                            // Permission denied: ask again through the dialog
                            Log.d("requestNotification: ", "failed");
                            // A refusal leads to the explanation dialog with the same launcher, so
                            // each further refusal can bring the dialog back.
                            showDialogAskingNotification(COUNT_POST_NOTIFICATION_DENY, R.string.ask_notification_permission_title, R.string.ask_notification_permission_message, requestPermissionsLauncher, android.Manifest.permission.POST_NOTIFICATIONS);
                        }
                    });

            // The request is launched as soon as the launcher is registered, on every creation of
            // the view.
            requestNotificationPermission(requestPermissionsLauncher, android.Manifest.permission.POST_NOTIFICATIONS);
        }

        themeHelper = new ThemeHelper(getContext());
        localData = new LocalData(getContext());
        localData.setLanguage();
        View rootView = inflater.inflate(R.layout.fragment_overview, container, false);

        //Access the database.
        db = new DatabaseHelper(getContext().getApplicationContext());

        //Load data from database
        usersList.addAll(db.getAllUsers());

        // Both reads are guarded by the record count, so an empty table leaves the default Record
        // objects in place.
        if (db.getRecordsCount() > 0) lastRecord = db.getLastRecord();
        if (db.getRecordsCount() > 0) firstRecord = db.getFirstRecord();

        isProUpgrade = localData.getProUpgrade();

        //Init Text View / Circle progress Bar view
        initView(rootView);

        // Fixed suffix for the underweight label; 18.5 matches the lowest band used by setBMIColor
        // and setLayoutBackground.
        under_tx.setText(" (<18.5)");

        //Set theme colors
        themeHelper.setTextColor(start_title, localData.getTheme());
        themeHelper.setTextColor(goal_title, localData.getTheme());
        themeHelper.setTextColor(percentComplete, localData.getTheme());
        themeHelper.setTextColor(percentSign, localData.getTheme());

        //Get unit
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Falls back to "cm-kg" when the preference was never saved.
        unitSetting = sharedPrefs.getString("Unit", "cm-kg");

        // The ring background follows the same theme id as the title and percentage colours set
        // above.
        themeHelper.setBackground(crpv, localData.getTheme());

        //Set UI data
        setUpPage(unitSetting);

        return rootView;
    }

    /**
     * Looks up every view that setUpPage and the colouring helpers write to; calling those before
     * this method leaves the fields null.
     */
    public void initView(View rootView) {
        //Process Header
        //Start Column
        start_title = rootView.findViewById(R.id.start_title);
        startWeight = rootView.findViewById(R.id.start_weight_tx);
        startDate = rootView.findViewById(R.id.start_date_tx);
        //Goal Column
        goal_title = rootView.findViewById(R.id.goal_title);
        weightGoal = rootView.findViewById(R.id.weight_goal_tx);
        goalDate = rootView.findViewById(R.id.goal_date_tx);

        //Progress Process circle bar
        percentComplete = rootView.findViewById(R.id.tvPercent);
        percentSign = rootView.findViewById(R.id.tvPercent2);
        crpv = rootView.findViewById(R.id.circularProgressBar);
        detailComplete = rootView.findViewById(R.id.weight_process_detail);

        //BMI Overall
        bmi = rootView.findViewById(R.id.bmi_tx);
        detailBmi = rootView.findViewById(R.id.bmi_detail);
        bmiCategory = rootView.findViewById(R.id.bmi_category);

        //Over View Section
        day_remain_tx = rootView.findViewById(R.id.ov_days_remain);
        change_day_tx = rootView.findViewById(R.id.ov_change_day);
        days_reach_tx = rootView.findViewById(R.id.ov_days_reach);
        date_reach_tx = rootView.findViewById(R.id.ov_date_reach);

        //BMI category ranges
        under_range_tx = rootView.findViewById(R.id.under_range_tx);
        normal_range_tx = rootView.findViewById(R.id.normal_range_tx);
        over_range_tx = rootView.findViewById(R.id.over_range_tx);
        obese_range_tx = rootView.findViewById(R.id.obese_range_tx);
        morbidlyObese_range_tx = rootView.findViewById(R.id.morbirdlyObese_range_tx);
        under_tx = rootView.findViewById(R.id.underweight_tx3);

        //User Profile
        sexIcon = rootView.findViewById(R.id.user_sex);
        userHeightTx = rootView.findViewById(R.id.user_height);
        userWeightTx = rootView.findViewById(R.id.user_weight);
        userAgeTx = rootView.findViewById(R.id.user_age);
        idealWeightTx = rootView.findViewById(R.id.user_weight_ideal);
        recommendWeightTx = rootView.findViewById(R.id.user_weight_recommend);

        underLayout = rootView.findViewById(R.id.under_layout);
        normalLayout = rootView.findViewById(R.id.normal_layout);
        overLayout = rootView.findViewById(R.id.over_layout);
        obeseLayout = rootView.findViewById(R.id.obese_layout);
        veryObeseLayout = rootView.findViewById(R.id.very_obese_layout);

        start_BMI_tx = rootView.findViewById(R.id.start_BMI_tx);
        goal_BMI_tx = rootView.findViewById(R.id.goal_BMI_tx);
    }

    /**
     * Computes every shown value from the last user, lastRecord and either the flagged start
     * record or firstRecord, converting each weight into currentUnit before display so all
     * differences are in one unit.
     */
    public void setUpPage(String currentUnit) {
        // Reloads users when the list is empty, for a call made before onCreateView filled it.
        if (usersList.size() < 1) {
            db = new DatabaseHelper(getContext().getApplicationContext());
            usersList.addAll(db.getAllUsers());
        }

        setSexIcon(usersList.get(usersList.size() - 1).getUserSex(), sexIcon);
        userAgeTx.setText(String.valueOf(usersList.get(usersList.size() - 1).getUserAge()));

        double startWeight_val = 0.0, goalWeight_val = 0.0, currentWeight_val = 0.0, bmi_val = 0.0, startBmi = 0.0;
        String startDate_val = "", goalDate_val = "";

        // When a record flagged as the start exists, it supplies start weight, date and BMI;
        // otherwise firstRecord does.
        if (db.getIsStartRecordsCount() > 0) {
            startWeight_val = getWeightBySetting(db.getIsStartRecord().getRecordWeight(), db.getIsStartRecord().getRecordWeightUnit(), currentUnit);
            // Date and time are joined with a space to match the "yyyy-MM-dd HH:mm" pattern that
            // convertDateFormat parses; an unparsable value gives "".
            startDate_val = convertDateFormat(db.getIsStartRecord().getRecordDate() + " " + db.getIsStartRecord().getRecordTime());
            startBmi = getBmi(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit(),
                    db.getIsStartRecord().getRecordWeight(), db.getIsStartRecord().getRecordWeightUnit(), currentUnit);
        } else {
            startWeight_val = getWeightBySetting(firstRecord.getRecordWeight(), firstRecord.getRecordWeightUnit(), currentUnit);
            startDate_val = convertDateFormat(firstRecord.getRecordDate() + " " + firstRecord.getRecordTime());
            startBmi = getBmi(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit(),
                    firstRecord.getRecordWeight(), firstRecord.getRecordWeightUnit(), currentUnit);
        }

        // The goal weight is stored in the user's own unit, so it is converted from getUserUnit()
        // rather than from a record unit.
        goalWeight_val = getWeightBySetting(usersList.get(usersList.size() - 1).getUserWeightGoal(), usersList.get(usersList.size() - 1).getUserUnit(), currentUnit);
        currentWeight_val = getWeightBySetting(lastRecord.getRecordWeight(), lastRecord.getRecordWeightUnit(), currentUnit);
        // The goal date must also be in "yyyy-MM-dd HH:mm" form; otherwise goalDate_val is "" and
        // getDaysRemain cannot parse it.
        goalDate_val = convertDateFormat(usersList.get(usersList.size() - 1).getUserDateGoal());

        // BMI at the goal weight, shown under the goal column; start BMI above uses the start
        // record weight.
        bmi_val = getBmi(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit(),
                usersList.get(usersList.size() - 1).getUserWeightGoal(), usersList.get(usersList.size() - 1).getUserUnit(), currentUnit);

        start_BMI_tx.setText("BMI: " + startBmi);
        goal_BMI_tx.setText("BMI: " + bmi_val);

        //ideal weight
        double idealWeight = getIdealWeight(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(),
                usersList.get(usersList.size() - 1).getUserSex(), usersList.get(usersList.size() - 1).getUserAge(), usersList.get(usersList.size() - 1).getUserUnit());
        // getIdealWeight works from centimetres, so its result is treated as kilograms and
        // converted from "cm-kg" into the display unit.
        idealWeightTx.setText(getWeightBySetting(idealWeight, "cm-kg", currentUnit) + " " + getUnitFormat(currentUnit));

        //recommend action
        String recommendAction = getRecommendAction(lastRecord.getRecordWeight(), idealWeight, currentUnit);
        recommendWeightTx.setText(" " + recommendAction);

        //set default value - Start weight/date
        startWeight.setText(startWeight_val + " " + unitFormatWeight(currentUnit));
        startDate.setText(startDate_val);

        //set default value - Goal weight/date
        weightGoal.setText(goalWeight_val + " " + unitFormatWeight(currentUnit));
        goalDate.setText(goalDate_val);

        //set default value - Weight process
        int process_val = getProcess(startWeight_val, currentWeight_val, goalWeight_val);
        percentComplete.setText(String.valueOf(process_val));
        crpv.setProgress(process_val);
        String process_detail = getProcessDetail(startWeight_val, currentWeight_val, goalWeight_val);
        detailComplete.setText(process_detail + " " + unitFormatWeight(currentUnit));

        //Target weight
        String remain_days_val = getDaysRemain(goalDate_val);
        day_remain_tx.setText(remain_days_val);

        // Average daily change since the start date, negative while losing; startDate_val is
        // already in "dd.MM.yyyy" form as getAverageChange expects.
        double change_days_val = getAverageChange(startDate_val, currentWeight_val, startWeight_val);
        change_day_tx.setText(change_days_val + " " + unitFormatWeight(currentUnit));

        // The sign of the planned change picks which trend counts as moving toward the goal.
        double changeToGoal = goalWeight_val - startWeight_val;

        String day_tx = getResources().getString(R.string.ov_day_tx);
        // Computed before the branches, but shown only when the trend has the same sign as the
        // planned change.
        int days_reach_val_num = getDaysReach(startWeight_val, goalWeight_val, currentWeight_val, change_days_val);
        String days_reach_val = getDateReach(days_reach_val_num);

        // Example: start 70, goal 60, change -0.2 per day gives changeToGoal -10, so the days and
        // date are shown; a change of +0.1 per day shows "-" instead.
        if (changeToGoal > 0) {
            if (change_days_val <= 0) {
                days_reach_tx.setText("-");
                date_reach_tx.setText("-");
            } else {
                days_reach_tx.setText(days_reach_val_num + " " + day_tx);
                date_reach_tx.setText(days_reach_val);
            }
        } else if (changeToGoal < 0) {
            if (change_days_val >= 0) {
                days_reach_tx.setText("-");
                date_reach_tx.setText("-");
            } else {
                days_reach_tx.setText(days_reach_val_num + " " + day_tx);
                date_reach_tx.setText(days_reach_val);
            }
        } else if (changeToGoal == 0) {
            if (change_days_val != 0) {
                days_reach_tx.setText("-");
                date_reach_tx.setText("-");
            } else {
                days_reach_tx.setText(days_reach_val_num + " " + day_tx);
                date_reach_tx.setText(days_reach_val);
            }
        }

        //User Profile
        userHeightTx.setText(getHeightDetail(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit(), currentUnit));
        userWeightTx.setText(getWeightDetail(lastRecord.getRecordWeight(), lastRecord.getRecordWeightUnit(), currentUnit));

        // Current BMI comes from the last record, while bmi_val above used the goal weight.
        double bmi_number = getBmi(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit(),
                lastRecord.getRecordWeight(), lastRecord.getRecordWeightUnit(), currentUnit);

        bmi.setText(String.valueOf(bmi_number));

        //show color in bmi text
        setBMIColor(bmi_number);

        //set layout background
        setLayoutBackground(bmi_number);

        //bmi range
        double lightWeightVal = getLightWeight(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit());
        double overWeightVal = getOverWeight(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit());
        double obeseWeightVal = getObeseWeight(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit());
        double morbidlyObeseWeightVal = getMorbidlyObeseWeight(usersList.get(usersList.size() - 1).getUserHeight(), usersList.get(usersList.size() - 1).getUserHeight2(), usersList.get(usersList.size() - 1).getUserUnit());

        // "Under" reads only the first weight and "Morbidly Obese" only the second, so the 0
        // passed in those calls is ignored.
        under_range_tx.setText(weightRangeBaseBMI("Under", lightWeightVal, 0));
        normal_range_tx.setText(weightRangeBaseBMI("Normal", lightWeightVal, overWeightVal));
        over_range_tx.setText(weightRangeBaseBMI("Over", overWeightVal, obeseWeightVal));
        obese_range_tx.setText(weightRangeBaseBMI("Obese", obeseWeightVal, morbidlyObeseWeightVal));
        morbidlyObese_range_tx.setText(weightRangeBaseBMI("Morbidly Obese", 0, morbidlyObeseWeightVal));

    }

    /**
     * Builds the range text in unitSetting from kilogram bounds; bmiClass must equal "Under" or
     * "Morbidly Obese" exactly to get the one-sided "<" or ">" form, and any other string gives
     * "low - high unit", for example "56.7 - 76.6 kg".
     */
    public String weightRangeBaseBMI(String bmiClass, double bmiLight, double bmiOver) {
        String result = "";
        if (bmiClass.equals("Under")) {
            result = getWeightBySetting(bmiLight, "cm-kg", unitSetting) + " " + unitFormatWeight(unitSetting);
            result = "<" + result;
        } else if (bmiClass.equals("Morbidly Obese")) {
            result = getWeightBySetting(bmiOver, "cm-kg", unitSetting) + " " + unitFormatWeight(unitSetting);
            result = ">" + result;
        } else {
            result = getWeightBySetting(bmiLight, "cm-kg", unitSetting) + " - " + getWeightBySetting(bmiOver, "cm-kg", unitSetting) + " " + unitFormatWeight(unitSetting);
        }
        return result;
    }

    /**
     * A height setting other than "cm-kg" means height1 holds feet, truncated to an int, and inch1
     * holds inches, joined into centimetres by convertFtInCm; the result is the boundary weight
     * between the normal and overweight ranges.
     */
    public double getOverWeight(double height1, double inch1, String oldHeightSetting) {
        Calculator calc = new Calculator();
        double result = 0;
        if (oldHeightSetting.equals("cm-kg")) {
            result = calc.recommendOverWeight(height1);
        } else {
            result = calc.recommendOverWeight(calc.convertFtInCm((int) height1, inch1));
        }
        return result;
    }

    /**
     * Same height handling as getOverWeight; setUpPage uses the result as the boundary between the
     * overweight and obese ranges.
     */
    public double getObeseWeight(double height1, double inch1, String oldHeightSetting) {
        Calculator calc = new Calculator();
        double result = 0;
        if (oldHeightSetting.equals("cm-kg")) {
            result = calc.recommendObeseWeight(height1);
        } else {
            result = calc.recommendObeseWeight(calc.convertFtInCm((int) height1, inch1));
        }
        return result;
    }

    /**
     * Same height handling; setUpPage uses the result as the lower bound of the morbidly obese
     * range.
     */
    public double getMorbidlyObeseWeight(double height1, double inch1, String oldHeightSetting) {
        Calculator calc = new Calculator();
        double result = 0;
        if (oldHeightSetting.equals("cm-kg")) {
            result = calc.recommendMorbidlyObeseWeight(height1);
        } else {
            result = calc.recommendMorbidlyObeseWeight(calc.convertFtInCm((int) height1, inch1));
        }
        return result;
    }

    /**
     * Same height handling; setUpPage uses the result as the upper bound of the underweight range.
     */
    public double getLightWeight(double height1, double inch1, String oldHeightSetting) {
        Calculator calc = new Calculator();
        double result = 0;
        if (oldHeightSetting.equals("cm-kg")) {
            result = calc.recommendLightWeight(height1);
        } else {
            result = calc.recommendLightWeight(calc.convertFtInCm((int) height1, inch1));
        }
        return result;
    }

    /**
     * Adds dayCal days to today, rolling over months and years, and formats the result as
     * "dd.MM.yyyy"; a negative count moves the date back.
     */
    public static String getDateReach(int dayCal){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, dayCal);
        Date afterAddingDayCal = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        return sdf.format(afterAddingDayCal);
    }

    /**
     * Returns the weight change per calendar day since the start date, rounded to two decimals.
     * Example: start 80, current 78, start date 10 days ago gives -2 / 10 = -0.2. A start date of
     * today or later gives 0, and an unparsable start date, such as the "" returned by
     * convertDateFormat on failure, also gives 0.
     */
    public double getAverageChange(String startDateVal, double currentWeightVal, double startWeightVal) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        double changeWeight = 0, changeDays = 0;
        try {
            // Today is formatted and parsed back so both dates sit at midnight and the difference
            // counts whole calendar days, rounded so that a daylight-saving hour is not a day.
            String currentDate = sdf.format(new Date());
            changeWeight = currentWeightVal - startWeightVal;

            Date date1 = sdf.parse(currentDate);
            Date date2 = sdf.parse(startDateVal);

            long getDiff = date1.getTime() - date2.getTime();

            changeDays = Math.round(getDiff / (double) TimeUnit.DAYS.toMillis(1));

            // Days at or below zero would divide by zero or flip the sign, so the change is forced
            // to 0.
            if (changeDays > 0) {
                changeWeight = changeWeight / changeDays;
            } else changeWeight = 0;

            // BigDecimal rounds the exact binary value of the double half up to two places, so 1/3
            // becomes 0.33.
            BigDecimal result = new BigDecimal(changeWeight);
            result = result.setScale(2, RoundingMode.HALF_UP);
            changeWeight = result.doubleValue();

        } catch (ParseException e) {
            e.printStackTrace();
            changeWeight = 0;
        }

        return changeWeight;
    }

    /**
     * Describes the planned change between start and goal dates, both "dd.MM.yyyy". Example: start
     * 80, goal 75 over 30 days gives the lose text, then "5.0", the weight unit, the "in" text,
     * "30" and the day text. A goal date before the start date gives the set-target-again text,
     * and a parse failure gives "".
     */
    public String getTargetDetail(double startWeight_val, String startDate_val, double weightGoal_val, String goalDate_val) {
        String detail = "";
        String keepGoal = getResources().getString(R.string.ov_set_target_again);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        try {
            double changeWeight = weightGoal_val - startWeight_val;
            String inTime = getResources().getString(R.string.ov_in_tx);
            String day = getResources().getString(R.string.ov_day_tx);
            String type = "";
            if (changeWeight > 0) {
                type = getResources().getString(R.string.ov_gain_tx);
            } else if (changeWeight == 0) type = getResources().getString(R.string.ov_keep_tx);
            else type = getResources().getString(R.string.ov_lose_tx);

            Date date1 = sdf.parse(startDate_val);
            Date date2 = sdf.parse(goalDate_val);

            long getDiff = date2.getTime() - date1.getTime();

            // Both dates sit at midnight; rounding keeps a daylight-saving hour from dropping a day.
            long changeDays = Math.round(getDiff / (double) TimeUnit.DAYS.toMillis(1));

            BigDecimal result = new BigDecimal(changeWeight);
            result = result.setScale(2, RoundingMode.HALF_UP);
            changeWeight = result.doubleValue();

            if (changeDays >= 0) {
                if (changeWeight == 0) {
                    // With no planned change the start weight is shown instead of a zero
                    // difference.
                    detail = type + " " + startWeight_val + " " + unitFormatWeight(unitSetting) + " " + inTime + " " + changeDays + " " + day;
                } else detail = type + " " + Math.abs(changeWeight) + " " + unitFormatWeight(unitSetting) + " " + inTime + " " + changeDays + " " + day;
            } else detail = keepGoal;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return detail;
    }

    /**
     * Returns the days left until the goal date and, as a side effect, colours day_remain_tx blue
     * when the goal is today or later and red when it is past. Example: a goal two days ago gives
     * the overdue text followed by "2" and the day text. A parse failure returns "" and leaves the
     * colour unchanged.
     */
    public String getDaysRemain(String goalDateVal) {
        String day = getResources().getString(R.string.ov_day_tx);
        String result = "";
        String overDate = getResources().getString(R.string.ov_overdate_tx);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        String currentValue = sdf.format(new Date());
        try {

            Date date1 = sdf.parse(currentValue);
            Date date2 = sdf.parse(goalDateVal);

            long getDiff = date2.getTime() - date1.getTime();
            long getDaysRemain = Math.round(getDiff / (double) TimeUnit.DAYS.toMillis(1));

            if (getDaysRemain >= 0) {
                result = getDaysRemain + " " + day;
                day_remain_tx.setTextColor(getResources().getColor(R.color.blue));
            } else {
                result = overDate + " " + Math.abs(getDaysRemain) + " " + day;
                day_remain_tx.setTextColor(getResources().getColor(R.color.red));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Converts only when the two settings differ: a "cm-kg" target means the value was in pounds
     * and becomes kilograms, any other target means it was in kilograms and becomes pounds.
     */
    public double getWeightBySetting(double weight, String oldWeightSetting, String newWeightSetting) {
        Calculator calc = new Calculator();
        if (newWeightSetting.equals("cm-kg")) {
            if (!oldWeightSetting.equals(newWeightSetting)) weight = calc.convertLbKg(weight);
        } else {
            if (!oldWeightSetting.equals(newWeightSetting)) weight = calc.convertKgLb(weight);
        }
        return weight;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" string into "dd.MM.yyyy", dropping the time; parse reads from the
     * start of the string, and a failure logs the exception and returns "".
     */
    public String convertDateFormat(String value) {
        String result = "";
        try {
            Date date = null;
            SimpleDateFormat simpleDateformate = null;

            simpleDateformate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat simpleDateformate1 = new SimpleDateFormat("dd.MM.yyyy");

            date = simpleDateformate.parse(value);
            result = simpleDateformate1.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Formats "achieved/planned" change, each difference rounded half up to one decimal, with "+"
     * added only to positive values because negatives already carry their minus. Example: start
     * 80, current 77, goal 75 gives "-3.0/-5.0"; start 60, current 62, goal 65 gives "+2.0/+5.0".
     */
    public String getProcessDetail(double startWeight_val, double currentWeight_val, double goalWeight_val) {
        BigDecimal roundStart = new BigDecimal(goalWeight_val-startWeight_val);
        roundStart = roundStart.setScale(1, RoundingMode.HALF_UP);
        double start_goal = roundStart.doubleValue();

        BigDecimal roundGoal = new BigDecimal(currentWeight_val-startWeight_val);
        roundGoal = roundGoal.setScale(1, RoundingMode.HALF_UP);
        double current_start = roundGoal.doubleValue();

        BigDecimal roundRemain = new BigDecimal(start_goal-current_start);
        roundRemain = roundRemain.setScale(1, RoundingMode.HALF_UP);
        double remain = roundRemain.doubleValue();

        String result ="";
         if(start_goal == 0){
            if(current_start > 0) {
                result = "+"+String.valueOf(current_start) + "/" + String.valueOf(start_goal);
            }
            else result = String.valueOf(current_start) + "/" + String.valueOf(start_goal);
        }
        else {
            if(current_start > 0){
                result = "+"+String.valueOf(current_start) + "/" + String.valueOf(start_goal);
                if(start_goal > 0)
                 result = "+"+String.valueOf(current_start) + "/+" + String.valueOf(start_goal);
            }
            else {
                 result = String.valueOf(current_start) + "/" + String.valueOf(start_goal);
                 if(start_goal > 0)
                 result = String.valueOf(current_start) + "/+" + String.valueOf(start_goal);
            }
        }
        return result;
    }

    /**
     * Brings height to centimetres and weight to kilograms, according to the settings each was
     * stored with, before Calculator computes the BMI, so the result is the same whatever unit is
     * displayed.
     */
    public double getBmi(double height1, double inch1, String oldHeightSetting, double weight, String oldWeightSetting, String newUnitSetting) {
        Calculator calculator = new Calculator();
        double result = 0;
        if (oldHeightSetting.equals("cm-kg")) {
            if(oldWeightSetting.equals("cm-kg")) {
                calculator.calculateBmi(height1, weight);
                result = calculator.getBmi();
            }
            else {
                calculator.calculateBmi(height1, calculator.convertLbKg(weight));
                result = calculator.getBmi();
            }
        } else {
            if(oldWeightSetting.equals("cm-kg")) {
                calculator.calculateBmi(calculator.convertFtInCm((int) height1, inch1), weight);
                result = calculator.getBmi();
            }
            else {
                calculator.calculateBmi(calculator.convertFtInCm((int) height1, inch1), calculator.convertLbKg(weight));
                result = calculator.getBmi();
            }
        }
        return result;
    }

    /**
     * Same mapping as getUnitFormat: "cm-kg" gives "kg", any other setting gives "lb".
     */
    public String unitFormatWeight(String weightSetting) {
        if (weightSetting.equals("cm-kg")) return "kg";
        else return "lb";
    }

    /**
     * Shows the stored height in the display unit: centimetres are printed directly or produced
     * from feet and inches, and a metric height is split by convertCmFt and convertCmIn for the
     * imperial form.
     */
    public String getHeightDetail(double height1, double inch1, String oldHeightSetting, String newHeightSetting) {
        Calculator calc = new Calculator();
        String detail = "";
        if (newHeightSetting.equals("cm-kg")) {
            if (oldHeightSetting.equals(newHeightSetting)) {
                detail = height1 + " cm";
            } else detail = calc.convertFtInCm((int) height1, inch1) + " cm";
        } else {
            if (oldHeightSetting.equals("cm-kg")) {
                detail = calc.convertCmFt(height1) + "  ft " + calc.convertCmIn(height1) + "  in";
            } else detail = height1 + " ft " + inch1 + " in";
        }
        return detail;
    }

    /**
     * Weight counterpart of getHeightDetail: the stored value is printed as is when its unit
     * matches the display, otherwise it is converted through Calculator first.
     */
    public String getWeightDetail(double weight, String oldWeightSetting, String newWeightSetting) {
        Calculator calc = new Calculator();
        String detail = "";
        if (newWeightSetting.equals("cm-kg")) {
            if (oldWeightSetting.equals(newWeightSetting)) {
                detail = weight + " kg";
            } else detail = calc.convertLbKg(weight) + " kg";
        } else {
            if (oldWeightSetting.equals("cm-kg")) {
                detail = calc.convertKgLb(weight) + " lb";
            } else detail = weight + " lb";
        }
        return detail;
    }

    /**
     * Combines the height and weight texts for the display unit, covering all four stored unit
     * pairs, and wraps the result in parentheses.
     */
    public String getBmiDetail(double height1, double inch1, String oldHeightSetting, double weight, String oldWeightSetting, String newUnitSetting) {
        Calculator calc = new Calculator();
        String detail = "";
        if (newUnitSetting.equals("cm-kg")) {
            if (oldHeightSetting.equals("cm-kg")) {
                if (oldWeightSetting.equals("cm-kg"))
                    detail = height1 + " cm , " + weight + " kg";
                else
                    detail = height1 + " cm , " + calc.convertLbKg(weight) + " kg";
            } else {
                if (oldWeightSetting.equals("cm-kg"))
                    detail = calc.convertFtInCm((int) height1, inch1) + " cm , " + weight + " kg";
                else
                    detail = calc.convertFtInCm((int) height1, inch1) + " cm , " + calc.convertLbKg(weight) + " kg";
            }
        } else {
            if (oldHeightSetting.equals("cm-kg")) {
                if (oldWeightSetting.equals("cm-kg"))
                    detail = calc.convertCmFt(height1) + "  ft " + calc.convertCmIn(height1) + "  in , " + calc.convertKgLb(weight) + " lb";
                else
                    detail = calc.convertCmFt(height1) + "  ft " + calc.convertCmIn(height1) + "  in , " + weight + " lb";
            } else {
                if (oldWeightSetting.equals("cm-kg"))
                    detail = height1 + " ft " + inch1 + " in , " + calc.convertKgLb(weight) + " lb";
                else
                    detail = height1 + "  ft " + inch1 + "  in , " + weight + " lb";

            }
        }
        detail = "(" + detail + ")";
        return detail;
    }

    /**
     * Bands: below 18.5 underweight, 18.5 to 25 inclusive normal, above 25 to 30 overweight, above
     * 30 to 40 obese, above 40 morbidly obese; so 25 counts as normal and 40 as obese. A NaN BMI
     * matches no branch and leaves the label unchanged.
     */
    public void setBMIColor(double bmi) {
        if (bmi < 18.5) {
            bmiCategory.setText(getResources().getString(R.string.ov_underweight));
            bmiCategory.setTextColor(getResources().getColor(R.color.colorPrimaryBlue));
        } else if ((18.5 <= bmi) && (bmi <= 25)) {
            bmiCategory.setText(getResources().getString(R.string.ov_normalweight));
            bmiCategory.setTextColor(getResources().getColor(R.color.lightBlue));
        } else if ((25 < bmi) && (bmi <= 30)) {
            bmiCategory.setText(getResources().getString(R.string.ov_overweight));
            bmiCategory.setTextColor(getResources().getColor(R.color.yellow));
        } else if ((30 < bmi) && (bmi <= 40)) {
            bmiCategory.setText(getResources().getString(R.string.ov_obese));
            bmiCategory.setTextColor(getResources().getColor(R.color.orange));
        } else if (bmi > 40) {
            bmiCategory.setText(getResources().getString(R.string.ov_morbidlyObese));
            bmiCategory.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Only the exact string "Female" selects the female icon; any other value selects the male
     * icon, and a null sex throws NullPointerException.
     */
    public void setSexIcon(String sex, ImageView imgView) {
        if (sex.equals("Female"))
            imgView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_femalewhite));
        else
            imgView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_malewhite));
    }

    /**
     * Uses the same bands as setBMIColor and only sets the highlight on one layout, without
     * resetting the others.
     */
    public void setLayoutBackground(double bmi) {
        if (bmi < 18.5) {
            underLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
        } else if ((18.5 <= bmi) && (bmi <= 25)) {
            normalLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
        } else if ((25 < bmi) && (bmi <= 30)) {
            overLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
        } else if ((30 < bmi) && (bmi <= 40)) {
            obeseLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
        } else if (bmi > 40) {
            veryObeseLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
        }
    }

    /**
     * Converts feet and inches to centimetres when needed, then rounds the Calculator result half
     * up to one decimal.
     */
    public double getIdealWeight(double height, double inch, String sex, int age, String heightUnit) {
        Calculator calculator = new Calculator();
        double result = 0;

        if (heightUnit.equals("cm-kg")) {
            result = calculator.recommendIdealWeight(sex, age, height);
        } else result = calculator.recommendIdealWeight(sex, age, calculator.convertFtInCm((int) height, inch));
        BigDecimal round = new BigDecimal(result);
        round = round.setScale(1, RoundingMode.HALF_UP);
        result = round.doubleValue();
        return result;
    }

    public String getUnitFormat(String unit) {
        if (unit.equals("cm-kg")) return "kg";
        else return "lb";
    }

    /**
     * Returns the ideal weight minus the current weight in the display unit, rounded to one
     * decimal; the current weight's unit is taken from lastRecord, so callers pass the last
     * record's weight. Example: ideal 65 kg, current 70 kg gives "-5.0 kg"; a difference of 0
     * gives the keep text.
     */
    public String getRecommendAction(double currentWeight, double idealWeight, String unit) {
        String result = "";
        String keep = getResources().getString(R.string.should_keep_text);

        double recommend_val = getWeightBySetting(idealWeight, "cm-kg", unit) - getWeightBySetting(currentWeight, lastRecord.getRecordWeightUnit(),unit);
        BigDecimal round = new BigDecimal(recommend_val);
        round = round.setScale(1, RoundingMode.HALF_UP);
        recommend_val = round.doubleValue();

        if(recommend_val == 0)
            result = keep;
        else {
            if (recommend_val < 0) {
                result = "" + recommend_val + " " + getUnitFormat(unit);
            } else
                result = "+" + recommend_val + " " + getUnitFormat(unit);
        }
        return result;
    }

    /**
     * Expects centimetres and kilograms; 180 cm and 81 kg give 81 / 3.24 = 25.0. A height of 0 or
     * less returns 0 instead of dividing by zero.
     */
    public double calculateBmi(double height, double weight) {
        double result = 0;
        if (height > 0) {
            result = weight / ((height/100) * (height/100));
        }
        return result;
    }

    //Maps a BMI value onto the seekbar scale
    public int convertToSeekbarFormart(double bmi) {
        // Values below 18.5 return bmi * 90 directly, for example 18 gives 1620; the other bands
        // map to a 0 to 100 scale and are multiplied by 100, so 22 gives 20 + 3.5 * 2.85 = 29.975
        // and then 2997, and 27 gives 4800. NaN falls through to 0.
        if (bmi < 18.5)
            return (int) (bmi * 90);
        else if (18.5 <= bmi && bmi <= 25)
            bmi = 20 + (bmi - 18.5) * 2.85;
        else if (25 < bmi && bmi <= 30)
            bmi = 40 + (bmi - 25) * 4;
        else if (30 < bmi && bmi <= 40)
            bmi = 60 + (bmi - 30) * 2;
        else if (bmi > 40)
            bmi = 83 + (bmi - 40) * 0.3;
        else bmi = 0;

        bmi = bmi * 100;
        return (int) bmi;
    }

    /**
     * Returns remaining weight divided by average daily change, truncated toward zero. Example:
     * goal 70, current 75, change -0.25/day gives -5 / -0.25 = 20. A goal already passed gives 0,
     * not a negative count. With changePerDay 0, a nonzero remainder gives an infinite quotient,
     * which the int cast turns into Integer.MAX_VALUE (or MIN_VALUE, shown as 0). A 0/0 quotient
     * is NaN and casts to 0.
     */
    public int getDaysReach(double originCurrentWeight, double originGoalWeight, double currentWeight, double changePerDay) {
        int result = 0;
        double remainWeight = originGoalWeight-currentWeight;
        result = Math.max(0, (int)(remainWeight / changePerDay));
        return result;
    }

    /**
     * Returns the share of the planned change already achieved, as a whole percent clamped to 0 to
     * 100. Example: start 80, goal 70, current 75 gives -5 / -10 * 100 = 50; current 68 gives 100,
     * and current 82 gives -20, shown as 0. The int cast truncates, so 33.3 becomes 33.
     */
    public int getProcess(double originCurrentWeight, double currentWeight, double originGoalWeight){
        int result = 0;
        double startGoal = originGoalWeight - originCurrentWeight;
        double currentStart = currentWeight - originCurrentWeight;
        double remain = startGoal - currentStart;

        // With no planned change, the goal counts as met only while the weight still equals the
        // start weight.
        if(startGoal == 0){
            if(currentStart != startGoal) result = 0;
            else result = 100;
        }
        else{
            // Gaining: a remainder of zero or less means the goal is reached or passed.
            if(startGoal > 0){
                if(remain < 0 || remain == 0)
                    result = 100;
                else {
                    result = (int) (currentStart / startGoal * 100);
                    if(result > 100) result = 100;
                    else if(result <0) result = 0;
                }
            }
            else{
                // Losing: the remainder is negative until the goal is reached; zero or positive
                // means reached or passed.
                if(remain <0) {
                    result = (int) (currentStart / startGoal * 100);
                    if(result <=0) result = 0;
                }
                else result = 100;
            }
        }
        return result;
    }
}
