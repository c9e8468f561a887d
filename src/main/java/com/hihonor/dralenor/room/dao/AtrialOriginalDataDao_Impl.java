/*
 * Implements the atrial data DAO on Room for the t_atrial_origin_data table, mapping each
 * AtrialOriginalData to five columns: study_id, time_stamp, ppg_acc, rri and week_start_time.
 * insertOriginalData, the three delete methods and the two queries run on the caller's thread,
 * while insert, update and delete return a Completable that does its work only when subscribed.
 * Every write runs in a transaction on the shared __db that commits only if
 * setTransactionSuccessful is reached, so an exception rolls back the whole call. The three shared
 * delete statements are reused between calls, and each call acquires, binds, executes and then
 * releases its statement.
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

import com.hihonor.dralenor.room.bean.AtrialOriginalData;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AtrialOriginalDataDao_Impl implements AtrialOriginalDataDao {
  /**
   * Database that every adapter and shared statement below is bound to, and whose transactions
   * wrap each write.
   */
  public final RoomDatabase __db;

  /**
   * Plain insert used by insert(...): a row that breaks a table constraint throws and aborts the
   * statement.
   */
  public final EntityInsertionAdapter<AtrialOriginalData> __insertionAdapterOfAtrialOriginalData;

  /**
   * Insert used by insertOriginalData: a row that breaks a constraint is skipped without an error,
   * so a duplicate is silently dropped.
   */
  public final EntityInsertionAdapter<AtrialOriginalData> __insertionAdapterOfAtrialOriginalData_1;

  /**
   * Deletes rows by study_id alone, so the other fields of the passed object play no part in the
   * match.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialOriginalData> __deletionAdapterOfAtrialOriginalData;

  public final EntityDeletionOrUpdateAdapter<AtrialOriginalData> __updateAdapterOfAtrialOriginalData;

  /**
   * Shared statements are compiled once and handed out through acquire and release instead of
   * being rebuilt on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOriginalData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public AtrialOriginalDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAtrialOriginalData = new EntityInsertionAdapter<AtrialOriginalData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `t_atrial_origin_data` (`study_id`,`time_stamp`,`ppg_acc`,`rri`,`week_start_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialOriginalData value) {
        // Placeholders are bound in the order of the column list, and a null string field is bound
        // as SQL NULL rather than passed to bindString.
        if (value.getStudyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStudyId());
        }
        // timeStamp is a primitive long, so it has no null branch and is always bound as an
        // integer.
        stmt.bindLong(2, value.getTimeStamp());
        if (value.getPpgAcc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPpgAcc());
        }
        if (value.getRri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRri());
        }
        if (value.getWeekStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWeekStartTime());
        }
      }
    };
    this.__insertionAdapterOfAtrialOriginalData_1 = new EntityInsertionAdapter<AtrialOriginalData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `t_atrial_origin_data` (`study_id`,`time_stamp`,`ppg_acc`,`rri`,`week_start_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialOriginalData value) {
        if (value.getStudyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStudyId());
        }
        stmt.bindLong(2, value.getTimeStamp());
        if (value.getPpgAcc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPpgAcc());
        }
        if (value.getRri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRri());
        }
        if (value.getWeekStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWeekStartTime());
        }
      }
    };
    this.__deletionAdapterOfAtrialOriginalData = new EntityDeletionOrUpdateAdapter<AtrialOriginalData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_atrial_origin_data` WHERE `study_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialOriginalData value) {
        if (value.getStudyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStudyId());
        }
      }
    };
    this.__updateAdapterOfAtrialOriginalData = new EntityDeletionOrUpdateAdapter<AtrialOriginalData>(__db) {
      @Override
      public String createQuery() {
        // study_id appears both in SET and in WHERE, so the bind method fills it twice, at
        // positions 1 and 6.
        return "UPDATE OR ABORT `t_atrial_origin_data` SET `study_id` = ?,`time_stamp` = ?,`ppg_acc` = ?,`rri` = ?,`week_start_time` = ? WHERE `study_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialOriginalData value) {
        if (value.getStudyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStudyId());
        }
        stmt.bindLong(2, value.getTimeStamp());
        if (value.getPpgAcc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPpgAcc());
        }
        if (value.getRri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRri());
        }
        if (value.getWeekStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWeekStartTime());
        }
        // The WHERE key comes from the same object as the new values, so the row is found by its
        // current study_id. For example, an object with study_id "s1" rewrites only the row whose
        // study_id is "s1", and an update cannot change a row's study_id.
        if (value.getStudyId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStudyId());
        }
      }
    };
    this.__preparedStmtOfDeleteOriginalData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM t_atrial_origin_data WHERE week_start_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_atrial_origin_data";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM t_atrial_origin_data WHERE study_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertOriginalData(AtrialOriginalData data) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the IGNORE adapter, so a conflicting row leaves the table unchanged and no
      // exception reaches the caller.
      __insertionAdapterOfAtrialOriginalData_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was skipped by an exception, ending the transaction rolls the
      // insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOriginalData(String week) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOriginalData.acquire();
    int _argIndex = 1;
    // A null week is bound as NULL, and week_start_time=NULL is never true in SQL, so this call
    // then deletes no rows.
    if (week == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, week);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, which returns it for reuse by
      // the next call.
      __preparedStmtOfDeleteOriginalData.release(_stmt);
    }
  }

  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    // The statement has no WHERE clause, so it empties the whole table inside one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  @Override
  public void deleteById(String studyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // As with the week delete, a null studyId matches no rows and deletes nothing.
    if (studyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, studyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<AtrialOriginalData> queryOriginalData(String week) {
    final String _sql = "SELECT * FROM t_atrial_origin_data WHERE week_start_time=?";
    // Takes a pooled query with one argument slot, and release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null week matches nothing, so the result is an empty list rather than rows whose week is
    // NULL.
    if (week == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, week);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop and reused for every row, and a
      // missing column throws at this point.
      final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "study_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfPpgAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "ppg_acc");
      final int _cursorIndexOfRri = CursorUtil.getColumnIndexOrThrow(_cursor, "rri");
      final int _cursorIndexOfWeekStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "week_start_time");
      // The list is sized to the row count, and one new object is built per row.
      final List<AtrialOriginalData> _result = new ArrayList<AtrialOriginalData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AtrialOriginalData _item;
        _item = new AtrialOriginalData();
        final String _tmpStudyId;
        if (_cursor.isNull(_cursorIndexOfStudyId)) {
          _tmpStudyId = null;
        } else {
          _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
        }
        _item.setStudyId(_tmpStudyId);
        final long _tmpTimeStamp;
        // time_stamp is read without a null check because the field is a primitive long.
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final String _tmpPpgAcc;
        if (_cursor.isNull(_cursorIndexOfPpgAcc)) {
          _tmpPpgAcc = null;
        } else {
          _tmpPpgAcc = _cursor.getString(_cursorIndexOfPpgAcc);
        }
        _item.setPpgAcc(_tmpPpgAcc);
        final String _tmpRri;
        if (_cursor.isNull(_cursorIndexOfRri)) {
          _tmpRri = null;
        } else {
          _tmpRri = _cursor.getString(_cursorIndexOfRri);
        }
        _item.setRri(_tmpRri);
        final String _tmpWeekStartTime;
        if (_cursor.isNull(_cursorIndexOfWeekStartTime)) {
          _tmpWeekStartTime = null;
        } else {
          _tmpWeekStartTime = _cursor.getString(_cursorIndexOfWeekStartTime);
        }
        _item.setWeekStartTime(_tmpWeekStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AtrialOriginalData> queryDataByWeekGroup() {
    // With SELECT * and GROUP BY, SQLite returns one row per distinct week_start_time, taking the
    // other columns from one row of that group. For example, rows with weeks A, A and B give two
    // items, and all NULL weeks form one group.
    final String _sql = "SELECT *  FROM t_atrial_origin_data GROUP BY week_start_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "study_id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfPpgAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "ppg_acc");
      final int _cursorIndexOfRri = CursorUtil.getColumnIndexOrThrow(_cursor, "rri");
      final int _cursorIndexOfWeekStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "week_start_time");
      final List<AtrialOriginalData> _result = new ArrayList<AtrialOriginalData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AtrialOriginalData _item;
        _item = new AtrialOriginalData();
        final String _tmpStudyId;
        if (_cursor.isNull(_cursorIndexOfStudyId)) {
          _tmpStudyId = null;
        } else {
          _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
        }
        _item.setStudyId(_tmpStudyId);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final String _tmpPpgAcc;
        if (_cursor.isNull(_cursorIndexOfPpgAcc)) {
          _tmpPpgAcc = null;
        } else {
          _tmpPpgAcc = _cursor.getString(_cursorIndexOfPpgAcc);
        }
        _item.setPpgAcc(_tmpPpgAcc);
        final String _tmpRri;
        if (_cursor.isNull(_cursorIndexOfRri)) {
          _tmpRri = null;
        } else {
          _tmpRri = _cursor.getString(_cursorIndexOfRri);
        }
        _item.setRri(_tmpRri);
        final String _tmpWeekStartTime;
        if (_cursor.isNull(_cursorIndexOfWeekStartTime)) {
          _tmpWeekStartTime = null;
        } else {
          _tmpWeekStartTime = _cursor.getString(_cursorIndexOfWeekStartTime);
        }
        _item.setWeekStartTime(_tmpWeekStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Completable delete(final AtrialOriginalData... objs) {
    // Nothing runs until subscription, and each new subscription runs the delete again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per object inside the one transaction, and an
          // object whose study_id matches no row changes nothing.
          __deletionAdapterOfAtrialOriginalData.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final AtrialOriginalData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the ABORT adapter inside one transaction, so if any object conflicts the whole
          // batch is rolled back and the Completable signals the error. For example, if the second
          // of three objects conflicts, none of the three is stored.
          __insertionAdapterOfAtrialOriginalData.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final AtrialOriginalData... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each object updates the row with its own study_id, and all updates in one call commit
          // or roll back together.
          __updateAdapterOfAtrialOriginalData.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * No type converters are needed because every column maps to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
