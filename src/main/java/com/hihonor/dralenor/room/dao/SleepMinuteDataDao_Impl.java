/*
 * Stores and reads per-minute sleep apnea rows in the t_sleep_apnea_data_minute table through the
 * Room database given to the constructor. The constructor builds four statement adapters over that
 * one database. Every write method wraps its adapter call in a transaction that is marked
 * successful only after the call returns, so a failure rolls back the whole batch. Synchronous
 * methods run on the calling thread, while the Single and Completable methods do nothing until
 * subscribed. Reads map each cursor row back into a SleepDayMinuteData, finding columns by name.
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

import com.hihonor.dralenor.room.bean.SleepDayMinuteData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SleepMinuteDataDao_Impl implements SleepMinuteDataDao {
  /**
   * Shared by all four adapters and every query below; each write brackets its work in a
   * transaction begun on it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter with OR ABORT conflict handling: a constraint conflict such as a duplicate key
   * makes the statement fail instead of overwriting. Only the Completable insert uses it.
   */
  public final EntityInsertionAdapter<SleepDayMinuteData> __insertionAdapterOfSleepDayMinuteData;

  /**
   * Same column binding as the adapter above but with OR REPLACE, so a conflicting row is removed
   * and the new one written. Used by insertData and insertArray.
   */
  public final EntityInsertionAdapter<SleepDayMinuteData> __insertionAdapterOfSleepDayMinuteData_1;

  /**
   * Deletes by uuid only; the other fields of the passed object are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<SleepDayMinuteData> __deletionAdapterOfSleepDayMinuteData;

  /**
   * Rewrites all eleven columns of the row whose uuid equals the object's uuid.
   */
  public final EntityDeletionOrUpdateAdapter<SleepDayMinuteData> __updateAdapterOfSleepDayMinuteData;

  public SleepMinuteDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepDayMinuteData = new EntityInsertionAdapter<SleepDayMinuteData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `t_sleep_apnea_data_minute` (`uuid`,`detect_time`,`date_time_stamp`,`apnea_count`,`max_blood_oxygen`,`min_blood_oxygen`,`is_awake`,`heart_rate`,`update_at`,`is_upload`,`device_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayMinuteData value) {
        // Placeholders are 1-based and follow the column order in createQuery; nullable strings
        // bind NULL explicitly.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getDetectTimeMin());
        if (value.getDateIdMin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateIdMin());
        }
        stmt.bindLong(4, value.getApneaCountMin());
        stmt.bindLong(5, value.getMaxBloodOxygenMin());
        stmt.bindLong(6, value.getMinBloodOxygenMin());
        // SQLite has no boolean type, so is_awake is stored as 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isAwakeMin() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getHeartRateMin());
        stmt.bindLong(9, value.getUpdateAtMin());
        stmt.bindLong(10, value.getIsUploadMin());
        if (value.getDeviceIdMin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceIdMin());
        }
      }
    };
    this.__insertionAdapterOfSleepDayMinuteData_1 = new EntityInsertionAdapter<SleepDayMinuteData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_sleep_apnea_data_minute` (`uuid`,`detect_time`,`date_time_stamp`,`apnea_count`,`max_blood_oxygen`,`min_blood_oxygen`,`is_awake`,`heart_rate`,`update_at`,`is_upload`,`device_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayMinuteData value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getDetectTimeMin());
        if (value.getDateIdMin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateIdMin());
        }
        stmt.bindLong(4, value.getApneaCountMin());
        stmt.bindLong(5, value.getMaxBloodOxygenMin());
        stmt.bindLong(6, value.getMinBloodOxygenMin());
        final int _tmp;
        _tmp = value.isAwakeMin() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getHeartRateMin());
        stmt.bindLong(9, value.getUpdateAtMin());
        stmt.bindLong(10, value.getIsUploadMin());
        if (value.getDeviceIdMin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceIdMin());
        }
      }
    };
    this.__deletionAdapterOfSleepDayMinuteData = new EntityDeletionOrUpdateAdapter<SleepDayMinuteData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_sleep_apnea_data_minute` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayMinuteData value) {
        // A null uuid binds NULL, and uuid = NULL is never true in SQL, so such an object deletes
        // nothing.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfSleepDayMinuteData = new EntityDeletionOrUpdateAdapter<SleepDayMinuteData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_sleep_apnea_data_minute` SET `uuid` = ?,`detect_time` = ?,`date_time_stamp` = ?,`apnea_count` = ?,`max_blood_oxygen` = ?,`min_blood_oxygen` = ?,`is_awake` = ?,`heart_rate` = ?,`update_at` = ?,`is_upload` = ?,`device_id` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepDayMinuteData value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getDetectTimeMin());
        if (value.getDateIdMin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateIdMin());
        }
        stmt.bindLong(4, value.getApneaCountMin());
        stmt.bindLong(5, value.getMaxBloodOxygenMin());
        stmt.bindLong(6, value.getMinBloodOxygenMin());
        final int _tmp;
        _tmp = value.isAwakeMin() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getHeartRateMin());
        stmt.bindLong(9, value.getUpdateAtMin());
        stmt.bindLong(10, value.getIsUploadMin());
        if (value.getDeviceIdMin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceIdMin());
        }
        // Parameter 12 is the WHERE key and reuses the same uuid, so the row keeps its uuid. An
        // object with a null uuid matches no row.
        if (value.getUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUuid());
        }
      }
    };
  }

  @Override
  public long insertData(final SleepDayMinuteData sleepDayMinuteData) {
    // Fails fast when the calling thread is inside a suspending Room transaction, where this
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the newly written row; under OR REPLACE a duplicate key still yields
      // a rowid, because the old row is removed first.
      long _result = __insertionAdapterOfSleepDayMinuteData_1.insertAndReturnId(sleepDayMinuteData);
      // Without this mark, endTransaction rolls the insert back, which is what happens when the
      // adapter throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertArray(final SleepDayMinuteData[] sleepDayMinuteDatas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction, so one failing element rolls back the whole array; an
      // empty array writes nothing.
      __insertionAdapterOfSleepDayMinuteData_1.insert(sleepDayMinuteDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDatas(final SleepDayMinuteData... sleepDayMinuteData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per element. Elements whose uuid is not in the table change nothing
      // and raise no error.
      __updateAdapterOfSleepDayMinuteData.handleMultiple(sleepDayMinuteData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<SleepDayMinuteData>> getDailyMinuteData(final String dateTimeStamp) {
    // Rows come back in ascending detect_time order within the requested date_time_stamp.
    final String _sql = "SELECT * FROM t_sleep_apnea_data_minute where date_time_stamp=? ORDER BY detect_time ASC";
    // Taken from Room's statement pool with one argument slot. It is released in finalize below,
    // not after each run, so the Single can be subscribed more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and date_time_stamp=NULL matches no row, so the Single then emits an
    // empty list.
    if (dateTimeStamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTimeStamp);
    }
    // The query runs on each subscription, on the subscriber's thread or scheduler, not when this
    // method returns.
    return RxRoom.createSingle(new Callable<List<SleepDayMinuteData>>() {
      @Override
      public List<SleepDayMinuteData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once, before the loop, so SELECT * still maps
          // correctly if the column order changes. A missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDetectTimeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_time");
          final int _cursorIndexOfDateIdMin = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
          final int _cursorIndexOfApneaCountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
          final int _cursorIndexOfMaxBloodOxygenMin = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen");
          final int _cursorIndexOfMinBloodOxygenMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen");
          final int _cursorIndexOfAwakeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_awake");
          final int _cursorIndexOfHeartRateMin = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
          final int _cursorIndexOfUpdateAtMin = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfIsUploadMin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceIdMin = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          // Presized to the row count. Zero rows give an empty list, never null.
          final List<SleepDayMinuteData> _result = new ArrayList<SleepDayMinuteData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SleepDayMinuteData _item;
            _item = new SleepDayMinuteData();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            _item.setDetectTimeMin(_cursor.getLong(_cursorIndexOfDetectTimeMin));
            final String _tmpDateIdMin;
            if (_cursor.isNull(_cursorIndexOfDateIdMin)) {
              _tmpDateIdMin = null;
            } else {
              _tmpDateIdMin = _cursor.getString(_cursorIndexOfDateIdMin);
            }
            _item.setDateIdMin(_tmpDateIdMin);
            _item.setApneaCountMin(_cursor.getInt(_cursorIndexOfApneaCountMin));
            _item.setMaxBloodOxygenMin(_cursor.getInt(_cursorIndexOfMaxBloodOxygenMin));
            _item.setMinBloodOxygenMin(_cursor.getInt(_cursorIndexOfMinBloodOxygenMin));
            final boolean _tmpIsAwakeMin;
            final int _tmp;
            // Any non-zero value reads back as true: a stored 2 becomes true, and 0 becomes false.
            _tmp = _cursor.getInt(_cursorIndexOfAwakeMin);
            _tmpIsAwakeMin = _tmp != 0;
            _item.setAwakeMin(_tmpIsAwakeMin);
            _item.setHeartRateMin(_cursor.getInt(_cursorIndexOfHeartRateMin));
            _item.setUpdateAtMin(_cursor.getLong(_cursorIndexOfUpdateAtMin));
            _item.setIsUploadMin(_cursor.getInt(_cursorIndexOfIsUploadMin));
            final String _tmpDeviceIdMin;
            if (_cursor.isNull(_cursorIndexOfDeviceIdMin)) {
              _tmpDeviceIdMin = null;
            } else {
              _tmpDeviceIdMin = _cursor.getString(_cursorIndexOfDeviceIdMin);
            }
            _item.setDeviceIdMin(_tmpDeviceIdMin);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or setter throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound statement is reused by every subscription, so it goes back to the pool only
        // when the callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<SleepDayMinuteData> getNotSyncedData() {
    // Only rows whose is_upload is exactly 0 are returned; any other value, such as 1, is treated
    // as already synced.
    final String _sql = "SELECT * from t_sleep_apnea_data_minute WHERE is_upload = 0";
    // Takes no arguments, so zero slots. This statement is released in the finally block because
    // the method runs once and synchronously.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until every row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDetectTimeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_time");
      final int _cursorIndexOfDateIdMin = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
      final int _cursorIndexOfApneaCountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
      final int _cursorIndexOfMaxBloodOxygenMin = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen");
      final int _cursorIndexOfMinBloodOxygenMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen");
      final int _cursorIndexOfAwakeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_awake");
      final int _cursorIndexOfHeartRateMin = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
      final int _cursorIndexOfUpdateAtMin = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfIsUploadMin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
      final int _cursorIndexOfDeviceIdMin = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      // An empty result yields an empty list.
      final List<SleepDayMinuteData> _result = new ArrayList<SleepDayMinuteData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepDayMinuteData _item;
        _item = new SleepDayMinuteData();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        _item.setDetectTimeMin(_cursor.getLong(_cursorIndexOfDetectTimeMin));
        final String _tmpDateIdMin;
        if (_cursor.isNull(_cursorIndexOfDateIdMin)) {
          _tmpDateIdMin = null;
        } else {
          _tmpDateIdMin = _cursor.getString(_cursorIndexOfDateIdMin);
        }
        _item.setDateIdMin(_tmpDateIdMin);
        _item.setApneaCountMin(_cursor.getInt(_cursorIndexOfApneaCountMin));
        _item.setMaxBloodOxygenMin(_cursor.getInt(_cursorIndexOfMaxBloodOxygenMin));
        _item.setMinBloodOxygenMin(_cursor.getInt(_cursorIndexOfMinBloodOxygenMin));
        final boolean _tmpIsAwakeMin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAwakeMin);
        _tmpIsAwakeMin = _tmp != 0;
        _item.setAwakeMin(_tmpIsAwakeMin);
        _item.setHeartRateMin(_cursor.getInt(_cursorIndexOfHeartRateMin));
        _item.setUpdateAtMin(_cursor.getLong(_cursorIndexOfUpdateAtMin));
        _item.setIsUploadMin(_cursor.getInt(_cursorIndexOfIsUploadMin));
        final String _tmpDeviceIdMin;
        if (_cursor.isNull(_cursorIndexOfDeviceIdMin)) {
          _tmpDeviceIdMin = null;
        } else {
          _tmpDeviceIdMin = _cursor.getString(_cursorIndexOfDeviceIdMin);
        }
        _item.setDeviceIdMin(_tmpDeviceIdMin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing on every path returns the statement to Room's pool even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public Completable delete(final SleepDayMinuteData... objs) {
    // Deferred: nothing is deleted until subscription, and each subscription repeats the delete in
    // its own transaction.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All objects are deleted in one transaction. An exception skips
          // setTransactionSuccessful, rolls back every delete and reaches the subscriber as
          // onError.
          __deletionAdapterOfSleepDayMinuteData.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final SleepDayMinuteData... objs) {
    // Uses the OR ABORT adapter, so unlike insertData a duplicate key makes the Completable fail
    // and rolls back the whole batch.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSleepDayMinuteData.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final SleepDayMinuteData... objs) {
    // The same UPDATE as updateDatas, deferred until subscription. Objects with no matching uuid
    // are skipped without error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSleepDayMinuteData.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Empty because every column maps to a long, int, boolean or String without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
