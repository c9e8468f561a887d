/*
 * Reduces each broadcast to a single boolean taken from the state extra and passes only that flag
 * to the listener.
 */
package com.hihonor.heartstudy.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listener.picker.GenericValueListener;

/**
 * 折叠屏折叠/展开事件通知广播接收器
 *
 */
public class FoldScreenReceiver extends BroadcastReceiver {
    public static final String FOLD_SCREEN_ACTION = "com.hihonor.heartstduy.receiver.FOLD_SCREEN_RECEIVER";
    public static final String EXTRA_STATE = "state";
    public static final String TAG = "FoldScreenReceiver";
    /**
     * When this is null, onReceive never reads the intent.
     */
    public GenericValueListener<Boolean> listener;

    /**
     * FoldScreenReceiver 构造函数
     *
     * @param listener 监听器
     */
    public FoldScreenReceiver(GenericValueListener<Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // A missing state extra reads as false, so a bare broadcast is reported as not
            // folding.
            boolean isFloding = intent.getBooleanExtra(EXTRA_STATE, false);
            listener.onValueChanged(isFloding);
        }
    }
}
