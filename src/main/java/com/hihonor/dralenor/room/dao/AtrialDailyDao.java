package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.hihonor.dralenor.room.bean.AtrialDailyData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * AtrialDailyData数据库访问接口
 *
 */
@Dao
public interface AtrialDailyDao extends BaseDao<AtrialDailyData> {
    /**
     * 查询日统计数据
     *
     * @param date 查询的日期时间戳
     *
     * @return AtrialDailyData 日统计数据
     */
    @Query("SELECT * FROM t_sts_daily where study_date=:date")
    Single<List<AtrialDailyData>> getDailyData(long date);

    /**
     * 查询范围日期的日统计数据
     *
     * @param startDate 查询的起始日期时间戳
     *
     * @param endDate 查询的结束日期时间戳
     *
     * @return List<AtrialDailyData> 日统计数据
     */
    @Query("SELECT * FROM t_sts_daily where study_date>=:startDate AND study_date<=:endDate")
    Single<List<AtrialDailyData>> getRangeDailyData(long startDate, long endDate);

    /**
     * 查询用户在一个日期区间内有效测量天数(该天测量总数>=15)
     *
     * @param startDate 查询的起始日期时间戳
     *
     * @param endDate 查询的结束日期时间戳
     *
     * @return long 有效测量天数
     */
    @Query("SELECT COUNT(id) FROM t_sts_daily where total_times >= 15 AND study_date>=:startDate AND study_date<=:endDate")
    long queryCountMoreThan15(long startDate, long endDate);

    /**
     * 查询日统计数据
     *
     * @param date 查询的日期时间戳
     *
     * @return AtrialDailyData 日统计数据
     */
    @Query("SELECT * FROM t_sts_daily where study_date=:date")
    AtrialDailyData queryDailyData(long date);

    /**
     * 更新房颤日统计数据(注意不会插入对应的id不存在时的新数据)
     *
     * @param atrialDailyData 日统计数据
     *
     * @return int 更新行数
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    int updateDailyData(AtrialDailyData atrialDailyData);

    /**
     * 插入房颤日统计数据
     *
     * @param atrialDailyData 日统计数据
     *
     * @return long 新插入的id
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertDailyData(AtrialDailyData atrialDailyData);
}
