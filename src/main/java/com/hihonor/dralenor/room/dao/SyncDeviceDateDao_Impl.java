/*
 * Reads and writes rows of t_sync_device_date, which holds three sync times per device (regular,
 * sleep and background) keyed by an id and looked up by device_id. The constructor builds reusable
 * insert, delete and update adapters and four shared statements on the given RoomDatabase, and the
 * methods below each use one of these or a pooled query. The Completable methods do nothing until
 * subscribed, then run their write in one transaction. getSyncDevice, getSyncDeviceSleepTime and
 * insertData run at once on the calling thread, and querySyncDevice returns a Single that fails
 * rather than emitting null.
 */
package com.hihonor.dralenor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.SyncDevicesDate;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SyncDeviceDateDao_Impl implements SyncDeviceDateDao {
  /**
   * The database every query runs against and whose transactions wrap every write.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter whose statement aborts on a constraint conflict; insert(...) uses it.
   */
  public final EntityInsertionAdapter<SyncDevicesDate> __insertionAdapterOfSyncDevicesDate;

  /**
   * Insert adapter that skips a conflicting row instead of failing; insertData uses it, so a
   * duplicate yields -1 rather than an exception.
   */
  public final EntityInsertionAdapter<SyncDevicesDate> __insertionAdapterOfSyncDevicesDate_1;

  public final EntityDeletionOrUpdateAdapter<SyncDevicesDate> __deletionAdapterOfSyncDevicesDate;

  public final EntityDeletionOrUpdateAdapter<SyncDevicesDate> __updateAdapterOfSyncDevicesDate;

  /**
   * Shared statements are compiled once and lent out through acquire/release, so repeated clears
   * and per-device updates reuse the same statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearSyncDevices;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSync;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSyncSleep;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSyncBackground;

  public SyncDeviceDateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncDevicesDate = new EntityInsertionAdapter<SyncDevicesDate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. For an integer primary key that makes SQLite
        // pick a new key, while a nonzero id such as 12 is stored as 12.
        return "INSERT OR ABORT INTO `t_sync_device_date` (`id`,`device_id`,`sync_time`,`sync_sleep_time`,`background_sync_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncDevicesDate value) {
        stmt.bindLong(1, value.getId());
        // Only device_id gets a null check; the three time values are bound as longs directly.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getSyncTime());
        stmt.bindLong(4, value.getSyncSleepTime());
        stmt.bindLong(5, value.getBackgroundSyncTime());
      }
    };
    this.__insertionAdapterOfSyncDevicesDate_1 = new EntityInsertionAdapter<SyncDevicesDate>(__db) {
      @Override
      public String createQuery() {
        // Same columns and id rule as the ABORT adapter; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `t_sync_device_date` (`id`,`device_id`,`sync_time`,`sync_sleep_time`,`background_sync_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncDevicesDate value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getSyncTime());
        stmt.bindLong(4, value.getSyncSleepTime());
        stmt.bindLong(5, value.getBackgroundSyncTime());
      }
    };
    this.__deletionAdapterOfSyncDevicesDate = new EntityDeletionOrUpdateAdapter<SyncDevicesDate>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed entity do not affect
        // which row is removed.
        return "DELETE FROM `t_sync_device_date` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncDevicesDate value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSyncDevicesDate = new EntityDeletionOrUpdateAdapter<SyncDevicesDate>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten on the row whose id matches. With id 7 the
        // statement becomes SET id = 7 ... WHERE id = 7, so the key stays put. No matching row
        // means zero rows change and no error is raised.
        return "UPDATE OR ABORT `t_sync_device_date` SET `id` = ?,`device_id` = ?,`sync_time` = ?,`sync_sleep_time` = ?,`background_sync_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncDevicesDate value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getSyncTime());
        stmt.bindLong(4, value.getSyncSleepTime());
        stmt.bindLong(5, value.getBackgroundSyncTime());
        // Position 6 is the WHERE key, bound from the same id as position 1.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearSyncDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM t_sync_device_date";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new time and placeholder 2 the device_id; every row with that
        // device_id is changed. The two statements below follow the same layout for their own
        // column.
        final String _query = "UPDATE t_sync_device_date SET sync_time = ? WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceSyncSleep = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_sync_device_date SET sync_sleep_time = ? WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceSyncBackground = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_sync_device_date SET background_sync_time = ? WHERE device_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable clearSyncDevices() {
    // Nothing runs until the Completable is subscribed. The delete then runs on the subscribing
    // thread, and any exception reaches the subscriber as an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSyncDevices.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Marked successful only after the statement ran; if executeUpdateDelete throws,
          // endTransaction rolls the transaction back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Releasing in finally hands the statement back for reuse even after a failure.
          __preparedStmtOfClearSyncDevices.release(_stmt);
        }
      }
    });
  }

  /**
   * Blocking read on the calling thread; returns the first row with the given device_id, or null
   * when none matches.
   */
  @Override
  public SyncDevicesDate getSyncDevice(final String deviceId) {
    final String _sql = "SELECT * FROM t_sync_device_date WHERE device_id  = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId binds NULL, and device_id = NULL matches no row in SQL, so the result is
    // then null.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the order of SELECT * need not match the
      // entity; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfSyncSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_sleep_time");
      final int _cursorIndexOfBackgroundSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "background_sync_time");
      final SyncDevicesDate _result;
      // Only the first row is mapped; further rows with the same device_id are ignored.
      if (_cursor.moveToFirst()) {
        _result = new SyncDevicesDate();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        _result.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
        _result.setSyncSleepTime(_cursor.getLong(_cursorIndexOfSyncSleepTime));
        _result.setBackgroundSyncTime(_cursor.getInt(_cursorIndexOfBackgroundSyncTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so an exception while
      // mapping still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns sync_sleep_time of the first matching row, or 0 when no row matches. A missing device
   * and a stored 0 therefore look the same to the caller.
   */
  @Override
  public long getSyncDeviceSleepTime(final String deviceId) {
    final String _sql = "SELECT sync_sleep_time FROM t_sync_device_date WHERE device_id  = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous insert through the OR IGNORE adapter. It returns the new row id, or -1 when a
   * conflict skipped the row, and the transaction commits in both cases because IGNORE does not
   * throw.
   */
  @Override
  public long insertData(final SyncDevicesDate date) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSyncDevicesDate_1.insertAndReturnId(date);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike getSyncDevice, a miss counts as an error here: the Single fails with
   * EmptyResultSetException instead of yielding null.
   */
  @Override
  public Single<SyncDevicesDate> querySyncDevice(final String deviceId) {
    final String _sql = "SELECT * FROM t_sync_device_date WHERE device_id  = ?";
    // The query is acquired and bound now, when the method is called, and reused by every
    // subscription; it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return RxRoom.createSingle(new Callable<SyncDevicesDate>() {
      @Override
      public SyncDevicesDate call() throws Exception {
        // Runs on each subscription, on the subscribing thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfSyncSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_sleep_time");
          final int _cursorIndexOfBackgroundSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "background_sync_time");
          final SyncDevicesDate _result;
          if(_cursor.moveToFirst()) {
            _result = new SyncDevicesDate();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.setDeviceId(_tmpDeviceId);
            _result.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
            _result.setSyncSleepTime(_cursor.getLong(_cursorIndexOfSyncSleepTime));
            _result.setBackgroundSyncTime(_cursor.getInt(_cursorIndexOfBackgroundSyncTime));
          } else {
            _result = null;
          }
          // An RxJava 3 Single cannot emit null, so an empty result becomes an error that carries
          // the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Ties release of the pooled query to collection of this callable, because the Single may be
      // subscribed more than once.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets sync_time on every row with the given device_id. It completes normally when no row
   * matches.
   */
  @Override
  public Completable updateDeviceSync(final String deviceId, final long syncTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSync.acquire();
        // Binding follows the placeholder order: the time goes at 1 and device_id at 2.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDeviceSync.release(_stmt);
        }
      }
    });
  }

  /**
   * Same shape as updateDeviceSync but writes background_sync_time; the int argument is widened to
   * long when bound.
   */
  @Override
  public Completable updateDeviceSyncBackground(final String deviceId, final int backgroundTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSyncBackground.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, backgroundTime);
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDeviceSyncBackground.release(_stmt);
        }
      }
    });
  }

  /**
   * Same shape as updateDeviceSync but writes sync_sleep_time.
   */
  @Override
  public Completable updateDeviceSyncSleep(final String deviceId, final long syncSleepTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSyncSleep.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncSleepTime);
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDeviceSyncSleep.release(_stmt);
        }
      }
    });
  }

  /**
   * Deletes every entity in one transaction, so if any delete throws, none of them stay deleted.
   * An empty array runs no statement and completes.
   */
  @Override
  public Completable delete(final SyncDevicesDate... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSyncDevicesDate.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Uses the OR ABORT adapter, so one conflicting entity fails the Completable and rolls back the
   * whole batch. insertData instead skips conflicts.
   */
  @Override
  public Completable insert(final SyncDevicesDate... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSyncDevicesDate.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Each entity updates the row with its own id, all inside one transaction. Entities with no
   * matching row change nothing.
   */
  @Override
  public Completable update(final SyncDevicesDate... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSyncDevicesDate.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The list is empty because every column is bound and read as a string or a number, so no type
   * converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
