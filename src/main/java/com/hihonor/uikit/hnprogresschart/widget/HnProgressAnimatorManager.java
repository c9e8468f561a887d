/*
 * Builds the ValueAnimators a progress chart uses for selection, alpha, gray and progress effects.
 * Each create method returns a new, unstarted animator with a fixed range, interpolator and
 * duration, and leaves listeners and start calls to the caller. Fraction animators run between 0
 * and 1, and alpha animators run between integer alpha limits out of 255. Most share the
 * interpolator loaded from resources in the constructor. Progress and click-unselect use spring
 * interpolators, and click-select uses fast-out-slow-in.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import animation.physics.spring.interpolator.SpringInterpolator;
import com.hihonor.uikit.hnprogresschart.R;

/**
 * HnProgressAnimatorManager
 *
 */
public class HnProgressAnimatorManager {
    public static final long GRAY_ALPHA_DURATION = 600;
    public static final long GRAY_DISAPPEAR_DURATION = 350;
    public static final long CLICK_UNSELECTED_DURATION = 500;
    public static final long PROGRESS_DURATION = 500;
    public static final long CLICK_SELECTED_DURATION = 200;
    public static final long ALPHA_DURATION = 150;
    public static final String TAG = "ProgressAnimatorManager";
    /**
     * Full opacity on Android's 0 to 255 alpha scale; MIN_ALPHA 97 is the dimmed level.
     */
    public static final int MAX_ALPHA = 255;
    public static final int MIN_ALPHA = 97;
    /**
     * The gray alpha pulse moves within this low range, from 26 down to 15.
     */
    public static final int GRAY_MAX_ALPHA = 26;
    public static final int GRAY_MIN_ALPHA = 15;
    public static final float START_FRACTION = 0f;
    public static final float END_FRACTION = 1f;
    /**
     * Spring tension and damping pairs; the click-unselect spring has lower damping than the
     * progress spring.
     */
    public static final float PROGRESS_TENSION = 300f;
    public static final float PROGRESS_DAMPING = 30f;
    public static final float CLICK_UNSELECTED_TENSION = 150f;
    public static final float CLICK_UNSELECTED_DAMPING = 18f;
    public Context mContext;

    public Interpolator mInterpolator;

    public HnProgressAnimatorManager(Context context) {
        // With a null context it only logs. mInterpolator stays null, and animators then get null,
        // which ValueAnimator treats as linear interpolation.
        if (context == null) {
            Log.e(TAG, "HnProgressAnimatorManager: context is null");
            return;
        }
        this.mContext = context;
        mInterpolator = AnimationUtils.loadInterpolator(context,
            R.anim.horizontalprogressbar_cubic_bezier_interpolator_type_33_33);
    }

    public ValueAnimator createClickSelectedAnimator() {
        // used for click selected animation for progress bar
        ValueAnimator clickSelectedAnimator = ValueAnimator.ofFloat(START_FRACTION, END_FRACTION);
        clickSelectedAnimator.setInterpolator(new FastOutSlowInInterpolator());
        clickSelectedAnimator.setDuration(CLICK_SELECTED_DURATION);
        return clickSelectedAnimator;
    }

    public ValueAnimator createClickUnselectedAlphaAnimator() {
        // Dims from 255 to 97 over 150 ms, the same range as the move-away animator.
        ValueAnimator clickUnselectedAlphaAnimator = ValueAnimator.ofInt(MAX_ALPHA, MIN_ALPHA);
        clickUnselectedAlphaAnimator.setInterpolator(mInterpolator);
        clickUnselectedAlphaAnimator.setDuration(ALPHA_DURATION);
        return clickUnselectedAlphaAnimator;
    }

    public ValueAnimator createClickUnselectedAnimator() {
        // used for click unselected animation for progress bar
        ValueAnimator clickUnselectedAnimator = ValueAnimator.ofFloat(START_FRACTION, END_FRACTION);
        SpringInterpolator clickUnselectedInterpolator = new SpringInterpolator(CLICK_UNSELECTED_TENSION,
            CLICK_UNSELECTED_DAMPING);
        clickUnselectedAnimator.setInterpolator(clickUnselectedInterpolator);
        clickUnselectedAnimator.setDuration(CLICK_UNSELECTED_DURATION);
        return clickUnselectedAnimator;
    }

    public ValueAnimator createGrayAlphaAnimator(long delay) {
        // Pulses 26 to 15 and back to 26 within 600 ms, after the given start delay.
        ValueAnimator grayAlphaAnimator = ValueAnimator.ofInt(GRAY_MAX_ALPHA, GRAY_MIN_ALPHA, GRAY_MAX_ALPHA);
        grayAlphaAnimator.setInterpolator(mInterpolator);
        grayAlphaAnimator.setDuration(GRAY_ALPHA_DURATION);
        grayAlphaAnimator.setStartDelay(delay);
        return grayAlphaAnimator;
    }

    public ValueAnimator createGrayDisappearAnimator() {
        // Runs from 1 down to 0, so listeners read a shrinking fraction over 350 ms.
        ValueAnimator grayDisappearAnimator = ValueAnimator.ofFloat(END_FRACTION, START_FRACTION);
        grayDisappearAnimator.setInterpolator(mInterpolator);
        grayDisappearAnimator.setDuration(GRAY_DISAPPEAR_DURATION);
        return grayDisappearAnimator;
    }

    public ValueAnimator createMoveAwayAlphaAnimator() {
        ValueAnimator moveAwayAlphaAnimator = ValueAnimator.ofInt(MAX_ALPHA, MIN_ALPHA);
        moveAwayAlphaAnimator.setInterpolator(mInterpolator);
        moveAwayAlphaAnimator.setDuration(ALPHA_DURATION);
        return moveAwayAlphaAnimator;
    }

    public ValueAnimator createMoveOnAlphaAnimator() {
        ValueAnimator moveOnAlphaAnimator = ValueAnimator.ofInt(MIN_ALPHA, MAX_ALPHA);
        moveOnAlphaAnimator.setInterpolator(mInterpolator);
        moveOnAlphaAnimator.setDuration(ALPHA_DURATION);
        return moveOnAlphaAnimator;
    }

    public ValueAnimator createMovingAnimator() {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(START_FRACTION, END_FRACTION);
        progressAnimator.setInterpolator(mInterpolator);
        // Runs 50 ms longer than the alpha animators, 200 ms in total.
        progressAnimator.setDuration(ALPHA_DURATION + 50);
        return progressAnimator;
    }

    public ValueAnimator createProgressAnimator() {
        // used for updating progress
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(START_FRACTION, END_FRACTION);
        SpringInterpolator progressInterpolator = new SpringInterpolator(PROGRESS_TENSION, PROGRESS_DAMPING);
        progressAnimator.setInterpolator(progressInterpolator);
        progressAnimator.setDuration(PROGRESS_DURATION);
        return progressAnimator;
    }
}
