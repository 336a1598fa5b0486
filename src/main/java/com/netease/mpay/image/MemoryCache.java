package com.netease.mpay.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The bitmaps shown lately, up to an eighth of the memory that the app may use.
 */
class MemoryCache {

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    Bitmap get(String url) {
        return cache.get(url);
    }

    void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
