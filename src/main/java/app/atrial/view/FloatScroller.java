/*
 * Animates a float value without a timer: startScroll records the start value, target,
 * interpolator, two carried ints and a duration, and each update() call moves currentValue toward
 * the target. update returns true while the animation is running, including the final call that
 * snaps to the target and sets finished, then false afterwards. Callers keep redrawing while it
 * returns true.
 */
package app.atrial.view;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FloatScroller {
    public float currentValue;
    public long startTime;
    public int duration;
    public Interpolator interpolator;
    public float targetValue;
    /**
     * Starts true, so update does nothing until startScroll has been called.
     */
    public boolean finished = true;

    /**
     * Only stored and returned through getters; the animation never reads them.
     */
    public int startInt;
    public int endInt;

    private boolean isFinished(){
        return finished;
    }

    public boolean update(){
        if (isFinished()){
            return false;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        long passedTime = currentTime-startTime;
        if (passedTime < duration){
            float precent = (float) passedTime/(float)duration;
            float currentPrecent = interpolator.getInterpolation(precent);
            // Each step moves by the interpolated fraction of the remaining distance, not of the
            // original span, so the value also depends on how often update is called.
            currentValue+=currentPrecent*(targetValue- currentValue);
        }else {
            currentValue = targetValue;
            finished = true;
        }
        return true;
    }

    public float getCurrentValue() {
        return currentValue;
    }


    public int getStartInt() {
        return startInt;
    }

    public int getEndInt() {
        return endInt;
    }

    public void startScroll(float oldValue, float newValue, int startInt, int endInt, Interpolator interpolator) {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.currentValue = oldValue;
        this.targetValue = newValue;
        this.startInt = startInt;
        this.endInt = endInt;
        float speedFactor;
        if (newValue>oldValue){
            speedFactor = newValue/oldValue;
        }else {
            speedFactor = oldValue/newValue;
        }
        // duration grows with the ratio of the two values, capped at 4x
        if (speedFactor>4f){
            speedFactor = 4f;
        }
        // Example: 10 to 20 gives a ratio of 2, so the duration is 220 + sqrt(7200), about 304 ms.
        // At the cap of 4 it is 220 + 120 = 340 ms. A zero start value makes the ratio infinite,
        // which the cap turns into 4.
        this.duration = (int) (220 + Math.sqrt(speedFactor * 900*4));
        this.finished = false;
    }
}
