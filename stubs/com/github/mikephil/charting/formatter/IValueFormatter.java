package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

// Stand-in for MPAndroidChart (not served here): turns a drawn value into its label.
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry);
}
