/*
 * Declares joining or leaving as separate steps: device and local data, local record only, the
 * server record, the upload of the flag, and the watch switch. The order and thread of these steps
 * are left to the caller, and getId, getName and getProjectInfo identify which project they act
 * on.
 */
package com.hihonor.heartstudy.sdk;

/**
 * A research project the user can join or leave (heart or sleep): its local data, its cloud
 * record and its monitoring switch on the watch. flag is 1 for join, 2 for exit.
 */
public interface ProjectJoinInterface {
    int getId();

    String getName();

    ResearchProjectInfo getProjectInfo();

    /**
     * Clears the project's data on the device and in the local store.
     */
    void clearData();

    /**
     * Clears the local store's record of the project only.
     */
    void clearLocalData();

    /**
     * Tells the server that the user left the project at timeStamp.
     */
    void clearCloudData(long timeStamp);

    /**
     * Sends the join (1) or exit (2) flag with its time to the server.
     */
    void uploadData(int flag, long timeStamp);

    /**
     * Turns the project's periodic monitoring on the watch on for join (1), off otherwise.
     */
    void changeCycleSwitch(int flag);
}
