/*
 * Stores, updates and reads rows of the t_device table, each row mapped to a HistoryDevices
 * object. Room statements and adapters are built once in the constructor against the shared
 * RoomDatabase and reused by every method. Writes come back as RxJava Completables whose callable
 * runs on subscription, inside a transaction that commits only if the statement finishes without
 * throwing. Reads come back either as RxJava Singles built over a pre-bound query, or, in
 * queryLastDevice, as a blocking call that returns at most one row. Booleans are stored as 1 or 0,
 * and a null String is bound as SQL NULL.
 */
package com.hihonor.dralenor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.HistoryDevices;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write method only wraps its work in a Completable, so nothing reaches the database until
 * the returned Completable is subscribed, and every new subscription runs the write again.
 */
public final class HistoryDeviceDao_Impl implements HistoryDeviceDao {
  /**
   * Every adapter and shared statement below is bound to this database, and every transaction in
   * the methods below is opened and closed on it.
   */
  public final RoomDatabase __db;

  /**
   * Inserts whole HistoryDevices rows; insert and insertList both go through it, so its column
   * order must match the ten placeholders in its query.
   */
  public final EntityInsertionAdapter<HistoryDevices> __insertionAdapterOfHistoryDevices;

  /**
   * Deletes rows by primary key only; no other field of the passed object is used.
   */
  public final EntityDeletionOrUpdateAdapter<HistoryDevices> __deletionAdapterOfHistoryDevices;

  /**
   * Overwrites every column of the row whose id equals the object's id.
   */
  public final EntityDeletionOrUpdateAdapter<HistoryDevices> __updateAdapterOfHistoryDevices;

  /**
   * Removes every row whose device_id matches, whatever its id, unlike the id-based deletion
   * adapter.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteHistoryDevice;

  /**
   * Changes only last_connect_time for a device; no other column is touched.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateHistoryDevice;

  /**
   * Sets both feature flags for a device in one statement; its first placeholder is the sleep
   * column, not the heart column.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateHistorySwitch;

  /**
   * Writes sync_time and update_at together, so the two always change in the same statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSync;

  /**
   * Like the sync statement above, but for sync_sleep_time.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSyncSleep;

  /**
   * No SQL runs here; each anonymous class only supplies its query string and binding, and the
   * statements themselves are compiled and run later by the calling methods.
   */
  public HistoryDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryDevices = new EntityInsertionAdapter<HistoryDevices>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object whose id is still 0 does not
        // insert a literal 0 key; any other id is inserted as given. OR ABORT makes a constraint
        // clash throw, which ends the enclosing transaction without commit.
        return "INSERT OR ABORT INTO `t_device` (`id`,`device_id`,`device_name`,`last_connect_time`,`auto_heart_study`,`auto_sleep_study`,`sync_time`,`sync_sleep_time`,`update_at`,`model_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryDevices value) {
        // Placeholders are 1-based and follow the column list in createQuery; reordering either
        // side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null device id is bound as SQL NULL rather than passed to bindString.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceName());
        }
        stmt.bindLong(4, value.getLastConnectTime());
        final int _tmp;
        // The heart flag is stored as an integer, true as 1 and false as 0; the read methods turn
        // any nonzero value back into true.
        _tmp = value.isHeartSwitchOn() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSleepSwitchOn() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // The two sync times and update_at are bound as long values, in the column order of the
        // insert.
        stmt.bindLong(7, value.getSyncTime());
        stmt.bindLong(8, value.getSyncSleepTime());
        stmt.bindLong(9, value.getUpdateAt());
        if (value.getModelId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModelId());
        }
      }
    };
    this.__deletionAdapterOfHistoryDevices = new EntityDeletionOrUpdateAdapter<HistoryDevices>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deleting an object whose id matches no row changes nothing and
        // throws nothing.
        return "DELETE FROM `t_device` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryDevices value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHistoryDevices = new EntityDeletionOrUpdateAdapter<HistoryDevices>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once in SET and once in WHERE; both get the same value, so the key
        // is rewritten to itself and the row is found by id.
        return "UPDATE OR ABORT `t_device` SET `id` = ?,`device_id` = ?,`device_name` = ?,`last_connect_time` = ?,`auto_heart_study` = ?,`auto_sleep_study` = ?,`sync_time` = ?,`sync_sleep_time` = ?,`update_at` = ?,`model_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryDevices value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceName());
        }
        stmt.bindLong(4, value.getLastConnectTime());
        final int _tmp;
        _tmp = value.isHeartSwitchOn() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSleepSwitchOn() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getSyncTime());
        stmt.bindLong(8, value.getSyncSleepTime());
        stmt.bindLong(9, value.getUpdateAt());
        if (value.getModelId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModelId());
        }
        // The eleventh placeholder is the WHERE id; an object with an id not in the table updates
        // zero rows.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteHistoryDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null deviceId the comparison device_id = NULL is never true in SQL, so no row is
        // deleted.
        final String _query = "DELETE FROM t_device WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHistoryDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The connect time binds to the first placeholder and the device id to the second,
        // matching the order of the method's arguments.
        final String _query = "UPDATE t_device SET last_connect_time = ? WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHistorySwitch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The sleep flag comes first here, so callers of updateHistorySwitch, whose heart argument
        // comes first, rely on the method to swap the order when binding.
        final String _query = "UPDATE t_device SET auto_sleep_study = ?, auto_heart_study = ? WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // sync_time binds first, update_at second, device_id third.
        final String _query = "UPDATE t_device SET sync_time = ?,update_at = ? WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceSyncSleep = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same placeholder order as the sync statement: sleep sync time, update_at, then
        // device_id.
        final String _query = "UPDATE t_device SET sync_sleep_time = ?,update_at = ? WHERE device_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all given devices in one transaction, so one conflicting row rolls back the whole
   * batch; an empty array commits an empty transaction.
   */
  @Override
  public Completable insert(final HistoryDevices... devices) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A uniqueness or other constraint failure throws here, skipping
          // setTransactionSuccessful, so the Completable completes with that error.
          __insertionAdapterOfHistoryDevices.insert(devices);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Running endTransaction without a prior setTransactionSuccessful rolls the work back,
          // which is why the success mark comes only after the insert returns.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes each given device by id in one transaction; objects whose id is absent are silently
   * skipped.
   */
  @Override
  public Completable delete(final HistoryDevices... devices) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the number of rows affected, but that count is dropped and the
          // Completable only reports completion or error.
          __deletionAdapterOfHistoryDevices.handleMultiple(devices);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rewrites every column of each given device, matched by id, all inside a single transaction.
   */
  @Override
  public Completable update(final HistoryDevices... devices) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfHistoryDevices.handleMultiple(devices);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes all rows for one device_id when subscribed; a deviceId that matches nothing completes
   * normally.
   */
  @Override
  public Completable deleteHistoryDevice(final String deviceId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the shared compiled statement, so it has to be released in finally or
        // later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryDevice.acquire();
        int _argIndex = 1;
        // Binding is done before the transaction begins; a null id binds NULL and matches no row.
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
          // The statement goes back only after the transaction has ended, so it is never handed to
          // another caller mid-write.
          __preparedStmtOfDeleteHistoryDevice.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets last_connect_time for every row with the given device_id; getHistoryDevices orders by
   * this column, so this update changes where the device appears in that list.
   */
  @Override
  public Completable updateHistoryDevice(final long connectTime, final String deviceId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistoryDevice.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, connectTime);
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
          __preparedStmtOfUpdateHistoryDevice.release(_stmt);
        }
      }
    });
  }

  /**
   * The heart flag is declared before the sleep flag, but the SQL sets sleep first, so the
   * bindings below are crossed on purpose.
   */
  @Override
  public Completable updateHistorySwitch(final boolean isHeart, final boolean isSleep,
      final String deviceId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistorySwitch.acquire();
        int _argIndex = 1;
        final int _tmp;
        // isSleep goes to placeholder 1 (auto_sleep_study) as 1 or 0; for example isHeart=true,
        // isSleep=false binds 0 then 1.
        _tmp = isSleep ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1;
        _tmp_1 = isHeart ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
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
          __preparedStmtOfUpdateHistorySwitch.release(_stmt);
        }
      }
    });
  }

  /**
   * Returns every stored device, most recently connected first; with no rows the list is empty,
   * not null.
   */
  @Override
  public Single<List<HistoryDevices>> getHistoryDevices() {
    final String _sql = "SELECT * FROM t_device ORDER BY last_connect_time desc";
    // The zero means the query takes no arguments; the pooled statement is held until finalize
    // below, not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription, so each subscriber re-reads the table and gets a
    // fresh list.
    return RxRoom.createSingle(new Callable<List<HistoryDevices>>() {
      @Override
      public List<HistoryDevices> call() throws Exception {
        // The false flag asks for no cancellation signal, and the null is the absent
        // CancellationSignal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query rather than per row; a missing column
          // makes getColumnIndexOrThrow throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfLastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connect_time");
          final int _cursorIndexOfHeartSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_heart_study");
          final int _cursorIndexOfSleepSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_sleep_study");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfSyncSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_sleep_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
          // The list is pre-sized to the row count, and rows are added in cursor order, which
          // follows the ORDER BY.
          final List<HistoryDevices> _result = new ArrayList<HistoryDevices>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryDevices _item;
            _item = new HistoryDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            _item.setDeviceName(_tmpDeviceName);
            final long _tmpLastConnectTime;
            _tmpLastConnectTime = _cursor.getLong(_cursorIndexOfLastConnectTime);
            _item.setLastConnectTime(_tmpLastConnectTime);
            final boolean _tmpHeartSwitchOn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHeartSwitchOn);
            // Any nonzero stored value reads as true, so values other than 1 also count as on.
            _tmpHeartSwitchOn = _tmp != 0;
            _item.setHeartSwitchOn(_tmpHeartSwitchOn);
            final boolean _tmpSleepSwitchOn;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSleepSwitchOn);
            _tmpSleepSwitchOn = _tmp_1 != 0;
            _item.setSleepSwitchOn(_tmpSleepSwitchOn);
            final int _tmpSyncTime;
            _tmpSyncTime = _cursor.getInt(_cursorIndexOfSyncTime);
            _item.setSyncTime(_tmpSyncTime);
            final int _tmpSyncSleepTime;
            _tmpSyncSleepTime = _cursor.getInt(_cursorIndexOfSyncSleepTime);
            _item.setSyncSleepTime(_tmpSyncSleepTime);
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            _item.setModelId(_tmpModelId);
            final int _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getInt(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            _result.add(_item);
          }
          // Each row becomes a new HistoryDevices object, so callers can change the list without
          // touching the table.
          return _result;
        } finally {
          // The cursor is closed even when a column read throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is collected, so it stays usable for
      // as many subscriptions as the Single gets.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose device_id matches, as a list rather than one object, with no ORDER BY,
   * so the order is whatever SQLite yields.
   */
  @Override
  public Single<List<HistoryDevices>> getLastDevice(final String deviceId) {
    final String _sql = "SELECT * FROM t_device WHERE device_id  = ?";
    // One argument slot is reserved for the device id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound here, when the method is called, not on subscription; later
    // subscriptions reuse the same value.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Each subscription runs the same bound query again and builds a new list.
    return RxRoom.createSingle(new Callable<List<HistoryDevices>>() {
      @Override
      public List<HistoryDevices> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfLastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connect_time");
          final int _cursorIndexOfHeartSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_heart_study");
          final int _cursorIndexOfSleepSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_sleep_study");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfSyncSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_sleep_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
          // With no matching row, or a null deviceId, the loop never runs and the Single emits an
          // empty list.
          final List<HistoryDevices> _result = new ArrayList<HistoryDevices>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryDevices _item;
            _item = new HistoryDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            _item.setDeviceName(_tmpDeviceName);
            final long _tmpLastConnectTime;
            _tmpLastConnectTime = _cursor.getLong(_cursorIndexOfLastConnectTime);
            _item.setLastConnectTime(_tmpLastConnectTime);
            final boolean _tmpHeartSwitchOn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHeartSwitchOn);
            _tmpHeartSwitchOn = _tmp != 0;
            _item.setHeartSwitchOn(_tmpHeartSwitchOn);
            final boolean _tmpSleepSwitchOn;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSleepSwitchOn);
            _tmpSleepSwitchOn = _tmp_1 != 0;
            _item.setSleepSwitchOn(_tmpSleepSwitchOn);
            final int _tmpSyncTime;
            _tmpSyncTime = _cursor.getInt(_cursorIndexOfSyncTime);
            _item.setSyncTime(_tmpSyncTime);
            final int _tmpSyncSleepTime;
            _tmpSyncSleepTime = _cursor.getInt(_cursorIndexOfSyncSleepTime);
            _item.setSyncSleepTime(_tmpSyncSleepTime);
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            _item.setModelId(_tmpModelId);
            final int _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getInt(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            _result.add(_item);
          }
          // Objects are filled field by field through their setters, in the same way as in
          // getHistoryDevices.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same all-or-nothing insert as insert, taking a List instead of varargs; one failing row undoes
   * the whole list.
   */
  @Override
  public Completable insertList(final List<HistoryDevices> list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistoryDevices.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs right away on the calling thread and blocks until the query ends, unlike the Rx methods
   * in this class.
   */
  @Override
  public HistoryDevices queryLastDevice(final String deviceId) {
    final String _sql = "SELECT * FROM t_device WHERE device_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Room fails fast here if the current thread holds a suspending transaction, which this
    // blocking query must not run inside.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfLastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connect_time");
      final int _cursorIndexOfHeartSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_heart_study");
      final int _cursorIndexOfSleepSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_sleep_study");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfSyncSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_sleep_time");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
      final HistoryDevices _result;
      // Only the first matching row is read; if several rows share the device_id, the rest are
      // ignored and which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new HistoryDevices();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final long _tmpLastConnectTime;
        _tmpLastConnectTime = _cursor.getLong(_cursorIndexOfLastConnectTime);
        _result.setLastConnectTime(_tmpLastConnectTime);
        final boolean _tmpHeartSwitchOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHeartSwitchOn);
        _tmpHeartSwitchOn = _tmp != 0;
        _result.setHeartSwitchOn(_tmpHeartSwitchOn);
        final boolean _tmpSleepSwitchOn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSleepSwitchOn);
        _tmpSleepSwitchOn = _tmp_1 != 0;
        _result.setSleepSwitchOn(_tmpSleepSwitchOn);
        final int _tmpSyncTime;
        _tmpSyncTime = _cursor.getInt(_cursorIndexOfSyncTime);
        _result.setSyncTime(_tmpSyncTime);
        final int _tmpSyncSleepTime;
        _tmpSyncSleepTime = _cursor.getInt(_cursorIndexOfSyncSleepTime);
        _result.setSyncSleepTime(_tmpSyncSleepTime);
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        _result.setModelId(_tmpModelId);
        final int _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getInt(_cursorIndexOfUpdateAt);
        _result.setUpdateAt(_tmpUpdateAt);
      } else {
        // No match, including a null deviceId, gives null rather than an exception, so callers
        // must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are both freed on every path, since this call owns them only
      // for its own length.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes a device's sync time and update time together on subscription; rows for other devices
   * stay as they are.
   */
  @Override
  public Completable updateDeviceSync(final String deviceId, final int syncTime,
      final long updateTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSync.acquire();
        int _argIndex = 1;
        // syncTime is an int but is bound with bindLong, widening without loss; updateTime is
        // already long.
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 3;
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
   * Same as updateDeviceSync but for the sleep sync column; the update time is written as well.
   */
  @Override
  public Completable updateDeviceSyncSleep(final String deviceId, final int syncSleepTime,
      final long updateTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSyncSleep.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncSleepTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 3;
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
   * The list is empty because every column maps directly to a long, int, boolean or String without
   * a converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
