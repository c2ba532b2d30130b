/*
 * Base activity that holds the input fields for age, height, weight, goal weight and goal date,
 * together with their validators and the unit converters. A subclass must assign these fields
 * before any method here runs, and it attaches MyTextWatcher to each input. After every edit, the
 * watcher runs the validator that matches the edited view's id, then the checkBMI hook. A
 * validator either shows an error on the field's layout, focuses the field and returns false, or
 * clears the error, may set a filled flag and returns true. Converters read one unit's field
 * through Calculator and write the other unit's field, which fires that field's watcher in turn.
 */
package com.melmemex.bmi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class MeasurementValidationActivity extends AppCompatActivity {

    /**
     * Each layout shows errors for the input with the same suffix below; validators read text from
     * the input and write errors to its layout.
     */
    TextInputLayout layout_age;
    TextInputLayout layout_weight_kg;
    TextInputLayout layout_height_cm;
    TextInputLayout layout_weight_lb;
    TextInputLayout layout_height_ft;
    TextInputLayout layout_height_inch;
    TextInputLayout layout_weight_goal_kg;
    TextInputLayout layout_weight_goal_lb;
    TextInputLayout layout_date_goal;


    TextInputEditText input_age;
    TextInputEditText input_weight_kg;
    TextInputEditText input_height_cm;
    TextInputEditText input_weight_lb;
    TextInputEditText input_height_ft;
    TextInputEditText input_height_inch;
    TextInputEditText input_weight_goal_kg;
    TextInputEditText input_weight_goal_lb;
    TextInputEditText input_date_goal;

    /**
     * The height and weight validators set these to true once a value is in range. No method here
     * sets them back to false, so a later failing value leaves them true, and the goal validators
     * never touch them.
     */
    boolean isWeightFilled = false, isHeightFilled = false,
            isHeightCmFilled = false, isHeightFtFilled = false,
            isHeightInFilled = false;

    /** Runs after each field's validation; BmiCalculatorActivity recalculates its result here. */
    void checkBMI() {
    }

    /**
     * sets the focus to input field
     * @param view The input field thats needs to be get focused
     */
    void requestFocus(View view) {
        // requestFocus returns false when the view cannot take focus, and the keyboard mode is
        // then left unchanged; otherwise the soft keyboard is kept visible so the user can correct
        // the value at once.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating Goal Date
     */
    boolean validateDateGoal() {
        // Only checks that something other than whitespace was entered; the text is not parsed as
        // a date here.
        if (input_date_goal.getText().toString().trim().isEmpty()) {
            layout_date_goal.setError(getString(R.string.er_empty));
            requestFocus(input_date_goal);
            return false;
        } else {
            // setErrorEnabled(false) hides the error and also removes the space it took under the
            // field.
            layout_date_goal.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating age
     * Checks that age should not be less than 12 years and more than 120 years
     */
    boolean validateAge() {
        // Emptiness is tested on trimmed text, but parseInt gets the raw text, so " 30" passes
        // this check, then fails parsing and shows the age format error.
        if (input_age.getText().toString().trim().isEmpty()) {
            layout_age.setError(getString(R.string.er_empty));
            requestFocus(input_age);
            return false;
        } else {
            try {
                // Accepts whole numbers from 12 to 120 inclusive. For example, "11" shows the
                // too-young error, "121" shows the too-old error, and "30.5" fails parseInt and
                // reaches the catch with the format error.
                int age = Integer.parseInt(input_age.getText().toString());
                if (age < 12) {
                    layout_age.setError(getString(R.string.er_age_less));
                    requestFocus(input_age);
                    return false;
                } else if (age > 120) {
                    layout_age.setError(getString(R.string.er_age_over));
                    requestFocus(input_age);
                    return false;
                } else {
                    layout_age.setErrorEnabled(false);
                }
            } catch (Exception e) {
                requestFocus(input_age);
                layout_age.setError(getString(R.string.number_format_error_age));
                return false;
            }
        }
        return true;

    }


    /*********** VALIDATION RULES FOR HEIGHT **************/

    /**
     * Validating height (CM)
     * Checks that height should not be less than 120 and more than 270
     */
    boolean validateHeightCm() {
        // Empty input is an error, but a lone "." is taken as the start of a decimal and is not
        // judged yet.
        if (input_height_cm.getText().toString().trim().isEmpty()) {
            layout_height_cm.setError(getString(R.string.er_empty));
            requestFocus(input_height_cm);
            return false;
        } else if (input_height_cm.getText().toString().trim().equals(".")) {
            // setText fires this field's TextWatcher again, so "0." is validated in turn; it
            // parses as 0.0, which is below 120 and shows the too-short error. The outer call then
            // falls through to return true.
            input_height_cm.setText("0.");
            // Puts the cursor after "0." so the user's next keystrokes continue the number.
            input_height_cm.setSelection(input_height_cm.getText().length());
        } else {
            try {
                // Double.parseDouble ignores leading and trailing whitespace, so unlike the age
                // field, " 170 " parses here. The accepted range is 120 to 270 inclusive: "119.5"
                // fails and "270" passes.
                double hCm = Double.parseDouble(input_height_cm.getText().toString());

                if (hCm < 120) {
                    layout_height_cm.setError(getString(R.string.er_height_cm_less));
                    requestFocus(input_height_cm);
                    return false;
                } else if (hCm > 270) {
                    layout_height_cm.setError(getString(R.string.er_height_cm_over));
                    requestFocus(input_height_cm);
                    return false;
                } else {
                    // Only a value in range marks the centimetre height as filled.
                    isHeightCmFilled = true;
                    layout_height_cm.setErrorEnabled(false);

                }
            } catch (Exception e) {
                layout_height_cm.setError(getString(R.string.number_format_error_height));
                requestFocus(input_height_cm);
                return false;
            }
        }

        return true;

    }

    /**
     * Validating height (ft)
     * Checks that height should not be less than 2ft and more than 10ft
     */
    boolean validateHeightFt() {
        // Uses the same empty and lone-dot handling as the centimetre field; the accepted range is
        // 2 to 10 feet inclusive.
        if (input_height_ft.getText().toString().trim().isEmpty()) {
            layout_height_ft.setError(getString(R.string.er_empty));
            requestFocus(input_height_ft);
            return false;
        } else if (input_height_ft.getText().toString().trim().equals(".")) {
            // Once the watcher fires again, "0." parses as 0.0, which is below 2, so that
            // validation shows the too-short error.
            input_height_ft.setText("0.");
            input_height_ft.setSelection(input_height_ft.getText().length());
        } else {
            try {
                double hft = Double.parseDouble(input_height_ft.getText().toString());
                // Feet may be fractional here (5.5 passes); ftInToCm truncates them to whole feet.
                if (hft < 2) {
                    layout_height_ft.setError(getString(R.string.er_height_ft_less));
                    requestFocus(input_height_ft);
                    return false;
                } else if (hft > 10) {
                    layout_height_ft.setError(getString(R.string.er_height_ft_over));
                    requestFocus(input_height_ft);
                    return false;
                } else {
                    isHeightFtFilled = true;
                    layout_height_ft.setErrorEnabled(false);
                }
            } catch (Exception e) {
                layout_height_ft.setError(getString(R.string.number_format_error_height));
                requestFocus(input_height_ft);
                return false;
            }

        }

        return true;
    }

    /**
     * Validating height (inch)
     * Checks that height should not be more than 12 inch
     */
    boolean validateHeightInch() {
        // Inches have only an upper bound: 0 and 12 both pass, while 12.5 fails. A lone "."
        // becomes "0.", which passes when it is validated again.
        if (input_height_inch.getText().toString().trim().isEmpty()) {
            layout_height_inch.setError(getString(R.string.er_empty));
            requestFocus(input_height_inch);
            return false;
        } else if (input_height_inch.getText().toString().trim().equals(".")) {
            input_height_inch.setText("0.");
            input_height_inch.setSelection(input_height_inch.getText().length());
        } else {
            try {
                double hin = Double.parseDouble(input_height_inch.getText().toString());

                if (hin > 12) {
                    layout_height_inch.setError(getString(R.string.er_height_in_over));
                    requestFocus(input_height_inch);
                    return false;
                } else {
                    isHeightInFilled = true;
                    layout_height_inch.setErrorEnabled(false);
                }
            } catch (Exception e) {
                layout_height_inch.setError(getString(R.string.number_format_error_height));
                requestFocus(input_height_inch);
                return false;
            }

        }

        return true;
    }


    /**
     * Validating weight (KG)
     * Checks that weight should not be less than 30Kg and more than 650Kg
     */
    boolean validateWeightKg() {
        // Accepts 30 to 650 kg inclusive. Only NumberFormatException is caught here, which is what
        // parseDouble throws for text such as "1.2.3".
        if (input_weight_kg.getText().toString().trim().isEmpty()) {
            layout_weight_kg.setError(getString(R.string.er_empty));
            requestFocus(input_weight_kg);
            return false;

        } else if (input_weight_kg.getText().toString().trim().equals(".")) {
            input_weight_kg.setText("0.");
            input_weight_kg.setSelection(input_weight_kg.getText().length());
        } else {
            try {
                double wKg = Double.parseDouble(input_weight_kg.getText().toString());

                if (wKg < 30) {
                    layout_weight_kg.setError(getString(R.string.er_weight_kg_less));
                    requestFocus(input_weight_kg);
                    return false;
                } else if (wKg > 650) {
                    layout_weight_kg.setError(getString(R.string.er_weight_kg_over));
                    requestFocus(input_weight_kg);
                    return false;
                } else {
                    layout_weight_kg.setErrorEnabled(false);
                    // Both weight units set this same flag, so it means a valid weight was entered
                    // in either kg or lb.
                    isWeightFilled = true;
                }
            } catch (NumberFormatException e) {
                layout_weight_kg.setError(getString(R.string.number_format_error_weight));
                requestFocus(input_weight_kg);
                return false;
            }
        }
        return true;

    }

    /**
     * Validating weight (LB)
     * Checks that weight should not be less than 66Lb and more than 1430Lb
     */
    boolean validateWeightLb() {
        // Accepts 66 to 1430 lb inclusive; for example, "65.9" shows the too-low error.
        if (input_weight_lb.getText().toString().trim().isEmpty()) {
            layout_weight_lb.setError(getString(R.string.er_empty));
            requestFocus(input_weight_lb);
            return false;
        } else if (input_weight_lb.getText().toString().trim().equals(".")) {
            input_weight_lb.setText("0.");
            input_weight_lb.setSelection(input_weight_lb.getText().length());
        } else {
            try {
                double wLb = Double.parseDouble(input_weight_lb.getText().toString());

                if (wLb < 66) {
                    layout_weight_lb.setError(getString(R.string.er_weight_lb_less));
                    requestFocus(input_weight_lb);
                    return false;
                } else if (wLb > 1430) {
                    layout_weight_lb.setError(getString(R.string.er_weight_lb_over));
                    requestFocus(input_weight_lb);
                    return false;
                } else {
                    isWeightFilled = true;
                    layout_weight_lb.setErrorEnabled(false);
                }
            } catch (NumberFormatException e) {
                layout_weight_lb.setError(getString(R.string.number_format_error_weight));
                requestFocus(input_weight_lb);
                return false;
            }
        }
        return true;

    }

    /**
     * Validating goal weight (LB)
     * Checks that goal weight should not be less than 66Lb and more than 1430Lb
     */
    boolean validateWeightGoalLb() {
        // Uses the same bounds and lone-dot handling as validateWeightLb, but shows the
        // target-weight format message and sets no filled flag.
        if (input_weight_goal_lb.getText().toString().trim().isEmpty()) {
            layout_weight_goal_lb.setError(getString(R.string.er_empty));
            requestFocus(input_weight_goal_lb);
            return false;
        } else if (input_weight_goal_lb.getText().toString().trim().equals(".")) {
            input_weight_goal_lb.setText("0.");
            input_weight_goal_lb.setSelection(input_weight_goal_lb.getText().length());
        } else {
            try {
                double wLb = Double.parseDouble(input_weight_goal_lb.getText().toString());

                if (wLb < 66) {
                    layout_weight_goal_lb.setError(getString(R.string.er_weight_lb_less));
                    requestFocus(input_weight_goal_lb);
                    return false;
                } else if (wLb > 1430) {
                    layout_weight_goal_lb.setError(getString(R.string.er_weight_lb_over));
                    requestFocus(input_weight_goal_lb);
                    return false;
                } else {
                    layout_weight_goal_lb.setErrorEnabled(false);
                }
            } catch (Exception e) {
                layout_weight_goal_lb.setError(getString(R.string.number_format_error_target_weight));
                requestFocus(input_weight_goal_lb);
                return false;
            }
        }

        return true;

    }

    /**
     * Goal weight in kilograms: the same 30 to 650 kg bounds and lone-dot handling as
     * validateWeightKg, with the target-weight format message and no filled flag.
     */
    boolean validateWeightGoalKg() {
        if (input_weight_goal_kg.getText().toString().trim().isEmpty()) {
            layout_weight_goal_kg.setError(getString(R.string.er_empty));
            requestFocus(input_weight_goal_kg);
            return false;
        } else if (input_weight_goal_kg.getText().toString().trim().equals(".")) {
            input_weight_goal_kg.setText("0.");
            input_weight_goal_kg.setSelection(input_weight_goal_kg.getText().length());
        } else {
            try {
                double wKg = Double.parseDouble(input_weight_goal_kg.getText().toString());

                if (wKg < 30) {
                    layout_weight_goal_kg.setError(getString(R.string.er_weight_kg_less));
                    requestFocus(input_weight_goal_kg);
                    return false;
                } else if (wKg > 650) {
                    layout_weight_goal_kg.setError(getString(R.string.er_weight_kg_over));
                    requestFocus(input_weight_goal_kg);
                    return false;
                } else {
                    layout_weight_goal_kg.setErrorEnabled(false);
                }
            } catch (Exception e) {
                layout_weight_goal_kg.setError(getString(R.string.number_format_error_target_weight));
                requestFocus(input_weight_goal_kg);
                return false;
            }
        }

        return true;

    }

    /**
     * Function to convert Cm to Ft, Inch
     */
    public void cmToFtInch() {
        // Does nothing when the text is empty. One Calculator converts the same centimetre value
        // twice, and feet are read as an int, so they are written without a decimal point (5, not
        // 5.0). Each setText fires the feet or inch watcher and its validator. If parsing fails, a
        // toast is shown and the other fields keep their text.
        if (!input_height_cm.getText().toString().trim().isEmpty()) {
            Calculator calculator = new Calculator();
            try {
                double cm = Double.parseDouble(input_height_cm.getText().toString());
                calculator.convertCmFt(cm);
                int ft = calculator.getHeightFt();

                calculator.convertCmIn(cm);
                double in = calculator.getHeightIn();

                input_height_ft.setText(String.valueOf(ft));
                input_height_inch.setText(String.valueOf(in));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.number_format_error_height), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Function to convert Ft, Inch to Cm
     */
    public void ftInToCm() {
        // Both fields must be non-empty. Feet are truncated to whole feet, as elsewhere in the app,
        // so "5.5" in the feet field, which validateHeightFt accepts, converts as 5 ft.
        if (!input_height_ft.getText().toString().trim().isEmpty()
                && !input_height_inch.getText().toString().trim().isEmpty()) {
            // Calculator gets whole feet and fractional inches. The centimetre result replaces the
            // cm field's text, which fires that field's watcher and so validateHeightCm. If either
            // field fails to parse, only the toast appears.
            Calculator calculator = new Calculator();
            try {
                calculator.convertFtInCm((int) Double.parseDouble(input_height_ft.getText().toString()),
                        Double.parseDouble(input_height_inch.getText().toString()));

                double cm = calculator.getHeightCm();
                input_height_cm.setText(String.valueOf(cm));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.number_format_error_height), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Function to convert Kg to Lb
     */
    public void kgToPound() {
        // Empty kg text leaves the pound field alone. Otherwise the converted double is written
        // with String.valueOf, so a whole result shows a trailing ".0", and the write runs
        // validateWeightLb through the pound field's watcher.
        if (!input_weight_kg.getText().toString().trim().isEmpty()) {

            try {
                Calculator calculator = new Calculator();
                calculator.convertKgLb(Double.parseDouble(input_weight_kg.getText().toString()));
                double lb = calculator.getWeightLb();
                input_weight_lb.setText(String.valueOf(lb));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Function to convert lb to Kg
     */
    public void lbToKg() {
        // Mirror of kgToPound: the written kilogram text runs validateWeightKg through its
        // watcher, and a parse failure only shows a toast.
        if (!input_weight_lb.getText().toString().trim().isEmpty()) {

            try {
                Calculator calculator = new Calculator();
                calculator.convertLbKg(Double.parseDouble(input_weight_lb.getText().toString()));
                double kg = calculator.getWeightKg();
                input_weight_kg.setText(String.valueOf(kg));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Function to convert kg to lb
     */
    public void goalKgToPound() {
        // Same steps as kgToPound, applied to the goal fields; the write runs
        // validateWeightGoalLb, and a failure shows the ordinary weight format message rather than
        // the target-weight one.
        if (!input_weight_goal_kg.getText().toString().trim().isEmpty()) {

            try {
                Calculator calculator = new Calculator();
                calculator.convertKgLb(Double.parseDouble(input_weight_goal_kg.getText().toString()));
                double lb = calculator.getWeightLb();
                input_weight_goal_lb.setText(String.valueOf(lb));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Function to convert lb to kg
     */
    public void goalLbToKg() {
        // Mirror of goalKgToPound; the written text runs validateWeightGoalKg through the goal
        // kilogram field's watcher.
        if (!input_weight_goal_lb.getText().toString().trim().isEmpty()) {

            try {
                Calculator calculator = new Calculator();
                calculator.convertLbKg(Double.parseDouble(input_weight_goal_lb.getText().toString()));
                double kg = calculator.getWeightKg();
                input_weight_goal_kg.setText(String.valueOf(kg));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.number_format_error_weight), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * This class implements TextWatcher interface methods
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * Only the id of this view is read, to pick a validator. The validators read the input_*
         * fields rather than this view, so a watcher must be attached to the view assigned to the
         * matching input_* field.
         */
        private View view;

        MyTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Required by TextWatcher; all work waits until the edit is complete, in afterTextChanged.
         */
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            int id = view.getId();
            // Each plain id and its pr_-prefixed twin run the same validator. An id that is not
            // listed runs no validator but still reaches checkBMI below.
            switch (id) {
                case R.id.user_age:
                    try {
                        validateAge();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.user_height_cm:
                    try {
                        validateHeightCm();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.user_height_fit:
                    try {
                        validateHeightFt();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.user_height_inch:
                    try {
                        validateHeightInch();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.user_weight_kg:
                    try {
                        validateWeightKg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.user_weight_lb:
                    try {
                        validateWeightLb();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.weight_goal_kg:
                    try {
                        validateWeightGoalKg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.weight_goal_lb:
                    try {
                        validateWeightGoalLb();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_user_age:
                    try {
                        validateAge();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_user_height_cm:
                    try {
                        validateHeightCm();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.pr_user_height_fit:
                    try {
                        validateHeightFt();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_user_height_inch:
                    try {
                        validateHeightInch();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_user_weight_kg:
                    try {
                        validateWeightKg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_user_weight_lb:
                    try {
                        validateWeightLb();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_weight_goal_kg:
                    try {
                        validateWeightGoalKg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.pr_weight_goal_lb:
                    try {
                        validateWeightGoalLb();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            // Runs after every edit, whatever the validator returned, so an override has to cope
            // with empty or invalid fields.
            checkBMI();
        }
    }
}
