/*
 * Builds the property animations for a floating capsule's delete bucket. It tracks which side the
 * bucket lid last opened toward, so the next lid animation can close through zero and change hinge
 * before opening the other way. Hit tests place the dragged capsule's centre against a strip
 * centred at the bottom of the screen. Each animator that is created is stored in the delete
 * view's tag, and a running one is ended first, so two bucket animations never overlap. Callers
 * start the returned animators themselves.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteBigCircleView;
import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteSmallCircleView;
import com.hihonor.uikit.hnfloatingcapsule.view.CapsuleDeleteView;
import com.hihonor.uikit.hnfloatingwindow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the animators of the floating capsule's delete bucket.
 */
public class CapsuleDeleteAnimatorManager {
    public static final float FULL_SCALE = 1f;

    /**
     * Fraction of half the width that sets the hit strip's half-extent, unless the gesture inset
     * is larger.
     */
    public static final float OVERLAP_RATIO = 0.3f;

    public static final float DELETE_VIEW_PEAK_SCALE = 1.2f;

    public static final float DELETE_VIEW_NORMAL_SCALE = 1f;

    public static final float DELETE_VIEW_OVERSHOOT_SCALE = 1.3f;

    public static final String SCALE_X_PROPERTY = "scaleX";

    public static final String SCALE_Y_PROPERTY = "scaleY";

    public static final int CAPSULE_START_DELAY = 100;

    public static final int ALPHA_START_DELAY = 400;

    public static final int CAPSULE_ANIMATOR_DURATION = 250;

    public static final int ALPHA_ANIMATOR_DURATION = 100;

    public static final int DELETE_ANIMATION_DURATION = 450;

    public static final int DELETE_SET_DURATION = 550;

    public static final float TRANSPARENT_ALPHA = 0f;

    public static final float SHRINK_SCALE = 0.25f;

    /**
     * Distance in pixels of the lid's hinge pivot from the lid edge it turns around.
     */
    public static final float LID_PIVOT_X = 8f;

    public static final float LID_PIVOT_Y = 20f;

    public static final int BACKGROUND_ALPHA_DURATION = 50;

    public static final int ALPHA_OPAQUE = 255;

    public static final int SCALE_ANIMATOR_DURATION = 200;

    public static final int BUCKET_LID_ROTATE_DURATION = 150;

    public static final int ZERO_OFFSET = 0;

    public static final int LEFT_LID_ROTATION = 30;

    public static final int RIGHT_LID_ROTATION = -30;

    public static final int CLOSE_LID_ROTATION = 0;

    public static final int LEFT_LID_OVERSHOOT_ROTATION = 50;

    public static final int RIGHT_LID_OVERSHOOT_ROTATION = -50;

    /**
     * Height of the hit strip, counted in multiples of the bottom gesture inset.
     */
    public static final int BUCKET_RECT_HEIGHT_MULTIPLIER = 3;

    public static final int DEFAULT_REPEAT_COUNT = 1;

    public static final float NOT_DELETE_CAPSULE_ALPHA = 1.0f;

    public static final float NEED_DELETE_CAPSULE_ALPHA = 0.4f;

    public enum DeleteAnimatorType {
        /** 删除按钮出现 */
        DELETE_VIEW_APPEAR,

        /** 删除按钮消失 */
        DELETE_VIEW_GONE
    }

    public enum BucketLidState {
        LEFT,

        RIGHT,

        CLOSE
    }

    /**
     * Loaded once in the constructor and shared by every animator built here.
     */
    public Interpolator alphaInterpolator;

    public Interpolator scaleInterpolator;

    public Interpolator accelerationInterpolator;

    /**
     * Side the lid was last rotated toward. Only the lid rotate animator reads and updates it, and
     * it starts as CLOSE.
     */
    public BucketLidState lastBucketLidState = BucketLidState.CLOSE;

    public CapsuleDeleteAnimatorManager(Context context) {
        alphaInterpolator = AnimationUtils.loadInterpolator(context,
                R.anim.hncapsule_cubic_bezier_interpolator_type_33_33);
        scaleInterpolator = AnimationUtils.loadInterpolator(context,
                R.anim.hncapsule_cubic_bezier_interpolator_type_20_80);
        accelerationInterpolator = AnimationUtils.loadInterpolator(context,
                android.R.interpolator.fast_out_linear_in);
    }

    /**
     * Rotates the lid toward the given state and tweens the icon and background circles with it. A
     * direct change such as CLOSE to LEFT or LEFT to CLOSE rotates in one step around the matching
     * hinge. A LEFT to RIGHT swap first turns the lid back to 0 degrees, moves the pivot, then
     * opens to the new side. The result is also stored in the tag for the next call.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Animator createBucketLidRotateAnimator(CapsuleDeleteView deleteView, BucketLidState bucketLidState) {
        // Ends a still-running earlier lid animation so its end values are applied before new
        // start values are read.
        if (deleteView.getTag() != null
                && (deleteView.getTag() instanceof Animator)) {
            Animator tempAnimator = (Animator) deleteView.getTag();
            if (tempAnimator.isRunning()) {
                tempAnimator.end();
            }
        }
        ObjectAnimator restoreAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(),
                View.ROTATION, 0);
        ObjectAnimator bucketLidOvershootAnimator = null;
        // When the lid flips sides, the hinge changes while the lid is still open. So a reset to 0
        // is queued and must finish before the open rotation.
        if (((lastBucketLidState == BucketLidState.LEFT && bucketLidState == BucketLidState.RIGHT)
                || (lastBucketLidState == BucketLidState.RIGHT && bucketLidState == BucketLidState.LEFT))) {
            bucketLidOvershootAnimator = createBucketLidResetAnimator(deleteView, bucketLidState);
        } else {
            float rotationDegree = CLOSE_LID_ROTATION;
            if (bucketLidState == BucketLidState.LEFT) {
                deleteView.getBucketLid()
                        .setPivotX(deleteView.getBucketLid().getWidth() - LID_PIVOT_X);
                rotationDegree = LEFT_LID_ROTATION;
            } else if (bucketLidState == BucketLidState.RIGHT) {
                deleteView.getBucketLid().setPivotX(LID_PIVOT_X);
                rotationDegree = RIGHT_LID_ROTATION;
            } else if (lastBucketLidState == BucketLidState.LEFT) {
                deleteView.getBucketLid()
                        .setPivotX(deleteView.getBucketLid().getWidth() - LID_PIVOT_X);
            } else {
                deleteView.getBucketLid().setPivotX(LID_PIVOT_X);
            }
            // The pivot is set here as the animator is built. The change applies at once, while
            // the rotation moves only when the animation runs.
            deleteView.getBucketLid().setPivotY(LID_PIVOT_Y);
            restoreAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(),
                    View.ROTATION, rotationDegree);
        }
        // Recorded before the animators are built, so the next call compares against this request
        // even if this set is never started.
        lastBucketLidState = bucketLidState;
        restoreAnimator.setInterpolator(scaleInterpolator);
        restoreAnimator.setDuration(BUCKET_LID_ROTATE_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bucketLidOpenAnimator;
        bucketLidOpenAnimator = createBucketLidOpenAnimator(deleteView, bucketLidState);
        Animator backgroundTrembleAnimator
                = createDeleteIconAnimator(deleteView, bucketLidState);
        if (bucketLidOvershootAnimator == null) {
            // The icon and background tween runs alongside the single rotation. For CLOSE it
            // scales the icon back to 1 and hides both circles.
            animatorSet.play(restoreAnimator).with(backgroundTrembleAnimator);
        } else {
            // The open animator is non-null here because this branch only runs for LEFT or RIGHT.
            animatorSet.play(bucketLidOvershootAnimator).with(backgroundTrembleAnimator)
                    .before(bucketLidOpenAnimator);
        }
        deleteView.setTag(animatorSet);
        return animatorSet;
    }

    /**
     * Plays the delete sequence for a dropped capsule. The capsule shrinks and fades, the icon
     * pulses, the lid swings past open and shuts, and the delete view fades out late. The lid
     * swing side follows bucketLidLeft.
     */
    public AnimatorSet createDeleteCapsuleAnimator(CapsuleDeleteView deleteView,
            View view, boolean bucketLidLeft) {
        if (deleteView.getTag() != null
                && (deleteView.getTag() instanceof Animator)) {
            Animator tempAnimator = (Animator) deleteView.getTag();
            if (tempAnimator.isRunning()) {
                tempAnimator.end();
            }
        }
        // All four parts start together and are staggered only by their own start delays.
        List<Animator> deleteAnimators = new ArrayList<>();
        Animator capsuleFadeAnimator = createFadeScaleAnimator(view);
        deleteAnimators.add(capsuleFadeAnimator);

        Animator bucketLidFlipAnimator = createDeleteViewPulseAnimator(deleteView);
        bucketLidFlipAnimator.setStartDelay(CAPSULE_START_DELAY);
        bucketLidFlipAnimator.setDuration(DELETE_ANIMATION_DURATION);
        deleteAnimators.add(bucketLidFlipAnimator);


        // Starts at 400 ms so the delete view disappears after the capsule and pulse are under
        // way.
        Animator capsuleAlphaAnimator = ObjectAnimator.ofFloat(deleteView,
                View.ALPHA, NOT_DELETE_CAPSULE_ALPHA, TRANSPARENT_ALPHA);
        capsuleAlphaAnimator.setStartDelay(ALPHA_START_DELAY);
        capsuleAlphaAnimator.setDuration(ALPHA_ANIMATOR_DURATION);
        deleteAnimators.add(capsuleAlphaAnimator);

        Animator bucketLidShutAnimator = createBucketLidSwingAnimator(
                bucketLidLeft ? BucketLidState.LEFT : BucketLidState.RIGHT, deleteView);
        bucketLidShutAnimator.setStartDelay(CAPSULE_START_DELAY);
        bucketLidShutAnimator.setDuration(DELETE_ANIMATION_DURATION);
        deleteAnimators.add(bucketLidShutAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(deleteAnimators);
        // AnimatorSet.setDuration replaces every child's duration, including nested sets, with 550
        // ms. The start delays still apply, so the delete view fade spans 400 to 950 ms.
        animatorSet.setDuration(DELETE_SET_DURATION);
        deleteView.setTag(deleteView);
        return animatorSet;
    }

    /**
     * Fades the delete view in from fully transparent to fully opaque over 100 ms.
     */
    public Animator createDeleteViewAlphaAnimator(CapsuleDeleteView deleteView) {
        ObjectAnimator deleteViewAlphaAnimator = ObjectAnimator.ofFloat(deleteView,
                View.ALPHA, TRANSPARENT_ALPHA, NOT_DELETE_CAPSULE_ALPHA);
        deleteViewAlphaAnimator.setInterpolator(alphaInterpolator);
        deleteViewAlphaAnimator.setDuration(ALPHA_ANIMATOR_DURATION);
        return deleteViewAlphaAnimator;
    }

    public Interpolator getAccelerationInterpolator() {
        return accelerationInterpolator;
    }

    /**
     * Tests whether a capsule centre falls in the strip above the bottom edge where a drop counts
     * as deleting. Example: width 1080 and inset 48 give a half-extent of max(162, 48) = 162, so x
     * runs from 378 to 702. With bottomPadding 2000, y runs from 1856 to 2000. Rect.contains
     * excludes the right and bottom edges. An inset of 0 gives an empty rect, which contains
     * nothing.
     */
    private boolean isInsideBucket(float centerX, float centerY, int width, int bottomPadding,
            int bottomGestureInsetsHeight) {
        float bucketLidLeftX = (width >> 1) - Math.max((width >> 1) * OVERLAP_RATIO,
                bottomGestureInsetsHeight);
        float bucketLidRightX = (width >> 1) + Math.max((width >> 1) * OVERLAP_RATIO,
                bottomGestureInsetsHeight);
        Rect rect = new Rect((int) bucketLidLeftX,
                bottomPadding - BUCKET_RECT_HEIGHT_MULTIPLIER * bottomGestureInsetsHeight,
                (int) bucketLidRightX, bottomPadding);
        return rect.contains((int) centerX, (int) centerY);
    }

    /**
     * Maps a capsule centre to a lid side. Outside the strip it returns CLOSE. Inside, a centre
     * left of the midpoint gives LEFT, and the exact midpoint gives RIGHT.
     */
    public BucketLidState getBucketLidState(float centerX, float centerY, int width, int bottomPadding,
            int bottomGestureInsetsHeight) {
        if (!isInsideBucket(centerX, centerY, width, bottomPadding, bottomGestureInsetsHeight)) {
            return BucketLidState.CLOSE;
        }
        return centerX < (width >> 1) ? BucketLidState.LEFT : BucketLidState.RIGHT;
    }

    /**
     * Shift binds looser than minus and plus, so the edges are (width - bucketSize) / 2 and (width
     * + bucketSize) / 2. Example: width 1080 and size 120 give left 480 and right 600. Top sits
     * 360 above bucketOffset, and bottom is bucketOffset itself.
     */
    public Rect getBucketRect(int width, int bucketOffset, int bucketSize) {
        return new Rect(width - bucketSize >> 1, bucketOffset - bucketSize * 3,
                width + bucketSize >> 1, bucketOffset);
    }

    /**
     * After this, the next rotate call treats the lid as closed and never takes the flip path.
     */
    public void resetLastBucketLidState() {
        lastBucketLidState = BucketLidState.CLOSE;
    }

    /**
     * Fades the capsule to 0 after 100 ms and shrinks it to a quarter. Start values are the view's
     * current alpha and scale.
     */
    private Animator createFadeScaleAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator viewAlphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f);
        viewAlphaAnimator.setStartDelay(CAPSULE_START_DELAY);
        viewAlphaAnimator.setDuration(ALPHA_ANIMATOR_DURATION);

        Animator scaleXAnimator = ObjectAnimator.ofFloat(view, SCALE_X_PROPERTY,
                SHRINK_SCALE);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(view, SCALE_Y_PROPERTY,
                SHRINK_SCALE);
        animatorSet.playTogether(viewAlphaAnimator, scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }

    /**
     * Icon pulse from 1.2 up to 1.3 and back to 1.0. The up pair runs together, and the down pair
     * follows it.
     */
    private Animator createDeleteViewPulseAnimator(CapsuleDeleteView deleteView) {
        ObjectAnimator fullToMaxScaleUpX = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                SCALE_X_PROPERTY, DELETE_VIEW_PEAK_SCALE, DELETE_VIEW_OVERSHOOT_SCALE);
        fullToMaxScaleUpX.setInterpolator(scaleInterpolator);
        fullToMaxScaleUpX.setDuration(CAPSULE_START_DELAY);

        ObjectAnimator fullToMaxScaleUpY = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                SCALE_Y_PROPERTY, DELETE_VIEW_PEAK_SCALE, DELETE_VIEW_OVERSHOOT_SCALE);
        fullToMaxScaleUpY.setInterpolator(scaleInterpolator);
        fullToMaxScaleUpY.setDuration(CAPSULE_START_DELAY);

        ObjectAnimator maxToFullScaleDownX = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                SCALE_X_PROPERTY, DELETE_VIEW_OVERSHOOT_SCALE, DELETE_VIEW_NORMAL_SCALE);
        maxToFullScaleDownX.setInterpolator(scaleInterpolator);
        maxToFullScaleDownX.setDuration(SCALE_ANIMATOR_DURATION);

        ObjectAnimator maxToFullScaleDownY = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                SCALE_Y_PROPERTY, DELETE_VIEW_OVERSHOOT_SCALE, DELETE_VIEW_NORMAL_SCALE);
        maxToFullScaleDownY.setInterpolator(scaleInterpolator);
        maxToFullScaleDownY.setDuration(SCALE_ANIMATOR_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fullToMaxScaleUpX).with(fullToMaxScaleUpY);
        animatorSet.play(fullToMaxScaleUpX).before(maxToFullScaleDownX);
        animatorSet.play(maxToFullScaleDownX).with(maxToFullScaleDownY);
        // This duration overrides the 100 ms and 200 ms set on the children, so both legs last 450
        // ms.
        animatorSet.setDuration(DELETE_ANIMATION_DURATION);
        return animatorSet;
    }

    /**
     * Turns the lid back to 0 degrees from its current angle. Only after that does it move the
     * pivot to the new side's hinge. At 0 degrees the pivot change does not move the lid visibly,
     * so there is no jump.
     */
    private ObjectAnimator createBucketLidResetAnimator(CapsuleDeleteView deleteView,
            BucketLidState bucketLidState) {
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION,
                CLOSE_LID_ROTATION);
        firstAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (bucketLidState == BucketLidState.LEFT) {
                    deleteView.getBucketLid().setPivotX(
                            deleteView.getBucketLid().getWidth() - LID_PIVOT_X);
                } else {
                    deleteView.getBucketLid().setPivotX(LID_PIVOT_X);
                }
                deleteView.getBucketLid().setPivotY(LID_PIVOT_Y);
                super.onAnimationEnd(animator);
            }
        });
        return firstAnimator;
    }

    /**
     * Opens to +30 degrees for LEFT and -30 degrees for RIGHT. It returns null for CLOSE, so
     * callers may only use it for the two open states.
     */
    private ObjectAnimator createBucketLidOpenAnimator(CapsuleDeleteView deleteView, BucketLidState bucketLidState) {
        if (bucketLidState == BucketLidState.LEFT) {
            return ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION, LEFT_LID_ROTATION);
        } else if (bucketLidState == BucketLidState.RIGHT){
            return ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION,
                    RIGHT_LID_ROTATION);
        }
        return null;
    }

    /**
     * LEFT and RIGHT grow the icon to 1.2 and fade both circle backgrounds to fully opaque. CLOSE
     * returns them to scale 1 and alpha 0. Scale takes 200 ms and alpha takes 50 ms, and this set
     * does not override either.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private Animator createDeleteIconAnimator(CapsuleDeleteView deleteView, BucketLidState bucketLidState) {
        CapsuleDeleteBigCircleView bigCircleBackgroundView = deleteView.getBigBackground();
        CapsuleDeleteSmallCircleView smallCircleBackgroundView = deleteView.getSmallBackground();
        ObjectAnimator deleteViewScaleAnimatorX = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                SCALE_X_PROPERTY, DELETE_VIEW_PEAK_SCALE);
        ObjectAnimator deleteViewScaleAnimatorY = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                SCALE_Y_PROPERTY, DELETE_VIEW_PEAK_SCALE);

        // The alpha property comes from each background view, so the int 0 to 255 range is
        // interpreted by that view.
        ObjectAnimator bigCircleBackgroundAnimator = ObjectAnimator.ofInt(bigCircleBackgroundView,
                bigCircleBackgroundView.getAlphaAnimProp(), ALPHA_OPAQUE);
        ObjectAnimator smallCircleBackgroundAnimator
                = ObjectAnimator.ofInt(smallCircleBackgroundView,
                smallCircleBackgroundView.getAlphaAnimProp(), ALPHA_OPAQUE);

        // The CLOSE case replaces the open-state animators built above with ones that head back to
        // rest.
        if (bucketLidState == BucketLidState.CLOSE) {
            deleteViewScaleAnimatorX = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                    SCALE_X_PROPERTY, DELETE_VIEW_NORMAL_SCALE);
            deleteViewScaleAnimatorY = ObjectAnimator.ofFloat(deleteView.getDeleteView(),
                    SCALE_Y_PROPERTY, DELETE_VIEW_NORMAL_SCALE);
            bigCircleBackgroundAnimator = ObjectAnimator.ofInt(bigCircleBackgroundView,
                    bigCircleBackgroundView.getAlphaAnimProp(), ZERO_OFFSET);
            smallCircleBackgroundAnimator
                    = ObjectAnimator.ofInt(smallCircleBackgroundView,
                    smallCircleBackgroundView.getAlphaAnimProp(), ZERO_OFFSET);
        }
        deleteViewScaleAnimatorX.setInterpolator(scaleInterpolator);
        deleteViewScaleAnimatorX.setDuration(SCALE_ANIMATOR_DURATION);
        deleteViewScaleAnimatorY.setInterpolator(scaleInterpolator);
        deleteViewScaleAnimatorY.setDuration(SCALE_ANIMATOR_DURATION);
        bigCircleBackgroundAnimator.setInterpolator(alphaInterpolator);
        bigCircleBackgroundAnimator.setDuration(BACKGROUND_ALPHA_DURATION);
        smallCircleBackgroundAnimator.setInterpolator(alphaInterpolator);
        smallCircleBackgroundAnimator.setDuration(BACKGROUND_ALPHA_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(deleteViewScaleAnimatorX, deleteViewScaleAnimatorY,
                bigCircleBackgroundAnimator, smallCircleBackgroundAnimator);
        return animatorSet;
    }

    /**
     * Swings the open lid further, to ±50 degrees, then back shut to 0. The pivot is placed on the
     * hinge of the given side. For CLOSE, both steps stay at 0 degrees.
     */
    private Animator createBucketLidSwingAnimator(BucketLidState bucketType, CapsuleDeleteView deleteView) {
        ObjectAnimator rotateAnimator1 = ObjectAnimator.ofFloat(deleteView.getBucketLid(),
                View.ROTATION, CLOSE_LID_ROTATION);
        ObjectAnimator rotateAnimator2 = ObjectAnimator.ofFloat(deleteView.getBucketLid(),
                View.ROTATION, CLOSE_LID_ROTATION);
        switch (bucketType) {
            case LEFT:
                // Pivots are applied now, not at start. A later lid animation that sets a pivot
                // before this set starts will move the hinge this set uses.
                deleteView.getBucketLid().setPivotX(
                        deleteView.getBucketLid().getWidth() - LID_PIVOT_X);
                deleteView.getBucketLid().setPivotY(LID_PIVOT_Y);
                rotateAnimator1 = ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION,
                        LEFT_LID_ROTATION, LEFT_LID_OVERSHOOT_ROTATION);
                rotateAnimator2 = ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION,
                        LEFT_LID_OVERSHOOT_ROTATION, CLOSE_LID_ROTATION);
                break;
            case RIGHT:
                deleteView.getBucketLid().setPivotX(LID_PIVOT_X);
                deleteView.getBucketLid().setPivotY(LID_PIVOT_Y);
                rotateAnimator1 = ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION,
                        RIGHT_LID_ROTATION, RIGHT_LID_OVERSHOOT_ROTATION);
                rotateAnimator2 = ObjectAnimator.ofFloat(deleteView.getBucketLid(), View.ROTATION,
                        RIGHT_LID_OVERSHOOT_ROTATION, CLOSE_LID_ROTATION);
                break;
            default:
                break;
        }
        rotateAnimator1.setInterpolator(scaleInterpolator);
        rotateAnimator1.setDuration(ALPHA_ANIMATOR_DURATION);

        rotateAnimator2.setInterpolator(scaleInterpolator);
        rotateAnimator2.setDuration(ALPHA_ANIMATOR_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        // Overrides the two 100 ms child durations, so each leg lasts 450 ms, and the outer delete
        // set overrides this again.
        animatorSet.setDuration(DELETE_ANIMATION_DURATION);
        animatorSet.play(rotateAnimator1).before(rotateAnimator2);
        return animatorSet;
    }
}
