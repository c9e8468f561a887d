/*
 * Sync task of type 4 whose upload only logs a start message; it always reports itself as not
 * running and ignores setRunning, so nothing marks it busy.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import app.modules.logging.core.CoreLogger;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;

/**
 * AgreementTask
 */
public class AgreementTask extends DefaultSyncTask {
    public static final String TAG = "AgreementTask";

    @Override
    public void upload() throws SyncException {
        CoreLogger.error(TAG, "upload start");
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setRunning(boolean running) {
    }
}
