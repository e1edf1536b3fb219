/*
 * Listeners, markers and highlights given here are dropped, so no selection callback ever fires.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

// Stand-in for MPAndroidChart (not served here): a plain View that keeps the data set on it (read back with getData()); it draws nothing.
public abstract class Chart<T extends ChartData> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
    }

    public void setMarker(MarkerView marker) {
    }

    public void notifyDataSetChanged() {
    }

    public void highlightValues(Highlight[] highs) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * No animation runs, where the library animates over the given milliseconds.
     */
    public void animateX(int millis) {
    }

    public void animateY(int millis) {
    }

    public void animateY(int millis, Easing.EasingOption easing) {
    }

    public void animateXY(int millisX, int millisY) {
    }

    /** Nothing is drawn, so there is no picture to save. */
    public boolean saveToGallery(String fileName, int quality) {
        return false;
    }
}
