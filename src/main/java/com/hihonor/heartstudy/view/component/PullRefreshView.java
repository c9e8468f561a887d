/*
 * Lays out a caller-supplied header (child 0) above a content view (child 1) and lets the user
 * pull the content down to refresh. Touch events drive a state machine through setState: a
 * downward drag past the touch slop starts dragging, each move scrolls the layout by a third of
 * the finger travel, and passing the header height marks READY. Lifting the finger animates either
 * to the header position, which calls RefreshListener.onRefresh, or back to 0. Pulling needs the
 * connected wear device to match the saved device id and the content to be at its top; the caller
 * ends a refresh with resetHeader.
 */
package com.hihonor.heartstudy.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.device.Device;

import dralenor.util.UiUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nullable;

/**
 * 支持自定义header的下拉刷新控件，header由调用者传入
 */

public class PullRefreshView extends LinearLayout {
    public static final String LOG_TAG = "PullRefreshView";
    // header view tag
    public static final String HEADER_TAG = "HEADER_TAG";

    public static final String LIST_TAG = "LIST_TAG";
    // refresh states
    public int state = 1;
    /**
     * Minimum finger travel in pixels before a move counts as a drag; read from ViewConfiguration
     * in initViews.
     */
    public int touchSlop;
    /**
     * Cleared by finishDragging while the spring-back animation runs; while false,
     * onInterceptTouchEvent takes every event and onTouchEvent ignores it. It is set again when
     * the animation ends in REFRESHING or INIT.
     */
    public boolean refreshEnabled = true;
    public Context context;
    // 正在下拉
    public boolean isDragging = false;
    // 可以下拉时手指按下的Y值，用于这次下拉的距离计算
    public int initialY;
    // 上一次移动时的Y值，用来计算滑动方向
    public int lastY;

    // 下拉头部回滚的刷新高度
    public static final int FULL_HEIGHT = 200;
    /**
     * Header height used once setScY switches the header to its horizontal layout.
     */
    public static final int COMPACT_HEIGHT = 100;
    /**
     * Current refresh distance: the pull past which the state becomes READY, and the offset where
     * the layout rests while refreshing.
     */
    public int headerHeight = FULL_HEIGHT;
    // 回弹动画时间
    public int animDuration = 300;
    public LinearLayout.LayoutParams headerParams;
    public LinearLayout.LayoutParams contentParams;

    public RefreshListener refreshListener;

    public View headerView;
    public TextView tipText;

    public View contentView;

    /**
     * Only one spring-back animation runs at a time; animateScroll cancels any earlier one before
     * starting.
     */
    public ValueAnimator animator;

    /**
     * 下拉刷新状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        /**
         * Values are plain ints stored in the state field; setState runs each value's side effect
         * before storing it.
         */
        int INIT = 1;
        int DRAGGING = 2;
        int READY = 3;
        int REFRESHING = 4;
        int FLING = 5;
    }

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void startDragging() {
        isDragging = true;
    }

    private void finishDragging() {
        isDragging = false;
        // Touches are ignored until the animation ends in REFRESHING or INIT, each of which
        // enables them again.
        refreshEnabled = false;
        // state still holds the previous value here, because setState assigns it only after this
        // call, so READY means the user released past the header height.
        if (state == State.READY) {
            animateScroll(getScrollY(), -headerHeight);
        } else {
            animateScroll(getScrollY(), 0);
        }
    }

    private void resetDragging() {
        refreshEnabled = true;
        isDragging = false;
    }

    /**
     * 释放
     */
    private void onRelease() {
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Needs at least two children after inflation: the first is the header, which must contain
        // a view with id tip, and the second is the scrolling content.
        headerView = getChildAt(0);
        headerView.setTag(HEADER_TAG);
        tipText = headerView.findViewById(R.id.tip);
        headerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        headerView.setLayoutParams(headerParams);

        contentView = getChildAt(1);
        contentView.setTag(LIST_TAG);
        contentParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // A top padding of minus the header height puts the header above the visible area while
        // scrollY is 0; scrolling to a negative Y brings it into view.
        setPadding(UiUtils.dpToPx(12), -headerHeight, UiUtils.dpToPx(12), 0);
        ViewConfiguration cfg = ViewConfiguration.get(context);
        touchSlop = cfg.getScaledTouchSlop();
        // Starts in INIT, which enables refreshing and clears dragging.
        setState(State.INIT);
    }

    /**
     * 判断当前是否允许下拉刷新
     *
     * @return 当前的View是否允许下拉刷新
     */
    private boolean canPull() {
        boolean isDataDevice;
        // The saved id is read from KvStore only when a device is connected; with no device, or
        // with an empty saved id, pulling is refused.
        Device device = WearDeviceManager.getInstance().getCurrentConnectDevice();
        String deviceId = device == null ? "" : KvStore.getStringOr("connected_device_id", "");
        if (device == null || TextUtils.isEmpty(deviceId)) {
            isDataDevice = false;
        } else {
            isDataDevice = WearDeviceManager.getInstance().getCurrentConnectDevice().getId()
                    .equals(deviceId);
        }
        // 当前连接的不是已保存的设备时不允许下拉
        if (!isDataDevice) {
            return false;
        }
        // A pull starts only when the content itself is scrolled to its top and no refresh is
        // running.
        return contentView.getScrollY() == 0 && state != State.REFRESHING;
    }

    /**
     * 在下拉状态下动态更新scroll
     */
    private void updateScroll() {
        // 手指y轴移动的距离
        int vel = (initialY - lastY) / 3;
        // Finger travel is divided by 3 for resistance, and a downward move makes lastY larger
        // than initialY, so vel is negative. A positive vel means the finger went above its start,
        // so the layout is pinned at 0. For example initialY 100 and lastY 790 give -230, which
        // exceeds the 200 header height.
        if (vel > 0) {
            scrollTo(0, 0);
            return;
        }
        // Only DRAGGING is promoted; onTouchEvent sets DRAGGING before each call, so dragging back
        // above the header height leaves the state at DRAGGING.
        if (Math.abs(vel) > headerHeight && state == State.DRAGGING) {
            setState(State.READY);
        }

        scrollTo(0, vel);
    }

    /**
     * 刷新回调
     */
    private void startRefresh() {
        if (refreshListener != null) {
            // The tip text, the content's bottom padding and the listener call happen only when a
            // listener is set; refreshing is enabled again either way.
            tipText.setText(context.getString(R.string.home_sync_no_pro));
            contentView.setPadding(0, 0, 0, FULL_HEIGHT);
            refreshListener.onRefresh();
        }
        refreshEnabled = true;
    }

    /**
     * 弹回刷新（悬停在刷新位置）
     *
     * @param from y轴起始位置
     * @param to   y轴终点位置
     */
    private void animateScroll(final int from, final int to) {
        // 如果上一次还未滚动完成，则停止上一次的滚动，等待这一次的滚动
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.end();
            animator = null;
        }
        // The animation runs from the live scrollY to the target over animDuration milliseconds.
        animator = ValueAnimator.ofInt(getScrollY(), to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null && animation.getAnimatedValue() != null) {
                    int val = (int) animation.getAnimatedValue();
                    scrollTo(0, val);
                    // When the end value is reached, the state follows the target: a non-zero
                    // target means the layout rests on the header, so REFRESHING, which calls the
                    // listener; 0 means INIT, which enables pulling again.
                    if (getScrollY() == to) {
                        if (to != 0) {
                            applyState(PullRefreshView.this, State.REFRESHING);
                        } else {
                            applyState(PullRefreshView.this, State.INIT);
                        }
                    }
                }
            }
        });

        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Sets the state of the given view; used by the animation listener.
     */
    private static void applyState(PullRefreshView view, @State int state) {
        view.setState(state);
    }

    public @State
    int getState() {
        return state;
    }

    /**
     * 重置 header 回到初始状态
     */
    public void resetHeader() {
        // The owner calls this when a refresh is done: it restores the full header size and
        // vertical layout, removes the content's bottom padding, then enters FLING. Since state is
        // REFRESHING rather than READY, finishDragging animates back to 0 and ends in INIT.
        tipText.setText(context.getString(R.string.home_sync_no_pro));
        headerParams.height = FULL_HEIGHT;
        headerHeight = FULL_HEIGHT;
        contentView.setPadding(0, 0, 0, 0);
        headerView.requestLayout();
        if (headerView instanceof LinearLayout) {
            ((LinearLayout) headerView).setOrientation(LinearLayout.VERTICAL);
        }

        // 结束后回弹
        setState(State.FLING);
    }

    /**
     * 刷新回调接口
     */
    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // While the spring-back runs, every event is intercepted so children get none, and
        // onTouchEvent then returns false for it.
        if (!refreshEnabled) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when pulling is allowed; returning isDragging
                // lets a plain tap still reach the children.
                if (canPull()) {
                    // 可以进行下拉
                    setState(State.INIT);
                    initialY = (int) ev.getY();
                    lastY = (int) ev.getY();
                }
                return isDragging;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return true;
                }
                // The delta is measured from the down position; it must exceed the touch slop and
                // be positive (downward) before dragging starts, and every later move is then
                // intercepted.
                int scrolled = (int) (ev.getY() - lastY);
                if (Math.abs(scrolled) > touchSlop) {
                    if (scrolled > 1 && canPull()) {
                        // 初始设置
                        lastY = (int) ev.getY();
                        startDragging();
                    }
                }
                return isDragging;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends any drag without intercepting, so the child still gets the
                // release.
                isDragging = false;
                break;
            default:
                return isDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!refreshEnabled) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (canPull()) {
                    // 可以进行下拉
                    setState(State.INIT);
                    initialY = (int) event.getY();
                    lastY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves scroll the layout only after onInterceptTouchEvent has started a drag.
                if (isDragging) {
                    lastY = (int) event.getY();
                    setState(State.DRAGGING);
                    updateScroll();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // On release the layout springs back through FLING, unless a refresh is already
                // running, which keeps the header shown.
                if (state != State.REFRESHING) {
                    setState(State.FLING);
                }
                break;
            default:
                break;
        }
        // Events are consumed whenever refreshing is enabled.
        return true;
    }

    private void setState(@State int state) {
        // Runs the side effect for the new state before assigning it, so handlers such as
        // finishDragging still see the old state.
        switch (state) {
            case State.INIT:
                resetDragging();
                break;
            case State.DRAGGING:
                startDragging();
                break;
            case State.READY:
                onRelease();
                break;
            case State.REFRESHING:
                startRefresh();
                break;
            case State.FLING:
                // 结束后回弹
                finishDragging();
                break;
            default:
                break;
        }
        this.state = state;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 对水平卡片样式进行兼容
     *
     * @param scY 滚动的Y值
     */
    public void setScY(float scY) {
        // The gap between the two thresholds keeps the layout from flipping back and forth. A
        // scroll of 200 or more gives the compact horizontal header of height 100, 100 or less
        // gives the full vertical header of 200, and values in between, such as 150, keep the
        // current layout and only log.
        if (scY >= FULL_HEIGHT) {
            headerHeight = COMPACT_HEIGHT;
            if (headerView instanceof LinearLayout
                    && ((LinearLayout) headerView).getOrientation() == LinearLayout.VERTICAL) {
                ((LinearLayout) headerView).setOrientation(LinearLayout.HORIZONTAL);
                headerParams.height = headerHeight;
                headerView.requestLayout();
            }
        } else if (scY <= COMPACT_HEIGHT) {
            headerHeight = FULL_HEIGHT;
            if (headerView instanceof LinearLayout
                    && ((LinearLayout) headerView).getOrientation() == LinearLayout.HORIZONTAL) {
                ((LinearLayout) headerView).setOrientation(LinearLayout.VERTICAL);
                headerParams.height = headerHeight;
                headerView.requestLayout();
            }
        } else {
            Logger2.info(LOG_TAG, "setScY default up:" + scY);
        }
    }
}
