package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.hihonor.dralenor.room.bean.AtrialMonthData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * AtrialMonthData数据库访问接口 (t_sts_month, one row per study_month)
 */
@Dao
public interface AtrialMonthDao extends BaseDao<AtrialMonthData> {
    /**
     * 查询月统计数据
     *
     * @param month 月份时间戳
     * @return 月统计数据
     */
    @Query("SELECT * FROM t_sts_month where study_month=:month ")
    Single<List<AtrialMonthData>> getMonthData(long month);

    /**
     * 查询范围内的月统计数据, 按月份升序
     *
     * @param fiveYearDate 起始月份时间戳
     * @param monthDate 结束月份时间戳
     * @return 月统计数据
     */
    @Query("SELECT * FROM t_sts_month where study_month>=:fiveYearDate AND study_month<=:monthDate ORDER BY study_month")
    Single<List<AtrialMonthData>> getYearData(long fiveYearDate, long monthDate);

    /**
     * 插入月统计数据
     *
     * @param data 月统计数据
     * @return 新插入的id, 冲突时为-1
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertMonthData(AtrialMonthData data);

    /**
     * 查询月统计数据
     *
     * @param date 月份时间戳
     * @return 月统计数据, 没有时为null
     */
    @Query("SELECT * FROM t_sts_month where study_month=:date")
    AtrialMonthData queryMonthData(long date);

    /**
     * 更新月统计数据(id不存在时不会插入)
     *
     * @param data 月统计数据
     * @return 更新行数
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    int updateMonthData(AtrialMonthData data);
}
