package base.callback.task;

/**
 * 接口来模拟Task任务
 */
public interface Task {
    /**
     * Takes no arguments and returns nothing, so results must come through side effects.
     */
    void run();
}
