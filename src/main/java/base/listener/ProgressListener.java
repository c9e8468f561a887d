package base.listener;

/**
 * 进度监听
 */
public interface ProgressListener {
    /**
     * start
     */
    void onStart();

    /**
     * finish
     * @param success whether it succeeded
     */
    void onFinish(boolean success);
}
