package com.synonex.Google_Drive_custom;

import android.app.Activity;
import android.os.Bundle;

import com.synonex.R;

/**
 * Shown by Google_Drive_Activity1 when the opened Drive folder has no entries. Back returns to
 * the folder list.
 */
public class Google_Drive_Empty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_drive_empty);
    }
}
