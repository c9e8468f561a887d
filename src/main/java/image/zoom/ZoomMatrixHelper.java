/*
 * Holds a zoom-and-pan transform for a view's content area and keeps it within limits. The scale
 * on each axis is clamped to a min/max range, and the translation to the content size plus a slack
 * margin. baseMatrix is the accepted state: the new* and fill* methods derive candidate matrices
 * from it without storing them, and updateMatrix clamps a candidate, stores it and copies it back.
 * The scale setters re-clamp baseMatrix at once, setViewSize keeps the content insets, and the
 * edge tests compare coordinates against displayRect with small tolerances.
 */
package image.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ZoomMatrixHelper {
    /**
     * Accepted, clamped transform; it changes through updateMatrix and through the scale setters,
     * which re-clamp it in place.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Content area inside the view: its width and height bound the translation in constrainMatrix,
     * and its edges are what the edge tests compare against.
     */
    public RectF displayRect = new RectF();
    public float viewWidth = 0.0f;
    public float viewHeight = 0.0f;
    public float minScaleY = 1.0f;
    public float maxScaleY = Float.MAX_VALUE;
    public float minScaleX = 1.0f;
    public float maxScaleX = Float.MAX_VALUE;
    /**
     * scaleX, scaleY, transX and transY hold the values last written by constrainMatrix; the
     * getters and the canScale* checks read them.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float transX = 0.0f;
    public float transY = 0.0f;
    public float horizontalSlack = 0.0f;
    public float verticalSlack = 0.0f;
    /**
     * Scratch storage reused on every call: tempValues by resetToBase, translateMatrix by
     * translateToPoint, and matrixValues by constrainMatrix.
     */
    public float[] tempValues = new float[9];
    public Matrix translateMatrix = new Matrix();
    public final float[] matrixValues = new float[9];

    public float getTransY() {
        return this.transY;
    }

    public float getTransX() {
        return this.transX;
    }

    public boolean isLaidOut() {
        return this.viewHeight > 0.0f && this.viewWidth > 0.0f;
    }

    public boolean hasNoSlack() {
        return this.horizontalSlack <= 0.0f && this.verticalSlack <= 0.0f;
    }

    public boolean isScaleValid() {
        return isScaleXValid() && isScaleYValid();
    }

    /**
     * True only when scaleX is not above minScaleX and minScaleX is not above 1. Because the
     * setters floor the minimum at 1, this holds when the minimum is 1 and the X scale has reached
     * it.
     */
    public boolean isScaleXValid() {
        return !(this.scaleX > this.minScaleX) && !(this.minScaleX > 1.0f);
    }

    public boolean isScaleYValid() {
        return !(this.scaleY > this.minScaleY) && !(this.minScaleY > 1.0f);
    }

    public boolean isInsideBounds(float f, float f2) {
        return isHorizontallyInside(f) && isVerticallyInside(f2);
    }

    /**
     * Truncates the coordinate to two decimals before comparing: 123.456 becomes 123.45, and the
     * test passes when the display bottom is at or beyond that value.
     */
    public boolean isAtBottom(float f) {
        return getBottomEdge() >= ((float) ((int) (f * 100.0f))) / 100.0f;
    }

    /**
     * Allows one pixel of tolerance: with the left edge at 10.5, any x of 9.5 or more counts.
     */
    public boolean isAtLeft(float f) {
        return getLeftEdge() <= 1.0f + f;
    }

    /**
     * Truncates to two decimals and allows one pixel: for x = 200.129 the right edge must be at
     * least 199.12.
     */
    public boolean isAtRight(float f) {
        return getRightEdge() >= (((float) ((int) (f * 100.0f))) / 100.0f) - 1.0f;
    }

    public boolean isAtTop(float f) {
        return getTopEdge() <= f;
    }

    public boolean isHorizontallyInside(float f) {
        return isAtLeft(f) && isAtRight(f);
    }

    public boolean isVerticallyInside(float f) {
        return isAtTop(f) && isAtBottom(f);
    }

    // Clamps the scale to the allowed range and the translation to the content size plus slack.
    public void constrainMatrix(Matrix matrix, RectF rectF) {
        matrix.getValues(this.matrixValues);
        float[] values = this.matrixValues;
        float matrixTransX = values[2];
        float matrixScaleX = values[0];
        float matrixTransY = values[5];
        float matrixScaleY = values[4];
        // Entries 0, 2, 4 and 5 are the X scale, X translation, Y scale and Y translation. Scale
        // is clamped first because the translation bounds use it. If a maximum is below the
        // minimum, the outer min lets the maximum win: min 2 and max 1.5 give 1.5.
        this.scaleX = Math.min(Math.max(this.minScaleX, matrixScaleX), this.maxScaleX);
        this.scaleY = Math.min(Math.max(this.minScaleY, matrixScaleY), this.maxScaleY);
        float width = rectF != null ? rectF.width() : 0.0f;
        float height = rectF != null ? rectF.height() : 0.0f;
        // transX stays between -width * (scaleX - 1) - horizontalSlack and horizontalSlack. With
        // width 1000, scaleX 2 and no slack it lies in [-1000, 0]; a null rect gives width 0,
        // leaving only [-slack, slack].
        this.transX = Math.min(Math.max(matrixTransX, -width * (this.scaleX - 1.0f) - this.horizontalSlack), this.horizontalSlack);
        // transY is bounded the other way round, between -verticalSlack and height * (scaleY - 1)
        // + verticalSlack: with height 500, scaleY 2 and no slack it lies in [0, 500].
        this.transY = Math.max(Math.min(matrixTransY, height * (this.scaleY - 1.0f) + this.verticalSlack), -this.verticalSlack);
        values[2] = this.transX;
        values[0] = this.scaleX;
        values[5] = this.transY;
        values[4] = this.scaleY;
        // Only those four entries are replaced, so any skew and perspective entries pass through
        // unchanged.
        matrix.setValues(values);
    }

    public float getViewWidth() {
        return this.viewWidth;
    }

    public float getViewHeight() {
        return this.viewHeight;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getMinScaleX() {
        return this.minScaleX;
    }

    public float getMinScaleY() {
        return this.minScaleY;
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    public FloatPoint getCenter() {
        return FloatPoint.of(this.displayRect.centerX(), this.displayRect.centerY());
    }

    public RectF getDisplayRect() {
        return this.displayRect;
    }

    public float getLeftEdge() {
        return this.displayRect.left;
    }

    public float getRightEdge() {
        return this.displayRect.right;
    }

    public float getTopEdge() {
        return this.displayRect.top;
    }

    public float getBottomEdge() {
        return this.displayRect.bottom;
    }

    public float getDisplayHeight() {
        return this.displayRect.height();
    }

    public float getDisplayWidth() {
        return this.displayRect.width();
    }

    public float getMinViewDimension() {
        return Math.min(this.displayRect.width(), this.displayRect.height());
    }

    public float getMaxScaleX() {
        return this.maxScaleX;
    }

    public float getMaxScaleY() {
        return this.maxScaleY;
    }

    public float getDisplayLeft() {
        return this.displayRect.left;
    }

    public float getRightGap() {
        return this.viewWidth - this.displayRect.right;
    }

    public float getRemainingBottom() {
        return this.viewHeight - this.displayRect.bottom;
    }

    public float getDisplayTop() {
        return this.displayRect.top;
    }

    /**
     * Clamps a copy held in baseMatrix, which becomes the stored state, then writes the clamped
     * result back into the caller's matrix. The view is invalidated only when invalidate is true.
     */
    public Matrix updateMatrix(Matrix matrix, View view, boolean invalidate) {
        this.baseMatrix.set(matrix);
        constrainMatrix(this.baseMatrix, this.displayRect);
        if (invalidate) {
            view.invalidate();
        }
        // The caller's matrix and baseMatrix end up equal, so a matrix built by a new* or fill*
        // method becomes the accepted state here.
        matrix.set(this.baseMatrix);
        return matrix;
    }

    public void copyBaseMatrix(Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.postScale(1.0f, 1.0f, 0.0f, 0.0f);
    }

    public void setDisplayRect(float left, float top, float rightInset, float bottomInset) {
        // Right and bottom are insets from the view's far edges: with a view width of 1080 and
        // rightInset = 20, right becomes 1060.
        this.displayRect.set(left, top, this.viewWidth - rightInset, this.viewHeight - bottomInset);
    }

    public void setViewSize(float width, float height) {
        // The four insets are read before the size changes, because afterwards they would be
        // measured against the new size. With width 1000 and a right edge at 980 the gap is 20, so
        // a new width of 1200 puts the right edge at 1180.
        float displayLeft = getDisplayLeft();
        float displayTop = getDisplayTop();
        float rightGap = getRightGap();
        float remainingBottom = getRemainingBottom();
        this.viewHeight = height;
        this.viewWidth = width;
        setDisplayRect(displayLeft, displayTop, rightGap, remainingBottom);
    }

    /**
     * Stored after DensityUtils.dpToPx conversion. Unlike the scale setters, this does not
     * re-clamp baseMatrix, so the new slack first applies on the next constrainMatrix call.
     */
    public void setHorizontalSlack(float f) {
        this.horizontalSlack = DensityUtils.dpToPx(f);
    }

    public void setVerticalSlack(float f) {
        this.verticalSlack = DensityUtils.dpToPx(f);
    }

    /**
     * A value of 0 means no limit. baseMatrix is re-clamped at once, so lowering the maximum can
     * shrink the current zoom.
     */
    public void setMaxScaleX(float f) {
        if (f == 0.0f) {
            f = Float.MAX_VALUE;
        }
        this.maxScaleX = f;
        constrainMatrix(this.baseMatrix, this.displayRect);
    }

    public void setMaxScaleY(float f) {
        if (f == 0.0f) {
            f = Float.MAX_VALUE;
        }
        this.maxScaleY = f;
        constrainMatrix(this.baseMatrix, this.displayRect);
    }

    public boolean canScaleUpX() {
        return this.scaleX < this.maxScaleX;
    }

    /**
     * The minimum is floored at 1 and a maximum of 0 means unbounded: (0.5, 0) stores 1 and
     * Float.MAX_VALUE, then re-clamps baseMatrix.
     */
    public void setScaleRangeX(float f, float f2) {
        if (f2 == 0.0f) {
            f2 = Float.MAX_VALUE;
        }
        this.minScaleX = f < 1.0f ? 1.0f : f;
        this.maxScaleX = f2;
        constrainMatrix(this.baseMatrix, this.displayRect);
    }

    public boolean canScaleUpY() {
        return this.scaleY < this.maxScaleY;
    }

    public void setScaleRangeY(float f, float f2) {
        if (f2 == 0.0f) {
            f2 = Float.MAX_VALUE;
        }
        this.minScaleY = f < 1.0f ? 1.0f : f;
        this.maxScaleY = f2;
        constrainMatrix(this.baseMatrix, this.displayRect);
    }

    public boolean canScaleDownX() {
        return this.scaleX > this.minScaleX;
    }

    public void setMinScaleX(float f) {
        this.minScaleX = f < 1.0f ? 1.0f : f;
        constrainMatrix(this.baseMatrix, this.displayRect);
    }

    public boolean canScaleDownY() {
        return this.scaleY > this.minScaleY;
    }

    public void setMinScaleY(float f) {
        this.minScaleY = f < 1.0f ? 1.0f : f;
        constrainMatrix(this.baseMatrix, this.displayRect);
    }

    public void translateToPoint(float[] fArr, View view) {
        Matrix matrix = this.translateMatrix;
        matrix.reset();
        matrix.set(this.baseMatrix);
        // Shifts the content so that the point (x, y) lands on the content's top-left corner: with
        // left 40 and x 240 the shift is -200. The result is then clamped, stored and redrawn.
        matrix.postTranslate(-(fArr[0] - getDisplayLeft()), -(fArr[1] - getDisplayTop()));
        updateMatrix(matrix, view, true);
    }

    public Matrix newScaleMatrix(float f, float f2) {
        Matrix matrix = new Matrix();
        fillScaleMatrix(f, f2, matrix);
        return matrix;
    }

    /**
     * setScale replaces every entry, so the copied base does not carry into the result, which is a
     * pure scale about the origin; newScaleMatrixAt does the same about a pivot.
     */
    public void fillScaleMatrix(float f, float f2, Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.setScale(f, f2);
    }

    public Matrix newScaleMatrixAt(float f, float f2, float f3, float f4) {
        Matrix matrix = new Matrix();
        matrix.set(this.baseMatrix);
        matrix.setScale(f, f2, f3, f4);
        return matrix;
    }

    public Matrix newPostScaleMatrix(float f, float f2) {
        Matrix matrix = new Matrix();
        fillPostScaleMatrix(f, f2, matrix);
        return matrix;
    }

    /**
     * Post-scaling composes on top of the accepted transform; nothing is stored until the result
     * goes through updateMatrix.
     */
    public void fillPostScaleMatrix(float f, float f2, Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.postScale(f, f2);
    }

    public Matrix newPostScaleMatrixAt(float f, float f2, float f3, float f4) {
        Matrix matrix = new Matrix();
        fillPostScaleMatrixAt(f, f2, f3, f4, matrix);
        return matrix;
    }

    public void fillPostScaleMatrixAt(float f, float f2, float f3, float f4, Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.postScale(f, f2, f3, f4);
    }

    public Matrix newTranslateMatrix(float[] fArr) {
        Matrix matrix = new Matrix();
        fillTranslateMatrix(fArr, matrix);
        return matrix;
    }

    public void fillTranslateMatrix(float[] fArr, Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.postTranslate(-(fArr[0] - getDisplayLeft()), -(fArr[1] - getDisplayTop()));
    }

    public Matrix newZoomInMatrix(float f, float f2) {
        Matrix matrix = new Matrix();
        fillZoomInMatrix(f, f2, matrix);
        return matrix;
    }

    public Matrix newZoomOutMatrix(float f, float f2) {
        Matrix matrix = new Matrix();
        fillZoomOutMatrix(f, f2, matrix);
        return matrix;
    }

    /**
     * The fixed steps of 1.4 in and 0.7 out about (f, f2) are not inverses: a scale of 2 becomes
     * 2.8, then 1.96 after zooming out.
     */
    public void fillZoomInMatrix(float f, float f2, Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.postScale(1.4f, 1.4f, f, f2);
    }

    public void fillZoomOutMatrix(float f, float f2, Matrix matrix) {
        matrix.reset();
        matrix.set(this.baseMatrix);
        matrix.postScale(0.7f, 0.7f, f, f2);
    }

    public Matrix newResetMatrix() {
        Matrix matrix = new Matrix();
        resetToBase(matrix);
        return matrix;
    }

    /**
     * Lowers both minimum scales to 1 without re-clamping baseMatrix or the stored scale fields.
     * The matrix keeps baseMatrix's other entries but gets scale 1 and no translation.
     */
    public void resetToBase(Matrix matrix) {
        this.minScaleX = 1.0f;
        this.minScaleY = 1.0f;
        matrix.set(this.baseMatrix);
        float[] fArr = this.tempValues;
        for (int i = 0; i < 9; i++) {
            fArr[i] = 0.0f;
        }
        matrix.getValues(fArr);
        fArr[2] = 0.0f;
        fArr[5] = 0.0f;
        fArr[0] = 1.0f;
        fArr[4] = 1.0f;
        matrix.setValues(fArr);
    }
}
