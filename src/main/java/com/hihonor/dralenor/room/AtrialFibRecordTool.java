/*
 * Reads and writes atrial-fibrillation tag records by calendar day. Each method turns its
 * millisecond timestamp into a day string with DateUtils2.formatIsoDate, so two timestamps that
 * format to the same day reach the same records. It then queries, inserts or updates through
 * recordDao and waits for the result, so every call blocks its caller.
 */
package com.hihonor.dralenor.room;

import com.hihonor.dralenor.room.bean.AtrialFibRecord;
import com.hihonor.dralenor.room.dao.AtrialFibRecordDao;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import app.util2.Logger2;
import app.util2.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房颤标签操作
 *
 */
public class AtrialFibRecordTool {
    public static final String TAG = "AtrialFibRecordTool";

    public AtrialFibRecordDao recordDao;

    /**
     * AtrialFibRecordTool
     */
    public AtrialFibRecordTool() {
        // Takes the DAO from the HealthDatabase instance built on the application context, so
        // every tool works on that shared database.
        recordDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialFibRecordDao();
    }

    /**
     * 当天无标签则插入不抑制的标签，否则更新当天标签状态
     *
     * @param date 毫秒时间戳
     */
    public void detectRecord(long date) {
        String day = DateUtils2.formatIsoDate(date);
        Logger2.info(TAG, "detectRecord ----- date:" + day);
        // If the query fails, the empty list passed here is returned instead, so an error also
        // leads to the insert branch below.
        List<AtrialFibRecord> recordList = RxJavaUtils.blockingGetOrDefault(recordDao.getFibRecordData(day), new ArrayList<>());
        if (CommonUtil.isEmptyList(recordList)) {
            // 插入不抑制状态
            AtrialFibRecord atrialFibRecord = new AtrialFibRecord();
            atrialFibRecord.setInhibition(false);
            atrialFibRecord.setDate(day);
            Logger2.info(TAG, "detectRecord ----- insertData:" + day);
            insert(atrialFibRecord);
        } else {
            // 更新当天记录状态
            Logger2.info(TAG, "detectRecord ----- update:" + day);
            // For an existing day, only the inhibition flag is reset to false. Calling this twice
            // on one day therefore inserts on the first call and updates on the second.
            RxJavaUtils.awaitCompletable(recordDao.updateFibRecord(false, day));
        }
    }

    /**
     * 批量更新房颤数据
     *
     * @param date 要更新的日期
     */
    public void updateFibRecord(int flag, boolean currentState, long date) {
        String day = DateUtils2.formatIsoDate(date);
        RxJavaUtils.awaitCompletable(recordDao.updateFibRecord(flag, currentState, day));
        Logger2.info(TAG, "updateAtrialFibRecord ----- date:" + day);
    }

    public void updateFibRecord(int flag, long date) {
        String day = DateUtils2.formatIsoDate(date);
        RxJavaUtils.awaitCompletable(recordDao.updateFibRecord(flag, day));
        Logger2.info(TAG, "updateAtrialFibRecord ----- date:" + day);
    }

    /**
     * 插入数据
     *
     * @param data 插入的数据
     */
    public void insert(AtrialFibRecord data) {
        if (data == null) {
            return;
        }
        // A DAO result above zero counts as success; a failure is only logged and never thrown, so
        // callers learn nothing from insert itself.
        if (recordDao.insertData(data) > 0) {
            Logger2.info(TAG, "insert ----- data:" + data);
        } else {
            Logger2.info(TAG, "insert ----- fail:");
        }
    }

    /**
     * 获取某天的房颤记录
     *
     * @param date 日期时间戳
     * @return 房颤标签
     */
    public AtrialFibRecord getAtrialFibRecord(long date) {
        String day = DateUtils2.formatIsoDate(date);
        Logger2.info(TAG, "getAtrialFibRecord ----- date:" + day);
        List<AtrialFibRecord> records = RxJavaUtils.blockingGetOrDefault(recordDao.getFibRecordData(day), new ArrayList<>());
        // When several rows share the day, only the first in the DAO's order is returned; null
        // means there is no row.
        if (records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    /**
     * 创建房颤标签
     *
     * @param currentTime 当天的时间戳
     * @return AtrialFibRecord
     */
    public AtrialFibRecord createAndInsert(long currentTime) {
        Logger2.info(TAG, "createAndInsert date : " + currentTime);
        AtrialFibRecord atrialFibRecord = new AtrialFibRecord();
        // Unlike detectRecord, the new row starts inhibited, and it is returned whether or not the
        // insert succeeded.
        atrialFibRecord.setInhibition(true);
        atrialFibRecord.setDate(DateUtils2.formatIsoDate(currentTime));
        insert(atrialFibRecord);
        return atrialFibRecord;
    }
}
