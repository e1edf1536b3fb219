package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

// Stand-in for MPAndroidChart (not served here): the app's pie charts label a slice's share as "60 %".
public class PercentFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry) {
        return Math.round(value) + " %";
    }
}
