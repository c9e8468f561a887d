/*
 * Draws a ring progress indicator: a background circle plus a gradient arc whose sweep is
 * curAngle. A java.util.Timer task fires every 200 ms on a background thread, updates curAngle and
 * duringTime, and calls postInvalidate. There are three start modes. Detect advances steadily, run
 * swings the arc toward a ceiling set by maxSignal, and fixed pins the ring full. Remaining-time
 * callbacks are posted to the UI thread and dropped once running is false. Restore data seeds
 * curAngle, duringTime and maxSignal before scheduling, and cancelTimer zeroes them.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.home.CircleRestoreData;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgressView extends View {
    public static final int DEFAULT_STROKE_DP = 20;
    /**
     * Reachable only through setResult(true), since setSignal caps at 5; at this level detect mode
     * may pass 350 degrees and run mode accelerates to a full ring.
     */
    public static final int MAX_SIGNAL_LEVEL = 6;
    public static final int SIGNAL_LEVEL_LIMIT = 5;
    public static final int ONE_MINUTE_SECONDS = 60;
    public static final float TWO_F = 2.0f;
    public static final int TICK_MS = 200;
    public static final int PHASE_DURATION_MS = 3000;

    /**
     * Tick length in milliseconds as a float, used in the degrees-per-tick formulas.
     */
    public static final float TICK_STEP = 200;
    public static final float DETECT_DURATION_MS = 21000;

    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_SLOW = 2;

    public static final int INITIAL_SIGNAL = 2;
    public static final int SLOW_DURATION_MS = 4000;
    public static final int PERIOD_MS = 400;
    public static final int MS_PER_SECOND = 1000;
    public static final int STEP_DEGREES = 10;
    /**
     * Four-colour gradient used by run and fixed modes, with stops at 0, 0.33, 0.5 and 1 across
     * the view width.
     */
    public static final int[] GRADIENT_COLORS = {Color.parseColor("#256FFF"), Color.parseColor("#8EB4FF"),
            Color.parseColor("#FFD08B"), Color.parseColor("#FF9E0F")};
    public static final int[] GRADIENT_COLORS_ALT = {Color.parseColor("#256FFF"), Color.parseColor("#8EB3FC")};
    public static final float GRADIENT_STOP_MID = 0.33f;
    public static final float GRADIENT_STOP_HALF = 0.5f;
    public static final float GRADIENT_STOP_END = 1.0f;
    public static final float NEAR_FULL_ANGLE = 350f;
    public static final float HALF_CIRCLE = 180f;
    public static final float QUARTER_CIRCLE = 90f;
    public static final float FULL_CIRCLE = 360f;
    public static final int SLOW_SWEEP_DEGREES = 300;
    public static final float START_ANGLE_OFFSET = -90f;
    public static final float ZERO_ANGLE = 0f;
    public static final String TAG = "CircleProgressView";

    public Paint progressPaint;
    public Paint bgPaint;
    public RectF arcRect;
    public int strokeWidth;
    public float strokeHalf;

    public float curAngle;
    public float duration = DETECT_DURATION_MS;
    public boolean running = false;
    public OnLeftTimeChangeListener listener;
    /**
     * One Timer for the view's whole life; once stop cancels it, a java.util.Timer throws
     * IllegalStateException on schedule, so no start method can run afterwards.
     */
    public final Timer timer = new Timer();
    /**
     * Null means no task is set up; start methods only build a new task when this is null.
     */
    public TimerTask timerTask;
    public boolean useAltGradient = false;
    public boolean increasing = true;
    public float angleStep;
    public HwTextView textView;
    public float arcOffsetAngle;
    /**
     * Elapsed milliseconds since the current start, advanced by 200 per tick.
     */
    public int duringTime;
    public int diameter;
    /**
     * Ceiling level for run mode, giving a turning point of maxSignal * 60 degrees.
     */
    public int maxSignal = INITIAL_SIGNAL;
    public int signalState = INITIAL_SIGNAL;
    public int checkType;

    public interface OnLeftTimeChangeListener {
        void onLeftTimeChanged(int time, int type);
    }

    /**
     * Horizontal gradient across the measured width at mid-height; in alt mode the second colour
     * is reached at curAngle/360 of the width, e.g. 180 degrees puts it at the centre, and it is
     * clamped beyond that.
     */
    private void updateGradient() {
        float[] pos = new float[]{0f, GRADIENT_STOP_MID, GRADIENT_STOP_HALF, GRADIENT_STOP_END};
        float[] posAlt = new float[]{0f, curAngle * 1f / FULL_CIRCLE};
        Shader shader = useAltGradient
                ? new LinearGradient(0, getMeasuredHeight() >> 1, getMeasuredWidth(),
                getMeasuredHeight() >> 1, GRADIENT_COLORS_ALT, posAlt, Shader.TileMode.CLAMP)
                : new LinearGradient(0, getMeasuredHeight() >> 1, getMeasuredWidth(),
                getMeasuredHeight() >> 1, GRADIENT_COLORS, pos, Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);
    }

    /**
     * Picks the label by whether the arc has passed half a circle; called on the main thread
     * because it changes a view.
     */
    private void updateText() {
        if (!running) {
            return;
        }
        if (curAngle > HALF_CIRCLE) {
            textView.setText(R.string.detect_high);
        } else {
            textView.setText(R.string.detect_low);
        }
    }

    /**
     * Unlike cancelTimer this also ends the shared Timer, so the view cannot be restarted.
     */
    public void stop() {
        cancelTimer();
        timer.cancel();
    }

    /**
     * Only clears what is drawn; a running task keeps writing curAngle on its next tick.
     */
    public void reset() {
        useAltGradient = false;
        curAngle = ZERO_ANGLE;
        invalidate();
    }

    /**
     * Maps a saved check type to its start mode: 2 resumes run mode, 4 detect mode with 47000 ms
     * total, 8 fixed mode with 3000 as total; the saved angle, time and level are applied in
     * startTimer.
     */
    public void restore(CircleRestoreData circleRestoreData) {
        int type = circleRestoreData.getCheckType();
        switch (type) {
            case 2:
                startRun(2, circleRestoreData);
                break;
            case 4:
                startDetectWithData(47000, 4, circleRestoreData);
                break;
            case 8:
                startFixedWithData(3000, 8, circleRestoreData);
                break;
            default:
                Log.i(TAG, "restore data no type");
                break;
        }
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    /**
     * Reads the first attribute of the styleable; strokeHalf uses integer division, so a 21 px
     * stroke gives 10, and arcRect's right and bottom are filled in by onSizeChanged.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        strokeWidth = array.getDimensionPixelSize(0, DEFAULT_STROKE_DP);
        array.recycle();
        strokeHalf = strokeWidth / 2;

        bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(R.color.bt_hint));
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.black));
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        arcRect = new RectF(strokeHalf, strokeHalf, 0f, 0f);
    }

    public void startDetect(final int totalDurationMillis, final int checkType) {
        startDetectWithData(totalDurationMillis, checkType, null);
    }

    /**
     * Each tick adds (360 - arcOffsetAngle) * 200 / 45000 degrees, e.g. 350 * 200 / 45000 ≈ 1.56
     * for a 10 degree offset; the sweep rate is fixed by 45000 while totalDurationMillis drives
     * only the countdown.
     */
    public void startDetectWithData(final int totalDurationMillis, final int checkType, CircleRestoreData circleRestoreData) {
        useAltGradient = true;
        duration = totalDurationMillis;
        this.checkType = checkType;
        angleStep = (FULL_CIRCLE - arcOffsetAngle) * TICK_STEP / 45000.0f;
        cancelTimer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    curAngle += angleStep;
                    // Below level 6 the arc stops at 350 degrees, leaving a gap until
                    // setResult(true).
                    if (curAngle >= NEAR_FULL_ANGLE && maxSignal != MAX_SIGNAL_LEVEL) {
                        curAngle = NEAR_FULL_ANGLE;
                    }
                    onTimerTick(totalDurationMillis, checkType);
                }
            };
        }
        startTimer(circleRestoreData);
    }

    /**
     * duringTime is tested before it grows, so the first tick (0 ms) reports and then every fifth
     * tick: 1000, 2000 ms and so on.
     */
    private void onTimerTick(int totalDurationMillis, int checkType) {
        postInvalidate();

        if (duringTime % MS_PER_SECOND == 0) {
            notifyRemainingTime(totalDurationMillis, duringTime, checkType);
        }
        duringTime += TICK_MS;
    }

    /**
     * With no listener the end check is skipped as well, so the timer keeps ticking.
     */
    private void notifyRemainingTime(int totalDurationMillis, int currentDuration, int checkType) {
        if (listener == null) {
            return;
        }
        this.checkType = checkType;
        // Stops once elapsed time exceeds the total, e.g. total 3000 cancels at 4000; otherwise it
        // reports whole seconds left, e.g. 47000 - 3000 gives 44.
        if (totalDurationMillis < currentDuration) {
            cancelTimer();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // Drops callbacks queued before cancelTimer cleared running.
                    if (!running) {
                        return;
                    }
                    listener.onLeftTimeChanged((totalDurationMillis - currentDuration) / MS_PER_SECOND, checkType);
                }
            });
        }
    }

    public void startPhase(int checkType) {
        startRun(checkType, null);
    }

    public void startRun(int checkType, CircleRestoreData circleRestoreData) {
        useAltGradient = false;
        this.checkType = checkType;
        // Base step, e.g. (300 - 10) * 200 / 4000 = 14.5 degrees per tick.
        angleStep = (SLOW_SWEEP_DEGREES - arcOffsetAngle) * TICK_STEP / SLOW_DURATION_MS;
        cancelTimer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // With maxSignal 3 the turn point is 180: the arc climbs below 120, falls
                    // above 180 and keeps direction in between, and below 90 it always climbs.
                    int randomJ = maxSignal * ONE_MINUTE_SECONDS;
                    if (((maxSignal > 0) && curAngle < randomJ - ONE_MINUTE_SECONDS) || curAngle <= 0) {
                        increasing = true;
                    }
                    if (curAngle > randomJ) {
                        increasing = false;
                    }

                    if (curAngle <= QUARTER_CIRCLE) {
                        increasing = true;
                    }
                    duringTime += TICK_MS;
                    // At level 6 the step grows by 8 on each rising tick, so the arc speeds up to
                    // a full ring; otherwise the base step is restored.
                    if (increasing && maxSignal == MAX_SIGNAL_LEVEL) {
                        angleStep += 8.0f;
                    } else {
                        angleStep = (SLOW_SWEEP_DEGREES - arcOffsetAngle) * TICK_STEP / SLOW_DURATION_MS;
                    }
                    if (increasing) {
                        curAngle += angleStep;
                    } else {
                        curAngle -= angleStep;
                    }
                    if (curAngle < ZERO_ANGLE) {
                        curAngle = ZERO_ANGLE;
                    }

                    // At level 6 a full ring is clamped to 360 and 200 is sent as the time value;
                    // otherwise elapsed seconds are sent every 3000 ms, e.g. 6000 ms sends 6.
                    if (curAngle > FULL_CIRCLE && maxSignal == MAX_SIGNAL_LEVEL) {
                        curAngle = FULL_CIRCLE;
                        dispatchLeftTime(200, checkType);
                    } else if (duringTime % PHASE_DURATION_MS == 0) {
                        dispatchLeftTime(duringTime / MS_PER_SECOND, checkType);
                    } else if (duringTime == DETECT_DURATION_MS) {
                        dispatchLeftTime(21, checkType);
                    } else {
                        Log.i(TAG, " mDuringTime");
                    }
                    if (textView != null) {
                        // updateText touches a view, so it is moved to the main thread.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> updateText());
                    }
                    postInvalidate();
                }
            };
        }
        startTimer(circleRestoreData);
    }

    /**
     * Posts the listener call to the UI thread, dropped if the run has stopped by then.
     */
    private void dispatchLeftTime(int second, int boxType) {
        post(() -> {
            if (!running) {
                return;
            }
            listener.onLeftTimeChanged(second, boxType);
        });
    }

    public void startFixed(final int leftDurationSeconds, final int checkType) {
        startFixedWithData(leftDurationSeconds, checkType, null);
    }

    /**
     * The arc is held at 360 each tick, and leftDurationSeconds is compared with elapsed
     * milliseconds in notifyRemainingTime; when that cancels the timer, curAngle drops to 0.
     */
    public void startFixedWithData(final int leftDurationSeconds, final int checkType, CircleRestoreData circleRestoreData) {
        useAltGradient = false;
        cancelTimer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    curAngle = FULL_CIRCLE;
                    onTimerTick(leftDurationSeconds, checkType);
                }
            };
        }
        startTimer(circleRestoreData);
    }

    /**
     * restoreState must follow cancelTimer, because cancelTimer zeroes curAngle, duringTime and
     * maxSignal and would wipe the restored values; the first tick fires at once and then every
     * 200 ms.
     */
    private void startTimer(CircleRestoreData circleRestoreData) {
        cancelTimer();
        restoreState(circleRestoreData);
        if (timerTask != null) {
            timer.schedule(timerTask, 0, TICK_MS);
            running = true;
        } else {
            Log.i(TAG, "but timer is null");
        }
    }

    private void restoreState(CircleRestoreData circleRestoreData) {
        if (circleRestoreData == null) {
            return;
        }
        curAngle = circleRestoreData.getCurAngel();
        duringTime = circleRestoreData.getDuringTime();
        maxSignal = circleRestoreData.getMaxSignal();
    }

    public float getCurAngel() {
        return curAngle;
    }

    public int getCurCheckType() {
        return checkType;
    }

    public int getMaxSignal() {
        return maxSignal;
    }

    public int getmDuringTime() {
        return duringTime;
    }

    /**
     * The background circle uses half the smaller side minus half the stroke as its radius; the
     * arc starts at the top, shifted by arcOffsetAngle, and sweeps curAngle degrees clockwise.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, (diameter >> 1) - strokeHalf, bgPaint);
        updateGradient();
        canvas.drawArc(arcRect, START_ANGLE_OFFSET + arcOffsetAngle, curAngle, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcRect.right = getWidth() - strokeHalf;
        arcRect.bottom = getHeight() - strokeHalf;
        // Example: 300 px square with a 20 px stroke gives radius 260, then 260 >> 1 = 130, minus
        // 10 = 120, and asin(10 / 120) ≈ 4.8 degrees.
        diameter = Math.min(getWidth(), getHeight());
        int radius = diameter - strokeWidth * 2;
        // angle taken up by the rounded stroke cap at the start of the arc
        arcOffsetAngle = (float) Math.toDegrees(Math.asin(strokeWidth / (1.0f * TWO_F) / ((radius >> 1) - strokeWidth / (1f * TWO_F))));
    }

    public void setOnLeftTimeChangeListener(OnLeftTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A zero signal raises the ceiling one level up to 5, and any other value lowers it to no less
     * than 0, e.g. from 2, three zeros reach 5; storing the text view turns on label updates in
     * run mode.
     */
    public void setSignal(int signal, HwTextView hwTextView) {
        signalState = signal;
        if (signal == 0) {
            maxSignal++;
            if (maxSignal >= SIGNAL_LEVEL_LIMIT) {
                maxSignal = SIGNAL_LEVEL_LIMIT;
            }
        } else {
            maxSignal--;
            if (maxSignal < 0) {
                maxSignal = 0;
            }
        }
        textView = hwTextView;
    }

    /**
     * Lifts the level to 6, which unlocks the full-circle paths; false leaves it unchanged.
     */
    public void setResult(boolean isSupport) {
        if (isSupport) {
            maxSignal = MAX_SIGNAL_LEVEL;
        }
    }

    /**
     * Acts only while running; it resets maxSignal to 0, not to INITIAL_SIGNAL, while signalState
     * goes back to 2.
     */
    public void cancelTimer() {
        if (timerTask != null && running) {
            timerTask.cancel();
            timerTask = null;
            running = false;
            curAngle = 0;
            duringTime = 0;
            maxSignal = 0;
            signalState = INITIAL_SIGNAL;
        }
    }

    /**
     * True from scheduling until cancelTimer runs.
     */
    public boolean isActive() {
        return running;
    }
}
