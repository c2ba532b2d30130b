/*
 * Maps a theme name ("blue", "red", "purple", "pink" or "green") to a style, color or drawable
 * resource and applies it to a given view, chart data set or the held Context. Each public method
 * is its own switch on that name, so callers pass the same name to every method to keep a screen
 * consistent. The only shared state is the Context given to the constructor, which resolves every
 * resource. Color-only methods treat an unknown name as red, while the style and drawable methods
 * leave their target unchanged. A null name throws NullPointerException, because a Java switch on
 * a String dereferences it.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.LineDataSet;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.melmemex.bmi.R;

public class ThemeHelper{

    /**
     * Every method uses this Context to resolve colors and drawables, and setThemes also applies
     * its style to it. It is assigned only in the constructor.
     */
    Context context;

    /**
     * Keeps the reference as given; each method reads it when called, so one helper can style any
     * number of views.
     */
    public ThemeHelper(Context context) {
        this.context = context;
    }

    /**
     * Applies the style that matches the name to the held Context. Context.setTheme affects only
     * views styled after the call, so it has to run before the layout is inflated for the style to
     * show. A name outside the five cases matches no branch, and the Context keeps its current
     * theme.
     */
    public void setThemes(String themeName) {
        switch (themeName) {
            case "blue":
                this.context.setTheme(R.style.AppTheme);
                break;
            case "red":
                this.context.setTheme(R.style.RedTheme);
                break;
            case "purple":
                this.context.setTheme(R.style.PurpleTheme);
                break;
            case "pink":
                this.context.setTheme(R.style.PinkTheme);
                break;
            case "green":
                this.context.setTheme(R.style.GreenTheme);
                break;
        }
    }

    /**
     * Sets the text color from a color resource looked up through the Context's Resources. The
     * "red" label and default share one branch, so an unrecognised name such as "orange" gives
     * normalRed text rather than leaving the old color.
     */
    public void setTextColor(TextView textView, String themeName) {
        switch (themeName) {
            case "blue":
                textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                break;

            case "red":
            // Although default sits in the middle of the switch, Java picks it only when no other
            // label matches, so purple, pink and green still reach their own branches.
            default:
                textView.setTextColor(context.getResources().getColor(R.color.normalRed));
                break;

            case "purple":
                textView.setTextColor(context.getResources().getColor(R.color.purple));
                break;

            case "pink":
                textView.setTextColor(context.getResources().getColor(R.color.pink));
                break;

            case "green":
                textView.setTextColor(context.getResources().getColor(R.color.normalGreen));
                break;
        }
    }

    /**
     * Uses the same name-to-color mapping as setTextColor, but passes the color resource ID to
     * setBackgroundResource, which gives the view a solid background of that color. Unknown names
     * again give red.
     */
    public void setBackground(TextView view, String themeName) {
        switch (themeName) {
            case "blue":
                view.setBackgroundResource(R.color.colorPrimary);
                break;

            case "red":
            default:
                view.setBackgroundResource(R.color.normalRed);
                break;

            case "purple":
                view.setBackgroundResource(R.color.purple);
                break;

            case "pink":
                view.setBackgroundResource(R.color.pink);
                break;

            case "green":
                view.setBackgroundResource(R.color.normalGreen);
                break;
        }
    }

    /**
     * This overload for RelativeLayout has the same mapping and red fallback. Java chooses between
     * it and the TextView version by the static type of the first argument.
     */
    public void setBackground(RelativeLayout layout, String themeName) {
        switch (themeName) {
            case "blue":
                layout.setBackgroundResource(R.color.colorPrimary);
                break;

            case "red":
            default:
                layout.setBackgroundResource(R.color.normalRed);
                break;

            case "purple":
                layout.setBackgroundResource(R.color.purple);
                break;

            case "pink":
                layout.setBackgroundResource(R.color.pink);
                break;

            case "green":
                layout.setBackgroundResource(R.color.normalGreen);
                break;
        }
    }

    /**
     * Uses one drawable resource per theme rather than a plain color, so the layout takes on
     * whatever the drawable defines. Unknown names select the red drawable.
     */
    public void setCardBackground(RelativeLayout layout, String themeName) {
        switch (themeName) {
            case "blue":
                layout.setBackgroundResource(R.drawable.date_section_background);
                break;

            case "red":
            default:
                layout.setBackgroundResource(R.drawable.date_section_background_red);
                break;

            case "purple":
                layout.setBackgroundResource(R.drawable.date_section_background_purple);
                break;

            case "pink":
                layout.setBackgroundResource(R.drawable.date_section_background_pink);
                break;

            case "green":
                layout.setBackgroundResource(R.drawable.date_section_background_green);
                break;
        }
    }

    /**
     * Unlike the other color methods, blue here resolves colorPrimaryBlue instead of colorPrimary.
     * ContextCompat turns the resource into an int color before it is passed to the progress bar,
     * and unknown names give red.
     */
    public void setBackground(CircularProgressBar progressBar, String themeName) {
        switch (themeName) {
            case "blue":
                progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.colorPrimaryBlue));
                break;

            case "red":
            default:
                progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.normalRed));
                break;

            case "purple":
                progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.purple));
                break;

            case "pink":
                progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.pink));
                break;

            case "green":
                progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.normalGreen));
                break;
        }
    }

    /**
     * Sets three colors on the data set (the line, the value labels and the circle markers) to the
     * same theme color, so the whole series reads as one color. Unknown names fall back to red
     * like the other color methods.
     */
    public void setLineChartColor(LineDataSet lineDataSet, String themeName) {
        switch (themeName) {
            case "blue":
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                lineDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;

            case "red":
            default:
                lineDataSet.setColor(ContextCompat.getColor(context,R.color.normalRed));
                lineDataSet.setValueTextColor(ContextCompat.getColor(context,R.color.normalRed));
                lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.normalRed));
                break;

            case "purple":
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.purple));
                lineDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.purple));
                lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.purple));
                break;

            case "pink":
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.pink));
                lineDataSet.setValueTextColor(ContextCompat.getColor(context,R.color.pink));
                // The break sits at the end of this line, so pink does not fall into the green
                // branch.
                lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.pink));break;
            case "green":
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.normalGreen));
                lineDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.normalGreen));
                lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.normalGreen));
                break;
        }
    }

    /**
     * Unlike the color methods, this switch has no default, so an unknown name leaves the icon's
     * current drawable in place. Blue uses a drawable named differently from the other four
     * themes.
     */
    public void setWeightIcon(ImageView icon, String themeName) {
        switch (themeName) {
            case "blue":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chartcircleblue));
                break;

            case "red":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weight_red));
                break;

            case "purple":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weight_purple));
                break;

            case "pink":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weight_pink));
                break;

            case "green":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weight_green));
                break;
        }
    }

    /**
     * Follows the same rule as setWeightIcon: only the five names change the image, and blue again
     * uses a differently named drawable.
     */
    public void setFlagIcon(ImageView icon, String themeName) {
        switch (themeName) {
            case "blue":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_startblue));
                break;

            case "red":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flag_red));
                break;

            case "purple":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flag_purple));
                break;

            case "pink":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flag_pink));
                break;

            case "green":
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flag_green));
                break;
        }
    }

    /**
     * Replaces the button's whole background drawable with the theme's variant. There is no
     * default, so an unknown name keeps whatever background the button already had.
     */
    public void setButtonBackground(Button button,String themeName) {
        switch (themeName) {
            case "blue":
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.measure_button_background));
                break;

            case "red":
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.measure_button_background_red));
                break;

            case "purple":
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.measure_button_background_purple));
                break;

            case "pink":
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.measure_button_background_pink));
                break;

            case "green":
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.measure_button_background_green));
                break;
        }
    }

    /**
     * Swaps the image for the theme's version of the body drawable. There is no default branch, so
     * other names leave the current image showing.
     */
    public void setBodyBackground(ImageView bodyBackground,String themeName) {
        switch (themeName) {
            case "blue":
                bodyBackground.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_woman_body_blue));
                break;

            case "red":
                bodyBackground.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_woman_body_red));
                break;

            case "purple":
                bodyBackground.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_woman_body_purple));
                break;

            case "pink":
                bodyBackground.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_woman_body_pink));
                break;

            case "green":
                bodyBackground.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_woman_body_green));
                break;
        }
    }

    /**
     * Applies the theme's background drawable to one radio button, so each button in a group needs
     * its own call. With no default, unknown names change nothing.
     */
    public void setRadioButtonBackground(RadioButton radioButton,String themeName) {
        switch (themeName) {
            case "blue":
                radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_flat_selector));
                break;

            case "red":
                radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_flat_selector_red));
                break;

            case "purple":
                radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_flat_selector_purple));
                break;

            case "pink":
                radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_flat_selector_pink));
                break;

            case "green":
                radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_flat_selector_green));
                break;
        }
    }
}
