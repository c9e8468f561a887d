/*
 * Stores and reads weekly report rows of the `t_weekly_report` table as `WeeklyDetailItem`
 * objects, all through the one `RoomDatabase` passed to the constructor. Writes go through four
 * statement adapters built once in the constructor. `insert`, `delete` and `update` wrap their
 * adapter in a transaction inside a deferred `Completable`, while `insertOrReplace` runs at once
 * on the calling thread. Each query binds its arguments straight away into a pooled
 * `RoomSQLiteQuery` and returns a `Single` whose callable walks a cursor and maps each row field
 * by field. The `weekly_report_detail` column passes through one shared `WeekDetailConverter` on
 * the way in and on the way out.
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

import com.hihonor.dralenor.room.WeekDetailConverter;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `WeeklyDao` over `t_weekly_report`. Every write adapter and every query shares `__db`
 * and `__weekDetailConverter`, so the column names, placeholder order and converter calls here
 * must stay in step with one another and with the table.
 */
public final class WeeklyDao_Impl implements WeeklyDao {
  /**
   * Target of every transaction, statement adapter and cursor query in this class.
   */
  public final RoomDatabase __db;

  /**
   * One converter instance serves all three write adapters and the four full-row queries.
   * `getRequiredConverters` returns an empty list, so nothing outside supplies it and it is
   * created here.
   */
  public final WeekDetailConverter __weekDetailConverter = new WeekDetailConverter();

  /**
   * Used only by `insert`: its `INSERT OR ABORT` fails on a conflicting row instead of overwriting
   * it.
   */
  public final EntityInsertionAdapter<WeeklyDetailItem> __insertionAdapterOfWeeklyDetailItem;

  /**
   * Used only by `insertOrReplace`. It binds exactly like the adapter above, and only the conflict
   * clause of its SQL differs.
   */
  public final EntityInsertionAdapter<WeeklyDetailItem> __insertionAdapterOfWeeklyDetailItem_1;

  /**
   * Used by `delete`. It matches rows on `id` alone, so the other fields of the passed items are
   * ignored.
   */
  public final EntityDeletionOrUpdateAdapter<WeeklyDetailItem> __deletionAdapterOfWeeklyDetailItem;

  /**
   * Used by `update`. It rewrites every column of the row whose `id` equals the item's id.
   */
  public final EntityDeletionOrUpdateAdapter<WeeklyDetailItem> __updateAdapterOfWeeklyDetailItem;

  /**
   * Builds each adapter once as an anonymous subclass bound to `__db`. Each adapter pairs the SQL
   * from `createQuery` with a `bind` that fills its placeholders by position.
   */
  public WeeklyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeeklyDetailItem = new EntityInsertionAdapter<WeeklyDetailItem>(__db) {
      @Override
      public String createQuery() {
        // The nine listed columns map to placeholders 1–9 in this order, and `bind` below must use
        // the same numbering. `nullif(?, 0)` turns an id of 0 into NULL, so an item whose id was
        // never set does not write a literal 0 into the id column. For example, an item with id 0
        // binds 0 and stores NULL, while an item with id 7 stores 7.
        return "INSERT OR ABORT INTO `t_weekly_report` (`average_heart_rate`,`end_date`,`exception_times`,`id`,`normal_times`,`start_date`,`total_times`,`year`,`weekly_report_detail`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeeklyDetailItem value) {
        // Each nullable wrapper field is checked before binding because `bindLong`/`bindString`
        // need a value. A null `Integer` or `String` binds SQL NULL and does not fail.
        if (value.getAverageHeartRate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAverageHeartRate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEndDate());
        }
        if (value.getExceptionTimes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getExceptionTimes());
        }
        // `getId` is bound with no null check, and the SQL's `nullif` decides whether 0 becomes
        // NULL.
        stmt.bindLong(4, value.getId());
        if (value.getNormalTimes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNormalTimes());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getTotalTimes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTotalTimes());
        }
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getYear());
        }
        // The detail object is turned into a string by the shared converter. A null string from
        // the converter binds NULL, so the column is then empty rather than the literal text.
        final String _tmp = __weekDetailConverter.objectToString(value.getWeeklyHealthReportDetailResp());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
      }
    };
    this.__insertionAdapterOfWeeklyDetailItem_1 = new EntityInsertionAdapter<WeeklyDetailItem>(__db) {
      @Override
      public String createQuery() {
        // Same nine columns and `nullif` rule as the ABORT adapter. Here a conflict deletes the
        // clashing row and inserts this one instead of raising an error.
        return "INSERT OR REPLACE INTO `t_weekly_report` (`average_heart_rate`,`end_date`,`exception_times`,`id`,`normal_times`,`start_date`,`total_times`,`year`,`weekly_report_detail`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeeklyDetailItem value) {
        // Binding mirrors the ABORT adapter field for field. A change to one `bind` must be made
        // in both, and in the update adapter too.
        if (value.getAverageHeartRate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAverageHeartRate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEndDate());
        }
        if (value.getExceptionTimes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getExceptionTimes());
        }
        // The raw id goes to placeholder 4, and `nullif(?, 0)` in the SQL maps 0 to NULL.
        stmt.bindLong(4, value.getId());
        if (value.getNormalTimes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNormalTimes());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getTotalTimes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTotalTimes());
        }
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getYear());
        }
        // The detail field is serialized through the same shared converter, with a null result
        // bound as NULL.
        final String _tmp = __weekDetailConverter.objectToString(value.getWeeklyHealthReportDetailResp());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
      }
    };
    this.__deletionAdapterOfWeeklyDetailItem = new EntityDeletionOrUpdateAdapter<WeeklyDetailItem>(__db) {
      @Override
      public String createQuery() {
        // One placeholder, filled with the item's id. An id with no matching row deletes nothing
        // and raises no error.
        return "DELETE FROM `t_weekly_report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeeklyDetailItem value) {
        // Only the key is bound. Changed values in other fields of the item have no effect on
        // which row is removed.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWeeklyDetailItem = new EntityDeletionOrUpdateAdapter<WeeklyDetailItem>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: 1–9 set the columns in the insert order, and 10 is the `WHERE` key.
        // `id` appears in the `SET` list too, so placeholders 4 and 10 must both carry the item's
        // id. `OR ABORT` fails the statement if the new values break a constraint.
        return "UPDATE OR ABORT `t_weekly_report` SET `average_heart_rate` = ?,`end_date` = ?,`exception_times` = ?,`id` = ?,`normal_times` = ?,`start_date` = ?,`total_times` = ?,`year` = ?,`weekly_report_detail` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeeklyDetailItem value) {
        // Same null-to-NULL binding as the insert adapters for the nullable fields.
        if (value.getAverageHeartRate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAverageHeartRate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEndDate());
        }
        if (value.getExceptionTimes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getExceptionTimes());
        }
        // Setting `id` to the same value it is matched on leaves the row's key unchanged.
        stmt.bindLong(4, value.getId());
        if (value.getNormalTimes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNormalTimes());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getTotalTimes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTotalTimes());
        }
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getYear());
        }
        // The detail object is serialized again here, so an updated row stores a fresh string of
        // its current state.
        final String _tmp = __weekDetailConverter.objectToString(value.getWeeklyHealthReportDetailResp());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // The `WHERE` key. If no row has this id, the update changes nothing and raises no error.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final WeeklyDetailItem... detailItems) {
    // `fromCallable` defers the work: nothing touches the database until the `Completable` is
    // subscribed, and every new subscription runs the insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Begins one transaction for all `detailItems`, so a batch is written as a whole or not at
        // all.
        __db.beginTransaction();
        try {
          // A conflict under `OR ABORT` throws here. The `finally` below then ends the transaction
          // without it being marked successful, which rolls back items already inserted in this
          // call, and the exception reaches the subscriber as an error.
          __insertionAdapterOfWeeklyDetailItem.insert(detailItems);
          // Reached only if every item inserted. Without it, `endTransaction` would discard the
          // batch.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // In `finally` so the transaction is closed on both success and exception, and the
          // database is never left inside an open transaction.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertOrReplace(final WeeklyDetailItem... detailItems) {
    // Unlike the `Completable` methods, this runs at once on the caller's thread. The check raises
    // an error when called inside a suspending transaction, where a blocking transaction here
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `OR REPLACE` means an existing row with a clashing key is replaced rather than failing the
      // batch. An empty varargs array commits an empty transaction.
      __insertionAdapterOfWeeklyDetailItem_1.insert(detailItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final WeeklyDetailItem... detailItems) {
    // Deferred like `insert`: the delete runs only when the returned `Completable` is subscribed.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // `handleMultiple` runs the delete statement once per item, binding each id in turn. All
          // deletions of one call commit together.
          __deletionAdapterOfWeeklyDetailItem.handleMultiple(detailItems);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final WeeklyDetailItem... detailItems) {
    // Deferred like `insert`: the update runs only when the returned `Completable` is subscribed.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the update once per item inside the transaction. An exception from one item skips
          // `setTransactionSuccessful`, so earlier updates in the same call are rolled back.
          __updateAdapterOfWeeklyDetailItem.handleMultiple(detailItems);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<WeeklyDetailItem>> queryWeeklyEnd() {
    // Picks the row with the greatest `start_date`. The column is compared as stored, so text
    // values sort character by character ("10" comes before "9"). In descending order SQLite puts
    // NULL `start_date` rows last, so such a row is returned only if every row has a NULL start
    // date.
    final String _sql = "SELECT * from t_weekly_report ORDER BY start_date DESC LIMIT 1";
    // Acquires a pooled statement sized for zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `createSingle` runs the callable on each subscription and emits its list. The list is never
    // null here, so an empty table yields an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<WeeklyDetailItem>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<WeeklyDetailItem> call() throws Exception {
        // Runs the query directly on `__db`, with no copy of the cursor and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up each index by name lets the mapping survive any column order that `SELECT
          // *` returns. It throws if the table lacks one of these columns, which surfaces as a
          // `Single` error.
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "average_heart_rate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNormalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfWeeklyHealthReportDetailResp = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_report_detail");
          // Presized to the cursor's row count, at most 1 here because of `LIMIT 1`.
          final List<WeeklyDetailItem> _result = new ArrayList<WeeklyDetailItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyDetailItem _item;
            _item = new WeeklyDetailItem();
            final Integer _tmpAverageHeartRate;
            // `getInt` yields a primitive, so a NULL column must be checked first for the item to
            // keep null instead of 0.
            if (_cursor.isNull(_cursorIndexOfAverageHeartRate)) {
              _tmpAverageHeartRate = null;
            } else {
              _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            }
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final Integer _tmpExceptionTimes;
            if (_cursor.isNull(_cursorIndexOfExceptionTimes)) {
              _tmpExceptionTimes = null;
            } else {
              _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            }
            _item.setExceptionTimes(_tmpExceptionTimes);
            // `id` is read with `getLong` and no null check, matching the primitive id the
            // adapters bind.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            final Integer _tmpNormalTimes;
            if (_cursor.isNull(_cursorIndexOfNormalTimes)) {
              _tmpNormalTimes = null;
            } else {
              _tmpNormalTimes = _cursor.getInt(_cursorIndexOfNormalTimes);
            }
            _item.setNormalTimes(_tmpNormalTimes);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final Integer _tmpTotalTimes;
            if (_cursor.isNull(_cursorIndexOfTotalTimes)) {
              _tmpTotalTimes = null;
            } else {
              _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            }
            _item.setTotalTimes(_tmpTotalTimes);
            final String _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmpYear);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWeeklyHealthReportDetailResp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWeeklyHealthReportDetailResp);
            }
            // The stored string, which may be null, is passed to the converter, and its result is
            // set directly on the item.
            _item.setWeeklyHealthReportDetailResp(__weekDetailConverter.stringToObject(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in `finally` so a failing column lookup or converter call does not leak the
          // cursor.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<WeeklyDetailItem>> queryWeeklyStart() {
    // Ascending counterpart of `queryWeeklyEnd`: the row with the smallest `start_date`. SQLite
    // sorts NULLs first in ascending order, so any row with a NULL `start_date` wins over dated
    // rows.
    final String _sql = "SELECT * from t_weekly_report ORDER BY start_date LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<WeeklyDetailItem>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      // Maps rows exactly as `queryWeeklyEnd` does, yielding a list of zero or one item.
      @Override
      public List<WeeklyDetailItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "average_heart_rate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNormalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfWeeklyHealthReportDetailResp = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_report_detail");
          final List<WeeklyDetailItem> _result = new ArrayList<WeeklyDetailItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyDetailItem _item;
            _item = new WeeklyDetailItem();
            final Integer _tmpAverageHeartRate;
            if (_cursor.isNull(_cursorIndexOfAverageHeartRate)) {
              _tmpAverageHeartRate = null;
            } else {
              _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            }
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final Integer _tmpExceptionTimes;
            if (_cursor.isNull(_cursorIndexOfExceptionTimes)) {
              _tmpExceptionTimes = null;
            } else {
              _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            }
            _item.setExceptionTimes(_tmpExceptionTimes);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            final Integer _tmpNormalTimes;
            if (_cursor.isNull(_cursorIndexOfNormalTimes)) {
              _tmpNormalTimes = null;
            } else {
              _tmpNormalTimes = _cursor.getInt(_cursorIndexOfNormalTimes);
            }
            _item.setNormalTimes(_tmpNormalTimes);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final Integer _tmpTotalTimes;
            if (_cursor.isNull(_cursorIndexOfTotalTimes)) {
              _tmpTotalTimes = null;
            } else {
              _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            }
            _item.setTotalTimes(_tmpTotalTimes);
            final String _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmpYear);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWeeklyHealthReportDetailResp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWeeklyHealthReportDetailResp);
            }
            // Converts the detail column through the shared converter, the same as the other
            // full-row queries.
            _item.setWeeklyHealthReportDetailResp(__weekDetailConverter.stringToObject(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<WeeklyDetailItem>> queryWeekly(final String endDate) {
    // Returns every row whose `end_date` is at or before the argument, newest `start_date` first.
    // The comparison follows the stored type, so text dates must share one format for the ordering
    // to hold.
    final String _sql = "SELECT * from t_weekly_report where end_date<=? ORDER BY start_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `endDate` binds NULL, and `end_date <= NULL` is never true, so the result is then an
    // empty list. Rows whose own `end_date` is NULL never match either.
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    // Arguments are bound before the `Single` is built, so every subscription queries with the
    // same `endDate`.
    return RxRoom.createSingle(new Callable<List<WeeklyDetailItem>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<WeeklyDetailItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "average_heart_rate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNormalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfWeeklyHealthReportDetailResp = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_report_detail");
          // No `LIMIT`, so this list can hold the whole table when `endDate` is at or after every
          // stored end date.
          final List<WeeklyDetailItem> _result = new ArrayList<WeeklyDetailItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyDetailItem _item;
            _item = new WeeklyDetailItem();
            final Integer _tmpAverageHeartRate;
            if (_cursor.isNull(_cursorIndexOfAverageHeartRate)) {
              _tmpAverageHeartRate = null;
            } else {
              _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            }
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final Integer _tmpExceptionTimes;
            if (_cursor.isNull(_cursorIndexOfExceptionTimes)) {
              _tmpExceptionTimes = null;
            } else {
              _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            }
            _item.setExceptionTimes(_tmpExceptionTimes);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            final Integer _tmpNormalTimes;
            if (_cursor.isNull(_cursorIndexOfNormalTimes)) {
              _tmpNormalTimes = null;
            } else {
              _tmpNormalTimes = _cursor.getInt(_cursorIndexOfNormalTimes);
            }
            _item.setNormalTimes(_tmpNormalTimes);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final Integer _tmpTotalTimes;
            if (_cursor.isNull(_cursorIndexOfTotalTimes)) {
              _tmpTotalTimes = null;
            } else {
              _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            }
            _item.setTotalTimes(_tmpTotalTimes);
            final String _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmpYear);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWeeklyHealthReportDetailResp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWeeklyHealthReportDetailResp);
            }
            _item.setWeeklyHealthReportDetailResp(__weekDetailConverter.stringToObject(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<WeeklyDetailItem>> queryWeeklyForDate(final String startDate,
      final String endDate) {
    // Both columns must equal the arguments exactly, as compared by SQLite, so strings in another
    // format match nothing.
    final String _sql = "SELECT * from t_weekly_report where start_date = ? and end_date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and `= NULL` is never true, so a null `startDate` or `endDate`
    // always yields an empty list.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    // The second placeholder takes `endDate`, in the same order as the SQL's `where` clause.
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    return RxRoom.createSingle(new Callable<List<WeeklyDetailItem>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<WeeklyDetailItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "average_heart_rate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNormalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfWeeklyHealthReportDetailResp = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_report_detail");
          final List<WeeklyDetailItem> _result = new ArrayList<WeeklyDetailItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyDetailItem _item;
            _item = new WeeklyDetailItem();
            final Integer _tmpAverageHeartRate;
            if (_cursor.isNull(_cursorIndexOfAverageHeartRate)) {
              _tmpAverageHeartRate = null;
            } else {
              _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            }
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final Integer _tmpExceptionTimes;
            if (_cursor.isNull(_cursorIndexOfExceptionTimes)) {
              _tmpExceptionTimes = null;
            } else {
              _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            }
            _item.setExceptionTimes(_tmpExceptionTimes);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            final Integer _tmpNormalTimes;
            if (_cursor.isNull(_cursorIndexOfNormalTimes)) {
              _tmpNormalTimes = null;
            } else {
              _tmpNormalTimes = _cursor.getInt(_cursorIndexOfNormalTimes);
            }
            _item.setNormalTimes(_tmpNormalTimes);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final Integer _tmpTotalTimes;
            if (_cursor.isNull(_cursorIndexOfTotalTimes)) {
              _tmpTotalTimes = null;
            } else {
              _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            }
            _item.setTotalTimes(_tmpTotalTimes);
            final String _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmpYear);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWeeklyHealthReportDetailResp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWeeklyHealthReportDetailResp);
            }
            _item.setWeeklyHealthReportDetailResp(__weekDetailConverter.stringToObject(_tmp));
            _result.add(_item);
          }
          // Every row matching both dates is returned, in no defined order, since the SQL has no
          // `ORDER BY`.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<WeeklyDetailItem>> queryWeeklyForId(final long id) {
    // Looks up rows by key, using the same column that `delete` and `update` match on.
    final String _sql = "SELECT * from t_weekly_report where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // `id` is bound as given, without the `nullif` mapping the inserts use. Passing 0 therefore
    // looks for a stored 0, not a NULL.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<List<WeeklyDetailItem>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<WeeklyDetailItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "average_heart_rate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNormalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfWeeklyHealthReportDetailResp = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_report_detail");
          final List<WeeklyDetailItem> _result = new ArrayList<WeeklyDetailItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyDetailItem _item;
            _item = new WeeklyDetailItem();
            final Integer _tmpAverageHeartRate;
            if (_cursor.isNull(_cursorIndexOfAverageHeartRate)) {
              _tmpAverageHeartRate = null;
            } else {
              _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            }
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final Integer _tmpExceptionTimes;
            if (_cursor.isNull(_cursorIndexOfExceptionTimes)) {
              _tmpExceptionTimes = null;
            } else {
              _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            }
            _item.setExceptionTimes(_tmpExceptionTimes);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            final Integer _tmpNormalTimes;
            if (_cursor.isNull(_cursorIndexOfNormalTimes)) {
              _tmpNormalTimes = null;
            } else {
              _tmpNormalTimes = _cursor.getInt(_cursorIndexOfNormalTimes);
            }
            _item.setNormalTimes(_tmpNormalTimes);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final Integer _tmpTotalTimes;
            if (_cursor.isNull(_cursorIndexOfTotalTimes)) {
              _tmpTotalTimes = null;
            } else {
              _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            }
            _item.setTotalTimes(_tmpTotalTimes);
            final String _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmpYear);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWeeklyHealthReportDetailResp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWeeklyHealthReportDetailResp);
            }
            _item.setWeeklyHealthReportDetailResp(__weekDetailConverter.stringToObject(_tmp));
            _result.add(_item);
          }
          // An id with no row gives an empty list rather than an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<WeeklyDetailItem>> queryWeeklyLimit3(final String endDate) {
    // Selects only five columns and caps the result at the three newest rows by `start_date`, with
    // the same `end_date <= ?` filter as `queryWeekly`. A null `endDate` therefore also yields an
    // empty list.
    final String _sql = "SELECT id,start_date,end_date,exception_times,total_times from t_weekly_report where end_date<=? ORDER BY start_date DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    return RxRoom.createSingle(new Callable<List<WeeklyDetailItem>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<WeeklyDetailItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No name lookups here: the values are read by position 0–4, which must follow the order
          // of the `SELECT` list above. Reordering that list without changing these indexes would
          // put values into the wrong fields.
          final List<WeeklyDetailItem> _result = new ArrayList<WeeklyDetailItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WeeklyDetailItem _item;
            _item = new WeeklyDetailItem();
            // Position 0 is `id`, read as a long with no null check, like the full-row queries.
            _item.setId(_cursor.getLong(0));
            final String _tmpStartDate;
            if (_cursor.isNull(1)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(1);
            }
            _item.setStartDate(_tmpStartDate);
            final String _tmpEndDate;
            if (_cursor.isNull(2)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(2);
            }
            _item.setEndDate(_tmpEndDate);
            final Integer _tmpExceptionTimes;
            // Position 3 is `exception_times`. NULL is checked first so the item keeps null rather
            // than 0.
            if (_cursor.isNull(3)) {
              _tmpExceptionTimes = null;
            } else {
              _tmpExceptionTimes = _cursor.getInt(3);
            }
            _item.setExceptionTimes(_tmpExceptionTimes);
            final Integer _tmpTotalTimes;
            if (_cursor.isNull(4)) {
              _tmpTotalTimes = null;
            } else {
              _tmpTotalTimes = _cursor.getInt(4);
            }
            _item.setTotalTimes(_tmpTotalTimes);
            // Average heart rate, normal times, year and the detail object are never set here, so
            // they keep whatever `WeeklyDetailItem`'s constructor gives them. The converter is not
            // called for these rows.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * An empty list means no type converter has to be supplied to the database for this DAO, and
   * `__weekDetailConverter` is created directly instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
