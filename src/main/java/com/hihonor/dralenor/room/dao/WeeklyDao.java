/*
 * Saves weekly report rows in t_weekly_report and reads them through Room, each read returning a
 * Single list that is empty when nothing matches.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.WeeklyDetailItem;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface WeeklyDao extends BaseDao<WeeklyDetailItem> {
    /**
     * REPLACE overwrites a stored row that clashes on a key, so saving the same week again
     * replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(WeeklyDetailItem... weeklyDetailItems);

    /**
     * Lists weeks ending at or before endTime, newest start_date first.
     */
    @Query("SELECT * from t_weekly_report where end_date<=:endTime ORDER BY start_date DESC")
    Single<List<WeeklyDetailItem>> queryWeekly(String endTime);

    @Query("SELECT * from t_weekly_report where start_date = :start and end_date = :end")
    Single<List<WeeklyDetailItem>> queryWeeklyForDate(String start, String end);

    @Query("SELECT * from t_weekly_report where id = :id")
    Single<List<WeeklyDetailItem>> queryWeeklyForId(long id);

    /**
     * Selects only five columns, so the other fields of each item stay at their defaults; at most
     * three weeks are returned.
     */
    @Query("SELECT id,start_date,end_date,exception_times,total_times from t_weekly_report where end_date<=:endTime ORDER BY start_date DESC LIMIT 3")
    Single<List<WeeklyDetailItem>> queryWeeklyLimit3(String endTime);

    /**
     * Earliest week by start_date as a list of at most one item; queryWeeklyEnd gives the latest.
     */
    @Query("SELECT * from t_weekly_report ORDER BY start_date LIMIT 1")
    Single<List<WeeklyDetailItem>> queryWeeklyStart();

    @Query("SELECT * from t_weekly_report ORDER BY start_date DESC LIMIT 1")
    Single<List<WeeklyDetailItem>> queryWeeklyEnd();
}
