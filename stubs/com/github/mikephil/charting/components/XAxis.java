package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart (not served here): the x axis.
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition pos) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
