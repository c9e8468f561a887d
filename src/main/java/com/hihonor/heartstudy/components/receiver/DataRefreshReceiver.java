/*
 * Hands every received intent, unchanged, to the optional listener so it can reload its data.
 */
package com.hihonor.heartstudy.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listener.picker.GenericValueListener;

/**
 * 数据刷新监听广播
 *
 */
public class DataRefreshReceiver extends BroadcastReceiver {
    /**
     * Action name meant for an IntentFilter or for sending this broadcast.
     */
    public static final String MEASURE_DETAIL_ACTION = "com.hihonor.heartstduy.receiver.MEASURE_DETAIL";

    public GenericValueListener<Intent> listener;

    /**
     * DataRefreshReceiver construct
     *
     * @param listener refresh data listener
     */
    public DataRefreshReceiver(GenericValueListener<Intent> listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, a received broadcast is ignored.
        if (listener != null) {
            listener.onValueChanged(intent);
        }
    }
}
