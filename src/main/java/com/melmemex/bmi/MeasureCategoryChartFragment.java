/*
 * Shows one measure category's history as a line chart with period filters, shows change figures
 * for four periods, and lets the user share the chart card as an image. onCreateView sets up
 * theme, database and unit setting, then fills the change labels through showStatistic and draws
 * the two-week chart. The radio group listener redraws the chart for the chosen period, and
 * onResume re-checks the current button so that listener runs again. showChart loads measureList
 * from the database and styles the axes, while dataChart turns measureList into line entries
 * converted to the unit setting. Ads load unless the pro upgrade flag is set.
 */
package com.melmemex.bmi;

import android.content.Intent;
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

import com.github.mikephil.charting.charts.CombinedChart;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Measure;
import com.melmemex.bmi.Model.MeasureCategory;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ConvertAmountByUnit;
import com.melmemex.bmi.utils.CreateImageToShare;
import com.melmemex.bmi.utils.DateHelper;
import com.melmemex.bmi.utils.ThemeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeasureCategoryChartFragment extends Fragment {
    /**
     * Keys for the two string arguments stored by newInstance; the category and position read in
     * onCreateView come from the separate "CATEGORY" and "POSITION" keys.
     */
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ConvertAmountByUnit convertAmountByUnit;
    private TextView dailyChangeTx, weeklyChangeTx, monthlyChangeTx, yearlyChangeTx;
    private DatabaseHelper db;
    private DateHelper dateHelper;
    /**
     * Measures of the period currently charted. showChart refills this list and dataChart reads it
     * right after, so x index i on the chart is position i in this list.
     */
    private List<Measure> measureList = new ArrayList<>();
    private List<Double> amountList = new ArrayList<>();
    /**
     * Working lists for the change figures; each show...Change method clears and refills its own
     * list before taking its first and last element.
     */
    private List<Measure> dailyMeasureList = new ArrayList<>();
    private List<Measure> weeklyMeasureList = new ArrayList<>();
    private List<Measure> monthlyMeasureList = new ArrayList<>();
    private List<Measure> yearlyMeasureList = new ArrayList<>();

    private CombinedChart mChart;
    private String unitSetting;
    private ImageView imageView, share_chart_photo;

    public ThemeHelper themeHelper;
    public LocalData localData;
    private MeasureCategory category;
    private RadioGroup rg;
    RadioButton radio0, radio1, radio2, radio3, radio4;
    private RelativeLayout chart_layout;
    private LinearLayout noData_chart_layout;
    private String chartOption = "2W";

    private ArrayList<User> usersList = new ArrayList<>();

    private double minWeight, maxWeight, maxAx, minAx;
    private int position;

    private AdView mAdView;
    private Boolean allowRefresh = true;

    public MeasureCategoryChartFragment() {
    }

    /**
     * Builds the fragment with the two strings in its argument bundle; onCreate copies them into
     * mParam1 and mParam2 when arguments exist.
     */
    public static MeasureCategoryChartFragment newInstance(String param1, String param2) {
        MeasureCategoryChartFragment fragment = new MeasureCategoryChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_measure_category_chart, container, false);
        // Theme and language are applied first, and themeHelper and localData must exist before
        // initView, which uses both to style the radio buttons.
        themeHelper = new ThemeHelper(getContext());
        localData = new LocalData(getContext());
        themeHelper.setThemes(localData.getTheme());
        localData.setLanguage();

        dateHelper = new DateHelper();
        db = new DatabaseHelper(getContext());
        // The unit setting is read once per view creation; the converter, the axis formatter and
        // the change labels all use this same value.
        unitSetting = localData.getUnit();
        convertAmountByUnit = new ConvertAmountByUnit(unitSetting);

        // Requires arguments holding a serializable MeasureCategory under "CATEGORY"; every
        // database query below uses its category ID.
        category = (MeasureCategory) getArguments().getSerializable("CATEGORY");
        position = getArguments().getInt("POSITION");

        Log.i("TAG", "THis is start");

        // initView must run before the listeners below, since it assigns share_chart_photo, rg and
        // mChart.
        initView(itemView);

        themeHelper.setWeightIcon(imageView, localData.getTheme());
        // The four change labels are filled only here, once per created view; onResume redraws the
        // chart but does not recompute them.
        showStatistic();

        share_chart_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_chart_photo();
            }
        });

        // The first view shows the two-week range; with no measures in it the chart is hidden and
        // the empty-data layout is shown instead.
        if (db.getMeasuresCount(category.getCategoryID(), "2W") == 0) {
            mChart.setVisibility(View.GONE);
            noData_chart_layout.setVisibility(View.VISIBLE);
        } else {
            mChart.setVisibility(View.VISIBLE);
            noData_chart_layout.setVisibility(View.GONE);
            showChart("2W");
        }


        // Registered after the first chart is drawn, so the initial draw comes from the direct
        // call above and not from this listener.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Buttons map to period codes radio0 "2W", radio1 "1M", radio2 "6M", radio3 "1Y"
                // and radio4 "All"; showChart is called only when the period has data. The
                // clearCheck callback from onResume brings id -1, which matches no case and
                // changes nothing.
                switch (checkedId) {
                    case R.id.radio0:
                        if (db.getMeasuresCount(category.getCategoryID(), "2W") == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart("2W");
                        }
                        break;
                    case R.id.radio1:
                        if (db.getMeasuresCount(category.getCategoryID(), "1M") == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart("1M");
                        }
                        break;
                    case R.id.radio2:
                        if (db.getMeasuresCount(category.getCategoryID(), "6M") == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart("6M");
                        }
                        break;
                    case R.id.radio3:
                        if (db.getMeasuresCount(category.getCategoryID(), "1Y") == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart("1Y");
                        }
                        break;
                    case R.id.radio4:
                        if (db.getAllMeasuresForChart(category.getCategoryID()).size() == 0) {
                            mChart.setVisibility(View.GONE);
                            noData_chart_layout.setVisibility(View.VISIBLE);
                        } else {
                            mChart.setVisibility(View.VISIBLE);
                            noData_chart_layout.setVisibility(View.GONE);
                            showChart("All");
                        }
                        break;
                }
            }
        });

        // ADS MOB GOOGLE
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = itemView.findViewById(R.id.adView);
        // An ad is requested only when the pro-upgrade flag is false; otherwise the ad view is
        // hidden and never loaded.
        if (!localData.getProUpgrade()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        return itemView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume redraws the checked range and reloads measureList from the database:
        // checking it again runs the radio group's listener.
        int checkedId = rg.getCheckedRadioButtonId();
        // Clearing first makes the following check count as a change even when the same button was
        // already checked, so the listener fires and reloads the chart.
        rg.clearCheck();
        rg.check(checkedId);

        Log.i("TAG", "THis is refresh");

    }

    /**
     * Looks up the views kept in fields, themes all five period buttons, and sets the chart
     * options that do not depend on data, including the marker view shown on touch. It must run on
     * the inflated layout before showChart.
     */
    public void initView(View view) {
        chart_layout = view.findViewById(R.id.chart_layout);
        noData_chart_layout = view.findViewById(R.id.chart_nodata);
        CustomMarkerView mv;

        mv = new CustomMarkerView(getContext(), R.layout.custom_marker_view_layout);

        rg = view.findViewById(R.id.daily_weekly_button_view);
        imageView = view.findViewById(R.id.weight_icon);

        dailyChangeTx = view.findViewById(R.id.c_daily_change);
        weeklyChangeTx = view.findViewById(R.id.c_weekly_change);
        monthlyChangeTx = view.findViewById(R.id.c_monthly_change);
        yearlyChangeTx = view.findViewById(R.id.c_yearly_change);
        share_chart_photo = view.findViewById(R.id.share_chart_photo);

        radio0 = view.findViewById(R.id.radio0);
        radio1 = view.findViewById(R.id.radio1);
        radio2 = view.findViewById(R.id.radio2);
        radio3 = view.findViewById(R.id.radio3);
        radio4 = view.findViewById(R.id.radio4);

        themeHelper.setRadioButtonBackground(radio0, localData.getTheme());
        themeHelper.setRadioButtonBackground(radio1, localData.getTheme());
        themeHelper.setRadioButtonBackground(radio2, localData.getTheme());
        themeHelper.setRadioButtonBackground(radio3, localData.getTheme());
        themeHelper.setRadioButtonBackground(radio4, localData.getTheme());

        mChart = view.findViewById(R.id.chart);
        // The description and legend are turned off and the backgrounds made transparent; the
        // chart carries a single data set, so no legend is needed.
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.TRANSPARENT);
        mChart.setDrawGridBackground(true);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setGridBackgroundColor(Color.TRANSPARENT);
        mChart.setTouchEnabled(true);
        mChart.setMarkerView(mv);
    }

    /**
     * Renders the card view to a bitmap, writes it as a PNG in the app's external files directory,
     * and opens a share chooser for that file.
     */
    private void share_chart_photo() {

        Date currentTime = new Date();
        // A timestamp down to the second gives each share its own file name, for example
        // "PERFECT_BMI_CHART_" followed by fourteen digits and ".png".
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(currentTime);
        String fileName = "PERFECT_BMI_CHART_"+timestamp+".png";
        File file = new File(getActivity().getExternalFilesDir(null),
                fileName);

        List<View> hiddenViews = new ArrayList<>();
        // The share button goes in the hiddenViews list handed to CreateImageToShare, together
        // with the card view, the logo drawable, title and caption texts, sizes and two colors.
        hiddenViews.add(this.getView().findViewById(R.id.share_chart_photo));

        Bitmap bitmap = CreateImageToShare.CreateImageToShare(getContext(), this.getView().findViewById(R.id.card_view),
                hiddenViews, R.drawable.ic_logobluebkg, 0.04f, CreateImageToShare.Position.LEFT,
                20, 20, "Perfect BMI", getResources().getString(R.string.measure_share_chart), 15, 42,
                "#424949", "#ffffff");

        // Write errors are caught and printed; the branch below then decides only by whether the
        // file exists.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            File photoFile = new File(file.getPath());
            // Wrap the File object into a content provider url
            Uri fileURI = null;
            // From API 24 a file URI may not be passed to other apps, so a content URI is built
            // through FileProvider, whose authority string must match a provider declared in the
            // manifest; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileURI = FileProvider.getUriForFile(
                        getContext(),
                        "com.melmemex.bmi.fileprovider",
                        photoFile
                );
            } else {
                fileURI = Uri.fromFile(new File(file.getPath()));
            }

// Now we provide the name and the data of the file to upload, then launch the chooser to select
// which app will handle the content
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing your BMI progress chart...");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

            Intent chooser = Intent.createChooser(shareIntent, "Share File");

            List<ResolveInfo> resInfoList =
                    this.getContext().getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

// Grant access to the photo file to every activity that can handle the chooser
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                this.getContext().grantUriPermission(packageName, fileURI,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            }

            this.getContext().startActivity(chooser);
        } else
        // The photo wasn't created
        {
            // Reached when no file exists at the path, for example when opening or writing the
            // stream threw.
            Toast.makeText(getContext(), "Unsuccesfully create file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns last minus first, after converting each through getHeightBySetting into the unit
     * setting, so a positive value means an increase. It is used for all four periods.
     */
    private double getChange(Measure firstMeasure, Measure lastMeasure) {
        double diffValue;
        double lastValue = convertAmountByUnit.getHeightBySetting(lastMeasure.getMeasureAmount(),
                lastMeasure.getMeasureAmountUnit());
        double firstValue = convertAmountByUnit.getHeightBySetting(firstMeasure.getMeasureAmount(),
                firstMeasure.getMeasureAmountUnit());

        diffValue = lastValue - firstValue;

        // Rounds half-up to one decimal; for example, converted values 78.0 and 80.25 give a
        // difference of 2.25, returned as 2.3.
        diffValue = new BigDecimal(diffValue).setScale(1, RoundingMode.HALF_UP).doubleValue();
        return diffValue;
    }

    private void showDailyChange() {
        // The two-day window needs at least two measures to form a difference; with fewer the
        // label shows "-". First and last are taken in the order the query returns them, and that
        // order sets the sign.
        if (db.getMeasuresCount(category.getCategoryID(), "2D") >= 2) {
            dailyMeasureList.clear();
            dailyMeasureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastTwoDaysDate(),
                    dateHelper.getCurrentDate()));
            Measure firstMeasure = dailyMeasureList.get(0);
            Measure lastMeasure = dailyMeasureList.get(dailyMeasureList.size() - 1);

            double dailyChange = getChange(firstMeasure, lastMeasure);
            dailyChangeTx.setText(getPositiveFormat(dailyChange) + " " + unitFormatMeasure(unitSetting));
        } else {
            dailyChangeTx.setText("-");
        }
    }

    private void showWeeklyChange() {
        // Same pattern over one week: the count check guards the get calls, so the count code "1W"
        // and the query start date must describe the same window.
        if (db.getMeasuresCount(category.getCategoryID(), "1W") >= 2) {
            weeklyMeasureList.clear();
            weeklyMeasureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastOneWeekDate(),
                    dateHelper.getCurrentDate()));
            Measure firstMeasure = weeklyMeasureList.get(0);
            Measure lastMeasure = weeklyMeasureList.get(weeklyMeasureList.size() - 1);

            double weeklyChange = getChange(firstMeasure, lastMeasure);
            weeklyChangeTx.setText(getPositiveFormat(weeklyChange) + " " + unitFormatMeasure(unitSetting));
        } else {
            weeklyChangeTx.setText("-");
        }
    }

    private void showMonthlyChange() {
        // Same pattern over one month, with count code "1M" and the past-month date as the query
        // start.
        if (db.getMeasuresCount(category.getCategoryID(), "1M") >= 2) {
            monthlyMeasureList.clear();
            monthlyMeasureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastMonthDate(),
                    dateHelper.getCurrentDate()));
            Measure firstMeasure = monthlyMeasureList.get(0);
            Measure lastMeasure = monthlyMeasureList.get(monthlyMeasureList.size() - 1);

            double monthlyChange = getChange(firstMeasure, lastMeasure);
            monthlyChangeTx.setText(getPositiveFormat(monthlyChange) + " " + unitFormatMeasure(unitSetting));
        } else {
            monthlyChangeTx.setText("-");
        }
    }

    private void showYearlyChange() {
        // Same pattern over one year, with count code "1Y" and the past-year date as the query
        // start.
        if (db.getMeasuresCount(category.getCategoryID(), "1Y") >= 2) {
            yearlyMeasureList.clear();
            yearlyMeasureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastYearDate(),
                    dateHelper.getCurrentDate()));
            Measure firstMeasure = yearlyMeasureList.get(0);
            Measure lastMeasure = yearlyMeasureList.get(yearlyMeasureList.size() - 1);

            double yearlyChange = getChange(firstMeasure, lastMeasure);
            yearlyChangeTx.setText(getPositiveFormat(yearlyChange) + " " + unitFormatMeasure(unitSetting));
        } else {
            yearlyChangeTx.setText("-");
        }
    }


    /**
     * Maps the unit setting to a length suffix: "cm-kg" gives "cm", and any other value gives
     * "in".
     */
    public String unitFormatMeasure(String unit) {
        String unitFormat = "in";
        if (unit.equals("cm-kg")) {
            unitFormat = "cm";
        }
        return unitFormat;
    }

    /**
     * Adds a plus sign only to positive values; for example 2.3 gives "+2.3", -0.4 gives "-0.4",
     * and 0.0 stays "0.0".
     */
    public String getPositiveFormat(double value) {
        String result = String.valueOf(value);
        if (value > 0) {
            result = "+" + value;
        }
        return result;
    }

    /**
     * Each call fills its own label from its own query, so the call order does not change the
     * result.
     */
    public void showStatistic() {
        showDailyChange();
        showMonthlyChange();
        showWeeklyChange();
        showYearlyChange();
    }

    /**
     * A non-empty list is cleared before it is refilled, so measureList ends up holding only the
     * chosen period. "2W", "1M", "6M" and "1Y" query from the matching past date up to the current
     * date, "All" takes every measure of the category, and any other code leaves the list empty.
     */
    public void showChart(String period) {
        if (measureList.size() == 0) {
            if (period.equals("2W")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastTwoWeekDate(),
                        dateHelper.getCurrentDate()));
            } else if (period.equals("1M")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastMonthDate(),
                        dateHelper.getCurrentDate()));
            } else if (period.equals("6M")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastSixMonthDate(),
                        dateHelper.getCurrentDate()));
            } else if (period.equals("1Y")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastYearDate(),
                        dateHelper.getCurrentDate()));
            } else if (period.equals("All")) {
                measureList.addAll(db.getAllMeasuresForChart(category.getCategoryID()));
            }
        } else {
            measureList.clear();
            if (period.equals("2W")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastTwoWeekDate(),
                        dateHelper.getCurrentDate()));

            } else if (period.equals("1M")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastMonthDate(),
                        dateHelper.getCurrentDate()));

            } else if (period.equals("6M")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastSixMonthDate(),
                        dateHelper.getCurrentDate()));

            } else if (period.equals("1Y")) {
                measureList.addAll(db.getAllMeasuresForChartByPeriod(category.getCategoryID(), dateHelper.getPastYearDate(),
                        dateHelper.getCurrentDate()));

            } else if (period.equals("All")) {
                measureList.addAll(db.getAllMeasuresForChart(category.getCategoryID()));
            }
        }

        // Builds one "dd.MM" label per measure by parsing its date and time joined as "yyyy-MM-dd
        // HH:mm"; a measure that fails to parse is logged and gets no label.
        List<String> dateList = new ArrayList<>();
        for (int i = 0; i < measureList.size(); i++) {
            Date date = null;
            try {
                String dateText = measureList.get(i).getMeasureDate() + " " + measureList.get(i).getMeasureTime();
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateText);
                String strDate = new SimpleDateFormat("dd.MM").format(date);
                dateList.add(strDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        XAxis xAxisBottom = mChart.getXAxis();
        xAxisBottom.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBottom.setDrawGridLines(false);
        xAxisBottom.setDrawAxisLine(false);

        xAxisBottom.setAxisMinimum(0);
        // A granularity of 1 keeps labels on whole x values, which IndexAxisValueFormatter looks
        // up by index in dateList.
        xAxisBottom.setGranularity(1f);

        if (localData.getDarkMode()) {
            xAxisBottom.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        xAxisBottom.setValueFormatter(new IndexAxisValueFormatter(dateList));

        CombinedData data = new CombinedData();

        LineData d = new LineData();
        d.addDataSet((ILineDataSet) dataChart(unitSetting));
        data.setData(d);

        // Pads the x range by a quarter step on each side so the end points are not drawn on the
        // chart edge. For example, five measures at x 0 to 4 give an axis from -0.25 to 4.25;
        // these calls replace the minimum of 0 set above.
        xAxisBottom.setAxisMaximum(data.getXMax() + 0.25f);
        xAxisBottom.setAxisMinimum(data.getXMin() - 0.25f);

        mChart.setData(data);
        mChart.invalidate();

        // The right axis keeps a formatter but draws no labels, grid or line, so only the left
        // axis is visible, with dashed grid lines.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setValueFormatter(new MyAxisValueFormatter());
        rightAxis.setTextSize(9);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(false);

        // This is the same object as leftAxis; its labels use whole-number steps and the unit
        // suffix from MyAxisValueFormatter.
        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setValueFormatter(new MyAxisValueFormatter());
        yAxis.setTextSize(9);
        yAxis.setGranularity(1f);

        yAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        yAxis.enableAxisLineDashedLine(10f, 10f, 0f);
        yAxis.setDrawLimitLinesBehindData(true);

        if (localData.getDarkMode()) {
            rightAxis.setTextColor(getResources().getColor(R.color.colorWhite));
            yAxis.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Turns measureList into entries with x set to the list index. A measure already stored in the
     * unit setting is used as is; otherwise Calculator converts it to centimeters when the setting
     * is "cm-kg" and to inches for any other setting. showChart uses only the returned
     * LineDataSet.
     */
    private DataSet dataChart(String unitSettingOption) {
        Calculator cal = new Calculator();

        LineData lineData = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < measureList.size(); i++) {
            if (measureList.get(i).getMeasureAmountUnit().equals(unitSettingOption)) {
                entries.add(new Entry(i, (float) measureList.get(i).getMeasureAmount()));
            } else {
                if ((unitSettingOption.equals("cm-kg"))) {//convert inch to cm
                    entries.add(new Entry(i, (float) cal.convertInCm(measureList.get(i).getMeasureAmount())));
                } else {//convert cm to inch
                    entries.add(new Entry(i, (float) cal.convertCmIn2(measureList.get(i).getMeasureAmount())));
                }
            }
        }

        LineDataSet dataChart = new LineDataSet(entries, "Measure");

        themeHelper.setLineChartColor(dataChart, localData.getTheme());
        dataChart.setValueTextSize(12f);
        dataChart.setDrawValues(false);


        dataChart.setLineWidth(2f);
        dataChart.setCircleRadius(3f);

        // The point holes are white in light mode and dark gray in dark mode so the line's points
        // stay visible on either background.
        if (!localData.getDarkMode())
            dataChart.setCircleHoleColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        else dataChart.setCircleHoleColor(Color.DKGRAY);

        dataChart.setCircleHoleRadius(1f);
        dataChart.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // The set is tied to the left axis, the only axis that shows labels.
        dataChart.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataChart.setDrawHighlightIndicators(false);

        lineData.addDataSet(dataChart);

        return dataChart;
    }

    /**
     * Y-axis labels truncate the value to an int and append getHeightUnitFormat's suffix for the
     * unit setting; for example 72.8 shows as "72" followed by that suffix.
     */
    private class MyAxisValueFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            return (int) value +  convertAmountByUnit.getHeightUnitFormat(unitSetting);
        }
    }

}
