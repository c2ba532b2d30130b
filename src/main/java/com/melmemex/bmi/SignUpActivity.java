/*
 * Runs the sign-up form that collects sex, age, unit system, height, weight, goal weight and goal
 * date, and saves them as the first user profile. The radio-group listeners and submitForm share
 * state through the fields below: sex and unit change the moment a radio button is picked, and the
 * numeric fields are filled only while submitting. Changing units swaps which input layouts are
 * visible and calls conversion helpers inherited from MeasurementValidationActivity. Saving
 * validates the inputs, parses them, stores the unit in default shared preferences, inserts a User
 * and a first Record through DatabaseHelper, and then opens ProfileDetail.
 */
package com.melmemex.bmi;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.Notification.LocalData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignUpActivity extends MeasurementValidationActivity {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    private DatabaseHelper db;
    private LocalData localData;

    private int user_Id;
    /**
     * These defaults match the initially assumed selections, so a user who never touches the radio
     * groups is saved as Male with cm-kg units.
     */
    private String sex = "Male";
    private int age;
    private String unit = "cm-kg";
    private double height = 0;
    /**
     * Holds the inch part of an imperial height, while height holds the feet; in cm-kg mode it is
     * forced to 0 before saving.
     */
    private double height2 = 0;
    private double weight = 0;
    private double weightGoal = 0;
    private String dateGoal;

    // views
    private EditText date_goal;
    private TextView unit_goal_text;
    private TextView height_unit_tx, weight_unit_tx;
    private Button button_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        db = new DatabaseHelper(this);
        localData = new LocalData(getApplicationContext());

        // The layout and input fields assigned here are declared in MeasurementValidationActivity,
        // whose validators and converters read them.
        layout_age = findViewById(R.id.layout_user_age);
        input_age = findViewById(R.id.user_age);
        input_age.addTextChangedListener(new MyTextWatcher(input_age));

        layout_height_cm = findViewById(R.id.layout_user_height_cm);
        input_height_cm = findViewById(R.id.user_height_cm);
        input_height_cm.addTextChangedListener(new MyTextWatcher(input_height_cm));

        layout_height_ft = findViewById(R.id.layout_user_height_fit);
        input_height_ft = findViewById(R.id.user_height_fit);
        input_height_ft.addTextChangedListener(new MyTextWatcher(input_height_ft));

        layout_height_inch = findViewById(R.id.layout_user_height_inch);
        input_height_inch = findViewById(R.id.user_height_inch);
        input_height_inch.addTextChangedListener(new MyTextWatcher(input_height_inch));

        layout_weight_kg = findViewById(R.id.layout_user_weight_kg);
        input_weight_kg = findViewById(R.id.user_weight_kg);
        input_weight_kg.addTextChangedListener(new MyTextWatcher(input_weight_kg));

        layout_weight_lb = findViewById(R.id.layout_user_weight_lb);
        input_weight_lb = findViewById(R.id.user_weight_lb);
        input_weight_lb.addTextChangedListener(new MyTextWatcher(input_weight_lb));

        layout_weight_goal_kg = findViewById(R.id.layout_weight_goal_kg);
        input_weight_goal_kg = findViewById(R.id.weight_goal_kg);
        layout_weight_goal_lb = findViewById(R.id.layout_weight_goal_lb);
        input_weight_goal_lb = findViewById(R.id.weight_goal_lb);

        input_weight_goal_kg.addTextChangedListener(new MyTextWatcher(input_weight_goal_kg));
        input_weight_goal_lb.addTextChangedListener(new MyTextWatcher(input_weight_goal_lb));

        layout_date_goal = findViewById(R.id.layout_user_date_goal);
        input_date_goal = findViewById(R.id.user_date_goal);

        RadioGroup radioGroup_sex = findViewById(R.id.radioGroup_sex);
        RadioGroup radioGroup_unit = findViewById(R.id.radioGroup_unit);

        unit_goal_text = findViewById(R.id.unit_goal_tx);
        height_unit_tx = findViewById(R.id.su_height_unit_tx);
        weight_unit_tx = findViewById(R.id.su_weight_unit_tx);

        // There is no default case, so an unrecognised button id leaves sex unchanged.
        radioGroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_male:
                        sex = "Male";
                        break;
                    case R.id.radioButton_female:
                        sex = "Female";
                        break;
                }
            }
        });

        radioGroup_unit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The feet/inch wrapper is looked up again on every change because it is not kept
                // in a field.
                LinearLayout ftInLayout = findViewById(R.id.height_layout_wrapper_ftin);
                switch (checkedId) {
                    case R.id.radioButton_cmKg:
                        unit = "cm-kg";
                        height_unit_tx.setText("cm");
                        weight_unit_tx.setText("kg");
                        unit_goal_text.setText("kg");

                        layout_height_cm.setVisibility(View.VISIBLE);
                        layout_height_ft.setVisibility(View.GONE);
                        layout_height_inch.setVisibility(View.GONE);
                        ftInLayout.setVisibility(View.GONE);
                        layout_weight_kg.setVisibility(View.VISIBLE);
                        layout_weight_lb.setVisibility(View.GONE);
                        layout_weight_goal_kg.setVisibility(View.VISIBLE);
                        layout_weight_goal_lb.setVisibility(View.GONE);

                        // After the metric layouts are shown, the parent's lbToKg, ftInToCm and
                        // goalLbToKg helpers are called; the in-lb branch below calls their
                        // reverse counterparts.
                        lbToKg();
                        ftInToCm();
                        goalLbToKg();
                        break;
                    case R.id.radioButton_inLb:
                        unit = "in-lb";
                        height_unit_tx.setText("in");
                        weight_unit_tx.setText("lb");
                        unit_goal_text.setText("lb");

                        ftInLayout.setVisibility(View.VISIBLE);
                        layout_height_cm.setVisibility(View.GONE);
                        layout_height_ft.setVisibility(View.VISIBLE);
                        layout_height_inch.setVisibility(View.VISIBLE);
                        layout_weight_kg.setVisibility(View.GONE);
                        layout_weight_lb.setVisibility(View.VISIBLE);
                        layout_weight_goal_kg.setVisibility(View.GONE);
                        layout_weight_goal_lb.setVisibility(View.VISIBLE);

                        kgToPound();
                        cmToFtInch();
                        goalKgToPound();
                        break;
                }
            }
        });

        date_goal = findViewById(R.id.user_date_goal);
        // Tapping the goal-date box opens a picker that starts on today's date.
        date_goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(SignUpActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                date_goal.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                // Subtracting one second keeps today selectable while blocking earlier days.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        button_save = findViewById(R.id.button_save);
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // getGlobalVisibleRect gives screen coordinates, which is why they are compared
                // with getRawX/getRawY rather than getX/getY.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    /**
     * Validates the inputs for the selected unit and stops at the first invalid one.
     * If they are all valid, the user's info is stored in SQLite and a ProfileDetail activity is displayed.
     */
    private void submitForm() {
        // Only the inputs for the active unit system are validated, and each failing check returns
        // at once, so at most one error is shown per tap.
        if (unit.equals("cm-kg")) {
            if (!validateAge()) {
                return;
            }
            if (!validateHeightCm()) {
                return;
            }
            if (!validateHeightCm()) {
                return;
            }
            if (!validateWeightKg()) {
                return;
            }
            if (!validateWeightGoalKg()) {
                return;
            }
            if (!validateDateGoal()) {
                return;
            }
        } else {
            if (!validateAge()) {
                return;
            }
            if (!validateHeightFt()) {
                return;
            }
            if (!validateHeightInch()) {
                return;
            }
            if (!validateWeightLb()) {
                return;
            }
            if (!validateWeightGoalLb()) {
                return;
            }
            if (!validateDateGoal()) {
                return;
            }
        }

        try {
            // Validation has already run, but parsing is still guarded; a failure shows a toast
            // and aborts without saving.
            age = Integer.parseInt(input_age.getText().toString());
        } catch (Exception ex) {
            Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_age), Toast.LENGTH_SHORT).show();
            return;
        }

        if (unit.equals("cm-kg")) {
            // If this box is blank the weight field keeps its earlier value, which is 0 on a first
            // submit.
            if (!input_weight_kg.getText().toString().trim().isEmpty()) {
                try {
                    weight = Double.parseDouble(input_weight_kg.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (!input_height_cm.getText().toString().trim().isEmpty()) {
                try {
                    height = Double.parseDouble(input_height_cm.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_height), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            try {
                // Unlike weight and height, the goal has no blank check; an empty box throws
                // NumberFormatException, which shows the toast and aborts.
                weightGoal = Double.parseDouble(input_weight_goal_kg.getText().toString());
            } catch (Exception ex) {
                Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
                return;
            }
            height2 = 0;
        } else {
            // Both parts are parsed only when both boxes are filled. For example, 5 and 10 give
            // height 5 and height2 10; if either box is blank, both fields keep their earlier
            // values.
            if (!input_height_ft.getText().toString().trim().isEmpty() && !input_height_inch.getText().toString().trim().isEmpty()) {
                try {
                    height = Double.parseDouble(input_height_ft.getText().toString());
                    height2 = Double.parseDouble(input_height_inch.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_height), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (!input_weight_lb.getText().toString().trim().isEmpty()) {
                try {
                    weight = Double.parseDouble(input_weight_lb.getText().toString());
                } catch (Exception ex) {
                    Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            try {
                weightGoal = Double.parseDouble(input_weight_goal_lb.getText().toString());
            } catch (Exception ex) {
                Toast.makeText(SignUpActivity.this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The unit is stored under the key "Unit". commit writes synchronously, so the value is on
        // disk before the method continues.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Unit", unit);
        editor.commit();

        dateGoal = date_goal.getText().toString();
        // With an empty goal date, no user or record is written, yet the method still goes on to
        // ProfileDetail. The same happens when parsing fails, since the ParseException is only
        // printed.
        if (!dateGoal.isEmpty()) {
            try {
                String goalDateTime;
                SimpleDateFormat dateTimeFormat;

                // A single Date snapshot feeds all three formats, so the creation timestamp and
                // the record's date and time agree.
                Date date = new Date();
                dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String currentDateTime = dateTimeFormat.format(date);
                String currentDate = dateFormat.format(date);
                String currentTime = timeFormat.format(date);

                SimpleDateFormat goalDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                // The picker supplies only a date, so after reformatting to yyyy-MM-dd HH:mm the
                // stored goal always has a time of 00:00.
                Date goalDate = goalDateFormat.parse(dateGoal);
                goalDateTime = dateTimeFormat.format(goalDate);

                User user = new User(sex, age, unit, height, height2, weight, weightGoal, goalDateTime, currentDateTime);
                // The first record is built from the current weight in the chosen unit and stamped
                // with today's date and time.
                Record record = new Record(true, weight, unit, currentDate, currentTime);

                // The user is inserted before the record.
                db.addUser(user);
                db.addRecord(record);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(getBaseContext(), ProfileDetail.class);
        startActivity(intent);
        // finish removes the sign-up screen, so pressing Back from ProfileDetail does not return
        // to the form.
        finish();
    }

    public void setLocale(String lang, String countryCode) {
        // The resource configuration is changed in place, so only resources loaded afterwards use
        // the new locale; views that are already inflated keep their text.
        Locale locale = new Locale(lang, countryCode);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.setLocale(locale);
        res.updateConfiguration(config, dm);
    }
}
