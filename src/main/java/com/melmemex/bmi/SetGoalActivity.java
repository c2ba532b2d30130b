/*
 * Lets the user review a weight goal and save a new one. onCreate reads the start weight and date
 * from the stored records and the current goal from the most recently added user, then converts
 * heights and weights into the unit chosen in preferences. The target date comes from a date
 * picker and the target weight from a validating dialog, and both are written into text views. The
 * set button reads those text views back, builds a new User from the last user's sex and age plus
 * the converted height, stores it, and opens the profile screen. The height fields filled during
 * onCreate are the shared state that setTargetForm depends on.
 */
package com.melmemex.bmi;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ThemeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SetGoalActivity extends AppCompatActivity {

    private RelativeLayout startDateLayout, targetDateLayout, startWeightLayout, targetWeightLayout;
    private TextView startDateTx, targetDateTx, startWeightTx, targetWeightTx, setWeightDialogUnitTx;
    private TextView date_title, weight_title, startWeightUnit, targetWeightUnit;
    private RelativeLayout setGoalLayout;
    private Button button_set;
    /**
     * Filled once in onCreate; only its last element is used, as the current goal.
     */
    private ArrayList<User> usersList = new ArrayList<>();
    private Record lastRecord = new Record();
    private DatabaseHelper db;
    private User lastUserUpdate;
    private TextInputLayout layout_weight_goal_kg, layout_weight_goal_lb;
    private TextInputEditText input_weight_goal_kg, input_weight_goal_lb;
    private Boolean isWeightKgValidated = false, isWeightLbValidated = false;
    /**
     * Unit preference: "cm-kg" selects centimetres and kilograms, and every other value is handled
     * as feet/inches and pounds throughout this class.
     */
    private String unitSetting = "cm-kg";
    private String startDate, targetDate;
    /**
     * Height pair written into the new User by setTargetForm: for cm-kg, height holds centimetres
     * and height2 is 0; otherwise height holds whole feet and height2 holds inches.
     */
    private double height = 0, height2 = 0;
    /**
     * heightCm, or heightFt and heightIn, are filled by the two converters during onCreate;
     * startWeight and targetWeight are already in the preferred unit.
     */
    private double heightCm, heightIn, startWeight, targetWeight;
    private int heightFt;
    private ThemeHelper themeHelper;
    private LocalData localData;
    private ActionBar toolbar;
    private AdView mAdView;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Apply Dark / Light mode theme on starting app
        themeHelper = new ThemeHelper(this);
        localData = new LocalData(this);
        themeHelper.setThemes(localData.getTheme());
        //Apply language setting
        localData.setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_goal);

        db = new DatabaseHelper(getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        unitSetting = prefs.getString("Unit", "cm-kg");

        this.setTitle(R.string.set_target_title);
        toolbar = getSupportActionBar(); // Get Toolbar
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeButtonEnabled(true);

        /* Annotate TextView */
        startDateLayout = findViewById(R.id.set_start_date_layout);
        targetDateLayout = findViewById(R.id.set_target_date_layout);
        startWeightLayout = findViewById(R.id.set_start_weight_layout);
        targetWeightLayout = findViewById(R.id.set_target_weight_layout);
        startDateTx = findViewById(R.id.set_start_date_tx);
        targetDateTx = findViewById(R.id.set_target_date_tx);
        startWeightTx = findViewById(R.id.set_start_weight_tx);
        targetWeightTx = findViewById(R.id.set_target_weight_tx);
        startWeightUnit = findViewById(R.id.set_unit_goal_tx);
        targetWeightUnit = findViewById(R.id.set_unit_goal_tx2);
        date_title = findViewById(R.id.date_title);
        weight_title = findViewById(R.id.weight_title);
        // Set color to theme
        themeHelper.setTextColor(date_title, localData.getTheme());
        themeHelper.setTextColor(weight_title, localData.getTheme());
        // Set weight unit
        startWeightUnit.setText(unitFormatWeight(unitSetting));
        targetWeightUnit.setText(unitFormatWeight(unitSetting));

        /* Set Button */
        button_set = findViewById(R.id.button_set);
        button_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTargetForm();
            }
        });
        themeHelper.setBackground(button_set, localData.getTheme());

        /* Get Data Start */
        // If already have IsStart record
        if (db.getIsStartRecordsCount() > 0){
            startWeight = getWeightBySetting(db.getIsStartRecord().getRecordWeight(),
                    db.getIsStartRecord().getRecordWeightUnit(), unitSetting);
            startDate = convertDateFormat( (db.getIsStartRecord().getRecordDate() + " "
                                            + db.getIsStartRecord().getRecordTime()) );
        }
        else {
            startWeight = getWeightBySetting(db.getFirstRecord().getRecordWeight(),
                    db.getFirstRecord().getRecordWeightUnit(), unitSetting);
            startDate = convertDateFormat( (db.getFirstRecord().getRecordDate() + " "
                                            + db.getFirstRecord().getRecordTime()) );
        }
        /* Get Data Target */
        if (db.getUsersCount() > 0) {
            this.usersList.addAll(db.getAllUsers());
            lastUserUpdate = usersList.get(usersList.size() - 1);
            // Convert last user's height to setting
            if (unitSetting.equals("cm-kg"))
                convertFtInToCm(lastUserUpdate.getUserHeight(), lastUserUpdate.getUserHeight2(), lastUserUpdate.getUserUnit(), unitSetting);
            else
                convertCmToFtInch(lastUserUpdate.getUserHeight(), lastUserUpdate.getUserHeight2(), lastUserUpdate.getUserUnit(), unitSetting);
            // Convert Weight to setting
            targetWeight = getWeightBySetting(lastUserUpdate.getUserWeightGoal(), lastUserUpdate.getUserUnit(), unitSetting);
            // Set data to Text views
            startDateTx.setText(startDate);
            targetDateTx.setText(convertDateFormat(lastUserUpdate.getUserDateGoal()));
            startWeightTx.setText(String.valueOf(startWeight));
            targetWeightTx.setText(String.valueOf(targetWeight));
        }
        // Get last record
        if (db.getRecordsCount() > 0){
            // With no records, the default empty Record created at the field stays in place.
            lastRecord = db.getLastRecord();
        }
        /* Get Data End */

        /* Datepicker setOnClickListener */
        targetDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = 5;

                final DatePickerDialog mDatePicker = new DatePickerDialog(SetGoalActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are zero-based, hence the +1. Day and month are not
                        // zero-padded (day 7, month index 2 gives "7-3-" followed by the year),
                        // which the "dd-MM-yyyy" parser in setTargetForm still accepts because
                        // SimpleDateFormat ignores letter counts when parsing numbers.
                        targetDateTx.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                    }
                }, mYear, mMonth, mDay);

                // Set the min date
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                mDatePicker.show();
            }
        });

        /* Weight picker setOnClickListener */
        targetWeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetWeightDialog();
            }
        });

        // Ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        if (!localData.getProUpgrade()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else mAdView.setVisibility(View.GONE);
    }

    /**
     * Forces the keyboard visible only when the view actually takes focus; used to point the user
     * at the field showing a validation error.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Saves the goal as a new User row rather than changing the existing one, so the next onCreate
     * picks it up as the last user. Both the target date and the weight are read back from the
     * text views, which the picker and the dialog keep current.
     */
    private void setTargetForm() {
        try {
            // Chooses which converted height to store so that it matches the unitSetting written
            // into the same User.
            if (unitSetting.equals("cm-kg")) {
                height = heightCm;
                height2 = 0;
            } else {
                height = heightFt;
                height2 = heightIn;
            }
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy");
            String date = dateFormat.format(now);
            // The displayed "dd-MM-yyyy" target date is reparsed and stored in the same
            // "yyyy-MM-dd HH:mm" pattern as the creation date, with the time part becoming 00:00.
            String dateGoal = dateFormat.format(fromUser.parse(targetDateTx.getText().toString()));
            User user = new User(lastUserUpdate.getUserSex(), lastUserUpdate.getUserAge(),
                    unitSetting, height, height2, startWeight, Double.parseDouble(targetWeightTx.getText().toString()), dateGoal, date);
            db.addUser(user);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getBaseContext(), ProfileDetail.class);
        // CLEAR_TOP returns to an existing profile screen in the task if there is one, removing
        // activities above it; finish then closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fills heightFt and heightIn for the feet-and-inches setting. When the stored unit already
     * matches, the integer part of height becomes feet and height2 is taken as inches; otherwise
     * height is treated as centimetres and Calculator derives both parts.
     */
    public void convertCmToFtInch(double height, double height2, String fromUnit, String toUnit) {
        if (fromUnit.equals(toUnit)) {
            // cm-kg to cm-kg
            // ft-lb to ft-lb
            heightFt = (int)height;
            heightIn = height2;
        } else {
            // cm-kg to ft-lb
            Calculator calculator = new Calculator();
            calculator.convertCmFt(height);
            heightFt = calculator.getHeightFt();
            calculator.convertCmIn(height);
            heightIn = calculator.getHeightIn();
        }
    }

    /**
     * Fills heightCm for the cm-kg setting. A matching stored unit means height is already in
     * centimetres; otherwise height is whole feet (truncated by the int cast) and height2 is
     * inches, converted by Calculator.
     */
    public void convertFtInToCm(double height, double height2, String fromUnit, String toUnit) {
        if (fromUnit.equals(toUnit)) {
            // cm-kg to cm-kg
            // ft-lb to ft-lb
            heightCm = height;
        }
        else {
            // ft-lb to cm-kg.
            Calculator calculator = new Calculator();
            calculator.convertFtInCm((int)height, height2);
            heightCm = calculator.getHeightCm();
        }
    }

    /* Display weight picker dialog */
    private void showSetWeightDialog() {
        // The dialog view is inflated against the content root only for its layout parameters and
        // is not attached (false); the AlertDialog attaches it through setView.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialodView = LayoutInflater.from(this).inflate(R.layout.set_weight_dialog, viewGroup, false);
        layout_weight_goal_kg = dialodView.findViewById(R.id.set_layout_weight_goal_kg);
        input_weight_goal_kg = dialodView.findViewById(R.id.set_weight_goal_kg);
        layout_weight_goal_lb = dialodView.findViewById(R.id.set_layout_weight_goal_lb);
        input_weight_goal_lb = dialodView.findViewById(R.id.set_weight_goal_lb);

        setGoalLayout = dialodView.findViewById(R.id.set_goal_layout);
        themeHelper.setBackground(setGoalLayout, localData.getTheme());

        // Only the field for the preferred unit is shown, prefilled with the current target text,
        // so the dialog edits in the same unit the screen displays.
        if (unitSetting.equals("cm-kg")) {
            // setting; kg
            layout_weight_goal_kg.setVisibility(View.VISIBLE);
            layout_weight_goal_lb.setVisibility(View.GONE);
            // Display dialog's data
            input_weight_goal_kg.setText(String.valueOf(targetWeightTx.getText()));

            // Show keyboard on focus
            input_weight_goal_kg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The keyboard request is posted so it runs after the view is attached and
                    // laid out; the requestFocus call below triggers this before the dialog is
                    // even shown.
                    input_weight_goal_kg.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(input_weight_goal_kg, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            });
            input_weight_goal_kg.requestFocus();
        } else {
            // setting; lb
            layout_weight_goal_kg.setVisibility(View.GONE);
            layout_weight_goal_lb.setVisibility(View.VISIBLE);
            // Display dialog data
            input_weight_goal_lb.setText(String.valueOf(targetWeightTx.getText()));

            // Show keyboard on focus
            input_weight_goal_lb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    input_weight_goal_lb.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(input_weight_goal_lb, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            });
            input_weight_goal_lb.requestFocus();
        }

        // Set Dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialodView);
        // These empty listeners only create the buttons. The OK click is replaced after show so
        // the dialog can stay open on invalid input, while Cancel keeps its default dismiss.
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        // getButton returns the button only after the dialog has been shown, so this must follow
        // show().
        Button overrideOkBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        overrideOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Response to "OK" choose button
                double weightGoal;
                if (unitSetting.equals("cm-kg")) {
                    //Kiem tra input trong so muc tieu
                    try {
                        weightGoal = Double.parseDouble(input_weight_goal_kg.getText().toString());
                    } catch (NumberFormatException e) {
                        // Tra ve xau cho gia tri k phai so
                        layout_weight_goal_kg.setError(getString(R.string.number_format_error_weight));
                        requestFocus(input_weight_goal_kg);
                        isWeightKgValidated = false;
                        weightGoal = 0;
                    }
                    if (input_weight_goal_kg.getText().toString().trim().isEmpty()) {
                        layout_weight_goal_kg.setError(getString(R.string.er_empty));
                        requestFocus(input_weight_goal_kg);
                        isWeightKgValidated = false;
                    } else if (input_weight_goal_kg.getText().toString().trim().equals(".")) {
                        layout_weight_goal_kg.setError(getString(R.string.er_height_in_format));
                        requestFocus(input_weight_goal_kg);
                        isWeightKgValidated = false;
                    } else if (weightGoal > 650) {
                        layout_weight_goal_kg.setError(getString(R.string.er_weight_kg_over));
                        requestFocus(input_weight_goal_kg);
                        isWeightKgValidated = false;
                    } else if (weightGoal < 30) {
                        layout_weight_goal_kg.setError(getString(R.string.er_weight_kg_less));
                        requestFocus(input_weight_goal_kg);
                        isWeightKgValidated = false;
                    } else {
                        layout_weight_goal_kg.setErrorEnabled(false);
                        isWeightKgValidated = true;
                    }
                    // Only a valid value is copied to the target text view and closes the dialog;
                    // otherwise the dialog stays open showing the error.
                    if (isWeightKgValidated) {
                        targetWeightTx.setText(input_weight_goal_kg.getText());
                        dialog.dismiss();
                    }
                } else {
                    //Kiem tra input trong so muc tieu
                    try {
                        weightGoal = Double.parseDouble(input_weight_goal_lb.getText().toString());
                    } catch (NumberFormatException e) {
                        // Tra ve xau cho gia tri k phai so
                        layout_weight_goal_lb.setError(getString(R.string.number_format_error_weight));
                        requestFocus(input_weight_goal_lb);
                        isWeightKgValidated = false;
                        weightGoal = 0;
                    }

                    if (input_weight_goal_lb.getText().toString().trim().isEmpty()) {
                        layout_weight_goal_lb.setError(getString(R.string.er_empty));
                        requestFocus(input_weight_goal_lb);
                        isWeightLbValidated = false;
                    } else if (input_weight_goal_lb.getText().toString().trim().equals(".")) {
                        layout_weight_goal_lb.setError(getString(R.string.er_height_in_format));
                        requestFocus(input_weight_goal_lb);
                        isWeightLbValidated = false;
                    } else if (weightGoal > 1430) {
                        layout_weight_goal_lb.setError(getString(R.string.er_weight_lb_over));
                        requestFocus(input_weight_goal_lb);
                        isWeightLbValidated = false;
                    } else if (weightGoal < 66) {
                        layout_weight_goal_lb.setError(getString(R.string.er_weight_lb_less));
                        requestFocus(input_weight_goal_lb);
                        isWeightLbValidated = false;
                    } else {
                        layout_weight_goal_lb.setErrorEnabled(false);
                        isWeightLbValidated = true;
                    }
                    if (isWeightLbValidated) {
                        targetWeightTx.setText(input_weight_goal_lb.getText());
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /* Weight unit format setting */
    public String unitFormatWeight(String setting) {
        // Any setting other than "cm-kg" yields "lb", matching how the rest of the class treats
        // unit values.
        String result = "";
        if (setting.equals("cm-kg"))
            result = "kg";
        else
            result = "lb";
        return result;
    }

    /* Convert weight to compatible unit setting */
    public double getWeightBySetting(double weight, String weightUnit, String unitSetting) {
        double result = 0;
        Calculator calculator = new Calculator();
        if (unitSetting.equals("cm-kg")) {
            if (!weightUnit.equals(unitSetting)) {
                result = calculator.convertLbKg(weight);
            } else result = weight;
        } else {
            if (!weightUnit.equals(unitSetting)) {
                result = calculator.convertKgLb(weight);
            } else result = weight;
        }
        return result;
    }

    /* Convert date format
       From "yyyy-MM-dd HH:mm" to "dd-MM-yyyy"
     */
    public String convertDateFormat(String date) {
        String result = "";
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                result = myFormat.format(fromUser.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow is routed to onBackPressed, so both ways back behave the same.
        switch (item.getItemId()) {
            case android.R.id.home:
                // this takes the user 'back', as if they pressed the left-hand side button
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Finishes directly instead of the default back handling, which returns the user to whatever
     * screen lies below in the task.
     */
    @Override
    public void onBackPressed() {
        // Finish activity when click back button
        finish();
    }
}
