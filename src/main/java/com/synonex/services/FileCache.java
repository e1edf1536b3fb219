package com.synonex.services;

import android.content.Context;

import java.io.File;

/** Disk cache of downloaded images, one file per URL in the app's cache folder. */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "SKLoader");
        cacheDir.mkdirs();
    }

    public File getFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    /** Drops the cached copy of url, so the next display downloads it again. */
    public void clearFile(String url) {
        getFile(url).delete();
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
