package com.hihonor.heartstudy.sdk;

/**
 * Told, on the main thread, that leaving a research project has finished.
 */
public interface StudyCallback {
    /**
     * @param projectId the project left (1 heart, 2 sleep)
     * @param from where the exit was started (ResearchProjectInfo.FROM_*)
     */
    void onResult(int projectId, int from);
}
