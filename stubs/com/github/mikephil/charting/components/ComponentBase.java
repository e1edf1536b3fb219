package com.github.mikephil.charting.components;

import android.graphics.Typeface;

// Stand-in for MPAndroidChart (not served here): settings shared by axes, legend and description; nothing is drawn.
public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setTypeface(Typeface tf) {
    }

    public void setXOffset(float xOffset) {
    }

    public void setYOffset(float yOffset) {
    }
}
