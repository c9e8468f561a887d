package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialDetectReportData;

import java.util.List;

/**
 * dao for heart study detail data.
 */
@Dao
public interface AtrialDetailDao extends BaseDao<AtrialDetectDetailData> {
    /**
     * query report data in a time range.
     *
     * @param start Long
     * @param end Long
     * @return List<AtrialDetectReportData>
     */
    @Query("Select study_id,heart_rate_data,time_stamp,result from t_heart_study_result_detail inner join "
            + "t_heart_study_result on t_heart_study_result_detail.study_id = t_heart_study_result.id "
            + "where time_stamp >= :start and time_stamp <= :end")
    List<AtrialDetectReportData> getAtrialDetectReportData(long start, long end);

    /**
     * insert one detail data.
     *
     * @param data AtrialDetectDetailData
     * @return long
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertArray(AtrialDetectDetailData data);
}
