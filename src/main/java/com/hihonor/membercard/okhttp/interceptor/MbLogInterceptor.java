/*
 * Passes each message through unchanged. With a null sink, messages are dropped without an error.
 */
package com.hihonor.membercard.okhttp.interceptor;

import net.alvanex.LogSink;

/**
 * Takes the member card SDK's log lines (MyLogUtil) and hands them to the host app's log sink.
 */
public class MbLogInterceptor {
    public LogSink sink;

    public MbLogInterceptor(LogSink sink) {
        this.sink = sink;
    }

    public void log(String message) {
        if (sink != null) {
            sink.log(message);
        }
    }
}
