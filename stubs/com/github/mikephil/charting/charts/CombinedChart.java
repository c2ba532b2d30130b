// Stand-in for the combined chart: a plain View that keeps what is set and draws each line data
// set as a polyline scaled to the data's x/y ranges; no axes, labels, limit lines or touches.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class CombinedChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept here with no getData() getter, which the library's Chart base class offers.
     */
    private CombinedData data;
    private IMarker marker;
    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;
    private int gridBackgroundColor;
    private boolean touchEnabled;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only stores the data. The library's setData also recomputes ranges and calls
     * notifyDataSetChanged, and nothing here invalidates the view.
     */
    public void setData(CombinedData data) {
        this.data = data;
    }

    public void setMarkerView(IMarker marker) {
        this.marker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getLineData() == null) return;
        float xMin = data.getXMin(), xRange = data.getXMax() - xMin;
        float yMin = data.getYMin(), yRange = data.getYMax() - yMin;
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet set : data.getLineData().getDataSets()) {
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) continue;
            float inset = set.getLineWidth() * density;
            float width = getWidth() - 2 * inset, height = getHeight() - 2 * inset;
            Path path = new Path();
            // The first point is also the first line target, so a single entry still shows a dot.
            path.moveTo(px(entries.get(0).getX(), xMin, xRange, width, inset),
                    py(entries.get(0).getY(), yMin, yRange, height, inset));
            for (Entry e : entries) {
                path.lineTo(px(e.getX(), xMin, xRange, width, inset), py(e.getY(), yMin, yRange, height, inset));
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(inset);
            canvas.drawPath(path, paint);
        }
    }

    private static float px(float x, float min, float range, float width, float inset) {
        return inset + (range == 0 ? width / 2 : (x - min) / range * width);
    }

    private static float py(float y, float min, float range, float height, float inset) {
        return inset + height - (range == 0 ? height / 2 : (y - min) / range * height);
    }
}
