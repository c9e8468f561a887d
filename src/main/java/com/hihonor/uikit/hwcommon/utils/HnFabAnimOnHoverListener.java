/*
 * Gives a view, such as a floating action button, a hover effect: on pointer enter it scales up to
 * HOVER_SCALE and shifts up to MAX_OFFSET_DP toward the pointer, and on exit it returns to scale 1
 * and no offset. onHover computes the target offset from each event's position, then sends enter,
 * move, exit and the ACTION_RELEASE code to the matching start method. Enter, exit and delayed
 * reset each keep their own AnimatorSet; the enter, exit and move paths cancel or wait on the
 * others, and the hovering flag records whether the view is currently raised. An optional
 * OnZoomAnimatorListener receives scale progress from 0 to 1 on each frame.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hwcommon.anim.HwCubicBezierInterpolator;

/**
 * FAB悬浮效果类
 * 主要用于鼠标悬浮在FAB上抬起和下降的动效
 */
public class HnFabAnimOnHoverListener implements View.OnHoverListener {

    public static final String TAG = "HnFabAnimOnHoverListener";

    // 以下是贝塞尔控制点的常量值
    public static final float BEZIER_X1 = 0.2f;

    public static final float BEZIER_Y1 = 0.0f;

    public static final float BEZIER_X2 = 0.4f;

    public static final float BEZIER_Y2 = 1.0f;

    /**
     * Largest shift in dp along each axis, reached when the pointer is at an edge of the view.
     */
    public static final int MAX_OFFSET_DP = 4;

    public static final int DEFAULT_DURATION = 250;

    /**
     * Delay in ms before the delayed reset begins shrinking the view back.
     */
    public static final int START_DELAY = 3000;

    public static final int RESET_DURATION = 200;

    // 触发延时重置的动作code
    public static final int ACTION_RELEASE = 0x41;

    /**
     * Settings.Global key read on hover enter; a value of 1, or no value at all, turns on the
     * pointer-following shift.
     */
    public static final String CURSOR_ANIMATION_KEY = "cursor_animation";

    // 悬浮放大倍数
    public static final float HOVER_SCALE = 1.1f;

    //悬浮移动距离
    public float targetTranslationX = 0;

    /**
     * Both target offsets are recomputed by onHover on every event and read on each frame by the
     * enter animation.
     */
    public float targetTranslationY = 0;

    /**
     * onHover resets this to DEFAULT_DURATION before each dispatch, so a value from setDuration
     * only lasts until the next hover event.
     */
    public int duration = DEFAULT_DURATION;

    public AnimatorSet enterAnimatorSet;

    public AnimatorSet exitAnimatorSet;

    public AnimatorSet resetAnimatorSet;

    public Context context;

    public View view;

    // 增加一个标志位，标识动画是否处于悬浮状态
    public boolean hovering = false;

    public TimeInterpolator interpolator =
        new HwCubicBezierInterpolator(BEZIER_X1, BEZIER_Y1, BEZIER_X2, BEZIER_Y2);

    // 增加一个标志位，标识设置中心中指针显示的标识
    public boolean cursorAnimationEnabled = true;

    // 增加一个监听，标识动画回调
    public OnZoomAnimatorListener zoomListener;

    /**
     * 为FAB修改相应的属性，设置为可悬浮
     *
     * @param view
     *            FAB
     */
    public HnFabAnimOnHoverListener(View view) {
        // A null view is only logged; context then stays null and the animation methods return
        // early.
        if (view == null) {
            Log.e(TAG, "view is null");
        }
        this.view = view;
        this.context = view != null ? view.getContext() : null;
    }

    /**
     * 设置自定义的持续时间
     *
     * @param duration
     *            持续时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 获取目前的持续时间
     *
     * @return 持续时间
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 设置悬浮动作监听
     *
     * @param listener
     *            监听
     */
    public void setOnAnimatorListener(OnZoomAnimatorListener listener) {
        zoomListener = listener;
    }

    private void handleHoverMove() {
        if (view == null || context == null) {
            return;
        }
        // Moves during enter are ignored because its update listener already follows the latest
        // target offsets.
        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            // 忽略在enter动画执行中的move
            return;
        }
        // A move while exit runs means the pointer is back: exit is cancelled, and since exit
        // already cleared hovering, the next move starts enter again.
        if (exitAnimatorSet != null && exitAnimatorSet.isRunning()) {
            // 取消exit动画以确认当前还处于悬浮状态
            exitAnimatorSet.cancel();
            return;
        }
        if (resetAnimatorSet != null && resetAnimatorSet.isRunning()) {
            resetAnimatorSet.cancel();
        }
        // Once raised, the view jumps to the new offset with no animation.
        if (hovering) {
            // 处于悬浮，只移动
            view.setTranslationX(targetTranslationX);
            view.setTranslationY(targetTranslationY);
            view.invalidate();
        } else {
            startHoverEnterAnim();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public boolean onHover(View v, MotionEvent event) {
        // Returns false on every path, so the listener never consumes the event.
        if (v == null || context == null || event == null) {
            return false;
        }

        if (!v.isEnabled() || !v.isClickable()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // The setting is read once per enter and reused for the moves and exit that follow.
            cursorAnimationEnabled = isCursorAnimationEnabled();
        }

        // Enter and move events outside the bounds are dropped; exit and release are handled
        // wherever the pointer is.
        if ((event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE)
            && isOutsideView(event)) {
            Log.w(TAG, "hover event is out view.");
            return false;
        }

        // 控制FAB移动距离,先计算最大移动距离，再计算百分比
        float translateSize = dpToPx(MAX_OFFSET_DP);
        // Maps the pointer to -1 at the left or top edge, 0 at the centre and 1 at the right or
        // bottom edge, then scales by the max offset and the current scale. With width 100, x 75,
        // density 2 and scaleX 1.1: ratio 0.5, max offset 8 px, target 0.5 * 8 * 1.1 = 4.4 px.
        float targetXRation = event.getX() * 2 / this.view.getWidth() - 1;
        float targetTranslationXTmp = targetXRation * translateSize * this.view.getScaleX();
        float targetYRation = event.getY() * 2 / this.view.getHeight() - 1;
        float targetTranslationYTmp = targetYRation * translateSize * this.view.getScaleY();

        // 识别设置中心的动画状态，当动画关闭时，不移动FAB
        targetTranslationX = cursorAnimationEnabled ? targetTranslationXTmp : 0;
        // With the setting off, both offsets are zero, so the view still scales but stays in
        // place.
        targetTranslationY = cursorAnimationEnabled ? targetTranslationYTmp : 0;

        setDuration(DEFAULT_DURATION);
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                startHoverEnterAnim();
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                handleHoverMove();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                startHoverExitAnim();
                break;
            case ACTION_RELEASE:
                startDelayedReset();  //延时重置
                break;
            default:
                // No need to deal with other actions
                break;
        }
        return false;
    }

    /**
     * 开启悬浮进入动画
     */
    public void startHoverEnterAnim() {
        if (view == null || context == null) {
            return;
        }
        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            // Ignore all enter action when previous enter animation is running.
            return;
        }

        if (exitAnimatorSet != null && exitAnimatorSet.isRunning()) {
            // Cancel exit animation if it is running.
            exitAnimatorSet.cancel();
        }
        if (resetAnimatorSet != null && resetAnimatorSet.isRunning()) {
            // Cancel reset animation if it is running.
            resetAnimatorSet.cancel();
        }

        // Zoom-in starts from the current scale, so an interrupted exit or reset carries on from
        // where it stopped; hovering is set when the animation starts, not when it ends.
        enterAnimatorSet = createZoomInAnimator();
        enterAnimatorSet.setDuration(duration);
        enterAnimatorSet.setInterpolator(interpolator);
        enterAnimatorSet.start();
        hovering = true;
    }

    /**
     * 开启悬浮结束动画
     */
    public void startHoverExitAnim() {
        if (view == null || context == null) {
            return;
        }

        if (exitAnimatorSet != null && exitAnimatorSet.isRunning()) {
            // Ignore remaining exit action when previous exit animation run longer than user Hover.
            return;
        }

        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            // Cancel enter animation if it is running.
            enterAnimatorSet.cancel();
        }
        if (resetAnimatorSet != null && resetAnimatorSet.isRunning()) {
            // Cancel reset animation if it is running.
            resetAnimatorSet.cancel();
        }

        // Exit scales back to 1 and slides the offset to 0 at the same time, both starting from
        // the current values.
        exitAnimatorSet = new AnimatorSet();
        exitAnimatorSet.playTogether(createZoomOutAnimator(), createMoveAnimator());

        exitAnimatorSet.setDuration(duration);
        exitAnimatorSet.setInterpolator(interpolator);
        exitAnimatorSet.start();
        // hovering is cleared at the start, which is what lets a later move start enter again.
        hovering = false;
    }

    /**
     * 当鼠标抬起一定时间后重置view
     */
    private void startDelayedReset() {
        if (view == null || context == null) {
            return;
        }

        // Used to move to origin position and zoom to origin size.
        AnimatorSet resetTileSet = createMoveAnimator();
        // Slide time grows with distance: 50 ms per whole-pixel value of 1 dp of the larger
        // offset. An offset of 4.4 px at density 2 gives 4.4 / 2 * 50 = 110 ms.
        resetTileSet.setDuration(
            (int) (Math.max(Math.abs(this.view.getTranslationX()), Math.abs(this.view.getTranslationY()))
                / dpToPx(MAX_OFFSET_DP / 4f) * 50));
        resetTileSet.setInterpolator(interpolator);

        AnimatorSet resetZoomSet = createZoomOutAnimator();
        resetZoomSet.setDuration(RESET_DURATION);
        resetZoomSet.setInterpolator(interpolator);
        // The scale reset waits START_DELAY ms and then runs for RESET_DURATION ms, while the
        // slide starts at once.
        resetZoomSet.setStartDelay(START_DELAY);

        resetAnimatorSet = new AnimatorSet();
        resetAnimatorSet.playTogether(resetTileSet, resetZoomSet);
        resetAnimatorSet.start();

        // hovering is cleared right away, so a move during the delay calls startHoverEnterAnim,
        // which cancels this reset.
        hovering = false;
    }

    @NonNull
    private AnimatorSet createMoveAnimator() {
        // The view's current offset is captured as the start value, so the animator must be built
        // just before it starts.
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        AnimatorSet tileSet = new AnimatorSet();
        tileSet.playTogether(moveXAnimator, moveYAnimator);
        return tileSet;
    }

    @NonNull
    private AnimatorSet createZoomInAnimator() {
        ObjectAnimator enterAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), HOVER_SCALE);
        ObjectAnimator enterAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), HOVER_SCALE);
        // Only the X animator carries the listener, so the offset and the callbacks update once
        // per frame rather than twice.
        enterAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.Q)
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX(targetTranslationX * animation.getAnimatedFraction());
                view.setTranslationY(targetTranslationY * animation.getAnimatedFraction());

                if (zoomListener != null) {
                    // Progress is how far the scale has moved from 1 over the 0.1 zoom range,
                    // clamped to 0..1; a scale of 1.05 gives 0.5.
                    float animatedValue = Math.max(
                        Math.min(((view.getScaleX() - 1)
                            / (HOVER_SCALE - 1)), 1.0f), 0);
                    zoomListener.onZoomOutUpdate(animatedValue);
                }
            }
        });
        AnimatorSet cardAnimatorSet = new AnimatorSet();
        cardAnimatorSet.playTogether(enterAnimatorX, enterAnimatorY);
        return cardAnimatorSet;
    }

    @NonNull
    private AnimatorSet createZoomOutAnimator() {
        ObjectAnimator exitAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1);
        ObjectAnimator exitAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1);
        exitAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (zoomListener != null) {
                    // The reverse of enter: (1.1 - scale) / 0.1, clamped, so 1.05 reports 0.5 and
                    // 1.0 reports 1.
                    float animatedValue = Math.max(
                        Math.min(((HOVER_SCALE - view.getScaleX())
                            / (HOVER_SCALE - 1)), 1.0f), 0);
                    zoomListener.onZoomResetUpdate(animatedValue);
                }
            }
        });

        AnimatorSet transformAnimatorSet = new AnimatorSet();
        transformAnimatorSet.playTogether(exitAnimatorX, exitAnimatorY);
        return transformAnimatorSet;
    }

    private boolean isCursorAnimationEnabled() {
        // A missing setting counts as 1, which means enabled; any other value turns the shift off.
        return Settings.Global.getInt(context.getContentResolver(), CURSOR_ANIMATION_KEY, 1) == 1;
    }

    private boolean isOutsideView(@NonNull MotionEvent event) {
        if (view == null || context == null) {
            // Without a view, the event counts as outside, so onHover drops it.
            return true;
        }
        return event.getX() < 0 || event.getY() < 0 || event.getX() > view.getWidth()
            || event.getY() > view.getHeight();
    }

    private int dpToPx(float dp) {
        if (context == null) {
            return 0;
        }
        float px = dp * context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 4 dp at density 2.75 is 11.0 px, giving 11, and -1 dp at
        // density 1.5 is -1.5 px, giving -2.
        return (int) (dp >= 0 ? px + 0.5f : px - 0.5f);
    }

    /**
     * 动画回调接口
     */
    public interface OnZoomAnimatorListener {
        /**
         * 放大动画更新回调
         *
         * @param animatedValue animatedValue
         */
        void onZoomOutUpdate(float animatedValue);

        /**
         * 恢复动画更新回调
         *
         * @param animatedValue  animatedValue
         */
        void onZoomResetUpdate(float animatedValue);
    }
}
