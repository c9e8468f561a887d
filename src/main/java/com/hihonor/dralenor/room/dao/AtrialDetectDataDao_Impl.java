/*
 * Stores and reads heart-measurement results in the t_heart_study_result table and joins them with
 * rows of t_heart_study_result_detail, all through the one RoomDatabase handed to the constructor.
 * The constructor builds three insertion adapters that differ only in their SQLite conflict clause
 * (ABORT, IGNORE, REPLACE), plus delete and update adapters and a shared statement that changes
 * only the upload flag. Write methods run their adapter inside a begin/mark-successful/end
 * transaction so a batch either commits whole or rolls back. Methods returning Completable or
 * Single do no work until subscribed, while the rest run on the calling thread. Every read copies
 * cursor columns, found by name, into bean setters.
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

import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the AtrialDetectDataDao contract; every field is assigned once in the constructor and
 * then shared by all calls, so the adapters and prepared statements are reused across calls
 * instead of being rebuilt each time.
 */
@SuppressWarnings("all")
public final class AtrialDetectDataDao_Impl implements AtrialDetectDataDao {
  /**
   * The database every adapter, statement, query and transaction in this class goes through; the
   * adapters are constructed against this same instance, so their statements and the transactions
   * opened here act on one connection pool.
   */
  public final RoomDatabase __db;

  /**
   * Plain INSERT that fails with a constraint error on conflict; used by
   * insert(AtrialDetectData...), where such a failure aborts the whole batch.
   */
  public final EntityInsertionAdapter<AtrialDetectData> __insertionAdapterOfAtrialDetectData;

  /**
   * Deletes by id alone; the other fields of the passed entity play no part in which row is
   * removed.
   */
  public final EntityDeletionOrUpdateAdapter<AtrialDetectData> __deletionAdapterOfAtrialDetectData;

  /**
   * Rewrites every column of the row matched by id; shared by the reactive update(...) and the
   * blocking updateDatas(...).
   */
  public final EntityDeletionOrUpdateAdapter<AtrialDetectData> __updateAdapterOfAtrialDetectData;

  /**
   * Insert that silently skips a conflicting row; used by insertDetectData, which returns the row
   * id it gets back.
   */
  public final EntityInsertionAdapter<AtrialDetectData> __insertionAdapterOfAtrialDetectData_1;

  /**
   * Insert that replaces a conflicting row; used by insertDetectDataList for bulk writes that
   * should overwrite existing entries.
   */
  public final EntityInsertionAdapter<AtrialDetectData> __insertionAdapterOfAtrialDetectData_2;

  /**
   * One reusable compiled statement that flips only the upload column for a given id; updateData
   * acquires it, binds it and must release it after each use.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateData;

  /**
   * Only builds the adapter objects; each one prepares its SQL when it is first acquired, so
   * constructing this class does not touch the database.
   */
  public AtrialDetectDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAtrialDetectData = new EntityInsertionAdapter<AtrialDetectData>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter order: bind() below must fill index 1 with id
        // through index 12 with copy_index in exactly this sequence, or values land in the wrong
        // columns.
        return "INSERT OR ABORT INTO `t_heart_study_result` (`id`,`time_stamp`,`min_heart_rate`,`avg_heart_rate`,`max_heart_rate`,`result`,`measure_type`,`update_at`,`upload`,`is_draw`,`is_prem_beat`,`copy_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDetectData value) {
        // bindString rejects a null value, so a missing id has to go through bindNull to reach
        // SQLite as NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Timestamps and the int fields are all bound as long; the int values widen without loss,
        // so a heart rate of 72 is stored as 72.
        stmt.bindLong(2, value.getTimeStamp());
        stmt.bindLong(3, value.getMinHearRate());
        stmt.bindLong(4, value.getAverageHeartRate());
        stmt.bindLong(5, value.getMaxHeartRate());
        stmt.bindLong(6, value.getPredictResult());
        stmt.bindLong(7, value.getMeasureType());
        stmt.bindLong(8, value.getUpdateAt());
        // SQLite has no boolean type, so upload is stored as 1 for true and 0 for false; the read
        // methods turn it back with a non-zero test.
        final int _tmp = value.isUpload() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getIsDraw());
        stmt.bindLong(11, value.getIsPremBeat());
        stmt.bindLong(12, value.getCopyIndex());
      }
    };
    this.__deletionAdapterOfAtrialDetectData = new EntityDeletionOrUpdateAdapter<AtrialDetectData>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; because NULL never compares equal in SQL, an entity whose id is null
        // deletes nothing rather than failing.
        return "DELETE FROM `t_heart_study_result` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDetectData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAtrialDetectData = new EntityDeletionOrUpdateAdapter<AtrialDetectData>(__db) {
      @Override
      public String createQuery() {
        // SET lists all twelve columns in the same order as the insert, and the thirteenth
        // placeholder is the WHERE id, so bind() needs thirteen values.
        return "UPDATE OR ABORT `t_heart_study_result` SET `id` = ?,`time_stamp` = ?,`min_heart_rate` = ?,`avg_heart_rate` = ?,`max_heart_rate` = ?,`result` = ?,`measure_type` = ?,`update_at` = ?,`upload` = ?,`is_draw` = ?,`is_prem_beat` = ?,`copy_index` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDetectData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getTimeStamp());
        stmt.bindLong(3, value.getMinHearRate());
        stmt.bindLong(4, value.getAverageHeartRate());
        stmt.bindLong(5, value.getMaxHeartRate());
        stmt.bindLong(6, value.getPredictResult());
        stmt.bindLong(7, value.getMeasureType());
        stmt.bindLong(8, value.getUpdateAt());
        final int _tmp = value.isUpload() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getIsDraw());
        stmt.bindLong(11, value.getIsPremBeat());
        stmt.bindLong(12, value.getCopyIndex());
        // The WHERE id takes the same value as SET id, so the row keeps its id; for an entity with
        // id "a1", both index 1 and index 13 receive "a1", and a null id updates no row.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
    this.__insertionAdapterOfAtrialDetectData_1 = new EntityInsertionAdapter<AtrialDetectData>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite drop a row that would break a uniqueness or NOT NULL constraint
        // without raising an error, so the caller sees no exception and no new row.
        return "INSERT OR IGNORE INTO `t_heart_study_result` (`id`,`time_stamp`,`min_heart_rate`,`avg_heart_rate`,`max_heart_rate`,`result`,`measure_type`,`update_at`,`upload`,`is_draw`,`is_prem_beat`,`copy_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDetectData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getTimeStamp());
        stmt.bindLong(3, value.getMinHearRate());
        stmt.bindLong(4, value.getAverageHeartRate());
        stmt.bindLong(5, value.getMaxHeartRate());
        stmt.bindLong(6, value.getPredictResult());
        stmt.bindLong(7, value.getMeasureType());
        stmt.bindLong(8, value.getUpdateAt());
        final int _tmp = value.isUpload() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getIsDraw());
        stmt.bindLong(11, value.getIsPremBeat());
        stmt.bindLong(12, value.getCopyIndex());
      }
    };
    this.__insertionAdapterOfAtrialDetectData_2 = new EntityInsertionAdapter<AtrialDetectData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that conflicts on a uniqueness constraint and then
        // inserts the new one, so a second write of the same key overwrites the first instead of
        // failing.
        return "INSERT OR REPLACE INTO `t_heart_study_result` (`id`,`time_stamp`,`min_heart_rate`,`avg_heart_rate`,`max_heart_rate`,`result`,`measure_type`,`update_at`,`upload`,`is_draw`,`is_prem_beat`,`copy_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtrialDetectData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getTimeStamp());
        stmt.bindLong(3, value.getMinHearRate());
        stmt.bindLong(4, value.getAverageHeartRate());
        stmt.bindLong(5, value.getMaxHeartRate());
        stmt.bindLong(6, value.getPredictResult());
        stmt.bindLong(7, value.getMeasureType());
        stmt.bindLong(8, value.getUpdateAt());
        final int _tmp = value.isUpload() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getIsDraw());
        stmt.bindLong(11, value.getIsPremBeat());
        stmt.bindLong(12, value.getCopyIndex());
      }
    };
    this.__preparedStmtOfUpdateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only upload and the id filter are parameters, bound in that order by updateData: index 1
        // is the flag and index 2 is the id.
        final String _query = "UPDATE t_heart_study_result SET upload=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Deferred: the Callable runs on subscription, on whatever scheduler the subscriber chooses.
   * With ABORT, if the second of three entities conflicts, the exception skips
   * setTransactionSuccessful, the first insert is rolled back and the Completable ends in error.
   */
  @Override
  public Completable insert(final AtrialDetectData... detectData) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole varargs batch shares one transaction, so an empty array simply commits nothing
        // and a failure partway leaves the table unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAtrialDetectData.insert(detectData);
          // Marking success must come after the adapter call and before endTransaction; an
          // exception jumps past it to the finally block, where ending an unmarked transaction
          // rolls back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction sits in finally so the transaction is closed on both success and
          // failure; leaving it open would block later writers on this database.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred like insert; handleMultiple runs the delete once per entity inside one transaction,
   * and entities whose id matches no row are passed over without error, while the affected-row
   * total it returns is dropped.
   */
  @Override
  public Completable delete(final AtrialDetectData... detectData) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfAtrialDetectData.handleMultiple(detectData);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred like insert; each entity rewrites the row with its id, and an entity with no matching
   * row changes nothing and raises no error, so the Completable completes even if nothing was
   * updated.
   */
  @Override
  public Completable update(final AtrialDetectData... detectData) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfAtrialDetectData.handleMultiple(detectData);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns each result row whose time_stamp lies within start and end, both inclusive, joined to
   * its detail rows. Because of the LEFT JOIN, a result with no detail row still appears with null
   * detail fields, and a result with two detail rows appears twice with the same id. If start is
   * greater than end, the list is empty.
   */
  @Override
  public Single<List<HeartMeasureDetailBean>> getRangeDetectData(final long start, final long end) {
    final String _sql = "SELECT * from t_heart_study_result LEFT JOIN t_heart_study_result_detail ON t_heart_study_result.id = t_heart_study_result_detail.study_id WHERE time_stamp>=? AND time_stamp<=?";
    // The query object comes from Room's pool sized for two arguments; it is bound here, at call
    // time, so the range is fixed before any subscription happens.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    // createSingle runs the Callable on each subscription; since call() does not release the
    // statement, subscribing again reruns the same bound query and sees current table contents.
    return RxRoom.createSingle(new Callable<List<HeartMeasureDetailBean>>() {
      @Override
      public List<HeartMeasureDetailBean> call() throws Exception {
        // Runs the query without copying the cursor into memory first and with no cancellation
        // signal, so the cursor must be closed by this method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once by name before the loop; a missing column throws
          // immediately instead of reading a wrong position later.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
          final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
          final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
          final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
          final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
          final int _cursorIndexOfDisturbData = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb");
          final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate_data");
          final int _cursorIndexOfSqiAf = CursorUtil.getColumnIndexOrThrow(_cursor, "sqiAf");
          final int _cursorIndexOfValleyIdxResult = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate_valley");
          final int _cursorIndexOfPulseWave = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse_wave");
          final int _cursorIndexOfPeakIdxResult = CursorUtil.getColumnIndexOrThrow(_cursor, "peak_idx_result");
          // The list is presized to the row count, and an empty result yields an empty list rather
          // than null.
          final List<HeartMeasureDetailBean> _result = new ArrayList<HeartMeasureDetailBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HeartMeasureDetailBean _item;
            _item = new HeartMeasureDetailBean();
            final String _tmpId;
            // Only the text columns are null-checked; a NULL id is passed on as a null String
            // instead of being read with getString.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final long _tmpTimeStamp;
            // Numeric columns are read without a null check; Android's SQLite cursor returns 0 for
            // NULL there, so a missing time_stamp shows up as 0 rather than failing.
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpMinHearRate;
            _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
            _item.setMinHearRate(_tmpMinHearRate);
            final int _tmpAverageHeartRate;
            _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpPredictResult;
            _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
            _item.setPredictResult(_tmpPredictResult);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            _item.setMeasureType(_tmpMeasureType);
            final int _tmpIsDraw;
            _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
            _item.setIsDraw(_tmpIsDraw);
            final int _tmpIsPremBeat;
            _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
            _item.setIsPremBeat(_tmpIsPremBeat);
            final int _tmpCopyIndex;
            _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
            _item.setCopyIndex(_tmpCopyIndex);
            // The detail columns come from the joined table; for a result with no detail row, the
            // LEFT JOIN yields NULL, so each of these setters receives null.
            final String _tmpDisturbData;
            if (_cursor.isNull(_cursorIndexOfDisturbData)) {
              _tmpDisturbData = null;
            } else {
              _tmpDisturbData = _cursor.getString(_cursorIndexOfDisturbData);
            }
            _item.setDisturbData(_tmpDisturbData);
            final String _tmpHeartRate;
            if (_cursor.isNull(_cursorIndexOfHeartRate)) {
              _tmpHeartRate = null;
            } else {
              _tmpHeartRate = _cursor.getString(_cursorIndexOfHeartRate);
            }
            // The heart_rate_data column feeds setHeartRate, so the bean's field and the column
            // carry different names; keep this pairing if either side is renamed.
            _item.setHeartRate(_tmpHeartRate);
            final String _tmpSqiAf;
            if (_cursor.isNull(_cursorIndexOfSqiAf)) {
              _tmpSqiAf = null;
            } else {
              _tmpSqiAf = _cursor.getString(_cursorIndexOfSqiAf);
            }
            _item.setSqiAf(_tmpSqiAf);
            final String _tmpValleyIdxResult;
            if (_cursor.isNull(_cursorIndexOfValleyIdxResult)) {
              _tmpValleyIdxResult = null;
            } else {
              _tmpValleyIdxResult = _cursor.getString(_cursorIndexOfValleyIdxResult);
            }
            // The heart_rate_valley column feeds setValleyIdxResult; the same column-to-setter
            // pairing is used by getNotSyncedData and getDetailData.
            _item.setValleyIdxResult(_tmpValleyIdxResult);
            final String _tmpPulseWave;
            if (_cursor.isNull(_cursorIndexOfPulseWave)) {
              _tmpPulseWave = null;
            } else {
              _tmpPulseWave = _cursor.getString(_cursorIndexOfPulseWave);
            }
            _item.setPulseWave(_tmpPulseWave);
            final String _tmpPeakIdxResult;
            if (_cursor.isNull(_cursorIndexOfPeakIdxResult)) {
              _tmpPeakIdxResult = null;
            } else {
              _tmpPeakIdxResult = _cursor.getString(_cursorIndexOfPeakIdxResult);
            }
            _item.setPeakIdxResult(_tmpPeakIdxResult);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, but the statement is kept so the Single can be
          // subscribed again; it is released in finalize instead.
          _cursor.close();
        }
      }

      // Returns the pooled query only when the Callable is garbage-collected, which is what lets
      // repeated subscriptions reuse the bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of getRangeDetectData without a time window: it uses the same LEFT JOIN
   * and the same column mapping but filters on the upload column, running on the caller's thread
   * and returning the list directly.
   */
  @Override
  public List<HeartMeasureDetailBean> getNotSyncedData() {
    final String _sql = "SELECT * from t_heart_study_result LEFT JOIN t_heart_study_result_detail ON t_heart_study_result.id = t_heart_study_result_detail.study_id WHERE upload = '0'";
    // No placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast if this blocking call is made inside a suspending Room transaction, where a
    // synchronous query on another connection could deadlock.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
      final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
      final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
      final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
      final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
      final int _cursorIndexOfDisturbData = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate_data");
      final int _cursorIndexOfSqiAf = CursorUtil.getColumnIndexOrThrow(_cursor, "sqiAf");
      final int _cursorIndexOfValleyIdxResult = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate_valley");
      final int _cursorIndexOfPulseWave = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse_wave");
      final int _cursorIndexOfPeakIdxResult = CursorUtil.getColumnIndexOrThrow(_cursor, "peak_idx_result");
      // Empty when no row matches; duplicate ids are possible here for the same LEFT JOIN reason
      // as in getRangeDetectData.
      final List<HeartMeasureDetailBean> _result = new ArrayList<HeartMeasureDetailBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartMeasureDetailBean _item;
        _item = new HeartMeasureDetailBean();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final int _tmpMinHearRate;
        _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
        _item.setMinHearRate(_tmpMinHearRate);
        final int _tmpAverageHeartRate;
        _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
        _item.setAverageHeartRate(_tmpAverageHeartRate);
        final int _tmpMaxHeartRate;
        _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        _item.setMaxHeartRate(_tmpMaxHeartRate);
        final int _tmpPredictResult;
        _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
        _item.setPredictResult(_tmpPredictResult);
        final int _tmpMeasureType;
        _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
        _item.setMeasureType(_tmpMeasureType);
        final int _tmpIsDraw;
        _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
        _item.setIsDraw(_tmpIsDraw);
        final int _tmpIsPremBeat;
        _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
        _item.setIsPremBeat(_tmpIsPremBeat);
        final int _tmpCopyIndex;
        _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
        _item.setCopyIndex(_tmpCopyIndex);
        final String _tmpDisturbData;
        if (_cursor.isNull(_cursorIndexOfDisturbData)) {
          _tmpDisturbData = null;
        } else {
          _tmpDisturbData = _cursor.getString(_cursorIndexOfDisturbData);
        }
        _item.setDisturbData(_tmpDisturbData);
        final String _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final String _tmpSqiAf;
        if (_cursor.isNull(_cursorIndexOfSqiAf)) {
          _tmpSqiAf = null;
        } else {
          _tmpSqiAf = _cursor.getString(_cursorIndexOfSqiAf);
        }
        _item.setSqiAf(_tmpSqiAf);
        final String _tmpValleyIdxResult;
        if (_cursor.isNull(_cursorIndexOfValleyIdxResult)) {
          _tmpValleyIdxResult = null;
        } else {
          _tmpValleyIdxResult = _cursor.getString(_cursorIndexOfValleyIdxResult);
        }
        _item.setValleyIdxResult(_tmpValleyIdxResult);
        final String _tmpPulseWave;
        if (_cursor.isNull(_cursorIndexOfPulseWave)) {
          _tmpPulseWave = null;
        } else {
          _tmpPulseWave = _cursor.getString(_cursorIndexOfPulseWave);
        }
        _item.setPulseWave(_tmpPulseWave);
        final String _tmpPeakIdxResult;
        if (_cursor.isNull(_cursorIndexOfPeakIdxResult)) {
          _tmpPeakIdxResult = null;
        } else {
          _tmpPeakIdxResult = _cursor.getString(_cursorIndexOfPeakIdxResult);
        }
        _item.setPeakIdxResult(_tmpPeakIdxResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here because nothing reruns this query
      // later, unlike the Single-based reads.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deferred bulk write through the REPLACE adapter: every element goes into one transaction, an
   * existing conflicting row is overwritten, and an empty list commits without changes.
   */
  @Override
  public Completable insertDetectDataList(final List<AtrialDetectData> atrialDetectDataList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAtrialDetectData_2.insert(atrialDetectDataList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Reads only the result table for an inclusive time_stamp range, newest first; unlike the joined
   * reads it also fills update_at and upload on each AtrialDetectData.
   */
  @Override
  public Single<List<AtrialDetectData>> getDailyRateData(final long start, final long end) {
    final String _sql = "SELECT * FROM t_heart_study_result where time_stamp>=? AND time_stamp<=? ORDER BY time_stamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    return RxRoom.createSingle(new Callable<List<AtrialDetectData>>() {
      @Override
      public List<AtrialDetectData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
          final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
          final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
          final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
          // Rows arrive already sorted by the ORDER BY, so the list keeps descending time_stamp
          // order without any sorting in Java.
          final List<AtrialDetectData> _result = new ArrayList<AtrialDetectData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDetectData _item;
            _item = new AtrialDetectData();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpMinHearRate;
            _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
            _item.setMinHearRate(_tmpMinHearRate);
            final int _tmpAverageHeartRate;
            _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpPredictResult;
            _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
            _item.setPredictResult(_tmpPredictResult);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            _item.setMeasureType(_tmpMeasureType);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpUpload;
            final int _tmp;
            // The stored flag becomes a boolean by a non-zero test: 1 gives true, 0 gives false,
            // and a NULL read as 0 also gives false.
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            _item.setUpload(_tmpUpload);
            final int _tmpIsDraw;
            _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
            _item.setIsDraw(_tmpIsDraw);
            final int _tmpIsPremBeat;
            _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
            _item.setIsPremBeat(_tmpIsPremBeat);
            final int _tmpCopyIndex;
            _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
            _item.setCopyIndex(_tmpCopyIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement stays bound for later subscriptions and is
          // released in finalize.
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
   * Returns only the result column for the inclusive range, newest first, one Integer per row, so
   * the list length equals the number of matching measurements.
   */
  @Override
  public Single<List<Integer>> getPredictResultDailyRateData(final long start, final long end) {
    final String _sql = "SELECT result FROM t_heart_study_result where time_stamp>=? AND time_stamp<=? ORDER BY time_stamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    return RxRoom.createSingle(new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The SELECT names a single column, so the values are read by position 0 instead of by
          // name.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            // A NULL result becomes a null element rather than 0, so callers must expect nulls
            // inside the list.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
   * Same mapping as the two-argument getDailyRateData, with a third bound parameter that keeps
   * only rows whose measure_type equals the given value.
   */
  @Override
  public Single<List<AtrialDetectData>> getDailyRateData(final long start, final long end,
      final int measureType) {
    final String _sql = "SELECT * FROM t_heart_study_result where time_stamp>=? AND time_stamp<=? AND measure_type=? ORDER BY time_stamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    _argIndex = 3;
    // measureType is bound as the third parameter to match its position in the WHERE clause;
    // swapping the bind order would compare time_stamp against the type.
    _statement.bindLong(_argIndex, measureType);
    return RxRoom.createSingle(new Callable<List<AtrialDetectData>>() {
      @Override
      public List<AtrialDetectData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
          final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
          final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
          final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
          final List<AtrialDetectData> _result = new ArrayList<AtrialDetectData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDetectData _item;
            _item = new AtrialDetectData();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpMinHearRate;
            _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
            _item.setMinHearRate(_tmpMinHearRate);
            final int _tmpAverageHeartRate;
            _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpPredictResult;
            _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
            _item.setPredictResult(_tmpPredictResult);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            _item.setMeasureType(_tmpMeasureType);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            _item.setUpload(_tmpUpload);
            final int _tmpIsDraw;
            _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
            _item.setIsDraw(_tmpIsDraw);
            final int _tmpIsPremBeat;
            _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
            _item.setIsPremBeat(_tmpIsPremBeat);
            final int _tmpCopyIndex;
            _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
            _item.setCopyIndex(_tmpCopyIndex);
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
   * Returns the newest rows of one measure type, at most limit of them; with limit 3 and five
   * matching rows, the three with the largest time_stamp come back, largest first.
   */
  @Override
  public Single<List<AtrialDetectData>> getLastDetailData(final int measureType, final int limit) {
    final String _sql = "SELECT * FROM t_heart_study_result WHERE measure_type =?  ORDER BY time_stamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measureType);
    _argIndex = 2;
    // The limit is bound as a parameter; SQLite returns no rows for 0 and treats a negative value
    // as no upper bound.
    _statement.bindLong(_argIndex, limit);
    return RxRoom.createSingle(new Callable<List<AtrialDetectData>>() {
      @Override
      public List<AtrialDetectData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
          final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
          final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
          final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
          final List<AtrialDetectData> _result = new ArrayList<AtrialDetectData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDetectData _item;
            _item = new AtrialDetectData();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpMinHearRate;
            _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
            _item.setMinHearRate(_tmpMinHearRate);
            final int _tmpAverageHeartRate;
            _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpPredictResult;
            _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
            _item.setPredictResult(_tmpPredictResult);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            _item.setMeasureType(_tmpMeasureType);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            _item.setUpload(_tmpUpload);
            final int _tmpIsDraw;
            _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
            _item.setIsDraw(_tmpIsDraw);
            final int _tmpIsPremBeat;
            _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
            _item.setIsPremBeat(_tmpIsPremBeat);
            final int _tmpCopyIndex;
            _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
            _item.setCopyIndex(_tmpCopyIndex);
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
   * Reads only the detail table for one study_id, so results without detail rows give an empty
   * list; a null id binds NULL and matches nothing.
   */
  @Override
  public Single<List<AtrialDetectDetailData>> getDetailData(final String id) {
    final String _sql = "SELECT * FROM t_heart_study_result_detail WHERE study_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<List<AtrialDetectDetailData>>() {
      @Override
      public List<AtrialDetectDetailData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "study_id");
          // update_at here belongs to the detail row, independent of the result row's own
          // update_at.
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb");
          final int _cursorIndexOfHeartRateData = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate_data");
          final int _cursorIndexOfSqiAf = CursorUtil.getColumnIndexOrThrow(_cursor, "sqiAf");
          final int _cursorIndexOfHeartRateValley = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate_valley");
          final int _cursorIndexOfPulseWave = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse_wave");
          final int _cursorIndexOfPeakIdxResult = CursorUtil.getColumnIndexOrThrow(_cursor, "peak_idx_result");
          final List<AtrialDetectDetailData> _result = new ArrayList<AtrialDetectDetailData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDetectDetailData _item;
            _item = new AtrialDetectDetailData();
            final String _tmpStudyId;
            if (_cursor.isNull(_cursorIndexOfStudyId)) {
              _tmpStudyId = null;
            } else {
              _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
            }
            _item.setStudyId(_tmpStudyId);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final String _tmpDisturb;
            if (_cursor.isNull(_cursorIndexOfDisturb)) {
              _tmpDisturb = null;
            } else {
              _tmpDisturb = _cursor.getString(_cursorIndexOfDisturb);
            }
            _item.setDisturb(_tmpDisturb);
            final String _tmpHeartRateData;
            if (_cursor.isNull(_cursorIndexOfHeartRateData)) {
              _tmpHeartRateData = null;
            } else {
              _tmpHeartRateData = _cursor.getString(_cursorIndexOfHeartRateData);
            }
            // Maps heart_rate_data into setHeartRate, the same pairing the joined queries use for
            // the bean.
            _item.setHeartRate(_tmpHeartRateData);
            final String _tmpSqiAf;
            if (_cursor.isNull(_cursorIndexOfSqiAf)) {
              _tmpSqiAf = null;
            } else {
              _tmpSqiAf = _cursor.getString(_cursorIndexOfSqiAf);
            }
            _item.setSqiAf(_tmpSqiAf);
            final String _tmpHeartRateValley;
            if (_cursor.isNull(_cursorIndexOfHeartRateValley)) {
              _tmpHeartRateValley = null;
            } else {
              _tmpHeartRateValley = _cursor.getString(_cursorIndexOfHeartRateValley);
            }
            // heart_rate_valley goes into setValleyIdxResult, matching how the joined queries fill
            // HeartMeasureDetailBean.
            _item.setValleyIdxResult(_tmpHeartRateValley);
            final String _tmpPulseWave;
            if (_cursor.isNull(_cursorIndexOfPulseWave)) {
              _tmpPulseWave = null;
            } else {
              _tmpPulseWave = _cursor.getString(_cursorIndexOfPulseWave);
            }
            _item.setPulseWave(_tmpPulseWave);
            final String _tmpPeakIdxResult;
            if (_cursor.isNull(_cursorIndexOfPeakIdxResult)) {
              _tmpPeakIdxResult = null;
            } else {
              _tmpPeakIdxResult = _cursor.getString(_cursorIndexOfPeakIdxResult);
            }
            _item.setPeakIdxResult(_tmpPeakIdxResult);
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
   * Reads every row of the result table with no WHERE or ORDER BY, so the list order is whatever
   * SQLite returns and callers that need time order must sort.
   */
  @Override
  public Single<List<AtrialDetectData>> queryOnceRateData() {
    final String _sql = "SELECT * FROM t_heart_study_result";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AtrialDetectData>>() {
      @Override
      public List<AtrialDetectData> call() throws Exception {
        // Each subscription rereads the whole table, so the Single reflects the contents at
        // subscription time rather than at the time this method was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
          final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
          final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
          final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
          final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
          final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
          final List<AtrialDetectData> _result = new ArrayList<AtrialDetectData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AtrialDetectData _item;
            _item = new AtrialDetectData();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpMinHearRate;
            _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
            _item.setMinHearRate(_tmpMinHearRate);
            final int _tmpAverageHeartRate;
            _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
            _item.setAverageHeartRate(_tmpAverageHeartRate);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpPredictResult;
            _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
            _item.setPredictResult(_tmpPredictResult);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            _item.setMeasureType(_tmpMeasureType);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            _item.setUpload(_tmpUpload);
            final int _tmpIsDraw;
            _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
            _item.setIsDraw(_tmpIsDraw);
            final int _tmpIsPremBeat;
            _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
            _item.setIsPremBeat(_tmpIsPremBeat);
            final int _tmpCopyIndex;
            _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
            _item.setCopyIndex(_tmpCopyIndex);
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
   * Blocking single insert through the IGNORE adapter, run inside its own transaction on the
   * calling thread.
   */
  @Override
  public long insertDetectData(final AtrialDetectData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite row id; when the row is skipped by OR IGNORE, no row is
      // inserted and the returned id is -1, with no exception.
      final long _result = __insertionAdapterOfAtrialDetectData_1.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking lookup of one result row by id; returns null when there is no match, including when
   * id is null, because NULL compares equal to nothing.
   */
  @Override
  public AtrialDetectData findDataById(final String id) {
    final String _sql = "SELECT * FROM t_heart_study_result where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfMinHearRate = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate");
      final int _cursorIndexOfAverageHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate");
      final int _cursorIndexOfMaxHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate");
      final int _cursorIndexOfPredictResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfIsDraw = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draw");
      final int _cursorIndexOfIsPremBeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prem_beat");
      final int _cursorIndexOfCopyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "copy_index");
      final AtrialDetectData _result;
      // Only the first row is read; if several rows shared the id, the rest would be ignored
      // without notice.
      if(_cursor.moveToFirst()) {
        _result = new AtrialDetectData();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpMinHearRate;
        _tmpMinHearRate = _cursor.getInt(_cursorIndexOfMinHearRate);
        _result.setMinHearRate(_tmpMinHearRate);
        final int _tmpAverageHeartRate;
        _tmpAverageHeartRate = _cursor.getInt(_cursorIndexOfAverageHeartRate);
        _result.setAverageHeartRate(_tmpAverageHeartRate);
        final int _tmpMaxHeartRate;
        _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRate);
        _result.setMaxHeartRate(_tmpMaxHeartRate);
        final int _tmpPredictResult;
        _tmpPredictResult = _cursor.getInt(_cursorIndexOfPredictResult);
        _result.setPredictResult(_tmpPredictResult);
        final int _tmpMeasureType;
        _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
        _result.setMeasureType(_tmpMeasureType);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _result.setUpdateAt(_tmpUpdateAt);
        final boolean _tmpUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp != 0;
        _result.setUpload(_tmpUpload);
        final int _tmpIsDraw;
        _tmpIsDraw = _cursor.getInt(_cursorIndexOfIsDraw);
        _result.setIsDraw(_tmpIsDraw);
        final int _tmpIsPremBeat;
        _tmpIsPremBeat = _cursor.getInt(_cursorIndexOfIsPremBeat);
        _result.setIsPremBeat(_tmpIsPremBeat);
        final int _tmpCopyIndex;
        _tmpCopyIndex = _cursor.getInt(_cursorIndexOfCopyIndex);
        _result.setCopyIndex(_tmpCopyIndex);
      } else {
        // No row means a null return rather than an empty object, so callers must null-check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and statement are both freed in finally, so the pooled query returns to Room even
      // if a column lookup throws.
      _statement.release();
    }
  }

  /**
   * Sets the upload flag of one row and returns the number of rows changed: 1 when the id exists,
   * 0 when it does not or when id is null.
   */
  @Override
  public int updateData(final String id, final boolean isSync) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must be released after use; acquiring it hands out the single compiled
    // instance held by __preparedStmtOfUpdateData.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
    int _argIndex = 1;
    // true is stored as 1 and false as 0, the same encoding the insert adapters use and the reads
    // turn back into a boolean.
    final int _tmp = isSync ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Parameters are bound before the transaction starts; only the execution itself runs inside
    // it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the count of changed rows, which is returned unchanged to the
      // caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in finally, so the shared statement is handed back even
      // when the update throws.
      __preparedStmtOfUpdateData.release(_stmt);
    }
  }

  /**
   * Blocking counterpart of update(...): all entities share one transaction on the caller's
   * thread, and the affected-row count from handleMultiple is discarded.
   */
  @Override
  public void updateDatas(final AtrialDetectData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAtrialDetectData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every column maps to a String, long, int or boolean handled directly, so this DAO declares no
   * type converters and returns an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
