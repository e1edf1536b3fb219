package com.synonex.AI;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the chart screens: the light and regular typefaces their charts and labels use.
 */
public abstract class DemoBase extends AppCompatActivity {

    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTfRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        mTfLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
