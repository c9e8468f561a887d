package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * interface dao.
 */
@Dao
public interface AtrialDetectDataDao extends BaseDao<AtrialDetectData> {
    /**
     * query all.
     *
     * @return Single List AtrialDetectData.
     */
    @Query("SELECT * FROM t_heart_study_result")
    Single<List<AtrialDetectData>> queryOnceRateData();
    
    /**
     * query by id.
     * @param id String
     * @return AtrialDetectData
     */
    @Query("SELECT * FROM t_heart_study_result where id = :id")
    AtrialDetectData findDataById(String id);
    
    /**
     * insert detect data.
     *
     * @param atrialDetectData atrial.
     * @return long row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertDetectData(AtrialDetectData atrialDetectData);

    /**
     * insert detect data list.
     *
     * @param atrialDetectDataList atrial.
     * @return Completable.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertDetectDataList(List<AtrialDetectData> atrialDetectDataList);
    
    /**
     * query range data.
     *
     * @param startDate startDate
     * @param endDate   endDate
     * @return Single List AtrialDetectData.
     */
    @Query("SELECT * FROM t_heart_study_result where time_stamp>=:startDate "
            + "AND time_stamp<=:endDate ORDER BY time_stamp DESC")
    Single<List<AtrialDetectData>> getDailyRateData(long startDate, long endDate);

    /**
     * query range data.
     *
     * @param startDate startDate
     * @param endDate   endDate
     * @param type      measure type
     * @return Single List AtrialDetectData.
     */
    @Query("SELECT * FROM t_heart_study_result where time_stamp>=:startDate "
            + "AND time_stamp<=:endDate AND measure_type=:type ORDER BY time_stamp DESC")
    Single<List<AtrialDetectData>> getDailyRateData(long startDate, long endDate, int type);

    /**
     * query day data.
     *
     * @param startDate startDate
     * @param endDate   endDate
     * @return Single List Integer.
     */
    @Query("SELECT result FROM t_heart_study_result where time_stamp>=:startDate "
            + "AND time_stamp<=:endDate ORDER BY time_stamp DESC")
    Single<List<Integer>> getPredictResultDailyRateData(long startDate, long endDate);

    /**
     * query range data with details.
     *
     * @param startDate startDate
     * @param endDate   endDate
     * @return Single List HeartMeasureDetailBean.
     */
    @Query("SELECT * from t_heart_study_result LEFT JOIN t_heart_study_result_detail ON t_heart_study_result.id = "
            + "t_heart_study_result_detail.study_id "
            + "WHERE time_stamp>=:startDate AND time_stamp<=:endDate")
    Single<List<HeartMeasureDetailBean>> getRangeDetectData(long startDate, long endDate);

    /**
     * query detail data.
     *
     * @param id study_id.
     * @return Single List AtrialDetectDetailData.
     */
    @Query("SELECT * FROM t_heart_study_result_detail WHERE study_id = :id")
    Single<List<AtrialDetectDetailData>> getDetailData(String id);

    /**
     * query last results.
     *
     * @param type measure type.
     * @param count number.
     * @return Single List AtrialDetectData.
     */
    @Query("SELECT * FROM t_heart_study_result WHERE measure_type =:type  "
            + "ORDER BY time_stamp DESC LIMIT :count")
    Single<List<AtrialDetectData>> getLastDetailData(int type, int count);

    /**
     * @return List HeartMeasureDetailBean
     */
    @Query("SELECT * from t_heart_study_result LEFT JOIN t_heart_study_result_detail "
            + "ON t_heart_study_result.id = t_heart_study_result_detail.study_id WHERE upload = '0'")
    List<HeartMeasureDetailBean> getNotSyncedData();

    /**
     * set data uploaded.
     *
     * @param id       String
     * @param isUpload boolean
     * @return int
     */
    @Query("UPDATE t_heart_study_result SET upload=:isUpload WHERE id=:id")
    int updateData(String id, boolean isUpload);
    
    /**
     * @param atrialDetectData one
     */
    @Update
    void updateDatas(AtrialDetectData... atrialDetectData);
}
