/*
 * Declares Room queries for per-minute sleep apnea rows in t_sleep_apnea_data_minute. It adds to
 * BaseDao a per-day read ordered by detect_time and a read of rows whose is_upload is 0.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.hihonor.dralenor.room.bean.SleepDayMinuteData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface SleepMinuteDataDao extends BaseDao<SleepDayMinuteData> {
    @Query("SELECT * FROM t_sleep_apnea_data_minute where date_time_stamp=:dateId ORDER BY detect_time ASC")
    Single<List<SleepDayMinuteData>> getDailyMinuteData(String dateId);

    @Query("SELECT * from t_sleep_apnea_data_minute WHERE is_upload = 0")
    List<SleepDayMinuteData> getNotSyncedData();

    /**
     * onConflict = 1 is Room's REPLACE strategy, so a conflicting row is overwritten instead of
     * failing the insert.
     */
    @Insert(onConflict = 1)
    void insertArray(SleepDayMinuteData[] sleepDayMinuteDataArr);

    @Insert(onConflict = 1)
    long insertData(SleepDayMinuteData sleepDayMinuteData);

    @Update
    void updateDatas(SleepDayMinuteData... sleepDayMinuteDataArr);
}
