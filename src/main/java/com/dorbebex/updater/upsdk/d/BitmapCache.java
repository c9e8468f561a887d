package com.dorbebex.updater.upsdk.d;

import android.graphics.Bitmap;

/**
 * 位图缓存
 */
public interface BitmapCache {

    /**
     * 获取位图
     *
     * @param url url
     * @return Bitmap
     */
    Bitmap getBitmap(String url);

    /**
     * 存储位图
     *
     * @param url url
     * @param bitmap bitmap
     */
    void putBitmap(String url, Bitmap bitmap);
}
