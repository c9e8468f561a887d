/*
 * Sync task in group 3 whose upload hands off entirely to the helper's uploadWhenWifi and adds no
 * logic of its own.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import app.cloud.switches.OriginalDataSaveHelper;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;

public class UploadOriginalTask extends DefaultSyncTask {
    @Override
    public int getGroup() {
        return 3;
    }

    @Override
    public void upload() throws SyncException {
        OriginalDataSaveHelper.getInstance().uploadWhenWifi();
    }
}
