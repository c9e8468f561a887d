/*
 * Implements Room data access for the t_high_risk_statistics table, whose rows hold an id, start
 * and end date strings, an integer type that the queries test as bits, and an integer flag. The
 * constructor builds every write adapter and shared delete statement once, and the methods reuse
 * them. The blocking methods run their work inside a transaction on the calling thread. The
 * delete, insert and update methods that return Completable wrap the same transaction pattern in a
 * callable that runs only when subscribed. The read methods turn each cursor row into a new
 * HighRiskStatisticsData by looking up column indexes by name.
 */
package com.hihonor.dralenor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class HighRiskStatisticsDao_Impl implements HighRiskStatisticsDao {
    /**
     * Database handle passed to every adapter and statement; each write begins and ends its
     * transaction through it.
     */
    public final RoomDatabase __db;

    /**
     * INSERT OR ABORT adapter used by insert(...): a row whose id already exists makes the
     * statement fail instead of overwriting.
     */
    public final EntityInsertionAdapter<HighRiskStatisticsData> __insertionAdapterOfHighRiskStatisticsData;

    /**
     * Deletes by primary key alone, used by delete(...).
     */
    public final EntityDeletionOrUpdateAdapter<HighRiskStatisticsData> __deletionAdapterOfHighRiskStatisticsData;

    /**
     * Full-row update keyed on id, used by update(...).
     */
    public final EntityDeletionOrUpdateAdapter<HighRiskStatisticsData> __updateAdapterOfHighRiskStatisticsData;

    /**
     * Removes every row whose type has bit value 1 or 2 set.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteHeartHighRiskData;

    /**
     * Removes every row whose type has bit value 4 set.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteSleepHighRiskData;

    /**
     * INSERT OR REPLACE adapter used by insertOrUpdate, so an existing row with the same id is
     * replaced rather than rejected.
     */
    public final EntityInsertionAdapter<HighRiskStatisticsData> __insertionAdapterOfHighRiskStatisticsData_1;

    public HighRiskStatisticsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHighRiskStatisticsData = new EntityInsertionAdapter<HighRiskStatisticsData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement,
                    HighRiskStatisticsData value) {
                // Bind positions 1 to 5 follow the column order in createQuery. The id goes
                // through nullif(?, 0), so an id of 0 is stored as NULL and the table picks the
                // key, while any other id is written as given.
                statement.bindLong(1, value.getId());
                // Null dates are bound with bindNull so they are stored as SQL NULL; the getters
                // are called twice, once to test and once to bind.
                if (value.getStartDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEndDate());
                }
                statement.bindLong(4, value.getType());
                statement.bindLong(5, value.getFlag());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) applies only to the id; the other four placeholders take the bound
                // values unchanged.
                return "INSERT OR ABORT INTO `t_high_risk_statistics` (`id`,`start_date`,`end_date`,`type`,`flag`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.__insertionAdapterOfHighRiskStatisticsData_1 = new EntityInsertionAdapter<HighRiskStatisticsData>(__db) {
            @Override
            public String createQuery() {
                // REPLACE deletes any row whose id collides and inserts the new one, which makes
                // this an upsert keyed on id.
                return "INSERT OR REPLACE INTO `t_high_risk_statistics` (`id`,`start_date`,`end_date`,`type`,`flag`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    HighRiskStatisticsData value) {
                // Binding matches the ABORT adapter exactly; a column added to one query must be
                // added, in the same position, to both.
                statement.bindLong(1, value.getId());
                if (value.getStartDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEndDate());
                }
                statement.bindLong(4, value.getType());
                statement.bindLong(5, value.getFlag());
            }
        };
        this.__deletionAdapterOfHighRiskStatisticsData = new EntityDeletionOrUpdateAdapter<HighRiskStatisticsData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement,
                    HighRiskStatisticsData value) {
                // Only the id is bound, so the other fields of the passed object play no part in
                // which row is deleted.
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `t_high_risk_statistics` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfHighRiskStatisticsData = new EntityDeletionOrUpdateAdapter<HighRiskStatisticsData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement,
                    HighRiskStatisticsData value) {
                // Positions 1 to 5 carry the new values and position 6 is the WHERE key. Because
                // both use getId(), the id column is written back with its own value.
                statement.bindLong(1, value.getId());
                if (value.getStartDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEndDate());
                }
                statement.bindLong(4, value.getType());
                statement.bindLong(5, value.getFlag());
                // A row with no matching id is simply left unchanged; no error is raised.
                statement.bindLong(6, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_high_risk_statistics` SET `id` = ?,`start_date` = ?,`end_date` = ?,`type` = ?,`flag` = ? WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfDeleteHeartHighRiskData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bit test example: type 1, 2, 3 or 5 matches (5&3 = 1), while type 4 does not
                // (4&3 = 0).
                final String query = "DELETE FROM t_high_risk_statistics WHERE (type&3) != 0";
                return query;
            }
        };
        this.__preparedStmtOfDeleteSleepHighRiskData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Types 4 to 7 match. A type such as 5 also matches the other delete, so each of
                // the two deletes can remove it.
                final String query = "DELETE FROM t_high_risk_statistics WHERE (type&4) > 0";
                return query;
            }
        };
    }

    @Override
    public void deleteHeartHighRiskData() {
        // Blocking call run on the caller's thread; Room's check rejects use from inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The compiled statement is borrowed and must be handed back; the finally block releases
        // it even when the delete throws.
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteHeartHighRiskData.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // The transaction is marked successful only after the delete returns, so an exception
            // makes endTransaction roll back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteHeartHighRiskData.release(stmt);
        }
    }

    @Override
    public void deleteSleepHighRiskData() {
        // Same acquire, execute, release sequence as the heart delete, with the bit-4 statement.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteSleepHighRiskData.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSleepHighRiskData.release(stmt);
        }
    }

    /**
     * Runs at once on the caller's thread; an object with id 0 becomes a new row, and a non-zero
     * id replaces the stored row with that id.
     */
    @Override
    public void insertOrUpdate(HighRiskStatisticsData statisticsData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHighRiskStatisticsData_1.insert(statisticsData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable delete(final HighRiskStatisticsData... statisticsData) {
        // fromCallable defers the work until subscription and repeats it on each subscribe;
        // exceptions reach the subscriber as onError instead of being thrown here.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple binds and runs the delete once per element inside one
                    // transaction, so a failure part way rolls back earlier deletes. Empty varargs
                    // commit an empty transaction.
                    __deletionAdapterOfHighRiskStatisticsData.handleMultiple(statisticsData);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insert(final HighRiskStatisticsData... statisticsData) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // With OR ABORT, a duplicate id throws before setTransactionSuccessful, so
                    // rows already inserted in the same call are rolled back.
                    __insertionAdapterOfHighRiskStatisticsData.insert(statisticsData);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable update(final HighRiskStatisticsData... statisticsData) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element updates the row with its own id; elements whose id is absent
                    // change nothing.
                    __updateAdapterOfHighRiskStatisticsData.handleMultiple(statisticsData);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public List<HighRiskStatisticsData> getAllPendingUploadData() {
        // Worked cases: type 2 with flag 2 is returned, type 2 with flag 1 or 3 is not; type 5
        // with flag 1 is returned, type 5 with flag 2 is not. A row with type 0 or below matches
        // neither branch.
        final String _sql = "SELECT * FROM t_high_risk_statistics WHERE (type>0 AND type <4 AND (flag!=1) AND (flag!=3)) OR (type >=4 AND flag<2)";
        // No placeholders, so the query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once before the loop; a missing column throws
            // rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            // The list is sized from the row count; an empty table yields an empty list, never
            // null.
            final List<HighRiskStatisticsData> _result = new ArrayList<HighRiskStatisticsData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HighRiskStatisticsData _item;
                _item = new HighRiskStatisticsData();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStartDate;
                // isNull is tested first so a NULL date stays null on the object instead of being
                // read as a string.
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                _item.setStartDate(_tmpStartDate);
                final String _tmpEndDate;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null;
                } else {
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                }
                _item.setEndDate(_tmpEndDate);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned for reuse even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HighRiskStatisticsData> getHeartHighRiskData() {
        // Same filter as deleteHeartHighRiskData. start_date is a string column, so ordering is by
        // text comparison, not by any parsed date.
        final String _sql = "SELECT * FROM t_high_risk_statistics WHERE (type&3) != 0 ORDER BY start_date";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final List<HighRiskStatisticsData> _result = new ArrayList<HighRiskStatisticsData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HighRiskStatisticsData _item;
                _item = new HighRiskStatisticsData();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                _item.setStartDate(_tmpStartDate);
                final String _tmpEndDate;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null;
                } else {
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                }
                _item.setEndDate(_tmpEndDate);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HighRiskStatisticsData> getSleepHighRiskData() {
        // Same filter as deleteSleepHighRiskData, ordered by start_date as text.
        final String _sql = "SELECT * FROM t_high_risk_statistics WHERE (type&4) > 0 ORDER BY start_date";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final List<HighRiskStatisticsData> _result = new ArrayList<HighRiskStatisticsData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HighRiskStatisticsData _item;
                _item = new HighRiskStatisticsData();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                _item.setStartDate(_tmpStartDate);
                final String _tmpEndDate;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null;
                } else {
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                }
                _item.setEndDate(_tmpEndDate);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HighRiskStatisticsData getWeeklyHighRiskStaticsData(String mondayTime) {
        // Only the first matching row is mapped; any further rows with the same start_date are
        // ignored.
        final String _sql = "SELECT * FROM t_high_risk_statistics WHERE start_date = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and start_date = NULL never matches in SQL, so the method
        // then returns null.
        if (mondayTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mondayTime);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final HighRiskStatisticsData _result;
            // An empty result leaves moveToFirst false and the method returns null rather than an
            // empty object.
            if(_cursor.moveToFirst()) {
                _result = new HighRiskStatisticsData();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpStartDate;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null;
                } else {
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                _result.setStartDate(_tmpStartDate);
                final String _tmpEndDate;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null;
                } else {
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                }
                _result.setEndDate(_tmpEndDate);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _result.setFlag(_tmpFlag);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every column maps to a long, int or String, so the entity needs no type converters and the
     * list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
