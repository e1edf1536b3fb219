package com.github.mikephil.charting.utils;

// Stand-in for MPAndroidChart (not served here): a point.
public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static void recycleInstance(MPPointF instance) {
    }

    @Override
    public String toString() {
        return x + ", " + y;
    }
}
