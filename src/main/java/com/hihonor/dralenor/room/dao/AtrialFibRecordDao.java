package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.AtrialFibRecord;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * interface dao.
 */
@Dao
public interface AtrialFibRecordDao extends BaseDao<AtrialFibRecord> {
    
    /**
     * insert fib record.
     *
     * @param data fib.
     * @return long row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertData(AtrialFibRecord data);
    
    /**
     * query records of a date.
     *
     * @param date String
     * @return Single List AtrialFibRecord
     */
    @Query("SELECT * FROM t_fib_record where fib_date=:date")
    Single<List<AtrialFibRecord>> getFibRecordData(String date);
    
    /**
     * @param count   int
     * @param date String
     * @return Completable
     */
    @Query("UPDATE t_fib_record SET fib_count=:count  WHERE fib_date = :date")
    Completable updateFibRecord(int count, String date);
    
    /**
     * @param inhibition  boolean
     * @param date String
     * @return Completable
     */
    @Query("UPDATE t_fib_record SET fib_inhibition=:inhibition  WHERE fib_date = :date")
    Completable updateFibRecord(boolean inhibition, String date);
    
    /**
     * @param count  int
     * @param inhibition  boolean
     * @param date String
     * @return Completable
     */
    @Query("UPDATE t_fib_record SET fib_count=:count,fib_inhibition=:inhibition  WHERE fib_date = :date")
    Completable updateFibRecord(int count, boolean inhibition, String date);
}
