package com.github.mikephil.charting.utils;

import android.graphics.Color;

// Stand-in for MPAndroidChart (not served here): colour constants.
public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
