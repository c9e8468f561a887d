/*
 * Three-level state callbacks, one for each STATE constant from 1 to 3.
 */
package listener.mode;

public interface ModeListener {
    int STATE_FIRST = 1; // 一级状态
    int STATE_SECOND = 2; // 二级状态
    int STATE_THIRD = 3; // 三级状态

    void onStateFirst();

    void onStateSecond();

    void onStateThird();
}
