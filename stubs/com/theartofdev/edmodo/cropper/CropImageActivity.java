package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for Android Image Cropper's crop screen (not served here): returns the image as given.
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
