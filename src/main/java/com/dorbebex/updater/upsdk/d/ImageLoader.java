/*
 * Loads images into ImageViews, checking a memory-then-disk bitmap cache first and downloading
 * with OkHttp on a background pool when both miss. display tags the view with the requested URL
 * before loading, and the background download shows its bitmap only if that tag still matches, so
 * a view reused for another image is not overwritten by a late result. Bitmaps reach the view
 * through a main-thread Handler. One loader and one OkHttpClient are shared process-wide, each
 * created lazily under a lock on the class.
 */
package com.dorbebex.updater.upsdk.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dorbebex.updater.upsdk.R;
import com.dorbebex.updater.upsdk.g.FeatureChecker;
import com.dorbebex.updater.upsdk.g.Logger2;
import com.dorbebex.updater.upsdk.g.ThreadPools;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {

    public static final String TAG = "ImageLoader";

    /**
     * Two-level cache; downloaded bitmaps are written to it whether or not they end up displayed.
     */
    public final BitmapCache cache;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    public static volatile ImageLoader instance;

    public static volatile OkHttpClient httpClient;

    public ImageLoader(Context context) {
        this.cache = new TwoLevelBitmapCache(context);
    }

    /**
     * 获取文件位图
     * 
     * @param fileUrl 文件网址
     * @return Bitmap
     */
    public static Bitmap downloadBitmap(String fileUrl) {
        // Runs the request synchronously on the calling thread, so it belongs on a background
        // thread; failures during the call or decoding are logged and give null.
        Request request = new Request.Builder().url(fileUrl).build();
        Call call = getHttpClient().newCall(request);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Response response = call.execute();
            if (response.body() != null && response.body() != null) {
                inputStream = response.body().byteStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                Logger2.warn(TAG, "body is null");
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "execute error " + e);
            return null;
        } finally {
            FeatureChecker.closeQuietly(inputStream);
        }
        return bitmap;
    }

    /**
     * 获取ImageLoader实例
     * 
     * @param context 上下文
     * @return ImageLoader
     */
    public static ImageLoader getInstance(Context context) {
        // The instance keeps the application context, and any later call, whatever context it
        // passes, returns that same instance.
        if (context == null || context.getApplicationContext() == null) {
            throw new RuntimeException("context cannot be null");
        }
        if (instance != null) {
            return instance;
        }
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * 获取HTTP客户端
     * 
     * @return OkHttpClient
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient != null) {
            return httpClient;
        }
        synchronized (ImageLoader.class) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            return httpClient;
        }
    }

    private void showBitmap(final ImageView imageView, final Bitmap bitmap) {
        // Posts to the main looper because views may only be changed on the UI thread; this lets
        // both display and the background download use it.
        mainHandler.post(() -> {
            try {
                imageView.setImageBitmap(bitmap);
            } catch (Throwable e) {
                Logger2.warn(TAG, "setImageBitmap error " + e);
            }
        });
    }

    private void loadCloudBitmap(String imgUrl, ImageView targetView) {
        Bitmap cloudBitmap = downloadBitmap(imgUrl);
        if (cloudBitmap == null) {
            Logger2.info(TAG, "cloudBitmap is null");
            return;
        }
        // 网络延时可能导致下载完成时 targetView 已对应其他图片，需比对 tag
        if (imgUrl.equals(targetView.getTag(R.id.update_sdk_image_tag))) {
            showBitmap(targetView, cloudBitmap);
        }
        cache.putBitmap(imgUrl, cloudBitmap);
    }

    /**
     * 显示图片
     * 
     * @param imgUrl 图片URL
     * @param targetView 目标ImageView
     */
    public void display(String imgUrl, final ImageView targetView) {
        Bitmap cachedBitmap = cache.getBitmap(imgUrl);
        if (cachedBitmap != null) {
            // The tag is set even on a cache hit so that an earlier download still running for
            // this view sees a different URL and does not replace this image.
            targetView.setTag(R.id.update_sdk_image_tag, imgUrl);
            showBitmap(targetView, cachedBitmap);
            return;
        }
        // 记录当前请求的图片地址，用于下载完成后校验
        targetView.setTag(R.id.update_sdk_image_tag, imgUrl);
        // 没有本地缓存，需要从云端下载
        ThreadPools.execute(() -> loadCloudBitmap(imgUrl, targetView));
    }
}
