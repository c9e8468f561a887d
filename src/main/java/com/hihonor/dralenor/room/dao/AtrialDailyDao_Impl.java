/*
 * Runs the daily-statistics table operations on a RoomDatabase, reading and writing
 * AtrialDailyData rows in t_sts_daily. The constructor prepares five statement adapters, and each
 * write method picks one of them. The batch insert, delete and update methods return Completables
 * whose work, wrapped in a transaction, runs only on subscription. The range and single-day list
 * queries return Singles that map cursor rows to entities. The count, single-row query, insert and
 * update methods run synchronously on the calling thread. Every write binds the same eleven
 * columns in the same order, so a schema change must be mirrored in each adapter and in every
 * cursor mapping.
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

import com.hihonor.dralenor.room.bean.AtrialDailyData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AtrialDailyDao_Impl implements AtrialDailyDao {
  /**
   * The database every adapter and query runs against; it also owns the transactions opened around
   * each write.
   */
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a constraint conflict fails the statement with an exception. Only the
   * Completable insert uses it.
   */
  public final EntityInsertionAdapter<AtrialDailyData> __insertionAdapterOfAtrialDailyData;

  /**
   * Uses INSERT OR IGNORE, so a conflicting row is skipped silently. Only insertDailyData uses it,
   * and it reports the skip through the returned id.
   */
  public final EntityInsertionAdapter<AtrialDailyData> __insertionAdapterOfAtrialDailyData_1;

  /**
   * Deletes by id alone. delete uses it for each value passed.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialDailyData> __deletionAdapterOfAtrialDailyData;

  /**
   * Uses UPDATE OR ABORT, so a conflict throws. The Completable update uses it.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialDailyData> __updateAdapterOfAtrialDailyData;

  /**
   * Uses UPDATE OR IGNORE, so a conflicting row is left unchanged. updateDailyData uses it.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialDailyData> __updateAdapterOfAtrialDailyData_1;

  public AtrialDailyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAtrialDailyData = new EntityInsertionAdapter<AtrialDailyData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL instead of a literal 0 key. The other ten
        // placeholders follow the column list order bound below.
        return "INSERT OR ABORT INTO `t_sts_daily` (`id`,`study_date`,`rate_irr_times`,`normal_times`,`rate_high_times`,`rate_low_times`,`atr_fib_times`,`exception_times`,`total_times`,`atr_pre_beat_times`,`upate_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDailyData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getRateIrregularNum());
        stmt.bindLong(4, value.getRateNormalNum());
        stmt.bindLong(5, value.getRateHighNum());
        stmt.bindLong(6, value.getRateLowNum());
        stmt.bindLong(7, value.getAtrialFibrillationNum());
        stmt.bindLong(8, value.getExceptionTimes());
        stmt.bindLong(9, value.getTotalTimes());
        stmt.bindLong(10, value.getPrematureBeatNum());
        stmt.bindLong(11, value.getUpdateAt());
      }
    };
    // Binds exactly like the ABORT adapter above; only the conflict clause in the SQL differs.
    this.__insertionAdapterOfAtrialDailyData_1 = new EntityInsertionAdapter<AtrialDailyData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `t_sts_daily` (`id`,`study_date`,`rate_irr_times`,`normal_times`,`rate_high_times`,`rate_low_times`,`atr_fib_times`,`exception_times`,`total_times`,`atr_pre_beat_times`,`upate_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDailyData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getRateIrregularNum());
        stmt.bindLong(4, value.getRateNormalNum());
        stmt.bindLong(5, value.getRateHighNum());
        stmt.bindLong(6, value.getRateLowNum());
        stmt.bindLong(7, value.getAtrialFibrillationNum());
        stmt.bindLong(8, value.getExceptionTimes());
        stmt.bindLong(9, value.getTotalTimes());
        stmt.bindLong(10, value.getPrematureBeatNum());
        stmt.bindLong(11, value.getUpdateAt());
      }
    };
    this.__deletionAdapterOfAtrialDailyData = new EntityDeletionOrUpdateAdapter<AtrialDailyData>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed entity have no effect on which
        // row is removed.
        return "DELETE FROM `t_sts_daily` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDailyData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAtrialDailyData = new EntityDeletionOrUpdateAdapter<AtrialDailyData>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the SET value and as the WHERE key. Both come from getId, so
        // the matched row keeps its key, and an id with no matching row changes nothing.
        return "UPDATE OR ABORT `t_sts_daily` SET `id` = ?,`study_date` = ?,`rate_irr_times` = ?,`normal_times` = ?,`rate_high_times` = ?,`rate_low_times` = ?,`atr_fib_times` = ?,`exception_times` = ?,`total_times` = ?,`atr_pre_beat_times` = ?,`upate_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDailyData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getRateIrregularNum());
        stmt.bindLong(4, value.getRateNormalNum());
        stmt.bindLong(5, value.getRateHighNum());
        stmt.bindLong(6, value.getRateLowNum());
        stmt.bindLong(7, value.getAtrialFibrillationNum());
        stmt.bindLong(8, value.getExceptionTimes());
        stmt.bindLong(9, value.getTotalTimes());
        stmt.bindLong(10, value.getPrematureBeatNum());
        stmt.bindLong(11, value.getUpdateAt());
        stmt.bindLong(12, value.getId());
      }
    };
    this.__updateAdapterOfAtrialDailyData_1 = new EntityDeletionOrUpdateAdapter<AtrialDailyData>(__db) {
      @Override
      public String createQuery() {
        // Binds like the ABORT update; with OR IGNORE a conflicting change leaves the row as it
        // was instead of throwing.
        return "UPDATE OR IGNORE `t_sts_daily` SET `id` = ?,`study_date` = ?,`rate_irr_times` = ?,`normal_times` = ?,`rate_high_times` = ?,`rate_low_times` = ?,`atr_fib_times` = ?,`exception_times` = ?,`total_times` = ?,`atr_pre_beat_times` = ?,`upate_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDailyData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getRateIrregularNum());
        stmt.bindLong(4, value.getRateNormalNum());
        stmt.bindLong(5, value.getRateHighNum());
        stmt.bindLong(6, value.getRateLowNum());
        stmt.bindLong(7, value.getAtrialFibrillationNum());
        stmt.bindLong(8, value.getExceptionTimes());
        stmt.bindLong(9, value.getTotalTimes());
        stmt.bindLong(10, value.getPrematureBeatNum());
        stmt.bindLong(11, value.getUpdateAt());
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final AtrialDailyData... values) {
    // Nothing runs until the Completable is subscribed. All values are inserted inside one
    // transaction. If any insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls the whole batch back, so the Completable errors and no row from the batch remains.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAtrialDailyData.insert(values);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final AtrialDailyData... values) {
    // Deletes every passed entity by id in one transaction; an exception from any of them rolls
    // back the whole batch.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfAtrialDailyData.handleMultiple(values);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final AtrialDailyData... values) {
    // Updates all passed entities in one transaction with the ABORT adapter, so one conflict rolls
    // back the whole batch and errors the Completable.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfAtrialDailyData.handleMultiple(values);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<AtrialDailyData>> getDailyData(final long date) {
    // The date is bound now, but the query runs only when the Single is subscribed, not when this
    // method returns.
    final String _sql = "SELECT * FROM t_sts_daily where study_date=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    return RxRoom.createSingle(new Callable<List<AtrialDailyData>>() {
      @Override
      public List<AtrialDailyData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name before the loop, so the order of columns
          // returned by SELECT * does not matter. A missing column throws here instead of yielding
          // wrong values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "study_date");
          final int _cursorIndexOfRateIrregularNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_irr_times");
          final int _cursorIndexOfRateNormalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfRateHighNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_high_times");
          final int _cursorIndexOfRateLowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_low_times");
          final int _cursorIndexOfAtrialFibrillationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_fib_times");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfPrematureBeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_pre_beat_times");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upate_date");
          // Sized to the row count. With no matching day the loop never runs, and an empty list is
          // emitted rather than null.
          final List<AtrialDailyData> _result = new ArrayList<AtrialDailyData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDailyData _item;
            _item = new AtrialDailyData();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setDate(_cursor.getLong(_cursorIndexOfDate));
            _item.setRateIrregularNum(_cursor.getInt(_cursorIndexOfRateIrregularNum));
            _item.setRateNormalNum(_cursor.getInt(_cursorIndexOfRateNormalNum));
            _item.setRateHighNum(_cursor.getInt(_cursorIndexOfRateHighNum));
            _item.setRateLowNum(_cursor.getInt(_cursorIndexOfRateLowNum));
            _item.setAtrialFibrillationNum(_cursor.getInt(_cursorIndexOfAtrialFibrillationNum));
            _item.setExceptionTimes(_cursor.getInt(_cursorIndexOfExceptionTimes));
            _item.setTotalTimes(_cursor.getInt(_cursorIndexOfTotalTimes));
            _item.setPrematureBeatNum(_cursor.getInt(_cursorIndexOfPrematureBeatNum));
            _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement stays with the callable for as long as the Single can run it, and is
      // released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<AtrialDailyData>> getRangeDailyData(final long startDate, final long endDate) {
    // Both bounds are inclusive. For example, startDate and endDate being the starts of the 1st
    // and the 7th of a month cover seven day-start values, including the 7th itself.
    final String _sql = "SELECT * FROM t_sts_daily where study_date>=? AND study_date<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    return RxRoom.createSingle(new Callable<List<AtrialDailyData>>() {
      @Override
      public List<AtrialDailyData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "study_date");
          final int _cursorIndexOfRateIrregularNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_irr_times");
          final int _cursorIndexOfRateNormalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfRateHighNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_high_times");
          final int _cursorIndexOfRateLowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_low_times");
          final int _cursorIndexOfAtrialFibrillationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_fib_times");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfPrematureBeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_pre_beat_times");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upate_date");
          final List<AtrialDailyData> _result = new ArrayList<AtrialDailyData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDailyData _item;
            _item = new AtrialDailyData();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setDate(_cursor.getLong(_cursorIndexOfDate));
            _item.setRateIrregularNum(_cursor.getInt(_cursorIndexOfRateIrregularNum));
            _item.setRateNormalNum(_cursor.getInt(_cursorIndexOfRateNormalNum));
            _item.setRateHighNum(_cursor.getInt(_cursorIndexOfRateHighNum));
            _item.setRateLowNum(_cursor.getInt(_cursorIndexOfRateLowNum));
            _item.setAtrialFibrillationNum(_cursor.getInt(_cursorIndexOfAtrialFibrillationNum));
            _item.setExceptionTimes(_cursor.getInt(_cursorIndexOfExceptionTimes));
            _item.setTotalTimes(_cursor.getInt(_cursorIndexOfTotalTimes));
            _item.setPrematureBeatNum(_cursor.getInt(_cursorIndexOfPrematureBeatNum));
            _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long queryCountMoreThan15(final long startDate, final long endDate) {
    // Runs synchronously on the caller's thread. For example, days in the range with totals of 20,
    // 15 and 14 give a count of 2.
    final String _sql = "SELECT COUNT(id) FROM t_sts_daily where total_times >= 15 AND study_date>=? AND study_date<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    // Checks that the caller is not inside a suspending transaction before this blocking query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // A COUNT query returns one row, so the 0 branch only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every exit, including when reading
      // throws, because this synchronous path has no Single holding them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs on the caller's thread and maps at most one row. If several rows share a study_date, only
   * the first one the cursor returns is used.
   */
  @Override
  public AtrialDailyData queryDailyData(final long date) {
    final String _sql = "SELECT * FROM t_sts_daily where study_date=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "study_date");
      final int _cursorIndexOfRateIrregularNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_irr_times");
      final int _cursorIndexOfRateNormalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
      final int _cursorIndexOfRateHighNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_high_times");
      final int _cursorIndexOfRateLowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_low_times");
      final int _cursorIndexOfAtrialFibrillationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_fib_times");
      final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
      final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
      final int _cursorIndexOfPrematureBeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_pre_beat_times");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upate_date");
      final AtrialDailyData _result;
      if(_cursor.moveToFirst()) {
        _result = new AtrialDailyData();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.setRateIrregularNum(_cursor.getInt(_cursorIndexOfRateIrregularNum));
        _result.setRateNormalNum(_cursor.getInt(_cursorIndexOfRateNormalNum));
        _result.setRateHighNum(_cursor.getInt(_cursorIndexOfRateHighNum));
        _result.setRateLowNum(_cursor.getInt(_cursorIndexOfRateLowNum));
        _result.setAtrialFibrillationNum(_cursor.getInt(_cursorIndexOfAtrialFibrillationNum));
        _result.setExceptionTimes(_cursor.getInt(_cursorIndexOfExceptionTimes));
        _result.setTotalTimes(_cursor.getInt(_cursorIndexOfTotalTimes));
        _result.setPrematureBeatNum(_cursor.getInt(_cursorIndexOfPrematureBeatNum));
        _result.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
      } else {
        // No row for that date yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertDailyData(final AtrialDailyData atrialDailyData) {
    // The single insert runs in its own transaction. The OR IGNORE adapter returns the new row id,
    // or -1 when a conflict causes the row to be skipped.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAtrialDailyData_1.insertAndReturnId(atrialDailyData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDailyData(final AtrialDailyData atrialDailyData) {
    // Accumulates the changed-row count from handle. It is 1 when a row with this id exists and 0
    // when none does or a conflict was ignored; no row is ever inserted here.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAtrialDailyData_1.handle(atrialDailyData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because every column maps directly to an int or long, so no type
   * converters take part.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
