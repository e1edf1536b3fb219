package com.github.mikephil.charting.animation;

// Stand-in for MPAndroidChart (not served here): animation easing names; nothing is animated.
public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
