package com.synonex;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** One text row per option, used by the option dialogs built on R.layout.repo_multi_option. */
public class MyAdapterCustom extends ArrayAdapter<String> {

    public MyAdapterCustom(Activity context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
