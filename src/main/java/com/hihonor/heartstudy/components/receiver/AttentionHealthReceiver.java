/*
 * Passes each received intent unchanged to the listener, if one is set, so the caller decides what
 * the broadcast means.
 */
package com.hihonor.heartstudy.components.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listener.picker.GenericValueListener;

/**
 * 关注健康广播接收器，将收到的 Intent 转交给监听器
 *
 */
public class AttentionHealthReceiver extends BroadcastReceiver {
    /**
     * Action name meant for an IntentFilter or for sending this broadcast.
     */
    public static final String ATTENTION_HEALTH_ACTION = "com.hihonor.heartstduy.receiver.ATTENTION_HEALTH";

    public GenericValueListener<Intent> listener;

    /**
     * AttentionHealthReceiver construct
     *
     * @param listener receives the broadcast intent
     */
    public AttentionHealthReceiver(GenericValueListener<Intent> listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, a received broadcast does nothing.
        if (listener != null) {
            listener.onValueChanged(intent);
        }
    }
}
