/*
 * Shows a remote image in an ImageView, taking it from a process-wide in-memory LRU cache when
 * present. Otherwise a worker thread reads the file FileCache gives for the URL, downloading into
 * that file when it holds no decodable image. DisplayImage records the URL each view last asked
 * for, and the main-thread callback sets the bitmap only if the view still wants that URL, so a
 * reused list row doesn't get an older picture. Subclasses change scaling by overriding decode.
 */
package com.synonex.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews in the background, with a memory and a disk cache
 * (FileCache). The stub drawable (0 = none) is shown until the image arrives or when it fails.
 */
public class SKLoader {

    /**
     * Shared by all loaders and capped at 4 MiB, counted in bitmap bytes through sizeOf.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Weak keys let discarded views be collected; the map is synchronized because worker callbacks
     * and DisplayImage both touch it.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FileCache fileCache;
    private final int stubId;

    public SKLoader(Context context, int stubId) {
        fileCache = new FileCache(context);
        this.stubId = stubId;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        // The runtime class name is part of the key, so SKLoader and SKLoaderType2, which decode
        // at different sizes, keep separate entries for one URL.
        final String key = getClass().getSimpleName() + url;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (stubId != 0) {
            imageView.setImageResource(stubId);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view that was given another URL meanwhile is left alone; on failure
                        // the stub stays shown.
                        if (bitmap != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        File file = fileCache.getFile(url);
        Bitmap bitmap = decode(file);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            InputStream is = con.getInputStream();
            OutputStream os = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            os.close();
            is.close();
            return decode(file);
        } catch (Exception e) {
            // Removes a partly written file so a later call downloads again instead of decoding a
            // truncated one.
            file.delete();
            return null;
        }
    }

    /** Decodes the cached file, scaled down to about 140 px; SKLoaderType2 keeps full size. */
    protected Bitmap decode(File file) {
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int scale = 1;
        // Doubles the sample size while another halving keeps both sides at least 140: a 1000x600
        // image gives scale 2, then 4 (250x150), and stops because 1000/4/2 is 125.
        while (bounds.outWidth / scale / 2 >= 140 && bounds.outHeight / scale / 2 >= 140) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public void clearCache() {
        memoryCache.evictAll();
        fileCache.clear();
    }
}
