package app.evrovia.interceptor;

import java.io.IOException;

/** 代表一个准备被执行的请求，每次请求被 Call 来执行 */
public interface Call2 extends Cloneable {

    /**
     * May throw IOException, so callers must handle failure even when only reading the request.
     */
    Request2 request() throws IOException;

    /** 以阻塞的方式执行请求 */
    Response2 execute() throws IOException;

    /** 设置一个 Callback 来处理 Response */
    void setEventListener(Callback2 responseCallback);

    /** 取消请求 */
    void cancel();

    /** 判断当前 Call 是否已被执行 */
    boolean isExecuted();

    /** 判断当前 Call 是否已经被取消 */
    boolean isCanceled();

    /** 创建一个新的相同的 Call 对象 */
    Call2 clone();

    /** 工厂接口 */
    interface Factory {
        Call2 newCall(Request2 request);
    }
}
