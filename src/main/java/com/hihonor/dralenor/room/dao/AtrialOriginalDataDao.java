/*
 * Room DAO for `t_atrial_origin_data`. It inserts rows while skipping conflicts, queries or
 * deletes rows by their `week_start_time` text, deletes by `study_id`, or clears the whole table.
 * The generic operations of BaseDao are added on top of these.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.AtrialOriginalData;

import java.util.List;

@Dao
public interface AtrialOriginalDataDao extends BaseDao<AtrialOriginalData> {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOriginalData(AtrialOriginalData originalRow);

    @Query("SELECT * FROM t_atrial_origin_data WHERE week_start_time=:weekTime")
    List<AtrialOriginalData> queryOriginalData(String weekTime);

    /**
     * GROUP BY returns one row per distinct `week_start_time`; which row of each week supplies the
     * other columns is not fixed by the query.
     */
    @Query("SELECT *  FROM t_atrial_origin_data GROUP BY week_start_time")
    List<AtrialOriginalData> queryDataByWeekGroup();

    @Query("DELETE  FROM t_atrial_origin_data WHERE week_start_time=:weekTime")
    void deleteOriginalData(String weekTime);

    @Query("DELETE FROM t_atrial_origin_data")
    void deleteAllData();

    @Query("DELETE  FROM t_atrial_origin_data WHERE study_id=:id")
    void deleteById(String id);
}
