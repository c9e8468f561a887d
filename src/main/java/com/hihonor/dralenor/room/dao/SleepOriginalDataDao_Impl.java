/*
 * Implements the sleep original data DAO over the t_sleep_origin_data table using Room statement
 * adapters that are built once in the constructor and reused on every call. The batch methods
 * insert, update and delete return lazy Completables that do their work inside one transaction
 * only when subscribed. Every other method runs at once on the calling thread, after asserting
 * that no suspending transaction is open. Both queries turn each cursor row into a new
 * SleepOriginalData through its setters, reading string columns as null when NULL and sleep_date
 * as a long. Each shared statement is acquired, bound, executed and released within a single call.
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

import com.hihonor.dralenor.room.bean.SleepOriginalData;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SleepOriginalDataDao_Impl implements SleepOriginalDataDao {
    /**
     * The database that every adapter and shared statement is bound to; each write method begins
     * and ends its transaction on it.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<SleepOriginalData> __deletionAdapterOfSleepOriginalData;
    public final EntityInsertionAdapter<SleepOriginalData> __insertionAdapterOfSleepOriginalData;
    /**
     * Matches the insertion adapter above column for column and differs only in its conflict
     * clause, IGNORE instead of ABORT.
     */
    public final EntityInsertionAdapter<SleepOriginalData> __insertionAdapterOfSleepOriginalData_1;
    /**
     * Each shared statement holds one compiled SQL string for reuse; an acquire must always be
     * paired with a release, which the methods below do in finally blocks.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllData;
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    public final SharedSQLiteStatement __preparedStmtOfDeleteOriginalData;
    public final EntityDeletionOrUpdateAdapter<SleepOriginalData> __updateAdapterOfSleepOriginalData;

    /**
     * Returns no type converters, because every mapped column binds and reads directly as a string
     * or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SleepOriginalDataDao_Impl(RoomDatabase database) {
        this.__db = database;
        // With OR ABORT, an id that already exists makes the statement throw, which fails the
        // whole batch in insert().
        this.__insertionAdapterOfSleepOriginalData = new EntityInsertionAdapter<SleepOriginalData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SleepOriginalData value) {
                // Parameter indexes 1 to 7 follow the column order in createQuery, and each null
                // string is bound as SQL NULL.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getSleepData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSleepData());
                }
                if (value.getDeviceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDeviceId());
                }
                // sleep_date is bound with bindLong and has no null branch, unlike the string
                // columns.
                statement.bindLong(4, value.getDate());
                if (value.getRri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getRri());
                }
                if (value.getSpo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSpo());
                }
                if (value.getWeekStartTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getWeekStartTime());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `t_sleep_origin_data` (`id`,`sleep_data`,`device_id`,`sleep_date`,`rri`,`spo`,`week_start_time`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Used by insertOriginalData: rows whose id already exists are skipped
        this.__insertionAdapterOfSleepOriginalData_1 = new EntityInsertionAdapter<SleepOriginalData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SleepOriginalData value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getSleepData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSleepData());
                }
                if (value.getDeviceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDeviceId());
                }
                statement.bindLong(4, value.getDate());
                if (value.getRri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getRri());
                }
                if (value.getSpo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSpo());
                }
                if (value.getWeekStartTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getWeekStartTime());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `t_sleep_origin_data` (`id`,`sleep_data`,`device_id`,`sleep_date`,`rri`,`spo`,`week_start_time`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Binds only the id, so a row is matched by id alone and the entity's other fields play no
        // part in the delete.
        this.__deletionAdapterOfSleepOriginalData = new EntityDeletionOrUpdateAdapter<SleepOriginalData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SleepOriginalData value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `t_sleep_origin_data` WHERE `id` = ?";
            }
        };
        // Takes eight parameters: seven SET values in column order, then the id again for the
        // WHERE clause; an entity whose id has no row updates nothing.
        this.__updateAdapterOfSleepOriginalData = new EntityDeletionOrUpdateAdapter<SleepOriginalData>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SleepOriginalData value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getSleepData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSleepData());
                }
                if (value.getDeviceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDeviceId());
                }
                statement.bindLong(4, value.getDate());
                if (value.getRri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getRri());
                }
                if (value.getSpo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSpo());
                }
                if (value.getWeekStartTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getWeekStartTime());
                }
                // Index 8 reuses the id as the match key, so the row keeps the same id after the
                // update.
                if (value.getId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_sleep_origin_data` SET `id` = ?,`sleep_data` = ?,`device_id` = ?,`sleep_date` = ?,`rri` = ?,`spo` = ?,`week_start_time` = ? WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfDeleteOriginalData = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE  FROM t_sleep_origin_data WHERE week_start_time=?";
            }
        };
        this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_sleep_origin_data";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE  FROM t_sleep_origin_data WHERE id=?";
            }
        };
    }

    /**
     * fromCallable defers the work until subscription and runs it again on each subscription;
     * handleMultiple runs inside one transaction, so either every row is deleted or none is.
     */
    @Override
    public Completable delete(final SleepOriginalData... obj) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SleepOriginalDataDao_Impl.this.__db.beginTransaction();
                try {
                    SleepOriginalDataDao_Impl.this.__deletionAdapterOfSleepOriginalData.handleMultiple(obj);
                    SleepOriginalDataDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached; an
                    // exception from the adapter skips that call and rolls the batch back.
                    SleepOriginalDataDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Uses the ABORT adapter: in a batch of three where the second id already exists, the
     * exception rolls back the first row as well and the Completable ends with an error.
     */
    @Override
    public Completable insert(final SleepOriginalData... obj) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SleepOriginalDataDao_Impl.this.__db.beginTransaction();
                try {
                    SleepOriginalDataDao_Impl.this.__insertionAdapterOfSleepOriginalData.insert(obj);
                    SleepOriginalDataDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    SleepOriginalDataDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Updates each entity by its id inside one transaction, committing all of them or none.
     */
    @Override
    public Completable update(final SleepOriginalData... obj) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SleepOriginalDataDao_Impl.this.__db.beginTransaction();
                try {
                    SleepOriginalDataDao_Impl.this.__updateAdapterOfSleepOriginalData.handleMultiple(obj);
                    SleepOriginalDataDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    SleepOriginalDataDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Returns the rows whose week_start_time equals startTime; a null startTime binds NULL, and
     * since `= NULL` is never true in SQL, the result is an empty list.
     */
    @Override
    public List<SleepOriginalData> queryOriginalData(String startTime) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM t_sleep_origin_data WHERE week_start_time=?", 1);
        if (startTime == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, startTime);
        }
        // Room throws here if called inside a suspending transaction, because this blocking call
        // would run outside that transaction's connection.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop, and getColumnIndexOrThrow throws
            // if the result set lacks a column.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSleepData = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_data");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_date");
            int _cursorIndexOfRri = CursorUtil.getColumnIndexOrThrow(_cursor, "rri");
            int _cursorIndexOfSpo = CursorUtil.getColumnIndexOrThrow(_cursor, "spo");
            int _cursorIndexOfWeekStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "week_start_time");
            // The list is sized to the row count up front and stays empty when the cursor has no
            // rows.
            List<SleepOriginalData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                SleepOriginalData _item = new SleepOriginalData();
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _item.setSleepData(_cursor.isNull(_cursorIndexOfSleepData) ? null : _cursor.getString(_cursorIndexOfSleepData));
                _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                _item.setRri(_cursor.isNull(_cursorIndexOfRri) ? null : _cursor.getString(_cursorIndexOfRri));
                _item.setSpo(_cursor.isNull(_cursorIndexOfSpo) ? null : _cursor.getString(_cursorIndexOfSpo));
                _item.setWeekStartTime(_cursor.isNull(_cursorIndexOfWeekStartTime) ? null : _cursor.getString(_cursorIndexOfWeekStartTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the query object is
            // returned to Room's pool on every path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * GROUP BY week_start_time yields one row per distinct value: five rows spread over weeks A
     * (three) and B (two) return two items. SQLite takes the other columns from an arbitrary row
     * in each group, and all NULL week values form a single group.
     */
    @Override
    public List<SleepOriginalData> queryDataByWeekGroup() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM t_sleep_origin_data GROUP BY week_start_time", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSleepData = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_data");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_date");
            int _cursorIndexOfRri = CursorUtil.getColumnIndexOrThrow(_cursor, "rri");
            int _cursorIndexOfSpo = CursorUtil.getColumnIndexOrThrow(_cursor, "spo");
            int _cursorIndexOfWeekStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "week_start_time");
            List<SleepOriginalData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                SleepOriginalData _item = new SleepOriginalData();
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _item.setSleepData(_cursor.isNull(_cursorIndexOfSleepData) ? null : _cursor.getString(_cursorIndexOfSleepData));
                _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                _item.setRri(_cursor.isNull(_cursorIndexOfRri) ? null : _cursor.getString(_cursorIndexOfRri));
                _item.setSpo(_cursor.isNull(_cursorIndexOfSpo) ? null : _cursor.getString(_cursorIndexOfSpo));
                _item.setWeekStartTime(_cursor.isNull(_cursorIndexOfWeekStartTime) ? null : _cursor.getString(_cursorIndexOfWeekStartTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row of one week synchronously; a null startTime matches nothing and deletes
     * nothing.
     */
    @Override
    public void deleteOriginalData(String startTime) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOriginalData.acquire();
        if (startTime == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, startTime);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released only after the transaction ends, so it is not handed out
            // again while still in use.
            this.__preparedStmtOfDeleteOriginalData.release(_stmt);
        }
    }

    /**
     * Returns the new rowid, or -1 when OR IGNORE skips the row because of a conflict.
     */
    @Override
    public long insertOriginalData(SleepOriginalData sleepOriginalData) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfSleepOriginalData_1.insertAndReturnId(sleepOriginalData);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 for an empty table.
     */
    @Override
    public int deleteAllData() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllData.acquire();
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllData.release(_stmt);
        }
    }

    /**
     * Removes at most the row with this id; a null id binds NULL and matches no row.
     */
    @Override
    public void deleteById(String id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }
}
