// Stand-in for combined chart data: holds the line data; the x and y ranges come from its entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {
    private LineData lineData;

    public void setData(LineData data) {
        lineData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    /**
     * Rescans every entry on each call; the library instead caches these ranges, refreshed only
     * when data changes are notified.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : entries()) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries()) max = Math.max(max, e.getX());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : entries()) min = Math.min(min, e.getY());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries()) max = Math.max(max, e.getY());
        return max;
    }

    private List<Entry> entries() {
        List<Entry> all = new ArrayList<>();
        if (lineData != null) {
            for (ILineDataSet set : lineData.getDataSets()) all.addAll(set.getValues());
        }
        return all;
    }
}
