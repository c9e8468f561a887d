package com.hihonor.btparser.api.sleep;

public abstract class SciSleepState {
    /**
     * Wakeup type normal.
     *
     */
    public static final int WAKEUP_TYPE_NORMAL = 0;
    /**
     * Wakeup type sync interrupt.
     *
     */
    public static final int WAKEUP_TYPE_SYNC_INTERRUPT = 1;
    /**
     * Wakeup type power interrupt.
     *
     */
    public static final int WAKEUP_TYPE_POWER_INTERRUPT = 2;
    /**
     * Wakeup type func close.
     *
     */
    public static final int WAKEUP_TYPE_FUNC_CLOSE = 3;
    /**
     * Wakeup type user activity.
     *
     */
    public static final int WAKEUP_TYPE_USER_ACTIVITY = 4;
    /**
     * Wakeup type user interrupt.
     *
     */
    public static final int WAKEUP_TYPE_USER_INTERRUPT = 5;
    /**
     * Wakeup type not wear.
     *
     */
    public static final int WAKEUP_TYPE_NOT_WEAR = 6;

    /**
     * These getters return boxed Integer, unlike the int getters elsewhere, so an implementation
     * may return null.
     */
    public abstract Integer getSleepTime();

    public abstract Integer getWakeTime();

    public abstract Integer getWakeType();
}
