/*
 * Setters with empty bodies drop their value; only pinch zoom and auto-scale are stored and can be
 * read back.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

// Stand-in for MPAndroidChart (not served here): a bar chart view; keeps its data and settings, draws nothing.
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean pinchZoom, autoScaleMinMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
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

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return autoScaleMinMax;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMinimum(float range) {
    }

    public void setVisibleXRangeMaximum(float range) {
    }

    public void moveViewToX(float x) {
    }

    /**
     * The entries' x values are not moved, unlike the library, which moves bars into groups.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
    }

    /** No bar is drawn, so its bounds are empty. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        outputRect.setEmpty();
    }

    /**
     * Returns the entry's own x and y values, where the library turns them into pixel coordinates
     * on the chart.
     */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return new MPPointF(e.getX(), e.getY());
    }

    /** Nothing is scrolled off, so every x of the data counts as visible. */
    public float getLowestVisibleX() {
        return visibleX(true);
    }

    public float getHighestVisibleX() {
        return visibleX(false);
    }

    private float visibleX(boolean lowest) {
        float x = 0;
        boolean first = true;
        if (getData() != null)
            for (IBarDataSet set : getData().getDataSets())
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float v = set.getEntryForIndex(i).getX();
                    if (first || (lowest ? v < x : v > x)) x = v;
                    first = false;
                }
        return x;
    }
}
