/*
 * Subclasses send the request in execute and end through notifyResults or onError, which forward
 * to the optional FlashingEndListener. The timer runs on a main-looper Handler, so the timeout
 * fires on the main thread 30 s after start, whichever thread called start.
 */
package base.core.client.service.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import java.util.concurrent.atomic.AtomicBoolean;

import base.core.client.api.handler.FlashingEndListener;
import base.core.client.api.handler.LoginResult;

/**
 * A request to the account app's service with a time limit. start() arms the timer and runs
 * execute(); a reply stops the timer (stopTimer / stopTimeout); when the time runs out first,
 * the cancelled flag is set and onTimeout reports it, and a later reply is dropped.
 */
public abstract class BaseTask {
    /**
     * Time the account app has to answer.
     */
    public static final long TIMEOUT_MS = 30000L;

    public final Context context;

    /**
     * Same as context.
     */
    public final Context taskContext;

    public final FlashingEndListener listener;

    /**
     * Atomic because the timer sets it on the main thread while reply code may read it on another.
     */
    public final AtomicBoolean cancelledFlag = new AtomicBoolean(false);

    /**
     * Same flag as cancelledFlag.
     */
    public final AtomicBoolean timedOut = cancelledFlag;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Set before reporting so a reply racing the timeout already sees it.
            cancelledFlag.set(true);
            onTimeout(null);
        }
    };

    public BaseTask(Context context) {
        this(context, null);
    }

    public BaseTask(Context context, FlashingEndListener listener) {
        this.context = context;
        this.taskContext = context;
        this.listener = listener;
    }

    /**
     * Arms the time limit, then sends the request.
     */
    public void start() {
        // Armed before execute, so a reply that arrives during execute can still remove it through
        // stopTimer.
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
        execute();
    }

    /**
     * Sends the request to the account app's service.
     */
    public abstract void execute();

    public void stopTimer() {
        // Does nothing once the timeout has run, and leaves cancelledFlag as it is.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Same as stopTimer.
     */
    public void stopTimeout() {
        stopTimer();
    }

    /**
     * The time ran out (error may be null); reported as an error.
     */
    public void onTimeout(ErrorStatus error) {
        // From the timer this forwards null, so listener.onError may receive null.
        onError(error);
    }

    public void onError(ErrorStatus error) {
        // Without a listener (the one-argument constructor), both outcomes are dropped.
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Hands the signed-in accounts, and the index of the one used, to the listener.
     */
    public void notifyResults(LoginResult[] loginResults, int index) {
        if (listener != null) {
            listener.onLogin(loginResults, index);
        }
    }
}
