/*
 * Thin static wrappers over android.util.Log, one per level, so SDK code logs through one place.
 */
package com.dorbebex.updater.upsdk.g;

import android.util.Log;

/**
 * 更新SDK日志工具，写入 Android 日志
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable throwable) {
        // The throwable is passed on so its stack trace is written with the message.
        Log.e(tag, msg, throwable);
    }
}
