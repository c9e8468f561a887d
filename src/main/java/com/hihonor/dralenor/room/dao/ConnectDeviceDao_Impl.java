/*
 * Writes ConnectDevices rows to the `t_connect_devices` table through Room. The constructor builds
 * three statement adapters (insert, delete and update) on the one database it is given. The
 * insert, delete and update methods each wrap the matching adapter in an RxJava Completable.
 * Nothing touches the database until that Completable is subscribed. Every row passed to one call
 * is then written inside a single transaction, so a failure on any row rolls back the whole batch.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.dralenor.room.bean.ConnectDevices;

import io.reactivex.rxjava3.core.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConnectDeviceDao_Impl implements ConnectDeviceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ConnectDevices> __insertionAdapterOfConnectDevices;

  public final EntityDeletionOrUpdateAdapter<ConnectDevices> __deletionAdapterOfConnectDevices;

  public final EntityDeletionOrUpdateAdapter<ConnectDevices> __updateAdapterOfConnectDevices;

  public ConnectDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnectDevices = new EntityInsertionAdapter<ConnectDevices>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so SQLite assigns a new key: id 0 inserts with a
        // fresh key, while id 5 inserts with key 5. OR ABORT makes a key conflict throw and stop
        // the statement.
        return "INSERT OR ABORT INTO `t_connect_devices` (`id`,`userId`,`deviceId`,`deviceCategory`,`deviceName`,`devicePath`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectDevices value) {
        // Parameter indexes 1 to 6 must follow the column order in the query above, and each
        // nullable string field binds NULL explicitly rather than an empty value.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        if (value.getDeviceCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceCategory());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceName());
        }
        if (value.getDevicePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevicePath());
        }
      }
    };
    this.__deletionAdapterOfConnectDevices = new EntityDeletionOrUpdateAdapter<ConnectDevices>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row is removed, so the other fields of the passed object are
        // ignored.
        return "DELETE FROM `t_connect_devices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectDevices value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConnectDevices = new EntityDeletionOrUpdateAdapter<ConnectDevices>(__db) {
      @Override
      public String createQuery() {
        // Parameter 7 feeds the WHERE clause from the same getId() as parameter 1, so an update
        // never changes a row's key. An object whose id has no row simply matches nothing.
        return "UPDATE OR ABORT `t_connect_devices` SET `id` = ?,`userId` = ?,`deviceId` = ?,`deviceCategory` = ?,`deviceName` = ?,`devicePath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectDevices value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        if (value.getDeviceCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceCategory());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceName());
        }
        if (value.getDevicePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevicePath());
        }
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final ConnectDevices... datas) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws java.lang.Exception {
        // The transaction is only marked successful once every row has been written. If insert
        // throws, endTransaction in the finally block rolls the batch back and the exception
        // becomes the Completable's error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfConnectDevices.insert(datas);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final ConnectDevices... datas) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws java.lang.Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete statement once per element, all within the surrounding
          // transaction.
          __deletionAdapterOfConnectDevices.handleMultiple(datas);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final ConnectDevices... datas) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws java.lang.Exception {
        __db.beginTransaction();
        try {
          // Same transaction pattern as insert: one failing row undoes the updates already applied
          // in this call.
          __updateAdapterOfConnectDevices.handleMultiple(datas);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns an empty list because every mapped field binds directly as a long or a string, so no
   * type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
