package dralenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;

/**
 * Process the glide picture into a circle, Internally handle the border
 */
public class CircleTransformation extends BitmapTransformation {
    // Used for cache names
    public final String cacheKeyId = CircleTransformation.class.getName();
    public float borderWidth;
    public int borderColor;
    public Paint borderPaint;

    /**
     * Parameters
     *
     * @param borderWidth Width of the border
     * @param borderColor Border color
     */
    public CircleTransformation(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setDither(true);
    }

    /**
     * Crops the centred square of the source, paints it as a disc into a size-by-size bitmap, then
     * strokes the border just inside its edge. A 300x200 source gives a 200x200 result.
     */
    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        // Minimum side length
        int size = Math.min(source.getWidth(), source.getHeight());
        // To crop first, take a square from the middle
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // Reuse a bitmap from the pool to avoid allocating new memory every time
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            // No reusable bitmap in the pool, allocate a new one
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Half the short side, rounded down. For size 201 the radius is 100, so the disc never
        // exceeds the bitmap.
        float radius = new BigDecimal(size).divide(new BigDecimal(2), RoundingMode.DOWN).floatValue();
        canvas.drawCircle(radius, radius, radius, paint);
        // A stroke is centred on its path. Shrinking the radius by half the border width keeps the
        // whole border inside the bitmap instead of losing its outer half at the edge.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CircleTransformation
                && Float.compare(((CircleTransformation) obj).borderWidth, borderWidth) == 0
                && ((CircleTransformation) obj).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (cacheKeyId.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the class name with the border width and color, in step with equals and
        // hashCode, so instances with the same border map to the same cache entry.
        messageDigest.update((cacheKeyId + ":" + borderWidth + ":" + borderColor).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are not used. The result size comes only from the short side of
        // the source.
        return cropCircle(pool, bitmap);
    }
}
