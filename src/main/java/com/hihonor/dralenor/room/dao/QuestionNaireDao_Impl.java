/*
 * Maps HeartQuestionnaire objects to rows of the t_naire_answer table and back, using the
 * RoomDatabase passed to the constructor. The constructor builds four reusable SQL helpers: an
 * insert, a delete by id, a full-row update and an insert-or-replace statement. The write methods
 * run these helpers inside a database transaction. Reads copy each cursor row, column by column,
 * into a new HeartQuestionnaire. queryAll runs on the caller's thread, while the other reads and
 * all writes return an RxJava Single or Completable whose work runs only when subscribed.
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

import com.hihonor.dralenor.room.bean.HeartQuestionnaire;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionNaireDao_Impl implements QuestionNaireDao {
  // Database used by all four helpers and every query; each write method opens and ends its own
  // transaction on it.
  public final RoomDatabase __db;

  // Adds rows with INSERT OR ABORT, so a constraint conflict aborts the statement and surfaces as
  // an exception instead of replacing the existing row.
  public final EntityInsertionAdapter<HeartQuestionnaire> __insertionAdapterOfHeartQuestionnaire;

  // Deletes by id alone; every other field of the passed entity is ignored.
  public final EntityDeletionOrUpdateAdapter<HeartQuestionnaire> __deletionAdapterOfHeartQuestionnaire;

  // Rewrites every column of the row whose id matches the entity's id; if no row matches, nothing
  // changes.
  public final EntityDeletionOrUpdateAdapter<HeartQuestionnaire> __updateAdapterOfHeartQuestionnaire;

  // One statement shared by all updateOrReplace calls; each use must pair acquire with release.
  public final SharedSQLiteStatement __preparedStmtOfUpdateOrReplace;

  public QuestionNaireDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeartQuestionnaire = new EntityInsertionAdapter<HeartQuestionnaire>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `t_naire_answer` (`id`,`naire_id`,`time_stamp`,`answer`,`score`,`sync_time`,`update_at`,`sync`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartQuestionnaire value) {
        // Placeholders 1 to 8 follow the column list in createQuery. Nullable strings are bound as
        // SQL NULL because binding a null String is not allowed.
        stmt.bindLong(1, value.getId());
        if (value.getHeartQuestionnaireId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeartQuestionnaireId());
        }
        stmt.bindLong(3, value.getHeartTimeStamp());
        if (value.getHeartAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeartAnswer());
        }
        stmt.bindLong(5, value.getHeartScore());
        stmt.bindLong(6, value.getHeartSyncTime());
        stmt.bindLong(7, value.getUpdateAt());
        final int _tmp;
        // SQLite has no boolean type, so sync is stored as 1 for true and 0 for false.
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfHeartQuestionnaire = new EntityDeletionOrUpdateAdapter<HeartQuestionnaire>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_naire_answer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartQuestionnaire value) {
        // Only the id is bound, matching the single placeholder of the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHeartQuestionnaire = new EntityDeletionOrUpdateAdapter<HeartQuestionnaire>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_naire_answer` SET `id` = ?,`naire_id` = ?,`time_stamp` = ?,`answer` = ?,`score` = ?,`sync_time` = ?,`update_at` = ?,`sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartQuestionnaire value) {
        stmt.bindLong(1, value.getId());
        if (value.getHeartQuestionnaireId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeartQuestionnaireId());
        }
        stmt.bindLong(3, value.getHeartTimeStamp());
        if (value.getHeartAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeartAnswer());
        }
        stmt.bindLong(5, value.getHeartScore());
        stmt.bindLong(6, value.getHeartSyncTime());
        stmt.bindLong(7, value.getUpdateAt());
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // The ninth placeholder is the WHERE id. It takes the same id as the SET clause, so this
        // adapter never moves a row to a different id.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfUpdateOrReplace = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // REPLACE deletes any conflicting row and then inserts. The column list puts update_at
        // before sync_time, and updateOrReplace binds updateTime and syncTime in that same order.
        final String _query = "INSERT OR REPLACE INTO t_naire_answer(id,naire_id,time_stamp,answer,score,update_at,sync_time,sync) VALUES(?,?,?,?,?,?,?,?)";
        return _query;
      }
    };
  }

  // No type converters are needed because every field maps to a plain integer or text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<HeartQuestionnaire> queryAll() {
    final String _sql = "SELECT * from t_naire_answer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This read blocks the thread, so the database throws if it is called inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so column order in the table
      // does not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeartQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
      final int _cursorIndexOfHeartTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfHeartAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfHeartScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfHeartSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // getCount sizes the list in advance, so for a table of 3 rows the loop adds exactly 3 items
      // without the list growing.
      final List<HeartQuestionnaire> _result = new ArrayList<HeartQuestionnaire>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartQuestionnaire _item;
        _item = new HeartQuestionnaire();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHeartQuestionnaireId;
        if (_cursor.isNull(_cursorIndexOfHeartQuestionnaireId)) {
          _tmpHeartQuestionnaireId = null;
        } else {
          _tmpHeartQuestionnaireId = _cursor.getString(_cursorIndexOfHeartQuestionnaireId);
        }
        _item.setHeartQuestionnaireId(_tmpHeartQuestionnaireId);
        final long _tmpHeartTimeStamp;
        _tmpHeartTimeStamp = _cursor.getLong(_cursorIndexOfHeartTimeStamp);
        _item.setHeartTimeStamp(_tmpHeartTimeStamp);
        final String _tmpHeartAnswer;
        if (_cursor.isNull(_cursorIndexOfHeartAnswer)) {
          _tmpHeartAnswer = null;
        } else {
          _tmpHeartAnswer = _cursor.getString(_cursorIndexOfHeartAnswer);
        }
        _item.setHeartAnswer(_tmpHeartAnswer);
        final int _tmpHeartScore;
        _tmpHeartScore = _cursor.getInt(_cursorIndexOfHeartScore);
        _item.setHeartScore(_tmpHeartScore);
        final long _tmpHeartSyncTime;
        _tmpHeartSyncTime = _cursor.getLong(_cursorIndexOfHeartSyncTime);
        _item.setHeartSyncTime(_tmpHeartSyncTime);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _item.setUpdateAt(_tmpUpdateAt);
        final boolean _tmpSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSync);
        // Any stored non-zero value, such as 1 or 2, reads back as true.
        _tmpSync = _tmp != 0;
        _item.setSync(_tmpSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<HeartQuestionnaire> queryQuestionNaire(final int id) {
    final String _sql = "SELECT * from t_naire_answer where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<HeartQuestionnaire>() {
      @Override
      public HeartQuestionnaire call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHeartQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfHeartTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfHeartAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfHeartScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfHeartSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final HeartQuestionnaire _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new HeartQuestionnaire();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpHeartQuestionnaireId;
            if (_cursor.isNull(_cursorIndexOfHeartQuestionnaireId)) {
              _tmpHeartQuestionnaireId = null;
            } else {
              _tmpHeartQuestionnaireId = _cursor.getString(_cursorIndexOfHeartQuestionnaireId);
            }
            _result.setHeartQuestionnaireId(_tmpHeartQuestionnaireId);
            final long _tmpHeartTimeStamp;
            _tmpHeartTimeStamp = _cursor.getLong(_cursorIndexOfHeartTimeStamp);
            _result.setHeartTimeStamp(_tmpHeartTimeStamp);
            final String _tmpHeartAnswer;
            if (_cursor.isNull(_cursorIndexOfHeartAnswer)) {
              _tmpHeartAnswer = null;
            } else {
              _tmpHeartAnswer = _cursor.getString(_cursorIndexOfHeartAnswer);
            }
            _result.setHeartAnswer(_tmpHeartAnswer);
            final int _tmpHeartScore;
            _tmpHeartScore = _cursor.getInt(_cursorIndexOfHeartScore);
            _result.setHeartScore(_tmpHeartScore);
            final long _tmpHeartSyncTime;
            _tmpHeartSyncTime = _cursor.getLong(_cursorIndexOfHeartSyncTime);
            _result.setHeartSyncTime(_tmpHeartSyncTime);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _result.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp != 0;
            _result.setSync(_tmpSync);
          } else {
            _result = null;
          }
          // An empty result becomes an error signal instead of a value, since a Single cannot emit
          // null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound statement stays alive so the same Single
          // can be subscribed again.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<HeartQuestionnaire>> queryQuestionSync(final boolean sync) {
    final String _sql = "SELECT * from t_naire_answer where sync = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = sync ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<List<HeartQuestionnaire>>() {
      @Override
      public List<HeartQuestionnaire> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHeartQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfHeartTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfHeartAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfHeartScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfHeartSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final List<HeartQuestionnaire> _result = new ArrayList<HeartQuestionnaire>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HeartQuestionnaire _item;
            _item = new HeartQuestionnaire();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpHeartQuestionnaireId;
            if (_cursor.isNull(_cursorIndexOfHeartQuestionnaireId)) {
              _tmpHeartQuestionnaireId = null;
            } else {
              _tmpHeartQuestionnaireId = _cursor.getString(_cursorIndexOfHeartQuestionnaireId);
            }
            _item.setHeartQuestionnaireId(_tmpHeartQuestionnaireId);
            final long _tmpHeartTimeStamp;
            _tmpHeartTimeStamp = _cursor.getLong(_cursorIndexOfHeartTimeStamp);
            _item.setHeartTimeStamp(_tmpHeartTimeStamp);
            final String _tmpHeartAnswer;
            if (_cursor.isNull(_cursorIndexOfHeartAnswer)) {
              _tmpHeartAnswer = null;
            } else {
              _tmpHeartAnswer = _cursor.getString(_cursorIndexOfHeartAnswer);
            }
            _item.setHeartAnswer(_tmpHeartAnswer);
            final int _tmpHeartScore;
            _tmpHeartScore = _cursor.getInt(_cursorIndexOfHeartScore);
            _item.setHeartScore(_tmpHeartScore);
            final long _tmpHeartSyncTime;
            _tmpHeartSyncTime = _cursor.getLong(_cursorIndexOfHeartSyncTime);
            _item.setHeartSyncTime(_tmpHeartSyncTime);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp_1 != 0;
            _item.setSync(_tmpSync);
            _result.add(_item);
          }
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

  @Override
  public Single<HeartQuestionnaire> selectByQuestionId(final long naireId) {
    final String _sql = "SELECT * from t_naire_answer where naire_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, naireId);
    return RxRoom.createSingle(new Callable<HeartQuestionnaire>() {
      @Override
      public HeartQuestionnaire call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHeartQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfHeartTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfHeartAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfHeartScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfHeartSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final HeartQuestionnaire _result;
          if(_cursor.moveToFirst()) {
            _result = new HeartQuestionnaire();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpHeartQuestionnaireId;
            if (_cursor.isNull(_cursorIndexOfHeartQuestionnaireId)) {
              _tmpHeartQuestionnaireId = null;
            } else {
              _tmpHeartQuestionnaireId = _cursor.getString(_cursorIndexOfHeartQuestionnaireId);
            }
            _result.setHeartQuestionnaireId(_tmpHeartQuestionnaireId);
            final long _tmpHeartTimeStamp;
            _tmpHeartTimeStamp = _cursor.getLong(_cursorIndexOfHeartTimeStamp);
            _result.setHeartTimeStamp(_tmpHeartTimeStamp);
            final String _tmpHeartAnswer;
            if (_cursor.isNull(_cursorIndexOfHeartAnswer)) {
              _tmpHeartAnswer = null;
            } else {
              _tmpHeartAnswer = _cursor.getString(_cursorIndexOfHeartAnswer);
            }
            _result.setHeartAnswer(_tmpHeartAnswer);
            final int _tmpHeartScore;
            _tmpHeartScore = _cursor.getInt(_cursorIndexOfHeartScore);
            _result.setHeartScore(_tmpHeartScore);
            final long _tmpHeartSyncTime;
            _tmpHeartSyncTime = _cursor.getLong(_cursorIndexOfHeartSyncTime);
            _result.setHeartSyncTime(_tmpHeartSyncTime);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _result.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp != 0;
            _result.setSync(_tmpSync);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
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

  @Override
  public Single<Long> updateOrReplace(final int id, final String questionId, final String timeStamp,
      final String answer, final int score, final long updateTime, final long syncTime,
      final boolean isSync) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // acquire hands out the shared statement, and the finally block returns it so later calls
        // can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrReplace.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        if (questionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, questionId);
        }
        _argIndex = 3;
        // timeStamp is bound as text, or as NULL when absent.
        if (timeStamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, timeStamp);
        }
        _argIndex = 4;
        if (answer == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, answer);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, score);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 8;
        final int _tmp;
        _tmp = isSync ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // The insert runs in its own transaction. If executeInsert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          final Long _result = _stmt.executeInsert();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateOrReplace.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable delete(final HeartQuestionnaire... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfHeartQuestionnaire.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final HeartQuestionnaire... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHeartQuestionnaire.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final HeartQuestionnaire... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfHeartQuestionnaire.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
