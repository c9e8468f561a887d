/*
 * Implements the manager on top of an InfoDispatcher and an EvroViaReceiver, guarded by one
 * started flag. init sets the flag and initialises the context and dispatcher once.
 * startDiagnosis, queries, the score and trace registration all check the flag, and stopDiagnosis
 * clears it, so a later init runs the setup again. Trace ids live in a concurrent map; adding to
 * an empty map calls NetDiagBroadcastReceiver.b with the receiver, and emptying it clears the
 * receiver handler's messages and calls NetDiagBroadcastReceiver.c. Queries run on a cached thread
 * pool and report through EvroViaCallback.
 */
package evrovia.core;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.cloudservice.framework.netdiag.message.NetDiagBroadcastReceiver;
import com.hihonor.framework.common.ExecutorsUtils;
import com.hihonor.framework.common.Logger;

import app.cloud.sdk.network.evrovia.dispatch.InfoDispatcher;
import app.cloud.sdk.network.evrovia.info.EmptyEvroViaInfo;
import app.cloud.sdk.network.evrovia.info.EvroViaInfo;
import app.cloud.sdk.network.evrovia.receiver.EvroViaReceiver;
import app.cloud.sdk.network.evrovia.util.EvroViaContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class EvroViaManagerImpl extends EvroViaManager {
    public static final String LOG_TAG3 = "EvroViaManagerImpl";

    public InfoDispatcher dispatcher;

    /**
     * Cached thread pool named evrovia_asyn that runs queryInfo tasks.
     */
    public ExecutorService executor;

    /**
     * Maps each trace id to its end time as decimal text; holds at most 16 entries.
     */
    public Map<String, String> traceInfo = new ConcurrentHashMap<>();

    public boolean debugMode;

    public EvroViaReceiver receiver = new EvroViaReceiver();

    /**
     * Set by init and cleared by stopDiagnosis; every operation except setDebug and isDebug checks
     * it.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    public EvroViaManagerImpl() {
        this.dispatcher = new InfoDispatcher(receiver);
        this.executor = ExecutorsUtils.newCachedThreadPool("evrovia_asyn");
    }

    @Override
    public boolean startDiagnosis(Context mContext, String traceId) {
        // Before init, or after a stop, nothing is dispatched and false is returned.
        if (started.get()) {
            return dispatcher.start(mContext, traceId);
        }
        return false;
    }

    @Override
    public void stopDiagnosis() {
        // getAndSet lets only the first caller after an init run the teardown, so concurrent stops
        // cannot stop the dispatcher twice.
        if (started.getAndSet(false)) {
            dispatcher.stop();
            // Receiver cleanup runs only while traces remain; if removeTraceId has already emptied
            // the map, it has done this cleanup itself.
            if (!traceInfo.isEmpty()) {
                traceInfo.clear();
                receiver.getHandler().removeCallbacksAndMessages(null);
                NetDiagBroadcastReceiver.c(EvroViaContext.getContext());
            }
        }
    }

    @Override
    public void setDebug(boolean debug) {
        debugMode = debug;
    }

    @Override
    public void queryInfo(EvroViaCallback callBack) {
        // Returns without touching the callback when it is null or init has not run.
        if (callBack == null || !started.get()) {
            Logger.w(LOG_TAG3, "IQueryEvroViaInfoCallBack is must not null and you shoud call init first");
            return;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // started is read when the task runs. If stopped meanwhile, onSuccess receives
                    // an EmptyEvroViaInfo.
                    callBack.onSuccess(EvroViaManagerImpl.this.getEvroViaInfo());
                }
            });
        } catch (RejectedExecutionException e) {
            Logger.w(LOG_TAG3, "the execute has rejected");
            // onFailure runs on the calling thread, right after the pool refuses the task.
            callBack.onFailure();
        }
    }

    public int getNetworkScore() {
        // 0 is returned when not started, just as getEvroViaInfo returns EmptyEvroViaInfo.
        return started.get() ? dispatcher.getScore() : 0;
    }

    public EvroViaInfo getEvroViaInfo() {
        return started.get() ? dispatcher.getInfo() : new EmptyEvroViaInfo();
    }

    public void init(Context mContext) {
        // compareAndSet turns repeated init calls into no-ops until stopDiagnosis resets the flag.
        if (started.compareAndSet(false, true)) {
            EvroViaContext.init(mContext);
            dispatcher.init();
        }
    }

    public boolean isDebug() {
        return debugMode;
    }

    @Override
    public void addTraceId(String traceId, long timeStamp) {
        // Throws for a null or empty traceId, and also when init has not run, with the same
        // message in both cases.
        if (TextUtils.isEmpty(traceId) || !started.get()) {
            throw new IllegalArgumentException("the traceId is empty,and check your code!");
        }
        // Checked before the insertion, so NetDiagBroadcastReceiver.b is called when an id arrives
        // into an empty map.
        if (traceInfo.isEmpty()) {
            NetDiagBroadcastReceiver.b(EvroViaContext.getContext(), receiver);
        }
        // Once 16 ids are stored, further puts are skipped, including updates to ids already
        // present; e.g. with 16 entries, re-adding an existing id keeps its old end time.
        if (traceInfo.size() < 16) {
            traceInfo.put(traceId, String.valueOf(timeStamp));
        }
    }

    @Override
    public void removeTraceId(String traceId, boolean isReset) {
        if (TextUtils.isEmpty(traceId) || !started.get()) {
            throw new IllegalArgumentException("the traceId is empty,and check your code!");
        }
        // Removing an unknown id changes nothing, but if the map is then empty the cleanup below
        // still runs.
        traceInfo.remove(traceId);
        if (traceInfo.isEmpty()) {
            receiver.getHandler().removeCallbacksAndMessages(null);
            NetDiagBroadcastReceiver.c(EvroViaContext.getContext());
            Logger.i(LOG_TAG3,"the signalInfo obtain will exit!");
        }
        // The dispatcher is told about removals only in debug mode.
        if (debugMode) {
            dispatcher.notifyTraceRemoved(isReset);
        }
    }
}
