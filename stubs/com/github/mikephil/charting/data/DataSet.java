// Stand-in for the chart library's data set base: its entries and what is set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public abstract class DataSet {
    protected final List<Entry> values;
    protected final String label;
    protected int color;
    protected int valueTextColor;
    protected float valueTextSize;
    protected boolean drawValues = true;
    protected YAxis.AxisDependency axisDependency;

    public DataSet(List<Entry> values, String label) {
        // Keeps a null list as null, unlike the library, which replaces it with an empty list.
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }
}
