/*
 * A loader that decodes the cached file without inSampleSize, so pictures keep full resolution;
 * its memory-cache entries are kept apart from SKLoader's by class name.
 */
package com.synonex.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** SKLoader for album photos: keeps images at full size. */
public class SKLoaderType2 extends SKLoader {

    public SKLoaderType2(Context context, int stubId) {
        super(context, stubId);
    }

    @Override
    protected Bitmap decode(File file) {
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
