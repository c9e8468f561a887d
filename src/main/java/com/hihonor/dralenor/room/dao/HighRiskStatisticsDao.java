/*
 * Declares Room queries on t_high_risk_statistics, grouping rows by bit tests on type. One group
 * is rows where either of the two lowest bits is set (type&3), and the other is rows where the bit
 * of value 4 is set. The list reads are ordered by start_date.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;

import java.util.List;

/**
 * 高危统计表
 */
@Dao
public interface HighRiskStatisticsDao extends BaseDao<HighRiskStatisticsData> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(HighRiskStatisticsData data);

    @Query("SELECT * FROM t_high_risk_statistics WHERE (type&3) != 0 ORDER BY start_date")
    List<HighRiskStatisticsData> getHeartHighRiskData();

    @Query("SELECT * FROM t_high_risk_statistics WHERE (type&4) > 0 ORDER BY start_date")
    List<HighRiskStatisticsData> getSleepHighRiskData();

    @Query("DELETE FROM t_high_risk_statistics WHERE (type&3) != 0")
    void deleteHeartHighRiskData();

    @Query("DELETE FROM t_high_risk_statistics WHERE (type&4) > 0")
    void deleteSleepHighRiskData();

    @Query("SELECT * FROM t_high_risk_statistics WHERE start_date = :startDate")
    HighRiskStatisticsData getWeeklyHighRiskStaticsData(String startDate);

    /**
     * For example, type 2 with flag 3 is excluded, type 2 with flag 0 is included, and type 5 with
     * flag 1 is included.
     */
    @Query("SELECT * FROM t_high_risk_statistics WHERE (type>0 AND type <4 AND (flag!=1) AND (flag!=3)) OR "
            + "(type >=4 AND flag<2)")
    List<HighRiskStatisticsData> getAllPendingUploadData();
}
