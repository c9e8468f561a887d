/*
 * Implements the AtrialFibRecordDao contract over t_fib_record. The constructor builds one adapter
 * or shared statement for each SQL form, and each method reuses one of them. insertData runs at
 * once on the calling thread. The Single and Completable methods do nothing until they are
 * subscribed; then they run their SQL, and every write runs inside its own transaction. Booleans
 * are stored as 1 or 0 and read back as nonzero.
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

import com.hihonor.dralenor.room.bean.AtrialFibRecord;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for t_fib_record (one row per fib_date). Written in the shape Room 2.6.1 generates:
 * writes bind by position in the column order below, reads look columns up by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AtrialFibRecordDao_Impl implements AtrialFibRecordDao {
  // Database that all adapters and statements execute against; it also supplies the transaction
  // that every write opens.
  public final RoomDatabase __db;

  // OR ABORT inserter, used only by insert(AtrialFibRecord...); a clashing key throws and fails
  // the Completable.
  public final EntityInsertionAdapter<AtrialFibRecord> __insertionAdapterOfAtrialFibRecord;

  // OR IGNORE inserter, used only by insertData, where a skipped row is reported through the
  // return value instead of an error.
  public final EntityInsertionAdapter<AtrialFibRecord> __insertionAdapterOfAtrialFibRecord_1;

  // Deleter behind delete(...); it binds only the id, so the other fields of the passed objects
  // are ignored.
  public final EntityDeletionOrUpdateAdapter<AtrialFibRecord> __deletionAdapterOfAtrialFibRecord;

  // Updater behind update(...); it rewrites every column of the row whose id matches.
  public final EntityDeletionOrUpdateAdapter<AtrialFibRecord> __updateAdapterOfAtrialFibRecord;

  // Shared statement for updateFibRecord(int, String). It is acquired and released on each call,
  // so one compiled statement is reused.
  public final SharedSQLiteStatement __preparedStmtOfUpdateFibRecord;

  // Shared statement for updateFibRecord(boolean, String), following the same acquire and release
  // pattern.
  public final SharedSQLiteStatement __preparedStmtOfUpdateFibRecord_1;

  // Shared statement for updateFibRecord(int, boolean, String), which sets both columns in a
  // single statement.
  public final SharedSQLiteStatement __preparedStmtOfUpdateFibRecord_2;

  public AtrialFibRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns an id of 0 into NULL so the database picks the key.
    this.__insertionAdapterOfAtrialFibRecord = new EntityInsertionAdapter<AtrialFibRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `t_fib_record` (`id`,`fib_date`,`fib_count`,`fib_inhibition`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialFibRecord value) {
        // Bind positions follow the column list in createQuery; changing one without the other
        // stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null date is bound as SQL NULL, because bindString does not accept null.
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindLong(3, value.getCount());
        // Stored as 1 for true and 0 for false; getFibRecordData reads any nonzero value back as
        // true.
        final int _tmp = value.isInhibition() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    // OR IGNORE: a second row for the same fib_date is skipped and insertData returns -1.
    this.__insertionAdapterOfAtrialFibRecord_1 = new EntityInsertionAdapter<AtrialFibRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `t_fib_record` (`id`,`fib_date`,`fib_count`,`fib_inhibition`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialFibRecord value) {
        // The bindings are the same as in the OR ABORT adapter; only the conflict clause differs.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindLong(3, value.getCount());
        final int _tmp = value.isInhibition() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfAtrialFibRecord = new EntityDeletionOrUpdateAdapter<AtrialFibRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_fib_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialFibRecord value) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAtrialFibRecord = new EntityDeletionOrUpdateAdapter<AtrialFibRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_fib_record` SET `id` = ?,`fib_date` = ?,`fib_count` = ?,`fib_inhibition` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialFibRecord value) {
        // The id fills both SET and WHERE (position 5), so the row is found by its key and the key
        // itself never changes.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindLong(3, value.getCount());
        final int _tmp = value.isInhibition() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfUpdateFibRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_fib_record SET fib_count=?  WHERE fib_date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFibRecord_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_fib_record SET fib_inhibition=?  WHERE fib_date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFibRecord_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_fib_record SET fib_count=?,fib_inhibition=?  WHERE fib_date = ?";
        return _query;
      }
    };
  }

  /**
   * Blocking insert with OR IGNORE. Returns the new row id, or -1 when the date already has a row.
   */
  @Override
  public long insertData(final AtrialFibRecord data) {
    // Room's guard against running this blocking insert inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the prepared insert and returns the row id that SQLite reports
      // for it.
      long _result = __insertionAdapterOfAtrialFibRecord_1.insertAndReturnId(data);
      // Marking success before endTransaction is what commits. If an exception skips this line,
      // endTransaction in finally rolls back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs on each subscription; no matching row gives an empty list.
   */
  @Override
  public Single<List<AtrialFibRecord>> getFibRecordData(final String date) {
    final String _sql = "SELECT * FROM t_fib_record where fib_date=?";
    // The argument is bound once here, so every subscription to the returned Single repeats the
    // query with the same date.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, and fib_date = NULL matches no row, so the list comes back empty.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    return RxRoom.createSingle(new Callable<List<AtrialFibRecord>>() {
      @Override
      public List<AtrialFibRecord> call() throws Exception {
        // Runs each time the Single is subscribed. The cursor is closed in finally even when a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the read does not depend on the table's column order; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fib_date");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fib_count");
          final int _cursorIndexOfIsInhibition = CursorUtil.getColumnIndexOrThrow(_cursor, "fib_inhibition");
          // The list is sized from the row count, so it is never resized while it fills.
          final List<AtrialFibRecord> _result = new ArrayList<AtrialFibRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AtrialFibRecord _item;
            _item = new AtrialFibRecord();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            _item.setDate(_tmpDate);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final boolean _tmpIsInhibition;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsInhibition);
            // Any nonzero stored value becomes true: 1 gives true and 0 gives false.
            _tmpIsInhibition = _tmp != 0;
            _item.setInhibition(_tmpIsInhibition);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query object once the callable is garbage-collected. Until then,
        // every subscription reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Completable updateFibRecord(final int count, final String date) {
    // Nothing runs until subscription, and each subscription repeats the update.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction and returned in finally after the
        // transaction ends, so a later call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFibRecord.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, count);
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, date);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is discarded, so a date with no row completes normally without
          // any change.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateFibRecord.release(_stmt);
        }
      }
    });
  }

  /**
   * The boolean is stored as 1 or 0.
   */
  @Override
  public Completable updateFibRecord(final boolean inhibition, final String date) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFibRecord_1.acquire();
        int _argIndex = 1;
        final int _tmp = inhibition ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, date);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateFibRecord_1.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateFibRecord(final int count, final boolean inhibition, final String date) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFibRecord_2.acquire();
        int _argIndex = 1;
        // The bind order follows the SQL: count at 1, inhibition at 2 and date at 3.
        _stmt.bindLong(_argIndex, count);
        _argIndex = 2;
        final int _tmp = inhibition ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, date);
        }
        __db.beginTransaction();
        try {
          // Count and flag are updated in one statement, so a reader never sees one changed
          // without the other.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateFibRecord_2.release(_stmt);
        }
      }
    });
  }

  /**
   * Inserts all rows in one transaction when subscribed. OR ABORT: one clashing key rolls back the batch.
   */
  @Override
  public Completable insert(final AtrialFibRecord... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the array entries one by one through the OR ABORT statement; an empty array
          // writes nothing and completes.
          __insertionAdapterOfAtrialFibRecord.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rows are matched by the primary key; all updates share one transaction.
   */
  @Override
  public Completable update(final AtrialFibRecord... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per object; an object whose id has no row changes
          // nothing and raises no error.
          __updateAdapterOfAtrialFibRecord.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rows are matched by the primary key alone; all deletes share one transaction.
   */
  @Override
  public Completable delete(final AtrialFibRecord... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deleting an id that has no row is not an error.
          __deletionAdapterOfAtrialFibRecord.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * No type converters are needed: every column is a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers must not add to the returned list.
    return Collections.emptyList();
  }
}
