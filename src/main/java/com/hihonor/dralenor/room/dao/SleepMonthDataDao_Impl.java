/*
 * Stores, removes, changes and reads monthly rows of `t_sleep_apnea_data_month` for
 * SleepMonthData. The constructor builds three statement adapters on the shared database.
 * `insert`, `delete` and `update` each run one adapter inside a transaction wrapped in a
 * Completable, so nothing touches the database until the Completable is subscribed. `getMonthData`
 * binds its three string filters at call time and returns a Single whose callable runs the query
 * and turns each cursor row into a SleepMonthData. The statement is released when that callable is
 * finalized.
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

import com.hihonor.dralenor.room.bean.SleepMonthData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepMonthDataDao_Impl implements SleepMonthDataDao {
  // Shared by every adapter and method; the write methods begin and end their transactions on this
  // instance.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SleepMonthData> __insertionAdapterOfSleepMonthData;

  public final EntityDeletionOrUpdateAdapter<SleepMonthData> __deletionAdapterOfSleepMonthData;

  public final EntityDeletionOrUpdateAdapter<SleepMonthData> __updateAdapterOfSleepMonthData;

  public SleepMonthDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepMonthData = new EntityInsertionAdapter<SleepMonthData>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id bound as 0 into NULL, so a new SleepMonthData with id 0
        // stores NULL in `id` rather than 0. OR ABORT makes a constraint conflict fail the
        // statement with an exception.
        return "INSERT OR ABORT INTO `t_sleep_apnea_data_month` (`id`,`start_date`,`end_date`,`month`,`month_measure_day_num`,`month_total_num`,`normal_day_num`,`low_risk_day_num`,`medium_risk_day_num`,`high_risk_day_num`,`no_data_day_num`,`is_upload`,`device_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepMonthData value) {
        // Binding positions 1 to 13 must follow the column order in createQuery. String fields are
        // checked for null and bound with bindNull, while int fields are always bound as longs.
        stmt.bindLong(1, value.getId());
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndDate());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMonth());
        }
        // Getter and column names differ here: getMeasureDayNum feeds `month_measure_day_num` and
        // getTotalNum feeds `month_total_num`, and the read path in getMonthData maps them back
        // the same way.
        stmt.bindLong(5, value.getMeasureDayNum());
        stmt.bindLong(6, value.getTotalNum());
        stmt.bindLong(7, value.getNormalDayNum());
        stmt.bindLong(8, value.getLowRiskDayNum());
        stmt.bindLong(9, value.getMediumRiskDayNum());
        stmt.bindLong(10, value.getHighRiskDayNum());
        stmt.bindLong(11, value.getNoDataDayNum());
        stmt.bindLong(12, value.getIsUpload());
        if (value.getDeviceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceId());
        }
      }
    };
    this.__deletionAdapterOfSleepMonthData = new EntityDeletionOrUpdateAdapter<SleepMonthData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_sleep_apnea_data_month` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepMonthData value) {
        // Rows are matched on id alone; every other field of the passed object is ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSleepMonthData = new EntityDeletionOrUpdateAdapter<SleepMonthData>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the WHERE clause takes the 14th parameter.
        return "UPDATE OR ABORT `t_sleep_apnea_data_month` SET `id` = ?,`start_date` = ?,`end_date` = ?,`month` = ?,`month_measure_day_num` = ?,`month_total_num` = ?,`normal_day_num` = ?,`low_risk_day_num` = ?,`medium_risk_day_num` = ?,`high_risk_day_num` = ?,`no_data_day_num` = ?,`is_upload` = ?,`device_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepMonthData value) {
        stmt.bindLong(1, value.getId());
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndDate());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMonth());
        }
        stmt.bindLong(5, value.getMeasureDayNum());
        stmt.bindLong(6, value.getTotalNum());
        stmt.bindLong(7, value.getNormalDayNum());
        stmt.bindLong(8, value.getLowRiskDayNum());
        stmt.bindLong(9, value.getMediumRiskDayNum());
        stmt.bindLong(10, value.getHighRiskDayNum());
        stmt.bindLong(11, value.getNoDataDayNum());
        stmt.bindLong(12, value.getIsUpload());
        if (value.getDeviceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceId());
        }
        // The WHERE key is the same id bound at position 1, so the row keeps its id while all
        // other columns are overwritten.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final SleepMonthData... obj) {
    // fromCallable defers the work, and each new subscription runs the insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All varargs items share one transaction. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the whole batch, so in insert(a, b) with b
        // conflicting, a is not kept either.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSleepMonthData.insert(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final SleepMonthData... obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per item, and items whose id matches no row change
          // nothing. With zero items the transaction still opens and commits empty.
          __deletionAdapterOfSleepMonthData.handleMultiple(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final SleepMonthData... obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Same transaction rule as insert: one failing UPDATE undoes the earlier ones in the
          // same call.
          __updateAdapterOfSleepMonthData.handleMultiple(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<SleepMonthData>> getMonthData(String startDate, String endDate,
      String deviceId) {
    // `==` and `=` are both equality in SQLite. Comparing a column with a bound NULL yields NULL,
    // so passing null for any argument matches no rows.
    final String _sql = "SELECT * FROM t_sleep_apnea_data_month where start_date==? AND end_date==? AND device_id=?";
    // Arguments are bound here, when getMonthData is called, not when the Single is subscribed.
    // Later subscriptions therefore rerun the query with the same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    _argIndex = 3;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The query runs each time the Single is subscribed and emits the list, which is empty when no
    // row matches.
    return RxRoom.createSingle(new Callable<List<SleepMonthData>>() {
      @Override
      public List<SleepMonthData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // instead of yielding wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfMeasureDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "month_measure_day_num");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "month_total_num");
          final int _cursorIndexOfNormalDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_day_num");
          final int _cursorIndexOfLowRiskDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "low_risk_day_num");
          final int _cursorIndexOfMediumRiskDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_risk_day_num");
          final int _cursorIndexOfHighRiskDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_day_num");
          final int _cursorIndexOfNoDataDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "no_data_day_num");
          final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          // The list is presized to the cursor's row count, so adding rows never grows it.
          final List<SleepMonthData> _result = new ArrayList<SleepMonthData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SleepMonthData _item;
            _item = new SleepMonthData();
            final int _tmpId;
            // id is read back as an int, while the adapters bind it with bindLong.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpStartDate;
            // Only the string columns get an isNull check. The int columns go straight through
            // getInt.
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item.setStartDate(_tmpStartDate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _item.setEndDate(_tmpEndDate);
            final String _tmpMonth;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmpMonth = null;
            } else {
              _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            }
            _item.setMonth(_tmpMonth);
            final int _tmpMeasureDayNum;
            _tmpMeasureDayNum = _cursor.getInt(_cursorIndexOfMeasureDayNum);
            _item.setMeasureDayNum(_tmpMeasureDayNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            _item.setTotalNum(_tmpTotalNum);
            final int _tmpNormalDayNum;
            _tmpNormalDayNum = _cursor.getInt(_cursorIndexOfNormalDayNum);
            _item.setNormalDayNum(_tmpNormalDayNum);
            final int _tmpLowRiskDayNum;
            _tmpLowRiskDayNum = _cursor.getInt(_cursorIndexOfLowRiskDayNum);
            _item.setLowRiskDayNum(_tmpLowRiskDayNum);
            final int _tmpMediumRiskDayNum;
            _tmpMediumRiskDayNum = _cursor.getInt(_cursorIndexOfMediumRiskDayNum);
            _item.setMediumRiskDayNum(_tmpMediumRiskDayNum);
            final int _tmpHighRiskDayNum;
            _tmpHighRiskDayNum = _cursor.getInt(_cursorIndexOfHighRiskDayNum);
            _item.setHighRiskDayNum(_tmpHighRiskDayNum);
            final int _tmpNoDataDayNum;
            _tmpNoDataDayNum = _cursor.getInt(_cursorIndexOfNoDataDayNum);
            _item.setNoDataDayNum(_tmpNoDataDayNum);
            final int _tmpIsUpload;
            _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
            _item.setIsUpload(_tmpIsUpload);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is returned only when the callable object is finalized, so it stays
        // bound for as long as the Single can be resubscribed.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every bound field is a String or int.
    return Collections.emptyList();
  }
}
