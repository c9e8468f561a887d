/*
 * Puts a memory cache in front of a disk cache: reads try memory first and fall back to disk,
 * copying disk hits into memory, and writes go to both so later reads are served from memory.
 */
package com.dorbebex.updater.upsdk.d;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorbebex.updater.upsdk.g.Logger2;

/**
 * 二级位图缓存
 */
public class TwoLevelBitmapCache implements BitmapCache {
    public final BitmapCache memoryCache;

    public final BitmapCache diskCache;

    public TwoLevelBitmapCache(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            Logger2.error(TwoLevelBitmapCache.class.getSimpleName(), "context is invalid");
            throw new RuntimeException("context cannot be null");
        }
        memoryCache = new MemoryBitmapCache();
        diskCache = new DiskBitmapCache(context.getApplicationContext());
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap == null) {
            bitmap = diskCache.getBitmap(url);
            // 磁盘缓存有数据时，也要往内存缓存里存一份
            if (bitmap != null) {
                // Promotes the disk hit so the next read for this URL avoids decoding the file
                // again.
                memoryCache.putBitmap(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.putBitmap(url, bitmap);
        diskCache.putBitmap(url, bitmap);
    }
}
