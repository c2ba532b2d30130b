// Stand-in for the chart value formatter: turns an axis value into a label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
