package base.callback.task;

/**
 * 接口来模拟Task任务
 */
public interface Task {
    /**
     * Frees what the task holds; view models call it once when they are cleared.
     */
    void release();
}
