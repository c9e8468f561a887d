/*
 * Declares the queries and writes for daily sleep apnea statistics stored in
 * t_sleep_apnea_data_day, and the database library supplies their implementation. Reads return
 * either a list on the calling thread or an RxJava Single that runs on subscription. Inserts
 * replace rows on a key conflict.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;
import androidx.room.Update;

import com.hihonor.dralenor.room.SleepAhiData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface SleepDayDataDao extends BaseDao<SleepDayStatisticsData>{

    /**
     * Joins each day's rows to t_lately_connect_device by device id and orders them by date and
     * then newest link_time. It then groups by date, so the result holds at most one row for the
     * requested date.
     */
    @Query("select * from (select DISTINCT(t1.uuid) tid, t1.* from t_sleep_apnea_data_day t1 left join t_lately_connect_device t2 on t1.device_id = t2.watch_id where date_time_string=:date order by date_time_string desc,link_time desc) as t group by t.date_time_string")
    @RewriteQueriesToDropUnusedColumns
    Single<List<SleepDayStatisticsData>> getDailyData(String date);

    /**
     * Both time bounds are inclusive.
     */
    @Query("SELECT * FROM t_sleep_apnea_data_day where date_time_stamp >=:startTime AND date_time_stamp <=:endTime")
    List<SleepDayStatisticsData> getDayDataList(long startTime, long endTime);

    /**
     * Returns only the timestamp and ahi columns and skips rows whose ahi is NULL.
     */
    @Query("SELECT date_time_stamp, ahi FROM t_sleep_apnea_data_day WHERE ahi IS NOT NULL")
    List<SleepAhiData> getAhiAllDayData();

    @Query("SELECT * FROM t_sleep_apnea_data_day")
    Single<List<SleepDayStatisticsData>> getAllDayData();

    @Query("SELECT * FROM t_sleep_apnea_data_day where date_time_stamp >=:startTime AND date_time_stamp <=:endTime AND device_id=:deviceId")
    Single<List<SleepDayStatisticsData>> getDailyData(long startTime, long endTime, String deviceId);

    @Query("SELECT * FROM t_sleep_apnea_data_day where date_time_string=:date AND device_id=:deviceId")
    Single<List<SleepDayStatisticsData>> getDailyData(String date, String deviceId);

    @Query("SELECT * from t_sleep_apnea_data_day WHERE uuid =:uuid")
    SleepDayStatisticsData getOneStatisticsData(String uuid);

    /**
     * Rows with is_upload equal to 0 are the ones still waiting to be uploaded.
     */
    @Query("SELECT * from t_sleep_apnea_data_day WHERE is_upload = 0")
    List<SleepDayStatisticsData> getNotSyncedData();

    /**
     * REPLACE deletes any row with a conflicting key before inserting, and the returned long is
     * the new row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(SleepDayStatisticsData sleepData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArray(SleepDayStatisticsData[] sleepData);

    @Update
    void updateDatas(SleepDayStatisticsData sleepData);
}
