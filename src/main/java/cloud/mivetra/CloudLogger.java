package cloud.mivetra;

import android.content.Context;
import android.util.Log;

/**
 * 日志门面，对外提供快速打印日志的功能，同时对底层日志存储实现不敏感
 * <p>
 * 底层支持组合模式，输出格式通过组合链进行修改。
 */
public class CloudLogger {
  /**
   * This field is static, so all CloudLogger instances share one printer chain, and every init
   * call reinitializes it.
   */
  public final static LogPrinter printer = new DelegatingLogPrinter();
  public int minLevel = Log.INFO;
  public String tag;

  public final LogRecord buildRecord(int level, String module, String message, Throwable e) {
    // Depth 8 selects the stack frame reported as file:line. Adding or removing calls on the path
    // to here changes which caller is shown.
    return new LogRecord(8, this.tag, level, module)
        .append(message)
        .appendStackTrace(e);
  }

  /**
   * 初始化操作，必须先完成初始化，才能获取到具体的日志实现。
   *
   * @param context  上下文
   * @param minLevel 打印的最小日志级别
   * @param tag      默认的日志Tag。若指定则全局使用
   */
  public void init(Context context, int minLevel, String tag) {
    this.minLevel = minLevel;
    this.tag = tag;

    // 开始初始化
    printer.init(context, "CloudServiceCore");
  }

  /**
   * Compares against Android level constants. With minLevel INFO (4), DEBUG (3) is dropped and
   * WARN (5) is printed.
   */
  public boolean isLoggable(int level) {
    return level >= minLevel;
  }

  /**
   * 打印特定级别的日志
   *
   * @param level  日志级别
   * @param module 模块标签
   * @param msg    日志内容
   */
  public void log(int level, String module, String msg) {
    if (isLoggable(level)) {
      LogRecord logRecord = buildRecord(level, module, msg, null);
      // 打印出来
      printer.println(logRecord.getHeader() + logRecord.getMessage(), level, module, msg);
    }
  }

  /**
   * 打印特定级别的异常
   *
   * @param level  日志级别
   * @param module 模块名
   * @param msg    日志前缀信息
   * @param e      对应的异常
   */
  public void logWithThrowable(int level, String module, String msg, Throwable e) {
    if (isLoggable(level)) {
      LogRecord logRecord = buildRecord(level, module, msg, e);
      // 打印出来
      printer.println(logRecord.getHeader() + logRecord.getMessage(), level, module, msg + "\n" + Log.getStackTraceString(e));
    }
  }

  /**
   * 专门用于本库初始化、结束等关键的生命周期打印带头部的日志内容
   *
   * @param module 模块名
   * @param msg    日志内容
   */
  public void logWithHeader(String module, String msg) {
    // Skips isLoggable, so this always prints at INFO regardless of minLevel.
    LogRecord logRecord = buildRecord(Log.INFO, module, msg, null);
    // 打印出来
    printer.println(logRecord.getHeader() + '\n' + logRecord.getMessage(), Log.INFO, module, msg);
  }
}
