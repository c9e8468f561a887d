/*
 * Stores and reads hourly sleep apnea records (SleepHourData) in the t_sleep_apnea_data_hour table
 * through Room. The constructor builds four statement adapters that share one RoomDatabase. Each
 * write method wraps one adapter call in a begin, mark-successful, end transaction, so a failing
 * batch is rolled back as a whole. The Completable variants do nothing until subscribed, while
 * insertArray, insertData and updateDatas run at once on the calling thread. Both reads map cursor
 * rows back to SleepHourData by column name: one returns rows not yet uploaded, the other wraps a
 * per-day query in a Single.
 */
package com.hihonor.dralenor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.SleepHourData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state besides the database and the adapters; these are built once in the constructor
 * and reused by every call.
 */
public final class SleepDayHourDataDao_Impl implements SleepDayHourDataDao {
    public final RoomDatabase __db;
    /**
     * Binds only the uuid, so an entity is deleted by its uuid alone, whatever its other fields
     * hold.
     */
    public final EntityDeletionOrUpdateAdapter<SleepHourData> __deletionAdapterOfSleepHourData;
    /**
     * OR ABORT insert, used only by the Completable insert method.
     */
    public final EntityInsertionAdapter<SleepHourData> __insertionAdapterOfSleepHourData;
    /**
     * OR REPLACE insert, used by insertArray and insertData.
     */
    public final EntityInsertionAdapter<SleepHourData> __insertionAdapterOfSleepHourData_1;
    /**
     * Used by both update and updateDatas; it matches rows by uuid.
     */
    public final EntityDeletionOrUpdateAdapter<SleepHourData> __updateAdapterOfSleepHourData;

    public SleepDayHourDataDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfSleepHourData = new EntityInsertionAdapter<SleepHourData>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SleepHourData sleepHourData) {
                // Bind positions 1 to 8 follow the column order in createQuery. Nullable String
                // getters are bound as NULL when absent, while the long values and the is_upload
                // int (widened to long) are bound directly.
                if (sleepHourData.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, sleepHourData.getUuid());
                }
                if (sleepHourData.getDateId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, sleepHourData.getDateId());
                }
                supportSQLiteStatement.bindLong(3, sleepHourData.getStartTime());
                supportSQLiteStatement.bindLong(4, sleepHourData.getEndTime());
                if (sleepHourData.getApneaCount() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sleepHourData.getApneaCount());
                }
                if (sleepHourData.getRiskLevel() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, sleepHourData.getRiskLevel());
                }
                supportSQLiteStatement.bindLong(7, sleepHourData.getUpdateAt());
                supportSQLiteStatement.bindLong(8, sleepHourData.getIsUpload());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // With OR ABORT, a constraint conflict throws. The caller then never reaches
                // setTransactionSuccessful, so rows already inserted in the same call are rolled
                // back too.
                return "INSERT OR ABORT INTO `t_sleep_apnea_data_hour` (`uuid`,`date_time_stamp`,`start_time`,`end_time`,`apnea_count_hour`,`level`,`update_at`,`is_upload`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.__insertionAdapterOfSleepHourData_1 = new EntityInsertionAdapter<SleepHourData>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SleepHourData sleepHourData) {
                if (sleepHourData.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, sleepHourData.getUuid());
                }
                if (sleepHourData.getDateId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, sleepHourData.getDateId());
                }
                supportSQLiteStatement.bindLong(3, sleepHourData.getStartTime());
                supportSQLiteStatement.bindLong(4, sleepHourData.getEndTime());
                if (sleepHourData.getApneaCount() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sleepHourData.getApneaCount());
                }
                if (sleepHourData.getRiskLevel() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, sleepHourData.getRiskLevel());
                }
                supportSQLiteStatement.bindLong(7, sleepHourData.getUpdateAt());
                supportSQLiteStatement.bindLong(8, sleepHourData.getIsUpload());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // With OR REPLACE, a row that violates a uniqueness constraint is removed before
                // the new row goes in, so writing an existing record overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `t_sleep_apnea_data_hour` (`uuid`,`date_time_stamp`,`start_time`,`end_time`,`apnea_count_hour`,`level`,`update_at`,`is_upload`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfSleepHourData = new EntityDeletionOrUpdateAdapter<SleepHourData>(roomDatabase) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SleepHourData sleepHourData) {
                // A null uuid binds NULL, and `uuid` = NULL is never true in SQL, so such an
                // entity deletes nothing.
                if (sleepHourData.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, sleepHourData.getUuid());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `t_sleep_apnea_data_hour` WHERE `uuid` = ?";
            }
        };
        this.__updateAdapterOfSleepHourData = new EntityDeletionOrUpdateAdapter<SleepHourData>(roomDatabase) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SleepHourData sleepHourData) {
                if (sleepHourData.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, sleepHourData.getUuid());
                }
                if (sleepHourData.getDateId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, sleepHourData.getDateId());
                }
                supportSQLiteStatement.bindLong(3, sleepHourData.getStartTime());
                supportSQLiteStatement.bindLong(4, sleepHourData.getEndTime());
                if (sleepHourData.getApneaCount() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sleepHourData.getApneaCount());
                }
                if (sleepHourData.getRiskLevel() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, sleepHourData.getRiskLevel());
                }
                supportSQLiteStatement.bindLong(7, sleepHourData.getUpdateAt());
                supportSQLiteStatement.bindLong(8, sleepHourData.getIsUpload());
                // Position 9 feeds the WHERE clause. For an entity with uuid "a", positions 1 to 8
                // rewrite every column and position 9 picks the row whose uuid is 'a'. Because the
                // same value is written back, the key itself does not change.
                if (sleepHourData.getUuid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, sleepHourData.getUuid());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // An entity with no matching uuid updates zero rows without error; only a
                // constraint conflict makes OR ABORT throw.
                return "UPDATE OR ABORT `t_sleep_apnea_data_hour` SET `uuid` = ?,`date_time_stamp` = ?,`start_time` = ?,`end_time` = ?,`apnea_count_hour` = ?,`level` = ?,`update_at` = ?,`is_upload` = ? WHERE `uuid` = ?";
            }
        };
    }

    @Override
    public Completable delete(final SleepHourData... sleepHourDataArr) {
        // fromCallable is lazy: nothing is deleted until the Completable is subscribed, and the
        // work runs on whatever thread subscribes unless a scheduler is applied.
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // If handleMultiple throws, setTransactionSuccessful is skipped and endTransaction
                // in the finally block rolls back every delete from this call.
                SleepDayHourDataDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple runs the bound delete once per entity and its affected-row
                    // count is discarded. An empty array commits an empty transaction.
                    SleepDayHourDataDao_Impl.this.__deletionAdapterOfSleepHourData.handleMultiple(sleepHourDataArr);
                    SleepDayHourDataDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    SleepDayHourDataDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Unlike insertArray and insertData, this uses the OR ABORT adapter. A conflicting entity
     * makes the Completable signal an error and undoes the whole batch.
     */
    @Override
    public Completable insert(final SleepHourData... sleepHourDataArr) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                SleepDayHourDataDao_Impl.this.__db.beginTransaction();
                try {
                    SleepDayHourDataDao_Impl.this.__insertionAdapterOfSleepHourData.insert(sleepHourDataArr);
                    SleepDayHourDataDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    SleepDayHourDataDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Same transaction pattern as delete, with each entity's row rewritten in full by uuid.
     */
    @Override
    public Completable update(final SleepHourData... sleepHourDataArr) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                SleepDayHourDataDao_Impl.this.__db.beginTransaction();
                try {
                    SleepDayHourDataDao_Impl.this.__updateAdapterOfSleepHourData.handleMultiple(sleepHourDataArr);
                    SleepDayHourDataDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    SleepDayHourDataDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    @Override
    public void insertArray(SleepHourData[] sleepHourDataArr) {
        // Only the synchronous methods make this check; the Completable variants go straight to
        // beginTransaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The OR REPLACE adapter is used here, so duplicates overwrite existing rows rather
            // than aborting the batch.
            this.__insertionAdapterOfSleepHourData_1.insert(sleepHourDataArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insertData(SleepHourData sleepHourData) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insertAndReturnId executes the insert and returns the row id SQLite reports for it.
            // The id is returned after the transaction is marked successful, and the finally block
            // still ends the transaction before the caller receives it.
            long insertAndReturnId = this.__insertionAdapterOfSleepHourData_1.insertAndReturnId(sleepHourData);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateDatas(SleepHourData... sleepHourDataArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Synchronous counterpart of update. An exception from any entity rolls back all rows
            // updated in this call.
            this.__updateAdapterOfSleepHourData.handleMultiple(sleepHourDataArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<SleepHourData> getNotSyncedData() {
        // Takes a pooled query with no arguments. It is released in the finally block so it goes
        // back to the pool even if mapping fails.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from t_sleep_apnea_data_hour WHERE is_upload = 0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are resolved by name once before the loop, so the order of SELECT * does not
            // matter. A missing column throws at this point instead of filling fields from the
            // wrong column.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "date_time_stamp");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "end_time");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "apnea_count_hour");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "level");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "update_at");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_upload");
            // The list is pre-sized to the row count. No matching rows gives an empty list, never
            // null.
            ArrayList<SleepHourData> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                SleepHourData sleepHourData2 = new SleepHourData();
                // Only the String columns are checked with isNull; the numeric columns are read
                // straight into the long and int setters.
                sleepHourData2.setUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                sleepHourData2.setDateId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                sleepHourData2.setStartTime(query.getLong(columnIndexOrThrow3));
                sleepHourData2.setEndTime(query.getLong(columnIndexOrThrow4));
                sleepHourData2.setApneaCount(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                sleepHourData2.setRiskLevel(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                sleepHourData2.setUpdateAt(query.getLong(columnIndexOrThrow7));
                sleepHourData2.setIsUpload(query.getInt(columnIndexOrThrow8));
                arrayList.add(sleepHourData2);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, on success and on exception
            // alike.
            query.close();
            acquire.release();
        }
    }

    @Override
    public Single<List<SleepHourData>> getDailyHourData(String str) {
        // Binds the date into the one placeholder; matching rows come back ordered by start_time
        // ascending. A null date binds NULL, and date_time_stamp = NULL matches nothing, so the
        // Single then emits an empty list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_sleep_apnea_data_hour where date_time_stamp=? ORDER BY start_time ASC", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The argument is bound once here, but the callable runs the query again on each
        // subscription against the same bound query.
        return RxRoom.createSingle(new Callable<List<SleepHourData>>() {
            @Override // java.lang.Object
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<SleepHourData> call() throws Exception {
                // Unlike getNotSyncedData, this path does not call assertNotSuspendingTransaction,
                // and its finally block closes only the cursor.
                Cursor query = DBUtil.query(SleepDayHourDataDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uuid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "date_time_stamp");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "end_time");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "apnea_count_hour");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "level");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "update_at");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_upload");
                    ArrayList<SleepHourData> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        SleepHourData sleepHourData = new SleepHourData();
                        sleepHourData.setUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        sleepHourData.setDateId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                        sleepHourData.setStartTime(query.getLong(columnIndexOrThrow3));
                        sleepHourData.setEndTime(query.getLong(columnIndexOrThrow4));
                        sleepHourData.setApneaCount(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                        sleepHourData.setRiskLevel(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                        sleepHourData.setUpdateAt(query.getLong(columnIndexOrThrow7));
                        sleepHourData.setIsUpload(query.getInt(columnIndexOrThrow8));
                        arrayList.add(sleepHourData);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Returns an empty list because every column maps to a String, long or int, so no type
     * converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
