/*
 * Queues ReportData and sends it through OkHttpClientUtils in batches, either when the queue
 * reaches limitCount or on a timer every limitTime seconds. add, flush and the timer task all hold
 * lock while they send and clear, so a batch is cleared only after sendReport has returned.
 */
package calrolor.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import report.data.ReportData;

public class ReportBuffer {
    public static final String logTag = "DAP.ReportBuffer";

    public Object lock = new Object();

    public Context context;
    /**
     * Static, so every ReportBuffer shares it, while each instance has its own lock.
     */
    public static List<ReportData> pendingReports = new ArrayList<>();

    public Timer timer;

    public String url;

    public int limitTime ;

    public int limitCount ;

    public ReportBuffer(String url, Integer limitTime, Integer limitCount, Context context){
        timer = new Timer();
        if (url == null || url.length() == 0) {
            Logger2.warn(logTag, "url is empty");
        }
        this.url = url;

        // Invalid values fall back: limitTime 0 becomes 3 seconds, and limitCount 250 becomes 100.
        if (limitTime == null || limitTime <= 0) {
            Logger2.warn(logTag, "ReportBuffer: limitTime == null OR limitTime <= 0. set limitTime = 3.");
            this.limitTime = 3;
        } else {
            this.limitTime = limitTime;
        }
        if (limitCount == null || limitCount <= 0 || limitCount > 100) {
            Logger2.warn(logTag,
                    "limitCount invalid: limitCount == null OR limitCount <= 0 OR limitCount > 100." +
                            " limitCount : " + limitCount + ". set limitCount = 100");
            this.limitCount = 100;
        } else {
            this.limitCount = limitCount;
        }
        this.context = context;
        // Runs last because FlushTask reads url and context.
        this.scheduleFlushTask();
    }
    
    public void add(ReportData reportJson) {
        synchronized (lock) {
            pendingReports.add(reportJson);
            // With limitCount 100, the hundredth add sends all 100 records and empties the queue.
            if (pendingReports.size() >= limitCount) {
                // Called for its side effect of building the static client that sendReport uses.
                OkHttpClientUtils instance = OkHttpClientUtils.getInstance(context);
                OkHttpClientUtils.sendReport(pendingReports, url);
                // Cleared even when sendReport returned early, so such a batch is dropped.
                pendingReports.clear();
            }
        }
    }

    public void flush() {
        synchronized (lock) {
            if (!pendingReports.isEmpty()) {
                OkHttpClientUtils instance = OkHttpClientUtils.getInstance(context);
                OkHttpClientUtils.sendReport(pendingReports, url);
                pendingReports.clear();
            }
        }
    }

    public class FlushTask extends TimerTask {
        @Override
        public void run() {
            synchronized (lock) {
                if (pendingReports != null && pendingReports.size() > 0) {
                    OkHttpClientUtils instance = OkHttpClientUtils.getInstance(context);
                    OkHttpClientUtils.sendReport(pendingReports, url);
                    pendingReports.clear();
                }
            }
        }
    }

    private void scheduleFlushTask() {
        // The first run is immediate, then every 1000 * limitTime ms on the Timer's thread, e.g.
        // 3000 ms for a limitTime of 3.
        timer.schedule(new FlushTask(), 0, 1000 * limitTime);
    }

}
