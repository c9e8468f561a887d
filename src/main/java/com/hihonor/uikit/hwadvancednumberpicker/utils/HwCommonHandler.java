/*
 * A Handler that hands each message to a MessageHandler held only weakly, so a queued message does
 * not keep that listener reachable. Messages that arrive after the listener has been collected are
 * dropped silently.
 */
package com.hihonor.uikit.hwadvancednumberpicker.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HwCommonHandler extends Handler {
    public WeakReference<MessageHandler> handlerRef;

    public HwCommonHandler(MessageHandler listener) {
        handlerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler listener = handlerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }
}
