/*
 * Passes atrial detection results to the AtrialDetectStore that ApneaServiceLocator supplies, and
 * does nothing when the locator has none.
 */
package app.apnea.impl;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.apnea.service.AtrialDetectSync;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;

import health.sync.task.SyncException;

import java.util.Optional;

/**
 * @Description: 房颤检测
 */
public class AtrialDetectSyncImpl implements AtrialDetectSync {

    @Override
    public boolean saveDetectDetails(AtrialDetectDetailData... atrialDetectDetailData) {
        Optional<AtrialDetectStore> optional =
                ApneaServiceLocator.getInstance().getAtrialDetectStore();
        optional.ifPresent(atrialDetectSync -> {
            atrialDetectSync.storeDetectDetails(atrialDetectDetailData);
        });
        return true;
    }

    @Override
    public boolean saveDetectData(AtrialDetectData... atrialDetectDatas) throws SyncException {
        Optional<AtrialDetectStore> optional = ApneaServiceLocator.getInstance().getAtrialDetectStore();
        if (optional.isPresent()) {
            AtrialDetectStore atrialDetectStore = optional.get();
            // needUploadHea is always false on this path. A SyncException thrown by the store
            // propagates to the caller, and true is returned otherwise.
            atrialDetectStore.storeDetectData(false, atrialDetectDatas);
        }
        return true;
    }
}
