package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.DeviceConnectData;

import java.util.List;

/**
 * DeviceConnectDataDao
 *
 */
@Dao
public interface DeviceConnectDataDao extends BaseDao<DeviceConnectData> {
    /**
     * 插入数据
     *
     * @param data 设备连接数据
     * @return 插入数据行ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(DeviceConnectData data);

    /**
     * 插入数据
     *
     * @param arrays DeviceConnectData数组
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArray(DeviceConnectData[] arrays);

    /**
     * 获取没有同步的数据
     *
     * @return 未同步的数据列表
     */
    @Query("SELECT * from t_lately_connect_device WHERE upload_status = 0")
    List<DeviceConnectData> getNotSyncedData();
}
