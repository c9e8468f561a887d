/*
 * Keeps one sync record per device in t_sync_device_date, selected by device_id in every query.
 * insertData adds a record and, under IGNORE, leaves an existing conflicting row untouched. The
 * update methods change sync_time, background_sync_time or sync_sleep_time for one device.
 * getSyncDevice and getSyncDeviceSleepTime run synchronously on the calling thread, while the
 * Single and Completable methods run only when subscribed.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.SyncDevicesDate;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

@Dao
public interface SyncDeviceDateDao extends BaseDao<SyncDevicesDate> {
    /**
     * add table data
     *
     * @param data data
     * @return data id
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertData(SyncDevicesDate data);

    /**
     * get table data
     *
     * @param id device id
     * @return data
     */
    @Query("SELECT * FROM t_sync_device_date WHERE device_id  = :id")
    SyncDevicesDate getSyncDevice(String id);

    /**
     * get table data
     *
     * @param id device id
     * @return data
     */
    @Query("SELECT * FROM t_sync_device_date WHERE device_id  = :id")
    Single<SyncDevicesDate> querySyncDevice(String id);
    /**
     * delete table data
     *
     */
    @Query("DELETE FROM t_sync_device_date")
    Completable clearSyncDevices();

    /**
     * A device id with no row changes nothing, and the Completable still completes.
     */
    @Query("UPDATE t_sync_device_date SET sync_time = :syncTime WHERE device_id = :deviceId")
    Completable updateDeviceSync(String deviceId, long syncTime);

    @Query("SELECT sync_sleep_time FROM t_sync_device_date WHERE device_id  = :id")
    long getSyncDeviceSleepTime(String id);

    /**
     * Takes an int, unlike the long times set by the other updates.
     */
    @Query("UPDATE t_sync_device_date SET background_sync_time = :backgroundTime WHERE device_id = :deviceId")
    Completable updateDeviceSyncBackground(String deviceId, int backgroundTime);

    /**
     * Writes the value that getSyncDeviceSleepTime reads back.
     */
    @Query("UPDATE t_sync_device_date SET sync_sleep_time = :syncSleepTime WHERE device_id = :deviceId")
    Completable updateDeviceSyncSleep(String deviceId, long syncSleepTime);
}
