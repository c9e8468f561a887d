/*
 * Holds heart-sound study switch settings. An outer holder wraps one nested settings object, which
 * carries an operation type (the join value 1 and exit value 2 are the constants above) and a sync
 * time.
 */
package com.hihonor.heartstudykit.notify;

/**
 * HnDraleNorInfo
 */
public class HnDraleNorInfo {
    /**
     * 退出心音研究
     */
    public static final int SWITCH_OP_TYPE_EXIT_STUDY = 2;

    /**
     * 加入心音研究
     */
    public static final int SWITCH_OP_TYPE_JOIN_STUDY = 1;

    /**
     * This field is public and also has accessors, so callers may bypass the setter; it stays null
     * until a settings object is assigned.
     */
    public DraleNorSwitchSettings draleNorSwitchSettings;

    public DraleNorSwitchSettings getDraleNorSwitchSettings() {
        return draleNorSwitchSettings;
    }

    public void setDraleNorSwitchSettings(DraleNorSwitchSettings draleNorSwitchSettings) {
        this.draleNorSwitchSettings = draleNorSwitchSettings;
    }

    /**
     * DraleNorSwitchSettings
     */
    public static class DraleNorSwitchSettings {
        /**
         * The getter's comment limits this to join (1) or exit (2), but the setter stores any int
         * without checking.
         */
        private int operationType;

        private int syncTime;

        /**
         * 类型：加入(1)，退出（2）
         *
         * @return 类型
         */
        public int getOperationType() {
            return operationType;
        }

        /**
         * 同步时间
         *
         * @return 同步时间
         */
        public int getSyncTime() {
            return syncTime;
        }

        public void setOperationType(int operationType) {
            this.operationType = operationType;
        }

        public void setSyncTime(int syncTime) {
            this.syncTime = syncTime;
        }
    }
}
