/*
 * An LRU cache of bitmaps keyed by string, measured in bytes and capped at an eighth of the app's
 * memory class.
 */
package com.google.android.apps.cyclops.gallery;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.Pair;

public class BitmapCache extends LruCache<String, Pair<Bitmap, Long>> {
    @Override // android.util.LruCache
    protected int sizeOf(String key, Pair<Bitmap, Long> value) {
        Pair<Bitmap, Long> pair = value;
        return ((Bitmap) pair.first).getRowBytes() * ((Bitmap) pair.first).getHeight();
    }

    /**
     * Example: a memory class of 256 MB gives (256 << 20) / 8 = 33554432 bytes, in the same unit
     * that sizeOf returns.
     */
    public BitmapCache(Context context) {
        // An eighth of the app's memory class, in bytes.
        super((((ActivityManager) context.getSystemService("activity")).getMemoryClass() << 10 << 10) / 8);
    }
}
