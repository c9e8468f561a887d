package cloud.mivetra;

import android.content.Context;

/**
 * 日志打印相关的接口
 */
public interface LogPrinter {

  /**
   * 初始化
   *
   * @param context     上下文
   * @param packageName 包名
   */
  void init(Context context, String packageName);

  /**
   * 打印日志
   *
   * @param logRecord 日志
   * @param level     日志级别
   * @param tag       日志标签
   * @param msg       日志内容
   */
  void println(String logRecord, int level, String tag, String msg);
}
