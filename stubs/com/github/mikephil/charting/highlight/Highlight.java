package com.github.mikephil.charting.highlight;

// Stand-in for MPAndroidChart (not served here): a selected value.
public class Highlight {
}
