/*
 * Shows this layout as a draggable floating window through the WindowManager: it follows the
 * finger, springs to the nearer side edge on release, and reports a tap that never moved past the
 * touch slop as a click. show() reads the screen size, builds the window params and adds the view.
 * After that, dispatchTouchEvent records the gesture, updateFloatPosition turns finger coordinates
 * into a clamped window position, and snapToEdge animates x to one edge. These steps share
 * layoutParams, the screen and view sizes, and the touch coordinates. layoutParams is created in
 * show(), which is also what attaches the view, so it exists before any touch arrives.
 */
package com.hihonor.heartstudy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import dralenor.util.UiUtils;

public class DragViewLayout extends RelativeLayout {
    public static final String TAG = "DragViewLayout";
    /**
     * Start height as a fraction of screen height, used in show(); on a 2400 px tall screen the
     * window starts at y = 960.
     */
    public static final double POSITION_RATIO = 0.4;
    // 动画持续时间
    public static final int ANIM_DURATION_MS = 200;
    /**
     * 判断是否正拖拽控件的标志
     */
    public boolean isDragging = false;
    /**
     * Set true in show() just before addView and false in dismiss(). Together with
     * isAttachedToWindow it keeps show() from adding the view twice.
     */
    public boolean isShowing = false;

    /**
     * Created in show(). Its x and y are rewritten by every drag move and every frame of the edge
     * animation.
     */
    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager;

    public OnWindowClickListener windowClickListener;

    /**
     * Raw screen position at ACTION_DOWN. Each move measures its distance from here to decide
     * whether the gesture is a drag.
     */
    public int lastRawX;

    public int lastRawY;
    public int touchSlop;
    /**
     * Finger offset inside the view at ACTION_DOWN. It is subtracted from the raw position so the
     * view keeps its grip point under the finger instead of jumping.
     */
    public float touchX;
    public float touchY;
    public float rawX;
    public float rawY;

    /**
     * Read lazily on the first move; 0 means not read yet, or that the platform resource was not
     * found.
     */
    public int statusBarHeight;
    public int screenWidth;
    public int screenHeight;

    /**
     * Captured on the first layout only (see onLayout); it stays 0 until then.
     */
    public int viewWidth;

    public int viewHeight;
    public static final int MODE_FLAG = 0x01 << 1;

    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // windowManager stays null if the service is not a WindowManager.
        if (context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // A move beyond the system touch slop turns the gesture into a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 停靠到左侧或右侧时回调，子类可据此更新样式
     *
     * @param isLeft 是否停靠在左侧
     */
    public void setDockedLeft(boolean isLeft) {
    }

    /**
     * Snaps to the nearer edge by comparing x with the midpoint of the travel range. With
     * screenWidth 1080 and viewWidth 200, d = 440, so x = 300 animates to 0 and docks left, while
     * x = 500 animates to 880 and docks right. The docked side is reported before the animation
     * starts.
     */
    private void snapToEdge() {
        ValueAnimator animator;
        Logger2.error(TAG, "startAnim: ");

        int d = (screenWidth - viewWidth) / 2;

        if (layoutParams.x < d) {
            animator = ValueAnimator.ofInt(layoutParams.x, 0);
            setDockedLeft(true);
        } else {
            animator = ValueAnimator.ofInt(layoutParams.x, screenWidth - viewWidth);
            setDockedLeft(false);
        }
        animator.setDuration(ANIM_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator annimator) {
                if (annimator != null) {
                    if (annimator.getAnimatedValue() != null) {
                        // Each animated int becomes the window's x. updateWindowLayout skips the
                        // update if the view was removed while the animation was still running.
                        layoutParams.x = (Integer) annimator.getAnimatedValue();
                        updateWindowLayout();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Size is taken once, so later layouts with a different size do not change the drag and
        // snap bounds.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    /**
     * Position is the raw finger point minus the grip offset. isTouchMode true instead forces x to
     * 0 or screenWidth, by which half the finger is in; the only caller here passes false. The y
     * clamps run in order: 0, then screenHeight - viewHeight, then the status-bar-plus-56dp
     * minimum, which runs last and wins any conflict. Example: rawY 800, touchY 30, statusBar 80,
     * and dpToPx(56) giving 168 yield newy 770, above the minimum 248, so y = 690.
     */
    private void updateFloatPosition(boolean isTouchMode) {
        if (statusBarHeight == 0) {
            View decorView = getRootView();
            Rect rect = new Rect();
            // Status bar height comes from the platform's own dimension resource. If it is
            // missing, the value stays 0 and is looked up again on the next move.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        Logger2.error(TAG, "updateFloatPosition: mStatusBarHeight = " + statusBarHeight);
        int newx = (int) (rawX - touchX);
        int newy = (int) (rawY - touchY);
        if (isTouchMode) {
            newx = isInRightHalf() ? screenWidth : 0;
        }
        if (newy < 0) {
            newy = 0;
        }
        if (screenHeight - viewHeight < newy) {
            newy = screenHeight - viewHeight;
        }
        // 超过状态栏的时候切换到状态栏的下面
        if (newy < statusBarHeight + UiUtils.dpToPx(56)) {
            newy = statusBarHeight + UiUtils.dpToPx(56);
        }
        int orientation = BaseApplication.getAppContext().getResources().getConfiguration().orientation;
        // In landscape y is also capped at screenWidth minus 56dp, with screenWidth as read in
        // show().
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int bottomEdge = screenWidth - UiUtils.dpToPx(56);
            if (newy > bottomEdge) {
                newy = bottomEdge;
            }
        }
        layoutParams.x = newx;
        // The window's y is measured below the status bar, so that height is taken back off the
        // screen-space value.
        layoutParams.y = newy - statusBarHeight;
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void updateWindowLayout() {
        boolean windowAttached = isAttachedToWindow();
        if (windowAttached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Controller控件消失
     */
    public void dismiss() {
        Logger2.info(TAG, "dismiss: ");
        boolean windowAttached = isAttachedToWindow();
        if (windowAttached) {
            isShowing = false;
            windowManager.removeView(this);
        }
    }

    /**
     * True when the last raw x is past half the screen; on a 1080 px screen that means rawX > 540.
     */
    public boolean isInRightHalf() {
        float fraction = 1F / 2F;
        return rawX > (fraction * screenWidth);
    }

    /**
     * 触摸监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // DOWN resets the drag flag and records the start point. MOVE marks a drag once either
        // axis passes the slop and moves the window on every move, even below the slop. UP either
        // snaps to an edge or reports a click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                touchY = event.getY();
                touchX = event.getX();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the DOWN point, not from the previous move, so slow
                // movement that adds up past the slop still counts as a drag.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                rawX = event.getRawX();
                rawY = event.getRawY();
                updateFloatPosition(false);
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    snapToEdge();
                } else {
                    if (windowClickListener != null) {
                        Logger2.info(TAG, "dragView click");
                        windowClickListener.onWindowClick();
                    }
                }
                break;
            default:
                break;
        }
        // Because super is skipped while dragging, the ACTION_UP that ends a drag is not passed on
        // either, so child views see no click.
        if (isDragging) {
            // 拖拽控件，会停止事件的传递
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Controller控件显示
     */
    public void show() {
        Logger2.error(TAG, "show:");
        if (!isAttachedToWindow() && !isShowing) {
            // Screen size is read only here. Drag clamping and edge snapping keep using these
            // values until the next show().
            screenWidth = BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
            screenHeight = BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
            isShowing = true;
            // Overlay window sized to its content, with a translucent pixel format.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    552,
                    PixelFormat.TRANSLUCENT);
            // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which is what
            // the drag and snap arithmetic assumes.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = (int) (POSITION_RATIO * screenHeight);
            // Matches the x = 0 start, so subclasses style themselves for the left edge.
            setDockedLeft(true);
            windowManager.addView(this, layoutParams);
        } else {
            Logger2.error(TAG, "show: this.is already Attached To Window");
        }
    }

    public void setOnWindowClickListener(OnWindowClickListener windowClickListener) {
        this.windowClickListener = windowClickListener;
    }

    /**
     * Receives taps that ended without crossing the touch slop.
     */
    public interface OnWindowClickListener {
        /**
         * 被点击时会回调
         */
        void onWindowClick();
    }

}
