/*
 * Declares the sync-side entry points for saving atrial detection details and results.
 * AtrialDetectSyncImpl forwards both to AtrialDetectStore.
 */
package app.apnea.service;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;

import health.sync.task.SyncException;

/**
 * @Description: 房颤检测接口
 */
public interface AtrialDetectSync {
    boolean saveDetectDetails(AtrialDetectDetailData... atrialDetectDetailsData);

    boolean saveDetectData(AtrialDetectData... atrialDetectDatas) throws SyncException;
}
