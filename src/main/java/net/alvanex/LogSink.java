package net.alvanex;

/**
 * 日志输出接口，用于将格式化后的日志内容输出到指定位置。
 */
public interface LogSink {

    /**
     * 输出一条日志消息
     *
     * @param message 要输出的日志内容
     */
    void log(String message);
}
