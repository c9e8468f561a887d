/*
 * Reads and writes DeviceConnectData rows in table t_lately_connect_device through Room, mapping
 * the four fields watch_id, link_time, watch_name and upload_status to SQL parameters and back.
 * The constructor builds four statement adapters once, and the methods reuse them. insertArray,
 * insertData and getNotSyncedData run at once on the calling thread. delete, insert and update
 * return RxJava Completables that do nothing until subscribed. Each write runs inside a
 * transaction, so a batch either commits as a whole or rolls back.
 */
package com.hihonor.dralenor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.DeviceConnectData;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeviceConnectDataDao_Impl implements DeviceConnectDataDao {
  /**
   * Database handle shared by every adapter built in the constructor and by every query and
   * transaction below.
   */
  public final RoomDatabase __db;

  /**
   * Used only by the Completable insert. With OR ABORT, a constraint conflict throws, which skips
   * setTransactionSuccessful and rolls back the whole batch.
   */
  public final EntityInsertionAdapter<DeviceConnectData> __insertionAdapterOfDeviceConnectData;

  /**
   * Used by insertArray and insertData. With OR REPLACE, a row that conflicts on a unique
   * constraint is removed and the new one is written in its place, instead of failing.
   */
  public final EntityInsertionAdapter<DeviceConnectData> __insertionAdapterOfDeviceConnectData_1;

  public final EntityDeletionOrUpdateAdapter<DeviceConnectData> __deletionAdapterOfDeviceConnectData;

  public final EntityDeletionOrUpdateAdapter<DeviceConnectData> __updateAdapterOfDeviceConnectData;

  public DeviceConnectDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceConnectData = new EntityInsertionAdapter<DeviceConnectData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `t_lately_connect_device` (`watch_id`,`link_time`,`watch_name`,`upload_status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceConnectData value) {
        // A null String must be bound with bindNull, because SupportSQLiteStatement.bindString
        // rejects null. Every bind in these adapters follows the same pattern.
        if (value.getWatchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWatchId());
        }
        // link_time and upload_status come from primitive getters, so they are bound directly.
        // Indexes 1 to 4 follow the column order in createQuery.
        stmt.bindLong(2, value.getLinkTime());
        if (value.getWatchName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWatchName());
        }
        stmt.bindLong(4, value.getUploadStatus());
      }
    };
    this.__insertionAdapterOfDeviceConnectData_1 = new EntityInsertionAdapter<DeviceConnectData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_lately_connect_device` (`watch_id`,`link_time`,`watch_name`,`upload_status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceConnectData value) {
        if (value.getWatchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWatchId());
        }
        stmt.bindLong(2, value.getLinkTime());
        if (value.getWatchName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWatchName());
        }
        stmt.bindLong(4, value.getUploadStatus());
      }
    };
    this.__deletionAdapterOfDeviceConnectData = new EntityDeletionOrUpdateAdapter<DeviceConnectData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by watch_id, so the other fields of the object passed in play no
        // part in which rows are deleted.
        return "DELETE FROM `t_lately_connect_device` WHERE `watch_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceConnectData value) {
        if (value.getWatchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWatchId());
        }
      }
    };
    this.__updateAdapterOfDeviceConnectData = new EntityDeletionOrUpdateAdapter<DeviceConnectData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_lately_connect_device` SET `watch_id` = ?,`link_time` = ?,`watch_name` = ?,`upload_status` = ? WHERE `watch_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceConnectData value) {
        if (value.getWatchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWatchId());
        }
        stmt.bindLong(2, value.getLinkTime());
        if (value.getWatchName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWatchName());
        }
        stmt.bindLong(4, value.getUploadStatus());
        // Parameter 5 is the WHERE key and is bound from the same watch_id as parameter 1, so the
        // row keeps its key while the other three columns are overwritten. If the watch_id matches
        // no row, nothing changes.
        if (value.getWatchId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWatchId());
        }
      }
    };
  }

  @Override
  public List<DeviceConnectData> getNotSyncedData() {
    // Returns every row whose upload_status is 0, in the order SQLite yields them. If no row
    // matches, the list is empty rather than null.
    final String _sql = "SELECT * from t_lately_connect_device WHERE upload_status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column.
      final int _cursorIndexOfWatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "watch_id");
      final int _cursorIndexOfLinkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "link_time");
      final int _cursorIndexOfWatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "watch_name");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      // Sized from the cursor's row count so the list does not need to grow while it is filled.
      final List<DeviceConnectData> _result = new ArrayList<DeviceConnectData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceConnectData _item;
        _item = new DeviceConnectData();
        final String _tmpWatchId;
        if (_cursor.isNull(_cursorIndexOfWatchId)) {
          _tmpWatchId = null;
        } else {
          _tmpWatchId = _cursor.getString(_cursorIndexOfWatchId);
        }
        _item.setWatchId(_tmpWatchId);
        final long _tmpLinkTime;
        _tmpLinkTime = _cursor.getLong(_cursorIndexOfLinkTime);
        _item.setLinkTime(_tmpLinkTime);
        final String _tmpWatchName;
        if (_cursor.isNull(_cursorIndexOfWatchName)) {
          _tmpWatchName = null;
        } else {
          _tmpWatchName = _cursor.getString(_cursorIndexOfWatchName);
        }
        _item.setWatchName(_tmpWatchName);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item.setUploadStatus(_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled RoomSQLiteQuery are released in finally, so neither leaks
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertArray(final DeviceConnectData[] data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceConnectData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertData(final DeviceConnectData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that the insert reports for the written row.
      long _result = __insertionAdapterOfDeviceConnectData_1.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final DeviceConnectData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDeviceConnectData.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final DeviceConnectData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceConnectData.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final DeviceConnectData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDeviceConnectData.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns an empty list because every mapped field is a String, long or int that needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
