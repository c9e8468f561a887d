/*
 * Stores and loads SleepDayStatisticsData records in the t_sleep_apnea_data_day table of one
 * RoomDatabase. Writes use four adapters built once in the constructor: an insert that aborts on
 * conflict, an insert that replaces on conflict, a delete matched by uuid and an update matched by
 * uuid. Each write runs in its own transaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, open a cursor, find column positions by name and copy each row into a new
 * object field by field. Methods returning Completable or Single do no work until subscribed,
 * while the rest run at once on the calling thread; the 18 column names keep one order in every
 * insert and update, so a schema change must touch every statement and bind index together.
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

import com.hihonor.dralenor.room.SleepAhiData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SleepDayDataDao against one database and keeps no state beyond the final references
 * set in the constructor, so every method depends only on its arguments and the table contents.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepDayDataDao_Impl implements SleepDayDataDao {
  // Database used by every method for transactions and cursors; all four adapters are bound to
  // this same instance, so their statements run on the same connection pool and inside the same
  // transactions as the queries.
  public final RoomDatabase __db;

  // Abort-on-conflict insert used only by insert(); a conflicting row throws, and because the call
  // runs inside a transaction, none of the rows in that batch are kept.
  public final EntityInsertionAdapter<SleepDayStatisticsData> __insertionAdapterOfSleepDayStatisticsData;

  // Replace-on-conflict insert used by insertArray and insertData, so those two overwrite a
  // conflicting row instead of failing.
  public final EntityInsertionAdapter<SleepDayStatisticsData> __insertionAdapterOfSleepDayStatisticsData_1;

  // Delete adapter that binds only the uuid of each object, so the other fields of the passed
  // object have no effect on which row is removed.
  public final EntityDeletionOrUpdateAdapter<SleepDayStatisticsData> __deletionAdapterOfSleepDayStatisticsData;

  // Update adapter that rewrites all 18 columns of the row whose uuid matches the object's uuid.
  public final EntityDeletionOrUpdateAdapter<SleepDayStatisticsData> __updateAdapterOfSleepDayStatisticsData;

  // Only captures SQL text and bind logic for each adapter; nothing is written to the table until
  // a write method hands objects to one of them.
  public SleepDayDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepDayStatisticsData = new EntityInsertionAdapter<SleepDayStatisticsData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 18, and bind below must follow it
        // exactly. Under OR ABORT, a uniqueness conflict stops this statement with an exception
        // and leaves earlier statements of the transaction to the caller's rollback.
        return "INSERT OR ABORT INTO `t_sleep_apnea_data_day` (`uuid`,`date_time_stamp`,`date_time_string`,`apnea_count_day`,`max_blood_oxygen_day`,`min_blood_oxygen_day`,`max_heart_rate_day`,`min_heart_rate_day`,`sleep_time`,`wake_time`,`level`,`update_at`,`is_upload`,`device_id`,`sleep_minutes`,`random_index`,`ahi`,`normal_random_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayStatisticsData value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        // getDate fills date_time_stamp, the column the range queries below compare against start
        // and end.
        stmt.bindLong(2, value.getDate());
        if (value.getDateString() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateString());
        }
        // Positions 4 to 13 follow the column list one to one; swapping two lines here would
        // silently store values in the wrong columns, since all are plain numbers.
        stmt.bindLong(4, value.getApneaCount());
        stmt.bindLong(5, value.getMaxBloodOxygen());
        stmt.bindLong(6, value.getMinBloodOxygen());
        stmt.bindLong(7, value.getMaxHeartRate());
        stmt.bindLong(8, value.getMinHeartRate());
        stmt.bindLong(9, value.getSleepTime());
        stmt.bindLong(10, value.getWakeTime());
        // The Java field is riskLevel but the column is level; reads map it back through
        // setRiskLevel.
        stmt.bindLong(11, value.getRiskLevel());
        stmt.bindLong(12, value.getUpdateAt());
        // getNotSyncedData later selects rows where this value is exactly 0.
        stmt.bindLong(13, value.getIsUpload());
        if (value.getDeviceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceId());
        }
        stmt.bindLong(15, value.getSleepMinutes());
        stmt.bindLong(16, value.getRandomIndex());
        // ahi is bound as text rather than a number, and getAhiAllDayData reads it back with
        // getString.
        if (value.getAhi() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAhi());
        }
        stmt.bindLong(18, value.getNormalRandomIndex());
      }
    };
    this.__insertionAdapterOfSleepDayStatisticsData_1 = new EntityInsertionAdapter<SleepDayStatisticsData>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bind order as the abort adapter, but OR REPLACE deletes a row that
        // conflicts on a uniqueness constraint before inserting, so a repeated key overwrites the
        // old row instead of throwing.
        return "INSERT OR REPLACE INTO `t_sleep_apnea_data_day` (`uuid`,`date_time_stamp`,`date_time_string`,`apnea_count_day`,`max_blood_oxygen_day`,`min_blood_oxygen_day`,`max_heart_rate_day`,`min_heart_rate_day`,`sleep_time`,`wake_time`,`level`,`update_at`,`is_upload`,`device_id`,`sleep_minutes`,`random_index`,`ahi`,`normal_random_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayStatisticsData value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getDate());
        if (value.getDateString() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateString());
        }
        stmt.bindLong(4, value.getApneaCount());
        stmt.bindLong(5, value.getMaxBloodOxygen());
        stmt.bindLong(6, value.getMinBloodOxygen());
        stmt.bindLong(7, value.getMaxHeartRate());
        stmt.bindLong(8, value.getMinHeartRate());
        stmt.bindLong(9, value.getSleepTime());
        stmt.bindLong(10, value.getWakeTime());
        stmt.bindLong(11, value.getRiskLevel());
        stmt.bindLong(12, value.getUpdateAt());
        stmt.bindLong(13, value.getIsUpload());
        if (value.getDeviceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceId());
        }
        stmt.bindLong(15, value.getSleepMinutes());
        stmt.bindLong(16, value.getRandomIndex());
        if (value.getAhi() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAhi());
        }
        stmt.bindLong(18, value.getNormalRandomIndex());
      }
    };
    this.__deletionAdapterOfSleepDayStatisticsData = new EntityDeletionOrUpdateAdapter<SleepDayStatisticsData>(__db) {
      @Override
      public String createQuery() {
        // A null uuid binds NULL, and uuid = NULL is never true in SQL, so such an object deletes
        // nothing and raises no error.
        return "DELETE FROM `t_sleep_apnea_data_day` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayStatisticsData value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfSleepDayStatisticsData = new EntityDeletionOrUpdateAdapter<SleepDayStatisticsData>(__db) {
      @Override
      public String createQuery() {
        // Sets all 18 columns, uuid included, then matches the row by uuid at placeholder 19. Both
        // uuid values come from the same getter, so this statement cannot change a row's uuid. If
        // no row matches, nothing changes; OR ABORT only throws on a constraint violation.
        return "UPDATE OR ABORT `t_sleep_apnea_data_day` SET `uuid` = ?,`date_time_stamp` = ?,`date_time_string` = ?,`apnea_count_day` = ?,`max_blood_oxygen_day` = ?,`min_blood_oxygen_day` = ?,`max_heart_rate_day` = ?,`min_heart_rate_day` = ?,`sleep_time` = ?,`wake_time` = ?,`level` = ?,`update_at` = ?,`is_upload` = ?,`device_id` = ?,`sleep_minutes` = ?,`random_index` = ?,`ahi` = ?,`normal_random_index` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayStatisticsData value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getDate());
        if (value.getDateString() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateString());
        }
        stmt.bindLong(4, value.getApneaCount());
        stmt.bindLong(5, value.getMaxBloodOxygen());
        stmt.bindLong(6, value.getMinBloodOxygen());
        stmt.bindLong(7, value.getMaxHeartRate());
        stmt.bindLong(8, value.getMinHeartRate());
        stmt.bindLong(9, value.getSleepTime());
        stmt.bindLong(10, value.getWakeTime());
        stmt.bindLong(11, value.getRiskLevel());
        stmt.bindLong(12, value.getUpdateAt());
        stmt.bindLong(13, value.getIsUpload());
        if (value.getDeviceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceId());
        }
        stmt.bindLong(15, value.getSleepMinutes());
        stmt.bindLong(16, value.getRandomIndex());
        if (value.getAhi() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAhi());
        }
        stmt.bindLong(18, value.getNormalRandomIndex());
        // Binds the key for the WHERE clause: an object with uuid "a" gets "a" at both position 1
        // and position 19, so the row keeps its key while every other column is overwritten.
        if (value.getUuid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUuid());
        }
      }
    };
  }

  @Override
  public Completable insert(final SleepDayStatisticsData... data) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction opens before any row is written so the whole batch commits or rolls back
        // as one unit.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSleepDayStatisticsData.insert(data);
          // Reached only after every row is inserted; an exception skips this line, and
          // endTransaction then rolls back.
          __db.setTransactionSuccessful();
          // The Callable must return Void, and Completable ignores the value; only completion or
          // an exception matters.
          return null;
        } finally {
          // Runs on every path; it commits only when the transaction was marked successful,
          // otherwise it discards the batch.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final SleepDayStatisticsData... data) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per element, all within the transaction opened
          // above.
          __deletionAdapterOfSleepDayStatisticsData.handleMultiple(data);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final SleepDayStatisticsData... data) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE once per element inside the open transaction; the affected-row count
          // it returns is not used.
          __updateAdapterOfSleepDayStatisticsData.handleMultiple(data);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertArray(SleepDayStatisticsData[] datas) {
    // Throws when called inside a suspending transaction, where this blocking transaction is not
    // allowed; it must come before beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted inside one transaction, so a failure on any element leaves none
      // of them stored.
      __insertionAdapterOfSleepDayStatisticsData_1.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<SleepDayStatisticsData>> getAllDayData() {
    final String _sql = "SELECT * FROM t_sleep_apnea_data_day";
    // A pooled statement with zero arguments; it is returned to the pool in finalize below rather
    // than after the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs once per subscription; its cursor is opened and closed within each run.
    return RxRoom.createSingle(new Callable<List<SleepDayStatisticsData>>() {
      @Override
      public List<SleepDayStatisticsData> call() throws Exception {
        // Opens the cursor directly without copying it into memory and without a cancellation
        // signal, so the rows are read while the cursor stays open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are found by name once before the loop because SELECT * follows the table's
          // own column order; a missing column throws IllegalArgumentException instead of reading
          // the wrong field.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
          final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
          final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
          final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
          final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
          final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
          final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
          final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
          final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
          final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
          // getCount presizes the list; an empty table gives an empty list, never null.
          final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once and
          // returns false after the last.
          while(_cursor.moveToNext()) {
            final SleepDayStatisticsData _item;
            _item = new SleepDayStatisticsData();
            final String _tmpUuid;
            // Text columns are checked with isNull so a SQL NULL becomes a Java null instead of
            // whatever getString would return for it.
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final long _tmpDate;
            // Primitive columns are read with no null check, so a NULL stored there cannot reach
            // the object as a Java null.
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpDateString;
            if (_cursor.isNull(_cursorIndexOfDateString)) {
              _tmpDateString = null;
            } else {
              _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
            }
            _item.setDateString(_tmpDateString);
            final int _tmpApneaCount;
            _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
            _item.setApneaCount(_tmpApneaCount);
            final int _tmpMaxBloodOxygen;
            _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
            _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
            final int _tmpMinBloodOxygen;
            _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
            _item.setMinBloodOxygen(_tmpMinBloodOxygen);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpMinHeartRate;
            _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
            _item.setMinHeartRate(_tmpMinHeartRate);
            final long _tmpSleepTime;
            _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
            _item.setSleepTime(_tmpSleepTime);
            final long _tmpWakeTime;
            _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
            _item.setWakeTime(_tmpWakeTime);
            final int _tmpRiskLevel;
            // The level column fills riskLevel, matching the name change made when binding.
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setRiskLevel(_tmpRiskLevel);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final int _tmpIsUpload;
            _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
            _item.setIsUpload(_tmpIsUpload);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final int _tmpSleepMinutes;
            _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
            _item.setSleepMinutes(_tmpSleepMinutes);
            final int _tmpRandomIndex;
            _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
            _item.setRandomIndex(_tmpRandomIndex);
            final String _tmpAhi;
            if (_cursor.isNull(_cursorIndexOfAhi)) {
              _tmpAhi = null;
            } else {
              _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
            }
            // ahi stays a String here; any parsing into a number happens outside this method.
            _item.setAhi(_tmpAhi);
            final int _tmpNormalRandomIndex;
            _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
            _item.setNormalRandomIndex(_tmpNormalRandomIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor after every run, including runs that throw, while the statement
          // stays open for later subscriptions.
          _cursor.close();
        }
      }

      // The statement is bound once and shared by every subscription of the returned Single, so it
      // cannot be released after one run; releasing it happens only when the callable is
      // finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SleepDayStatisticsData> getDayDataList(long start, long end) {
    final String _sql = "SELECT * FROM t_sleep_apnea_data_day where date_time_stamp >=? AND date_time_stamp <=?";
    // Two placeholders, matching the two bindLong calls below in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    // Must come before the query; the cursor is read on the calling thread.
    __db.assertNotSuspendingTransaction();
    // The query runs at once here, unlike the Single methods, which defer it to subscription.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are fetched by name from the SELECT * result; each later getter uses
      // these indexes for every row.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
      final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
      final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
      final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
      final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
      final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
      final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
      final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
      final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
      // Presized from the row count; no matching rows yields an empty list.
      final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
      // Each iteration builds a fresh object, so callers may keep or change items without
      // affecting other rows.
      while(_cursor.moveToNext()) {
        final SleepDayStatisticsData _item;
        _item = new SleepDayStatisticsData();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final long _tmpDate;
        // date_time_stamp is read as a long, the same type bound by the insert and update
        // adapters.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpDateString;
        if (_cursor.isNull(_cursorIndexOfDateString)) {
          _tmpDateString = null;
        } else {
          _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        }
        _item.setDateString(_tmpDateString);
        final int _tmpApneaCount;
        _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
        _item.setApneaCount(_tmpApneaCount);
        final int _tmpMaxBloodOxygen;
        _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
        _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
        final int _tmpMinBloodOxygen;
        _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
        _item.setMinBloodOxygen(_tmpMinBloodOxygen);
        final int _tmpMaxHeartRate;
        _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final int _tmpMinHeartRate;
        _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
        _item.setMinHeartRate(_tmpMinHeartRate);
        final long _tmpSleepTime;
        _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
        _item.setSleepTime(_tmpSleepTime);
        final long _tmpWakeTime;
        _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
        _item.setWakeTime(_tmpWakeTime);
        final int _tmpRiskLevel;
        // Reads level into riskLevel, as in the other readers.
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setRiskLevel(_tmpRiskLevel);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _item.setUpdateAt(_tmpUpdateAt);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // device_id is nullable text and maps to null when absent.
        _item.setDeviceId(_tmpDeviceId);
        final int _tmpSleepMinutes;
        _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
        _item.setSleepMinutes(_tmpSleepMinutes);
        final int _tmpRandomIndex;
        _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
        _item.setRandomIndex(_tmpRandomIndex);
        final String _tmpAhi;
        if (_cursor.isNull(_cursorIndexOfAhi)) {
          _tmpAhi = null;
        } else {
          _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
        }
        _item.setAhi(_tmpAhi);
        final int _tmpNormalRandomIndex;
        _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
        _item.setNormalRandomIndex(_tmpNormalRandomIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal and the
      // exception path.
      _cursor.close();
      // Released here at once because this blocking call cannot run the statement again after it
      // returns.
      _statement.release();
    }
  }

  @Override
  public List<SleepDayStatisticsData> getNotSyncedData() {
    final String _sql = "SELECT * from t_sleep_apnea_data_day WHERE is_upload = 0";
    // No placeholders; the filter value is fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread after the transaction check above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name lookups make the mapping independent of the physical column order of the table.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
      final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
      final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
      final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
      final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
      final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
      final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
      final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
      final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
      // An empty list is returned when every row has already been marked with a non-zero
      // is_upload.
      final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
      // Each row becomes its own object with all 18 fields copied.
      while(_cursor.moveToNext()) {
        final SleepDayStatisticsData _item;
        _item = new SleepDayStatisticsData();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpDateString;
        if (_cursor.isNull(_cursorIndexOfDateString)) {
          _tmpDateString = null;
        } else {
          _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        }
        _item.setDateString(_tmpDateString);
        final int _tmpApneaCount;
        _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
        _item.setApneaCount(_tmpApneaCount);
        final int _tmpMaxBloodOxygen;
        _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
        _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
        final int _tmpMinBloodOxygen;
        _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
        _item.setMinBloodOxygen(_tmpMinBloodOxygen);
        final int _tmpMaxHeartRate;
        _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final int _tmpMinHeartRate;
        _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
        _item.setMinHeartRate(_tmpMinHeartRate);
        final long _tmpSleepTime;
        _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
        _item.setSleepTime(_tmpSleepTime);
        final long _tmpWakeTime;
        _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
        _item.setWakeTime(_tmpWakeTime);
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setRiskLevel(_tmpRiskLevel);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _item.setUpdateAt(_tmpUpdateAt);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        // The returned objects carry is_upload as read; changing it in memory does nothing until
        // the object is passed to an update method.
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final int _tmpSleepMinutes;
        _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
        _item.setSleepMinutes(_tmpSleepMinutes);
        final int _tmpRandomIndex;
        _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
        _item.setRandomIndex(_tmpRandomIndex);
        final String _tmpAhi;
        if (_cursor.isNull(_cursorIndexOfAhi)) {
          _tmpAhi = null;
        } else {
          _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
        }
        _item.setAhi(_tmpAhi);
        final int _tmpNormalRandomIndex;
        _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
        _item.setNormalRandomIndex(_tmpNormalRandomIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closing and statement release both run even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SleepDayStatisticsData getOneStatisticsData(String uuid) {
    final String _sql = "SELECT * from t_sleep_apnea_data_day WHERE uuid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString does not accept null, hence the branch that binds SQL NULL instead.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // The check sits after binding but before the cursor is opened, so no database work happens if
    // it throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 18 positions are fetched even though at most one row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
      final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
      final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
      final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
      final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
      final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
      final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
      final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
      final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
      final SleepDayStatisticsData _result;
      // moveToFirst returns false on an empty cursor; when several rows share the uuid only the
      // first is mapped and the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new SleepDayStatisticsData();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        // Fills the result directly rather than a list item, since this method returns a single
        // object.
        _result.setUuid(_tmpUuid);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpDateString;
        if (_cursor.isNull(_cursorIndexOfDateString)) {
          _tmpDateString = null;
        } else {
          _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        }
        _result.setDateString(_tmpDateString);
        final int _tmpApneaCount;
        _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
        _result.setApneaCount(_tmpApneaCount);
        final int _tmpMaxBloodOxygen;
        _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
        _result.setMaxBloodOxygen(_tmpMaxBloodOxygen);
        final int _tmpMinBloodOxygen;
        _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
        _result.setMinBloodOxygen(_tmpMinBloodOxygen);
        final int _tmpMaxHeartRate;
        _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        _result.setMaxHeartRate(_tmpMaxHeartRate);
        final int _tmpMinHeartRate;
        _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
        _result.setMinHeartRate(_tmpMinHeartRate);
        final long _tmpSleepTime;
        _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
        _result.setSleepTime(_tmpSleepTime);
        final long _tmpWakeTime;
        _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
        _result.setWakeTime(_tmpWakeTime);
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setRiskLevel(_tmpRiskLevel);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _result.setUpdateAt(_tmpUpdateAt);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.setIsUpload(_tmpIsUpload);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final int _tmpSleepMinutes;
        _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
        _result.setSleepMinutes(_tmpSleepMinutes);
        final int _tmpRandomIndex;
        _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
        _result.setRandomIndex(_tmpRandomIndex);
        final String _tmpAhi;
        if (_cursor.isNull(_cursorIndexOfAhi)) {
          _tmpAhi = null;
        } else {
          _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
        }
        _result.setAhi(_tmpAhi);
        final int _tmpNormalRandomIndex;
        _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
        _result.setNormalRandomIndex(_tmpNormalRandomIndex);
      } else {
        // Callers must handle null here; no exception signals a missing uuid.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because the statement is not shared with any deferred work.
      _statement.release();
    }
  }

  @Override
  public Single<List<SleepDayStatisticsData>> getDailyData(final String dateString,
      final String deviceId) {
    final String _sql = "SELECT * FROM t_sleep_apnea_data_day where date_time_string=? AND device_id=?";
    // Two placeholders, filled below in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dateString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateString);
    }
    // The second placeholder holds device_id.
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The query runs each time the Single is subscribed, using the arguments bound above.
    return RxRoom.createSingle(new Callable<List<SleepDayStatisticsData>>() {
      @Override
      public List<SleepDayStatisticsData> call() throws Exception {
        // Opened per subscription and closed in the finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Position lookups happen per run, since each subscription opens a new cursor.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
          final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
          final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
          final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
          final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
          final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
          final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
          final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
          final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
          final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
          // Presized from the cursor; no match gives an empty list.
          final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
          // Builds one object per matching row.
          while(_cursor.moveToNext()) {
            final SleepDayStatisticsData _item;
            _item = new SleepDayStatisticsData();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpDateString;
            if (_cursor.isNull(_cursorIndexOfDateString)) {
              _tmpDateString = null;
            } else {
              _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
            }
            _item.setDateString(_tmpDateString);
            final int _tmpApneaCount;
            _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
            _item.setApneaCount(_tmpApneaCount);
            final int _tmpMaxBloodOxygen;
            _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
            _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
            final int _tmpMinBloodOxygen;
            _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
            _item.setMinBloodOxygen(_tmpMinBloodOxygen);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpMinHeartRate;
            _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
            _item.setMinHeartRate(_tmpMinHeartRate);
            final long _tmpSleepTime;
            _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
            _item.setSleepTime(_tmpSleepTime);
            final long _tmpWakeTime;
            _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
            _item.setWakeTime(_tmpWakeTime);
            final int _tmpRiskLevel;
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setRiskLevel(_tmpRiskLevel);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final int _tmpIsUpload;
            _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
            _item.setIsUpload(_tmpIsUpload);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final int _tmpSleepMinutes;
            _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
            _item.setSleepMinutes(_tmpSleepMinutes);
            final int _tmpRandomIndex;
            _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
            _item.setRandomIndex(_tmpRandomIndex);
            final String _tmpAhi;
            if (_cursor.isNull(_cursorIndexOfAhi)) {
              _tmpAhi = null;
            } else {
              _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
            }
            _item.setAhi(_tmpAhi);
            final int _tmpNormalRandomIndex;
            _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
            _item.setNormalRandomIndex(_tmpNormalRandomIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the bound statement must survive for later
          // subscriptions.
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable itself is finalized, after which this
      // Single must not be subscribed again.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<SleepDayStatisticsData>> getDailyData(final long start, final long end,
      final String deviceId) {
    final String _sql = "SELECT * FROM t_sleep_apnea_data_day where date_time_stamp >=? AND date_time_stamp <=? AND device_id=?";
    // Three placeholders, bound below in SQL order: start, end, then deviceId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    _argIndex = 3;
    // The null check on deviceId is needed because bindString does not accept null.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Deferred like the other Single readers; the bound range and device are reused on each
    // subscription.
    return RxRoom.createSingle(new Callable<List<SleepDayStatisticsData>>() {
      @Override
      public List<SleepDayStatisticsData> call() throws Exception {
        // Each run opens a new cursor with the arguments already bound.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The SELECT * result is mapped by column name, the same way as in the other full-row
          // readers.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
          final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
          final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
          final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
          final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
          final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
          final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
          final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
          final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
          final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
          // Rows are returned in the order the cursor yields them; the SQL has no ORDER BY, so
          // callers must not rely on date order.
          final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
          // Each matching row produces its own object.
          while(_cursor.moveToNext()) {
            final SleepDayStatisticsData _item;
            _item = new SleepDayStatisticsData();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpDateString;
            if (_cursor.isNull(_cursorIndexOfDateString)) {
              _tmpDateString = null;
            } else {
              _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
            }
            _item.setDateString(_tmpDateString);
            final int _tmpApneaCount;
            _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
            _item.setApneaCount(_tmpApneaCount);
            final int _tmpMaxBloodOxygen;
            _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
            _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
            final int _tmpMinBloodOxygen;
            _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
            _item.setMinBloodOxygen(_tmpMinBloodOxygen);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpMinHeartRate;
            _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
            _item.setMinHeartRate(_tmpMinHeartRate);
            final long _tmpSleepTime;
            _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
            _item.setSleepTime(_tmpSleepTime);
            final long _tmpWakeTime;
            _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
            _item.setWakeTime(_tmpWakeTime);
            final int _tmpRiskLevel;
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setRiskLevel(_tmpRiskLevel);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final int _tmpIsUpload;
            _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
            _item.setIsUpload(_tmpIsUpload);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final int _tmpSleepMinutes;
            _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
            _item.setSleepMinutes(_tmpSleepMinutes);
            final int _tmpRandomIndex;
            _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
            _item.setRandomIndex(_tmpRandomIndex);
            final String _tmpAhi;
            if (_cursor.isNull(_cursorIndexOfAhi)) {
              _tmpAhi = null;
            } else {
              _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
            }
            _item.setAhi(_tmpAhi);
            final int _tmpNormalRandomIndex;
            _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
            _item.setNormalRandomIndex(_tmpNormalRandomIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run; the statement stays for future subscriptions.
          _cursor.close();
        }
      }

      // Deferred release of the statement, as in the other Single readers.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insertData(final SleepDayStatisticsData sleepDayData) {
    // Rejects calls made inside a suspending transaction before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the REPLACE statement and returns the new row's rowid, which the
      // transaction must commit before the value has any lasting meaning.
      final long _result = __insertionAdapterOfSleepDayStatisticsData_1.insertAndReturnId(sleepDayData);
      __db.setTransactionSuccessful();
      // The id is returned from inside try so that the finally still ends the transaction before
      // the caller gets it.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDatas(final SleepDayStatisticsData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, 0 when the uuid is absent, but the value is not
      // passed back to the caller.
      __updateAdapterOfSleepDayStatisticsData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the update above completed and the transaction was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<SleepDayStatisticsData>> getDailyData(final String dateString) {
    // The inner query left-joins each day row to t_lately_connect_device where device_id equals
    // watch_id, so a day row with no matching device is kept with link_time NULL. DISTINCT over
    // tid and t1.* merges identical copies made when several device rows match. The ordering puts
    // the most recent link_time first, and the outer GROUP BY collapses rows sharing a date. The
    // outermost SELECT names the 18 table columns so tid is dropped and the name lookups below
    // succeed.
    final String _sql = "SELECT `uuid`, `date_time_stamp`, `date_time_string`, `apnea_count_day`, `max_blood_oxygen_day`, `min_blood_oxygen_day`, `max_heart_rate_day`, `min_heart_rate_day`, `sleep_time`, `wake_time`, `level`, `update_at`, `is_upload`, `device_id`, `sleep_minutes`, `random_index`, `ahi`, `normal_random_index` FROM (select * from (select DISTINCT(t1.uuid) tid, t1.* from t_sleep_apnea_data_day t1 left join t_lately_connect_device t2 on t1.device_id = t2.watch_id where date_time_string=? order by date_time_string desc,link_time desc) as t group by t.date_time_string)";
    // Only one placeholder, the date used in the inner WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dateString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateString);
    }
    // Like the other Single readers, the joined query runs at subscription time and repeats on
    // each subscription.
    return RxRoom.createSingle(new Callable<List<SleepDayStatisticsData>>() {
      @Override
      public List<SleepDayStatisticsData> call() throws Exception {
        // The cursor holds the grouped result, so for rows A and B of the same date from two
        // devices only one of them is present here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are matched by name against the explicit outer select list, which is why the
          // tid alias needs no lookup.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
          final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
          final int _cursorIndexOfMaxBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
          final int _cursorIndexOfMinBloodOxygen = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
          final int _cursorIndexOfMinHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
          final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
          final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
          final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
          final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
          final int _cursorIndexOfNormalRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
          // Presized from the grouped row count, which is 0 or 1 for a given date.
          final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
          // Each iteration maps one grouped row with the same field rules as the other readers.
          while(_cursor.moveToNext()) {
            final SleepDayStatisticsData _item;
            _item = new SleepDayStatisticsData();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpDateString;
            if (_cursor.isNull(_cursorIndexOfDateString)) {
              _tmpDateString = null;
            } else {
              _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
            }
            _item.setDateString(_tmpDateString);
            final int _tmpApneaCount;
            _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCount);
            _item.setApneaCount(_tmpApneaCount);
            final int _tmpMaxBloodOxygen;
            _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygen);
            _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
            final int _tmpMinBloodOxygen;
            _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygen);
            _item.setMinBloodOxygen(_tmpMinBloodOxygen);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpMinHeartRate;
            _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRate);
            _item.setMinHeartRate(_tmpMinHeartRate);
            final long _tmpSleepTime;
            _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
            _item.setSleepTime(_tmpSleepTime);
            final long _tmpWakeTime;
            _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
            _item.setWakeTime(_tmpWakeTime);
            final int _tmpRiskLevel;
            // level maps to riskLevel here as in every other reader.
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setRiskLevel(_tmpRiskLevel);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final int _tmpIsUpload;
            _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
            _item.setIsUpload(_tmpIsUpload);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final int _tmpSleepMinutes;
            _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
            _item.setSleepMinutes(_tmpSleepMinutes);
            final int _tmpRandomIndex;
            _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
            _item.setRandomIndex(_tmpRandomIndex);
            final String _tmpAhi;
            if (_cursor.isNull(_cursorIndexOfAhi)) {
              _tmpAhi = null;
            } else {
              _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
            }
            _item.setAhi(_tmpAhi);
            final int _tmpNormalRandomIndex;
            _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNormalRandomIndex);
            _item.setNormalRandomIndex(_tmpNormalRandomIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor per run; the statement is released in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the shared statement once the callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<SleepAhiData> getAhiAllDayData() {
    final String _sql = "SELECT date_time_stamp, ahi FROM t_sleep_apnea_data_day WHERE ahi IS NOT NULL";
    // No placeholders; the NOT NULL filter is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the row count; if every row has a NULL ahi the list is empty.
      final List<SleepAhiData> _result = new ArrayList<SleepAhiData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepAhiData _item;
        _item = new SleepAhiData();
        final long _tmpDate;
        // Fixed positions are used instead of name lookups because the select list is fixed:
        // position 0 is date_time_stamp and position 1 is ahi.
        _tmpDate = _cursor.getLong(0);
        _item.setDate(_tmpDate);
        final String _tmpAhi;
        if (_cursor.isNull(1)) {
          _tmpAhi = null;
        } else {
          _tmpAhi = _cursor.getString(1);
        }
        // Only date and ahi are set; no other field of SleepAhiData is filled by this query.
        _item.setAhi(_tmpAhi);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released at once since this blocking call never runs it again.
      _statement.release();
    }
  }

  // Declares no type converters, since every field mapped here is bound and read as a String, long
  // or int directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
