/*
 * Maps SleepWeekData objects to rows of t_sleep_apnea_data_week and reads them back, and reads
 * per-day SleepDayStatisticsData rows from t_sleep_apnea_data_day for a date range. The
 * constructor builds three statement adapters on the shared RoomDatabase. insert, delete and
 * update each wrap one adapter call in a transaction inside a Completable, so nothing touches the
 * database until the caller subscribes. The two queries bind their arguments into a pooled
 * RoomSQLiteQuery at call time and run it when the returned Single is subscribed. Each cursor row
 * is copied into a new bean by column name, and the cursor is closed before the list is returned.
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

import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepWeekData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SleepWeekDataDao_Impl implements SleepWeekDataDao {
  /**
   * Database handle shared by all three adapters and both queries; every transaction and cursor in
   * this class is opened on it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor so its compiled INSERT statement can be reused across calls.
   */
  public final EntityInsertionAdapter<SleepWeekData> __insertionAdapterOfSleepWeekData;

  public final EntityDeletionOrUpdateAdapter<SleepWeekData> __deletionAdapterOfSleepWeekData;

  /**
   * Unlike the deletion adapter, this one binds every column and then binds the id a second time
   * for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<SleepWeekData> __updateAdapterOfSleepWeekData;

  public SleepWeekDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepWeekData = new EntityInsertionAdapter<SleepWeekData>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders in column order, so bind() must fill positions 1 to 12 in exactly
        // this order. nullif(?, 0) turns an id of 0 into NULL, so an object whose id was never set
        // is not inserted with id 0, while a nonzero id such as 7 is written as given. OR ABORT
        // makes a constraint conflict fail the statement, which in insert() rolls back the whole
        // batch.
        return "INSERT OR ABORT INTO `t_sleep_apnea_data_week` (`id`,`start_date`,`end_date`,`week_measure_day_num`,`week_total_num`,`normal_day_num`,`low_risk_day_num`,`medium_risk_day_num`,`high_risk_day_num`,`no_data_day_num`,`is_upload`,`device_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepWeekData value) {
        // The id is bound as a number even when it is 0; the nullif in the SQL, not this code,
        // decides what reaches the table.
        stmt.bindLong(1, value.getId());
        // String columns are checked for null because bindString does not accept null; a null
        // start date is stored as SQL NULL.
        if (value.getStartDateWeek() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDateWeek());
        }
        if (value.getEndDateWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndDateWeek());
        }
        // The seven count columns and the upload flag come from primitive-valued getters, so they
        // are bound directly with no null branch.
        stmt.bindLong(4, value.getMeasureDayNumWeek());
        stmt.bindLong(5, value.getTotalNumWeek());
        stmt.bindLong(6, value.getNormalDayNumWeek());
        stmt.bindLong(7, value.getLowRiskDayNumWeek());
        stmt.bindLong(8, value.getMediumRiskDayNumWeek());
        stmt.bindLong(9, value.getHighRiskDayNumWeek());
        stmt.bindLong(10, value.getNoDataDayNumWeek());
        stmt.bindLong(11, value.getIsUploadWeek());
        if (value.getDeviceIdWeek() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceIdWeek());
        }
      }
    };
    this.__deletionAdapterOfSleepWeekData = new EntityDeletionOrUpdateAdapter<SleepWeekData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id; an object whose id matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `t_sleep_apnea_data_week` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepWeekData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSleepWeekData = new EntityDeletionOrUpdateAdapter<SleepWeekData>(__db) {
      @Override
      public String createQuery() {
        // The first twelve placeholders set the new values, including id itself, and the
        // thirteenth selects the row to change, so the row keeps its id as long as getId() is
        // unchanged.
        return "UPDATE OR ABORT `t_sleep_apnea_data_week` SET `id` = ?,`start_date` = ?,`end_date` = ?,`week_measure_day_num` = ?,`week_total_num` = ?,`normal_day_num` = ?,`low_risk_day_num` = ?,`medium_risk_day_num` = ?,`high_risk_day_num` = ?,`no_data_day_num` = ?,`is_upload` = ?,`device_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepWeekData value) {
        stmt.bindLong(1, value.getId());
        if (value.getStartDateWeek() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDateWeek());
        }
        if (value.getEndDateWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndDateWeek());
        }
        stmt.bindLong(4, value.getMeasureDayNumWeek());
        stmt.bindLong(5, value.getTotalNumWeek());
        stmt.bindLong(6, value.getNormalDayNumWeek());
        stmt.bindLong(7, value.getLowRiskDayNumWeek());
        stmt.bindLong(8, value.getMediumRiskDayNumWeek());
        stmt.bindLong(9, value.getHighRiskDayNumWeek());
        stmt.bindLong(10, value.getNoDataDayNumWeek());
        stmt.bindLong(11, value.getIsUploadWeek());
        if (value.getDeviceIdWeek() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceIdWeek());
        }
        // Position 13 is the WHERE id, and binding the same getId() here as at position 1 makes
        // the update target the row with that id. An object with id 0 matches no row unless a row
        // with id 0 exists.
        stmt.bindLong(13, value.getId());
      }
    };
  }

  @Override
  public Completable insert(final SleepWeekData... entities) {
    // Completable.fromCallable defers the work, and each subscription reruns the insert, so
    // subscribing twice inserts the entities twice.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction covers all entities: either every row is inserted or, if any insert
        // throws, none are kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSleepWeekData.insert(entities);
          // Must come after the adapter call and before endTransaction; if the adapter throws,
          // this line is skipped and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // In finally so the transaction is always closed, committing only if it was marked
          // successful above.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final SleepWeekData... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per entity with that entity's id; an empty varargs
          // array leaves the table unchanged and still commits.
          __deletionAdapterOfSleepWeekData.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final SleepWeekData... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is updated by its own id inside the same transaction; a conflict under OR
          // ABORT throws and rolls back every update in the batch.
          __updateAdapterOfSleepWeekData.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<SleepWeekData>> getWeekData(String start, String end, String deviceId) {
    // start_date must equal start exactly, while end_date only has to be at or before end. Both
    // compare as text, so the date strings must use a format whose text order matches date order.
    // Any null argument compares as SQL NULL, which matches no row, so the list comes back empty.
    final String _sql = "SELECT * FROM t_sleep_apnea_data_week where start_date==? AND end_date<=? AND device_id=?";
    // The pooled statement is acquired and bound when getWeekData is called, not when the Single
    // is subscribed; the count 3 must match the three placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 2;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    _argIndex = 3;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // RxRoom.createSingle runs call() on subscription; call() never returns null, so the Single
    // emits a list, possibly an empty one.
    return RxRoom.createSingle(new Callable<List<SleepWeekData>>() {
      @Override
      public void finalize() {
        // Returns the pooled statement only when the callable is garbage-collected, so the
        // statement stays usable for repeated subscriptions of the same Single until then.
        _statement.release();
      }

      @Override
      public List<SleepWeekData> call() throws Exception {
        // Runs the bound query on __db without a cancellation signal; the cursor must be closed,
        // which the finally below does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // IllegalArgumentException rather than letting the code read the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDateWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfEndDateWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfMeasureDayNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week_measure_day_num");
          final int _cursorIndexOfTotalNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week_total_num");
          final int _cursorIndexOfNormalDayNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_day_num");
          final int _cursorIndexOfLowRiskDayNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "low_risk_day_num");
          final int _cursorIndexOfMediumRiskDayNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_risk_day_num");
          final int _cursorIndexOfHighRiskDayNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_day_num");
          final int _cursorIndexOfNoDataDayNumWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "no_data_day_num");
          final int _cursorIndexOfIsUploadWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceIdWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          // Capacity is set to the row count, so the list does not grow while rows are added.
          final List<SleepWeekData> _result = new ArrayList<SleepWeekData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SleepWeekData _item;
            _item = new SleepWeekData();
            final int _tmpId;
            // Each row gets a fresh SleepWeekData. Numeric columns are read without a null check,
            // while string columns below go through isNull so that a SQL NULL stays a Java null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpStartDateWeek;
            if (_cursor.isNull(_cursorIndexOfStartDateWeek)) {
              _tmpStartDateWeek = null;
            } else {
              _tmpStartDateWeek = _cursor.getString(_cursorIndexOfStartDateWeek);
            }
            _item.setStartDateWeek(_tmpStartDateWeek);
            final String _tmpEndDateWeek;
            if (_cursor.isNull(_cursorIndexOfEndDateWeek)) {
              _tmpEndDateWeek = null;
            } else {
              _tmpEndDateWeek = _cursor.getString(_cursorIndexOfEndDateWeek);
            }
            _item.setEndDateWeek(_tmpEndDateWeek);
            final int _tmpMeasureDayNumWeek;
            _tmpMeasureDayNumWeek = _cursor.getInt(_cursorIndexOfMeasureDayNumWeek);
            _item.setMeasureDayNumWeek(_tmpMeasureDayNumWeek);
            final int _tmpTotalNumWeek;
            _tmpTotalNumWeek = _cursor.getInt(_cursorIndexOfTotalNumWeek);
            _item.setTotalNumWeek(_tmpTotalNumWeek);
            final int _tmpNormalDayNumWeek;
            _tmpNormalDayNumWeek = _cursor.getInt(_cursorIndexOfNormalDayNumWeek);
            _item.setNormalDayNumWeek(_tmpNormalDayNumWeek);
            final int _tmpLowRiskDayNumWeek;
            _tmpLowRiskDayNumWeek = _cursor.getInt(_cursorIndexOfLowRiskDayNumWeek);
            _item.setLowRiskDayNumWeek(_tmpLowRiskDayNumWeek);
            final int _tmpMediumRiskDayNumWeek;
            _tmpMediumRiskDayNumWeek = _cursor.getInt(_cursorIndexOfMediumRiskDayNumWeek);
            _item.setMediumRiskDayNumWeek(_tmpMediumRiskDayNumWeek);
            final int _tmpHighRiskDayNumWeek;
            _tmpHighRiskDayNumWeek = _cursor.getInt(_cursorIndexOfHighRiskDayNumWeek);
            _item.setHighRiskDayNumWeek(_tmpHighRiskDayNumWeek);
            final int _tmpNoDataDayNumWeek;
            _tmpNoDataDayNumWeek = _cursor.getInt(_cursorIndexOfNoDataDayNumWeek);
            _item.setNoDataDayNumWeek(_tmpNoDataDayNumWeek);
            final int _tmpIsUploadWeek;
            _tmpIsUploadWeek = _cursor.getInt(_cursorIndexOfIsUploadWeek);
            _item.setIsUploadWeek(_tmpIsUploadWeek);
            final String _tmpDeviceIdWeek;
            if (_cursor.isNull(_cursorIndexOfDeviceIdWeek)) {
              _tmpDeviceIdWeek = null;
            } else {
              _tmpDeviceIdWeek = _cursor.getString(_cursorIndexOfDeviceIdWeek);
            }
            _item.setDeviceIdWeek(_tmpDeviceIdWeek);
            _result.add(_item);
          }
          // Rows are added in cursor order; the query has no ORDER BY, so callers should not rely
          // on any particular order.
          return _result;
        } finally {
          // Closes the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<SleepDayStatisticsData>> getRangeDailyData(String start, String end) {
    // The inner select joins each day row to t_lately_connect_device by device_id = watch_id and
    // keeps days whose date_time_string lies between start and end inclusive. It sorts by date and
    // then by link_time, newest first. The outer GROUP BY date_time_string then yields one row per
    // date, so rows from two devices for the same date come back as a single entry. The explicit
    // column list drops tid and the joined columns so the names match the mapping below.
    final String _sql = "SELECT `uuid`, `date_time_stamp`, `date_time_string`, `apnea_count_day`, `max_blood_oxygen_day`, `min_blood_oxygen_day`, `max_heart_rate_day`, `min_heart_rate_day`, `sleep_time`, `wake_time`, `level`, `update_at`, `is_upload`, `device_id`, `sleep_minutes`, `random_index`, `ahi`, `normal_random_index` FROM (select * from (select DISTINCT(t1.uuid) tid,t1.* from t_sleep_apnea_data_day t1 left join t_lately_connect_device t2 on t1.device_id = t2.watch_id where date_time_string>=? AND date_time_string<=? order by date_time_string desc,link_time desc) as t group by t.date_time_string )";
    // Two arguments, bound in the order start then end to the two date_time_string comparisons.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null start or end binds SQL NULL, and a comparison with NULL is never true, so the result
    // is empty.
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 2;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    return RxRoom.createSingle(new Callable<List<SleepDayStatisticsData>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<SleepDayStatisticsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by name against the outer select's column list; renaming a column
          // in the SQL without changing these lookups makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_stamp");
          final int _cursorIndexOfDateTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time_string");
          final int _cursorIndexOfApneaCountDay = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count_day");
          final int _cursorIndexOfMaxBloodOxygenDay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_blood_oxygen_day");
          final int _cursorIndexOfMinBloodOxygenDay = CursorUtil.getColumnIndexOrThrow(_cursor, "min_blood_oxygen_day");
          final int _cursorIndexOfMaxHeartRateDay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_heart_rate_day");
          final int _cursorIndexOfMinHeartRateDay = CursorUtil.getColumnIndexOrThrow(_cursor, "min_heart_rate_day");
          final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_time");
          final int _cursorIndexOfWakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wake_time");
          // The level column is stored through setRiskLevel.
          final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_upload");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfSleepMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_minutes");
          final int _cursorIndexOfRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "random_index");
          final int _cursorIndexOfAhi = CursorUtil.getColumnIndexOrThrow(_cursor, "ahi");
          final int _cursorIndexOfNewRandomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_random_index");
          final List<SleepDayStatisticsData> _result = new ArrayList<SleepDayStatisticsData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SleepDayStatisticsData _item;
            _item = new SleepDayStatisticsData();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final long _tmpDate;
            // date_time_stamp, sleep_time, wake_time and update_at are read as long; the other
            // numeric columns are read as int.
            _tmpDate = _cursor.getLong(_cursorIndexOfDateTimeStamp);
            _item.setDate(_tmpDate);
            final String _tmpDateString;
            if (_cursor.isNull(_cursorIndexOfDateTimeString)) {
              _tmpDateString = null;
            } else {
              _tmpDateString = _cursor.getString(_cursorIndexOfDateTimeString);
            }
            _item.setDateString(_tmpDateString);
            final int _tmpApneaCount;
            _tmpApneaCount = _cursor.getInt(_cursorIndexOfApneaCountDay);
            _item.setApneaCount(_tmpApneaCount);
            final int _tmpMaxBloodOxygen;
            _tmpMaxBloodOxygen = _cursor.getInt(_cursorIndexOfMaxBloodOxygenDay);
            _item.setMaxBloodOxygen(_tmpMaxBloodOxygen);
            final int _tmpMinBloodOxygen;
            _tmpMinBloodOxygen = _cursor.getInt(_cursorIndexOfMinBloodOxygenDay);
            _item.setMinBloodOxygen(_tmpMinBloodOxygen);
            final int _tmpMaxHeartRate;
            _tmpMaxHeartRate = _cursor.getInt(_cursorIndexOfMaxHeartRateDay);
            _item.setMaxHeartRate(_tmpMaxHeartRate);
            final int _tmpMinHeartRate;
            _tmpMinHeartRate = _cursor.getInt(_cursorIndexOfMinHeartRateDay);
            _item.setMinHeartRate(_tmpMinHeartRate);
            final long _tmpSleepTime;
            _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
            _item.setSleepTime(_tmpSleepTime);
            final long _tmpWakeTime;
            _tmpWakeTime = _cursor.getLong(_cursorIndexOfWakeTime);
            _item.setWakeTime(_tmpWakeTime);
            final int _tmpRiskLevel;
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
            _item.setRiskLevel(_tmpRiskLevel);
            final long _tmpUpdateAt;
            _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
            _item.setUpdateAt(_tmpUpdateAt);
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
            final int _tmpSleepMinutes;
            _tmpSleepMinutes = _cursor.getInt(_cursorIndexOfSleepMinutes);
            _item.setSleepMinutes(_tmpSleepMinutes);
            final int _tmpRandomIndex;
            _tmpRandomIndex = _cursor.getInt(_cursorIndexOfRandomIndex);
            _item.setRandomIndex(_tmpRandomIndex);
            final String _tmpAhi;
            // ahi is read as text, not as a number, and is kept null when the column is NULL.
            if (_cursor.isNull(_cursorIndexOfAhi)) {
              _tmpAhi = null;
            } else {
              _tmpAhi = _cursor.getString(_cursorIndexOfAhi);
            }
            _item.setAhi(_tmpAhi);
            final int _tmpNormalRandomIndex;
            _tmpNormalRandomIndex = _cursor.getInt(_cursorIndexOfNewRandomIndex);
            _item.setNormalRandomIndex(_tmpNormalRandomIndex);
            _result.add(_item);
          }
          // As with getWeekData, a range with no rows yields an empty list rather than an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Empty because every field here is a String or a primitive that is read and bound directly, so
   * this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
