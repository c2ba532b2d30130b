/*
 * Shows the latest stored user profile beside figures worked out from the latest weight record,
 * and saves an edited copy as a new user row. onCreate loads the last user and last record from
 * DatabaseHelper and fills the form in the display unit read from LocalData. It then computes BMI,
 * body fat, a healthy weight range, ideal weight and a recommended change through Calculator.
 * Values are stored in either a "cm-kg" or an imperial basis, and getWeightBySetting and the
 * height helpers convert them into the display unit. submitForm validates the form, reads the
 * fields back into the activity's fields, writes a User and opens ProfileDetail.
 */
package com.melmemex.bmi;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.melmemex.bmi.Data.DatabaseHelper;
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

/**
 * The input and layout views and the validate methods used here come from
 * MeasurementValidationActivity. onCreate must assign those views before any text watcher or
 * validator touches them.
 */
public class UserProfile extends MeasurementValidationActivity {

    private DatabaseHelper db;
    private ThemeHelper themeHelper;
    /**
     * Holds "Male" or "Female" once onCreate has read the radio group. The change listener keeps
     * it in step, and submitForm stores it.
     */
    private String sex = "";
    /**
     * Unit the profile is saved with. onCreate sets it to "cm-kg" or "in-lb" to match unitSetting.
     */
    private String unit = "cm-kg";
    private String dateGoal;
    /**
     * For the imperial unit, height holds feet and height2 holds inches. For "cm-kg", height holds
     * centimetres and height2 is forced to 0 on save. These start at 0 and keep their earlier
     * value when submitForm finds a field empty.
     */
    private double height = 0;
    private double height2 = 0;
    private double weight = 0;
    private double weightGoal = 0;
    private int age;
    private EditText date_goal;
    private LinearLayout height_layout_wrapper_ftin;
    private RadioGroup radioGroup_sex;
    private TextView height_unit_tx,weight_unit_tx;
    private TextView weight_range_tx,weight_current_tx,current_bmi_tx,fat_range_tx,fat_current_tx,ideal_weight_tx,recommend_action_tx;
    private TextView heathy_range_title;
    private Button button_save;
    private ActionBar toolbar;
    private TextView unit_goal_text;
    private AdView mAdView;
    private LocalData localData;
    /**
     * Display unit read from LocalData, and every shown weight is converted into it. Any value
     * other than "cm-kg" is handled as the imperial unit.
     */
    private String unitSetting = "cm-kg";
    private ArrayList<User> usersList = new ArrayList<User>();
    private User lastUserUpdate;
    /**
     * Starts as an empty Record so the screen can still fill when the database holds no records.
     * It is replaced only when the record count is above zero.
     */
    private Record lastRecord = new Record();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and language are applied before super.onCreate and setContentView so the layout is
        // inflated with them.
        themeHelper = new ThemeHelper(this);
        localData = new LocalData(this);
        themeHelper.setThemes(localData.getTheme());
        localData.setLanguage();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        toolbar = getSupportActionBar();
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeButtonEnabled(true);
        setTitle(getResources().getString(R.string.user_profile_title));
        db = new DatabaseHelper(getApplicationContext());

        unitSetting = localData.getUnit();

        weight_range_tx = findViewById(R.id.pr_weight_range);
        weight_current_tx = findViewById(R.id.pr_current_weight);
        current_bmi_tx = findViewById(R.id.pr_bmi_value);
        fat_range_tx = findViewById(R.id.pr_fat_range);
        fat_current_tx= findViewById(R.id.pr_fat_value);
        ideal_weight_tx= findViewById(R.id.pr_ideal_weight);
        recommend_action_tx = findViewById(R.id.pr_recommend_action);
        heathy_range_title = findViewById(R.id.healthy_range_title);

        layout_age = findViewById(R.id.pr_layout_user_age);
        input_age = findViewById(R.id.pr_user_age);
        input_age.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_age));

        layout_height_cm = findViewById(R.id.pr_layout_user_height_cm);
        input_height_cm = findViewById(R.id.pr_user_height_cm);
        input_height_cm.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_height_cm));

        layout_height_ft = findViewById(R.id.pr_layout_user_height_fit);
        input_height_ft = findViewById(R.id.pr_user_height_fit);
        input_height_ft.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_height_ft));

        layout_height_inch = findViewById(R.id.pr_layout_user_height_inch);
        input_height_inch = findViewById(R.id.pr_user_height_inch);
        input_height_inch.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_height_inch));

        layout_weight_kg = findViewById(R.id.pr_layout_user_weight_kg);
        input_weight_kg = findViewById(R.id.pr_user_weight_kg);
        input_weight_kg.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_weight_kg));

        layout_weight_lb = findViewById(R.id.pr_layout_user_weight_lb);
        input_weight_lb = findViewById(R.id.pr_user_weight_lb);
        input_weight_lb.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_weight_lb));

        layout_weight_goal_kg = findViewById(R.id.pr_layout_weight_goal_kg);
        input_weight_goal_kg = findViewById(R.id.pr_weight_goal_kg);

        layout_weight_goal_lb = findViewById(R.id.pr_layout_weight_goal_lb);
        input_weight_goal_lb = findViewById(R.id.pr_weight_goal_lb);

        input_weight_goal_kg.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_weight_goal_kg));
        input_weight_goal_lb.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_weight_goal_lb));

        layout_date_goal = findViewById(R.id.pr_layout_user_date_goal);
        input_date_goal = findViewById(R.id.pr_user_date_goal);

        height_layout_wrapper_ftin = findViewById(R.id.pr_height_layout_wrapper_ftin);
        radioGroup_sex = findViewById(R.id.pr_radioGroup_sex);

        RadioButton radioButton_male = findViewById(R.id.pr_radioButton_male);
        RadioButton radioButton_female = findViewById(R.id.pr_radioButton_female);

        themeHelper.setTextColor(heathy_range_title,localData.getTheme());
        themeHelper.setRadioButtonBackground(radioButton_male,localData.getTheme());
        themeHelper.setRadioButtonBackground(radioButton_female,localData.getTheme());


        // The last element is taken as the current profile, so at least one stored user is
        // required. With an empty list, get(-1) throws.
        usersList.addAll(db.getAllUsers());
        lastUserUpdate = usersList.get(usersList.size()-1);

        input_age.setText(String.valueOf(lastUserUpdate.getUserAge()));
        // Stored goal dates use "yyyy-MM-dd HH:mm" and are shown as "dd-MM-yyyy", the form that
        // submitForm parses back.
        input_date_goal.setText(convertDateFormat(lastUserUpdate.getUserDateGoal()));
        input_date_goal.setEnabled(false);

        // Any sex value other than "Male" checks the female button.
        if (String.valueOf(lastUserUpdate.getUserSex()).equals("Male")){
            radioButton_male.setChecked(true);
        }else{
            radioButton_female.setChecked(true);
        }

        if (db.getRecordsCount()>0){
            lastRecord = db.getLastRecord();
        }

        String currentText = getResources().getString(R.string.current_text);

        // The record weight is converted from the record's own unit into the display unit before
        // it is shown.
        weight_current_tx.setText(currentText+" "+String.valueOf(getWeightBySetting(lastRecord.getRecordWeight(),lastRecord.getRecordWeightUnit(),unitSetting))
                +" "+getUnitFormat(unitSetting));
        // Ideal weight comes out in kilograms, which is why later uses convert it with "cm-kg" as
        // the source unit.
        double idealWeight = getIdealWeight(lastUserUpdate.getUserHeight(),lastUserUpdate.getUserHeight2(),lastUserUpdate.getUserSex(),lastUserUpdate.getUserAge(),lastUserUpdate.getUserUnit());
        String weightRange = getWeightRange(getLightWeight(lastUserUpdate.getUserHeight(),lastUserUpdate.getUserHeight2(),lastUserUpdate.getUserUnit()),getOverWeight(lastUserUpdate.getUserHeight(),lastUserUpdate.getUserHeight2(),lastUserUpdate.getUserUnit()));
        weight_range_tx.setText(weightRange+" "+getUnitFormat(unitSetting));

        // BMI pairs the user's stored height with the latest record's weight. getBmi brings both
        // into centimetres and kilograms first.
        double bmi = getBmi(lastUserUpdate.getUserHeight(),lastUserUpdate.getUserHeight2(),lastUserUpdate.getUserUnit(),lastRecord.getRecordWeight(),lastRecord.getRecordWeightUnit(),unitSetting);
        current_bmi_tx.setText(currentText+" "+String.valueOf(bmi));

        String fatRange = getFatRange(lastUserUpdate.getUserAge(),lastUserUpdate.getUserSex());
        fat_range_tx.setText(fatRange);

        // The kilogram ideal weight is converted into the display unit here.
        ideal_weight_tx.setText(String.valueOf(getWeightBySetting(idealWeight,"cm-kg",unitSetting)) +" "+getUnitFormat(unitSetting));

        String recommendAction = getRecommendAction(lastRecord.getRecordWeight(), idealWeight, unitSetting);
        recommend_action_tx.setText(recommendAction);

        Calculator calculator = new Calculator();
        // Body fat is estimated from the BMI just computed, so it rests on the same height and
        // record weight.
        double fat = calculator.getFatBaseBMI(bmi,lastUserUpdate.getUserAge(),lastUserUpdate.getUserSex());
        fat_current_tx.setText(currentText+" "+String.valueOf(fat)+" %");

        // Reads the selection made above so sex is correct even if the radio group is never
        // touched.
        if (radioGroup_sex.getCheckedRadioButtonId()==R.id.pr_radioButton_male){
            sex = "Male";
        }else{
            sex = "Female";
        }
        radioGroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.pr_radioButton_male:
                        sex = "Male";
                        break;
                    case R.id.pr_radioButton_female:
                        sex = "Female";
                        break;
                }
            }
        });

        height_unit_tx = findViewById(R.id.pr__height_unit_tx);
        weight_unit_tx = findViewById(R.id.pr__weight_unit_tx);

        input_date_goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(UserProfile.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based, hence the +1. The text is day-month-year
                        // without zero padding, so day 5 of month index 2 becomes "5-3-" followed
                        // by the year.
                        input_date_goal.setText(dayOfMonth+"-"+(monthOfYear + 1)+"-"+year);
                    }
                }, mYear, mMonth, mDay);
                // The minimum is one second before now, so the current day stays selectable while
                // earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        unit_goal_text = findViewById(R.id.pr_unit_goal_tx);
        // Only the exact "cm-kg" setting shows the centimetre and kilogram fields. Both weight
        // fields are disabled because current weight comes from the last record and the goal is
        // shown read-only.
        if (unitSetting.equals("cm-kg")){

            unit = "cm-kg";
            height_unit_tx.setText("cm");
            weight_unit_tx.setText("kg");
            unit_goal_text.setText("kg");

            layout_height_cm.setVisibility(View.VISIBLE);
            layout_height_ft.setVisibility(View.GONE);
            layout_height_inch.setVisibility(View.GONE);
            height_layout_wrapper_ftin.setVisibility(View.GONE);
            layout_weight_kg.setVisibility(View.VISIBLE);
            input_weight_kg.setEnabled(false);
            layout_weight_lb.setVisibility(View.GONE);
            layout_weight_goal_kg.setVisibility(View.VISIBLE);
            input_weight_goal_kg.setEnabled(false);
            layout_weight_goal_lb.setVisibility(View.GONE);

            input_weight_kg.setText(String.valueOf(getWeightBySetting(lastRecord.getRecordWeight(),lastRecord.getRecordWeightUnit(),unitSetting)));
            input_weight_goal_kg.setText(String.valueOf(getWeightBySetting(lastUserUpdate.getUserWeightGoal(),lastUserUpdate.getUserUnit(),unitSetting)));

            // Fills the centimetre field, converting from feet and inches only when the user was
            // stored in the other unit.
            ftInToCm(lastUserUpdate.getUserHeight(),lastUserUpdate.getUserHeight2(),lastUserUpdate.getUserUnit(),unitSetting);

        }else{

            unit = "in-lb";
            height_unit_tx.setText("in");
            weight_unit_tx.setText("lb");
            unit_goal_text.setText("lb");

            height_layout_wrapper_ftin.setVisibility(View.VISIBLE);
            layout_height_cm.setVisibility(View.GONE);
            layout_height_ft.setVisibility(View.VISIBLE);
            layout_height_inch.setVisibility(View.VISIBLE);
            layout_weight_kg.setVisibility(View.GONE);
            layout_weight_lb.setVisibility(View.VISIBLE);
            input_weight_lb.setEnabled(false);
            layout_weight_goal_kg.setVisibility(View.GONE);
            layout_weight_goal_lb.setVisibility(View.VISIBLE);
            input_weight_goal_lb.setEnabled(false);

            input_weight_lb.setText(String.valueOf(getWeightBySetting(lastRecord.getRecordWeight(),lastRecord.getRecordWeightUnit(),unitSetting)));
            input_weight_goal_lb.setText(String.valueOf(getWeightBySetting(lastUserUpdate.getUserWeightGoal(),lastUserUpdate.getUserUnit(),unitSetting)));

            // Fills the feet and inch fields, converting from centimetres only when the stored
            // unit differs from the display unit.
            cmToFtInch(lastUserUpdate.getUserHeight(),lastUserUpdate.getUserHeight2(),lastUserUpdate.getUserUnit(),unitSetting);
        }

        button_save = findViewById(R.id.pr_button_save);

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        themeHelper.setBackground(button_save,localData.getTheme());

        // The completion listener is empty, and the ad request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);

        // Ads are requested only when no pro upgrade is recorded; otherwise the ad view is hidden.
        if(!localData.getProUpgrade()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }
    }

    //Function to Get light weight
    public double getLightWeight(double hg, double hg2,String userUnit) {
        // Lower bound of the healthy range. For "cm-kg", hg is centimetres; otherwise hg is feet,
        // truncated to int, and hg2 is inches, both converted to centimetres first.
        Calculator calculator = new Calculator();
        double lightW = 0;
        if (userUnit.equals("cm-kg")){
            lightW = calculator.recommendLightWeight(hg);
        }else{
            double height_check_in_cm = calculator.convertFtInCm((int) hg, hg2);
            lightW = calculator.recommendLightWeight(height_check_in_cm);
        }
        return lightW;
    }

    //Function to Get over weight
    public double getOverWeight(double hg, double hg2,String userUnit) {
        // Upper bound of the healthy range, with heights handled the same way as in
        // getLightWeight.
        Calculator calculator = new Calculator();
        double overW = 0;
        if (userUnit.equals("cm-kg")){
            overW = calculator.recommendOverWeight(hg);
        }else{
            double height_check_in_cm = calculator.convertFtInCm((int) hg, hg2);
            overW = calculator.recommendOverWeight(height_check_in_cm);
        }
        return overW;
    }

    //Function to Get weight range
    private String getWeightRange(double lightWeight, double overWeight) {
        // Both bounds are treated as kilograms and converted into the display unit, then joined as
        // "low - high".
        double lightW = getWeightBySetting(lightWeight,"cm-kg",unitSetting);
        double ovW =  getWeightBySetting(overWeight,"cm-kg",unitSetting);
        return lightW + " - " + ovW;
    }

   //Function to Get body fat range
    private String getFatRange(int age, String sex) {
        // Age bands are 20–40, 41–60 and 61–79, and every other age, including ages under 20,
        // takes the last range. Any sex other than "Female" uses the second table. For example, a
        // female aged 45 gets "23-35 %".
        String fatRange = "";
        if (sex.equals("Female")){
            if (20 <= age && age <= 40){
                fatRange = "21-33 %";
            }else if (40<age && age<= 60){
                fatRange = "23-35 %";
            }else if (60<age && age<= 79){
                fatRange = "24-36 %";
            }else{
                fatRange = "25-38 %";
            }
        }else{
            if (20 <= age && age <= 40){
                fatRange = "8-19 %";
            }else if (40<age && age<= 60){
                fatRange = "11-22 %";
            }else if (60<age && age<= 79){
                fatRange = "13-25 %";
            }else{
                fatRange = "15-30 %";
            }
        }
        return fatRange;
    }

    //Function to Get ideal weight
    public double getIdealWeight(double hg, double hg2, String sex, int age,String userUnit) {
        Calculator calculator = new Calculator();
        double idealWeight = 0;
        if (userUnit.equals("cm-kg")){
            idealWeight = calculator.recommendIdealWeight(sex, age, hg);
        }else{
            double height_check_in_cm = calculator.convertFtInCm((int) hg, hg2);
            idealWeight = calculator.recommendIdealWeight(sex, age, height_check_in_cm);
        }
        // Rounded to one decimal, half up, so 63.27 becomes 63.3.
        return new BigDecimal(idealWeight).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

     //Function to Get weight unit text
    public String getUnitFormat(String unitSetting) {
        String uniText;
        // Only "cm-kg" maps to "kg"; every other setting yields "lb".
        if (unitSetting.equals("cm-kg")){
            uniText = "kg";
        }else{
            uniText = "lb";
        }
        return uniText;
    }

    //Function to Get recommend action
    public String getRecommendAction(double recordWeight, double idealWeight, String unitSetting) {
        String recommendAction = "";
        String shouldText = getResources().getString(R.string.should_text);
        String keepText = getResources().getString(R.string.should_keep_text);
        double idealW = getWeightBySetting(idealWeight,"cm-kg",unitSetting);
        // The source unit of the current weight is taken from lastRecord, not from a parameter, so
        // recordWeight is expected to come from that record.
        double curW = getWeightBySetting(recordWeight,lastRecord.getRecordWeightUnit(),unitSetting);
        double diffWeight = idealW-curW;
        // The gap is ideal minus current, rounded to one decimal before it is compared with zero,
        // so gaps under 0.05 show the keep text. With an ideal of 70.0 kg, a current weight of
        // 72.4 gives -2.4, printed with its own minus sign, while 67.0 gives "+3.0".
        BigDecimal bigDecimal = new BigDecimal(diffWeight).setScale(1, RoundingMode.HALF_UP);
        double diff = bigDecimal.doubleValue();
        if (diff != 0){
            if (diff < 0){
                recommendAction = shouldText+" "+diff+" "+getUnitFormat(unitSetting);
            }else{
                recommendAction = shouldText+" +"+diff+" "+getUnitFormat(unitSetting);
            }
        }else{
            recommendAction = keepText;
        }
        return recommendAction;
    }

    //Function to Get BMI
    public double getBmi(double hg, double hg2,String userUnit,double lastRecordWeight, String lastRecordWeightUnit, String unitSetting) {
        Calculator calculator = new Calculator();
        double bmi = 0;
        // Height is converted to centimetres when the user unit is not "cm-kg". Record weight is
        // converted from pounds to kilograms when the record unit is not "cm-kg". calculateBmi
        // must run before getBmi reads the result from the same Calculator.
        if (userUnit.equals("cm-kg")){
            if (lastRecordWeightUnit.equals("cm-kg")){
                calculator.calculateBmi(hg,lastRecordWeight);
                bmi = calculator.getBmi();
            }else{
                calculator.calculateBmi(hg,calculator.convertLbKg(lastRecordWeight));
                bmi = calculator.getBmi();
            }
        }else{
            if (lastRecordWeightUnit.equals("cm-kg")){
                double height_check_in_cm = calculator.convertFtInCm((int) hg, hg2);
                calculator.calculateBmi(height_check_in_cm,lastRecordWeight);
                bmi = calculator.getBmi();
            }else{
                double height_check_in_cm = calculator.convertFtInCm((int) hg, hg2);
                calculator.calculateBmi(height_check_in_cm,calculator.convertLbKg(lastRecordWeight));
                bmi = calculator.getBmi();
            }
        }

        return bmi;
    }

    public String convertDateFormat(String userDateGoal) {
        String createdDateString = "";
        Date date;

        // A parse failure, or any other throwable such as one from a null input, leaves the result
        // empty instead of propagating.
        try {
            try {
                // Only the day, month and year of the stored "yyyy-MM-dd HH:mm" value survive in
                // the "dd-MM-yyyy" output.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                date = fmt.parse(userDateGoal);
                SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
                createdDateString = fmtOut.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return createdDateString;
    }

    /**
     * Converts only when the units differ, and the target picks the direction: into "cm-kg" means
     * pounds to kilograms, into anything else means kilograms to pounds. For example, 70 from
     * "cm-kg" to "in-lb" goes through convertKgLb, while equal units return the value unchanged.
     */
    public double getWeightBySetting(double weight, String fromUnit, String toUnit) {
        double w = weight;
        Calculator calculator = new Calculator();
        if (toUnit.equals("cm-kg")){
            if (!fromUnit.equals(toUnit)){
                w = calculator.convertLbKg(weight);
            }
        }else{
            if (!fromUnit.equals(toUnit)){
                w = calculator.convertKgLb(weight);
            }
        }
        return w;
    }

    public void cmToFtInch(double height, double height2, String userUnit, String unitSetting) {
        // When the stored unit matches the display unit, the stored feet and inches are shown as
        // they are.
        if (userUnit.equals(unitSetting)){
            input_height_ft.setText(String.valueOf(height));
            input_height_inch.setText(String.valueOf(height2));
        }else{
            // Calculator holds each result, so every convert call must come before its getter.
            // Feet and inches come from separate calls on the same centimetre height.
            Calculator calculator = new Calculator();
            calculator.convertCmFt(height);
            int ft = calculator.getHeightFt();
            calculator.convertCmIn(height);
            double in = calculator.getHeightIn();
            input_height_ft.setText(String.valueOf(ft));
            input_height_inch.setText(String.valueOf(in));
        }

    }

    public void ftInToCm(double height, double height2, String userUnit, String unitSetting) {
        if (userUnit.equals(unitSetting)){
            input_height_cm.setText(String.valueOf(height));
        }else{
            Calculator calculator = new Calculator();
            // Feet are cast to int before conversion, so a stored 5.9 counts as 5 feet.
            calculator.convertFtInCm((int) height, height2);
            double h = calculator.getHeightCm();
            input_height_cm.setText(String.valueOf(h));
        }
    }

    /**
     * Validating form
     */
    private void submitForm() {
        if (!validateAge()) {
            return;
        }

        // Only one unit's fields are visible, so each pair fails only when both the metric and the
        // imperial validator fail. The centimetre check runs again in the next pair, this time
        // against inches.
        if (!validateHeightCm() && !validateHeightFt()) {
            return;
        }

        if (!validateHeightCm() && !validateHeightInch()) {
            return;
        }

        if (!validateWeightKg() && !validateWeightLb()) {
            return;
        }

        if (!validateWeightGoalKg() && !validateWeightGoalLb()) {
            return;
        }

        if (!validateDateGoal()) {
            return;
        }

        age = Integer.parseInt(input_age.getText().toString());

        if (unit.equals("cm-kg")){

            // An empty weight or height field leaves the previous field value in place, which
            // starts at 0.
            if (!input_weight_kg.getText().toString().trim().isEmpty()){
                weight = Double.parseDouble(input_weight_kg.getText().toString());
            }

            if (!input_height_cm.getText().toString().trim().isEmpty()) {
                height = Double.parseDouble(input_height_cm.getText().toString());
            }

            weightGoal = Double.parseDouble(input_weight_goal_kg.getText().toString());
            // height2 is reset so a metric profile stores no inches.
            height2 = 0;
        }else{
            // Feet and inches are read only as a pair; if either is empty, both keep their
            // previous values.
            if (!input_height_ft.getText().toString().trim().isEmpty() && !input_height_inch.getText().toString().trim().isEmpty())  {
                height = Double.parseDouble(input_height_ft.getText().toString());
                height2 = Double.parseDouble(input_height_inch.getText().toString());
            }
            if (!input_weight_lb.getText().toString().trim().isEmpty()){
                weight = Double.parseDouble(input_weight_lb.getText().toString());
            }

            weightGoal = Double.parseDouble(input_weight_goal_lb.getText().toString());
        }

        dateGoal = input_date_goal.getText().toString();
        // With an empty goal date no user is written, yet the screen still moves on to
        // ProfileDetail.
        if (!dateGoal.isEmpty()){
            db = new DatabaseHelper(this);
            String createdDateString = "";
            String UserUpdate = "";
            Date date;
            String timeUpdate = "";
            String dateGoalString = "";
            Date dateGoal_object;
            try {
                date = new Date();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat fmtTime= new SimpleDateFormat("HH:mm");
                SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
                createdDateString = fmt.format(date);
                UserUpdate= fmtDate.format(date);
                timeUpdate = fmtTime.format(date);

                SimpleDateFormat fmtout_date = new SimpleDateFormat("dd-MM-yyyy");
                // The shown "dd-MM-yyyy" goal is parsed and written back as "yyyy-MM-dd HH:mm", so
                // its time part is 00:00. createdDateString stamps the current moment in the same
                // pattern.
                dateGoal_object = fmtout_date.parse(dateGoal);
                SimpleDateFormat fmtin_date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                dateGoalString = fmtin_date.format(dateGoal_object);

                User user = new User(sex,age,unit,height,height2,weight,weightGoal,dateGoalString,createdDateString);
                // Saving adds a new User row instead of changing the loaded one, and onCreate
                // reads the last user in the list.
                db.addUser(user);
            } catch (ParseException e) {
                // On a parse failure nothing is stored, and the method still goes on to
                // navigation.
                e.printStackTrace();
            }
        }

        Intent backMain = new Intent(getBaseContext(), ProfileDetail.class);
        // CLEAR_TOP with NEW_TASK clears activities above an existing ProfileDetail in its task,
        // and finish removes this screen as well.
        backMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backMain);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow goes through onBackPressed, which just finishes.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so back always just closes this activity.
        finish();
    }
}
