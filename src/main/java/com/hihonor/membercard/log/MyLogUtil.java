/*
 * Static logging facade that builds message lines and passes each one to a single shared
 * MbLogInterceptor; nothing is written while no interceptor is set. Two switches gate output:
 * canLog guards the d/e/i/w methods and println, and canSafeLog guards the sErr/sInfo methods,
 * which use SAFE_TAG instead of TAG. The tagged methods prefix the caller's method, file and line
 * from getLineNum, and the varargs overloads render their arguments with Arrays.deepToString.
 * setInterceptors must run before any output can appear.
 */
package com.hihonor.membercard.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.membercard.okhttp.interceptor.MbLogInterceptor;

import java.util.Arrays;

/**
 * description 日志
 */
public class MyLogUtil {
    public static final String TAG = "MbCardLog: ";

    // 由 canSafeLog 控制的日志前缀
    public static final String SAFE_TAG = "MbCardSafeLog: ";

    /**
     * Defaults to false, so the d/e/i/w family and println stay silent until enableConfig passes
     * true.
     */
    public static boolean canLog;

    /**
     * On by default, so the sErr/sInfo methods log as soon as an interceptor exists.
     */
    public static boolean canSafeLog = true;

    /**
     * Single shared sink; a later setInterceptors call replaces the earlier one rather than adding
     * a second.
     */
    public static MbLogInterceptor interceptors;

    /**
     * 打印日志开关配置
     *
     * @param pakage 包
     * @param enableD 开关
     */
    public static void enableConfig(String pakage, boolean enableD) {
        canLog = enableD;
    }

    public static void setInterceptors(MbLogInterceptor interceptor) {
        interceptors = interceptor;
    }

    public static String getLineNum() {
        // Frame 0 is getLineNum itself and frame 1 is the logging method that called it, so frame
        // 2 is the code that invoked that method; calling through an extra wrapper would report
        // the wrapper instead. Example result: "load(Home.java:42) ".
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        return caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
    }

    /**
     * 打印日志
     *
     * @param messages 打印内容
     */
    public static void d(Object messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            // The level is not written, so d, e, i and w produce identical lines, e.g. "MbCardLog:
            // load(Home.java:42) null" for a null message.
            interceptors.log(TAG + getLineNum() + (messages == null ? "null" : messages.toString()));
        }
    }

    public static void e(Object messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(TAG + getLineNum() + (messages == null ? "null" : messages.toString()));
        }
    }

    public static void i(Object messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(TAG + getLineNum() + (messages == null ? "null" : messages.toString()));
        }
    }

    public static void w(Object messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(TAG + getLineNum() + (messages == null ? "null" : messages.toString()));
        }
    }

    /**
     * 打印日志
     *
     * @param key key
     * @param messages 打印内容
     */
    public static void d(String key, Object... messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            // deepToString also expands nested arrays; d("k", 1, "a") yields "... k ==> [1, a]",
            // and no arguments yield "[]".
            interceptors.log(TAG + getLineNum() + key + " ==> " + Arrays.deepToString(messages));
        }
    }

    /**
     * 打印日志 ERROR
     *
     * @param key key
     * @param messages 打印内容
     */
    public static void e(String key, Object... messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(TAG + getLineNum() + key + " ==> " + Arrays.deepToString(messages));
        }
    }

    public static void w(String key, Object... messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(TAG + getLineNum() + key + " ==> " + Arrays.deepToString(messages));
        }
    }

    public static void i(String key, Object... messages) {
        if (!canLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(TAG + getLineNum() + key + " ==> " + Arrays.deepToString(messages));
        }
    }

    public static void sErr(Object messages) {
        // Safe logs check canSafeLog only, so they still reach the interceptor when canLog is
        // false.
        if (!canSafeLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(SAFE_TAG + getLineNum() + (messages == null ? "null" : messages.toString()));
        }
    }

    public static void sInfo(Object messages) {
        if (!canSafeLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(SAFE_TAG + getLineNum() + (messages == null ? "null" : messages.toString()));
        }
    }

    public static void sErr(String key, Object... messages) {
        if (!canSafeLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(SAFE_TAG + getLineNum() + key + " ==> " + Arrays.deepToString(messages));
        }
    }

    public static void sInfo(String key, Object... messages) {
        if (!canSafeLog) {
            return;
        }
        if (null != interceptors) {
            interceptors.log(SAFE_TAG + getLineNum() + key + " ==> " + Arrays.deepToString(messages));
        }
    }

    /**
     * okhttp log
     *
     * @param msg msg
     * @param tr Throwable
     */
    public static void http(@NonNull String msg, @Nullable Throwable tr) {
        // Goes through println, which is gated by canLog and adds no caller location.
        println(Log.DEBUG, "http", msg, tr);
    }

    /**
     * h5 url log
     *
     * @param url url
     * @param pageName h5页面类名
     */
    public static void h5Log(@Nullable String url, @Nullable String pageName) {
        // A null url or pageName is written as the text "null" by string concatenation.
        println(Log.DEBUG, "h5Log", "H5页面类名（" + pageName + ")|URL(" + url + ")", null);
    }


    public static void h5Log(@NonNull String msg, @Nullable Throwable tr) {
        println(Log.DEBUG, "h5Log", msg, tr);
    }

    public static void println(int priority, @Nullable String tag, @NonNull String msg, @Nullable Throwable tr) {
        if (!canLog) {
            return;
        }
        if (interceptors != null) {
            // Parts are joined with no separators: the int priority concatenates with the tag and
            // a null tr appends "null", so println(Log.DEBUG, "http", "GET /a", null) logs
            // "3httpGET /anull".
            interceptors.log(priority + tag + msg + tr);
        }
    }
}
