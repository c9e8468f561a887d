/*
 * Maps animation progress to the position of a simulated spring. The constructor derives the
 * natural frequency and the damping ratio from stiffness, damping and mass, then samples the
 * spring once to find its settling time. getInterpolation scales input 0..1 onto that time and
 * shifts the displacement so the output runs from 0 to 1.
 */
package animation.physics.spring.interpolator;

import android.view.animation.Interpolator;

/**
 * Interpolator that follows a damped spring pulled from 0 to 1: an animation using it moves like
 * the spring, overshooting when the spring is under-damped. The animation's input 0..1 covers the
 * time the spring needs to come to rest (within the precision of its end).
 */
public class SpringInterpolator implements Interpolator {
    private static final float DEFAULT_MASS = 1f;

    private static final float DEFAULT_VELOCITY = 0f;

    private static final float DEFAULT_PRECISION = 0.001f;

    private static final float MAX_DURATION_S = 10f;

    private static final float STEP_S = 0.001f;

    private final double omega0;

    private final double zeta;

    private final double velocity;

    private final double durationSeconds;

    /**
     * @param stiffness spring constant
     * @param damping damping coefficient
     */
    public SpringInterpolator(float stiffness, float damping) {
        this(stiffness, damping, DEFAULT_MASS, DEFAULT_VELOCITY, DEFAULT_PRECISION);
    }

    /**
     * @param stiffness spring constant
     * @param damping damping coefficient
     * @param mass mass on the spring
     * @param initialVelocity start velocity, in distances (0 to 1) per second
     * @param precision distance from the end under which the spring counts as at rest
     */
    public SpringInterpolator(float stiffness, float damping, float mass, float initialVelocity, float precision) {
        // A mass of zero or less falls back to 1, and stiffness is held at 0.001 or more, so the
        // square roots and divisions below stay finite.
        double m = mass > 0 ? mass : DEFAULT_MASS;
        double k = Math.max(stiffness, 1e-3f);
        this.omega0 = Math.sqrt(k / m);
        // Damping ratio: below 1 the spring oscillates, exactly 1 is critical, above 1 it creeps.
        // Example: stiffness 100, damping 10 and mass 1 give omega0 10 and zeta 10 / (2 * 10) =
        // 0.5.
        this.zeta = damping / (2 * Math.sqrt(k * m));
        this.velocity = initialVelocity;
        this.durationSeconds = settleTime(precision > 0 ? precision : DEFAULT_PRECISION);
    }

    /**
     * Distance of the spring from its end at time t (seconds); starts at -1.
     */
    private double displacement(double t) {
        // The spring starts one full distance short of its end, so displacement is -1 at t = 0 and
        // the interpolation starts at 0.
        double a = -1.0;
        if (zeta < 1) {
            double omegaD = omega0 * Math.sqrt(1 - zeta * zeta);
            double b = (velocity + zeta * omega0 * a) / omegaD;
            return Math.exp(-zeta * omega0 * t) * (a * Math.cos(omegaD * t) + b * Math.sin(omegaD * t));
        }
        if (zeta == 1) {
            double b = velocity + omega0 * a;
            return (a + b * t) * Math.exp(-omega0 * t);
        }
        double root = Math.sqrt(zeta * zeta - 1);
        double r1 = -omega0 * (zeta - root);
        double r2 = -omega0 * (zeta + root);
        double c2 = (velocity - r1 * a) / (r2 - r1);
        double c1 = a - c2;
        return c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
    }

    /**
     * The last time the spring is farther than the precision from its end.
     */
    private double settleTime(double precision) {
        // Samples every millisecond up to 10 s and keeps the last sample still outside the
        // precision, so an overshoot past the end also counts. At least one step is returned, and
        // slower springs are cut off at 10 s.
        double last = STEP_S;
        for (double t = 0; t <= MAX_DURATION_S; t += STEP_S) {
            if (Math.abs(displacement(t)) > precision) {
                last = t;
            }
        }
        return Math.max(last, STEP_S);
    }

    /**
     * Time in seconds the spring takes to come to rest.
     */
    public float getDuration() {
        return (float) durationSeconds;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        return (float) (1.0 + displacement(input * durationSeconds));
    }
}
