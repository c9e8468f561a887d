/*
 * Declares how atrial detection details and results are persisted, and how the upload state is
 * read back asynchronously.
 */
package app.apnea.service;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;

import health.sync.task.SyncException;
import listener.picker.GenericValueListener;

/**
 * @Description: 房颤数据保存接口
 */
public interface AtrialDetectStore {
    boolean storeDetectDetails(AtrialDetectDetailData... atrialDetectDetailsData);

    /**
     * Callers on the sync path pass needUploadHea as false. May throw SyncException.
     */
    boolean storeDetectData(boolean needUploadHea, AtrialDetectData... atrialDetectDatas)
            throws SyncException;

    /**
     * 返回上传状态
     * @param resultCallback 回调
     */
    void fetchUploadState(GenericValueListener<Boolean> resultCallback);
}
