/*
 * Room DAO for month sleep rows. On top of the inherited operations, it adds one query that emits
 * the rows whose start date, end date and device id all match the given values.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.SleepMonthData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface SleepMonthDataDao extends BaseDao<SleepMonthData> {
    /**
     * 获取一段时间内的睡眠数据
     */
    @Query("SELECT * FROM t_sleep_apnea_data_month where start_date==:startDate AND end_date==:endDate AND device_id=:deviceId")
    Single<List<SleepMonthData>> getMonthData(String startDate, String endDate, String deviceId);

}
