package com.github.mikephil.charting.data;

// Stand-in for MPAndroidChart (not served here): one pie slice with its label.
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
