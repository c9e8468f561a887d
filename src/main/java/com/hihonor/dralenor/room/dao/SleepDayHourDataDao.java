/*
 * Declares reads and writes for hourly sleep apnea rows in t_sleep_apnea_data_hour; inserts
 * replace any row with a conflicting key.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.hihonor.dralenor.room.bean.SleepHourData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface SleepDayHourDataDao extends BaseDao<SleepHourData> {

    /**
     * Matches date_time_stamp against a String and orders that day's hours from the earliest
     * start_time.
     */
    @Query("SELECT * FROM t_sleep_apnea_data_hour where date_time_stamp=:dateId ORDER BY start_time ASC")
    Single<List<SleepHourData>> getDailyHourData(String dateId);

    /**
     * Returns rows with is_upload equal to 0, which are still waiting to be uploaded.
     */
    @Query("SELECT * from t_sleep_apnea_data_hour WHERE is_upload = 0")
    List<SleepHourData> getNotSyncedData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(SleepHourData sleepData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArray(SleepHourData[] sleepData);

    @Update
    void updateDatas(SleepHourData... sleepData);
}
