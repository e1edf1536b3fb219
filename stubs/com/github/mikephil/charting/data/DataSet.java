/*
 * The label and all colours are dropped, where the library stores them for the legend and for
 * drawing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

// Stand-in for MPAndroidChart (not served here): a list of entries.
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> values;
    private boolean drawValues = true, drawIcons = true;

    public DataSet(List<T> values, String label) {
        this.values = values;
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }

    public void setColors(List<Integer> colors) {
    }

    public void setIconsOffset(MPPointF offset) {
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }
}
