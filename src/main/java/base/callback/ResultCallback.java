package base.callback;

/**
 * 回调数据结果
 */

public interface ResultCallback<T> {
    /**
     * 获取成功时将运行的操作。
     */
    void onSuccess(T t);

    /**
     * 请求错误时干活~
     */
    void onError(Throwable throwable);

}
