/*
 * Carries a single sync type code; SYNC_TYPE_HEART_STUDY_SYNC_REMINDER (1) is the only named value
 * defined for it.
 */
package com.hihonor.heartstudykit.notify;

public class DraleNorSglMeasDataSync {
    public static final int SYNC_TYPE_HEART_STUDY_SYNC_REMINDER = 1;

    private int syncType;

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }
}
