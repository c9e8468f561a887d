package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.HistoryDevices;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Room DAO for the `t_device` table. The Single and Completable methods do nothing until
 * subscribed, and each subscription runs the statement again. queryLastDevice runs synchronously
 * and returns null when no device_id matches. The UPDATE and DELETE methods complete normally even
 * when no row matches. insertList uses Room's default conflict strategy, which aborts on a
 * conflict, so one clashing key fails the whole list.
 */
@Dao
public interface HistoryDeviceDao extends BaseDao<HistoryDevices> {
    /**
     * getHistoryDevices
     *
     * @return Single<List<HistoryDevices>>
     */
    @Query("SELECT * FROM t_device ORDER BY last_connect_time desc")
    Single<List<HistoryDevices>> getHistoryDevices();

    /**
     * insertList
     *
     * @param message message
     * @return Completable
     */
    @Insert
    Completable insertList(List<HistoryDevices> message);

    /**
     * updateHistoryDevice
     *
     * @param connectTime connectTime
     * @param deviceId deviceId
     */
    @Query("UPDATE t_device SET last_connect_time = :connectTime "
            + "WHERE device_id = :deviceId")
    Completable updateHistoryDevice(long connectTime, String deviceId);

    /**
     * getLastDevice
     *
     * @param id id
     * @return Single
     */
    @Query("SELECT * FROM t_device WHERE device_id  = :id")
    Single<List<HistoryDevices>> getLastDevice(String id);

    /**
     * queryLastDevice
     *
     * @param id id
     * @return HistoryDevices
     */
    @Query("SELECT * FROM t_device WHERE device_id = :id")
    HistoryDevices queryLastDevice(String id);

    /**
     * deleteHistoryDevice
     *
     * @param deviceId deviceId
     * @return Completable
     */
    @Query("DELETE FROM t_device WHERE device_id = :deviceId")
    Completable deleteHistoryDevice(String deviceId);

    /**
     * updateDeviceSync
     *
     * @param deviceId deviceId
     * @param syncTime syncTime
     * @param updateAt updateAt
     * @return Completable
     */
    @Query("UPDATE t_device SET sync_time = :syncTime,update_at = :updateAt "
            + "WHERE device_id = :deviceId")
    Completable updateDeviceSync(String deviceId, int syncTime, long updateAt);

    /**
     * updateDeviceSyncSleep
     *
     * @param deviceId deviceId
     * @param syncSleepTime syncSleepTime
     * @param updateAt updateAt
     * @return Completable
     */
    @Query("UPDATE t_device "
            + "SET sync_sleep_time = :syncSleepTime,update_at = :updateAt "
            + "WHERE device_id = :deviceId")
    Completable updateDeviceSyncSleep(String deviceId, int syncSleepTime, long updateAt);

    /**
     * updateHistorySwitch
     *
     * @param isSleep isSleep
     * @param isHeart isHeart
     * @param deviceId deviceId
     * @return Completable
     */
    @Query("UPDATE t_device SET "
            + "auto_sleep_study = :isSleep, "
            + "auto_heart_study = :isHeart "
            + "WHERE device_id = :deviceId")
    Completable updateHistorySwitch(boolean isSleep, boolean isHeart, String deviceId);
}
