package com.synonex.AI;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Labels an x value as a day of the current year ("Jan 1" for 1). The chart is taken for the
 * caller's construction only; labels depend on the value alone.
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    public DayAxisValueFormatter(BarChart chart) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, (int) value);
        return new SimpleDateFormat("MMM d").format(calendar.getTime());
    }
}
