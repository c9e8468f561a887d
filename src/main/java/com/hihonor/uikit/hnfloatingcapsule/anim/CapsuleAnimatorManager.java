/*
 * Computes the position and size of a floating capsule in each of nine placement states, and picks
 * and loads the animations that move it between them. A caller builds a CapsuleInfo and asks
 * getCapsuleStateByRealState for a CapsuleState. That state is created once per enum value, kept
 * in stateCache, then placed by a static or an animated layout chosen by mode. updateCapsuleState
 * later remaps Y and places the same cached object again, so it needs that earlier call. The
 * selector methods turn whole, half-hide and hide flags into animation type names, and
 * getAnimationPropertiesByState reads a duration and an interpolator for such a name from an
 * AnimScene config.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.Interpolator;

import com.hihonor.uikit.hnfloatingcapsule.widget.HnFloatingCapsule;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

import animation.physics.spring.interpolator.SpringInterpolator;
import anim.scene.AnimScene;
import anim.scene.AnimSceneException;

import java.util.HashMap;

/**
 * Floating capsule animator manager.
 */
public class CapsuleAnimatorManager {
    /**
     * Capsule animator state.
     */
    public enum CapsuleAnimatorState {
        /**
         * Left whole state.
         */
        CAPSULE_LEFT_WHOLE,
        /**
         * Right whole state.
         */
        CAPSULE_RIGHT_WHOLE,
        /**
         * Left hiding state.
         */
        CAPSULE_LEFT_HIDE,
        /**
         * Right hiding state.
         */
        CAPSULE_RIGHT_HIDE,
        /**
         * Left half hiding state.
         */
        CAPSULE_LEFT_HALF_HIDE,
        /**
         * Right half hiding state.
         */
        CAPSULE_RIGHT_HALF_HIDE,
        /**
         * Ball state.
         */
        CAPSULE_BALL,
        /**
         * Left disappear state.
         */
        CAPSULE_LEFT_DISAPPEAR,
        /**
         * Right disappear state.
         */
        CAPSULE_RIGHT_DISAPPEAR,
    }

    /**
     * Flag of whole.
     */
    public static final int FLAG_WHOLE = 0;

    /**
     * Flag of half hiding.
     */
    public static final int FLAG_HALF_HIDE = 1;

    /**
     * Flag of hiding completely.
     */
    public static final int FLAG_HIDE = 2;

    /**
     * Name of the animation scene resource that AnimScene is built from on the first properties
     * lookup.
     */
    public static final String ANIMATOR_RESOURCE_NAME = "anim_single_capsule_animator";
    /**
     * Section inside the scene config that holds every capsule animation entry, keyed by the
     * animation type names below.
     */
    public static final String CAPSULE_SECTION = "capsule";
    /**
     * Class and static methods invoked by reflection in readNotchSize; when the class cannot be
     * loaded, the notch size falls back to zero.
     */
    public static final String NOTCH_UTIL_CLASS_NAME = "com.hihonor.android.util.HwNotchSizeUtil";
    public static final String HAS_NOTCH_METHOD = "hasNotchInScreen";
    public static final String GET_NOTCH_SIZE_METHOD = "getNotchSize";
    public static final String LOG_TAG = "CapsuleAnimatorManager";
    public static final int MODE_HALF_HIDE = 1;
    /**
     * Initial capacity of stateCache, one slot per CapsuleAnimatorState value.
     */
    public static final int STATE_MAP_CAPACITY = 9;
    public static final int PROPERTIES_MAP_CAPACITY = 12;
    /**
     * Opacity of a fully shown capsule; hide states start at HIDE_ALPHA instead, and the right
     * disappear state is reset to this value in updateCapsuleState.
     */
    public static final float FULL_ALPHA = 1.0f;
    public static final float HIDE_ALPHA = 0.4f;
    /**
     * Ball side length as a multiple of the capsule height; for example, height 80 gives a 100 by
     * 100 ball.
     */
    public static final float BALL_SIZE_SCALE = 1.25f;
    public static final float BALL_CONTENT_SCALE = 1.2f;
    public static final int INVALID_HEIGHT = -1;
    public static final int INVALID_OFFSET = -1;
    /**
     * Animation type names, used both as keys into the capsule section of the scene config and as
     * cases in applyAnimationFlags.
     */
    public static final String ANIMATION_TYPE_DISAPPEAR = "disappear";
    public static final String ANIMATION_TYPE_APPEAR = "appear";
    public static final String ANIMATION_TYPE_BALL_TO_WHOLE = "ball_to_whole";
    public static final String ANIMATION_TYPE_WHOLE_TO_BALL = "whole_to_ball";
    public static final String ANIMATION_TYPE_LEFT_WHOLE_TO_HIDE = "left_whole_to_hide";
    public static final String ANIMATION_TYPE_RIGHT_WHOLE_TO_HIDE = "right_whole_to_hide";
    public static final String ANIMATION_TYPE_LEFT_HIDE_TO_WHOLE = "left_hide_to_whole";
    public static final String ANIMATION_TYPE_RIGHT_HIDE_TO_WHOLE = "right_hide_to_whole";
    public static final String ANIMATION_TYPE_BALL_TO_HALF_HIDDEN = "ball_to_half_hidden";
    public static final String ANIMATION_TYPE_HALF_HIDDEN_TO_HIDE = "half_hidden_to_hide";
    public static final String ANIMATION_TYPE_HIDE_TO_HALF_HIDDEN = "hide_to_half_hidden";
    public static final String ANIMATION_TYPE_BALL_TO_HIDE = "ball_to_hide";
    public static final String ANIMATION_TYPE_HIDE_TO_BALL = "hide_to_ball";
    public static final String ANIMATION_TYPE_QUICK_FLING_WHOLE = "quick_fling_whole";
    public static final String ANIMATION_TYPE_QUICK_FLING_HIDE = "quick_fling_hide";
    /**
     * One CapsuleState per placement state, created by createState on first request and then
     * reused. Each layout call mutates the shared instance, so callers holding an earlier result
     * see the new values.
     */
    public HashMap<CapsuleAnimatorState, CapsuleState> stateCache;
    /**
     * Looked up by animation type name before anything is read from the scene config.
     */
    public HashMap<String, AnimationProperties> propertiesCache;
    /**
     * Built lazily from ANIMATOR_RESOURCE_NAME the first time a properties lookup misses, so a
     * Context is only needed on that call.
     */
    public AnimScene configReader;
    /**
     * Last state returned by getCapsuleStateByRealState; updateCapsuleState does not change it.
     */
    public CapsuleState currentState;
    /**
     * INVALID_OFFSET marks the notch as not yet read; applyNotchOffset replaces it with the second
     * value of the notch size on first use.
     */
    public int notchOffset = INVALID_OFFSET;
    /**
     * Added to the left hide x and subtracted from the right hide x in the static layout only.
     */
    public int curvedSideOffset = 0;
    /**
     * Subtracted from the x of right-side states in the animated layout, which keeps the capsule
     * clear of the navigation area.
     */
    public int navigationOffset = 0;

    /**
     * Creates the manager with empty caches.
     */
    public CapsuleAnimatorManager() {
        stateCache = new HashMap<>(STATE_MAP_CAPACITY);
        propertiesCache = new HashMap<>(PROPERTIES_MAP_CAPACITY);
    }

    /**
     * Get animation properties by state.
     *
     * @param context Context.
     * @param state animation state.
     * @return AnimationProperties.
     */
    public AnimationProperties getAnimationPropertiesByState(Context context, String state) {
        // A miss goes on to read the entry from the scene config; the shown code does not write
        // the result back into the cache.
        AnimationProperties properties = propertiesCache.get(state);
        if (properties == null) {
            try {
                // The reader is created only once and shared by all later lookups.
                if (configReader == null) {
                    configReader = new AnimScene(context, ANIMATOR_RESOURCE_NAME);
                }
                // Throws AnimSceneException when the entry has no duration; the catch below then
                // leaves properties null, so callers must handle a null result.
                int animDuration = (Integer) configReader.getParameter(CAPSULE_SECTION, state,
                        "duration", AnimScene.ParamType.TYPE_INT);
                TimeInterpolator interpolator = loadInterpolator(state);
                properties = new AnimationProperties(animDuration, interpolator);
                // Adds per-type filter flags on top of the duration and interpolator.
                applyAnimationFlags(properties, state);
                Log.d(LOG_TAG, "duration = " + animDuration + "; interpolator = "
                        + interpolator);
            } catch (AnimSceneException e) {
                Log.d(LOG_TAG, "can't get parameter: " + e.getMessage());
            }
        }
        return properties;
    }

    /**
     * Prefers a plain interpolator from the config and otherwise builds a spring interpolator from
     * stiffness and damping values. If the spring values are also missing, the exception reaches
     * getAnimationPropertiesByState, which then returns null.
     */
    private TimeInterpolator loadInterpolator(String state) throws AnimSceneException {
        try { // first use android's interpolator
            return (Interpolator) configReader.getParameter(CAPSULE_SECTION, state,
                    "interpolator", AnimScene.ParamType.TYPE_INTERPOLATOR);
        } catch (AnimSceneException e) { // use spring interpolator
            // Both spring parameters must be present; either one missing throws out of this
            // fallback.
            float springStiffness = (Float) configReader.getParameter(CAPSULE_SECTION, state,
                    "spring_stiffness", AnimScene.ParamType.TYPE_FLOAT);
            float springDumping = (Float) configReader.getParameter(CAPSULE_SECTION, state,
                    "spring_dumping", AnimScene.ParamType.TYPE_FLOAT);
            return new SpringInterpolator(springStiffness, springDumping);
        }
    }

    /**
     * Get capsule state by specified flag.
     *
     * @param flag whole, half hide or hide flag.
     * @param isRtl rtl layout direction.
     * @return Capsule state.
     */
    public CapsuleAnimatorState getCapsuleStateByFlag(int flag, boolean isRtl) {
        // The side is chosen by isRtl: right-side states for RTL, left-side states otherwise. An
        // unknown flag keeps the whole state for that side. For example, flag 2 with isRtl true
        // gives CAPSULE_RIGHT_HIDE, and flag 7 gives CAPSULE_RIGHT_WHOLE.
        CapsuleAnimatorState capsuleAnimatorState = isRtl
                ? CapsuleAnimatorState.CAPSULE_RIGHT_WHOLE
                : CapsuleAnimatorState.CAPSULE_LEFT_WHOLE;
        switch (flag) {
            case FLAG_WHOLE:
                capsuleAnimatorState = isRtl
                        ? CapsuleAnimatorState.CAPSULE_RIGHT_WHOLE
                        : CapsuleAnimatorState.CAPSULE_LEFT_WHOLE;
                break;
            case FLAG_HALF_HIDE:
                capsuleAnimatorState = isRtl
                        ? CapsuleAnimatorState.CAPSULE_RIGHT_HALF_HIDE
                        : CapsuleAnimatorState.CAPSULE_LEFT_HALF_HIDE;
                break;
            case FLAG_HIDE:
                capsuleAnimatorState = isRtl
                        ? CapsuleAnimatorState.CAPSULE_RIGHT_HIDE
                        : CapsuleAnimatorState.CAPSULE_LEFT_HIDE;
                break;
            default:
                // Nothing to do;
                break;
        }
        return capsuleAnimatorState;
    }

    /**
     * Get capsule state by specified real state.
     *
     * @param capsuleInfo the information of capsule.
     * @param screenWidth real screen width.
     * @param mode capsule mode.
     * @return Capsule state.
     */
    public CapsuleState getCapsuleStateByRealState(CapsuleInfo capsuleInfo, int screenWidth, int mode) {
        // The first request for a state builds its base size and alpha; later requests reuse that
        // object and only place it again.
        CapsuleState capsuleState = stateCache.get(capsuleInfo.state);
        if (capsuleState == null) {
            capsuleState = createState(capsuleInfo);
            stateCache.put(capsuleInfo.state, capsuleState);
        }
        // Modes 1 and 3 take the animated layout, which also applies notch offsets; every other
        // mode takes the static layout, which does not.
        if (mode == 1 || mode == 3) {
            capsuleState = applyAnimatedLayout(capsuleState, capsuleInfo, screenWidth, mode);
        } else {
            capsuleState = applyStaticLayout(capsuleState, capsuleInfo, screenWidth);
        }
        // Recorded so getCurrentState can return the most recent placement.
        currentState = capsuleState;
        return capsuleState;
    }

    /**
     * Get current capsule state.
     *
     * @return current capsule state.
     */
    public CapsuleState getCurrentState() {
        return currentState;
    }

    /**
     * Get next state by the current state and the capsule type.
     *
     * @param state the current state.
     * @param capsuleType the capsule type.
     * @return next state.
     */
    public int getNextState(int state, HnFloatingCapsule.CapsuleType capsuleType) {
        // Types restricted to a single form never change state.
        if (capsuleType == HnFloatingCapsule.CapsuleType.ONLY_WHOLE
                || capsuleType == HnFloatingCapsule.CapsuleType.ONLY_HALF
                || capsuleType == HnFloatingCapsule.CapsuleType.ONLY_HIDE) {
            return state;
        }
        // From whole, the next state is half hide unless the type is NO_HALF. From half hide, it
        // stays half hide only for NO_HIDE. From hide or any other value, it is always hide. For
        // example, FLAG_WHOLE with NO_HALF gives FLAG_HIDE, and FLAG_HALF_HIDE with NO_HIDE gives
        // FLAG_HALF_HIDE.
        boolean isNoHide = state == FLAG_WHOLE
                ? capsuleType != HnFloatingCapsule.CapsuleType.NO_HALF
                : state == FLAG_HALF_HIDE && capsuleType == HnFloatingCapsule.CapsuleType.NO_HIDE;
        return isNoHide ? FLAG_HALF_HIDE : FLAG_HIDE;
    }

    /**
     * Modify curved side offset used in layout.
     *
     * @param newOffset the new offset.
     */
    public void setCurvedSideOffset(int newOffset) {
        curvedSideOffset = newOffset;
    }

    /**
     * Update navigation offset.
     *
     * @param newOffset new navigation offset.
     * @return true represents the offset changed, otherwise not changed.
     */
    public boolean setNavigationOffset(int newOffset) {
        // Lets callers skip a relayout when the offset is unchanged.
        if (navigationOffset == newOffset) {
            return false;
        }
        navigationOffset = newOffset;
        return true;
    }

    /**
     * update capsule layout state by currentY.
     *
     * @param capsuleInfo the information of capsule.
     * @param screenWidth real screen width.
     * @param resolutionWidth size to which currentY is mapped.
     * @param resolutionHeight margin kept on both ends when mapping currentY.
     * @param mode capsule mode.
     * @return the information of capsule.
     */
    public CapsuleState updateCapsuleState(CapsuleInfo capsuleInfo, int screenWidth,
                                           int resolutionWidth, int resolutionHeight, int mode) {
        // Returns null when getCapsuleStateByRealState has never been called for this state, since
        // nothing is cached yet.
        CapsuleState capsuleState = stateCache.get(capsuleInfo.state);
        if (capsuleState == null) {
            return null;
        }
        // Only the right disappear state gets its alpha restored before it is placed again.
        switch (capsuleInfo.state) {
            case CAPSULE_RIGHT_DISAPPEAR:
                capsuleState.setAlpha(FULL_ALPHA);
                capsuleState.setWidth(capsuleState.getWidth());
                break;
            default:
                // Nothing to do;
                break;
        }
        // Both spans take off the margin at each end and the capsule height. For example,
        // screenWidth 1000, resolutionWidth 2000, resolutionHeight 50 and height 100 give minY 800
        // and maxY 1800.
        int minY = screenWidth - resolutionHeight - resolutionHeight - capsuleState.getHeight();
        int maxY = resolutionWidth - resolutionHeight - resolutionHeight - capsuleState.getHeight();
        // The mapping runs only when both spans are positive, which avoids dividing by zero or by
        // a negative span; otherwise currentY is left as it was.
        if (minY > 0 && maxY > 0) {
            // Scales the distance past the top margin from the minY span onto the maxY span, then
            // adds the margin back.
            float mapY = (capsuleState.getCurrentY() - resolutionHeight) / minY * maxY + resolutionHeight;
            capsuleState.setCurrentY(mapY);
        }
        // The same layout choice by mode as in getCapsuleStateByRealState, applied to the remapped
        // state.
        if (mode == 1 || mode == 3) {
            capsuleState = applyAnimatedLayout(capsuleState, capsuleInfo, screenWidth, mode);
        } else {
            capsuleState = applyStaticLayout(capsuleState, capsuleInfo, screenWidth);
        }
        return capsuleState;
    }

    /**
     * Sets the filter properties of the animation according to the animation type.
     *
     * @param properties The animation properties will be set
     * @param state The animation state of capsule
     */
    private void applyAnimationFlags(AnimationProperties properties, String state) {
        // Adjusts filter settings on the new properties by animation type; types without a case,
        // such as the right whole and hide transitions, keep their defaults.
        switch (state) {
            case ANIMATION_TYPE_APPEAR:
                properties.setFilterWidth(true);
                break;
            case ANIMATION_TYPE_DISAPPEAR:
                properties.setFilterWidth(true);
                properties.setFilterTextAlpha(true);
                break;
            case ANIMATION_TYPE_BALL_TO_WHOLE:
                properties.setIsNoSystemTranslationAnim(true);
                break;
            case ANIMATION_TYPE_WHOLE_TO_BALL:
                properties.setFilterContentWidth(false);
                properties.setFilterContentHeight(false);
                properties.setFilterContentScale(false);
                break;
            case ANIMATION_TYPE_LEFT_HIDE_TO_WHOLE:
            case ANIMATION_TYPE_LEFT_WHOLE_TO_HIDE:
            case ANIMATION_TYPE_BALL_TO_HALF_HIDDEN:
                properties.setFilterContentScrollX(false);
                properties.setIsNoSystemTranslationAnim(true);
                break;
            case ANIMATION_TYPE_BALL_TO_HIDE:
                properties.setFilterWidth(true);
                properties.setIsNoSystemTranslationAnim(true);
                break;
            case ANIMATION_TYPE_HIDE_TO_BALL:
                properties.setFilterContentWidth(false);
                properties.setFilterContentHeight(false);
                properties.setFilterContentScale(false);
                properties.setFilterContentScrollX(false);
                break;
            case ANIMATION_TYPE_HALF_HIDDEN_TO_HIDE:
            case ANIMATION_TYPE_HIDE_TO_HALF_HIDDEN:
                properties.setFilterContentScrollX(false);
                break;
            case ANIMATION_TYPE_QUICK_FLING_WHOLE:
                properties.setFilterWidth(true);
                properties.setFilterHeight(true);
                break;
            case ANIMATION_TYPE_QUICK_FLING_HIDE:
                properties.setFilterWidth(true);
                properties.setFilterHeight(true);
                properties.setFilterContentScrollX(false);
                break;
            default:
                // Nothing to do;
                break;
        }
    }

    private CapsuleState applyStaticLayout(CapsuleState state, CapsuleInfo info, int width) {
        // Half the capsule height, used so that hide states leave a rounded end showing. For
        // example, with height 80 and no curved-side offset, left hide sits at x -40 and right
        // hide at width - 40.
        int radius = info.height >> 1;
        switch (info.state) {
            case CAPSULE_RIGHT_DISAPPEAR:
                // Placed exactly at the right screen edge, so the capsule starts fully off screen.
                state.setCurrentX(width);
                break;
            case CAPSULE_LEFT_WHOLE:
                state.setCurrentX(0);
                break;
            case CAPSULE_LEFT_HIDE:
                // Pushes the capsule left by half its height; a positive curvedSideOffset brings
                // it back in by that many pixels.
                state.setCurrentX(radius - info.height + curvedSideOffset);
                state.setWidth(info.height - info.hideOffset);
                break;
            case CAPSULE_RIGHT_HIDE:
                state.setCurrentX(width - radius - curvedSideOffset);
                state.setWidth(info.height);
                break;
            case CAPSULE_LEFT_HALF_HIDE:
                // Left half hide doubles the width and places it one height off screen. For
                // example, height 80 gives width 160 at x -80, so 80 pixels show; the content is
                // scrolled back by height plus hideOffset and the text is hidden.
                int newHeight = info.height + info.height;
                state.setCurrentX(info.height - newHeight);
                state.setWidth(newHeight);
                state.setContentScrollX(-info.height - info.hideOffset);
                state.setTextAlpha(0);
                break;
            case CAPSULE_RIGHT_HALF_HIDE:
                // Same doubled width, with one height left inside the right edge.
                state.setWidth(info.height + info.height);
                state.setCurrentX(width - info.height);
                break;
            case CAPSULE_RIGHT_WHOLE:
                // Aligns the capsule's right edge with the screen's right edge, using the width
                // from CapsuleInfo.
                state.setCurrentX(width - info.width);
                break;
            // The ball and left disappear states keep the values set by createState.
            default:
                // Nothing to do;
                break;
        }
        return state;
    }

    /**
     * Places the capsule for modes 1 and 3. Hide and half-hide states collapse to height minus
     * hideOffset and sit flush with an edge; right-side positions subtract navigationOffset. Each
     * case ends with applyNotchOffset, whose side flag must match the edge the state uses.
     */
    private CapsuleState applyAnimatedLayout(CapsuleState state, CapsuleInfo info, int width, int mode) {
        switch (info.state) {
            case CAPSULE_RIGHT_DISAPPEAR:
                state.setCurrentX(width);
                state = applyNotchOffset(state, false, mode);
                break;
            case CAPSULE_LEFT_WHOLE:
                state.setCurrentX(0);
                state = applyNotchOffset(state, true, mode);
                break;
            case CAPSULE_RIGHT_HIDE:
            // In this layout right half hide is treated exactly like right hide.
            case CAPSULE_RIGHT_HALF_HIDE:
                state.setWidth(info.height - info.hideOffset);
                // Uses the width just set, so the right edge sits navigationOffset pixels inside
                // the screen.
                state.setCurrentX(width - state.getWidth() - navigationOffset);
                state = applyNotchOffset(state, false, mode);
                break;
            case CAPSULE_LEFT_HIDE:
                state.setWidth(info.height - info.hideOffset);
                state.setCurrentX(0);
                state = applyNotchOffset(state, true, mode);
                break;
            case CAPSULE_LEFT_HALF_HIDE:
                state.setWidth(info.height - info.hideOffset);
                state.setCurrentX(0);
                // Clears any scroll left by a static left half-hide layout on this shared state.
                state.setContentScrollX(0);
                state = applyNotchOffset(state, true, mode);
                break;
            case CAPSULE_RIGHT_WHOLE:
                // Uses the cached width from createState rather than the CapsuleInfo width.
                state.setCurrentX(width - state.getWidth() - navigationOffset);
                state = applyNotchOffset(state, false, mode);
                break;
            default:
                // Nothing to do;
                break;
        }
        return state;
    }

    /**
     * Sets the starting size, alpha and, where fixed, x for a state. States placed relative to the
     * screen width get their x later from a layout method.
     */
    private CapsuleState createState(CapsuleInfo info) {
        CapsuleState capsuleState = new CapsuleState();
        switch (info.state) {
            case CAPSULE_LEFT_WHOLE:
                capsuleState.setCurrentX(0);
                capsuleState.setWidth(info.width);
                capsuleState.setHeight(info.height);
                break;
            case CAPSULE_RIGHT_WHOLE:
            // No x here; both layouts set it from the screen width.
            case CAPSULE_RIGHT_DISAPPEAR:
                capsuleState.setWidth(info.width);
                capsuleState.setHeight(info.height);
                break;
            case CAPSULE_LEFT_HALF_HIDE:
            // Width is left for the layouts, which size half hide differently in static and
            // animated modes.
            case CAPSULE_RIGHT_HALF_HIDE:
                capsuleState.setHeight(info.height);
                capsuleState.setTextAlpha(0);
                break;
            case CAPSULE_LEFT_HIDE:
            case CAPSULE_RIGHT_HIDE:
                // Hide states are drawn partly transparent and show no text.
                capsuleState.setAlpha(HIDE_ALPHA);
                capsuleState.setHeight(info.height);
                capsuleState.setWidth(info.height - info.hideOffset);
                capsuleState.setTextAlpha(0);
                break;
            case CAPSULE_LEFT_DISAPPEAR:
                // Starts one full capsule width past the left edge, so it is fully off screen.
                capsuleState.setCurrentX(-info.width);
                capsuleState.setWidth(info.width);
                capsuleState.setHeight(info.height);
                break;
            case CAPSULE_BALL:
                // Truncated to int. For example, height 80 gives 100, and the 80 by (80 -
                // hideOffset) content is scaled by 1.2 inside it.
                int ballSize = (int) (info.height * BALL_SIZE_SCALE);
                capsuleState.setWidth(ballSize);
                capsuleState.setHeight(ballSize);
                capsuleState.setContentHeight(info.height);
                capsuleState.setContentWidth(info.height - info.hideOffset);
                capsuleState.setContentScale(BALL_CONTENT_SCALE);
                capsuleState.setTextAlpha(0);
                break;
            default:
                // Nothing to do;
                break;
        }
        return capsuleState;
    }

    /**
     * Apply notch offset to the capsule.
     *
     * @param state capsule state.
     * @param isLeftSide whether the capsule is on the left side.
     * @param mode the mode of the capsule.
     * @return capsule state.
     */
    private CapsuleState applyNotchOffset(CapsuleState state, boolean isLeftSide, int mode) {
        // The notch size is read once; a device without a notch stores 0, which is not
        // INVALID_OFFSET, so it is not read again.
        if (notchOffset == INVALID_OFFSET) {
            int[] size = readNotchSize();
            notchOffset = size[1];
        }
        float mappedX = state.getCurrentX();
        // Mode 1 moves left-side capsules right by the notch offset, and mode 3 moves right-side
        // capsules left; any other side and mode pair keeps x as it is.
        if (isLeftSide && mode == 1) {
            mappedX += notchOffset;
        } else if (!isLeftSide && mode == 3) {
            mappedX -= notchOffset;
        }
        state.setCurrentX(mappedX);
        return state;
    }

    /**
     * Returns a two-value notch size. It stays {0, 0} when the class cannot be loaded, when the
     * device reports no notch, or when the size call does not return an int array.
     */
    private int[] readNotchSize() {
        int[] notchSize = new int[]{0, 0};
        try {
            Class<?> notchSizeUtilClass = Class.forName(NOTCH_UTIL_CLASS_NAME);
            Object hasNotch = HwReflectUtil.callMethod(null, HAS_NOTCH_METHOD,
                    null, null, notchSizeUtilClass);
            // A non-Boolean result does not stop the lookup; only an explicit false returns early.
            if (hasNotch instanceof Boolean && !((boolean) hasNotch)) {
                return notchSize;
            }
            Object ret = HwReflectUtil.callMethod(null, GET_NOTCH_SIZE_METHOD,
                    null, null, notchSizeUtilClass);
            if (ret instanceof int[]) {
                notchSize[0] = ((int[]) ret)[0];
                notchSize[1] = ((int[]) ret)[1];
            }
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "getNotchSize ClassNotFoundException");
        }
        return notchSize;
    }

    /**
     * Get animator from a ball to whole or hide state by type.
     *
     * @param type whole type
     * @param isRtl rtl screen
     * @return animator name
     */
    public String getCapsuleBallAnimatorByFlag(int type, boolean isRtl) {
        // RTL uses the quick fling animations, and LTR the ball transitions; an unknown flag falls
        // back to the whole animation.
        String animatorName = isRtl ? ANIMATION_TYPE_QUICK_FLING_WHOLE : ANIMATION_TYPE_BALL_TO_WHOLE;
        switch (type) {
            case FLAG_WHOLE:
                return animatorName;
            case FLAG_HALF_HIDE:
                return isRtl ? ANIMATION_TYPE_QUICK_FLING_HIDE
                        : ANIMATION_TYPE_BALL_TO_HALF_HIDDEN;
            case FLAG_HIDE:
                return isRtl ? ANIMATION_TYPE_QUICK_FLING_HIDE : ANIMATION_TYPE_BALL_TO_HIDE;
            default:
                return animatorName;
        }
    }

    /**
     * Get animator from a whole or hide state to whole or half hide state by type.
     *
     * @param oldState old state.
     * @param newState new state.
     * @param isRtl rtl screen.
     * @return animator name.
     */
    public String getCapsuleChangeToOtherAnimatorByFlag(int oldState, int newState,
                                                        boolean isRtl) {
        String animatorName;
        // From whole, the whole-to-hide animation for the current side is chosen whatever the new
        // state is.
        if (oldState == FLAG_WHOLE) {
            animatorName = isRtl ? ANIMATION_TYPE_RIGHT_WHOLE_TO_HIDE
                    : ANIMATION_TYPE_LEFT_WHOLE_TO_HIDE;
        } else if (oldState == FLAG_HALF_HIDE) {
            // Going from half hide to anything but whole uses the one side-independent
            // half-to-hide animation.
            if (newState != FLAG_WHOLE) {
                return ANIMATION_TYPE_HALF_HIDDEN_TO_HIDE;
            }
            animatorName = isRtl ? ANIMATION_TYPE_RIGHT_HIDE_TO_WHOLE
                    : ANIMATION_TYPE_LEFT_HIDE_TO_WHOLE;
        } else {
            // Any other old state is treated as hide: it expands to half hidden, or returns to
            // whole with the side-specific animation.
            if (newState != FLAG_WHOLE) {
                return ANIMATION_TYPE_HIDE_TO_HALF_HIDDEN;
            }
            animatorName = isRtl ? ANIMATION_TYPE_RIGHT_HIDE_TO_WHOLE
                    : ANIMATION_TYPE_LEFT_HIDE_TO_WHOLE;
        }
        return animatorName;
    }

    /**
     * Gets the animator for switching ball from the whole or hide state.
     *
     * @param type whole type
     * @return animator name
     */
    public String getCapsuleToBallAnimatorByFlag(int type) {
        // Every flag other than FLAG_WHOLE, including half hide, maps to the hide-to-ball
        // animation.
        return type == FLAG_WHOLE ? ANIMATION_TYPE_WHOLE_TO_BALL : ANIMATION_TYPE_HIDE_TO_BALL;
    }

    /**
     * Container that holds the capsule information.
     */
    public static class CapsuleInfo {
        /**
         * The state of capsule
         */
        public CapsuleAnimatorState state;

        /**
         * The width of capsule
         */
        public int width;

        /**
         * The height of capsule
         */
        public int height;

        /**
         * The offset of capsule hide
         */
        public int hideOffset;

        /**
         * construct
         *
         * @param state the state of capsule
         * @param width the width of capsule
         * @param height the height of capsule
         * @param hideOffset the offset of capsule hide
         */
        public CapsuleInfo(CapsuleAnimatorState state, int width, int height, int hideOffset) {
            // Values are stored as given; createState and the layouts read height and hideOffset
            // for hide widths, so hideOffset is expected not to exceed height.
            this.state = state;
            this.width = width;
            this.height = height;
            this.hideOffset = hideOffset;
        }
    }
}
