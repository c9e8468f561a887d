/*
 * Writes each message to Android's log under the given tag prefixed with "CloudServiceSDK_". It
 * then hands init and println on to an optional next printer, so printers form a chain.
 */
package cloud.mivetra;

import android.content.Context;

/**
 * 用于将日志装饰后进行输出的log printer
 */
public class DelegatingLogPrinter implements LogPrinter {
  public LogPrinter next;

  @Override
  public void init(Context context, String packageName) {
    if (next != null) {
      next.init(context, packageName);
    }
  }

  @Override
  public void println(String logRecord, int level, String tag, String msg) {

    android.util.Log.println(level, "CloudServiceSDK_" + tag, msg);

    if (next != null) {
      next.println(logRecord, level, tag, msg);
    }
  }
}
