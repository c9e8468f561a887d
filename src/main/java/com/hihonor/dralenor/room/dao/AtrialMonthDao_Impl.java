/*
 * Room data access for the `t_sts_month` table, with one row per AtrialMonthData. The constructor
 * builds five statement adapters on the shared RoomDatabase: plain insert, insert-ignore, delete,
 * plain update and update-ignore. Each write method runs one adapter call inside its own
 * transaction. `getMonthData` and `getYearData` return an RxRoom Single, so their query runs only
 * when subscribed. `queryMonthData`, `insertMonthData` and `updateMonthData` run at once on the
 * calling thread. `insert`, `update` and `delete` return a Completable that does nothing until
 * subscribed.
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

import com.hihonor.dralenor.room.bean.AtrialMonthData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AtrialMonthDao_Impl implements AtrialMonthDao {
  /**
   * Shared database handle; every query, adapter and transaction in this class goes through it.
   */
  public final RoomDatabase db;

  /**
   * Adapter for `insert(...)`; with OR ABORT, a constraint conflict makes the statement throw.
   */
  public final EntityInsertionAdapter<AtrialMonthData> insertionAdapterOfAtrialMonthData;

  /**
   * Adapter for `insertMonthData`; with OR IGNORE, a conflicting row is skipped instead of
   * throwing.
   */
  public final EntityInsertionAdapter<AtrialMonthData> insertIgnoreAdapterOfAtrialMonthData;

  /**
   * Adapter for `delete(...)`; only the entity's id is used to find the row.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialMonthData> deletionAdapterOfAtrialMonthData;

  /**
   * Adapter for `update(...)`; with OR ABORT, a conflict while rewriting a row makes the statement
   * throw.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialMonthData> updateAdapterOfAtrialMonthData;

  /**
   * Adapter for `updateMonthData`; with OR IGNORE, a conflicting update is skipped, so that row
   * counts as unchanged.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialMonthData> updateIgnoreAdapterOfAtrialMonthData;

  /**
   * All five adapters are tied to the same database, so the transactions opened by the methods
   * below cover their statements.
   */
  public AtrialMonthDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfAtrialMonthData = new EntityInsertionAdapter<AtrialMonthData>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL and keeps any other id as given. For example,
        // id 0 is written as NULL and id 7 is written as 7.
        return "INSERT OR ABORT INTO `t_sts_month` (`id`,`study_month`,`rate_irr_times`,`normal_times`,`rate_high_times`,`rate_low_times`,`atr_fib_times`,`exception_times`,`total_times`,`atr_pre_beat_times`,`study_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialMonthData value) {
        // Bind indexes must follow the column list above: 1 is id, 2 is `study_month`, and 11 is
        // `study_date`.
        stmt.bindLong(1, (long) (value.getId()));
        // `getDate` fills the `study_month` column, not `study_date`.
        stmt.bindLong(2, (long)value.getDate());
        stmt.bindLong(3, (long) value.getRateIrregularNum());
        stmt.bindLong(4, (long) value.getRateNormalNum());
        stmt.bindLong(5, (long) value.getRateHighNum());
        stmt.bindLong(6, (long) value.getRateLowNum());
        stmt.bindLong(7, (long) value.getAtrialFibrillationNum());
        stmt.bindLong(8, (long) value.getExceptionTimes());
        stmt.bindLong(9, (long) value.getTotalTimes());
        stmt.bindLong(10, (long) value.getPrematureBeatNum());
        // `getUpdateAt` fills the last column, `study_date`.
        stmt.bindLong(11, (long) value.getUpdateAt());
      }
    };
    this.insertIgnoreAdapterOfAtrialMonthData = new EntityInsertionAdapter<AtrialMonthData>(__db) {
      @Override
      public String createQuery() {
        // Same column list and `nullif` id rule as the ABORT insert, so `bind` is identical; only
        // the conflict handling differs.
        return "INSERT OR IGNORE INTO `t_sts_month` (`id`,`study_month`,`rate_irr_times`,`normal_times`,`rate_high_times`,`rate_low_times`,`atr_fib_times`,`exception_times`,`total_times`,`atr_pre_beat_times`,`study_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialMonthData value) {
        stmt.bindLong(1, (long) (value.getId()));
        stmt.bindLong(2, (long)value.getDate());
        stmt.bindLong(3, (long) value.getRateIrregularNum());
        stmt.bindLong(4, (long) value.getRateNormalNum());
        stmt.bindLong(5, (long) value.getRateHighNum());
        stmt.bindLong(6, (long) value.getRateLowNum());
        stmt.bindLong(7, (long) value.getAtrialFibrillationNum());
        stmt.bindLong(8, (long) value.getExceptionTimes());
        stmt.bindLong(9, (long) value.getTotalTimes());
        stmt.bindLong(10, (long) value.getPrematureBeatNum());
        stmt.bindLong(11, (long) value.getUpdateAt());
      }
    };
    this.deletionAdapterOfAtrialMonthData = new EntityDeletionOrUpdateAdapter<AtrialMonthData>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; the other fields of the entity do not affect which row is deleted.
        return "DELETE FROM `t_sts_month` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialMonthData value) {
        stmt.bindLong(1, (long) (value.getId()));
      }
    };
    this.updateAdapterOfAtrialMonthData = new EntityDeletionOrUpdateAdapter<AtrialMonthData>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once in SET and once in WHERE. Both come from `getId`, so the
        // matched row keeps its id while every other column is overwritten.
        return "UPDATE OR ABORT `t_sts_month` SET `id` = ?,`study_month` = ?,`rate_irr_times` = ?,`normal_times` = ?,`rate_high_times` = ?,`rate_low_times` = ?,`atr_fib_times` = ?,`exception_times` = ?,`total_times` = ?,`atr_pre_beat_times` = ?,`study_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialMonthData value) {
        stmt.bindLong(1, (long) (value.getId()));
        stmt.bindLong(2, (long)value.getDate());
        stmt.bindLong(3, (long) value.getRateIrregularNum());
        stmt.bindLong(4, (long) value.getRateNormalNum());
        stmt.bindLong(5, (long) value.getRateHighNum());
        stmt.bindLong(6, (long) value.getRateLowNum());
        stmt.bindLong(7, (long) value.getAtrialFibrillationNum());
        stmt.bindLong(8, (long) value.getExceptionTimes());
        stmt.bindLong(9, (long) value.getTotalTimes());
        stmt.bindLong(10, (long) value.getPrematureBeatNum());
        stmt.bindLong(11, (long) value.getUpdateAt());
        // The 12th parameter is the WHERE key. If no row has this id, nothing changes.
        stmt.bindLong(12, (long) (value.getId()));
      }
    };
    this.updateIgnoreAdapterOfAtrialMonthData = new EntityDeletionOrUpdateAdapter<AtrialMonthData>(__db) {
      @Override
      public String createQuery() {
        // Same statement as the ABORT update, except that a constraint conflict skips the row
        // instead of failing.
        return "UPDATE OR IGNORE `t_sts_month` SET `id` = ?,`study_month` = ?,`rate_irr_times` = ?,`normal_times` = ?,`rate_high_times` = ?,`rate_low_times` = ?,`atr_fib_times` = ?,`exception_times` = ?,`total_times` = ?,`atr_pre_beat_times` = ?,`study_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialMonthData value) {
        stmt.bindLong(1, (long) (value.getId()));
        stmt.bindLong(2, (long)value.getDate());
        stmt.bindLong(3, (long) value.getRateIrregularNum());
        stmt.bindLong(4, (long) value.getRateNormalNum());
        stmt.bindLong(5, (long) value.getRateHighNum());
        stmt.bindLong(6, (long) value.getRateLowNum());
        stmt.bindLong(7, (long) value.getAtrialFibrillationNum());
        stmt.bindLong(8, (long) value.getExceptionTimes());
        stmt.bindLong(9, (long) value.getTotalTimes());
        stmt.bindLong(10, (long) value.getPrematureBeatNum());
        stmt.bindLong(11, (long) value.getUpdateAt());
        stmt.bindLong(12, (long) (value.getId()));
      }
    };
  }

  @Override
  public Single<List<AtrialMonthData>> getMonthData(final long month) {
    // Exact match on `study_month` with no ORDER BY. Every matching row is returned in the order
    // SQLite yields them, and no match gives an empty list.
    final String _sql = "SELECT * FROM t_sts_month where study_month=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, month);
    return RxRoom.createSingle(new Callable<List<AtrialMonthData>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<AtrialMonthData> call() throws Exception {
        // Passing `false` keeps the cursor backed by the database instead of copying it into
        // memory; `null` means no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so the order of `SELECT *` does
          // not matter. A missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "study_month");
          final int _cursorIndexOfRateIrregularNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_irr_times");
          final int _cursorIndexOfRateNormalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfRateHighNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_high_times");
          final int _cursorIndexOfRateLowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_low_times");
          final int _cursorIndexOfAtrialFibrillationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_fib_times");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfPrematureBeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_pre_beat_times");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "study_date");
          // The row count only sets the list's starting capacity; rows are added as the cursor
          // advances.
          final List<AtrialMonthData> _result = new ArrayList<AtrialMonthData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AtrialMonthData _item;
            _item = new AtrialMonthData();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpDate;
            // `study_month` is read as a long into the date field, mirroring how `bind` wrote it.
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpRateIrregularNum;
            _tmpRateIrregularNum = _cursor.getInt(_cursorIndexOfRateIrregularNum);
            _item.setRateIrregularNum(_tmpRateIrregularNum);
            final int _tmpRateNormalNum;
            _tmpRateNormalNum = _cursor.getInt(_cursorIndexOfRateNormalNum);
            _item.setRateNormalNum(_tmpRateNormalNum);
            final int _tmpRateHighNum;
            _tmpRateHighNum = _cursor.getInt(_cursorIndexOfRateHighNum);
            _item.setRateHighNum(_tmpRateHighNum);
            final int _tmpRateLowNum;
            _tmpRateLowNum = _cursor.getInt(_cursorIndexOfRateLowNum);
            _item.setRateLowNum(_tmpRateLowNum);
            final int _tmpAtrialFibrillationNum;
            _tmpAtrialFibrillationNum = _cursor.getInt(_cursorIndexOfAtrialFibrillationNum);
            _item.setAtrialFibrillationNum(_tmpAtrialFibrillationNum);
            final int _tmpExceptionTimes;
            _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            _item.setExceptionTimes(_tmpExceptionTimes);
            final int _tmpTotalTimes;
            _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            _item.setTotalTimes(_tmpTotalTimes);
            final int _tmpPrematureBeatNum;
            _tmpPrematureBeatNum = _cursor.getInt(_cursorIndexOfPrematureBeatNum);
            _item.setPrematureBeatNum(_tmpPrematureBeatNum);
            final long _tmpUpdateAt;
            // `study_date` is read into `updateAt`, the reverse of bind index 11.
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if reading a row throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<AtrialMonthData>> getYearData(final long fiveYearDate, final long monthDate) {
    final String _sql = "SELECT * FROM t_sts_month where study_month>=? AND study_month<=? ORDER BY study_month";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Parameter 1 is the lower bound (`study_month>=`) and parameter 2 is the upper bound
    // (`study_month<=`); swapping the arguments empties the result.
    _statement.bindLong(_argIndex, fiveYearDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, monthDate);
    return RxRoom.createSingle(new Callable<List<AtrialMonthData>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<AtrialMonthData> call() throws Exception {
        // Mapping is the same as in `getMonthData`. Only the WHERE range and the ordering differ.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "study_month");
          final int _cursorIndexOfRateIrregularNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_irr_times");
          final int _cursorIndexOfRateNormalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
          final int _cursorIndexOfRateHighNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_high_times");
          final int _cursorIndexOfRateLowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_low_times");
          final int _cursorIndexOfAtrialFibrillationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_fib_times");
          final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
          final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
          final int _cursorIndexOfPrematureBeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_pre_beat_times");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "study_date");
          final List<AtrialMonthData> _result = new ArrayList<AtrialMonthData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AtrialMonthData _item;
            _item = new AtrialMonthData();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpRateIrregularNum;
            _tmpRateIrregularNum = _cursor.getInt(_cursorIndexOfRateIrregularNum);
            _item.setRateIrregularNum(_tmpRateIrregularNum);
            final int _tmpRateNormalNum;
            _tmpRateNormalNum = _cursor.getInt(_cursorIndexOfRateNormalNum);
            _item.setRateNormalNum(_tmpRateNormalNum);
            final int _tmpRateHighNum;
            _tmpRateHighNum = _cursor.getInt(_cursorIndexOfRateHighNum);
            _item.setRateHighNum(_tmpRateHighNum);
            final int _tmpRateLowNum;
            _tmpRateLowNum = _cursor.getInt(_cursorIndexOfRateLowNum);
            _item.setRateLowNum(_tmpRateLowNum);
            final int _tmpAtrialFibrillationNum;
            _tmpAtrialFibrillationNum = _cursor.getInt(_cursorIndexOfAtrialFibrillationNum);
            _item.setAtrialFibrillationNum(_tmpAtrialFibrillationNum);
            final int _tmpExceptionTimes;
            _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
            _item.setExceptionTimes(_tmpExceptionTimes);
            final int _tmpTotalTimes;
            _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
            _item.setTotalTimes(_tmpTotalTimes);
            final int _tmpPrematureBeatNum;
            _tmpPrematureBeatNum = _cursor.getInt(_cursorIndexOfPrematureBeatNum);
            _item.setPrematureBeatNum(_tmpPrematureBeatNum);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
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
  public long insertMonthData(final AtrialMonthData data) {
    // Room's guard against running this blocking call inside a coroutine-managed transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      long _result = insertIgnoreAdapterOfAtrialMonthData.insertAndReturnId(data);
      // The transaction commits only if this line is reached. If the insert throws,
      // `endTransaction` in `finally` rolls it back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public AtrialMonthData queryMonthData(final long date) {
    final String _sql = "SELECT * FROM t_sts_month where study_month=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    db.assertNotSuspendingTransaction();
    // Unlike the Rx queries, this one runs immediately on the caller's thread.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "study_month");
      final int _cursorIndexOfRateIrregularNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_irr_times");
      final int _cursorIndexOfRateNormalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_times");
      final int _cursorIndexOfRateHighNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_high_times");
      final int _cursorIndexOfRateLowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_low_times");
      final int _cursorIndexOfAtrialFibrillationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_fib_times");
      final int _cursorIndexOfExceptionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_times");
      final int _cursorIndexOfTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_times");
      final int _cursorIndexOfPrematureBeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "atr_pre_beat_times");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "study_date");
      final AtrialMonthData _result;
      // `moveToFirst` failing means the cursor is empty, which leads to the null result below.
      if (_cursor.moveToFirst()) {
        _result = new AtrialMonthData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final int _tmpRateIrregularNum;
        _tmpRateIrregularNum = _cursor.getInt(_cursorIndexOfRateIrregularNum);
        _result.setRateIrregularNum(_tmpRateIrregularNum);
        final int _tmpRateNormalNum;
        _tmpRateNormalNum = _cursor.getInt(_cursorIndexOfRateNormalNum);
        _result.setRateNormalNum(_tmpRateNormalNum);
        final int _tmpRateHighNum;
        _tmpRateHighNum = _cursor.getInt(_cursorIndexOfRateHighNum);
        _result.setRateHighNum(_tmpRateHighNum);
        final int _tmpRateLowNum;
        _tmpRateLowNum = _cursor.getInt(_cursorIndexOfRateLowNum);
        _result.setRateLowNum(_tmpRateLowNum);
        final int _tmpAtrialFibrillationNum;
        _tmpAtrialFibrillationNum = _cursor.getInt(_cursorIndexOfAtrialFibrillationNum);
        _result.setAtrialFibrillationNum(_tmpAtrialFibrillationNum);
        final int _tmpExceptionTimes;
        _tmpExceptionTimes = _cursor.getInt(_cursorIndexOfExceptionTimes);
        _result.setExceptionTimes(_tmpExceptionTimes);
        final int _tmpTotalTimes;
        _tmpTotalTimes = _cursor.getInt(_cursorIndexOfTotalTimes);
        _result.setTotalTimes(_tmpTotalTimes);
        final int _tmpPrematureBeatNum;
        _tmpPrematureBeatNum = _cursor.getInt(_cursorIndexOfPrematureBeatNum);
        _result.setPrematureBeatNum(_tmpPrematureBeatNum);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _result.setUpdateAt(_tmpUpdateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after its one use, because nothing can run it again.
      _statement.release();
    }
  }

  @Override
  public int updateMonthData(final AtrialMonthData data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // `handle` returns the affected-row count of this single update, which is added to `_total`.
      _total += updateIgnoreAdapterOfAtrialMonthData.handle(data);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * An empty list means none of this DAO's statements need a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable delete(final AtrialMonthData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          deletionAdapterOfAtrialMonthData.handleMultiple(objs);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final AtrialMonthData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          // Inserting the whole array in one call keeps the batch inside the single transaction
          // opened above.
          insertionAdapterOfAtrialMonthData.insert(objs);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final AtrialMonthData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          updateAdapterOfAtrialMonthData.handleMultiple(objs);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }
}
