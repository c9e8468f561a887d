package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;

import com.hihonor.dralenor.room.bean.ConnectDevices;

/**
 * 连接中设备 (t_connect_devices): insert, update and delete come from BaseDao.
 */
@Dao
public interface ConnectDeviceDao extends BaseDao<ConnectDevices> {
}
