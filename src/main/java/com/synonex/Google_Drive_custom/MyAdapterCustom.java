package com.synonex.Google_Drive_custom;

import android.app.Activity;

import java.util.ArrayList;

/** The option rows of the drive menus: com.synonex.MyAdapterCustom's. */
public class MyAdapterCustom extends com.synonex.MyAdapterCustom {

    public MyAdapterCustom(Activity context, ArrayList<String> items) {
        super(context, items);
    }
}
