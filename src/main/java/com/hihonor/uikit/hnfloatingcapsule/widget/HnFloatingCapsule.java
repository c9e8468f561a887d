/*
 * Manages a floating capsule overlay window. The host supplies a tagged content view. show() adds
 * a full-width delete-zone window and the capsule window at a screen edge. The capsule then steps
 * between the whole, half-hidden and hidden states on main-looper timers, and CapsuleType decides
 * which steps are allowed. The nested CapsuleDragLayout is the root of the capsule window and
 * holds only a weak reference back to the capsule; it turns touches into a drag-out collapse, a
 * fling to a border, or a ball that follows the finger and can be dropped on the delete bucket.
 * Both classes share isAnimating, currentState and the handler messages, and setContentView must
 * run before show(). Per-state geometry and animation come from CapsuleAnimatorManager, while
 * blur, private window flags and other device features are reached through reflection.
 */
package com.hihonor.uikit.hnfloatingcapsule.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hnfloatingcapsule.anim.AnimationProperties;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleAnimatorManager;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleDeleteAnimatorManager;
import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleState;
import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteView;
import com.hihonor.uikit.hnfloatingwindow.R;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;
import com.hihonor.uikit.hwcommon.widget.Collapsable;

import animation.physics.spring.interpolator.SpringInterpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

public class HnFloatingCapsule {
    public static final int SCREEN_READER_ON = 1;
    public static final int SETTING_DEFAULT_VALUE = 0;
    public static final int GESTURE_NAVIGATION_ON = 1;
    public static final int ROTATION_DIFF_THREE_QUARTERS = 3;
    public static final float DEFAULT_TEXT_ALPHA = 1.0F;
    public static final int ROTATION_DIFF_QUARTER = 1;
    public static final int HALF_DIVISOR = 2;
    public static final int MEMC_SWITCH_ON = 1;
    public static final int MULTI_HDR_TRANSACTION_CODE = 7102;
    public static final int APS_RESOLUTION_MULTI_HDR = 3;
    public static final String ACCESSIBILITY_SCREENREADER_ENABLED = "accessibility_screenreader_enabled";
    public static final String TAG = "UikitHnFloatingCapsule";
    public static final String TAG_ROOT_VIEW_FOR_BLUR = "rootViewForBlur";
    public static final String TAG_VIEW_FOR_FIX_WIDTH = "viewForFixWidth";
    public static final String TAG_TITLE = "title";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_EXPAND_HOT_AREA = "expand_hot_area";
    public static final String TAG_CAN_BE_ADD_IN_CAPSULE = "canBeAddInFloatingCapsule";
    public static final String CLASS_LAYOUT_PARAMS_EX = "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx";
    public static final String METHOD_ADD_HW_FLAGS = "addHwFlags";
    public static final String METHOD_SET_BLUR_STYLE = "setBlurStyle";
    public static final String CLASS_VIEW_EX = "com.hihonor.android.view.ViewEx";
    public static final String METHOD_SET_BLUR_ENABLED = "setBlurEnabled";
    public static final String METHOD_SET_BLUR_CORNER_RADIUS = "setBlurCornerRadius";
    public static final String FIELD_HN_PRIVATE_FLAGS = "hnPrivateFlags";
    public static final String CLASS_APP_WINDOW_MANAGER_EX = "com.hihonor.android.app.WindowManagerEx";
    public static final String CLASS_VIEW_WINDOW_MANAGER_EX = "com.hihonor.android.view.WindowManagerEx";
    public static final String METHOD_GET_BLUR_FEATURE_ENABLED = "getBlurFeatureEnabled";
    public static final String METHOD_GET_FLOAT_WINDOW_BALL_BOUNDS = "getFloatWindowBallBounds";
    public static final String CLASS_SYSTEM_PROPERTIES_EX = "com.hihonor.android.os.SystemPropertiesEx";
    public static final String PROP_CURVED_SIDE_DISP = "msc.config.curved_side_disp";
    public static final String METHOD_GET = "get";
    public static final String SECURE_GESTURE_NAVIGATION = "secure_gesture_navigation";
    public static final int MULTI_HDR_ON = 1;
    public static final int PRIVATE_FLAG_NO_MOVE_ANIMATION = 64;
    public static final int HN_PRIVATE_FLAG_CAPSULE = 8;
    public static final int HN_PRIVATE_FLAG_NO_TRANSLATION_ANIM = 16;
    public static final String DELETE_WINDOW_TITLE = "CapsuleDelete";
    /**
     * handleMessage, requestStateChange, sendNextStateMessage, runDeleteViewAnimator and the
     * layout's handleUp use the literals 0 and 1, which equal these two codes, so keep them in
     * step if either value changes.
     */
    public static final int MSG_CHANGE_STATE = 0;
    public static final int MSG_HIDE_DELETE_VIEW = 1;
    /**
     * These are the default delays; the halfStateTime and hideStateTime fields are initialised
     * with the same 5000 ms literal rather than with these constants.
     */
    public static final int DEFAULT_TO_HALF_STATE_TIME = 5000;
    public static final int DEFAULT_TO_HIDE_STATE_TIME = 5000;
    /**
     * Upper bound on how long isAnimating stays set after an appear, state or border animation
     * starts: startAnimatingTimeout clears the flag after this delay even if the end listener has
     * not run yet.
     */
    public static final int ANIMATING_TIMEOUT_MS = 350;
    /**
     * Parks the window x for a left-side show, and the content x for every show, far past the left
     * edge, so nothing is visible before animateAppear has measured the window.
     */
    public static final int OFFSCREEN_X = -50000;
    /**
     * Fraction of screen height used as the top y by show(isToRight, isNeedAnim); on a 2400 px
     * tall screen it gives (int)(2400 * 0.42) = 1008 before getFixedPosition adjusts it.
     */
    public static final float DEFAULT_Y_RATIO = 0.42F;
    public static final int HW_FLAG_BLUR = 33554432;
    public static final int BLUR_STYLE_LIGHT = 2;
    public static final int BLUR_STYLE_DARK = 6;

    /**
     * The constant HALF_HIDE_STATE.
     */
    public static final int HALF_HIDE_STATE = 1;

    /**
     * The constant WHOLE_STATE.
     */
    public static final int WHOLE_STATE = 0;

    /**
     * The constant HIDE_STATE.
     */
    public static final int HIDE_STATE = 2;

    /**
     * Set once in the constructor and used for resources, settings, inflation and the content
     * resolver throughout.
     */
    public Context context;

    /**
     * Inflated in the constructor and again by show() when dismissWithoutAnim has cleared it; it
     * lives in its own window and stays GONE until a drag turns the capsule into a ball.
     */
    public CapsuleDeleteView deleteView;

    /**
     * Holds WHOLE_STATE, HALF_HIDE_STATE or HIDE_STATE. It takes startState when the capsule
     * appears; after that it changes only in a state-change end listener or in adjustStateForType,
     * never when an animation starts.
     */
    public int currentState;

    /**
     * The view given to setContentView, kept as the single child of parentView; the appear
     * animation slides its x inside the window rather than moving the window.
     */
    public View capsuleView;

    /**
     * Child tagged TAG_VIEW_FOR_FIX_WIDTH, or null; after the appear animation its layout width is
     * pinned to its measured width.
     */
    public View fixWidthView;

    /**
     * titleView and contentView are found by tag and may be null; the text alpha methods and the
     * talkback refresh skip any view that is missing.
     */
    public View titleView;

    public View contentView;

    /**
     * Root of the capsule window, created by the first setContentView and cleared by
     * dismissWithoutAnim; show() needs it to exist and to be detached from any window.
     */
    public CapsuleDragLayout parentView;

    /**
     * Layout of the delete-zone window, recomputed by updateDeleteWindowLayout each time the
     * screen size may have changed.
     */
    public WindowManager.LayoutParams deleteWindowParams;

    /**
     * Runs on the main looper, so every timer-driven state change and delete-view hide happens on
     * the UI thread. Message 0 carries the target state in arg1 and the side in arg2 (0 for right,
     * 1 for left). Message 1 hides the delete view.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // isForce is false here, so a timer step that arrives while the user drags or
                    // while the capsule is a ball is dropped, and this path does not schedule it
                    // again.
                    applyCapsuleState(msg.arg1, msg.arg2 == 0, false);
                    break;
                case 1:
                    if (parentView != null) {
                        parentView.runDeleteViewAnimator(
                                CapsuleDeleteAnimatorManager.DeleteAnimatorType.DELETE_VIEW_GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new instance is created on each show() and set to null by dismissWithoutAnim; while it is
     * null the layout's touch handlers fall back to default view handling.
     */
    public CapsuleAnimatorManager animatorManager;

    /**
     * Created on each show() and cleared by dismissWithoutAnim; the delete animation's end
     * listener checks it for null for that reason.
     */
    public CapsuleDeleteAnimatorManager deleteAnimatorManager;

    /**
     * Shared guard read by state changes, dismiss, ball conversion and touch interception. It is
     * set before each animation and cleared by the end listener or by the 350 ms timeout,
     * whichever comes first.
     */
    public boolean isAnimating = false;

    public WindowManager windowManager;

    /**
     * Reused buffer for getRealMetrics on API levels below 30.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Blur corner radius in pixels from setContentView; setBlurCornerRadiusScale multiplies it
     * while the content is scaled on press.
     */
    public int cornerRadius;

    /**
     * Measured size of the capsule window, read once the window has been laid out after show().
     * Until then it is zero, and requestStateChange, sendNextStateMessage, moveToBorder and
     * animateDisappear treat zero as not ready.
     */
    public int parentWidth;

    public int parentHeight;

    /**
     * Full display size, refreshed by updateScreenSize; the drag layout keeps its own copy and
     * refreshes it in onConfigurationChanged.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * Delay in ms before each automatic step except half-hidden to hidden, which uses
     * hideStateTime. Both are read when the next step is scheduled, so a new value takes effect
     * from the next timer.
     */
    public int halfStateTime = 5000;

    public int hideStateTime = 5000;

    public OnCapsuleListener capsuleListener;

    public OnCapsuleDragListener dragListener;

    /**
     * Window params for the capsule. initParentParams sets the base values once; show() adds the
     * positioning flags and the blur flags before the window is added.
     */
    public WindowManager.LayoutParams parentParams;

    /**
     * Child tagged TAG_ROOT_VIEW_FOR_BLUR. Blur is applied to it, and when it implements
     * Collapsable it is also collapsed on outside touches.
     */
    public View blurView;

    /**
     * Display rotation recorded at show() and at configuration updates; the drag layout compares
     * it with the new rotation to detect quarter turns.
     */
    public int rotation;

    /**
     * Measured once in the constructor and used as the top margin for navigation and configuration
     * updates; getFixedPosition measures the status bar again on every call instead.
     */
    public int statusBarHeight;

    public boolean isBlurEnabled = false;

    /**
     * Resource dimension passed into every CapsuleInfo, so all state geometry shares the same
     * half-hidden offset.
     */
    public int halfHideOffset;

    /**
     * Becomes the navigation offset unless gesture navigation is on, in which case the offset is
     * zero.
     */
    public int navigationBarWidth;

    /**
     * State the capsule takes when it appears. The constructor derives it from getPopState for the
     * chosen type, and setStartState can override it before show().
     */
    public int startState;

    /**
     * Last lid state seen while the ball is dragged; it is reset to CLOSE on every touch down.
     * CLOSE at release sends the ball back to a border, and any other value deletes the capsule.
     */
    public CapsuleDeleteAnimatorManager.BucketLidState bucketLidState;

    /**
     * Limits which states the capsule may take. It drives the pop and collapse targets, the next
     * automatic step and whether a drag-out is allowed.
     */
    public CapsuleType type = CapsuleType.NORMAL;

    /**
     * Looked up in getCapsuleRects on first use and reused afterwards.
     */
    public Class<?> windowManagerExClass;

    public Class<?> layoutParamsExClass;

    /**
     * Stays null until setBlurHwFlags gets past the blur feature check, and
     * setBlurCornerRadiusScale does nothing while it is null.
     */
    public Class<?> viewExClass;

    /**
     * Base size of the delete zone. The delete window is three times this tall, and the bucket
     * rectangle and the lid state are computed from it.
     */
    public int fastDeleteWidth;

    /**
     * Registered in show() and unregistered in dismissWithoutAnim; it reacts to the gesture
     * navigation setting changing while the capsule is on screen.
     */
    public ContentObserver navigationObserver = new ContentObserver(
            new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationType = Settings.Secure.getInt(context.getContentResolver(),
                    SECURE_GESTURE_NAVIGATION, 0);
            boolean isGesture = (navigationType == 1);
            // The state is recomputed and applied only when setNavigationOffset returns true and
            // the window is attached. The -1 argument is the same value updateCapsuleConfiguration
            // passes when no quarter turn happened.
            if (animatorManager.setNavigationOffset(isGesture ? 0 : navigationBarWidth)
                    && parentView != null && parentView.isAttachedToWindow()) {
                CapsuleState capsuleState = animatorManager.updateCapsuleState(
                        new CapsuleAnimatorManager.CapsuleInfo(animatorManager.getCapsuleStateByFlag(
                                currentState, parentView.isRight),
                                parentWidth, parentHeight, halfHideOffset),
                        screenWidth, -1, statusBarHeight, rotation);
                if (capsuleState != null) {
                    capsuleState.applyToCapsule(HnFloatingCapsule.this);
                }
            }
        }
    };

    /**
     * Appends the instance hash code so that log lines from several capsules can be told apart.
     */
    public final String logTag = TAG + " " + hashCode();

    /**
     * The interface On capsule drag listener.
     */
    public interface OnCapsuleDragListener {
        /**
         * On capsule drag begin.
         */
        void onCapsuleDragBegin();

        /**
         * On capsule drag end.
         */
        void onCapsuleDragEnd();

        /**
         * On capsule drag complete.
         */
        void onCapsuleDragComplete();
    }

    /**
     * The interface On capsule listener.
     */
    public interface OnCapsuleListener {
        /**
         * On capsule appear end.
         */
        void onCapsuleAppearEnd();

        /**
         * On capsule removed.
         */
        void onCapsuleRemoved();

        /**
         * On capsule state change.
         *
         * @param state the state
         */
        void onCapsuleStateChange(int state);
    }

    /**
     * The enum Capsule type.
     */
    public enum CapsuleType {
        /**
         * Normal capsule type.
         */
        NORMAL,
        /**
         * Without the whole state.
         */
        NO_WHOLE,
        /**
         * Without the half hide state.
         */
        NO_HALF,
        /**
         * Without the hide state.
         */
        NO_HIDE,
        /**
         * Only the whole state.
         */
        ONLY_WHOLE,
        /**
         * Only the half hide state.
         */
        ONLY_HALF,
        /**
         * Only the hide state.
         */
        ONLY_HIDE;
    }

    /**
     * Instantiates a new HnFloatingCapsule.
     *
     * @param context the context
     */
    public HnFloatingCapsule(Context context) {
        // Delegates with the NORMAL type, which permits all three states.
        this(context, CapsuleType.NORMAL);
    }

    /**
     * Instantiates a new HnFloatingCapsule.
     *
     * @param context the context
     * @param type    the type
     */
    public HnFloatingCapsule(Context context, CapsuleType type) {
        // With a null context the instance is left without a window manager or views, so a later
        // show() logs and returns.
        if (context == null) {
            Log.e(logTag, "context can not be null");
            return;
        }
        this.context = context;
        // type must be set before getPopState runs on the next line, because the start state is
        // derived from it.
        this.type = type;
        setStartState(getPopState());

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // halfHideOffset, the status bar height and the navigation bar width are read once here;
        // later rotations do not re-measure them.
        halfHideOffset = (int) context.getResources().getDimension(R.dimen.capsule_half_hide_offset);
        statusBarHeight = measureStatusBarHeight(context);
        navigationBarWidth = measureNavigationBarWidth(context);
        fastDeleteWidth = this.context.getResources().getDimensionPixelSize(R.dimen.fast_delete_width);
        // The parent params, the delete view and the delete window params are prepared here, so
        // show() only has to position and add them. initDeleteWindowParams also gives screenWidth
        // and screenHeight their first values.
        initParentParams();
        inflateDeleteView();
        initDeleteWindowParams();
    }

    /**
     * Sets on capsule listener.
     *
     * @param capsuleListener the capsule listener
     */
    public void setOnCapsuleListener(OnCapsuleListener capsuleListener) {
        this.capsuleListener = capsuleListener;
    }

    /**
     * Sets on capsule drag listener.
     *
     * @param dragListener the drag listener
     */
    public void setOnCapsuleDragListener(OnCapsuleDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Gets current state.
     *
     * @return the current state
     */
    public int getCurrentState() {
        return currentState;
    }

    /**
     * Gets parent view.
     *
     * @return the parent view
     */
    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * Gets window manager.
     *
     * @return the window manager
     */
    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * Gets parent view params.
     *
     * @return the parent view params
     */
    public WindowManager.LayoutParams getParentViewParams() {
        return parentParams;
    }

    /**
     * Gets delete window layout params.
     *
     * @return the delete window layout params
     */
    public WindowManager.LayoutParams getDeleteWindowLayoutParams() {
        return deleteWindowParams;
    }

    /**
     * Sets is blur enabled.
     *
     * @param isBlurEnabled the is blur enabled
     */
    public void setIsBlurEnabled(boolean isBlurEnabled) {
        this.isBlurEnabled = isBlurEnabled;
    }

    /**
     * Sets start state.
     *
     * @param startState the start state
     */
    public void setStartState(int startState) {
        this.startState = startState;
    }

    /**
     * Sets to half state time.
     *
     * @param time the time
     */
    public void setToHalfStateTime(int time) {
        this.halfStateTime = time;
    }

    /**
     * Sets to hide state time.
     *
     * @param time the time
     */
    public void setToHideStateTime(int time) {
        this.hideStateTime = time;
    }

    /**
     * Gets text alpha.
     *
     * @return the alpha of the title view, or 1.0 if there is none
     */
    public float getTextAlpha() {
        if (titleView != null) {
            return titleView.getAlpha();
        }
        return 1.0F;
    }

    /**
     * Sets text alpha.
     *
     * @param textAlpha the text alpha
     */
    public void setTextAlpha(float textAlpha) {
        if (titleView != null) {
            titleView.setAlpha(textAlpha);
        }
        if (contentView != null) {
            contentView.setAlpha(textAlpha);
        }
    }

    /**
     * Gets container view.
     *
     * @return the container view
     */
    public View getContainerView() {
        return fixWidthView;
    }

    /**
     * Show the capsule window to right side, with show animation.
     */
    public void show() {
        show(true);
    }

    /**
     * Show the capsule window to the right or left side with show animation.
     *
     * @param isToRight true to right, false to left
     */
    public void show(boolean isToRight) {
        show(isToRight, true);
    }

    /**
     * Show the capsule window at the default y-axis coordinate to the right or left side,
     * and control whether to have a display animation.
     *
     * @param isToRight true to right, false to left
     * @param isNeedAnim true need animation, false otherwise
     */
    public void show(boolean isToRight, boolean isNeedAnim) {
        updateScreenSize();
        // The default y is computed from the freshly refreshed screen height, so a rotation before
        // show() is taken into account.
        int offsetY = (int) (screenHeight * DEFAULT_Y_RATIO);
        show(offsetY, isToRight, isNeedAnim);
    }

    /**
     * Show the capsule window at the specified y-axis coordinate to the right side, with show animation.
     *
     * @param offsetY the y-axis coordinate
     */
    public void show(int offsetY) {
        show(offsetY, true);
    }

    /**
     * Show the capsule window at the specified y-axis coordinate to the right or left side,
     * with show animation.
     *
     * @param offsetY    the y-axis coordinate
     * @param isToRight  true to right, false to left
     */
    public void show(int offsetY, boolean isToRight) {
        show(offsetY, isToRight, true);
    }

    /**
     * Show the capsule window at the specified y-axis coordinate to the right or left side,
     * and control whether to have a display animation.
     *
     * @param offsetY    the y-axis coordinate
     * @param isToRight  true to right, false to left
     * @param isNeedAnim true need animation, false otherwise
     */
    public void show(int offsetY, boolean isToRight, boolean isNeedAnim) {
        // A window manager is required because both windows are added through it.
        if (windowManager == null) {
            Log.w(logTag, "show: mWindowManager == null");
            return;
        }
        // A second show() while the window is attached is ignored, and show() before
        // setContentView does nothing because parentView is still null.
        if (parentView == null || parentView.isAttachedToWindow()) {
            Log.w(logTag, "show: mParentView == null || mParentView.isAttachedToWindow()");
            return;
        }
        // A new animator manager per show() means the curved-side and navigation offsets are set
        // again every time the capsule appears.
        animatorManager = new CapsuleAnimatorManager();
        if (hasCurvedSideDisplay()) {
            animatorManager.setCurvedSideOffset(context.getResources()
                    .getDimensionPixelOffset(R.dimen.curved_side_offset));
        }
        deleteAnimatorManager = new CapsuleDeleteAnimatorManager(context);
        updateScreenSize();
        // The rotation captured here is what onConfigurationChanged later compares against.
        rotation = windowManager.getDefaultDisplay().getRotation();

        if (deleteView == null) {
            inflateDeleteView();
        }
        // If the delete window is still attached it is removed, then added again with the
        // refreshed full-width layout.
        if (deleteView.isAttachedToWindow()) {
            windowManager.removeView(deleteView);
        }
        updateDeleteWindowLayout();
        windowManager.addView(deleteView, deleteWindowParams);
        // The window starts off screen and its content is parked at OFFSCREEN_X, so nothing shows
        // until animateAppear measures the window and slides it in; the y given here is adjusted
        // later by getFixedPosition.
        setParentOffscreen(isToRight);
        parentParams.y = offsetY;
        setCapsuleViewX(OFFSCREEN_X);
        windowManager.addView(parentView, parentParams);
        // Later state changes, drags and the navigation observer read the side from
        // parentView.isRight, not from this argument.
        parentView.isRight = isToRight;
        applyNavigationOffset();
        // The observer watches only the gesture navigation setting and is unregistered by
        // dismissWithoutAnim.
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(SECURE_GESTURE_NAVIGATION), false, navigationObserver);
        animateAppear(offsetY, isNeedAnim, isToRight);
        Log.i(logTag, "capsule show end");
    }

    /**
     * Collapse
     * collapse to default state
     * If default state is equal to current state, do nothing.
     */
    public void collapse() {
        // The target depends only on type: ONLY_WHOLE stays at WHOLE_STATE, ONLY_HALF and NO_HIDE
        // go to HALF_HIDE_STATE, and every other type goes to HIDE_STATE.
        int state = getCollapseState();
        if (currentState != state) {
            requestStateChange(state);
        }
    }

    /**
     * Expand
     * expand to default state
     * If default state is equal to current state, do nothing.
     */
    public void pop() {
        // NO_WHOLE and ONLY_HALF pop to HALF_HIDE_STATE, ONLY_HIDE pops to HIDE_STATE and every
        // other type pops to WHOLE_STATE; the change must still pass the guards in
        // requestStateChange.
        int state = getPopState();
        if (currentState != state) {
            requestStateChange(state);
        }
    }

    /**
     * Sets content view.
     *
     * @param view the view
     * @param cornerRadius the corner radius
     */
    public void setContentView(View view, int cornerRadius) {
        if (view == null) {
            Log.e(logTag, "setContentView : view can not be null");
            return;
        }
        // Only a view whose own tag equals TAG_CAN_BE_ADD_IN_CAPSULE is accepted; any other view
        // is rejected with a log and nothing changes.
        if (!TAG_CAN_BE_ADD_IN_CAPSULE.equals(view.getTag())) {
            Log.e(logTag, "setContentView : this view can not be add in floating capsule");
            return;
        }
        this.cornerRadius = cornerRadius;
        // The blur and fixed-width views are looked up in the new view first, so they are replaced
        // even when parentView already exists.
        blurView = view.findViewWithTag(TAG_ROOT_VIEW_FOR_BLUR);
        fixWidthView = view.findViewWithTag(TAG_VIEW_FOR_FIX_WIDTH);
        // The drag layout is created once and reused when the content is replaced; attachCapsule
        // keeps only the first capsule it is given.
        if (parentView == null) {
            parentView = new CapsuleDragLayout(context);
            parentView.attachCapsule(this);
        }
        // The previous content is removed first so the layout keeps a single child, which
        // scaleDown and scaleUp reach through getChildAt(0).
        if (capsuleView != null) {
            parentView.removeView(capsuleView);
        }
        capsuleView = view;
        capsuleView.setClickable(true);
        titleView = capsuleView.findViewWithTag(TAG_TITLE);
        contentView = capsuleView.findViewWithTag(TAG_CONTENT);
        // The content fills the layout width, wraps its height and is centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        capsuleView.setLayoutParams(layoutParams);
        parentView.addView(capsuleView);
        // Outside-touch watching is requested only for a collapsable blur view, so that
        // onTouchEvent can receive ACTION_OUTSIDE and collapse it.
        if (blurView instanceof Collapsable) {
            Collapsable collapsable = (Collapsable) blurView;
            parentView.setCollapsable(collapsable);
            parentParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
    }

    /**
     * Dismiss
     *
     * @return the boolean, Returns false if the capsule is animating, in ball state or expanded.
     * If the parent view is not attached to window, returns true without doing anything;
     *    otherwise the disappear animation is run and the capsule is removed when it ends.
     */
    public boolean dismiss() {
        // Only an attached window is animated away, and the disappear animation ends by calling
        // dismissWithoutAnim. A refused animation returns false and removes nothing.
        if (parentView != null && parentView.isAttachedToWindow()) {
            Log.i(logTag, "dismissed");
            return animateDisappear(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissWithoutAnim();
                }
            });
        }
        Log.i(logTag, "dismiss error: mParentView = " + parentView);
        return true;
    }

    /**
     * Dismiss without anim.
     */
    public void dismissWithoutAnim() {
        // The observer is unregistered first, even when nothing is attached, so a dismissed
        // capsule no longer reacts to navigation setting changes.
        context.getContentResolver().unregisterContentObserver(navigationObserver);
        if (parentView != null && parentView.isAttachedToWindow()) {
            // Pending timer steps are cancelled before removal so that no state change runs
            // against a removed window. The content view is detached from the layout because a
            // view can have only one parent.
            cancelPendingMessage();
            parentView.removeView(capsuleView);
            if (windowManager != null) {
                windowManager.removeViewImmediate(parentView);
                Log.i(logTag, "remove parent view");
            }
            // With parentView and capsuleView cleared, the next show() needs a new setContentView
            // call.
            parentView = null;
            capsuleView = null;
        }
        if (deleteView != null && deleteView.isAttachedToWindow()) {
            if (windowManager != null) {
                windowManager.removeViewImmediate(deleteView);
                Log.i(logTag, "remove delete view");
            }
            // deleteView is cleared only when it was attached; show() inflates a new one when it
            // is null.
            deleteView = null;
        }
        // With animatorManager null, the layout's touch handlers return to default handling.
        animatorManager = null;
        deleteAnimatorManager = null;
    }

    private boolean animateDisappear(AnimatorListenerAdapter adapter) {
        // The disappear animation is refused while another animation runs, while the capsule is a
        // ball or while it is expanded, and the caller sees false.
        if (isAnimating || parentView.isBallState || parentView.isExpanded) {
            Log.w(logTag,"capsuleDisappear: mIsAnimating = " + isAnimating +
                    ",mParentView.mIsBallState = " + parentView.isBallState
                    + ",mParentView.mIsExpand = " + parentView.isExpanded);
            return false;
        }
        // A zero size means the window was never measured, so there is no geometry to animate and
        // the capsule is removed at once.
        if (parentWidth == 0 || parentHeight == 0) {
            Log.i(logTag, "capsuleDisappear mParentWidth or mParentHeight == 0, do not do anim");
            dismissWithoutAnim();
            return true;
        }
        // A pending timer step is dropped so it cannot start a state change during the disappear
        // animation.
        handler.removeMessages(0);
        WindowManager.LayoutParams capsuleParams = (WindowManager.LayoutParams) parentView.getLayoutParams();
        boolean isRight = parentView.isRight;
        // The disappear geometry is chosen by side and starts from the window's current y.
        CapsuleState disappearState = animatorManager.getCapsuleStateByRealState(
                new CapsuleAnimatorManager.CapsuleInfo(
                        isRight ? CapsuleAnimatorManager.CapsuleAnimatorState.CAPSULE_RIGHT_DISAPPEAR :
                                CapsuleAnimatorManager.CapsuleAnimatorState.CAPSULE_LEFT_DISAPPEAR,
                        parentWidth, parentHeight, halfHideOffset), screenWidth, rotation);
        disappearState.setCurrentY(capsuleParams.y);
        AnimationProperties animProp = animatorManager.getAnimationPropertiesByState(context, "disappear");
        // The adapter from dismiss runs when the disappear animation ends and removes both
        // windows.
        animProp.setEndAction(adapter);
        disappearState.animateTo(this, animProp);
        return true;
    }

    private int measureStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension by name; returns 0 when the context is
        // null or the resource does not exist.
        int result = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId != 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private void applyNavigationOffset() {
        // Reads the gesture navigation setting with a default of 0; the value 1 means gesture
        // navigation, so the offset becomes 0, and any other value uses navigationBarWidth.
        int navigationType = Settings.Secure.getInt(context.getContentResolver(),
                SECURE_GESTURE_NAVIGATION, 0);
        boolean isGesture = (navigationType == 1);
        animatorManager.setNavigationOffset(isGesture ? 0 : navigationBarWidth);
    }

    private void initParentParams() {
        parentParams = new WindowManager.LayoutParams();
        // Top-left gravity makes x and y absolute screen offsets, which the side, clamp and border
        // calculations all assume.
        parentParams.gravity = Gravity.LEFT | Gravity.TOP;
        parentParams.x = 0;
        parentParams.y = 0;
        // An application overlay window, which requires the app to hold the overlay permission.
        parentParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        parentParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        // No window animation style is set; all appear and disappear motion comes from the
        // capsule's own animators.
        parentParams.windowAnimations = 0;
        parentParams.format = PixelFormat.TRANSLUCENT;
        parentParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        parentParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Adds HN_PRIVATE_FLAG_CAPSULE through reflection; when the hnPrivateFlags field is not
        // found the params stay unchanged.
        setHnCapsulePrivateFlag(parentParams);
    }

    private boolean hasCurvedSideDisplay() {
        // Reads the system property through reflection; any non-empty String result counts as a
        // curved display, and a null or non-String result counts as not curved.
        Object hasCurve = HwReflectUtil.callMethod(null, METHOD_GET,
                new Class[] {String.class, String.class}, new Object[] {PROP_CURVED_SIDE_DISP, ""},
                CLASS_SYSTEM_PROPERTIES_EX);
        return hasCurve instanceof String && !((String) hasCurve).isEmpty();
    }

    private void initDeleteWindowParams() {
        deleteWindowParams = new WindowManager.LayoutParams();
        deleteWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        deleteWindowParams.format = PixelFormat.RGBA_8888;
        // The delete window never takes focus or touches, so touches in its area reach the windows
        // behind it, including the dragged capsule.
        deleteWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams
                .FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        deleteWindowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        deleteWindowParams.setTitle(DELETE_WINDOW_TITLE);
        deleteWindowParams.gravity = Gravity.TOP | Gravity.START;
        deleteWindowParams.x = 0;
        // Before API 30, or without a window manager, the size comes from the resource display
        // metrics; from API 30 on it comes from the maximum window bounds.
        if (windowManager == null || Build.VERSION.SDK_INT < 30) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
            screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
        }
        deleteWindowParams.width = screenWidth;
        // The zone is a full-width band at the bottom: with fastDeleteWidth 200 and screenHeight
        // 2400, y = 2400 - 600 = 1800 and height = 600.
        deleteWindowParams.y = screenHeight - fastDeleteWidth * 3;
        deleteWindowParams.height = fastDeleteWidth * 3;
    }

    private void updateDeleteWindowLayout() {
        deleteWindowParams.x = 0;
        deleteWindowParams.width = screenWidth;
        deleteWindowParams.y = screenHeight - fastDeleteWidth * 3;
        deleteWindowParams.height = fastDeleteWidth * 3;
        // The window manager is updated only for an attached view; otherwise the new params apply
        // when show() adds the window.
        if (deleteView != null && deleteView.isAttachedToWindow()) {
            if (windowManager != null) {
                windowManager.updateViewLayout(deleteView, deleteWindowParams);
            }
        }
    }

    private void inflateDeleteView() {
        // When the layout root is not a CapsuleDeleteView, deleteView keeps its previous value,
        // which is null on first use.
        View viewFrame = LayoutInflater.from(context).inflate(R.layout.capsule_delete_window, null);
        if (!(viewFrame instanceof CapsuleDeleteView)) {
            Log.e(logTag, "Inflate Delete View window layout error!");
            return;
        }
        deleteView = (CapsuleDeleteView) viewFrame;
    }

    private void startDeleteViewAlphaAnimation() {
        // A new alpha animator is built every time the delete view becomes visible.
        deleteAnimatorManager.createDeleteViewAlphaAnimator(deleteView).start();
    }

    private void updateScreenSize() {
        if (windowManager == null) {
            Log.i(logTag, "getRealScreenWidthAndHeight: mWindowManager = null");
            return;
        }

        // From API 30 the maximum window bounds are used; earlier levels use the real metrics of
        // the default display, both of which give the full display size.
        if (Build.VERSION.SDK_INT >= 30) {
            screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
            screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
    }

    private void setParentOffscreen(boolean toRight) {
        parentParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        parentParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // NO_LIMITS lets the window sit beyond the screen edge, as the off-screen start needs.
        // NOT_TOUCH_MODAL and NOT_FOCUSABLE leave touches outside the capsule and key input to the
        // app behind.
        parentParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (toRight) {
            // Right side starts just past the right edge at x = screenWidth; left side starts far
            // past the left edge at OFFSCREEN_X.
            parentParams.x = screenWidth;
        } else {
            parentParams.x = OFFSCREEN_X;
        }
        // Blur flags are added here, so blur has to be enabled and content set before show() for
        // the capsule window to get them.
        setBlurHwFlags(parentParams);
    }

    private void startAnimatingTimeout() {
        // The runnable clears isAnimating after ANIMATING_TIMEOUT_MS, so a lost end callback
        // cannot block state changes for longer than that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
            }
        }, ANIMATING_TIMEOUT_MS);
    }

    private ValueAnimator createPositionAnimator(float end, AnimationProperties properties) {
        // Animates the content's x inside the window from where it is now to end, and applies each
        // frame through setCapsuleViewX.
        ValueAnimator animator = ValueAnimator.ofFloat(capsuleView.getX(), end);
        animator.setDuration(properties.getDuration());
        animator.setInterpolator(properties.getInterpolator());
        // The end action from the properties is attached here, so it runs when the appear slide
        // finishes.
        animator.addListener(properties.getEndAction());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                setCapsuleViewX(currentValue);
            }
        });
        return animator;
    }

    /**
     * Looks up the platform navigation_bar_width dimension by name; returns 0 when the context is
     * null or the resource does not exist.
     */
    private int measureNavigationBarWidth(Context context) {
        int result = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier(
                    "navigation_bar_width", "dimen", "android");
            if (resourceId != 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private void animateAppear(final int offsetY, final boolean isNeedAnim, final boolean isToRight) {
        // Posted to the view's queue so it runs on a later main-thread pass, where the window's
        // measured size is read as parentWidth and parentHeight.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                // dismissWithoutAnim may have cleared parentView before this runnable runs.
                if (parentView == null) {
                    Log.i(logTag ,"run: mParentView = null");
                    return;
                }
                parentWidth = parentView.getMeasuredWidth();
                parentHeight = parentView.getMeasuredHeight();
                // The requested y is clamped between the status bar margins and moved clear of
                // other floating windows on the same side.
                float fixedY = getFixedPosition(isToRight, offsetY);
                WindowManager.LayoutParams capsuleParams =
                        (WindowManager.LayoutParams) parentView.getLayoutParams();
                // With screenWidth 1080 and parentWidth 300 on the right side, the window goes to
                // x 780 and the content starts at x 300, one full width to the right inside the
                // window, then slides to 0.
                if (isToRight) {
                    capsuleParams.x = screenWidth - parentWidth;
                    setCapsuleViewX(parentWidth);
                } else {
                    capsuleParams.x = 0;
                    setCapsuleViewX(-parentWidth);
                }
                capsuleParams.y = (int) fixedY;
                // currentState takes startState before the start geometry is built, so the first
                // CapsuleState matches it.
                currentState = startState;
                CapsuleState startCapsuleState = animatorManager.getCapsuleStateByRealState(
                        new CapsuleAnimatorManager.CapsuleInfo(
                                animatorManager.getCapsuleStateByFlag(currentState, isToRight),
                                parentWidth, parentHeight, halfHideOffset),
                        screenWidth, rotation);
                startCapsuleState.setCurrentY(fixedY);
                AnimationProperties animProp =
                    animatorManager.getAnimationPropertiesByState(context, "appear");
                // isAnimating blocks touches and state changes during the appear; the timeout
                // clears it after 350 ms at the latest.
                isAnimating = true;
                startAnimatingTimeout();
                // The end listener reports onCapsuleAppearEnd and schedules the first automatic
                // step once the slide ends.
                animProp.setEndAction(createStateChangeListener(isToRight, true,
                    currentState));
                startCapsuleState.applyToCapsule(HnFloatingCapsule.this);
                // Without animation, or without content, the content is placed at 0 at once and
                // onCapsuleAppearEnd is called here rather than by the position animator.
                if (isNeedAnim && capsuleView != null) {
                    createPositionAnimator(0, animProp).start();
                } else {
                    setCapsuleViewX(0);
                    if (capsuleListener != null) {
                        capsuleListener.onCapsuleAppearEnd();
                    }
                }
            }
        });
    }

    private void requestStateChange(int capsuleState) {
        // Unmeasured, detached, animating, ball or expanded capsules ignore the request entirely;
        // nothing is queued for later.
        if (parentWidth == 0 || parentHeight == 0) {
            Log.i(logTag, "changeCapsuleState: mParentWidth = "
                    + parentWidth + ",mParentHeight =" + parentHeight);
            return;
        }

        if (parentView == null || !parentView.isAttachedToWindow()) {
            Log.i(logTag, "changeCapsuleState: mParentView = " + parentView);
            return;
        }

        if (isAnimating || parentView.isBallState
                || parentView.isExpanded) {
            Log.w(logTag, "mIsAnimating = " + isAnimating + ",mParentView.mIsBallState = "
                    + parentView.isBallState + ",mParentView.mIsExpand = "
                    + parentView.isExpanded);
            return;
        }

        // Removing message 0 first keeps at most one pending state change, so a request replaces
        // any waiting timer step.
        handler.removeMessages(0);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.arg1 = capsuleState;
        // arg2 encodes the side as 0 for right and 1 for left; handleMessage turns it back into a
        // boolean.
        msg.arg2 = parentView.isRight ? 0 : 1;
        handler.sendMessage(msg);
    }

    private void applyCapsuleState(int state, boolean isToRight, boolean isForce) {
        // A change that arrives during another animation is dropped, not queued; callers must
        // request it again later.
        if (isAnimating) {
            Log.i(logTag, "can't change to next state cause is animating");
            return;
        }

        // isForce, used by the drag-out collapse, bypasses only the drag and ball checks; the
        // animating, expanded and same-state checks still apply.
        if (parentView != null && (parentView.isBeginDrag || parentView.isBallState) && !isForce) {
            Log.i(logTag, "can't change to next state cause is being drag or parent view is null, mParentView = "
                        + parentView + ",isForce = " + isForce);
            return;
        }

        if (parentView.isExpanded) {
            Log.i(logTag, "can't change to next state cause capsule is expand");
            return;
        }

        // Asking for the current state does nothing and schedules no new timer.
        if (currentState == state) {
            Log.i(logTag, "can't change to next state cause is same state");
            return;
        }
        CapsuleState capsuleState = animatorManager.getCapsuleStateByRealState(
                new CapsuleAnimatorManager.CapsuleInfo(
                    animatorManager.getCapsuleStateByFlag(state, isToRight),
                    parentWidth, parentHeight, halfHideOffset), screenWidth, rotation);
        // The new geometry keeps the window's current y.
        capsuleState.setCurrentY(((WindowManager.LayoutParams)parentView.getLayoutParams()).y);
        // The animation is picked from the pair of from and to states plus the side, so each
        // transition can have its own timing.
        AnimationProperties animProp =
            animatorManager.getAnimationPropertiesByState(context,
                    animatorManager.getCapsuleChangeToOtherAnimatorByFlag(currentState, state, isToRight));
        isAnimating = true;
        startAnimatingTimeout();
        animProp.setEndAction(createStateChangeListener(isToRight, false,
                        state));
        capsuleState.animateTo(this, animProp);
        // When the capsule becomes half hidden with the screen reader on, the text and hot area
        // views are cycled through a visibility change.
        if (state == HALF_HIDE_STATE) {
            parentView.updateTalkBackViews();
        }
    }

    /**
     * The returned listener finishes every appear, state change and border return: hasCallback is
     * true only for the appear, and targetState is the state to record.
     */
    private AnimatorListenerAdapter createStateChangeListener(final boolean isToRight, final boolean hasCallback,
        final int targetState) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // A change is reported only when the state really differs; moveToBorder passes the
                // unchanged currentState, which schedules the next step without a callback.
                if (currentState != targetState) {
                    currentState = targetState;
                    if(capsuleListener != null) {
                        capsuleListener.onCapsuleStateChange(currentState);
                    }
                }

                // Each completed change schedules the next automatic step, so the capsule keeps
                // stepping until getNextState returns the current state.
                sendNextStateMessage(isToRight);

                // When no listener is set the appear callback is skipped, and the width pinning
                // below is skipped with it.
                if (!hasCallback || capsuleListener == null) {
                   return;
                }
                capsuleListener.onCapsuleAppearEnd();
                if (fixWidthView != null) {
                    // Pins the fixed-width view to the width it measured at the end of the appear,
                    // so later layout passes keep that width.
                    fixWidthView.getLayoutParams().width = fixWidthView.getMeasuredWidth();
                    fixWidthView.requestLayout();
                }
            }
        };
    }

    private boolean cancelPendingMessage() {
        // Returns true only when a state-change message was actually pending, which
        // resetChangeStateTime uses to decide whether to restart the timer.
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
            return true;
        }
        return false;
    }

    private void sendNextStateMessage(final boolean isToRight) {

        // An expanded capsule gets no automatic steps; onSizeChanged schedules one again when it
        // collapses.
        if (parentView == null || parentView.isExpanded) {
            Log.i(logTag, "sendNextStateMessage: mParentView = " + parentView);
            return;
        }
        // For ONLY_ types getNextState is expected to return the current state, and then no timer
        // is scheduled.
        int nextState = animatorManager.getNextState(currentState, type);
        if (nextState == currentState) {
            Log.i(logTag, "sendNextStateMessage: nextState == mCurrentState");
            return;
        }

        if (parentWidth == 0 || parentHeight == 0) {
            Log.i(logTag, "sendNextStateMessage: mParentWidth = "
                    + parentWidth + ",mParentHeight = " + parentHeight);
            return;
        }

        // No step is scheduled during an animation or in ball mode; the end of those paths
        // schedules it instead.
        if (isAnimating || parentView.isBallState) {
            Log.i(logTag, "sendNextStateMessage: mIsAnimating = "
                    + isAnimating + ",mParentView.mIsBallState = "
                    + parentView.isBallState);
            return;
        }

        // Replaces any pending step, so only the latest schedule remains.
        handler.removeMessages(0);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.arg1 = nextState;
        msg.arg2 = isToRight ? 0 : 1;
        // The delay depends on the transition: after setToHideStateTime(8000), whole to half still
        // waits 5000 ms while half to hidden waits 8000 ms.
        boolean isToHideToAnim = currentState == HALF_HIDE_STATE
                && nextState == HIDE_STATE;
        handler.sendMessageDelayed(msg, isToHideToAnim ? hideStateTime : halfStateTime);
    }

    private void setLayoutNoLimits(WindowManager.LayoutParams params, boolean isNoLimits) {
        // Sets or clears only FLAG_LAYOUT_NO_LIMITS; onSizeChanged clears it while expanded, so
        // the window stays inside the screen, and sets it again on collapse.
        if (isNoLimits) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
    }

    private void setBlurHwFlags(WindowManager.LayoutParams winParams) {
        // Blur is skipped when it is disabled, when no blur view was found or when the multi-HDR
        // mode is on.
        if (!isBlurEnabled || blurView == null || isMultiHdrOn()) {
            Log.i(logTag, "setBlurHwFlags: mIsBlurEnabled = " +
                    isBlurEnabled + ",mBlurView = " + blurView);
            return;
        }

        // Night mode picks BLUR_STYLE_DARK and any other mode picks BLUR_STYLE_LIGHT.
        int style = ((context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                ? BLUR_STYLE_DARK : BLUR_STYLE_LIGHT;
        boolean isBlurFeatureEnable = false;
        try {
            // The platform blur feature is checked through reflection, and any result other than
            // Boolean true leaves the window without blur.
            Object isBlurFeatureEnableObj = HwReflectUtil.callMethod(null, METHOD_GET_BLUR_FEATURE_ENABLED, null,
                    null, CLASS_VIEW_WINDOW_MANAGER_EX);
            if (isBlurFeatureEnableObj instanceof Boolean) {
               isBlurFeatureEnable = (boolean) isBlurFeatureEnableObj;
            }

            if (!isBlurFeatureEnable) {
                return;
            }

            // LayoutParamsEx is constructed around winParams, and the blur flag and style are
            // added through that wrapper.
            if (layoutParamsExClass == null) {
                layoutParamsExClass = Class.forName(CLASS_LAYOUT_PARAMS_EX);
            }
            Constructor<?> layoutParamsExConstructor = layoutParamsExClass.getConstructor(
                    WindowManager.LayoutParams.class);
            layoutParamsExConstructor.setAccessible(true);
            Object layoutParamsEx = layoutParamsExConstructor.newInstance(winParams);
            HwReflectUtil.callMethod(layoutParamsEx, METHOD_ADD_HW_FLAGS, new Class[] {int.class},
                    new Object[] {HW_FLAG_BLUR}, layoutParamsExClass);
            HwReflectUtil.callMethod(layoutParamsEx, METHOD_SET_BLUR_STYLE, new Class[] {int.class},
                    new Object[] {style}, layoutParamsExClass);
            if (viewExClass == null) {
                viewExClass = Class.forName(CLASS_VIEW_EX);
            }
            // Blur and corner radius are applied to the blur view through static ViewEx methods;
            // the same class is used later to scale the radius.
            HwReflectUtil.callMethod(null, METHOD_SET_BLUR_ENABLED, new Class[] {View.class, boolean.class},
                    new Object[] {blurView, true}, viewExClass);
            HwReflectUtil.callMethod(null, METHOD_SET_BLUR_CORNER_RADIUS,
                    new Class[] {View.class, int.class, int.class},
                    new Object[] {blurView, cornerRadius, cornerRadius}, viewExClass);

            // The view's own background is cleared once blur is applied, and the mask color is
            // enabled on the next main-thread pass.
            blurView.setBackground(null);
            blurView.post(new Runnable() {
                @Override
                public void run() {
                    HwReflectUtil.callMethod(null, "setMaskColorEnabled",
                            new Class[] {View.class, boolean.class},
                            new Object[] {blurView, true}, CLASS_VIEW_WINDOW_MANAGER_EX);
                }
            });
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InstantiationException | InvocationTargetException e) {
            // A missing class or method only logs; the window is then shown without the rest of
            // the blur setup.
            Log.e(logTag, "add blur failed: " + e);
        }
    }

    private boolean isMultiHdrOn() {
        // Any value other than 1 for hn_memc_switch counts as off.
        int memcType = Settings.System
                .getInt(context.getContentResolver(), "hn_memc_switch", 0) == 1 ? 1 : 0;
        int apsType = Settings.Global
                .getInt(context.getContentResolver(), "aps_display_resolution", 0);

        // Both settings must match before the binder is queried, so the service call is made only
        // in that case.
        if (memcType == 0 || apsType != 3) {
            return false;
        }

        Log.i(logTag, "isMultiHdrStatusOn begin");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int multiHdrValue = 0;
        try {
            // The request carries only the interface token; the answer is read from the first int
            // of the reply.
            data.writeInterfaceToken("android.ui.ISurfaceComposer");
            Object surfaceFlingerService = HwReflectUtil.callMethod(null, "getService",
                    new Class[] { String.class }, new Object[] { "SurfaceFlinger"},
                    "android.os.ServiceManager");
            // The service is fetched through reflection on ServiceManager, and a result that is
            // not an IBinder is logged with no transaction made.
            if (surfaceFlingerService instanceof IBinder) {
                IBinder surfaceFlinger = (IBinder) surfaceFlingerService;
                boolean isSuccess = surfaceFlinger.transact(7102, data, reply, 0);
                if (!isSuccess) {
                    Log.e(logTag, "isMultiHdrStatusOn error!");
                }
            } else {
                Log.e(logTag, "getService error!");
            }
        } catch (RemoteException e) {
            Log.e(logTag, "isMultiHdrStatusOn RemoteException on notify screen rotation animation end");
        } finally {
            multiHdrValue = reply.readInt();
            Log.i(logTag, "isMultiHdrStatusOn PWDualMEMC: " + multiHdrValue);
            // Both parcels came from Parcel.obtain and are recycled here.
            if (data != null) {
                data.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }

        // Only a reply value of 1 counts as multi-HDR on.
        return (multiHdrValue == 1);
    }

    private void setCapsuleViewX(float offsetX) {
        // Does nothing while no content view is set.
        if (capsuleView != null) {
            capsuleView.setX(offsetX);
        }
    }

    private int getCollapseState() {
        // Starts from HIDE_STATE, which NORMAL, NO_WHOLE, NO_HALF and ONLY_HIDE keep.
        int state = HIDE_STATE;
        switch (type) {
            case ONLY_WHOLE:
                state = WHOLE_STATE;
                break;
            case ONLY_HALF:
            case NO_HIDE:
                state = HALF_HIDE_STATE;
                break;
            case ONLY_HIDE:
            case NO_HALF:
            case NO_WHOLE:
            case NORMAL:
            default:
                break;
        }
        return state;
    }

    private int getPopState() {
        // Starts from WHOLE_STATE, which NORMAL, NO_HIDE, NO_HALF and ONLY_WHOLE keep.
        int state = WHOLE_STATE;
        switch (type) {
            case NO_WHOLE:
            case ONLY_HALF:
                state = HALF_HIDE_STATE;
                break;
            case ONLY_HIDE:
                state = HIDE_STATE;
                break;
            case NORMAL:
            case NO_HIDE:
            case NO_HALF:
            default:
                break;
        }
        return state;
    }

    /**
     * Reset change state time
     * cancel pending state message and start a new timer.
     */
    public void resetChangeStateTime() {
        // The timer is restarted only when one was pending, so a capsule with no scheduled step
        // stays where it is.
        if (cancelPendingMessage() && parentView != null) {
            sendNextStateMessage(parentView.isRight);
        }
    }

    /**
     * Sets or clears the flags that disable the system translation animation of the window.
     *
     * @param winParams the window layout params
     * @param isMoveToBorder true to disable the system translation animation, false to enable it
     */
    public void setParamsNoSystemTranslationAnim(WindowManager.LayoutParams winParams, boolean isMoveToBorder) {
        Log.d(logTag, "setParamsNoSystemTranslationAnim isNoAnim = " + isMoveToBorder);
        // privateFlags is read through reflection, and a non-Integer result leaves the field
        // untouched.
        Object privateFlag = HwReflectUtil.getObject(winParams, "privateFlags", WindowManager.LayoutParams.class);
        if (privateFlag instanceof Integer) {
            int flags = (int) privateFlag;
            // 0x40 equals PRIVATE_FLAG_NO_MOVE_ANIMATION; the bit is set while the ball follows
            // the finger and cleared before the ball returns to a border.
            flags = isMoveToBorder ? (flags | 0x00000040) : (flags & ~0x00000040);
            HwReflectUtil.setObject("privateFlags", winParams, flags, WindowManager.LayoutParams.class);
        }
        setHnPrivateNoTranslationFlag(winParams, isMoveToBorder);
    }

    private void setHnPrivateNoTranslationFlag(WindowManager.LayoutParams winParams, boolean isMoveToBorder) {
        // When the field is missing only the log line is written, and privateFlags has already
        // been updated above.
        Object tempHnPrivateFlag = HwReflectUtil.getObject(winParams, "hnPrivateFlags", WindowManager.LayoutParams.class);
        if (!(tempHnPrivateFlag instanceof Integer)) {
            Log.i(logTag, "setParamsNoSystemTranslationAnimByHonor: !(object instanceof Integer)");
            return;
        }
        int hnPrivateFlags = (int) tempHnPrivateFlag;
        // 0x10 equals HN_PRIVATE_FLAG_NO_TRANSLATION_ANIM and follows the same set or clear rule
        // as the bit above.
        hnPrivateFlags = isMoveToBorder ? (hnPrivateFlags | 0x00000010) : (hnPrivateFlags & ~0x00000010);
        HwReflectUtil.setObject("hnPrivateFlags", winParams, hnPrivateFlags, WindowManager.LayoutParams.class);
    }

    private void setHnCapsulePrivateFlag(WindowManager.LayoutParams winParams) {
        Object tempHnPrivateFlags = HwReflectUtil.getObject(winParams, "hnPrivateFlags", WindowManager.LayoutParams.class);
        if (!(tempHnPrivateFlags instanceof Integer)) {
            Log.i(logTag, "setHnCapsulePrivateFlag: !(object instanceof Integer)");
            return;
        }

        int hnPrivateFlags = (int) tempHnPrivateFlags;
        // Only sets the bit; nothing in this class clears HN_PRIVATE_FLAG_CAPSULE.
        hnPrivateFlags |= HN_PRIVATE_FLAG_CAPSULE;
        HwReflectUtil.setObject("hnPrivateFlags", winParams, hnPrivateFlags, WindowManager.LayoutParams.class);
    }

    /**
     * Set the corner radius of blur background when the capsule window is zooming
     * The parameters are recommended to be in the range of 0~1.
     *
     * @param ratio the ratio of the radius for corner
     */
    public void setBlurCornerRadiusScale(float ratio) {
        // Requires blur to have been set up, since viewExClass is assigned only in setBlurHwFlags,
        // and an attached window.
        if (viewExClass == null || blurView == null || parentView == null || !parentView.isAttachedToWindow()) {
            Log.i(logTag, "setBlurCornerRadiusScale: mClazzViewEx = " + viewExClass + ",mBlurView = " +
                    blurView + ",mParentView = " + parentView);
            return;
        }
        // The scaled radius is truncated: cornerRadius 40 at ratio 0.9 gives 36 for both values.
        HwReflectUtil.callMethod(null, METHOD_SET_BLUR_CORNER_RADIUS, new Class[] {View.class, int.class, int.class},
                new Object[] {blurView, (int) (cornerRadius * ratio), (int) (cornerRadius * ratio)}, viewExClass);
    }

    /**
     * Whether the screen reader is enabled.
     *
     * @param context the context
     * @return true if the screen reader is enabled
     */
    public static boolean isTalkBackEnabled(Context context) {
        // A null context counts as disabled; only the value 1 counts as enabled.
        return context != null && Settings.Secure.getInt(
            context.getContentResolver(), ACCESSIBILITY_SCREENREADER_ENABLED, 0) == 1;
    }

    /**
     * The parent layout of the capsule window, handles touch, drag and delete.
     */
    public static class CapsuleDragLayout extends LinearLayout {
        /**
         * Layout root of the capsule window. It reads touches, decides between drag-out, fling and
         * ball mode, moves the window while in ball mode and reports size changes as expand or
         * collapse.
         */
        public static final float UNIT_SCALE = 1.0F;

        public static final float SCALE_FACTOR_TWO = 2.0F;

        /**
         * pi/6 radians, 30 degrees from horizontal; shouldDragOut compares it through tan.
         */
        public static final double MAX_DRAG_ANGLE_RAD = 0.5235987755982988;

        /**
         * pi/3 radians, 60 degrees; executeActionUp uses it to decide whether a fling is
         * horizontal enough to change side.
         */
        public static final double MAX_FLING_ANGLE_RAD = 1.0471975511965976;

        /**
         * A drag still in progress after this many ms from the down, and not a drag-out, turns the
         * capsule into a ball.
         */
        public static final long FLING_TIME_THRESHOLD_MS = 200L;

        /**
         * Delay before a visible delete view is hidden after a release with the lid CLOSE; a new
         * ball drag cancels it.
         */
        public static final long DELETE_DELAY_MS = 500L;

        /**
         * Compared with velocities computed per VELOCITY_UNITS ms: 30 px per 16 ms is 1875 px/s.
         */
        public static final float MIN_X_VELOCITY = 30.0F;

        public static final int VELOCITY_UNITS = 16;

        /**
         * Pixels-per-second units for the drag-out fling check against the system minimum and
         * maximum fling velocities.
         */
        public static final int VELOCITY_MAX_UNITS = 1000;

        /**
         * Scale of the content while pressed; the blur corner radius follows the same factor.
         */
        public static final float SCALE_DOWN_RATIO = 0.9F;

        public static final int SCALE_ANIM_DURATION_MS = 250;

        /**
         * The five spring constants feed the one SpringInterpolator shared by scaleDown and
         * scaleUp.
         */
        public static final float SPRING_STIFFNESS = 410;

        public static final float SPRING_DAMPING = 38;

        public static final float SPRING_MASS = 0.1F;

        public static final float SPRING_INITIAL_VELOCITY = 1F;

        public static final float SPRING_PRECISION = 0.01F;

        /**
         * Obtained on the first touch event of a gesture and recycled in handleUp; a gesture that
         * never reaches handleUp leaves it in place for the next one.
         */
        public VelocityTracker velocityTracker;

        public final WindowManager windowManager;

        /**
         * Movement beyond the system touch slop from the down point starts a drag.
         */
        public int touchSlop;

        /**
         * Horizontal travel in pixels beyond which a slow drag-out still collapses the capsule.
         */
        public int collapseThreshold;

        public float minFlingVelocity;

        public float maxFlingVelocity;

        /**
         * Set once a drag-out has triggered a collapse; until the next down, moves no longer
         * re-check drag-out or start ball mode.
         */
        public boolean isAutoCollapsing;

        /**
         * touchStartTime and touchDuration time the drag toward FLING_TIME_THRESHOLD_MS.
         */
        public long touchStartTime;

        public long touchDuration;

        /**
         * Set by onSizeChanged when the content grows taller than the capsule height; while true,
         * state changes, drags and dismissal are refused.
         */
        public boolean isExpanded = false;

        /**
         * Side the capsule sits on. It changes on ball release and on flings, and the capsule's
         * timers and state lookups read it.
         */
        public boolean isRight = true;

        /**
         * A single rectangle reused on every layout, so the system gesture exclusion always covers
         * exactly this view's bounds.
         */
        public final List<Rect> systemGestureRects = Collections.singletonList(new Rect());

        /**
         * A weak reference so the layout does not keep the capsule alive; every handler reads it
         * and treats null as a detached capsule.
         */
        public WeakReference<HnFloatingCapsule> capsuleRef;

        /**
         * Last raw touch position; the ball and the window are centred on it while dragging.
         */
        public float currentRawX = 0.0F;

        public float currentRawY = 0.0F;

        /**
         * Raw down position; drag-out and fling distances are measured from it.
         */
        public float downRawX = 0.0F;

        public float downRawY = 0.0F;

        /**
         * Set by onInterceptTouchEvent once movement passes the touch slop while collapsed. After
         * that this layout consumes the gesture, and handleUp clears it.
         */
        public boolean isBeginDrag = false;

        /**
         * Recomputed on each move until an auto-collapse starts; true means the finger is pushing
         * the capsule toward its own edge.
         */
        public boolean isDraggingOut;

        /**
         * True after the ball animation ends or is cancelled, cleared at the end of moveToBorder;
         * while true the window follows the finger.
         */
        public boolean isBallState = false;

        /**
         * Created on the first switch to ball mode and reused afterwards, so its size comes from
         * the capsule size at that time.
         */
        public CapsuleState ballState;

        /**
         * Own copy of the display size for drag, side and bucket calculations, refreshed only in
         * onConfigurationChanged.
         */
        public int screenWidth;

        public int screenHeight;

        public SpringInterpolator springInterpolator = new SpringInterpolator(SPRING_STIFFNESS,
                    SPRING_DAMPING, SPRING_MASS, SPRING_INITIAL_VELOCITY, SPRING_PRECISION);

        /**
         * Blur view that can collapse, set by setContentView; ACTION_OUTSIDE collapses it when it
         * is expanded.
         */
        public Collapsable collapsable;

        public DisplayMetrics displayMetrics = new DisplayMetrics();

        /**
         * The single press-scale animator; scaleDown and scaleUp cancel a running one before
         * starting their own.
         */
        public ValueAnimator scaleAnimator;

        /**
         * Attaches the capsule, only the first one is kept.
         *
         * @param capsule the capsule
         */
        public void attachCapsule(HnFloatingCapsule capsule) {
            // A second capsule passed later is ignored, so the layout stays bound to its first
            // owner.
            if (this.capsuleRef == null) {
                this.capsuleRef = new WeakReference<HnFloatingCapsule>(capsule);
            }
        }

        /**
         * Instantiates a new capsule drag layout.
         *
         * @param context the context
         */
        public CapsuleDragLayout(Context context) {
            this(context, null);
        }

        /**
         * Instantiates a new capsule drag layout.
         *
         * @param context the context
         * @param attrs   the attrs
         */
        public CapsuleDragLayout(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Instantiates a new capsule drag layout.
         *
         * @param context      the context
         * @param attrs        the attrs
         * @param defStyleAttr the def style attr
         */
        public CapsuleDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Fixed left-to-right direction so that x offsets and left or right placement do not
            // flip under RTL locales.
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            collapseThreshold = getResources().getDimensionPixelSize(
                    R.dimen.move_collapse_threshold);
            minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

            // Same API split as updateScreenSize: real metrics below API 30, maximum window bounds
            // from 30.
            if (Build.VERSION.SDK_INT < 30) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            } else {
                screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
                screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
            }
        }

        /**
         * Sets collapsable.
         *
         * @param collapsable the collapsable
         */
        private void setCollapsable(Collapsable collapsable) {
            this.collapsable = collapsable;
        }

        private void scaleDown() {
            // A running scale animation is cancelled so the new one starts from a clean state.
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
                scaleAnimator = null;
            }
            final View contentView = getChildAt(0);
            if (contentView == null) {
                Log.i(TAG, "scaleDown: contentView = null");
                return;
            }
            // Pivot at the centre so the content shrinks evenly toward its middle.
            contentView.setPivotX(contentView.getMeasuredWidth()/ SCALE_FACTOR_TWO);
            contentView.setPivotY(contentView.getMeasuredHeight()/SCALE_FACTOR_TWO);

            scaleAnimator = ValueAnimator.ofFloat(UNIT_SCALE, SCALE_DOWN_RATIO);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The scale is derived from the interpolated fraction: at 0.5 it is 1 + (0.9 -
                    // 1) * 0.5 = 0.95, applied to both axes and to the blur corner radius.
                    float scale = UNIT_SCALE + (SCALE_DOWN_RATIO - UNIT_SCALE)
                            * animation.getAnimatedFraction();
                    contentView.setScaleX(scale);
                    contentView.setScaleY(scale);
                    HnFloatingCapsule capsule = capsuleRef.get();
                    if (capsule != null) {
                        capsule.setBlurCornerRadiusScale(scale);
                    }
                }
            });

            scaleAnimator.setDuration(SCALE_ANIM_DURATION_MS);
            scaleAnimator.setInterpolator(springInterpolator);
            scaleAnimator.start();
        }

        private void scaleUp() {
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
                scaleAnimator = null;
            }
            final View contentView = getChildAt(0);
            if (contentView == null) {
                Log.i(TAG, "scaleUp: contentView = null");
                return;
            }
            contentView.setPivotX(contentView.getMeasuredWidth() / SCALE_FACTOR_TWO);
            contentView.setPivotY(contentView.getMeasuredHeight() / SCALE_FACTOR_TWO);
            // Starting from the current scale lets a release during the press animation grow back
            // from where it stopped, for example from 0.95 rather than from 0.9.
            final float startScale = contentView.getScaleX();
            scaleAnimator = ValueAnimator.ofFloat(startScale, UNIT_SCALE);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = startScale + (UNIT_SCALE - startScale)
                            * animation.getAnimatedFraction();
                    contentView.setScaleX(scale);
                    contentView.setScaleY(scale);
                    HnFloatingCapsule capsule = capsuleRef.get();
                    if (capsule != null) {
                        capsule.setBlurCornerRadiusScale(scale);
                    }
                }
            });

            scaleAnimator.setDuration(SCALE_ANIM_DURATION_MS);
            scaleAnimator.setInterpolator(springInterpolator);
            scaleAnimator.start();
        }

        private boolean shouldDragOut(boolean isRight, float dx, float dy) {
            HnFloatingCapsule capsule = capsuleRef.get();
            // Drag-out is never possible while animating, expanded, for the ONLY_ types, when
            // already hidden, or in ball mode.
            if (capsule == null || capsule.isAnimating || isExpanded) {
                return false;
            }

            if (capsule.type == CapsuleType.ONLY_HALF ||
                    capsule.type == CapsuleType.ONLY_HIDE ||
                    capsule.type == CapsuleType.ONLY_WHOLE) {
                return false;
            }

            if (capsule.currentState == HIDE_STATE) {
                return false;
            }

            if (isBallState) {
                return false;
            }
            // A move too steep for drag-out is rejected: with dx 100 the limit is 100 * tan(30°) ≈
            // 57.7, so dy 50 passes and dy 70 fails.
            if (Math.abs(dx) * Math.tan(MAX_DRAG_ANGLE_RAD) < Math.abs(dy)) {
                return false;
            }
            // Only movement toward the capsule's own edge counts: rightward for a right capsule,
            // leftward for a left one.
            return isRight ? (dx > 0) : (dx < 0);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                Log.i(TAG, "onConfigurationChanged: capsule = null");
                return;
            }
            // The screen size is refreshed here, and capsule.rotation still holds the old rotation
            // for the comparison below.
            Display display = windowManager.getDefaultDisplay();
            int currentRotation = display.getRotation();
            if (Build.VERSION.SDK_INT < 30) {
                display.getRealMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            } else {
                screenWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
                screenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
            }
            // A difference of 1 or 3 is a quarter turn: 0 to 1 gives true, 1 to 3 gives 2 and
            // false. updateCapsuleConfiguration then records the new rotation.
            int rotationDifference = Math.abs(capsule.rotation - currentRotation);
            boolean isNeedToRight = (rotationDifference == 1 || rotationDifference == 3);
            capsule.updateCapsuleConfiguration(isNeedToRight);
        }

        /**
         * On touch event boolean.
         *
         * @param ev the ev
         * @return the boolean
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public boolean onTouchEvent(MotionEvent ev) {
            HnFloatingCapsule capsule = capsuleRef.get();
            // Before show() and after dismissal there is no animator manager, and the event gets
            // default handling.
            if (capsule == null || capsule.animatorManager == null) {
                return super.onTouchEvent(ev);
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // Every event of the gesture is fed to the tracker so the release velocity covers the
            // whole drag.
            velocityTracker.addMovement(ev);
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Resets the timing, positions and flags for a down this layout receives
                    // directly, mirroring onInterceptTouchEvent.
                    touchDuration = 0L;
                    touchStartTime = System.currentTimeMillis();
                    currentRawX = ev.getRawX();
                    currentRawY = ev.getRawY();
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    isDraggingOut = false;
                    isAutoCollapsing = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    handleMove(ev);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                // A cancel or a second pointer lifting is treated like a release, so the gesture
                // is finished and the tracker recycled.
                case MotionEvent.ACTION_POINTER_UP:
                    handleUp(ev);
                    break;

                case MotionEvent.ACTION_OUTSIDE:
                    // Arrives only when outside-touch watching was requested in setContentView; it
                    // collapses an expanded collapsable.
                    if (collapsable != null && collapsable.isExpanded()) {
                        collapsable.collapse();
                    }
                    break;

                default:
                    break;
            }
            // Consumes the gesture only once a drag has begun; otherwise the event is reported as
            // not handled.
            return isBeginDrag;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        private void handleMove(MotionEvent ev) {
            // Moves matter only once onInterceptTouchEvent has started a drag.
            if (!isBeginDrag) {
                return;
            }

            if (!isAutoCollapsing) {
                isDraggingOut = shouldDragOut(isRight, ev.getRawX() - downRawX,
                        ev.getRawY() - downRawY);
            }

            // For example, a drag still moving 250 ms after the down and not toward the edge shows
            // the delete zone and starts the ball animation; changeToBallState does nothing while
            // another animation runs.
            if (!isDraggingOut && !isAutoCollapsing && !isBallState) {
                touchDuration = System.currentTimeMillis() - touchStartTime;
                if (touchDuration > FLING_TIME_THRESHOLD_MS) {
                    runDeleteViewAnimator(
                            CapsuleDeleteAnimatorManager.DeleteAnimatorType.DELETE_VIEW_APPEAR);
                    changeToBallState();
                    updateTalkBackViews();
                }
            }

            currentRawX = ev.getRawX();
            currentRawY = ev.getRawY();
            // The ball geometry follows the finger centred on it; both offsets use the ball
            // height.
            if (ballState != null) {
                ballState.setCurrentX(currentRawX - (ballState.getHeight() >> 1));
                ballState.setCurrentY(currentRawY - (ballState.getHeight() >> 1));
            }
            if (isBallState) {
                // In ball mode each move updates the lid and moves the window under the finger.
                adjustBucketLidState(ev, true);
                updateLayout(0, 0, true);
            }
        }

        private void handleUp(MotionEvent ev) {
            touchDuration = 0L;
            // A tap never started a drag, so only the tracker is recycled and the child views
            // handle the release.
            if (!isBeginDrag) {
                velocityTracker.recycle();
                velocityTracker = null;
                return;
            }

            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                velocityTracker.recycle();
                velocityTracker = null;
                return;
            }

            isBeginDrag = false;

            if (!isDraggingOut && !isAutoCollapsing) {
                // A release during the ball conversion animation, when ballState exists and the
                // capsule is animating, is also handled as a ball release.
                if (isBallState ||
                        (ballState != null && capsule.isAnimating)) {
                    // Velocity in px per 16 ms: above 30, its sign picks the side; below it, the
                    // finger's half of the screen decides.
                    velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
                    float vx = velocityTracker.getXVelocity();
                    if (Math.abs(vx) > MIN_X_VELOCITY) {
                        isRight = velocityTracker.getXVelocity() > 0;
                    }else {
                        // With screenWidth 1080 and a release at rawX 700 with small velocity, 700
                        // > 540 picks the right side.
                        isRight = (currentRawX > (screenWidth >> 1));
                    }
                    executeBallStateActionUp(isRight);
                    if (capsule.dragListener != null) {
                        capsule.dragListener.onCapsuleDragEnd();
                    }
                } else {
                    // A plain drag that neither went out nor became a ball can still fling the
                    // capsule to a border.
                    executeActionUp(ev.getRawX() - downRawX, ev.getRawY() - downRawY);
                }
            }

            if (isDraggingOut && !isAutoCollapsing) {
                // A drag-out collapses when the release is fast, above the system minimum fling in
                // px/s, or when it travelled past collapseThreshold.
                velocityTracker.computeCurrentVelocity(VELOCITY_MAX_UNITS, maxFlingVelocity);
                boolean isFastCollapse = Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity;
                boolean isSlowCollapse = Math.abs(ev.getRawX() - downRawX) > collapseThreshold;
                if (isFastCollapse || isSlowCollapse) {
                    collapseToNextState();
                }
            }
            // After the capsule returns to a border, a visible delete zone is hidden after
            // DELETE_DELAY_MS through message 1.
            if (capsule.deleteView != null
                    && capsule.deleteView.getVisibility() == View.VISIBLE
                    && capsule.bucketLidState == CapsuleDeleteAnimatorManager.BucketLidState.CLOSE) {

                Message msg = capsule.handler.obtainMessage();
                msg.what = 1;
                capsule.handler.sendMessageDelayed(msg,DELETE_DELAY_MS);
            }
            velocityTracker.recycle();
            velocityTracker = null;
        }

        private void collapseToNextState() {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                Log.i(TAG, "collapseToNextState: capsule = null");
                return;
            }
            CapsuleAnimatorManager animatorManager = capsule.animatorManager;
            // Forced change to the next state on the capsule's current side; the drag and ball
            // guards are bypassed.
            int nextState = animatorManager.getNextState(capsule.currentState, capsule.type);
            capsule.applyCapsuleState(nextState, isRight, true);
            isDraggingOut = false;
            // Blocks further drag-out and ball checks until the next down, so one gesture triggers
            // at most one collapse.
            isAutoCollapsing = true;
        }

        private void updateLayout(int x, int y, boolean followTouch) {
            if (!isAttachedToWindow()) {
                Log.i(TAG, "updateLayout: !isAttachedToWindow()");
                return;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            // Following the touch centres the window on the finger: with rawX 500 and a 120 px
            // wide ball, x = 500 - 60 = 440.
            if (followTouch) {
                params.x = (int) (currentRawX - (ballState.getWidth() >> 1));
                params.y = (int) (currentRawY - (ballState.getHeight() >> 1));
            } else {
                params.x = x;
                params.y = y;
            }
            windowManager.updateViewLayout(this, params);
        }

        private void runDeleteViewAnimator(CapsuleDeleteAnimatorManager.DeleteAnimatorType type) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.deleteView == null) {
                Log.i(TAG, "runDeleteViewAnimator: capsule = " + capsule);
                return;
            }

            switch (type) {
                case DELETE_VIEW_APPEAR:
                    // A pending hide is cancelled so a drag that starts again within
                    // DELETE_DELAY_MS keeps the zone on screen; the fade-in runs only when the
                    // view was not yet visible.
                    capsule.handler.removeMessages(1);
                    if (capsule.deleteView.getVisibility() != View.VISIBLE) {
                        capsule.deleteView.setVisibility(View.VISIBLE);
                        capsule.startDeleteViewAlphaAnimation();
                    }
                    break;
                case DELETE_VIEW_GONE:
                    // Hides immediately, without a fade.
                    capsule.deleteView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        private void executeActionUp(float distanceX, float distanceY) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                Log.i(TAG, "executeActionUp: capsule = null");
                return;
            }
            // A release slower than 30 px per 16 ms on both axes does nothing here.
            velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
            float vx = velocityTracker.getXVelocity();
            float vy = velocityTracker.getYVelocity();
            if (Math.abs(vx) > MIN_X_VELOCITY || Math.abs(vy) > MIN_X_VELOCITY) {
                // The side changes only when the gesture is mostly horizontal: with dx 100 the
                // limit is 100 * tan(60°) ≈ 173, so dy 150 lets the x velocity choose the side.
                if (Math.abs(distanceX) * Math.tan(MAX_FLING_ANGLE_RAD) > Math.abs(distanceY)) {
                    isRight = velocityTracker.getXVelocity() > 0;
                }

                // The target y centres the capsule on the finger, then moveToBorder clamps and
                // adjusts it.
                float offsetY = currentRawY - (capsule.parentHeight >> 1);
                capsule.moveToBorder(isRight, offsetY);
            }
        }

        private void changeToBallState() {
            final HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                Log.i(TAG, "changeToBallState: capsule = null");
                return;

            }
            // The ball cannot start during another animation or while expanded.
            if (capsule.isAnimating || isExpanded) {
                Log.i(TAG, "changeToBallState: capsule.mIsAnimating = " +
                        capsule.isAnimating + ",mIsExpand = " + isExpanded);
                return;
            }
            if (capsule.dragListener != null) {
                capsule.dragListener.onCapsuleDragBegin();
            }

            // The ball geometry is built once per layout from the capsule size at that moment.
            if (ballState == null) {
                ballState = capsule.animatorManager.getCapsuleStateByRealState(
                        new CapsuleAnimatorManager.CapsuleInfo(
                                CapsuleAnimatorManager.CapsuleAnimatorState.CAPSULE_BALL,
                                capsule.parentWidth, capsule.parentHeight, capsule.halfHideOffset),
                        screenWidth, capsule.rotation);
            }
            // The system translation animation is turned off while the window tracks the finger.
            capsule.setParamsNoSystemTranslationAnim((WindowManager.LayoutParams) getLayoutParams(), true);
            ballState.setCurrentX(currentRawX - (ballState.getHeight() >> 1));
            ballState.setCurrentY(currentRawY - (ballState.getHeight() >> 1));
            // isAnimating is set without the 350 ms timeout here, so it stays set until the ball
            // animation ends or is cancelled.
            capsule.isAnimating = true;
            AnimationProperties animProp = capsule.animatorManager.getAnimationPropertiesByState(
                    this.getContext(), capsule.animatorManager.getCapsuleToBallAnimatorByFlag(
                            capsule.currentState));
            // Both end and cancel put the layout in ball state and clear isAnimating.
            animProp.setEndAction(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isBallState = true;
                    capsule.isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    capsule.isAnimating = false;
                    isBallState = true;
                    // Listeners are removed on cancel, which keeps the end callback from running a
                    // second time.
                    animation.removeAllListeners();
                }
            });
            ballState.animateTo(capsule, animProp);
        }

        private void updateTalkBackViews() {
            // Without the screen reader nothing is refreshed.
            if (!isTalkBackEnabled(capsuleRef.get().context)) {
                return;
            }
            if (capsuleRef == null || capsuleRef.get() == null ||
                capsuleRef.get().titleView == null || capsuleRef.get().contentView == null) {
                return;
            }
            // Each view is hidden and shown again in the same pass; it ends visible but goes
            // through a visibility change.
            capsuleRef.get().titleView.setVisibility(View.GONE);
            capsuleRef.get().contentView.setVisibility(View.GONE);
            capsuleRef.get().titleView.setVisibility(View.VISIBLE);
            capsuleRef.get().contentView.setVisibility(View.VISIBLE);
            View hotArea = capsuleRef.get().capsuleView.findViewWithTag(TAG_EXPAND_HOT_AREA);
            if (hotArea != null) {
                hotArea.setVisibility(View.GONE);
                hotArea.setVisibility(View.VISIBLE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        private void adjustBucketLidState(MotionEvent event, boolean inDrag) {
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                Log.i(TAG, "adjustBucketLidState: capsule = null");
                return;
            }
            // While dragging, the lid state comes from the finger position relative to the bucket;
            // any other call resets it to CLOSE.
            if (inDrag) {
                CapsuleDeleteAnimatorManager.BucketLidState tempBucketLidState =
                        capsule.deleteAnimatorManager.getBucketLidState(
                                event.getRawX(), event.getRawY(), screenWidth, screenHeight,
                                capsule.fastDeleteWidth);
                // The ball is fully opaque with the lid CLOSE and at 0.4 alpha over the bucket,
                // which shows that a release there deletes.
                if (tempBucketLidState == CapsuleDeleteAnimatorManager.BucketLidState.CLOSE) {
                    setAlpha(1.0f);
                } else {
                    setAlpha(0.4f);
                }

                // The lid rotation animation runs only when the state changes, not on every move.
                if (tempBucketLidState != capsule.bucketLidState) {
                    capsule.deleteAnimatorManager.createBucketLidRotateAnimator(
                            capsule.deleteView, tempBucketLidState).start();
                    capsule.bucketLidState = tempBucketLidState;
                }
            } else {
                capsule.bucketLidState = CapsuleDeleteAnimatorManager.BucketLidState.CLOSE;
            }
        }

        private void executeBallStateActionUp(boolean isRight) {
            final HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null) {
                Log.i(TAG, "executeBallStateActionUp: capsule = null");
                return;
            }
            // A running ball animation is stopped before the release action starts its own.
            if (ballState != null) {
                ballState.cancelAnimator();
            }
            // With the lid CLOSE the ball goes back to a border at the finger's height, with the
            // system translation animation enabled again.
            if (capsule.bucketLidState == CapsuleDeleteAnimatorManager.BucketLidState.CLOSE) {
                capsule.setParamsNoSystemTranslationAnim((WindowManager.LayoutParams) getLayoutParams(), false);
                float offsetY = currentRawY - (capsule.parentHeight >> 1);
                capsule.moveToBorder(isRight, offsetY);
            } else {
                // Otherwise the capsule flies into the bucket; the boolean picks the left-lid
                // variant of the delete animation.
                AnimatorSet deleteCapsuleAnimator = capsule.deleteAnimatorManager.createDeleteCapsuleAnimator(
                        capsule.deleteView, this,
                        capsule.bucketLidState == CapsuleDeleteAnimatorManager.BucketLidState.LEFT);
                Animator animatorFlyToBucket = createBucketAnimator(capsule);
                deleteCapsuleAnimator.addListener( new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // dismissWithoutAnim may already have run and cleared the manager.
                        if (capsule.deleteAnimatorManager == null) {
                            Log.i(TAG, "onAnimationEnd: capsule.mCapsuleDeleteAnimatorManager = null");
                            return;
                        }
                        capsule.deleteAnimatorManager.resetLastBucketLidState();
                        runDeleteViewAnimator(CapsuleDeleteAnimatorManager.DeleteAnimatorType.DELETE_VIEW_GONE);
                        // The capsule is removed without animation, and only then is
                        // onCapsuleRemoved reported.
                        capsule.dismissWithoutAnim();
                        if (capsule.capsuleListener != null) {
                            capsule.capsuleListener.onCapsuleRemoved();
                        }
                        super.onAnimationEnd(animation);
                    }
                });
                // The bucket flight is played together with the delete animation, so both share
                // one end listener.
                deleteCapsuleAnimator.playTogether(animatorFlyToBucket);
                deleteCapsuleAnimator.start();
            }
        }

        private Animator createBucketAnimator(HnFloatingCapsule capsule) {
            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            // The window moves linearly in the fraction from its position to the bucket centre
            // less half the ball size: from (800, 1000) to (490, 2050), fraction 0.5 gives (645,
            // 1525).
            final int startX = params.x;
            final int startY = params.y;
            Rect tempDrawableBound =
                    capsule.deleteAnimatorManager.getBucketRect(screenWidth,
                            capsule.screenHeight, capsule.fastDeleteWidth);
            final int endX = tempDrawableBound.centerX() - (ballState.getWidth() >> 1);
            final int endY = tempDrawableBound.centerY() - (ballState.getHeight() >> 1);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int tempX = (int) (startX + (endX - startX) * animation.getAnimatedFraction());
                    int tempY = (int) (startY + (endY - startY) * animation.getAnimatedFraction());
                    updateLayout(tempX, tempY, false);
                }
            });
            animator.setInterpolator(capsule.deleteAnimatorManager.getAccelerationInterpolator());
            animator.setDuration(250L);
            return animator;
        }

        /**
         * Dispatch touch event boolean.
         *
         * @param ev the ev
         * @return the boolean
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Before show() and after dismissal the event gets default dispatch.
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.animatorManager == null) {
                return super.dispatchTouchEvent(ev);
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A down on a collapsed capsule pauses the automatic steps and starts the
                    // press scale.
                    if (isCollapsed()) {
                        if (capsuleRef.get() != null) {
                            capsuleRef.get().cancelPendingMessage();
                        }
                        scaleDown();
                    }
                    // Focus is allowed during the touch; FLAG_ALT_FOCUSABLE_IM keeps the focused
                    // window from taking over the input method.
                    params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    windowManager.updateViewLayout(this, params);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release or cancel the scale returns to 1 and the automatic steps start
                    // again.
                    if (isCollapsed()) {
                        scaleUp();
                        HnFloatingCapsule currentCapsule = capsuleRef.get();
                        if (currentCapsule != null) {
                            currentCapsule.sendNextStateMessage(isRight);
                        }
                    }
                    // Restores the non-focusable window once the touch ends.
                    params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    windowManager.updateViewLayout(this, params);
                    break;
                default:
                    break;
            }
            // Every event still reaches the normal dispatch, so children and onInterceptTouchEvent
            // see it.
            return super.dispatchTouchEvent(ev);
        }

        private boolean isCollapsed() {
            return !isExpanded;
        }

        /**
         * Intercept touch event boolean.
         *
         * @param event the event
         * @return the boolean
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // The same fallback as dispatchTouchEvent when the capsule or its manager is gone.
            HnFloatingCapsule capsule = capsuleRef.get();
            if (capsule == null || capsule.animatorManager == null) {
                return super.onInterceptTouchEvent(event);
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDuration = 0L;
                    touchStartTime = System.currentTimeMillis();
                    isDraggingOut = false;
                    isAutoCollapsing = false;
                    currentRawX = event.getRawX();
                    currentRawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // A new touch resets the lid to CLOSE, so a lid state from an earlier drag
                    // cannot carry over into this release.
                    adjustBucketLidState(event, false);

                    HnFloatingCapsule currentCapsule = capsuleRef.get();
                    // During an animation the whole gesture is taken from the children, so taps
                    // cannot trigger them mid-animation.
                    if (currentCapsule != null && currentCapsule.isAnimating) {
                        Log.i(currentCapsule.logTag, "onInterceptTouchEvent DOWN, mIsAnimating = true, intercept all event");
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Slop is measured from the down point, which is the current raw position
                    // until a drag begins.
                    if (Math.abs(event.getRawX() - currentRawX) > touchSlop
                            || Math.abs(event.getRawY() - currentRawY) > touchSlop) {

                        // Only a collapsed capsule can be dragged; an expanded one passes its
                        // moves to its children.
                        if (isCollapsed()) {
                            isBeginDrag = true;
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
            return isBeginDrag;
        }

        /**
         * On size changed.
         *
         * @param w    the w
         * @param h    the h
         * @param oldW the old w
         * @param oldH the old h
         */
        @Override
        public void onSizeChanged(int w, int h, int oldW, int oldH) {
            super.onSizeChanged(w, h, oldW, oldH);
            HnFloatingCapsule capsule = capsuleRef.get();
            // Size changes caused by dragging, by the capsule's own animations or before the first
            // measure are ignored.
            if (isBeginDrag || capsule == null || capsule.parentHeight == 0
                    || capsule.isAnimating) {
                Log.i(TAG, "onSizeChanged: mIsBeginDrag = " + isBeginDrag + ",capsule = "
                        + capsule + " capsule.mParentHeight == 0 || capsule.mIsAnimating");
                return;
            }

            // Growing taller than the capsule height counts as expanded: timers stop and NO_LIMITS
            // is cleared so the window stays inside the screen.
            if (h > oldH && h > capsule.parentHeight && !isExpanded) {
                Log.i(capsule.logTag, "capsule view be expanded");
                capsule.cancelPendingMessage();
                isExpanded = true;
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                capsule.setLayoutNoLimits(params, false);
                windowManager.updateViewLayout(this, params);
            }

            // Shrinking back to the capsule height or less counts as collapsed: NO_LIMITS returns
            // and the automatic steps resume.
            if (h < oldH && h <= capsule.parentHeight && isExpanded) {
                Log.i(capsule.logTag, "capsule view be collapsed");
                isExpanded = false;
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                capsule.setLayoutNoLimits(params, true);
                windowManager.updateViewLayout(this, params);
                capsule.sendNextStateMessage(isRight);
            }
        }

        /**
         * On layout.
         *
         * @param changed the changed
         * @param l       the l
         * @param t       the t
         * @param r       the r
         * @param b       the b
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The rectangle spans (0, 0, r, b), covering the whole window, so system edge gestures
            // do not take drags that start on the capsule.
            systemGestureRects.get(0).set(0, 0, r, b);
            setSystemGestureExclusionRects(systemGestureRects);
        }
    }

    private void moveToBorder(final boolean isRight, final float offsetY) {

        // No border move starts while a drag is still in progress.
        if (parentView != null && parentView.isBeginDrag) {
            Log.i(logTag, "capsuleToBorder: mParentView = " + parentView);
            return;
        }

        // An unmeasured capsule has no geometry to move.
        if (parentWidth == 0 || parentHeight == 0) {
            return;
        }

        // A hidden capsule dropped at a border comes back as half hidden for NORMAL and NO_WHOLE
        // before the target geometry is built.
        adjustStateForType();
        final CapsuleState capsuleState = animatorManager.getCapsuleStateByRealState(
                    new CapsuleAnimatorManager.CapsuleInfo(
                        animatorManager.getCapsuleStateByFlag(currentState, isRight),
                        parentWidth, parentHeight, halfHideOffset), screenWidth, rotation);
        WindowManager.LayoutParams capsuleParams = (WindowManager.LayoutParams) parentView.getLayoutParams();
        // A ball keeps its window y, while a fling uses the finger-based offset; either is then
        // clamped and moved clear of other floating windows.
        float currentY = parentView.isBallState ? capsuleParams.y : offsetY;
        float y = getFixedPosition(isRight, currentY);
        capsuleState.setCurrentY(y);
        AnimationProperties animProp = animatorManager.getAnimationPropertiesByState(
                context, animatorManager.getCapsuleBallAnimatorByFlag(currentState,
                        !parentView.isBallState));
        // In every state but hidden, the content width is fixed at the state width for the move
        // and not animated.
        if(currentState != HIDE_STATE){
            capsuleState.setContentWidth(capsuleState.getWidth());
            animProp.setFilterContentWidth(false);
        }
        animProp.setFilterContentScale(false);
        // Cancel goes through the same end path, so the ball state, the delete zone and the drag
        // callbacks are always cleaned up.
        animProp.setEndAction(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                onAnimationEnd(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The capsule may have been dismissed during the move.
                if (parentView == null) {
                    Log.i(logTag, "onAnimationEnd: mParentView = null");
                    return;
                }
                parentView.runDeleteViewAnimator(
                        CapsuleDeleteAnimatorManager.DeleteAnimatorType.DELETE_VIEW_GONE);
                deleteAnimatorManager.resetLastBucketLidState();
                // The content size goes back to wrap-content height and match-parent width once
                // the move ends.
                capsuleState.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                capsuleState.setContentWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                parentView.isBallState = false;
                // Runs the state-change listener by hand to clear isAnimating and schedule the
                // next automatic step.
                AnimatorListenerAdapter listener = createStateChangeListener(isRight, false, currentState);
                listener.onAnimationEnd(null);
                isAnimating = false;
                if (dragListener != null) {
                    dragListener.onCapsuleDragComplete();
                }
            }
        });
        // The 350 ms timeout also covers the border move.
        isAnimating = true;
        startAnimatingTimeout();
        capsuleState.animateTo(this, animProp);
    }

    private void adjustStateForType() {
        // Only a hidden capsule is adjusted: NORMAL and NO_WHOLE move to HALF_HIDE_STATE, NO_HALF
        // stays hidden, and other types are unchanged.
        if (currentState == HIDE_STATE) {
            switch (type) {
                case NO_WHOLE:
                case NORMAL:
                    currentState = HALF_HIDE_STATE;
                    break;
                case NO_HALF:
                    currentState = HIDE_STATE;
                    break;
                default:
                    break;
            }
        }
    }

    private List<Rect> getCapsuleRects() {
        List<Rect> capsuleRects = null;
        try {
            // Asks the window manager extension for the bounds of floating windows; any failure or
            // non-List result returns null.
            if (windowManagerExClass == null) {
                windowManagerExClass = Class.forName(CLASS_APP_WINDOW_MANAGER_EX);
            }
            Object tempCapsuleRects = HwReflectUtil.callMethod(
                    null, METHOD_GET_FLOAT_WINDOW_BALL_BOUNDS, null, null, windowManagerExClass);
            if (tempCapsuleRects instanceof List) {
                capsuleRects = (List<Rect>) tempCapsuleRects;
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            Log.e(logTag, "getCapsuleRects error: " + e);
        }
        return capsuleRects;
    }

    private float getFixedPosition(final boolean isRight, float originY) {
        // A detached capsule keeps the requested y as it is.
        if (parentView == null || !parentView.isAttachedToWindow()) {
            return originY;
        }

        List<Rect> capsuleRects = getCapsuleRects();
        int statusBarHeight = measureStatusBarHeight(context);
        // The y is first clamped between the top and bottom status bar margins, with the status
        // bar height measured again on each call.
        float fixedPositionY = clampPosition(originY, statusBarHeight);
        Log.i(logTag, "getFixedPosition: rects = " + capsuleRects + " statusBarHeight = " + statusBarHeight
                + " currentY = " + originY + " originPosition = " + fixedPositionY);

        if (capsuleRects == null) {
            return fixedPositionY;
        }

        Rect currentCapsuleRect = getCapsuleRect();
        // The capsule's own screen rectangle is removed by Rect equality, so only other windows
        // remain.
        capsuleRects.remove(currentCapsuleRect);
        sortAndFilterRects(capsuleRects, isRight);

        Log.i(logTag, "getFixedPosition: currentCapsuleRect = " + currentCapsuleRect
                + " sortAndSameEdgeRects = " + capsuleRects +
                " parentHeight = " + parentHeight);
        // No adjustment is needed when no other window remains on this side or when the capsule
        // ends above the first one.
        if (capsuleRects.size() < 1 || parentHeight + fixedPositionY <= capsuleRects.get(0).top) {
            return fixedPositionY;
        }
        float[] result = new float[] {fixedPositionY};
        boolean needToFixed = false;
        // Starts at the largest int so the first candidate gap always wins.
        float distanceY = Integer.MAX_VALUE;
        int preBottom = statusBarHeight;
        for (int i = 0; i < capsuleRects.size(); i++) {
            Rect currentRect = capsuleRects.get(i);
            // needToFixed is set when the capsule overlaps any remaining rectangle vertically.
            if (parentHeight + fixedPositionY > currentRect.top && fixedPositionY < currentRect.bottom) {
                needToFixed = true;
            }
            float value;
            // A gap above the rectangle that fits the capsule offers y = top - parentHeight.
            if (preBottom + parentHeight <= currentRect.top) {
                value = currentRect.top - parentHeight;
                distanceY = updateClosestPosition(result, fixedPositionY,value, distanceY);
            }
            preBottom = currentRect.bottom;
            if (i < capsuleRects.size() - 1) {
                Rect nextRect = capsuleRects.get(i + 1);
                // A gap below the rectangle and above the next one that fits the capsule offers y
                // = bottom.
                if (currentRect.bottom + parentHeight <= nextRect.top) {
                    value = currentRect.bottom;
                    distanceY = updateClosestPosition(result, fixedPositionY,value, distanceY);
                }
            } else {
                // Below the last rectangle, y = bottom is offered if the capsule still fits above
                // the bottom margin.
                if (currentRect.bottom + parentHeight <= screenHeight - statusBarHeight) {
                    value = currentRect.bottom;
                    distanceY = updateClosestPosition(result, fixedPositionY,value, distanceY);
                }
            }
        }
        Log.i(logTag, "getFixedPosition: needToFix = " + needToFixed + " closestPosition = " + result[0]);
        // With screenHeight 2400, status bar 100, parentHeight 200, y 500 and one rectangle
        // 450..650, the candidates are 250 at distance 250 and 650 at distance 150, so 650 is
        // returned.
        return needToFixed ? result[0] : fixedPositionY;
    }

    private float clampPosition(float originPosition, int statusBarHeight) {
        // With screenHeight 2400, status bar 100 and parentHeight 200, y 50 becomes 100, y 2250
        // becomes 2100, and y 500 stays.
        if (originPosition >= statusBarHeight && originPosition + parentHeight <= screenHeight - statusBarHeight) {
            return originPosition;
        }
        return (originPosition < statusBarHeight) ? statusBarHeight : screenHeight - statusBarHeight - parentHeight;
    }

    private float updateClosestPosition(float[] result, float originPosition, float fixedPositionY, float distanceY) {
        // Here originPosition is the clamped y and fixedPositionY is the candidate; the candidate
        // is kept when it is strictly closer than the best so far.
        float tempValy = fixedPositionY - originPosition;
        if (Math.abs(tempValy) < distanceY) {
            distanceY = Math.abs(tempValy);
            result[0] = fixedPositionY;
        }
        return distanceY;
    }

    private void sortAndFilterRects(List<Rect> capsuleRects, boolean isRight) {
        if (capsuleRects == null) {
            Log.i(logTag, "getSortedAndSameEdgeRects: rects = null");
            return;
        }
        //Sort by top from smallest to largest
        for (int i = 0; i < capsuleRects.size(); i++) {
            // Selection sort by top; the list is changed in place.
            int min = i;
            for (int j = i; j < capsuleRects.size(); j++) {
                if (capsuleRects.get(j).top < capsuleRects.get(min).top) {
                    min = j;
                }
            }

            Rect temp = capsuleRects.get(min);
            capsuleRects.set(min, capsuleRects.get(i));
            capsuleRects.set(i, temp);
        }
        //Filter a list of rects that only retain the specified sides
        for (int i = capsuleRects.size() - 1; i >= 0; i--) {
            Rect rect = capsuleRects.get(i);
            // Keeps rectangles on the capsule's side by comparing left + right with screenWidth:
            // on a 1080 px screen, a rectangle spanning 900..1060 sums to 1960 and is kept for a
            // right capsule.
            if ((isRight && (rect.left + rect.right) < screenWidth)
                    || (!isRight && (rect.left + rect.right) > screenWidth)) {
                    capsuleRects.remove(i);
                }
        }
        //Remove elements in capsuleRects that are contained by other elements
        for (int i = capsuleRects.size() - 1; i >= 0; i--) {
            // Drops any rectangle whose vertical span lies within another's; of two identical
            // spans, only the one with the lower index survives.
            Rect rect1 = capsuleRects.get(i);
            for (int j = capsuleRects.size() - 1; j >= 0; j--) {
                if (i != j && rect1.top >= capsuleRects.get(j).top
                        && rect1.bottom <= capsuleRects.get(j).bottom) {
                    capsuleRects.remove(i);
                    break;
                }
            }
        }
    }

    private Rect getCapsuleRect() {
        int[] location = new int[2];
        // Screen position of the capsule window in the same coordinates as the bounds from
        // getCapsuleRects.
        parentView.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + parentView.getWidth(), location[1] + parentView.getHeight());
        return rect;
    }

    private void updateCapsuleConfiguration(boolean isNeedToRight) {
        // Re-fits the capsule after a configuration change: size and rotation are refreshed, any
        // running state animation is ended, and the current state is rebuilt for the new screen.
        if (parentView == null) {
            Log.i(logTag, "updateCapsuleConfiguration: mParentView = null");
            return;
        }
        boolean isRight = parentView.isRight;
        updateScreenSize();
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }

        // Ending the running animator first keeps it from writing old geometry after the new state
        // is applied.
        if (animatorManager.getCurrentState() != null) {
            animatorManager.getCurrentState().endAnimator();
        }

        // A quarter turn passes screenHeight as the second size and any other change passes -1.
        CapsuleState updateState = animatorManager.updateCapsuleState(
                new CapsuleAnimatorManager.CapsuleInfo(animatorManager.getCapsuleStateByFlag(currentState, isRight),
                        parentWidth, parentHeight, halfHideOffset),
                screenWidth, isNeedToRight ? screenHeight : -1, statusBarHeight, rotation);

        if (updateState!= null) {
            // The y from the rebuilt state is clamped between the status bar margins before it is
            // applied.
            float currentY = clampPosition(updateState.getCurrentY(), statusBarHeight);
            updateState.setCurrentY(currentY);
            updateState.applyToCapsule(this);
        }
        // The delete window is resized to the new screen as well.
        updateDeleteWindowLayout();
    }
}
