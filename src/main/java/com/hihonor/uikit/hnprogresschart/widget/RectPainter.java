/*
 * Holds per-bar drawing state: a paint, three rectangles, spacing, a description, widths and a
 * pushed state, all exposed through plain accessors. The rectangle setters copy coordinates into
 * RectF objects the painter already owns, so callers may reuse their own RectF.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * RectPainter class
 */
public class RectPainter {
    public Paint mPaint;
    public RectF mRectF = new RectF();
    public RectF mUnFocusedRectF = new RectF();
    public RectF mActiveRectF = new RectF();
    public float mSpace;
    public String mDescription;

    /**
     * This is describing the Presser State when the animator has about to begin or end
     */
    public PushedState mPushedState = PushedState.UNPUSHED;
    public float mRectRight;
    public float mRectWidth;
    public boolean mIsMinWidth;
    public float mProgressRight;

    public RectF getActiveRectF() {
        return mActiveRectF;
    }

    public String getDescription() {
        return mDescription;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public float getProgressRight() {
        return mProgressRight;
    }

    public PushedState getPushedState() {
        return mPushedState;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public float getRectRight() {
        return mRectRight;
    }

    public float getRectWidth() {
        return mRectWidth;
    }

    public float getSpace() {
        return mSpace;
    }

    public RectF getUnFocusedRectF() {
        return mUnFocusedRectF;
    }

    public boolean isMinWidth() {
        return mIsMinWidth;
    }

    public void setActiveRectF(float left, float top, float right, float bottom) {
        mActiveRectF.set(left, top, right, bottom);
    }

    public void setDescription(String descriptionContent) {
        mDescription = descriptionContent;
    }

    public void setIsMinWidth(boolean isMinWidth) {
        mIsMinWidth = isMinWidth;
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    public void setProgressRight(float progressRight) {
        mProgressRight = progressRight;
    }

    public void setPushedState(PushedState pushedState) {
        mPushedState = pushedState;
    }

    /**
     * Copies the values, so later changes to the argument do not affect this painter.
     */
    public void setRectF(RectF rectF) {
        mRectF.set(rectF);
    }

    public void setRectRight(float rectRight) {
        mRectRight = rectRight;
    }

    public void setRectWidth(float rectWidth) {
        mRectWidth = rectWidth;
    }

    public void setSpace(float space) {
        mSpace = space;
    }

    public void setUnFocusedRectF(float left, float top, float right, float bottom) {
        mUnFocusedRectF.set(left, top, right, bottom);
    }

    /**
     * Leaves paint and description null and all three rectangles empty.
     */
    public RectPainter() {
    }

    /**
     * Keeps the given paint and RectF objects themselves, so later setRectF calls write into the
     * caller's RectF.
     */
    public RectPainter(Paint paint, RectF rectF, float space, String desc) {
        mPaint = paint;
        mRectF = rectF;
        mSpace = space;
        mDescription = desc;
    }

    /**
     * PushedStateEndListener sets this from the painter's position relative to the chart's pushed
     * index.
     */
    public enum PushedState {
        /**
         * The pushed state of the presser
         */
        UNPUSHED, PUSHED_LEFT, PUSHED_RIGHT
    }
}
