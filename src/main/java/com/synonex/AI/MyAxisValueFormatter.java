/*
 * Formats chart axis values with digit grouping and exactly one decimal, as an MPAndroidChart
 * IAxisValueFormatter.
 */
package com.synonex.AI;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter 
{
    
    private DecimalFormat mFormat;
    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        // For example, 1234.56 comes out as 1,234.6 and 0.04 as 0.0; the separators follow the
        // default locale.
        return "" + mFormat.format(value);
    }
}
