// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// maps chart values to pixels: value matrix (range to content size), then the touch matrix of the
// view port (zoom, drag), then the offset matrix (content position, y pointing up).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * pixelsToValue undoes the three matrices in reverse order, so both prepare methods must run
 * before the mapping in either direction matches the content.
 */
public class Transformer {
    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;

    private final Matrix mPixelToValueMatrixBuffer = new Matrix();
    private final Matrix mMBuffer1 = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // A zero x or y range yields scale 1 here; MPAndroidChart divides by it anyway, and the
        // infinite scale that results is then set to 0 by the checks below.
        float scaleX = deltaX == 0f ? 1f : mViewPortHandler.contentWidth() / deltaX;
        float scaleY = deltaY == 0f ? 1f : mViewPortHandler.contentHeight() / deltaY;
        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset(boolean inverted) {
        mMatrixOffset.reset();
        if (!inverted) {
            mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                    mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        } else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0f, -1.0f);
        }
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrixValueToPx);
        path.transform(mViewPortHandler.getMatrixTouch());
        path.transform(mMatrixOffset);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.getMatrixTouch().mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix tmp = mPixelToValueMatrixBuffer;
        tmp.reset();
        mMatrixOffset.invert(tmp);
        tmp.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);
        mMatrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[] {x, y};
        pixelsToValue(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = new float[] {x, y};
        pointValuesToPixel(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public Matrix getValueMatrix() {
        return mMatrixValueToPx;
    }

    public Matrix getOffsetMatrix() {
        return mMatrixOffset;
    }

    public Matrix getValueToPixelMatrix() {
        mMBuffer1.set(mMatrixValueToPx);
        mMBuffer1.postConcat(mViewPortHandler.getMatrixTouch());
        mMBuffer1.postConcat(mMatrixOffset);
        return mMBuffer1;
    }
}
