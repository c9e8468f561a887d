/*
 * Declares the t_device_sync queries added to the inherited BaseDao writes: a blocking lookup by
 * device_id and a deferred update of last_time for one device.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.DeviceSyncBean;

import io.reactivex.rxjava3.core.Completable;

/**
 * 设备同步时间表
 */
@Dao
public interface DeviceSyncDao extends BaseDao<DeviceSyncBean> {
    @Query("SELECT * FROM t_device_sync WHERE device_id = :deviceId")
    DeviceSyncBean querySync(String deviceId);

    @Query("UPDATE t_device_sync SET last_time = :lastTime WHERE device_id = :deviceId")
    Completable updateDeviceSync(long lastTime, String deviceId);
}
