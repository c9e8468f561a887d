package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.lib.base.app.BaseApplication;

import app.logging.AsyncLogSink;
import app.logging.LogConfig;
import app.logging.LogSink;
import app.logging.impl.LogConfigBuilders;
import app.framework.base.logging.impl.LogDispatcher;
import app.framework.base.logging.impl.LoggerImpl;
import app.framework.base.logging.sink.AndroidLogSink;
import app.framework.base.logging.sink.ConsoleLogSink;

import java.io.File;

public class Logger2 {
    /**
     * Messages are split into pieces of this length. For example, 7,000 characters log as 3,072,
     * then 3,072, then 856.
     */
    public static final int MAX_CHUNK_LENGTH = 3072;
    public static final String TAG_PREFIX = "DraleNor_";
    public static final LogSink primaryWriter = new AndroidLogSink();
    public static final LogSink secondaryWriter = new AsyncLogSink(new ConsoleLogSink());
    /**
     * The logger is built during class initialization, using the tag from libraryVersion.
     */
    public static final LoggerImpl logCore = new LoggerImpl(libraryVersion(), 0);

    /**
     * 调试日志
     *
     * @param tag     the tag
     */
    public static void debug(String tag, String debugMsg) {
        write(Log.DEBUG, tag, debugMsg);
    }

    /**
     * 调试日志
     *
     * @param tag     the tag
     */
    public static void debug(String tag, String debugMsg, Throwable throwable) {
        writeThrowable(Log.DEBUG, tag, debugMsg, throwable);
    }

    /**
     * 错误日志
     *
     * @param tag    the tag
     * @param errMsg the errmsg
     */
    public static void error(String tag, String errMsg) {
        write(Log.ERROR, tag, errMsg);
    }

    /**
     * 错误日志
     *
     * @param tag    the tag
     * @param errMsg the errmsg
     */
    public static void error(String tag, String errMsg, Throwable throwable) {
        writeThrowable(Log.ERROR, tag, errMsg, throwable);
    }

    /**
     * the stack trace string.
     *
     * @param th the throwable
     * @return the stack trace string
     */

    public static String getStackTraceString(Throwable th) {
        if (null == th) {
            return "";
        }
        return Log.getStackTraceString(th);
    }

    /**
     * 信息日志
     *
     * @param tag     the tag
     */
    public static void info(String tag, String infoMsg) {
        write(Log.INFO, tag, infoMsg);
    }

    /**
     * 信息日志
     *
     * @param tag     the tag
     */
    public static void info(String tag, String infoMsg, Throwable throwable) {
        writeThrowable(Log.INFO, tag, infoMsg, throwable);
    }

    /**
     * 功能描述: logging framework init
     *
     * @param logFileEnable 是否输出到文件
     */
    public static void init(boolean logFileEnable) {
        Context context = BaseApplication.getAppContext();
        // getExternalCacheDir returns null when external storage is unavailable. A null parent
        // makes this the relative path "logs".
        File logDir = new File(context.getExternalCacheDir(), "logs");
        LogConfig.Builder builder = new LogConfigBuilders.LogConfigBuilder()
                .addSink(primaryWriter)
                .setLogDir(logDir.getAbsolutePath());
        // The primary sink is always added. The secondary sink is added only when file output is
        // requested.
        if (logFileEnable) {
            builder.addSink(secondaryWriter);
        }
        LogConfig logConfig = builder.build();
        LogDispatcher.getInstance().init(context, logConfig);
    }

    public static boolean isLoggable(int priority) {
        return logCore.isLoggable(priority);
    }

    public static void write(int priority, String tag, String msg) {
        // A null message is dropped silently. An empty one logs nothing because the loop never
        // runs.
        if (msg == null) {
            return;
        }

        int msgLength = msg.length();
        int start = 0;
        int newline;

        while (start < msgLength) {
            newline = start + MAX_CHUNK_LENGTH;
            if (msgLength <= newline) {
                logCore.log(priority, tag, msg.substring(start));
            } else {
                logCore.log(priority, tag, msg.substring(start, newline));
            }
            start = newline;
        }
    }

    public static void writeThrowable(final int priority, String tag, String msg, Throwable throwable) {
        if (!TextUtils.isEmpty(msg)) {
            int start = 0;
            int newline;
            int msgLength = msg.length();

            while (start < msgLength) {
                newline = start + MAX_CHUNK_LENGTH;
                // The throwable is attached only to the last chunk. Earlier chunks are logged as
                // plain messages.
                if (msgLength <= newline) {
                    logCore.logThrowable(priority, tag, msg.substring(start), throwable);
                } else {
                    logCore.log(priority, tag, msg.substring(start, newline));
                }
                start = newline;
            }
        } else {
            // An empty or null message still logs the throwable, with "" as its text.
            logCore.logThrowable(priority, tag, "", throwable);
        }
    }

    /**
     * Verbose.
     *
     * @param tag     the tag
     */
    public static void verbose(String tag, String verboseMsg) {
        write(Log.VERBOSE, tag, verboseMsg);
    }

    /**
     * Verbose.
     *
     * @param tag     the tag
     */
    public static void verbose(String tag, String verboseMsg, Throwable throwable) {
        writeThrowable(Log.VERBOSE, tag, verboseMsg, throwable);
    }

    /**
     * 警告日志
     *
     * @param tag     the tag
     */
    public static void warn(String tag, String warnMsg) {
        write(Log.WARN, tag, warnMsg);
    }

    /**
     * 警告日志
     *
     * @param tag     the tag
     */
    public static void warn(String tag, String warnMsg, Throwable throwable) {
        writeThrowable(Log.WARN, tag, warnMsg, throwable);
    }

    public static void warn(String tag, Throwable throwable) {
        writeThrowable(Log.WARN, tag, "", throwable);
    }

    /**
     * Info line under the library tag alone.
     */
    public static void info(String infoMsg) {
        write(Log.INFO, "", infoMsg);
    }

    /**
     * Error line under the library tag alone.
     */
    public static void error(String errMsg) {
        write(Log.ERROR, "", errMsg);
    }

    /**
     * Debug line under the library tag alone.
     */
    public static void debug(String debugMsg) {
        write(Log.DEBUG, "", debugMsg);
    }

    /**
     * The account SDK's forms: the flag marks a line it also keeps in its own file; here every line goes to the sinks.
     */
    public static void debug(String tag, String debugMsg, boolean keep) {
        debug(tag, debugMsg);
    }

    public static void info(String tag, String infoMsg, boolean keep) {
        info(tag, infoMsg);
    }

    public static void error(String tag, String errMsg, boolean keep) {
        error(tag, errMsg);
    }

    /**
     * The account SDK's init: the logging framework with file output.
     */
    public static void init(Context context) {
        init(true);
    }

    /**
     * Logs a caught throwable with its stack trace at ERROR under the library tag alone.
     */
    public static void exception(Throwable throwable) {
        writeThrowable(Log.ERROR, "", "", throwable);
    }

    /**
     * 日志标识，含前缀与版本号
     */
    public static String libraryVersion() {
        return TAG_PREFIX + "1.0.2.346";
    }
}
