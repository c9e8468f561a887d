package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.dralenor.room.bean.DetailDevice;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * DetailDao
 */
@Dao
public interface DetailDao extends BaseDao<DetailDevice> {
    /**
     * 获取设备信息列表
     *
     * @return DetailDevice
     */
    @Query("SELECT * FROM t_device_model")
    Single<List<DetailDevice>> getDeviceModelList();

    /**
     * 获取系列设备信息
     *
     * @param seriesId seriesId
     * @return 获取系列设备信息
     */
    @Query("SELECT * FROM t_device_model WHERE series_id = :seriesId")
    Single<List<DetailDevice>> getDeviceDetail(String seriesId);

    /**
     * 根据设备model获取信息
     *
     * @param modelId modelId
     * @return DetailDevice
     */
    @Query("SELECT * FROM t_device_model WHERE model_id = :modelId")
    Single<List<DetailDevice>> getDetailByModelId(String modelId);

    /**
     * 获取设备列表信息
     *
     * @return DeviceBean
     */
    @Query("SELECT device.device_id as deviceId, device.model_id as modelId, device.last_connect_time as lastConnectTime, "
            + "device.auto_sleep_study as isAutoSleepStudy,"
            + "device.auto_heart_study as isAutoDraleNor, device.device_name as deviceName,"
            + "device.sync_time as syncTime, device.update_at as updateAt, model.image_icon as imageIcon,"
            + "model.image_poster as imagePoster, model.series_id as seriesId "
            + "FROM t_device device LEFT JOIN t_device_model model ON device.model_id = model.model_id "
            + "ORDER BY device.last_connect_time desc")
    Single<List<DeviceBean>> getDeviceBean();

    /**
     * 获取设备列表信息
     *
     * @return DeviceBean
     */
    @Query("SELECT device.device_id as deviceId, device.model_id as modelId, device.last_connect_time as lastConnectTime, "
            + "device.auto_sleep_study as isAutoSleepStudy,"
            + "device.auto_heart_study as isAutoDraleNor, device.device_name as deviceName,"
            + "device.sync_time as syncTime, device.update_at as updateAt, model.image_icon as imageIcon,"
            + "model.image_poster as imagePoster, model.series_id as seriesId "
            + "FROM t_device device LEFT JOIN t_device_model model ON (device.model_id = model.model_id) "
            + "WHERE (device.device_id = :id)"
            + "ORDER BY device.last_connect_time desc")
    Single<List<DeviceBean>> getDeviceBeanById(String id);

    /**
     * 删除设备信息
     */
    @Query("DELETE FROM t_device_model")
    Completable deleteAll();
}
