/*
 * Adds queries on `t_sleep_origin_data`, keyed by week_start_time or id, to the operations
 * inherited from BaseDao.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.SleepOriginalData;

import java.util.List;

@Dao
public interface SleepOriginalDataDao extends BaseDao<SleepOriginalData> {


    @Query("DELETE  FROM t_sleep_origin_data WHERE week_start_time=:weekTime")
    void deleteOriginalData(String weekTime);


    @Query("DELETE  FROM t_sleep_origin_data WHERE id=:id")
    void deleteById(String id);

    /**
     * With IGNORE, a conflicting row is skipped and -1 is returned instead of an exception.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertOriginalData(SleepOriginalData originalData);


    /**
     * 根据特定时间查询
     */
    @Query("SELECT *  FROM t_sleep_origin_data WHERE week_start_time=:weekTime")
    List<SleepOriginalData> queryOriginalData(String weekTime);


    /**
     * Returns one row per distinct week_start_time; SQLite picks which row supplies the other
     * columns.
     */
    @Query("SELECT *  FROM t_sleep_origin_data GROUP BY week_start_time")
    List<SleepOriginalData> queryDataByWeekGroup();


    @Query("DELETE FROM t_sleep_origin_data")
    int deleteAllData();

}
