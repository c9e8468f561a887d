package com.hihonor.heartstudy.sdk;

/**
 * Told, on the main thread, that joining a research project has finished.
 */
public interface JoinCallback {
    /**
     * @param projectId the project joined (1 heart, 2 sleep)
     * @param from where the join was started (ResearchProjectInfo.FROM_*)
     */
    void onResult(int projectId, int from);
}
