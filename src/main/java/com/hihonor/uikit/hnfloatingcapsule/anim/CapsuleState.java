/*
 * Each instance is one target layout; the public fields hold its values, and animateTo drives a 0
 * to 1 ValueAnimator that moves every unfiltered property from the capsule's values at the start
 * toward these fields. The update listener reads the fields on every frame, so changing a target
 * mid-animation bends the path toward the new value. Each state runs at most one animator, and
 * starting, cancelling or ending an animation drops the previous one. Window changes go through
 * WindowManager.updateViewLayout and are pushed only while the capsule's parent view is attached.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hihonor.uikit.hnfloatingcapsule.widget.HnFloatingCapsule;

/**
 * Layout of the capsule in one state: window position and size, window alpha, text alpha and the
 * size, scale and horizontal scroll of the capsule content. applyToCapsule sets it at once,
 * animateTo moves the capsule there from where it is.
 */
public class CapsuleState {
    /**
     * Content width and height not set: the content keeps its own layout size.
     */
    public static final int UNSET = Integer.MIN_VALUE;

    /**
     * Target window position, rounded to whole pixels for params.x and params.y.
     */
    public float currentX;

    public float currentY;

    /**
     * Window size in pixels; 0 or less leaves the window size as it is.
     */
    public int width;

    /**
     * Same rule as width: 0 or less keeps the current window height.
     */
    public int height;

    /**
     * Alpha of the capsule's parent view; animateTo always moves it, because no filter covers it.
     */
    public float alpha = 1.0F;

    public float textAlpha = 1.0F;

    /**
     * A pixel size animates; WRAP_CONTENT, MATCH_PARENT or 0 is written straight to the content
     * layout params, and UNSET leaves that side alone.
     */
    public int contentWidth = UNSET;

    public int contentHeight = UNSET;

    /**
     * Applied to both scaleX and scaleY.
     */
    public float contentScale = 1.0F;

    public int contentScrollX;

    /**
     * The running animation, or null; the end of an older animator never clears a newer one.
     */
    public ValueAnimator animator;

    public float getCurrentX() {
        return currentX;
    }

    public void setCurrentX(float currentX) {
        this.currentX = currentX;
    }

    public float getCurrentY() {
        return currentY;
    }

    public void setCurrentY(float currentY) {
        this.currentY = currentY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setContentScale(float contentScale) {
        this.contentScale = contentScale;
    }

    public void setContentScrollX(int contentScrollX) {
        this.contentScrollX = contentScrollX;
    }

    /**
     * Sets every property of this state on the capsule at once.
     *
     * @param capsule the capsule
     */
    public void applyToCapsule(HnFloatingCapsule capsule) {
        // A capsule without a parent view has no window to update, so nothing is applied.
        if (capsule == null || capsule.getParentView() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindowParams(capsule);
        // Unlike animateTo, no filter applies here: every property is set, content size, scale and
        // scroll included.
        params.x = Math.round(currentX);
        params.y = Math.round(currentY);
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        capsule.getParentView().setAlpha(alpha);
        capsule.setTextAlpha(textAlpha);
        View content = capsule.capsuleView;
        if (content != null) {
            setContentSize(content, contentWidth, contentHeight);
            content.setScaleX(contentScale);
            content.setScaleY(contentScale);
            content.setScrollX(contentScrollX);
        }
        // The layout params were changed in place above; this pushes them to the window when it is
        // attached.
        updateWindow(capsule, params);
    }

    /**
     * Animates the capsule from its current layout to this state. Filtered properties are left as
     * they are; the end action of the properties is called when the animation ends or is cancelled.
     *
     * @param capsule the capsule
     * @param properties duration, interpolator, filters and end action
     */
    public void animateTo(final HnFloatingCapsule capsule, final AnimationProperties properties) {
        // Runs before the argument checks, so even a call that returns early stops the previous
        // animation and fires its end action.
        cancelAnimator();
        if (capsule == null || capsule.getParentView() == null || properties == null) {
            return;
        }
        final WindowManager.LayoutParams params = getWindowParams(capsule);
        final ViewGroup parent = capsule.getParentView();
        final View content = capsule.capsuleView;
        // Start values come from the capsule as it is now, which after a cancel is wherever the
        // previous animation stopped.
        final float startX = params.x;
        final float startY = params.y;
        // A WRAP_CONTENT or MATCH_PARENT window has a negative width, so the parent's laid-out
        // width is used as the start; from 300 toward 500, the halfway frame is 400.
        final int startWidth = params.width > 0 ? params.width : parent.getWidth();
        final int startHeight = params.height > 0 ? params.height : parent.getHeight();
        final float startAlpha = parent.getAlpha();
        final float startTextAlpha = capsule.getTextAlpha();
        final int startContentWidth = content == null ? 0 : content.getWidth();
        final int startContentHeight = content == null ? 0 : content.getHeight();
        // Scale X stands for both axes, since this class always sets them together.
        final float startContentScale = content == null ? 1.0F : content.getScaleX();
        final int startContentScrollX = content == null ? 0 : content.getScrollX();
        // Set before the first frame, so the first updateViewLayout already carries the flag.
        if (properties.isNoSystemTranslationAnim) {
            capsule.setParamsNoSystemTranslationAnim(params, true);
        }

        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(properties.getDuration());
        if (properties.getInterpolator() != null) {
            animator.setInterpolator(properties.getInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                // Position has no filter, so a state whose currentX and currentY were never set
                // pulls the window toward 0,0.
                params.x = Math.round(lerp(startX, currentX, fraction));
                params.y = Math.round(lerp(startY, currentY, fraction));
                // A target width of 0 or less keeps whatever width the window has, as in
                // applyToCapsule.
                if (!properties.isFilterWidth && width > 0) {
                    params.width = Math.round(lerp(startWidth, width, fraction));
                }
                if (!properties.isFilterHeight && height > 0) {
                    params.height = Math.round(lerp(startHeight, height, fraction));
                }
                parent.setAlpha(lerp(startAlpha, alpha, fraction));
                if (!properties.isFilterTextAlpha) {
                    capsule.setTextAlpha(lerp(startTextAlpha, textAlpha, fraction));
                }
                if (content != null) {
                    applyContentFrame(content, properties, fraction);
                }
                updateWindow(capsule, params);
            }

            private void applyContentFrame(View view, AnimationProperties props, float fraction) {
                // Unfiltered targets that are not positive, UNSET included, pass through
                // unchanged, so UNSET still leaves that side alone.
                int frameWidth = contentWidth;
                int frameHeight = contentHeight;
                // Only pixel sizes are animated; WRAP_CONTENT and MATCH_PARENT are set at once.
                if (props.isFilterContentWidth) {
                    frameWidth = UNSET;
                } else if (contentWidth > 0) {
                    frameWidth = Math.round(lerp(startContentWidth, contentWidth, fraction));
                }
                if (props.isFilterContentHeight) {
                    frameHeight = UNSET;
                } else if (contentHeight > 0) {
                    frameHeight = Math.round(lerp(startContentHeight, contentHeight, fraction));
                }
                setContentSize(view, frameWidth, frameHeight);
                if (!props.isFilterContentScale) {
                    float scale = lerp(startContentScale, contentScale, fraction);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                if (!props.isFilterContentScrollX) {
                    view.setScrollX(Math.round(lerp(startContentScrollX, contentScrollX, fraction)));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After cancelAnimator or a newer animateTo has replaced the field, the end of
                // this older animator must not clear the newer one.
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        if (properties.getEndAction() != null) {
            // Added after the internal listener, so by the time the end action runs, animator is
            // already null for this run.
            animator.addListener(properties.getEndAction());
        }
        animator.start();
    }

    /**
     * Stops a running animation where it is; its end action gets onAnimationCancel and
     * onAnimationEnd.
     */
    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Cleared even when not running, so a finished animator is dropped as well.
        animator = null;
    }

    /**
     * Jumps a running animation to its end.
     */
    public void endAnimator() {
        if (animator != null && animator.isRunning()) {
            // end first applies the final frame, so every unfiltered property reaches its target
            // before the end action runs.
            animator.end();
        }
        animator = null;
    }

    private static WindowManager.LayoutParams getWindowParams(HnFloatingCapsule capsule) {
        ViewGroup.LayoutParams params = capsule.getParentView().getLayoutParams();
        // When the parent already carries window params, the same object is returned, so edits to
        // it change the view's own layout params.
        if (params instanceof WindowManager.LayoutParams) {
            return (WindowManager.LayoutParams) params;
        }
        return capsule.getParentViewParams();
    }

    private static void updateWindow(HnFloatingCapsule capsule, WindowManager.LayoutParams params) {
        ViewGroup parent = capsule.getParentView();
        WindowManager windowManager = capsule.getWindowManager();
        // updateViewLayout throws for a view that is not added to the window manager, hence the
        // attachment check.
        if (parent != null && windowManager != null && parent.isAttachedToWindow()) {
            windowManager.updateViewLayout(parent, params);
        }
    }

    private static void setContentSize(View content, int contentWidth, int contentHeight) {
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Returning when both sides are UNSET skips setLayoutParams and the layout pass it
        // requests.
        if (layoutParams == null || (contentWidth == UNSET && contentHeight == UNSET)) {
            return;
        }
        if (contentWidth != UNSET) {
            layoutParams.width = contentWidth;
        }
        if (contentHeight != UNSET) {
            layoutParams.height = contentHeight;
        }
        content.setLayoutParams(layoutParams);
    }

    private static float lerp(float start, float end, float fraction) {
        // From 100 to 300 at fraction 0.25 this gives 150; an overshooting interpolator pushes the
        // fraction past 1 and the value past end.
        return start + (end - start) * fraction;
    }
}
