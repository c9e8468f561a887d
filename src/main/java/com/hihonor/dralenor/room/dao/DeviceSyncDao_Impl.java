/*
 * Stores and reads DeviceSyncBean rows in table t_device_sync, each holding an integer id, a
 * last_time and a device_id. Insert, delete and entity update go through adapters keyed on id.
 * updateDeviceSync instead reuses one shared prepared statement keyed on device_id. querySync runs
 * immediately on the caller's thread. Every write is wrapped in an RxJava Completable that does
 * nothing until subscribed and then runs inside a transaction.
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

import com.hihonor.dralenor.room.bean.DeviceSyncBean;

import io.reactivex.rxjava3.core.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeviceSyncDao_Impl implements DeviceSyncDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DeviceSyncBean> __insertionAdapterOfDeviceSyncBean;

  public final EntityDeletionOrUpdateAdapter<DeviceSyncBean> __deletionAdapterOfDeviceSyncBean;

  public final EntityDeletionOrUpdateAdapter<DeviceSyncBean> __updateAdapterOfDeviceSyncBean;

  /**
   * One compiled UPDATE that is reused across calls. Each acquire must be paired with a release so
   * that later calls can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSync;

  public DeviceSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceSyncBean = new EntityInsertionAdapter<DeviceSyncBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL when the bean's id is 0, which leaves the id column to the
        // database, while any other id is written as given. For example, id 0 is sent as NULL and
        // id 5 as 5. OR ABORT fails the batch on a conflict.
        return "INSERT OR ABORT INTO `t_device_sync` (`id`,`last_time`,`device_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSyncBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastTime());
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
      }
    };
    this.__deletionAdapterOfDeviceSyncBean = new EntityDeletionOrUpdateAdapter<DeviceSyncBean>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone. A bean whose id was never filled in from the stored row, such as
        // one still holding 0, matches nothing.
        return "DELETE FROM `t_device_sync` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSyncBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDeviceSyncBean = new EntityDeletionOrUpdateAdapter<DeviceSyncBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_device_sync` SET `id` = ?,`last_time` = ?,`device_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSyncBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastTime());
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        // Parameter 4 is the WHERE key and repeats the bean's id, so a bean updates only the row
        // that already has its id.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDeviceSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_device_sync SET last_time = ? WHERE device_id = ?";
        return _query;
      }
    };
  }

  @Override
  public DeviceSyncBean querySync(final String deviceId) {
    final String _sql = "SELECT * FROM t_device_sync WHERE device_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId is bound as SQL NULL. Because "device_id = NULL" is never true in SQL, the
    // lookup then returns null.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final DeviceSyncBean _result;
      // Only the first matching row is mapped. If there is no match, the method returns null, so
      // callers must handle a device that has no sync row.
      if(_cursor.moveToFirst()) {
        _result = new DeviceSyncBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpLastTime;
        _tmpLastTime = _cursor.getInt(_cursorIndexOfLastTime);
        _result.setLastTime(_tmpLastTime);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Completable updateDeviceSync(final long lastTime, final String deviceId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSync.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastTime);
        _argIndex = 2;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        // Binding happens before the transaction opens. The statement is returned in finally after
        // endTransaction, even if the update throws, so it is never left checked out.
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

  @Override
  public Completable delete(final DeviceSyncBean... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDeviceSyncBean.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final DeviceSyncBean... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceSyncBean.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final DeviceSyncBean... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDeviceSyncBean.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns an empty list because the id, last_time and device_id columns need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
