package com.github.mikephil.charting.data;

// Stand-in for MPAndroidChart (not served here): one value (x, y) with optional attached data.
public class Entry {
    private float x, y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
