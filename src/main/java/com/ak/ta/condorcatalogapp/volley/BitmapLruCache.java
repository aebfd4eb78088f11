/*
 * Plugs an LruCache into Volley's ImageLoader by mapping getBitmap and putBitmap onto get and put,
 * with the URL as key.
 */
package com.ak.ta.condorcatalogapp.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory cache of the images that Volley's ImageLoader fetched, holding up to an eighth of the
 * app's memory, counted in kilobytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        // Example: with a maximum memory of 256 MB, 262144 KB divided by 8 gives a budget of 32768
        // KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts whole kilobytes, rounding down, to match the unit of the budget.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
