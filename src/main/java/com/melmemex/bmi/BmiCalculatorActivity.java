/*
 * Implements a BMI calculator screen that reads height and weight in either centimetres and
 * kilograms or feet, inches and pounds, and shows the BMI, its category, a coloured marker bar and
 * the weight range for each category. Each unit switch and the initial setup run checkBMI, which
 * parses the inputs into shared fields, asks Calculator for category threshold weights and the
 * BMI, and then updates the texts, the seek bar thumb position and colour, and the highlighted
 * category row. The current unit string ("cm-kg" or "in-lb") is the shared state that every helper
 * branches on. The input views and fill flags come from MeasurementValidationActivity, and
 * initView must run before any of them are used.
 */
package com.melmemex.bmi;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.ProgressItem;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ThemeHelper;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;

public class BmiCalculatorActivity extends MeasurementValidationActivity {
    private ColorfulRingProgressView crpv;
    private RadioGroup rgSex;
    private RadioGroup rgUnit;
    private  TextView height_unit_tx,weight_unit_tx;
    private  TextView bmiCategory,under_range_tx,normal_range_tx,over_range_tx,obese_range_tx,morbidlyObese_range_tx,under_tx,bmi,detailBmi;
    private RelativeLayout underLayout, normalLayout,overLayout,obeseLayout,veryObeseLayout;
    private ArrayList<ProgressItem> progressItemList;
    private ProgressItem mProgressItem;
    private CustomSeekBar seekbar;
    /**
     * Span widths for the five segments of the coloured bar. Each segment's percentage is its span
     * divided by totalSpan times 100, so 2000 out of 10000 gives 20% per coloured segment.
     */
    private float totalSpan = 10000;
    private float lightBlueSpan = 2000;
    private float blueSpan = 2000;
    private float lightOrangeSpan = 2000;
    private float orangeSpan = 2000;
    /**
     * Never assigned here, so it keeps the float default of 0 and the red segment gets 0 percent.
     */
    private float redSpan;
    /**
     * The unit defaults to metric because checkBMI runs in onCreate before any radio change and
     * branches on this value.
     */
    private String sex,unit = "cm-kg";
    /**
     * These hold the last values that parsed successfully. height is centimetres or feet, and
     * height2 is inches and is only used in "in-lb" mode. Empty or unparsable inputs leave them
     * unchanged.
     */
    private double height = 0,height2 = 0,weight = 0;
    private double weightGoal = 0;
    private String startWeightVal;
    private DatabaseHelper db;
    private ActionBar toolbar;
    private ThemeHelper themeHelper;
    private LocalData localData;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inilize ThemeHelper
        themeHelper = new ThemeHelper(this);
        // The theme and language are applied before super.onCreate and setContentView, so the
        // layout is inflated after them.
        localData = new LocalData(this);
        themeHelper.setThemes(localData.getTheme());
        localData.setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_calculator);
        setTitle(getResources().getString(R.string.bmi_calculator_title));
        // initView must run before the listener below, because it assigns rgUnit and the input
        // fields that the listener and checkBMI use.
        initView();
        // init Radio Button
        RadioButton male = this.findViewById(R.id.radioButton_male);
        RadioButton female = this.findViewById(R.id.radioButton_female);
        RadioButton cmkg = this.findViewById(R.id.radioButton_cmKg);
        RadioButton inlb = this.findViewById(R.id.radioButton_inLb);
        themeHelper.setRadioButtonBackground(male, localData.getTheme());
        themeHelper.setRadioButtonBackground(female, localData.getTheme());
        themeHelper.setRadioButtonBackground(cmkg, localData.getTheme());
        themeHelper.setRadioButtonBackground(inlb, localData.getTheme());
        // On a unit switch, `unit` is updated first, then the matching input rows are shown. The
        // conversion helpers run next to carry the entered values across, and checkBMI recomputes
        // everything in the new unit.
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LinearLayout layout_height_ft_in = findViewById(R.id.height_layout_wrapper_ftin);
                switch (checkedId) {
                    case R.id.radioButton_cmKg:
                        unit = "cm-kg";
                        height_unit_tx.setText("cm");
                        weight_unit_tx.setText("kg");
                        layout_height_cm.setVisibility(View.VISIBLE);
                        layout_height_ft.setVisibility(View.GONE);
                        layout_height_inch.setVisibility(View.GONE);
                        // The feet-and-inches wrapper is looked up on each change rather than
                        // cached as a field.
                        layout_height_ft_in.setVisibility(View.GONE);
                        layout_weight_kg.setVisibility(View.VISIBLE);
                        layout_weight_lb.setVisibility(View.GONE);
                        lbToKg();
                        ftInToCm();
                        break;
                    case R.id.radioButton_inLb:
                        unit = "in-lb";
                        height_unit_tx.setText("in");
                        weight_unit_tx.setText("lb");
                        layout_height_ft_in.setVisibility(View.VISIBLE);
                        layout_height_cm.setVisibility(View.GONE);
                        layout_height_ft.setVisibility(View.VISIBLE);
                        layout_height_inch.setVisibility(View.VISIBLE);
                        layout_weight_kg.setVisibility(View.GONE);
                        layout_weight_lb.setVisibility(View.VISIBLE);
                        kgToPound();
                        cmToFtInch();

                        break;
                }

                // Runs for both cases, so the display is refreshed after every unit change.
                checkBMI();
            }
        });
        // Initial render with whatever the fields hold, which starts at zero height and weight in
        // metric mode.
        checkBMI();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        // Ads are requested only when the pro flag is false. Otherwise the ad view is hidden.
        if (!localData.getProUpgrade()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the inputs for the current unit, derives the category thresholds and the BMI, and
     * pushes every result to the views. It is public so it can be triggered from outside onCreate.
     */
    public  void checkBMI(){
        if(unit.equals("cm-kg")) {   // if unit cm and kg
            if (!input_weight_kg.getText().toString().trim().isEmpty()) {
                try {
                    // A parse failure shows a toast and keeps the previous weight, so the BMI is
                    // still computed from the old value.
                    weight = Double.parseDouble(input_weight_kg.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(BmiCalculatorActivity.this, "Please check your input number!", Toast.LENGTH_SHORT).show();
                }
            }
            if (!input_height_cm.getText().toString().trim().isEmpty()) {
                try {
                    height = Double.parseDouble(input_height_cm.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(BmiCalculatorActivity.this, "Please check your input number!", Toast.LENGTH_SHORT).show();
                }
            }

            // Metric mode has no second height component, so the inches value is cleared to stop a
            // stale value leaking into helpers that receive height2.
            height2 = 0;
        }else{    // if unit ft and lb
            // Feet and inches are only read when both are non-empty. If feet parses but inches
            // fails, height is updated while height2 keeps its earlier value.
            if (!input_height_ft.getText().toString().trim().isEmpty() && !(input_height_inch.getText().toString().trim().isEmpty())) {

                try {
                    height = Double.parseDouble(input_height_ft.getText().toString());
                    height2 = Double.parseDouble(input_height_inch.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(BmiCalculatorActivity.this, "Please check your input number!", Toast.LENGTH_SHORT).show();
                }
            }
            if (!input_weight_lb.getText().toString().trim().isEmpty()){
                try {
                    weight = Double.parseDouble(input_weight_lb.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(BmiCalculatorActivity.this, "Please check your input number!", Toast.LENGTH_SHORT).show();
                }
            }

        }
        //ประกาศอัตราส่วนน้ำหนัก
        double lightWeightVal = getLightWeight(height,height2,unit);
        // The threshold weights are computed in kilograms from the height alone, whatever the
        // display unit. weightRangeBaseBMI converts them to pounds in "in-lb" mode.
        double  overWeightVal = getOverWeight(height,height2, unit);
        double  obeseWeightVal = getObeseWeight(height,height2, unit);
        double  morbidlyObeseWeightVal = getMorbidlyObeseWeight(height,height2, unit);
        //ตั้งค่าช่วยน้ำหนัก
        under_range_tx.setText(weightRangeBaseBMI("Under",lightWeightVal,0.0));
        normal_range_tx.setText(weightRangeBaseBMI("Normal",lightWeightVal,overWeightVal));
        over_range_tx.setText(weightRangeBaseBMI("Over",overWeightVal,obeseWeightVal));
        obese_range_tx.setText(weightRangeBaseBMI("Obese",obeseWeightVal,morbidlyObeseWeightVal));
        morbidlyObese_range_tx.setText(weightRangeBaseBMI("Morbidly Obese",0.0,morbidlyObeseWeightVal));

        String bmiDetailTxt = getBmiDetail(height,height2,weight, unit);
        // In "in-lb" mode the BMI is still computed in metric after conversion inside getBmi. The
        // detail text shows the raw inputs in their entered units.
        double bmiNumber = getBmi(height,height2,weight, unit);

        // The BMI is printed as a raw double with no rounding applied here.
        bmi.setText(String.valueOf(bmiNumber));
        detailBmi.setText(bmiDetailTxt);

        // Maps the BMI to a bar position. The colour and highlight calls use the same category
        // boundaries, so the thumb, text and row stay consistent.
        seekbar.setProgress(convertToSeekbarFormart(bmiNumber));
        setBMIColor(bmiNumber);
        setLayoutBackground(bmiNumber);
    }


    /**
     * Binds the toolbar, the inputs and the result views, and builds the bar. It attaches a
     * validation watcher from the parent class to each input field.
     */
    public  void initView() {
        toolbar = getSupportActionBar();
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeButtonEnabled(true);
        layout_height_cm = findViewById(R.id.layout_user_height_cm);
        input_height_cm = findViewById(R.id.user_height_cm);
        input_height_cm.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_height_cm));

        layout_height_ft = findViewById(R.id.layout_user_height_fit);
        input_height_ft = findViewById(R.id.user_height_fit);
        input_height_ft.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_height_ft));

        layout_height_inch = findViewById(R.id.layout_user_height_inch);
        input_height_inch = findViewById(R.id.user_height_inch);
        input_height_inch.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_height_inch));

        layout_weight_kg = findViewById(R.id.layout_user_weight_kg);
        input_weight_kg = findViewById(R.id.user_weight_kg);
        input_weight_kg.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_weight_kg));

        layout_weight_lb = findViewById(R.id.layout_user_weight_lb);
        input_weight_lb = findViewById(R.id.user_weight_lb);
        input_weight_lb.addTextChangedListener(new MeasurementValidationActivity.MyTextWatcher(input_weight_lb));

        rgSex = findViewById(R.id.radioGroup_sex);
        rgUnit = findViewById(R.id.radioGroup_unit);
        height_unit_tx = findViewById(R.id.su_height_unit_tx);
        weight_unit_tx = findViewById(R.id.su_weight_unit_tx);
        seekbar = findViewById(R.id.seekBar0);
        // The seek bar is display-only. Disabling it stops the user from dragging the BMI marker.
        seekbar.setEnabled(false);
        bmi = findViewById(R.id.bmi_tx);
        detailBmi = findViewById(R.id.bmi_detail);
        bmiCategory = findViewById(R.id.bmi_category);
        under_range_tx = findViewById(R.id.under_range_tx);
        normal_range_tx = findViewById(R.id.normal_range_tx);
        over_range_tx = findViewById(R.id.over_range_tx);
        obese_range_tx = findViewById(R.id.obese_range_tx);
        morbidlyObese_range_tx = findViewById(R.id.morbirdlyObese_range_tx);
        under_tx = findViewById(R.id.underweight_tx3);
        // The underweight label gets its numeric bound in code, while the other labels keep their
        // layout text.
        under_tx.setText(" (<18.5)");
        underLayout = findViewById(R.id.under_layout);
        normalLayout = findViewById(R.id.normal_layout);
        overLayout = findViewById(R.id.over_layout);
        obeseLayout = findViewById(R.id.obese_layout);
        veryObeseLayout = findViewById(R.id.very_obese_layout);
        // This must follow the seekbar lookup above, because it calls initData on that view.
        initDataToSeekbar();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a touch starts outside the focused text field, the field loses focus and the soft
        // keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view was touched.
        return super.dispatchTouchEvent(ev);
    }

    public Boolean getIsWeightFilled() {
        return isWeightFilled;
    }

    /**
     * Height counts as filled when either the centimetre field is filled or both the feet and inch
     * fields are filled. One imperial field alone is not enough.
     */
    public Boolean getIsHeightFilled() {
        Boolean check = false;
        if(isHeightCmFilled || (isHeightFtFilled && isHeightInFilled)){
            check = true;
        }
        return check;
    }

    /**
     * Category boundaries: below 18.5 is underweight, 18.5 to 25 inclusive is normal, over 25 to
     * 30 is overweight, over 30 to 40 is obese, and above 40 is morbidly obese. A NaN value
     * matches no branch and leaves the previous text, colour and thumb.
     */
    public void setBMIColor(double bmi) {
        if(bmi <18.5){
            bmiCategory.setText(getResources().getString(R.string.ov_underweight));
            bmiCategory.setTextColor(getResources().getColor(R.color.colorPrimaryBlue));
            seekbar.setThumb(getResources().getDrawable(R.drawable.ic_blue_circle));   //set Thumb ของ seekbar
        }else if((18.5 <= bmi) && (bmi <= 25)){
            bmiCategory.setText(getResources().getString(R.string.ov_normalweight));
            bmiCategory.setTextColor(getResources().getColor(R.color.lightBlue));
            seekbar.setThumb(getResources().getDrawable(R.drawable.ic_green_circle));
        }else if((25 < bmi) && (bmi <= 30)){
            bmiCategory.setText(getResources().getString(R.string.ov_overweight));
            bmiCategory.setTextColor(getResources().getColor(R.color.yellow));
            seekbar.setThumb(getResources().getDrawable(R.drawable.ic_yellow_circle));
        }else if((30 < bmi) && (bmi <= 40)){
            bmiCategory.setText(getResources().getString(R.string.ov_obese));
            bmiCategory.setTextColor(getResources().getColor(R.color.orange));
            seekbar.setThumb(getResources().getDrawable(R.drawable.ic_orange_circle));
        }else if(bmi >40){
            bmiCategory.setText(getResources().getString(R.string.ov_morbidlyObese));
            bmiCategory.setTextColor(getResources().getColor(R.color.red));
            seekbar.setThumb(getResources().getDrawable(R.drawable.ic_red_circle));
        }

    }

    /**
     * Highlights the row of the BMI's category using the same boundaries as setBMIColor, then
     * clears every other row. For example, BMI 27 highlights overLayout and resets the other four.
     */
    public void setLayoutBackground(double bmi) {
        if(bmi <18.5){ // underweight
            underLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
            setAllBackgroundColor(underLayout);
        }else if((18.5 <= bmi) && (bmi <= 25)){ //normal weight
            normalLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
            setAllBackgroundColor(normalLayout);
        }else if((25 < bmi) && (bmi <= 30)){  //overweight
            overLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
            setAllBackgroundColor(overLayout);
        }else if((30 < bmi) && (bmi <= 40)){  //obese
            obeseLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
            setAllBackgroundColor(obeseLayout);
        }else if(bmi >40){     // very obese
            veryObeseLayout.setBackgroundColor(getResources().getColor(R.color.opacity20));
            setAllBackgroundColor(veryObeseLayout);
        }

    }
    /**
     * Resets every category row except the given one to transparent. A layout that is not one of
     * the five matches no branch, and nothing changes.
     */
    public void setAllBackgroundColor(RelativeLayout layout){
        ArrayList<RelativeLayout> layoutArrayList = new ArrayList<RelativeLayout>();
        layoutArrayList.add(underLayout);
        layoutArrayList.add(normalLayout);
        layoutArrayList.add(overLayout);
        layoutArrayList.add(obeseLayout);
        layoutArrayList.add(veryObeseLayout);
        // View.equals is identity comparison, so this matches only the exact field instance.
        if(layout.equals(underLayout)){
            layoutArrayList.remove(underLayout);
            for(RelativeLayout rl: layoutArrayList){
                rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }
        }else if(layout.equals(normalLayout)) {
            layoutArrayList.remove(normalLayout);
            for (RelativeLayout rl : layoutArrayList) {
                rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }
        }else if(layout.equals(overLayout)) {
            layoutArrayList.remove(overLayout);
            for (RelativeLayout rl : layoutArrayList) {
                rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }
        }else if(layout.equals(obeseLayout)) {
            layoutArrayList.remove(obeseLayout);
            for (RelativeLayout rl : layoutArrayList) {
                rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }
        }else if(layout.equals(veryObeseLayout)) {
            layoutArrayList.remove(veryObeseLayout);
            for (RelativeLayout rl : layoutArrayList) {
                rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }
        }

    }
    /**
     * Builds the five coloured segments in display order: blue, light blue, yellow, orange and
     * red. The CustomSeekBar draws them from this list. Each percentage is span divided by
     * totalSpan times 100; for example, 2000 divided by 10000 gives 20.
     */
    private void initDataToSeekbar() {
        progressItemList = new ArrayList<>();
        // blue span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (blueSpan/totalSpan) * 100;
        mProgressItem.color = R.color.colorPrimaryBlue;
        progressItemList.add(mProgressItem);
        // light blue span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (lightBlueSpan/totalSpan) * 100;
        mProgressItem.color = R.color.lightBlue;
        progressItemList.add(mProgressItem);
        // yellow span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (lightOrangeSpan/totalSpan) * 100;
        mProgressItem.color = R.color.yellow;
        progressItemList.add(mProgressItem);
        // orange span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (orangeSpan/totalSpan) * 100;
        mProgressItem.color = R.color.orange;
        progressItemList.add(mProgressItem);
        // red span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (redSpan/totalSpan) * 100;
        mProgressItem.color = R.color.red;
        progressItemList.add(mProgressItem);
        seekbar.initData(progressItemList);
        // Forces a redraw so the new segments appear.
        seekbar.invalidate();

    }

    /**
     * Builds a range label such as "<X kg", "A - B kg" or ">Y lb". The source unit is passed as
     * "cm-kg" because the thresholds are kilograms, and getWeightBySetting converts them to pounds
     * only when the current unit is "in-lb".
     */
    public  String weightRangeBaseBMI(String bmiCategory, double lightWeight,double overWeight){
        StringBuilder value = new StringBuilder();
        if(bmiCategory.equals("Under")){
            value.append("<")
                    .append(getWeightBySetting(lightWeight,"cm-kg", unit))
                    .append(" ")
                    .append(unitFormatWeight(unit));
        }else if(bmiCategory.equals("Morbidly Obese")){
            value.append(">")
                    .append(getWeightBySetting(overWeight,"cm-kg", unit))
                    .append(" ")
                    .append(unitFormatWeight(unit));
        }else{
            value.append(getWeightBySetting(lightWeight, "cm-kg", unit))
                    .append(" - ")
                    .append(getWeightBySetting(overWeight,"cm-kg", unit))
                    .append(" ")
                    .append(unitFormatWeight(unit));
        }
        return value.toString();
    }
    /**
     * In "in-lb" mode, h1 is feet and is truncated to an int before conversion. For example, 5.9
     * ft becomes 5 ft plus h2 inches, so fractional feet are dropped.
     */
    public  double getOverWeight(double h1,double h2,String unitType){
        Calculator c = new Calculator();
        double overWeight = 0;
        if(unitType.equals("cm-kg")) {
            overWeight = c.recommendOverWeight(h1);
        }else {
            overWeight = c.recommendOverWeight(c.convertFtInCm((int)h1,h2));
        }
        return  overWeight;

    }
    public  double getObeseWeight(double h1,double h2,String unitType){
        Calculator c = new Calculator();
        double obeseWeight = 0;
        if(unitType.equals("cm-kg")) {
            obeseWeight = c.recommendObeseWeight(h1);
        }else {
            obeseWeight = c.recommendObeseWeight(c.convertFtInCm((int)h1,h2));
        }
        return  obeseWeight;
    }

    public double getMorbidlyObeseWeight(double h1,double h2,String unitType){
        Calculator c = new Calculator();
        double morbidlyObeseWeight = 0;
        if(unitType.equals("cm-kg")) {
            morbidlyObeseWeight = c.recommendMorbidlyObeseWeight(h1);
        }else {
            morbidlyObeseWeight = c.recommendMorbidlyObeseWeight(c.convertFtInCm((int)h1,h2));
        }
        return morbidlyObeseWeight;
    }

    public  double getLightWeight(double h1,double h2,String unitType){
        Calculator c = new Calculator();
        double  lightWeight = 0 ;
        if(unitType.equals("cm-kg")) {
            lightWeight  = c.recommendLightWeight(h1);
        }else {
            lightWeight  = c.recommendLightWeight(c.convertFtInCm((int)h1,h2));
        }
        return  lightWeight ;
    }

    /**
     * Converts inWeight from unit pType to unit sType. When both match, the value is returned as
     * is. Otherwise, a metric target uses convertLbKg and an imperial target uses convertKgLb.
     */
    public double getWeightBySetting(double inWeight, String pType, String sType){
        double weight = 0.0;
        Calculator c = new Calculator();
        if(sType.equals("cm-kg")) {  //if the typr that i want is  cm-kg
            if (!pType.equals(sType)){
                weight = c.convertLbKg(inWeight);
            }else{
                weight  = inWeight;
            }
        }else { //if the typr that i want is  in-lb
            if (!pType.equals(sType)) {
                weight = c.convertKgLb(inWeight);
            } else {
                weight  = inWeight;
            }
        }
        return weight;
    }

    /**
     * Converts imperial input to centimetres and kilograms, truncating feet to an int as the
     * threshold helpers do, so the Calculator always receives metric values.
     */
    public  double getBmi(double h0,double h1,double w0, String unitType){
        Calculator c = new Calculator();
        double bmiNumber = 0;
        if(unitType.equals("cm-kg")){  //if the typr that i want is  cm-kg when input type is cm-kg
            // The Calculator instance is stateful: getBmi only returns a value after calculateBmi
            // has run on the same instance.
            c.calculateBmi(h0,w0);
            bmiNumber = c.getBmi();
        }else{
            c.calculateBmi(c.convertFtInCm((int)h0,h1),c.convertLbKg(w0));
            bmiNumber = c.getBmi();
        }
        return  bmiNumber;
    }
    public String unitFormatWeight(String unit) {
        String weightUnit;
        if (unit.equals("cm-kg")) {
            weightUnit = "kg";
        } else {
            weightUnit = "lb";
        }
        return weightUnit;
    }
    /**
     * Echoes the raw inputs with their units, such as "(170.0 cm , 65.0 kg)". Imperial mode
     * includes the inches component.
     */
    public  String getBmiDetail(double h0,double h1,double w0, String unitType){
        StringBuilder value = new StringBuilder();
        if (unitType.equals("cm-kg")) {
            value.append("(")
                    .append(h0)
                    .append(" cm , ")
                    .append(w0)
                    .append(" kg")
                    .append(")");
        } else {
            value.append("(")
                    .append(h0)
                    .append("  ft ")
                    .append(h1)
                    .append("  in , ")
                    .append(w0)
                    .append(" lb")
                    .append(")");
        }
        return value.toString();
    }

    /**
     * The toolbar's Up/Home button acts like the back button. All other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Maps the BMI to a bar position piecewise, one line per category. Examples: BMI 18 gives 18 ×
     * 90 = 1620. BMI 18.5 gives (20 + 0) × 100 = 2000. BMI 25 gives (20 + 6.5 × 2.85) × 100 =
     * 3852.5. BMI 30 gives (40 + 5 × 4) × 100 = 6000. BMI 40 gives (60 + 10 × 2) × 100 = 8000. BMI
     * 41 gives (83 + 0.3) × 100 = 8330.
     */
    public int convertToSeekbarFormart(double bmi){
        double progressBar = 0;
        if(bmi <18.5){ // อันเดอร์เวท
            progressBar = bmi * 90.00;
        }else if((18.5 <= bmi) && (bmi <= 25)){ //ปกติ
            progressBar = (20.00 + (bmi-18.50) * 2.85)*100;
        }else if((25 < bmi) && (bmi <= 30)){  //โอเวอร์เวท
            progressBar = (40.00 + (bmi-25.00) * 4 )*100;
        }else if((30 < bmi) && (bmi <= 40)){  //อ้วน
            progressBar = (60.00 + (bmi-30.00) * 2)*100;
        }else if(bmi >40){     // อ้วนมาก
            progressBar = (83.00+ (bmi-40.00) * 0.3)*100;
        }
        // Casting truncates toward zero, so 3852.5 becomes 3852. A NaN BMI matches no branch and
        // yields 0.
        return (int)progressBar;

    }



}
