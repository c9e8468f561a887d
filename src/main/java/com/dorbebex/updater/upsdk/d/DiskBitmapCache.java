/*
 * Stores bitmaps as PNG files in the application's cache directory, one file per URL, named by
 * FeatureChecker.hashKey of that URL, the same key MemoryBitmapCache uses.
 */
package com.dorbebex.updater.upsdk.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorbebex.updater.upsdk.g.FeatureChecker;
import com.dorbebex.updater.upsdk.g.Logger2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 磁盘位图缓存
 */
public class DiskBitmapCache implements BitmapCache {
    public Context appContext;

    /**
     * Keeps only the application context and throws a RuntimeException when the context or its
     * application context is null.
     */
    public DiskBitmapCache(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            Logger2.error(DiskBitmapCache.class.getSimpleName(), "context is invalid");
            throw new RuntimeException("context cannot be null");
        }
        this.appContext = context.getApplicationContext();
    }

    private String buildCachePath(String url) {
        return appContext.getApplicationContext().getCacheDir() + "/"
                + FeatureChecker.hashKey(url);
    }

    @Override
    public Bitmap getBitmap(String url) {
        File file = new File(buildCachePath(url));
        // A missing or zero-length file counts as a miss; decodeFile also returns null when the
        // file cannot be decoded.
        if (!file.exists() || file.length() <= 0) {
            return null;
        }
        return BitmapFactory.decodeFile(buildCachePath(url));
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(buildCachePath(url));
            // PNG is lossless, so the quality value 100 has no effect; any failure, including a
            // null bitmap, is logged and swallowed, and the stream is closed in finally.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Throwable e) {
            Logger2.exception(this.getClass().getSimpleName(), "save bitmap error", e);
        } finally {
            FeatureChecker.closeQuietly(fileOutputStream);
        }
    }
}
