/*
 * Turns sync broadcasts into a single, delayed refresh callback posted to the main handler.
 * Construction schedules one refresh a second later from a preset intent. onReceive reacts only to
 * a cloud-sync action with type 32: it swaps the intent held by the shared RefreshTask and, on
 * success, reposts that task, so a burst of broadcasts collapses into one run. RefreshTask reads
 * the most recently stored intent and calls the listener with true only if that intent reports
 * success and type 32.
 */
package com.hihonor.heartstudy.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import listener.picker.GenericValueListener;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;

import java.util.Date;

public class HomeDataMeasureReceiver extends BroadcastReceiver {
    public static final String TAG = "HomeDataMeasureReceiver";
    /**
     * Delay in milliseconds before a queued refresh runs; each successful broadcast without the
     * REFRESH extra restarts this delay.
     */
    public static final int DELAY_MS = 1000;
    public final int dataType;
    public GenericValueListener<Boolean> listener;
    public RefreshTask refreshTask;

    /**
     * HomeDataMeasureReceiver construct
     *
     * @param listener refresh data listener
     * @param dataType data type, appended to the log tag
     */
    public HomeDataMeasureReceiver(GenericValueListener<Boolean> listener, int dataType) {
        this.listener = listener;
        this.dataType = dataType;
        // The preset intent passes RefreshTask's checks (type 32, success true), so the listener
        // is called once about DELAY_MS after construction even if no broadcast arrives.
        Intent refreshIntent = new Intent();
        refreshIntent.putExtra("com.hihonor.heartstduy.receiver.extra.TYPE", 32);
        refreshIntent.putExtra("com.hihonor.heartstduy.receiver.extra.SUCCESS", true);
        refreshTask = new RefreshTask();
        refreshTask.setIntent(refreshIntent);
        BaseApplication.getMainHandler().postDelayed(refreshTask, DELAY_MS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger2.info(TAG, "intent is null");
            return;
        }
        // A missing type extra reads as 0, which never matches 32.
        int type = intent.getIntExtra("com.hihonor.heartstduy.receiver.extra.TYPE", 0);
        if ("com.hihonor.heartstduy.receiver.CLOUD_SYNC".equals(intent.getAction()) && type == 32) {
            // The intent is replaced before the success check, so a still-pending run reads this
            // one; if it reports failure, that run skips the listener.
            refreshTask.setIntent(intent);
            long time = System.currentTimeMillis();
            String date = DateUtils2.MILLIS_DATE_TIME_FORMAT.format(new Date(time));
            boolean success = intent.getBooleanExtra("com.hihonor.heartstduy.receiver.extra.SUCCESS", false);
            boolean onlyToday =
                intent.getBooleanExtra("com.hihonor.heartstduy.receiver.extra.REFRESH", false);
            CommonUtil.logDataSync(TAG + dataType + "接收到刷新广播请求： " + date + " " + success + " " + onlyToday + " t:" + type);
            if (success) {
                // Cancels any pending run so only one is queued; e.g. successful broadcasts at 0
                // ms and 500 ms give a single listener call at about 1500 ms.
                BaseApplication.getMainHandler().removeCallbacks(refreshTask);
                if (onlyToday) {
                    // With the REFRESH extra set, the task runs next on the main queue, ahead of
                    // waiting messages and without the delay.
                    BaseApplication.getMainHandler().postAtFrontOfQueue(refreshTask);
                } else {
                    BaseApplication.getMainHandler().postDelayed(refreshTask, DELAY_MS);
                }
            }
        }
    }

    public class RefreshTask implements Runnable {
        public Intent intent;

        /**
         * RefreshTask construct
         */
        public RefreshTask() {
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {

            // The stored intent is never null here: the constructor sets a preset one, and
            // onReceive returns early on null before storing anything.
            int type = intent.getIntExtra("com.hihonor.heartstduy.receiver.extra.TYPE", 0);
            boolean success = intent.getBooleanExtra("com.hihonor.heartstduy.receiver.extra.SUCCESS", false);
            if (success && type == 32 && HomeDataMeasureReceiver.this.listener != null) {
                // 同步成功且类型匹配时通知监听器刷新数据
                long time = System.currentTimeMillis();
                String date = DateUtils2.MILLIS_DATE_TIME_FORMAT.format(new Date(time));
                Logger2.error(TAG + dataType, "接收到刷新广播，开始刷新数据: >>>> " + date);
                CommonUtil.logDataSync(TAG + dataType + "接收到刷新广播，开始刷新数据: >>>> " + date);
                HomeDataMeasureReceiver.this.listener.onValueChanged(true);
            }
        }
    }
}
