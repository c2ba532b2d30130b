/*
 * Shows the user's weight history as a line chart over a chosen range and lets the user share a
 * picture of it. Records come from DatabaseHelper, are converted into the unit from preferences,
 * and are drawn with dashed lines for over, goal and light weight, taken from the last user in the
 * database. The radio group reloads the chart for a range, and onResume re-checks the current
 * button so that listener runs again. Four text views show the weight change over two days, one
 * week, one month and one year, computed once when the view is created. showChart must fill
 * recordList before dataChart reads it, and it needs at least one stored user.
 */
package com.melmemex.bmi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.CreateImageToShare;
import com.melmemex.bmi.utils.ThemeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChartFragment extends Fragment {

    /**
     * The listener maps radio0 to the two-week range, radio1 to one month, radio2 to six months,
     * radio3 to one year and radio4 to all records.
     */
    RadioButton radio0, radio1, radio2 , radio3 , radio4;
    private CombinedChart mChart;
    private LinearLayout noData_chart_layout;
    private RelativeLayout chart_layout;

    /**
     * Records of the range shown now. showChart fills it and dataChart then reads it, and an
     * entry's x value is its index in this list.
     */
    private List<Record> recordList = new ArrayList<>();
    /**
     * Weights of recordList in the display unit, in the same order. getWeightList appends to it
     * rather than making a new list.
     */
    private List<Double> weightList = new ArrayList<>();
    /**
     * Filled once by the matching show...Change method. Only the first and last elements are used.
     */
    private List<Record> dailyRecordList = new ArrayList<>();
    private List<Record> weeklyRecordList = new ArrayList<>();
    private List<Record> monthlyRecordList = new ArrayList<>();
    private List<Record> yearlyRecordList = new ArrayList<>();

    private String chartOption = "2W";
    /**
     * These defaults are replaced by showChart with values in the display unit before any limit
     * line is built.
     */
    private Float weightGoal = 50f;
    private Float weightIdeal = 52f;
    private Float weightOver = 70f;
    private Float weightLight = 42f;
    private ImageView imageView;
    private TextView dailyChangeTx, weeklyChangeTx, monthlyChangeTx, yearlyChangeTx;
    private DatabaseHelper db;
    /**
     * Read only in onCreateView, so a changed unit preference takes effect once the view is
     * created again. "cm-kg" selects kg and any other value selects lb.
     */
    private String unitSetting;
    /**
     * maxWeight and minWeight bound the plotted weights. maxAx and minAx are the y-axis range
     * after the goal is included and padding is added.
     */
    private double maxWeight, minWeight, maxAx, minAx;
    /**
     * Loaded once per view creation. Code here treats the last element as the current user.
     */
    private ArrayList<User> usersList = new ArrayList<>();
    private LocalData localData;
    private ThemeHelper themeHelper;

    private ImageView share_chart_photo;

    public ChartFragment() {
        // Required empty public constructor
    }

    /**
     * Binds views, applies the theme, fills the change summaries, wires the share button and radio
     * group, and then draws the two-week chart or the no-data layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);

        db = new DatabaseHelper(getActivity());
        localData = new LocalData(getContext());
        themeHelper = new ThemeHelper(getContext());
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With no stored "Unit" preference, the chart uses kg.
        unitSetting = sharedPrefs.getString("Unit", "cm-kg");

        // usersList can stay empty, and in that case showChart fails at its first get(size - 1).
        if (db.getUsersCount() > 0 ) {
            usersList.addAll(db.getAllUsers());
        }

        // init xml
        chart_layout = view.findViewById(R.id.chart_layout);
        noData_chart_layout = view.findViewById(R.id.chart_nodata);
        mChart = view.findViewById(R.id.chart);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.TRANSPARENT);
        mChart.setDrawGridBackground(true);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setGridBackgroundColor(Color.TRANSPARENT);
        mChart.setTouchEnabled(true); // Touching enabled for viewing values
        // create a custom MarkerView (extend MarkerView) and specify the layout to use for it
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.custom_marker_view_layout);

        // set the marker to the chart
        mChart.setMarkerView(mv);

        // radio button
        RadioGroup radioGroup = view.findViewById(R.id.daily_weekly_button_view);
        radio0 = view.findViewById(R.id.radio0);
        radio1 = view.findViewById(R.id.radio1);
        radio2 = view.findViewById(R.id.radio2);
        radio3 = view.findViewById(R.id.radio3);
        radio4 = view.findViewById(R.id.radio4);
        imageView = view.findViewById(R.id.weight_icon);
        dailyChangeTx = view.findViewById(R.id.c_daily_change);
        weeklyChangeTx = view.findViewById(R.id.c_weekly_change);
        monthlyChangeTx = view.findViewById(R.id.c_monthly_change);
        yearlyChangeTx = view.findViewById(R.id.c_yearly_change);

        //for share photo
        share_chart_photo = view.findViewById(R.id.share_chart_photo);

        // set weight theme icon
        themeHelper.setWeightIcon(imageView , localData.getTheme());
        // set button theme
        themeHelper.setRadioButtonBackground(radio0 , localData.getTheme());
        themeHelper.setRadioButtonBackground(radio1 , localData.getTheme());
        themeHelper.setRadioButtonBackground(radio2 , localData.getTheme());
        themeHelper.setRadioButtonBackground(radio3 , localData.getTheme());
        themeHelper.setRadioButtonBackground(radio4 , localData.getTheme());

        // These run only here. Their lists are never cleared, which matters only because each one
        // is called once per view.
        showDailyChange();
        showWeeklyChange();
        showMonthlyChange();
        showYearlyChange();

        share_chart_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_chart_photo();
            }
        });

        // Each case checks the range's record count before calling showChart, because showChart
        // takes Collections.max/min of the loaded weights and those throw NoSuchElementException
        // on an empty list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        if (db.getAllRecordsInTwoWeek().size() == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart(unitSetting, "2W");
                        }
                        break;
                    case R.id.radio1:
                        if (db.getAllRecordsInOneMonth().size() == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart(unitSetting, "1M");
                        }
                        break;
                    case R.id.radio2:
                        if (db.getAllRecordsInSixMonth().size() == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart(unitSetting, "6M");
                        }
                        break;
                    case R.id.radio3:
                        if (db.getAllRecordsInOneYear().size() == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart(unitSetting, "1Y");
                        }
                        break;
                    case R.id.radio4:
                        if (db.getAllRecordsNoDuplicate().size() == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart(unitSetting, "All");
                        }
                        break;
                }
            }
        });
        // show 2W chart
        if (db.getAllRecordsInTwoWeek().size() == 0) {
            mChart.setVisibility(View.GONE);
            noData_chart_layout.setVisibility(View.VISIBLE);
        } else {
            showChart(unitSetting, "2W");
        }

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the checked range: checking it again runs the radio group's listener, which
        // shows the chart or the no-data layout.
        RadioGroup radioGroup = getView().findViewById(R.id.daily_weekly_button_view);
        // If no button is checked this is -1, and check(-1) just clears the group, so nothing is
        // redrawn.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        radioGroup.clearCheck();
        radioGroup.check(checkedId);
        Log.i("TAG", "Chart onResume");
    }

    /**
     * Renders the card view to a bitmap, saves it as a PNG in the app's external files folder, and
     * opens a share chooser for it. A Toast reports when no file exists after writing.
     */
    private void share_chart_photo() {

        //create a file to write bitmap data
        Date data = new Date();// your date
        // The timestamp down to seconds makes each file name distinct, so two shares within the
        // same second write to the same file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = df.format(data);
        String filename = "PERFECT_BMI_CHART_"+date+".png";
        File f = new File(getActivity().getExternalFilesDir(null), filename);

        // The share button is passed as a view to leave out of the captured image.
        List<View> ignore_view = new ArrayList<>();
        ignore_view.add(getView().findViewById(R.id.share_chart_photo));

        Bitmap bitmap = CreateImageToShare.CreateImageToShare(getContext(),
                getView().findViewById(R.id.card_view),
                ignore_view,
                R.drawable.ic_logobluebkg,
                0.04f,
                CreateImageToShare.Position.LEFT,
                20,
                20,
                "Perfect BMI",
                getResources().getString(R.string.title_share_chart),
                15,
                42,
                "#424949",
                "#ffffff");

        // Any write error is only printed. Whether sharing goes ahead is decided by f.exists()
        // below.
        try {
            FileOutputStream ostream = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (f.exists()) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(f.getPath());

            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(getContext(), "com.melmemex.bmi.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(new File(f.getPath()));
            }

            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing your BMI progress chart...");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

            Intent i = Intent.createChooser(shareIntent, "Share File");

            // Grants read and write access on the URI to every package that resolves the chooser
            // intent, in addition to the read flag set on the intent.
            List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getContext().grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            getContext().startActivity(i);


        }else{

            Toast.makeText(getContext(), "Unsuccesfully create file", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Converts each record's weight to the display unit through getWeightBySetting and appends it.
     * The reload branch of showChart clears weightList before calling this.
     */
    private List<Double> getWeightList(List<Record> recordList) {
        for (int i = 0; i < recordList.size(); i++) {
            weightList.add(getWeightBySetting(recordList.get(i).getRecordWeight() ,
                    recordList.get(i).getRecordWeightUnit() , unitSetting));
        }
        return weightList;
    }

    // ========= change in weight section ==========
    private void showDailyChange() {
        // Needs at least two records in the "2D" window. The change is last minus first element as
        // the helper returns them, for example 70.0 then 68.4 gives "-1.6 kg".
        if (db.getRecordsCount("2D") >= 2) {
            dailyRecordList.addAll(db.getAllRecordsInTwoDays());

            double daily = getChange(dailyRecordList.get(0), dailyRecordList.get(dailyRecordList.size() - 1) , unitSetting);

            dailyChangeTx.setText(getPositiveFormat(daily) + " " +
                    unitFormatWeight(unitSetting));
        } else {
            dailyChangeTx.setText("-");
        }

    }

    private void showWeeklyChange() {
        // Same steps as showDailyChange, using the "1W" count and the one-week records.
        if (db.getRecordsCount("1W") >= 2) {
            weeklyRecordList.addAll(db.getAllRecordsInOneWeek());

            double week = getChange(weeklyRecordList.get(0), weeklyRecordList.get(weeklyRecordList.size() - 1) , unitSetting);

            weeklyChangeTx.setText(getPositiveFormat(week) + " " +
                    unitFormatWeight(unitSetting));
        } else {
            weeklyChangeTx.setText("-");
        }

    }

    private void showMonthlyChange() {
        // Same steps using the "1M" count and the one-month records. The same query also feeds the
        // one-month chart.
        if (db.getRecordsCount("1M") >= 2) {
            // monthtly
            monthlyRecordList.addAll(db.getAllRecordsInOneMonth());

            double month = getChange(monthlyRecordList.get(0), monthlyRecordList.get(monthlyRecordList.size() - 1) , unitSetting);

            monthlyChangeTx.setText(getPositiveFormat(month) + " " +
                    unitFormatWeight(unitSetting));
        } else {
            monthlyChangeTx.setText("-");
        }

    }

    private void showYearlyChange() {
        // Same steps using the "1Y" count and the one-year records. The text is "-" when fewer
        // than two records exist.
        if (db.getRecordsCount("1Y") >= 2) {
            yearlyRecordList.addAll(db.getAllRecordsInOneYear());

            double year = getChange(yearlyRecordList.get(0), yearlyRecordList.get(yearlyRecordList.size() - 1) , unitSetting);
            yearlyChangeTx.setText(getPositiveFormat(year) + " " + unitFormatWeight(unitSetting));
        } else {
            yearlyChangeTx.setText("-");
        }

    }

    // ========= change in weight section ==========

    public double getLightWeight(double h1, double h2, String weightUnit) {
        // With "cm-kg", h1 is a height in cm. Otherwise h1 is truncated to whole feet and h2 is
        // inches, and both are converted to cm before Calculator gives the light weight.
        double lightWeight;
        Calculator calculator = new Calculator();
        if (weightUnit.equals("cm-kg")) {
            lightWeight = calculator.recommendLightWeight(h1);
        } else {
            lightWeight = calculator.recommendLightWeight(calculator.convertFtInCm((int) h1, h2));
        }
        return lightWeight;
    }

    public double getOverWeight(double h1, double h2, String weightUnit) {
        // Reads height the same way as getLightWeight. The weightUnit argument is the user's
        // stored unit pair, not a weight unit.
        double overWeight;
        Calculator calculator = new Calculator();
        if (weightUnit.equals("cm-kg")) {
            overWeight = calculator.recommendOverWeight(h1);
        } else {
            overWeight = calculator.recommendOverWeight(calculator.convertFtInCm((int) h1, h2));
        }
        return overWeight;
    }

    public String unitFormatWeight(String userUnit) {
        // Any setting other than "cm-kg", including an unknown one, gives "lb".
        if (userUnit.equals("cm-kg")) return "kg";
        else return "lb";
    }

    public String getPositiveFormat(double change) {
        // Only positive values get a sign added, so 1.2 gives "+1.2", 0.0 stays "0.0" and
        // negatives keep their own minus.
        if (change > 0) return "+" + change;
        else return String.valueOf(change);
    }

    /**
     * Converts both records to the given unit before subtracting, so a kg record and a lb record
     * can be compared. The result is recordMax minus recordMin.
     */
    private double getChange(Record recordMin, Record recordMax , String unit) {
        // compare weight setting and user setting
        // if not match , change unit lb <-> kg
        double minWeight = getWeightBySetting(recordMin.getRecordWeight() ,
                recordMin.getRecordWeightUnit() , unit);

        double maxWeight = getWeightBySetting(recordMax.getRecordWeight() ,
                recordMax.getRecordWeightUnit() , unit);

        double change = maxWeight - minWeight;

        // new BigDecimal(double) takes the exact binary value, so HALF_UP works on that value. For
        // example -1.54 becomes -1.5 and 0.96 becomes 1.0.
        change = new BigDecimal(change).setScale(1, RoundingMode.HALF_UP).doubleValue();
        return change;
    }

    /**
     * A conversion happens only when the record's unit string differs from the setting. The target
     * is kg for "cm-kg" and lb for anything else, so both strings must use the same "cm-kg" style
     * values.
     */
    public double getWeightBySetting(double weight, String weightUnit, String userUnit) {
        // weightUnit is unit in record table
        // userUnit is unit in setting
        Calculator calculator = new Calculator();
        if (userUnit.equals("cm-kg")) {
            if (!weightUnit.equals(userUnit))
                weight = calculator.convertLbKg(weight);
        } else {
            if (!weightUnit.equals(userUnit))
                weight = calculator.convertKgLb(weight);
        }
        return weight;
    }

    public double getWeightGoal(String weightUnit, String userUnit) {
        // weightUnit is the unit stored with the user
        // userUnit is unit in setting
        double weightGoal;
        Calculator calculator = new Calculator();
        if (weightUnit.equals(userUnit)) {
            // The goal is read from the last user in usersList, so the list must not be empty.
            weightGoal = usersList.get(usersList.size() - 1).getUserWeightGoal();
        } else {
            if (userUnit.equals("cm-kg")) weightGoal = calculator.convertLbKg(usersList.get(usersList.size() - 1).getUserWeightGoal());
            else  weightGoal = calculator.convertKgLb(usersList.get(usersList.size() - 1).getUserWeightGoal());
        }

        return weightGoal;
    }

    /**
     * Uses the last user's sex, age and height. A non "cm-kg" user has the integer part of the
     * height treated as feet and getUserHeight2 as inches. showChart feeds the result into the
     * two-argument getWeightBySetting, which treats its input as kg.
     */
    public double getWeightIdeal(String userWeightUnit) {
        // userWeightUnit is the unit stored with the user
        double weightIdeal;
        Calculator calculator = new Calculator();
        if (userWeightUnit.equals("cm-kg")) {
            weightIdeal = calculator.recommendIdealWeight(usersList.get(usersList.size() - 1).getUserSex(),
                    usersList.get(usersList.size() - 1).getUserAge(),
                    usersList.get(usersList.size() - 1).getUserHeight());
        } else {
            double h1 = (int) usersList.get(usersList.size() - 1).getUserHeight();
            double h2 = usersList.get(usersList.size() - 1).getUserHeight2();
            weightIdeal = calculator.recommendIdealWeight(usersList.get(usersList.size() - 1).getUserSex(),
                            usersList.get(usersList.size() - 1).getUserAge(), calculator.convertFtInCm((int) h1, h2));
        }

        return weightIdeal;
    }

    /**
     * Unlike the three-argument overload, this one does not compare units. It converts to lb
     * whenever the setting is not "cm-kg".
     */
    public double getWeightBySetting(double weight, String userUnit) {
        // weight is in kg
        // userUnit is unit in setting
        Calculator calculator = new Calculator();
        if (userUnit.equals("cm-kg")) {
            // do nothing
        } else {
            weight = calculator.convertKgLb(weight);
        }
        return weight;
    }


    /**
     * Reloads recordList and weightList for the range, derives the limit values and axis range in
     * the display unit, then rebuilds the data, x labels, limit lines and both y-axes. Callers
     * must make sure the range has at least one record.
     */
    public void showChart(String unit, String chartOption) {

        // On the first call the lists are still empty, and on later calls they are cleared before
        // reloading. In both branches the option string picks the database query.
        if (recordList.size() == 0) {

            if (chartOption.equals("2W")) {
                recordList.addAll(db.getAllRecordsInTwoWeek());
                getWeightList(recordList);
                // Collections.max and min throw on an empty list, which is why every caller checks
                // the record count first.
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("1M")) {
                recordList.addAll(db.getAllRecordsInOneMonth());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("6M")) {
                recordList.addAll(db.getAllRecordsInSixMonth());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("1Y")) {
                recordList.addAll(db.getAllRecordsInOneYear());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("All")) {
                recordList.addAll(db.getAllRecordsNoDuplicate());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            }
        } else {
            recordList.clear();
            weightList.clear();
            if (chartOption.equals("2W")) {
                recordList.addAll(db.getAllRecordsInTwoWeek());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("1M")) {
                recordList.addAll(db.getAllRecordsInOneMonth());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("6M")) {
                recordList.addAll(db.getAllRecordsInSixMonth());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("1Y")) {
                recordList.addAll(db.getAllRecordsInOneYear());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            } else if (chartOption.equals("All")) {
                recordList.addAll(db.getAllRecordsNoDuplicate());
                getWeightList(recordList);
                maxWeight = Collections.max(weightList);
                minWeight = Collections.min(weightList);
            }
        }


        // weight goal
        weightGoal = (float) getWeightGoal(usersList.get(usersList.size() - 1).getUserUnit(), unit);

        // weight ideal
        weightIdeal = (float) getWeightBySetting(getWeightIdeal(usersList.get(usersList.size() - 1).getUserUnit()) , unit);

        // weight over, light
        weightOver = (float) getWeightBySetting( getOverWeight(usersList.get(usersList.size() - 1).getUserHeight(),
                                                                usersList.get(usersList.size() - 1).getUserHeight2(),
                                                                usersList.get(usersList.size() - 1).getUserUnit()),
                                                                unit);
        // All four values come from the last stored user and are converted into the display unit.
        // Over and light take the user's stored height and unit.
        weightLight = (float) getWeightBySetting(getLightWeight(usersList.get(usersList.size() - 1).getUserHeight(),
                usersList.get(usersList.size() - 1).getUserHeight2(),
                usersList.get(usersList.size() - 1).getUserUnit()),
                unit);


        // set weight for limit line under scale (Left)
        if (weightGoal > maxWeight) {
            // The y range covers the plotted weights and the goal line, each end rounded to one
            // decimal. The over and light values play no part in it.
            maxAx = weightGoal;
            maxAx = new BigDecimal(maxAx).setScale(1, RoundingMode.HALF_UP).doubleValue();
        }
        else {
            maxAx = maxWeight;
            maxAx = new BigDecimal(maxAx).setScale(1, RoundingMode.HALF_UP).doubleValue();
        }

         if (weightGoal < minWeight) {
            minAx = weightGoal;
            minAx = new BigDecimal(minAx).setScale(1, RoundingMode.HALF_UP).doubleValue();
        }
        else
        {
            minAx = minWeight;
            minAx = new BigDecimal(minAx).setScale(1, RoundingMode.HALF_UP).doubleValue();
        }


        // plus more
        int num;
        // For example, weights from 68.1 to 72.4 with a goal of 60 give minAx 60.0, maxAx 72.4 and
        // diff 12.4.
        double diff = maxAx - minAx;


        // Wider ranges get more padding: 12.4 falls in the 10–15 band, so num is 2. A diff of
        // exactly 0 matches no band and takes 7.
        if (0 < diff && diff <= 10) num = 1;
        else if (10 < diff && diff <= 15) num = 2;
        else if (15 < diff && diff <= 30) num = 3;
        else if (30 < diff && diff <= 60) num = 5;
        else num = 7;



        // Continuing the example, the axis runs from 58.0 to 74.4.
        maxAx += num;
        minAx -= num;

        // IndexAxisValueFormatter shows monthBarData.get(i) at x = i, so labels pair with entries
        // by list position. A record whose date fails to parse adds no label.
        List<String> monthBarData = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            try {
                String recordDate = recordList.get(i).getRecordDate() + " " +recordList.get(i).getRecordTime();
                // Each record's date and time are joined and must parse as "yyyy-MM-dd HH:mm". The
                // label keeps only day and month as "dd.MM".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = formatter.parse(recordDate);
                SimpleDateFormat newFormat = new SimpleDateFormat("dd.MM");
                monthBarData.add(newFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Bottom axis with one label per record index. Granularity 1 keeps fractional indexes from
        // getting labels.
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        if ( localData.getDarkMode())
            xAxis.setTextColor(getResources().getColor(R.color.colorWhite));
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthBarData));

        // dataChart reads the recordList filled above, so it must run after the loading block.
        CombinedData data = new CombinedData();
        LineData lineData = new LineData();
        lineData.addDataSet((ILineDataSet) dataChart(unit, chartOption));
        data.setData(lineData);
        // Pads 0.25 on each side of the first and last index so the end points are not cut off.
        // This minimum replaces the 0 set above.
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        xAxis.setAxisMinimum(data.getXMin() - 0.25f);
        mChart.setData(data);
        mChart.invalidate();

        String labelOver = getResources().getString(R.string.over_text);
        String labelGoal = getResources().getString(R.string.goal_text);
        String labelIdeal = getResources().getString(R.string.ideal_text);
        String labelLight = getResources().getString(R.string.light_text);



        // The over, goal and light lines share one style. Only their colour and label differ, and
        // labels turn white in dark mode.
        LimitLine ll1 = new LimitLine(weightOver, labelOver);
        ll1.setLineWidth(2f);
        ll1.setLineColor(ContextCompat.getColor(this.getContext() , R.color.red));
        ll1.enableDashedLine(25f, 10f, 10f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        if ( localData.getDarkMode())
               ll1.setTextColor(getResources().getColor(R.color.colorWhite));

        LimitLine ll2 = new LimitLine(weightGoal, labelGoal);
        ll2.setLineWidth(2f);
        ll2.setLineColor(ContextCompat.getColor(this.getContext() , R.color.lightBlue));
        ll2.enableDashedLine(25f, 10f, 10f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll2.setTextSize(10f);
        if ( localData.getDarkMode())  ll2.setTextColor(getResources().getColor(R.color.colorWhite));

        LimitLine ll4 = new LimitLine(weightLight, labelLight);
        ll4.setLineWidth(2f);
        ll4.setLineColor(ContextCompat.getColor(this.getContext() , R.color.colorPrimaryBlue));
        ll4.enableDashedLine(25f, 10f, 10f);
        ll4.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll4.setTextSize(10f);
        if ( localData.getDarkMode())  ll4.setTextColor(getResources().getColor(R.color.colorWhite));


        // SCALE
        YAxis rightAxis = mChart.getAxisRight();
        // The right axis gets the same range as the left but hides its labels.
        rightAxis.setValueFormatter(new MyAxisValueFormatter());
        rightAxis.setTextSize(9f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMinimum((float) minAx);
        rightAxis.setAxisMaximum((float) maxAx);
        rightAxis.setDrawLabels(false);

        // Grid lines are dashed 10 on and 10 off from the left axis.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(false);
        // Same object as leftAxis above. The data set is bound to it, so its
        // min/max decide where the points fall.
        YAxis leftAxis2 = mChart.getAxisLeft();
        leftAxis2.setValueFormatter(new MyAxisValueFormatter());
        leftAxis2.setTextSize(9f);
        leftAxis2.setGranularity(1f);
        // Clears the lines from the previous draw so they don't pile up each time the range
        // changes.
        leftAxis2.removeAllLimitLines();
        leftAxis2.setAxisMaximum((float) maxAx);
        leftAxis2.setAxisMinimum((float) minAx);
        leftAxis2.addLimitLine(ll1);
        leftAxis2.addLimitLine(ll2);
        leftAxis2.addLimitLine(ll4);
        leftAxis2.enableAxisLineDashedLine(10f, 10f, 0f);
        // Limit lines are drawn under the weight line so they don't cover its points.
        leftAxis2.setDrawLimitLinesBehindData(true);


        if ( localData.getDarkMode()) {
            rightAxis.setTextColor(getResources().getColor(R.color.colorWhite));
            leftAxis2.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Builds one line data set with x as the record's index in recordList and y as its weight in
     * the display unit, converted by the same rule as getWeightBySetting. Only the data set is
     * returned, and the LineData d it is added to is not used.
     */
    private DataSet dataChart(String unit, String chartOption) {
        Calculator calculator = new Calculator();
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < recordList.size(); index++) {
            // Compares the record's unit with the chart unit. A mismatch converts to kg when the
            // chart unit is "cm-kg" and to lb otherwise.
            if (recordList.get(index).getRecordWeightUnit().equals(unit)) {
                entries.add(new Entry(index, (float) recordList.get(index).getRecordWeight()));
            } else {
                if (unit.equals("cm-kg"))
                    entries.add(new Entry(index, (float) calculator.convertLbKg(recordList.get(index).getRecordWeight())));
                else
                    entries.add(new Entry(index, (float) calculator.convertKgLb(recordList.get(index).getRecordWeight())));
            }
        }
        // The label "Weight" is not shown, because onCreateView turns the legend off.
        LineDataSet set = new LineDataSet(entries, "Weight");

        // set line graph color
        themeHelper.setLineChartColor(set , localData.getTheme());

        set.setValueTextSize(12f);
        set.setDrawValues(false);
        set.setLineWidth(2.0f);
        set.setCircleRadius(3.0f);
        set.setCircleHoleRadius(1.0f);

        // set circle color
        if ( !localData.getDarkMode())
            set.setCircleHoleColor(ContextCompat.getColor(this.getContext() , R.color.colorWhite));
        else set.setCircleHoleColor(Color.DKGRAY);

        // A cubic Bézier curve between points can pass above or below the recorded values between
        // two records.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Binding to the left axis means the left axis's minAx and maxAx decide where the points
        // are drawn.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawHighlightIndicators(false);
        d.addDataSet(set);

        return set;
    }


    /**
     * Any unit setting other than "cm-kg" gives "lb" for weight and "in" for any other format
     * string.
     */
    public String getUnitFormat(String userUnit, String format) {
        // default "cm-kg"
        if (userUnit.equals("cm-kg")) {
            if (format.equals("weight")) return "kg";
            else return "cm";
        } else {
            if (format.equals("weight")) return "lb";
            else return "in";
        }

    }

    // custom Scale
    private class MyAxisValueFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            // The cast truncates toward zero, so 68.9 shows as "68kg". The suffix follows the
            // unitSetting that was read when the view was created.
            return (int) value + getUnitFormat(unitSetting, "weight");
        }
    }


}
