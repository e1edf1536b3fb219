package com.github.mikephil.charting.interfaces.datasets;

// Stand-in for MPAndroidChart (not served here): a data set of entries.
public interface IDataSet<T> {
    int getEntryCount();

    T getEntryForIndex(int index);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setDrawIcons(boolean enabled);

    boolean isDrawIconsEnabled();
}
