/*
 * Shared constants for the sync package. They cover single-bit flag masks, where each FLAG_BIT_n
 * equals 1 << n, so FLAG_BIT_0 | FLAG_BIT_3 gives 0x9. They also cover mode numbers and the action
 * and extra keys of the local broadcast that SyncTask.DefaultCallback sends when a task finishes.
 */
package health.sync;

/**
 * 常用常量
 */
public interface SyncConstants {

    /**
     * Same value, -1, that CloudSyncTaskManager.status holds before its first handleSync.
     */
    int STATUS_NONE = -1;

    /**
     * 0
     */
    int FLAG_BIT_0 = 0x1;

    /**
     * 1
     */
    int FLAG_BIT_1 = 0x2;

    /**
     * 2
     */
    int FLAG_BIT_2 = 0x4;

    /**
     * 3
     */
    int FLAG_BIT_3 = 0x8;

    /**
     * 4
     */
    int FLAG_BIT_4 = 0x10;

    /**
     * 5
     */
    int FLAG_BIT_5 = 0x20;

    /**
     * 6
     */
    int FLAG_BIT_6 = 0x40;

    /**
     * 7
     */
    int FLAG_BIT_7 = 0x80;

    /**
     * 8
     */
    int FLAG_BIT_8 = 0x100;

    /**
     * MODE_FIRST, MODE_SECOND and MODE_NONE repeat the values of the same-named SyncTaskManager
     * constants, so the two sets can be mixed.
     */
    int MODE_FIRST = 1;

    int MODE_SECOND = 2;

    int MODE_THIRD = 3;

    int MODE_NONE = 0;

    /**
     * DefaultCallback puts the task's getType() under EXTRA_TYPE and its boolean result under
     * EXTRA_SUCCESS on an intent with this action.
     */
    String ACTION_CLOUD_SYNC =
            "com.hihonor.heartstduy.receiver.CLOUD_SYNC";

    String EXTRA_TYPE =
            "com.hihonor.heartstduy.receiver.extra.TYPE";

    String EXTRA_SUCCESS =
            "com.hihonor.heartstduy.receiver.extra.SUCCESS";

    String EXTRA_REFRESH =
            "com.hihonor.heartstduy.receiver.extra.REFRESH";


}
