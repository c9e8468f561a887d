/*
 * Holds bitmaps in an LruCache keyed by FeatureChecker.hashKey of the URL, measuring everything in
 * kilobytes.
 */
package com.dorbebex.updater.upsdk.d;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.dorbebex.updater.upsdk.g.FeatureChecker;

/**
 * 内存位图缓存
 */
public class MemoryBitmapCache implements BitmapCache {
    public final LruCache<String, Bitmap> lruCache;

    public MemoryBitmapCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大可用内存的 1/4 作为图片缓存
        int cacheSize = maxMemory / 4;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return this.lruCache.get(FeatureChecker.hashKey(url));
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        this.lruCache.put(FeatureChecker.hashKey(url), bitmap);
    }
}
