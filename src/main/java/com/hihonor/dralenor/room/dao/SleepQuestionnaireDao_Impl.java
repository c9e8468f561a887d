/*
 * Stores, changes and reads `SleepQuestionnaire` rows in table `t_sleep_naire_answer` for the Room
 * database passed to the constructor. The constructor builds three entity adapters and one shared
 * statement once, and every write method reuses them. Each write returns a Completable or Single
 * that does nothing until it is subscribed; it then runs inside a transaction on `__db`, so a
 * failure partway through rolls back the whole batch. Reads turn cursor rows into entities by
 * column name. `queryAll` runs at once on the calling thread, while the other reads bind their
 * argument at call time and only run the query when their Single is subscribed.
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

import com.hihonor.dralenor.room.bean.SleepQuestionnaire;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SleepQuestionnaireDao_Impl implements SleepQuestionnaireDao {
  /**
   * Shared by every adapter, statement and query below; all transactions begin and end on this
   * instance.
   */
  public final RoomDatabase __db;

  /**
   * Built once and reused by `insert`; it binds each entity into the eight-placeholder INSERT
   * below.
   */
  public final EntityInsertionAdapter<SleepQuestionnaire> __insertionAdapterOfSleepQuestionnaire;

  public final EntityDeletionOrUpdateAdapter<SleepQuestionnaire> __deletionAdapterOfSleepQuestionnaire;

  public final EntityDeletionOrUpdateAdapter<SleepQuestionnaire> __updateAdapterOfSleepQuestionnaire;

  /**
   * Raw INSERT OR REPLACE used only by `updateOrReplace`; its placeholders follow their own column
   * order, not the entity adapter's.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateOrReplace;

  public SleepQuestionnaireDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepQuestionnaire = new EntityInsertionAdapter<SleepQuestionnaire>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row whose `id` already exists raises a constraint error. Inside
        // `insert` that error skips `setTransactionSuccessful`, so rows inserted earlier in the
        // same call are rolled back too.
        return "INSERT OR ABORT INTO `t_sleep_naire_answer` (`id`,`naire_id`,`time_stamp`,`answer`,`score`,`sync_time`,`update_at`,`sync`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepQuestionnaire value) {
        stmt.bindLong(1, value.getId());
        if (value.getSleepQuestionnaireId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSleepQuestionnaireId());
        }
        stmt.bindLong(3, value.getSleepTimeStamp());
        if (value.getSleepAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSleepAnswer());
        }
        stmt.bindLong(5, value.getSleepScore());
        stmt.bindLong(6, value.getSleepSyncTime());
        stmt.bindLong(7, value.getUpdateAt());
        // The boolean is stored as 1 or 0; the readers below turn any nonzero value back into
        // true.
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfSleepQuestionnaire = new EntityDeletionOrUpdateAdapter<SleepQuestionnaire>(__db) {
      @Override
      public String createQuery() {
        // Matches on `id` alone, so every other field of the passed entity is ignored when
        // deleting.
        return "DELETE FROM `t_sleep_naire_answer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepQuestionnaire value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSleepQuestionnaire = new EntityDeletionOrUpdateAdapter<SleepQuestionnaire>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight for the SET list and a ninth for the WHERE key. Both `id` slots
        // come from the same getter, so the key never changes; an entity whose `id` has no row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `t_sleep_naire_answer` SET `id` = ?,`naire_id` = ?,`time_stamp` = ?,`answer` = ?,`score` = ?,`sync_time` = ?,`update_at` = ?,`sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepQuestionnaire value) {
        stmt.bindLong(1, value.getId());
        if (value.getSleepQuestionnaireId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSleepQuestionnaireId());
        }
        stmt.bindLong(3, value.getSleepTimeStamp());
        if (value.getSleepAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSleepAnswer());
        }
        stmt.bindLong(5, value.getSleepScore());
        stmt.bindLong(6, value.getSleepSyncTime());
        stmt.bindLong(7, value.getUpdateAt());
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // The ninth placeholder is the WHERE key and repeats the value bound at position 1.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfUpdateOrReplace = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Here `update_at` comes before `sync_time`, the reverse of the entity adapters.
        // `updateOrReplace` binds updateAt at 6 and syncTime at 7 to match, so the two must change
        // together. On an `id` conflict, REPLACE deletes the existing row and inserts the new one.
        String _query = "INSERT OR REPLACE INTO t_sleep_naire_answer(id,naire_id,time_stamp,answer,score,update_at,sync_time,sync) VALUES(?,?,?,?,?,?,?,?)";
        return _query;
      }
    };
  }

  /**
   * Deferred: the transaction starts only when the Completable is subscribed, on whatever thread
   * the subscriber chooses. An empty array commits a transaction that writes nothing.
   */
  @Override
  public Completable insert(final SleepQuestionnaire... questionnaires) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds and executes the INSERT once per element, in array order; the first element that
          // fails stops the rest.
          __insertionAdapterOfSleepQuestionnaire.insert(questionnaires);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Same transaction pattern as `insert`. Elements whose `id` matches no row are passed over, and
   * the call still completes normally.
   */
  @Override
  public Completable delete(final SleepQuestionnaire... questionnaires) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Executes the DELETE once per element, binding only its `id`.
          __deletionAdapterOfSleepQuestionnaire.handleMultiple(questionnaires);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Each element rewrites every column of the row with the same `id`. Elements with an unknown
   * `id` leave the table unchanged.
   */
  @Override
  public Completable update(final SleepQuestionnaire... questionnaires) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSleepQuestionnaire.handleMultiple(questionnaires);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits the value returned by `executeInsert`, which is the row id of the inserted row. The
   * timestamp here is a String and is bound as text, while the entity adapters bind it as a long.
   */
  @Override
  public Single<Long> updateOrReplace(final int id, final String questionnaireId,
      final String sleepTimeStamp, final String answer, final int score, final long updateAt,
      final long syncTime, final boolean hasSync) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Takes the shared prepared statement; the `finally` block below hands it back so the next
        // call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrReplace.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        if (questionnaireId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, questionnaireId);
        }
        _argIndex = 3;
        if (sleepTimeStamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sleepTimeStamp);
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
        _stmt.bindLong(_argIndex, updateAt);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, syncTime);
        _argIndex = 8;
        final int _tmp;
        // Same 1/0 encoding of the sync flag as the entity adapters use.
        _tmp = hasSync ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
          // With REPLACE, a call with an existing `id`, for example 5, removes the old row 5 and
          // writes a fresh one. The result is the new row's id rather than an error.
          final Long _result = _stmt.executeInsert();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // The statement is released only after `endTransaction`, whether the insert succeeded or
          // threw.
          __preparedStmtOfUpdateOrReplace.release(_stmt);
        }
      }
    });
  }

  /**
   * Runs the query synchronously on the calling thread and returns a fully built list. An empty
   * table gives an empty list, not null.
   */
  @Override
  public List<SleepQuestionnaire> queryAll() {
    final String _sql = "SELECT * from t_sleep_naire_answer";
    // Acquires a pooled query with zero arguments; the `finally` block releases it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails if the caller is inside a coroutine-style suspending transaction, where this blocking
    // query must not run.
    __db.assertNotSuspendingTransaction();
    // `false` asks for the cursor not to be copied into memory, and `null` means the query cannot
    // be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // rather than on a later row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSleepQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
      final int _cursorIndexOfSleepTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfSleepAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfSleepSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // Sized from the row count so the list does not grow while rows are added.
      final List<SleepQuestionnaire> _result = new ArrayList<SleepQuestionnaire>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SleepQuestionnaire _item;
        _item = new SleepQuestionnaire();
        final int _tmpId;
        // `id` is read back as an int even though the adapters bind it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSleepQuestionnaireId;
        // An SQL NULL in `naire_id` becomes a Java null instead of whatever `getString` would
        // give.
        if (_cursor.isNull(_cursorIndexOfSleepQuestionnaireId)) {
          _tmpSleepQuestionnaireId = null;
        } else {
          _tmpSleepQuestionnaireId = _cursor.getString(_cursorIndexOfSleepQuestionnaireId);
        }
        _item.setSleepQuestionnaireId(_tmpSleepQuestionnaireId);
        final long _tmpSleepTimeStamp;
        _tmpSleepTimeStamp = _cursor.getLong(_cursorIndexOfSleepTimeStamp);
        _item.setSleepTimeStamp(_tmpSleepTimeStamp);
        final String _tmpSleepAnswer;
        if (_cursor.isNull(_cursorIndexOfSleepAnswer)) {
          _tmpSleepAnswer = null;
        } else {
          _tmpSleepAnswer = _cursor.getString(_cursorIndexOfSleepAnswer);
        }
        _item.setSleepAnswer(_tmpSleepAnswer);
        final int _tmpSleepScore;
        _tmpSleepScore = _cursor.getInt(_cursorIndexOfSleepScore);
        _item.setSleepScore(_tmpSleepScore);
        final long _tmpSleepSyncTime;
        _tmpSleepSyncTime = _cursor.getLong(_cursorIndexOfSleepSyncTime);
        _item.setSleepSyncTime(_tmpSleepSyncTime);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _item.setUpdateAt(_tmpUpdateAt);
        final boolean _tmpSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSync);
        // Any nonzero stored value counts as synced, so a stored 2 would read as true.
        _tmpSync = _tmp != 0;
        _item.setSync(_tmpSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The argument is matched against the `id` column, not `naire_id`. It is bound now, while the
   * query itself runs each time the Single is subscribed.
   */
  @Override
  public Single<SleepQuestionnaire> queryQuestionNaire(final int questionnaireId) {
    final String _sql = "SELECT * from t_sleep_naire_answer where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionnaireId);
    // RxRoom delivers the callable's result, or the exception it throws, to the subscriber of the
    // returned Single.
    return RxRoom.createSingle(new Callable<SleepQuestionnaire>() {
      @Override
      public SleepQuestionnaire call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSleepQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfSleepTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfSleepAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfSleepSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final SleepQuestionnaire _result;
          // Only the first row is mapped; because the filter is on `id`, which the UPDATE and
          // DELETE use as the row key, at most one row is expected.
          if(_cursor.moveToFirst()) {
            _result = new SleepQuestionnaire();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpSleepQuestionnaireId;
            if (_cursor.isNull(_cursorIndexOfSleepQuestionnaireId)) {
              _tmpSleepQuestionnaireId = null;
            } else {
              _tmpSleepQuestionnaireId = _cursor.getString(_cursorIndexOfSleepQuestionnaireId);
            }
            _result.setSleepQuestionnaireId(_tmpSleepQuestionnaireId);
            final long _tmpSleepTimeStamp;
            _tmpSleepTimeStamp = _cursor.getLong(_cursorIndexOfSleepTimeStamp);
            _result.setSleepTimeStamp(_tmpSleepTimeStamp);
            final String _tmpSleepAnswer;
            if (_cursor.isNull(_cursorIndexOfSleepAnswer)) {
              _tmpSleepAnswer = null;
            } else {
              _tmpSleepAnswer = _cursor.getString(_cursorIndexOfSleepAnswer);
            }
            _result.setSleepAnswer(_tmpSleepAnswer);
            final int _tmpSleepScore;
            _tmpSleepScore = _cursor.getInt(_cursorIndexOfSleepScore);
            _result.setSleepScore(_tmpSleepScore);
            final long _tmpSleepSyncTime;
            _tmpSleepSyncTime = _cursor.getLong(_cursorIndexOfSleepSyncTime);
            _result.setSleepSyncTime(_tmpSleepSyncTime);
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
          // `_result` is null only when the cursor had no rows. The Single then signals an error
          // carrying the SQL text instead of emitting a value.
          if(_result == null) {
           throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is released when this callable is garbage-collected, not after each
      // run. That lets the same Single be subscribed more than once with its argument still bound.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Unlike the single-row reads, no rows gives an empty list rather than an error.
   */
  @Override
  public Single<List<SleepQuestionnaire>> queryQuestionSync(final boolean isSync) {
    final String _sql = "SELECT * from t_sleep_naire_answer where sync = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is encoded as 1 or 0, so a query for true matches only rows storing exactly 1. A
    // row storing 2 reads back as synced but is never returned by this query.
    _tmp = isSync ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<List<SleepQuestionnaire>>() {
      @Override
      public List<SleepQuestionnaire> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSleepQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfSleepTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfSleepAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfSleepSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final List<SleepQuestionnaire> _result = new ArrayList<SleepQuestionnaire>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SleepQuestionnaire _item;
            _item = new SleepQuestionnaire();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSleepQuestionnaireId;
            if (_cursor.isNull(_cursorIndexOfSleepQuestionnaireId)) {
              _tmpSleepQuestionnaireId = null;
            } else {
              _tmpSleepQuestionnaireId = _cursor.getString(_cursorIndexOfSleepQuestionnaireId);
            }
            _item.setSleepQuestionnaireId(_tmpSleepQuestionnaireId);
            final long _tmpSleepTimeStamp;
            _tmpSleepTimeStamp = _cursor.getLong(_cursorIndexOfSleepTimeStamp);
            _item.setSleepTimeStamp(_tmpSleepTimeStamp);
            final String _tmpSleepAnswer;
            if (_cursor.isNull(_cursorIndexOfSleepAnswer)) {
              _tmpSleepAnswer = null;
            } else {
              _tmpSleepAnswer = _cursor.getString(_cursorIndexOfSleepAnswer);
            }
            _item.setSleepAnswer(_tmpSleepAnswer);
            final int _tmpSleepScore;
            _tmpSleepScore = _cursor.getInt(_cursorIndexOfSleepScore);
            _item.setSleepScore(_tmpSleepScore);
            final long _tmpSleepSyncTime;
            _tmpSleepSyncTime = _cursor.getLong(_cursorIndexOfSleepSyncTime);
            _item.setSleepSyncTime(_tmpSleepSyncTime);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpSync;
            // Named `_tmp_1` because `_tmp` from the enclosing method is already in scope inside
            // this anonymous class.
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

  /**
   * Filters on `naire_id` with a long argument. When several rows share that value, the SQL has no
   * ORDER BY, so which of them comes first is unspecified.
   */
  @Override
  public Single<SleepQuestionnaire> selectByQuestionId(final long questionId) {
    final String _sql = "SELECT * from t_sleep_naire_answer where naire_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    // Uses the same deferred, run-per-subscription scheme as `queryQuestionNaire`.
    return RxRoom.createSingle(new Callable<SleepQuestionnaire>() {
      @Override
      public SleepQuestionnaire call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSleepQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfSleepTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfSleepAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfSleepSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final SleepQuestionnaire _result;
          // Only the first matching row is mapped; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            _result = new SleepQuestionnaire();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpSleepQuestionnaireId;
            if (_cursor.isNull(_cursorIndexOfSleepQuestionnaireId)) {
              _tmpSleepQuestionnaireId = null;
            } else {
              _tmpSleepQuestionnaireId = _cursor.getString(_cursorIndexOfSleepQuestionnaireId);
            }
            _result.setSleepQuestionnaireId(_tmpSleepQuestionnaireId);
            final long _tmpSleepTimeStamp;
            _tmpSleepTimeStamp = _cursor.getLong(_cursorIndexOfSleepTimeStamp);
            _result.setSleepTimeStamp(_tmpSleepTimeStamp);
            final String _tmpSleepAnswer;
            if (_cursor.isNull(_cursorIndexOfSleepAnswer)) {
              _tmpSleepAnswer = null;
            } else {
              _tmpSleepAnswer = _cursor.getString(_cursorIndexOfSleepAnswer);
            }
            _result.setSleepAnswer(_tmpSleepAnswer);
            final int _tmpSleepScore;
            _tmpSleepScore = _cursor.getInt(_cursorIndexOfSleepScore);
            _result.setSleepScore(_tmpSleepScore);
            final long _tmpSleepSyncTime;
            _tmpSleepSyncTime = _cursor.getLong(_cursorIndexOfSleepSyncTime);
            _result.setSleepSyncTime(_tmpSleepSyncTime);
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
          // No matching row turns into an `EmptyResultSetException` delivered through the Single's
          // error path.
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

  /**
   * Returns an empty list, because every column maps to a String, a primitive, or a boolean
   * encoded inline as 0/1.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
