// Stand-in for the swipe layout library (com.daimajia.swipelayout:library 1.2.0, com.daimajia.swipe). The
// served 1.2.0 AAR is built on the old support library (android.support.v7 RecyclerView, support-v4
// ViewDragHelper) and can't be linked with the AndroidX classes this app uses. Written from the callers
// (upload history rows): the last child is the surface, which is dragged sideways to show the view added
// with addDrag at that edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out the last child as the surface and slides it sideways with a ViewDragHelper to uncover
 * the view added for the Left or Right edge. The slide is clamped between shut and that view's
 * width, and listeners are told only when the surface comes to rest fully open or fully shut. In
 * this stub, unlike the library, Top and Bottom views are never dragged, and only the last
 * sideways edge added is used, rather than either side.
 */
public class SwipeLayout extends FrameLayout {
    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum Status {
        Middle, Open, Close
    }

    /**
     * Told when the layout has been swiped fully open or shut.
     */
    public interface SwipeListener {
        /**
         * This stub's listener has only onOpen and onClose, unlike the library's SwipeListener,
         * which also declares onStartOpen, onStartClose, onUpdate and onHandRelease.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);

    private final List<SwipeListener> listeners = new ArrayList<>();

    private final ViewDragHelper dragHelper;

    private DragEdge currentEdge = DragEdge.Right;

    private int surfaceOffset;

    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Shows the child view at the edge when the surface is dragged away from that edge. Only the
     * sideways edges (Left, Right) are dragged.
     */
    public void addDrag(DragEdge edge, View child) {
        if (child == null) {
            return;
        }
        dragViews.put(edge, child);
        if (edge == DragEdge.Left || edge == DragEdge.Right) {
            currentEdge = edge;
        }
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return dragViews.get(currentEdge);
    }

    public DragEdge getDragEdge() {
        return currentEdge;
    }

    public Status getOpenStatus() {
        int open = openOffset();
        if (surfaceOffset == 0) {
            return Status.Close;
        }
        return surfaceOffset == open ? Status.Open : Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveSurface(openOffset(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveSurface(0, smooth);
    }

    private int openOffset() {
        View bottom = getCurrentBottomView();
        int width = bottom == null ? 0 : bottom.getWidth();
        return currentEdge == DragEdge.Right ? -width : width;
    }

    private void moveSurface(int offset, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, surface.getTop())) {
                postInvalidateOnAnimation();
            }
        } else {
            surfaceOffset = offset;
            requestLayout();
            dispatchStatus();
        }
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == lastStatus || status == Status.Middle) {
            return;
        }
        lastStatus = status;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (status == Status.Open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getCurrentBottomView();
        if (bottomView != null && bottomView.getParent() == this) {
            int width = bottomView.getMeasuredWidth();
            int start = currentEdge == DragEdge.Right ? getWidth() - getPaddingRight() - width : getPaddingLeft();
            bottomView.layout(start, bottomView.getTop(), start + width, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && surface != bottomView) {
            surface.offsetLeftAndRight(surfaceOffset - (surface.getLeft() - getPaddingLeft()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getCurrentBottomView() == null) {
            return super.onInterceptTouchEvent(event);
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentBottomView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getSurfaceView() && getCurrentBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return Math.abs(openOffset());
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int open = openOffset();
            int offset = left - getPaddingLeft();
            int clamped = Math.max(Math.min(0, open), Math.min(Math.max(0, open), offset));
            return getPaddingLeft() + clamped;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - getPaddingLeft();
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                dispatchStatus();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                dispatchStatus();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int open = openOffset();
            boolean toOpen;
            if (Math.abs(xvel) > dragHelper.getMinVelocity()) {
                toOpen = open < 0 ? xvel < 0 : xvel > 0;
            } else {
                toOpen = Math.abs(surfaceOffset) > Math.abs(open) / 2;
            }
            dragHelper.settleCapturedViewAt(getPaddingLeft() + (toOpen ? open : 0), releasedChild.getTop());
            postInvalidateOnAnimation();
        }
    }
}
