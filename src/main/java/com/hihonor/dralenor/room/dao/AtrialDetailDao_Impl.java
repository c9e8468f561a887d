/*
 * Implements the heart-study detail DAO on Room. The constructor builds four statement adapters
 * over one shared RoomDatabase, each binding an AtrialDetectDetailData's fields to positional
 * parameters, and the DAO methods route their calls through them. The range query joins detail
 * rows to their result rows and maps cursor columns by fixed position into report objects.
 * insertArray runs at once inside a transaction, while insert, delete and update return
 * Completables that do their work only when subscribed, each in its own transaction.
 */
package com.hihonor.dralenor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialDetectReportData;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AtrialDetailDao_Impl implements AtrialDetailDao {
    // The single database that every adapter, query and transaction in this class works against.
    public final RoomDatabase __db;
    
    // Insert adapter with the ABORT conflict clause, used only by insert(...); a constraint clash
    // makes the statement throw instead of skipping the row.
    public final EntityInsertionAdapter<AtrialDetectDetailData>
        __insertionAdapterOfAtrialDetectDetailData;
    
    // Insert adapter with the IGNORE conflict clause, used only by insertArray; a clashing row is
    // skipped and its insert reports -1 instead of a row id.
    public final EntityInsertionAdapter<AtrialDetectDetailData>
        __insertionAdapterOfAtrialDetectDetailData_1;
    
    // Delete adapter keyed on study_id alone, so deleting one object removes every detail row
    // carrying that study_id.
    public final EntityDeletionOrUpdateAdapter<AtrialDetectDetailData>
        __deletionAdapterOfAtrialDetectDetailData;
    
    // Update adapter that rewrites all eight columns of the rows matched by study_id.
    public final EntityDeletionOrUpdateAdapter<AtrialDetectDetailData>
        __updateAdapterOfAtrialDetectDetailData;
    
    /**
     * constructor.
     *
     * @param __db RoomDatabase
     */
    public AtrialDetailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Parameter order must match the column list: getHeartRate fills heart_rate_data,
        // getValleyIdxResult fills heart_rate_valley, and the other getters fill their namesake
        // columns.
        this.__insertionAdapterOfAtrialDetectDetailData = new EntityInsertionAdapter<AtrialDetectDetailData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `t_heart_study_result_detail` "
                        + "(`study_id`,`update_at`,`disturb`,`heart_rate_data`,`sqiAf`,`heart_rate_valley`,"
                        + "`pulse_wave`,`peak_idx_result`) VALUES (?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, AtrialDetectDetailData value) {
                // Each nullable String is bound as SQL NULL when absent; update_at comes from a
                // primitive long and is bound directly with no null branch.
                if (value.getStudyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStudyId());
                }
                stmt.bindLong(2, value.getUpdateAt());
                if (value.getDisturb() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDisturb());
                }
                if (value.getHeartRate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHeartRate());
                }
                if (value.getSqiAf() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSqiAf());
                }
                if (value.getValleyIdxResult() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValleyIdxResult());
                }
                if (value.getPulseWave() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPulseWave());
                }
                if (value.getPeakIdxResult() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPeakIdxResult());
                }
            }
        };
        // Binds exactly like the ABORT adapter and differs only in its conflict clause, so a
        // column change must be made in both.
        this.__insertionAdapterOfAtrialDetectDetailData_1 = new EntityInsertionAdapter<AtrialDetectDetailData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `t_heart_study_result_detail` (`study_id`,`update_at`,"
                        + "`disturb`,`heart_rate_data`,`sqiAf`,`heart_rate_valley`,`pulse_wave`,"
                        + "`peak_idx_result`) VALUES (?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, AtrialDetectDetailData value) {
                if (value.getStudyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStudyId());
                }
                stmt.bindLong(2, value.getUpdateAt());
                if (value.getDisturb() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDisturb());
                }
                if (value.getHeartRate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHeartRate());
                }
                if (value.getSqiAf() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSqiAf());
                }
                if (value.getValleyIdxResult() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValleyIdxResult());
                }
                if (value.getPulseWave() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPulseWave());
                }
                if (value.getPeakIdxResult() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPeakIdxResult());
                }
            }
        };
        // Only the key is bound; the object's other fields play no part in the delete.
        this.__deletionAdapterOfAtrialDetectDetailData = new EntityDeletionOrUpdateAdapter<AtrialDetectDetailData>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_heart_study_result_detail` WHERE `study_id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, AtrialDetectDetailData value) {
                if (value.getStudyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStudyId());
                }
            }
        };
        // SET also writes study_id, but with the same value bound again for WHERE, so the key
        // stays unchanged.
        this.__updateAdapterOfAtrialDetectDetailData = new EntityDeletionOrUpdateAdapter<AtrialDetectDetailData>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_heart_study_result_detail` SET `study_id` = ?,`update_at` = ?,"
                        + "`disturb` = ?,`heart_rate_data` = ?,`sqiAf` = ?,`heart_rate_valley` = ?,"
                        + "`pulse_wave` = ?,`peak_idx_result` = ? WHERE `study_id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, AtrialDetectDetailData value) {
                if (value.getStudyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStudyId());
                }
                stmt.bindLong(2, value.getUpdateAt());
                if (value.getDisturb() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDisturb());
                }
                if (value.getHeartRate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHeartRate());
                }
                if (value.getSqiAf() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSqiAf());
                }
                if (value.getValleyIdxResult() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValleyIdxResult());
                }
                if (value.getPulseWave() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPulseWave());
                }
                if (value.getPeakIdxResult() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPeakIdxResult());
                }
                // Parameter 9 feeds the WHERE clause, picking rows by the object's current
                // study_id.
                if (value.getStudyId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getStudyId());
                }
            }
        };
    }
    
    /**
     * @return List<Class < ? >>
     */
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since every bound and read value is a String, long or
        // int.
        return Collections.emptyList();
    }
    
    @Override
    public List<AtrialDetectReportData> getAtrialDetectReportData(long start, long end) {
        // Same SQL as the interface's @Query, with :start and :end turned into positional markers;
        // both bounds are inclusive, so start=1000 and end=2000 include rows stamped exactly 1000
        // or 2000.
        final String _sql = "Select study_id,heart_rate_data,time_stamp,result from "
                + "t_heart_study_result_detail inner join t_heart_study_result "
                + "on t_heart_study_result_detail.study_id = t_heart_study_result.id "
                + "where time_stamp >= ? and time_stamp <= ?";
        // Takes a pooled statement sized for two arguments; it must be handed back with release(),
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        // Guards this blocking call against being run from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // false asks for no copied cursor and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are fixed by the SELECT order (study_id, heart_rate_data, time_stamp,
            // result); reordering the SELECT means changing these four values.
            final int _cursorIndexOfStudyId = 0;
            final int _cursorIndexOfHeartRate = 1;
            final int _cursorIndexOfTimeStamp = 2;
            final int _cursorIndexOfPredictResult = 3;
            // The row count is known up front, so the list is presized to it.
            final List<AtrialDetectReportData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AtrialDetectReportData _item;
                _item = new AtrialDetectReportData();
                final String _tmpStudyId;
                if (_cursor.isNull(_cursorIndexOfStudyId)) {
                    _tmpStudyId = null;
                } else {
                    _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                }
                _item.setStudyId(_tmpStudyId);
                final String _tmpHeartRate;
                if (_cursor.isNull(_cursorIndexOfHeartRate)) {
                    _tmpHeartRate = null;
                } else {
                    _tmpHeartRate = _cursor.getString(_cursorIndexOfHeartRate);
                }
                _item.setHeartRate(_tmpHeartRate);
                // time_stamp and result are read as primitives with no null check, unlike the two
                // String columns above.
                _item.setTimeStamp(_cursor.getLong(_cursorIndexOfTimeStamp));
                _item.setPredictResult(_cursor.getInt(_cursorIndexOfPredictResult));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement sit in finally so both happen even
            // when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public long insertArray(AtrialDetectDetailData data) {
        // Same guard as the query; the insert then runs in an explicit transaction that commits
        // only if setTransactionSuccessful is reached.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Goes through the IGNORE adapter, so a duplicate yields -1 rather than an exception.
            long _result = __insertionAdapterOfAtrialDetectDetailData_1.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public Completable delete(AtrialDetectDetailData... objs) {
        // fromCallable defers the work: nothing is deleted until subscription, and each new
        // subscription runs the delete again on the subscriber's scheduler.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            @SuppressWarnings("unchecked")
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple runs the delete once per object inside the one transaction,
                    // so an exception from any object rolls back the whole batch.
                    __deletionAdapterOfAtrialDetectDetailData.handleMultiple(objs);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
    
    @Override
    public Completable insert(AtrialDetectDetailData... objs) {
        // Deferred like delete; the insert happens only when the Completable is subscribed.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            @SuppressWarnings("unchecked")
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Uses the ABORT adapter, not the IGNORE one used by insertArray; a clash
                    // throws, the Completable signals the error and rows already inserted from
                    // this batch roll back.
                    __insertionAdapterOfAtrialDetectDetailData.insert(objs);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
    
    @Override
    public Completable update(AtrialDetectDetailData... objs) {
        // Deferred like the other Completable methods; no update runs until subscription.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            @SuppressWarnings("unchecked")
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each object updates the rows matching its own study_id, all within one
                    // transaction, so one failure undoes the batch.
                    __updateAdapterOfAtrialDetectDetailData.handleMultiple(objs);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }
}
