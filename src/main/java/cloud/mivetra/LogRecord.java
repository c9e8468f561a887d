/*
 * Holds one log entry. The constructor stores level, module and tag, and at once records the time,
 * thread, process id and the file and line of a chosen stack frame. Callers then chain append
 * calls onto the message buffer, so the header shows the moment of construction, not of printing.
 */
package cloud.mivetra;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 对日志的抽象
 */
public class LogRecord {
  public final StringBuilder message = new StringBuilder();
  public String module = null;
  public String tag = "CloudService";
  public String fileName;
  public int lineNumber;

  public int pid;
  public int level = 0;
  public long timestamp = 0L;
  public long threadId = 0L;

  /**
   * Index into Thread.getStackTrace() of the frame whose file and line are recorded; a larger
   * value reaches further up the call chain.
   */
  public int stackDepth = 0;

  public LogRecord(int stackDepth, String module, int level, String tag) {
    this.stackDepth = stackDepth;
    this.module = module;
    this.level = level;
    // A null tag keeps the default "CloudService".
    if (tag != null) {
      this.tag = tag;
    }
    captureCallSite();
  }

  public static String levelName(int level) {
    switch (level) {
      case Log.DEBUG:
        return "D";
      case Log.ERROR:
        return "E";
      case Log.INFO:
        return "I";
      case Log.WARN:
        return "W";
    }
    // Levels other than the four listed, such as Log.VERBOSE, print as their number, for example
    // "2".
    return String.valueOf(level);
  }

  public <T> LogRecord append(T content) {
    message.append(content);

    return this;
  }

  public final StringBuilder appendMessage(StringBuilder sb) {
    // The leading space separates the message from the header when both go into one builder, as
    // toString does.
    sb.append(' ').append(message.toString());
    return sb;
  }

  public final StringBuilder appendHeader(StringBuilder sb) {
    // 预览样例： "[TIME level/tag/module 2000:2001 file:999]"
    SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    // A new SimpleDateFormat is made on each call, so concurrent headers share no formatter state.
    sb.append('[')
        .append(dataFormat.format(timestamp))
        .append(' ')
        .append(levelName(level))
        .append('/').append(tag).append('/').append(module)
        .append(' ')
        .append(pid)
        .append(':')
        .append(threadId)
        .append(' ')
        .append(fileName).append(':').append(lineNumber)
        .append(']');

    return sb;
  }

  public LogRecord appendStackTrace(Throwable e) {
    // Log.getStackTraceString returns an empty string for null, so a null throwable adds only the
    // newline.
    return append('\n').append(Log.getStackTraceString(e));
  }

  public String getMessage() {
    return appendMessage(new StringBuilder()).toString();
  }

  public String getHeader() {
    return appendHeader(new StringBuilder()).toString();
  }

  public final LogRecord captureCallSite() {
    timestamp = System.currentTimeMillis();
    Thread currentThread = Thread.currentThread();
    threadId = currentThread.getId();
    pid = android.os.Process.myPid();

    final StackTraceElement[] stackTrace = currentThread.getStackTrace();
    // When the stack is shallower than stackDepth, fileName stays null and lineNumber stays 0, and
    // the header shows "null:0".
    if (stackTrace.length > stackDepth) {
      final StackTraceElement element = stackTrace[stackDepth];
      fileName = element.getFileName();
      lineNumber = element.getLineNumber();
    }

    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendHeader(sb);
    appendMessage(sb);
    return sb.toString();
  }
}
