package com.synonex.Google_Drive_custom;

import android.content.Context;

import java.util.ArrayList;

/**
 * The Drive row adapter of Google_Drive_Activity1. Rows, menus and the shared selection fields
 * (option, Selectedfileid, Selectedfilename, ...) are Array_Adapter's.
 */
public class Array_Adapter1 extends Array_Adapter {

    public Array_Adapter1(Context context, int resource, ArrayList<Json> file) {
        super(context, resource, file);
    }
}
