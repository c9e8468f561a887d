/*
 * Plain settings read by CapsuleState.animateTo: it reads the duration, interpolator and end
 * action once when the animation starts and the filter flags on every frame, so flipping a filter
 * mid-animation changes the frames that follow.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;

/**
 * Duration, interpolator and end action of one capsule transition, and which properties it leaves
 * alone. A filtered property is not touched by CapsuleState.animateTo; by default the window
 * width, height and text alpha are animated and the content properties are filtered.
 */
public class AnimationProperties {
    /**
     * Passed to ValueAnimator.setDuration, so a negative value throws there.
     */
    public long duration;

    /**
     * Null keeps the ValueAnimator default interpolator.
     */
    public TimeInterpolator interpolator;

    /**
     * Replaced on every use, because the manager caches one instance per animation type.
     */
    public Animator.AnimatorListener endAction;

    /**
     * True keeps the window width where it is; window position and window alpha have no filter and
     * always animate.
     */
    public boolean isFilterWidth = false;

    public boolean isFilterHeight = false;

    public boolean isFilterTextAlpha = false;

    /**
     * The content filters start true, so the content size, scale and scroll of a target state only
     * take effect through applyToCapsule unless one of these is cleared.
     */
    public boolean isFilterContentWidth = true;

    public boolean isFilterContentHeight = true;

    public boolean isFilterContentScale = true;

    public boolean isFilterContentScrollX = true;

    /**
     * Read only when animateTo starts; true makes it call setParamsNoSystemTranslationAnim with
     * true on the window params.
     */
    public boolean isNoSystemTranslationAnim = false;

    /**
     * Constructor
     *
     * @param duration animation duration in milliseconds
     * @param interpolator animation interpolator
     */
    public AnimationProperties(long duration, TimeInterpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public long getDuration() {
        return duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public Animator.AnimatorListener getEndAction() {
        return endAction;
    }

    public void setEndAction(Animator.AnimatorListener endAction) {
        this.endAction = endAction;
    }

    public void setFilterWidth(boolean isFilter) {
        isFilterWidth = isFilter;
    }

    public void setFilterHeight(boolean isFilter) {
        isFilterHeight = isFilter;
    }

    public void setFilterTextAlpha(boolean isFilter) {
        isFilterTextAlpha = isFilter;
    }

    public void setFilterContentWidth(boolean isFilter) {
        isFilterContentWidth = isFilter;
    }

    public void setFilterContentHeight(boolean isFilter) {
        isFilterContentHeight = isFilter;
    }

    public void setFilterContentScale(boolean isFilter) {
        isFilterContentScale = isFilter;
    }

    public void setFilterContentScrollX(boolean isFilter) {
        isFilterContentScrollX = isFilter;
    }

    /**
     * True asks the window manager not to animate the window moves itself during the transition.
     */
    public void setIsNoSystemTranslationAnim(boolean isNoAnim) {
        isNoSystemTranslationAnim = isNoAnim;
    }
}
