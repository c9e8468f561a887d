// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: a cubic
// bezier easing curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2).
package com.hihonor.uikit.hwcommon.anim;

import android.view.animation.Interpolator;

public class HwCubicBezierInterpolator implements Interpolator {
    private static final int NEWTON_ITERATIONS = 8;

    private static final float EPSILON = 1.0E-6F;

    private final float x1;

    private final float y1;

    private final float x2;

    private final float y2;

    public HwCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1.0F - t;
        return 3.0F * u * u * t * p1 + 3.0F * u * t * t * p2 + t * t * t;
    }

    private static float bezierDerivative(float t, float p1, float p2) {
        float u = 1.0F - t;
        return 3.0F * u * u * p1 + 6.0F * u * t * (p2 - p1) + 3.0F * t * t * (1.0F - p2);
    }

    /**
     * The curve parameter t whose x equals the input: Newton steps, then bisection if they stall.
     */
    private float solveT(float x) {
        float t = x;
        for (int i = 0; i < NEWTON_ITERATIONS; i++) {
            float error = bezier(t, x1, x2) - x;
            if (Math.abs(error) < EPSILON) {
                return t;
            }
            float slope = bezierDerivative(t, x1, x2);
            if (Math.abs(slope) < EPSILON) {
                break;
            }
            t -= error / slope;
        }
        float low = 0.0F;
        float high = 1.0F;
        t = x;
        while (high - low > EPSILON) {
            float value = bezier(t, x1, x2);
            if (Math.abs(value - x) < EPSILON) {
                break;
            }
            if (value < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2.0F;
        }
        return t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0.0F) {
            return 0.0F;
        }
        if (input >= 1.0F) {
            return 1.0F;
        }
        return bezier(solveT(input), y1, y2);
    }
}
