/*
 * Implements the Room side of HealthDatabase: it declares a 25-table SQLite schema at version 24,
 * checks an existing file against that schema when it opens, wipes rows on request, and lazily
 * builds one DAO implementation per DAO type. createOpenHelper wires a RoomOpenHelper delegate,
 * and Room calls its createAllTables, dropAllTables, onValidateSchema and onOpen hooks during
 * creation, migration and opening. The table list is repeated in five places: create, drop,
 * validate, createInvalidationTracker and clearAllTables. A schema change must be made in all five
 * together. The DAO getters lock on the database object itself and cache their results in volatile
 * fields.
 */
package com.hihonor.dralenor.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.AtrialDailyDao_Impl;
import com.hihonor.dralenor.room.dao.AtrialDetailDao;
import com.hihonor.dralenor.room.dao.AtrialDetailDao_Impl;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao_Impl;
import com.hihonor.dralenor.room.dao.AtrialFibRecordDao;
import com.hihonor.dralenor.room.dao.AtrialFibRecordDao_Impl;
import com.hihonor.dralenor.room.dao.AtrialMonthDao;
import com.hihonor.dralenor.room.dao.AtrialMonthDao_Impl;
import com.hihonor.dralenor.room.dao.AtrialOriginalDataDao;
import com.hihonor.dralenor.room.dao.AtrialOriginalDataDao_Impl;
import com.hihonor.dralenor.room.dao.CityDao;
import com.hihonor.dralenor.room.dao.CityDao_Impl;
import com.hihonor.dralenor.room.dao.ConnectDeviceDao;
import com.hihonor.dralenor.room.dao.ConnectDeviceDao_Impl;
import com.hihonor.dralenor.room.dao.DetailDao;
import com.hihonor.dralenor.room.dao.DetailDao_Impl;
import com.hihonor.dralenor.room.dao.DeviceConnectDataDao;
import com.hihonor.dralenor.room.dao.DeviceConnectDataDao_Impl;
import com.hihonor.dralenor.room.dao.DeviceSyncDao;
import com.hihonor.dralenor.room.dao.DeviceSyncDao_Impl;
import com.hihonor.dralenor.room.dao.HighRiskStatisticsDao;
import com.hihonor.dralenor.room.dao.HighRiskStatisticsDao_Impl;
import com.hihonor.dralenor.room.dao.HistoryDeviceDao;
import com.hihonor.dralenor.room.dao.HistoryDeviceDao_Impl;
import com.hihonor.dralenor.room.dao.QuestionNaireDao;
import com.hihonor.dralenor.room.dao.QuestionNaireDao_Impl;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepDayDataDao_Impl;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao_Impl;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao_Impl;
import com.hihonor.dralenor.room.dao.SleepMonthDataDao;
import com.hihonor.dralenor.room.dao.SleepMonthDataDao_Impl;
import com.hihonor.dralenor.room.dao.SleepOriginalDataDao;
import com.hihonor.dralenor.room.dao.SleepOriginalDataDao_Impl;
import com.hihonor.dralenor.room.dao.SleepQuestionnaireDao;
import com.hihonor.dralenor.room.dao.SleepQuestionnaireDao_Impl;
import com.hihonor.dralenor.room.dao.SleepWeekDataDao;
import com.hihonor.dralenor.room.dao.SleepWeekDataDao_Impl;
import com.hihonor.dralenor.room.dao.SupportDeviceDao;
import com.hihonor.dralenor.room.dao.SupportDeviceDao_Impl;
import com.hihonor.dralenor.room.dao.SyncDeviceDateDao;
import com.hihonor.dralenor.room.dao.SyncDeviceDateDao_Impl;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.dao.UserDao_Impl;
import com.hihonor.dralenor.room.dao.WeeklyDao;
import com.hihonor.dralenor.room.dao.WeeklyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of HealthDatabase that Room instantiates. The annotation silences unchecked
 * and deprecation warnings raised by the code below and has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthDatabase_Impl extends HealthDatabase {
  // Cache for userDao(). It stays null until the first call, then holds a single UserDao_Impl for
  // the life of this database object. Because the field is volatile, the unlocked null check in
  // the getter sees a fully built instance once it has been published from inside the synchronized
  // block.
  public volatile UserDao _userDao;

  // Cache for supportDeviceDao(). It is filled under the same lock that the other DAO caches use.
  public volatile SupportDeviceDao _supportDeviceDao;

  // Cache behind connectDevicesDao(). The getter name is plural while the field and type names are
  // not, so search by type when tracing where it is used.
  public volatile ConnectDeviceDao _connectDeviceDao;

  // Cache behind historyDevicesDao(). The getter name differs from the field name here as well.
  public volatile HistoryDeviceDao _historyDeviceDao;

  public volatile DetailDao _detailDao;

  public volatile QuestionNaireDao _questionNaireDao;

  public volatile WeeklyDao _weeklyDao;

  public volatile SleepQuestionnaireDao _sleepQuestionnaireDao;

  // Cache behind atrialDrawDataDao(). That getter name follows neither this field's name nor its
  // type, AtrialDetectDataDao.
  public volatile AtrialDetectDataDao _atrialDetectDataDao;

  public volatile SleepMinuteDataDao _sleepMinuteDataDao;

  public volatile SleepDayHourDataDao _sleepDayHourDataDao;

  public volatile SleepDayDataDao _sleepDayDataDao;

  public volatile SleepWeekDataDao _sleepWeekDataDao;

  public volatile SleepMonthDataDao _sleepMonthDataDao;

  public volatile AtrialDailyDao _atrialDailyDao;

  public volatile AtrialMonthDao _atrialMonthDao;

  public volatile DeviceSyncDao _deviceSyncDao;

  public volatile CityDao _cityDao;

  public volatile AtrialDetailDao _atrialDetailDao;

  public volatile AtrialFibRecordDao _atrialFibRecordDao;

  public volatile SyncDeviceDateDao _syncDeviceDateDao;

  public volatile DeviceConnectDataDao _deviceConnectDataDao;

  public volatile HighRiskStatisticsDao _highRiskStatisticsDao;

  public volatile SleepOriginalDataDao _sleepOriginalDataDao;

  // Last of the 25 DAO caches. A new DAO needs a field here, a getter below and an entry in
  // getRequiredTypeConverters.
  public volatile AtrialOriginalDataDao _atrialOriginalDataDao;

  // Room calls this while setting up the database. It wraps the schema hooks below in a
  // RoomOpenHelper callback and asks the configured factory for the SQLite helper. No SQL runs
  // here; the hooks fire later, when the helper first opens the file.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 24 is the schema version recorded in the file. A file at a lower version sends
    // RoomOpenHelper looking for migrations. The two hash strings passed after the delegate are
    // compared with the one stored in room_master_table, which catches a schema change made
    // without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {
      // Runs when RoomOpenHelper creates a fresh file, and again after dropAllTables when a
      // destructive migration rebuilds it. IF NOT EXISTS keeps a rerun from failing on a table
      // that is still present. onValidateSchema checks exactly this SQL, so any column change here
      // must be mirrored there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names here are camelCase (userId, deviceId), while the other tables use
        // snake_case. Validation compares names exactly, so renaming a column needs a migration,
        // not just an edit to this string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_connect_devices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `deviceCategory` TEXT, `deviceName` TEXT, `devicePath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_device_sync` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `last_time` INTEGER NOT NULL, `device_id` TEXT)");
        // The unique index keeps one row per device_id. device_id is nullable, and SQLite treats
        // NULLs as distinct in a unique index, so several rows with a NULL device_id can still
        // coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_device_sync_device_id` ON `t_device_sync` (`device_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT, `device_name` TEXT, `last_connect_time` INTEGER NOT NULL, `auto_heart_study` INTEGER NOT NULL, `auto_sleep_study` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `sync_sleep_time` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `model_id` TEXT)");
        // The same one-row-per-device rule applies to t_device. A second insert with an existing
        // device_id raises a constraint error unless the statement carries an OR REPLACE or OR
        // IGNORE conflict clause.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_device_device_id` ON `t_device` (`device_id`)");
        // Here id is a plain INTEGER primary key without AUTOINCREMENT. After the highest row is
        // deleted, SQLite may hand out that id again. t_sleep_naire_answer further down repeats
        // this exact column layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_naire_answer` (`id` INTEGER NOT NULL, `naire_id` TEXT, `time_stamp` INTEGER NOT NULL, `answer` TEXT, `score` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `sync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The four counter columns and four text columns accept NULL, and id sits in the middle of
        // the column list. SQLite does not care about either, but validation expects exactly these
        // nullabilities.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_weekly_report` (`average_heart_rate` INTEGER, `end_date` TEXT, `exception_times` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `normal_times` INTEGER, `start_date` TEXT, `total_times` INTEGER, `year` TEXT, `weekly_report_detail` TEXT)");
        // The primary key id is TEXT, so rows are keyed by strings the caller supplies. user_id
        // gets its own unique index, but because it is nullable it does not stop several rows that
        // have no user_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`id` TEXT NOT NULL, `user_id` TEXT, `name` TEXT, `nickName` TEXT, `createTime` TEXT, `mobile_phone` TEXT, `sex` TEXT, `height` TEXT, `weight` TEXT, `birthday` TEXT, `city` TEXT, `naire_id` TEXT, `avatar` TEXT, `support_visit` INTEGER NOT NULL, `change_status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_user_user_id` ON `t_user` (`user_id`)");
        // series_id has no index, unlike model_id in t_device_model, so lookups by series scan the
        // whole table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_device_series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `series_id` TEXT, `name` TEXT, `category` INTEGER NOT NULL, `icon` TEXT, `profile` TEXT, `ability_heart` INTEGER NOT NULL, `ability_sleep` INTEGER NOT NULL, `brief` TEXT, `update_at` INTEGER NOT NULL, `language` TEXT)");
        // The TEXT id column is referenced by t_heart_study_result_detail.study_id. While foreign
        // keys are enabled, deleting a row here also deletes its detail row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_heart_study_result` (`id` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `min_heart_rate` INTEGER NOT NULL, `avg_heart_rate` INTEGER NOT NULL, `max_heart_rate` INTEGER NOT NULL, `result` INTEGER NOT NULL, `measure_type` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `is_draw` INTEGER NOT NULL, `is_prem_beat` INTEGER NOT NULL, `copy_index` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_device_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model_id` TEXT, `series_id` TEXT, `name` TEXT, `image_icon` TEXT, `image_poster` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_device_model_model_id` ON `t_device_model` (`model_id`)");
        // The column name upate_date must be kept letter for letter, because validation and the
        // mapped entity compare it exactly. Changing it is a schema change that needs a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sts_daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `study_date` INTEGER NOT NULL, `rate_irr_times` INTEGER NOT NULL, `normal_times` INTEGER NOT NULL, `rate_high_times` INTEGER NOT NULL, `rate_low_times` INTEGER NOT NULL, `atr_fib_times` INTEGER NOT NULL, `exception_times` INTEGER NOT NULL, `total_times` INTEGER NOT NULL, `atr_pre_beat_times` INTEGER NOT NULL, `upate_date` INTEGER NOT NULL)");
        // One row per study_date. The unique index turns a second insert for the same day into a
        // constraint conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_sts_daily_study_date` ON `t_sts_daily` (`study_date`)");
        // study_id is both the primary key and the foreign key, so each result has at most one
        // detail row. The cascade fires because onOpen turns foreign_keys on. For example,
        // deleting result "r1" also removes the detail row whose study_id is "r1".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_heart_study_result_detail` (`study_id` TEXT NOT NULL, `update_at` INTEGER NOT NULL, `disturb` TEXT, `heart_rate_data` TEXT, `sqiAf` TEXT, `heart_rate_valley` TEXT, `pulse_wave` TEXT, `peak_idx_result` TEXT, PRIMARY KEY(`study_id`), FOREIGN KEY(`study_id`) REFERENCES `t_heart_study_result`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This unique index covers a column that is already the primary key. It has to stay,
        // because validation lists it among the expected indices.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_heart_study_result_detail_study_id` ON `t_heart_study_result_detail` (`study_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sts_month` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `study_month` INTEGER NOT NULL, `rate_irr_times` INTEGER NOT NULL, `normal_times` INTEGER NOT NULL, `rate_high_times` INTEGER NOT NULL, `rate_low_times` INTEGER NOT NULL, `atr_fib_times` INTEGER NOT NULL, `exception_times` INTEGER NOT NULL, `total_times` INTEGER NOT NULL, `atr_pre_beat_times` INTEGER NOT NULL, `study_date` INTEGER NOT NULL)");
        // study_month is unique, so the table holds at most one aggregate row per month value.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_sts_month_study_month` ON `t_sts_month` (`study_month`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_city` (`id` TEXT NOT NULL, `provinceName` TEXT, `provinceEnName` TEXT, `cityName` TEXT, `cityEnName` TEXT, PRIMARY KEY(`id`))");
        // As with the detail table, this index sits on the primary key column and validation
        // expects it to exist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_city_id` ON `t_city` (`id`)");
        // date_time_stamp is TEXT here and in the minute table, but INTEGER in
        // t_sleep_apnea_data_day. Code that moves values between these tables has to convert them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_apnea_data_hour` (`uuid` TEXT NOT NULL, `date_time_stamp` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `apnea_count_hour` TEXT, `level` TEXT, `update_at` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_apnea_data_minute` (`uuid` TEXT NOT NULL, `detect_time` INTEGER NOT NULL, `date_time_stamp` TEXT, `apnea_count` INTEGER NOT NULL, `max_blood_oxygen` INTEGER NOT NULL, `min_blood_oxygen` INTEGER NOT NULL, `is_awake` INTEGER NOT NULL, `heart_rate` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `device_id` TEXT, PRIMARY KEY(`uuid`))");
        // The widest table, with 18 columns. It is keyed by uuid and has no index on
        // date_time_stamp or device_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_apnea_data_day` (`uuid` TEXT NOT NULL, `date_time_stamp` INTEGER NOT NULL, `date_time_string` TEXT, `apnea_count_day` INTEGER NOT NULL, `max_blood_oxygen_day` INTEGER NOT NULL, `min_blood_oxygen_day` INTEGER NOT NULL, `max_heart_rate_day` INTEGER NOT NULL, `min_heart_rate_day` INTEGER NOT NULL, `sleep_time` INTEGER NOT NULL, `wake_time` INTEGER NOT NULL, `level` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `device_id` TEXT, `sleep_minutes` INTEGER NOT NULL, `random_index` INTEGER NOT NULL, `ahi` TEXT, `normal_random_index` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_apnea_data_week` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date` TEXT, `end_date` TEXT, `week_measure_day_num` INTEGER NOT NULL, `week_total_num` INTEGER NOT NULL, `normal_day_num` INTEGER NOT NULL, `low_risk_day_num` INTEGER NOT NULL, `medium_risk_day_num` INTEGER NOT NULL, `high_risk_day_num` INTEGER NOT NULL, `no_data_day_num` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `device_id` TEXT)");
        // start_date is unique, so a week start has at most one summary row. Rows with a NULL
        // start_date escape this rule, because NULLs never collide in a unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_sleep_apnea_data_week_start_date` ON `t_sleep_apnea_data_week` (`start_date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_apnea_data_month` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date` TEXT, `end_date` TEXT, `month` TEXT, `month_measure_day_num` INTEGER NOT NULL, `month_total_num` INTEGER NOT NULL, `normal_day_num` INTEGER NOT NULL, `low_risk_day_num` INTEGER NOT NULL, `medium_risk_day_num` INTEGER NOT NULL, `high_risk_day_num` INTEGER NOT NULL, `no_data_day_num` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `device_id` TEXT)");
        // The same uniqueness on start_date applies to monthly rows.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_sleep_apnea_data_month_start_date` ON `t_sleep_apnea_data_month` (`start_date`)");
        // Same column layout as t_naire_answer, including a non-autoincrement INTEGER id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_naire_answer` (`id` INTEGER NOT NULL, `naire_id` TEXT, `time_stamp` INTEGER NOT NULL, `answer` TEXT, `score` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `sync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_fib_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fib_date` TEXT, `fib_count` INTEGER NOT NULL, `fib_inhibition` INTEGER NOT NULL)");
        // fib_date is unique, so a given date has at most one record.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_fib_record_fib_date` ON `t_fib_record` (`fib_date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sync_device_date` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT, `sync_time` INTEGER NOT NULL, `sync_sleep_time` INTEGER NOT NULL, `background_sync_time` INTEGER NOT NULL)");
        // One sync-date row per device_id, parallel to t_device_sync.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_sync_device_date_device_id` ON `t_sync_device_date` (`device_id`)");
        // The DEFAULT '' and DEFAULT 0 clauses are part of the schema check. onValidateSchema
        // expects the default strings "''" and "0" for these two columns, so removing a default
        // here without also removing it there makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_lately_connect_device` (`watch_id` TEXT NOT NULL DEFAULT '', `link_time` INTEGER NOT NULL DEFAULT 0, `watch_name` TEXT, `upload_status` INTEGER NOT NULL, PRIMARY KEY(`watch_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_high_risk_statistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date` TEXT, `end_date` TEXT, `type` INTEGER NOT NULL, `flag` INTEGER NOT NULL)");
        // sleep_date defaults to 0, and validation expects that default. A row inserted without a
        // sleep_date reads back as 0 instead of failing the NOT NULL constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sleep_origin_data` (`id` TEXT NOT NULL, `sleep_data` TEXT, `device_id` TEXT, `sleep_date` INTEGER NOT NULL DEFAULT 0, `rri` TEXT, `spo` TEXT, `week_start_time` TEXT, PRIMARY KEY(`id`))");
        // time_stamp also defaults to 0, and the validation block for t_atrial_origin_data expects
        // the same "0".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_atrial_origin_data` (`study_id` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL DEFAULT 0, `ppg_acc` TEXT, `rri` TEXT, `week_start_time` TEXT, PRIMARY KEY(`study_id`))");
        // Room's bookkeeping table. It holds a single row, with id 42, that carries the schema
        // identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash string passed along with the delegate.
        // RoomOpenHelper reads this row when the file opens and rejects the file if the stored
        // value matches neither hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a87c5fba39005703bd4c9e413cd23e6d')");
      }

      // Used for destructive migration. It drops the 25 entity tables and then notifies callbacks,
      // and the data in them is lost. room_master_table is kept; createAllTables overwrites its
      // row with INSERT OR REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `t_connect_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `t_device_sync`");
        _db.execSQL("DROP TABLE IF EXISTS `t_device`");
        _db.execSQL("DROP TABLE IF EXISTS `t_naire_answer`");
        _db.execSQL("DROP TABLE IF EXISTS `t_weekly_report`");
        _db.execSQL("DROP TABLE IF EXISTS `t_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_device_series`");
        _db.execSQL("DROP TABLE IF EXISTS `t_heart_study_result`");
        _db.execSQL("DROP TABLE IF EXISTS `t_device_model`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sts_daily`");
        _db.execSQL("DROP TABLE IF EXISTS `t_heart_study_result_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sts_month`");
        _db.execSQL("DROP TABLE IF EXISTS `t_city`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_apnea_data_hour`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_apnea_data_minute`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_apnea_data_day`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_apnea_data_week`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_apnea_data_month`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_naire_answer`");
        _db.execSQL("DROP TABLE IF EXISTS `t_fib_record`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sync_device_date`");
        _db.execSQL("DROP TABLE IF EXISTS `t_lately_connect_device`");
        _db.execSQL("DROP TABLE IF EXISTS `t_high_risk_statistics`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sleep_origin_data`");
        _db.execSQL("DROP TABLE IF EXISTS `t_atrial_origin_data`");
        // Registered RoomDatabase callbacks hear about the drop after the tables are gone. The
        // null check covers a database built without callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file and forwards the event to the registered
      // callbacks. A callback that seeds rows therefore sees the tables already created and empty.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs when the file opens, after creation, migration and validation have finished. It is
      // the last hook before DAOs start issuing queries.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so the tracker setup and callbacks below reach the live connection through
        // the database object.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Lets the tracker built in createInvalidationTracker set up its bookkeeping on this
        // connection before callbacks get a chance to write.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, this removes the triggers Room uses to keep FTS tables in sync, so
      // migration SQL does not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each of the 25 tables and compares it with what the open file
      // reports. It returns the first mismatch as a failure carrying an Expected/Found dump.
      // RoomOpenHelper runs this check around migrations, and a false result stops the open with
      // that message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type affinity, NOT NULL flag, position in the primary key
        // (1 for the first key column, 0 for none) and default value text. For example, userId is
        // INTEGER, non-null and not part of the key, which matches `userId INTEGER NOT NULL` in
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTConnectDevices = new HashMap<String, TableInfo.Column>(6);
        _columnsTConnectDevices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTConnectDevices.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTConnectDevices.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTConnectDevices.put("deviceCategory", new TableInfo.Column("deviceCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTConnectDevices.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTConnectDevices.put("devicePath", new TableInfo.Column("devicePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets still count. A foreign key or index that exists on disk but not here makes
        // the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTConnectDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTConnectDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTConnectDevices = new TableInfo("t_connect_devices", _columnsTConnectDevices, _foreignKeysTConnectDevices, _indicesTConnectDevices);
        // Reads the live table's columns, foreign keys and indices from the file. A missing or
        // altered table gives a description that does not equal the expected one.
        final TableInfo _existingTConnectDevices = TableInfo.read(_db, "t_connect_devices");
        // Returns at the first table that differs, so later tables are not reported until this one
        // matches.
        if (!_infoTConnectDevices.equals(_existingTConnectDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "t_connect_devices(com.hihonor.dralenor.room.bean.ConnectDevices).\n"
                  + " Expected:\n" + _infoTConnectDevices + "\n"
                  + " Found:\n" + _existingTConnectDevices);
        }
        // The index is expected to be unique on device_id in ascending order, which is what the
        // plain CREATE UNIQUE INDEX above produces.
        final HashMap<String, TableInfo.Column> _columnsTDeviceSync = new HashMap<String, TableInfo.Column>(3);
        _columnsTDeviceSync.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSync.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSync.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTDeviceSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTDeviceSync = new HashSet<TableInfo.Index>(1);
        _indicesTDeviceSync.add(new TableInfo.Index("index_t_device_sync_device_id", true, Arrays.asList("device_id"), Arrays.asList("ASC")));
        final TableInfo _infoTDeviceSync = new TableInfo("t_device_sync", _columnsTDeviceSync, _foreignKeysTDeviceSync, _indicesTDeviceSync);
        final TableInfo _existingTDeviceSync = TableInfo.read(_db, "t_device_sync");
        if (!_infoTDeviceSync.equals(_existingTDeviceSync)) {
          return new RoomOpenHelper.ValidationResult(false, "t_device_sync(com.hihonor.dralenor.room.bean.DeviceSyncBean).\n"
                  + " Expected:\n" + _infoTDeviceSync + "\n"
                  + " Found:\n" + _existingTDeviceSync);
        }
        // Ten expected columns for t_device. The HashMap capacity argument only sizes the map and
        // plays no part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsTDevice = new HashMap<String, TableInfo.Column>(10);
        _columnsTDevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("last_connect_time", new TableInfo.Column("last_connect_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("auto_heart_study", new TableInfo.Column("auto_heart_study", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("auto_sleep_study", new TableInfo.Column("auto_sleep_study", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("sync_sleep_time", new TableInfo.Column("sync_sleep_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDevice.put("model_id", new TableInfo.Column("model_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTDevice = new HashSet<TableInfo.Index>(1);
        _indicesTDevice.add(new TableInfo.Index("index_t_device_device_id", true, Arrays.asList("device_id"), Arrays.asList("ASC")));
        final TableInfo _infoTDevice = new TableInfo("t_device", _columnsTDevice, _foreignKeysTDevice, _indicesTDevice);
        final TableInfo _existingTDevice = TableInfo.read(_db, "t_device");
        if (!_infoTDevice.equals(_existingTDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "t_device(com.hihonor.dralenor.room.bean.HistoryDevices).\n"
                  + " Expected:\n" + _infoTDevice + "\n"
                  + " Found:\n" + _existingTDevice);
        }
        // id has primary-key position 1 and notNull true, matching `id INTEGER NOT NULL` together
        // with `PRIMARY KEY(id)` in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTNaireAnswer = new HashMap<String, TableInfo.Column>(8);
        _columnsTNaireAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("naire_id", new TableInfo.Column("naire_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNaireAnswer.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTNaireAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTNaireAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTNaireAnswer = new TableInfo("t_naire_answer", _columnsTNaireAnswer, _foreignKeysTNaireAnswer, _indicesTNaireAnswer);
        final TableInfo _existingTNaireAnswer = TableInfo.read(_db, "t_naire_answer");
        if (!_infoTNaireAnswer.equals(_existingTNaireAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "t_naire_answer(com.hihonor.dralenor.room.bean.HeartQuestionnaire).\n"
                  + " Expected:\n" + _infoTNaireAnswer + "\n"
                  + " Found:\n" + _existingTNaireAnswer);
        }
        // Order in the map does not matter, so id listed fourth still compares equal. What must
        // match is that the eight non-key columns accept NULL.
        final HashMap<String, TableInfo.Column> _columnsTWeeklyReport = new HashMap<String, TableInfo.Column>(9);
        _columnsTWeeklyReport.put("average_heart_rate", new TableInfo.Column("average_heart_rate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("exception_times", new TableInfo.Column("exception_times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("normal_times", new TableInfo.Column("normal_times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("total_times", new TableInfo.Column("total_times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTWeeklyReport.put("weekly_report_detail", new TableInfo.Column("weekly_report_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTWeeklyReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTWeeklyReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTWeeklyReport = new TableInfo("t_weekly_report", _columnsTWeeklyReport, _foreignKeysTWeeklyReport, _indicesTWeeklyReport);
        final TableInfo _existingTWeeklyReport = TableInfo.read(_db, "t_weekly_report");
        if (!_infoTWeeklyReport.equals(_existingTWeeklyReport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_weekly_report(com.hihonor.dralenor.room.bean.WeeklyDetailItem).\n"
                  + " Expected:\n" + _infoTWeeklyReport + "\n"
                  + " Found:\n" + _existingTWeeklyReport);
        }
        // Fifteen columns with a TEXT key. Most columns are nullable text; support_visit and
        // change_status are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsTUser = new HashMap<String, TableInfo.Column>(15);
        _columnsTUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("height", new TableInfo.Column("height", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("naire_id", new TableInfo.Column("naire_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("support_visit", new TableInfo.Column("support_visit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("change_status", new TableInfo.Column("change_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUser = new HashSet<TableInfo.Index>(1);
        // The unique index on user_id has to appear here because the CREATE statement adds it.
        _indicesTUser.add(new TableInfo.Index("index_t_user_user_id", true, Arrays.asList("user_id"), Arrays.asList("ASC")));
        final TableInfo _infoTUser = new TableInfo("t_user", _columnsTUser, _foreignKeysTUser, _indicesTUser);
        final TableInfo _existingTUser = TableInfo.read(_db, "t_user");
        if (!_infoTUser.equals(_existingTUser)) {
          return new RoomOpenHelper.ValidationResult(false, "t_user(com.hihonor.dralenor.room.bean.User).\n"
                  + " Expected:\n" + _infoTUser + "\n"
                  + " Found:\n" + _existingTUser);
        }
        // No indices are expected for t_device_series, so adding one on disk without adding it
        // here would fail validation.
        final HashMap<String, TableInfo.Column> _columnsTDeviceSeries = new HashMap<String, TableInfo.Column>(11);
        _columnsTDeviceSeries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("series_id", new TableInfo.Column("series_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("profile", new TableInfo.Column("profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("ability_heart", new TableInfo.Column("ability_heart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("ability_sleep", new TableInfo.Column("ability_sleep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("brief", new TableInfo.Column("brief", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceSeries.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTDeviceSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTDeviceSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTDeviceSeries = new TableInfo("t_device_series", _columnsTDeviceSeries, _foreignKeysTDeviceSeries, _indicesTDeviceSeries);
        final TableInfo _existingTDeviceSeries = TableInfo.read(_db, "t_device_series");
        if (!_infoTDeviceSeries.equals(_existingTDeviceSeries)) {
          return new RoomOpenHelper.ValidationResult(false, "t_device_series(com.hihonor.dralenor.room.bean.SupportDevices).\n"
                  + " Expected:\n" + _infoTDeviceSeries + "\n"
                  + " Found:\n" + _existingTDeviceSeries);
        }
        // The local names say TDraleNorResult, but the table string is what gets compared. Its 12
        // columns are non-null, with a TEXT key.
        final HashMap<String, TableInfo.Column> _columnsTDraleNorResult = new HashMap<String, TableInfo.Column>(12);
        _columnsTDraleNorResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("min_heart_rate", new TableInfo.Column("min_heart_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("avg_heart_rate", new TableInfo.Column("avg_heart_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("max_heart_rate", new TableInfo.Column("max_heart_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("measure_type", new TableInfo.Column("measure_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("is_draw", new TableInfo.Column("is_draw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("is_prem_beat", new TableInfo.Column("is_prem_beat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResult.put("copy_index", new TableInfo.Column("copy_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTDraleNorResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTDraleNorResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTDraleNorResult = new TableInfo("t_heart_study_result", _columnsTDraleNorResult, _foreignKeysTDraleNorResult, _indicesTDraleNorResult);
        final TableInfo _existingTDraleNorResult = TableInfo.read(_db, "t_heart_study_result");
        if (!_infoTDraleNorResult.equals(_existingTDraleNorResult)) {
          return new RoomOpenHelper.ValidationResult(false, "t_heart_study_result(com.hihonor.dralenor.room.bean.AtrialDetectData).\n"
                  + " Expected:\n" + _infoTDraleNorResult + "\n"
                  + " Found:\n" + _existingTDraleNorResult);
        }
        // Six columns plus the unique model_id index.
        final HashMap<String, TableInfo.Column> _columnsTDeviceModel = new HashMap<String, TableInfo.Column>(6);
        _columnsTDeviceModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceModel.put("model_id", new TableInfo.Column("model_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceModel.put("series_id", new TableInfo.Column("series_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceModel.put("image_icon", new TableInfo.Column("image_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDeviceModel.put("image_poster", new TableInfo.Column("image_poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTDeviceModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTDeviceModel = new HashSet<TableInfo.Index>(1);
        _indicesTDeviceModel.add(new TableInfo.Index("index_t_device_model_model_id", true, Arrays.asList("model_id"), Arrays.asList("ASC")));
        final TableInfo _infoTDeviceModel = new TableInfo("t_device_model", _columnsTDeviceModel, _foreignKeysTDeviceModel, _indicesTDeviceModel);
        final TableInfo _existingTDeviceModel = TableInfo.read(_db, "t_device_model");
        if (!_infoTDeviceModel.equals(_existingTDeviceModel)) {
          return new RoomOpenHelper.ValidationResult(false, "t_device_model(com.hihonor.dralenor.room.bean.DetailDevice).\n"
                  + " Expected:\n" + _infoTDeviceModel + "\n"
                  + " Found:\n" + _existingTDeviceModel);
        }
        // The 11 columns include upate_date, spelled exactly as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTStsDaily = new HashMap<String, TableInfo.Column>(11);
        _columnsTStsDaily.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("study_date", new TableInfo.Column("study_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("rate_irr_times", new TableInfo.Column("rate_irr_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("normal_times", new TableInfo.Column("normal_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("rate_high_times", new TableInfo.Column("rate_high_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("rate_low_times", new TableInfo.Column("rate_low_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("atr_fib_times", new TableInfo.Column("atr_fib_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("exception_times", new TableInfo.Column("exception_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("total_times", new TableInfo.Column("total_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsDaily.put("atr_pre_beat_times", new TableInfo.Column("atr_pre_beat_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This exact spelling must stay in step with the CREATE statement above, or the column
        // comparison fails.
        _columnsTStsDaily.put("upate_date", new TableInfo.Column("upate_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTStsDaily = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTStsDaily = new HashSet<TableInfo.Index>(1);
        _indicesTStsDaily.add(new TableInfo.Index("index_t_sts_daily_study_date", true, Arrays.asList("study_date"), Arrays.asList("ASC")));
        final TableInfo _infoTStsDaily = new TableInfo("t_sts_daily", _columnsTStsDaily, _foreignKeysTStsDaily, _indicesTStsDaily);
        final TableInfo _existingTStsDaily = TableInfo.read(_db, "t_sts_daily");
        if (!_infoTStsDaily.equals(_existingTStsDaily)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sts_daily(com.hihonor.dralenor.room.bean.AtrialDailyData).\n"
                  + " Expected:\n" + _infoTStsDaily + "\n"
                  + " Found:\n" + _existingTStsDaily);
        }
        // Child table of t_heart_study_result. study_id is the key, and the other seven columns
        // are optional.
        final HashMap<String, TableInfo.Column> _columnsTDraleNorResultDetail = new HashMap<String, TableInfo.Column>(8);
        _columnsTDraleNorResultDetail.put("study_id", new TableInfo.Column("study_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("disturb", new TableInfo.Column("disturb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("heart_rate_data", new TableInfo.Column("heart_rate_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("sqiAf", new TableInfo.Column("sqiAf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("heart_rate_valley", new TableInfo.Column("heart_rate_valley", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("pulse_wave", new TableInfo.Column("pulse_wave", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTDraleNorResultDetail.put("peak_idx_result", new TableInfo.Column("peak_idx_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTDraleNorResultDetail = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes referenced table, ON DELETE action, ON UPDATE action, local columns,
        // then referenced columns. So "CASCADE" followed by "NO ACTION" matches the clause `ON
        // UPDATE NO ACTION ON DELETE CASCADE`, even though the two actions are written in the
        // opposite order.
        _foreignKeysTDraleNorResultDetail.add(new TableInfo.ForeignKey("t_heart_study_result", "CASCADE", "NO ACTION", Arrays.asList("study_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTDraleNorResultDetail = new HashSet<TableInfo.Index>(1);
        _indicesTDraleNorResultDetail.add(new TableInfo.Index("index_t_heart_study_result_detail_study_id", true, Arrays.asList("study_id"), Arrays.asList("ASC")));
        final TableInfo _infoTDraleNorResultDetail = new TableInfo("t_heart_study_result_detail", _columnsTDraleNorResultDetail, _foreignKeysTDraleNorResultDetail, _indicesTDraleNorResultDetail);
        final TableInfo _existingTDraleNorResultDetail = TableInfo.read(_db, "t_heart_study_result_detail");
        if (!_infoTDraleNorResultDetail.equals(_existingTDraleNorResultDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "t_heart_study_result_detail(com.hihonor.dralenor.room.bean.AtrialDetectDetailData).\n"
                  + " Expected:\n" + _infoTDraleNorResultDetail + "\n"
                  + " Found:\n" + _existingTDraleNorResultDetail);
        }
        // Besides study_month, the monthly table also carries a non-null study_date column, and
        // validation expects it.
        final HashMap<String, TableInfo.Column> _columnsTStsMonth = new HashMap<String, TableInfo.Column>(11);
        _columnsTStsMonth.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("study_month", new TableInfo.Column("study_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("rate_irr_times", new TableInfo.Column("rate_irr_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("normal_times", new TableInfo.Column("normal_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("rate_high_times", new TableInfo.Column("rate_high_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("rate_low_times", new TableInfo.Column("rate_low_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("atr_fib_times", new TableInfo.Column("atr_fib_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("exception_times", new TableInfo.Column("exception_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("total_times", new TableInfo.Column("total_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("atr_pre_beat_times", new TableInfo.Column("atr_pre_beat_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTStsMonth.put("study_date", new TableInfo.Column("study_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTStsMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTStsMonth = new HashSet<TableInfo.Index>(1);
        _indicesTStsMonth.add(new TableInfo.Index("index_t_sts_month_study_month", true, Arrays.asList("study_month"), Arrays.asList("ASC")));
        final TableInfo _infoTStsMonth = new TableInfo("t_sts_month", _columnsTStsMonth, _foreignKeysTStsMonth, _indicesTStsMonth);
        final TableInfo _existingTStsMonth = TableInfo.read(_db, "t_sts_month");
        if (!_infoTStsMonth.equals(_existingTStsMonth)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sts_month(com.hihonor.dralenor.room.bean.AtrialMonthData).\n"
                  + " Expected:\n" + _infoTStsMonth + "\n"
                  + " Found:\n" + _existingTStsMonth);
        }
        // Five columns with a TEXT id, which also carries the unique index below.
        final HashMap<String, TableInfo.Column> _columnsTCity = new HashMap<String, TableInfo.Column>(5);
        _columnsTCity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCity.put("provinceName", new TableInfo.Column("provinceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCity.put("provinceEnName", new TableInfo.Column("provinceEnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCity.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCity.put("cityEnName", new TableInfo.Column("cityEnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCity = new HashSet<TableInfo.Index>(1);
        // Declared even though id is already the key, because the CREATE statement builds this
        // index explicitly.
        _indicesTCity.add(new TableInfo.Index("index_t_city_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTCity = new TableInfo("t_city", _columnsTCity, _foreignKeysTCity, _indicesTCity);
        final TableInfo _existingTCity = TableInfo.read(_db, "t_city");
        if (!_infoTCity.equals(_existingTCity)) {
          return new RoomOpenHelper.ValidationResult(false, "t_city(com.hihonor.dralenor.room.bean.City).\n"
                  + " Expected:\n" + _infoTCity + "\n"
                  + " Found:\n" + _existingTCity);
        }
        // level is TEXT here but INTEGER in the day table. Code sharing values between the two has
        // to convert.
        final HashMap<String, TableInfo.Column> _columnsTSleepApneaDataHour = new HashMap<String, TableInfo.Column>(8);
        _columnsTSleepApneaDataHour.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("date_time_stamp", new TableInfo.Column("date_time_stamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("apnea_count_hour", new TableInfo.Column("apnea_count_hour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataHour.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepApneaDataHour = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepApneaDataHour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSleepApneaDataHour = new TableInfo("t_sleep_apnea_data_hour", _columnsTSleepApneaDataHour, _foreignKeysTSleepApneaDataHour, _indicesTSleepApneaDataHour);
        final TableInfo _existingTSleepApneaDataHour = TableInfo.read(_db, "t_sleep_apnea_data_hour");
        if (!_infoTSleepApneaDataHour.equals(_existingTSleepApneaDataHour)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_apnea_data_hour(com.hihonor.dralenor.room.bean.SleepHourData).\n"
                  + " Expected:\n" + _infoTSleepApneaDataHour + "\n"
                  + " Found:\n" + _existingTSleepApneaDataHour);
        }
        // The minute table has 11 columns, with nullable date_time_stamp and device_id.
        final HashMap<String, TableInfo.Column> _columnsTSleepApneaDataMinute = new HashMap<String, TableInfo.Column>(11);
        _columnsTSleepApneaDataMinute.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("detect_time", new TableInfo.Column("detect_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("date_time_stamp", new TableInfo.Column("date_time_stamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("apnea_count", new TableInfo.Column("apnea_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("max_blood_oxygen", new TableInfo.Column("max_blood_oxygen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("min_blood_oxygen", new TableInfo.Column("min_blood_oxygen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("is_awake", new TableInfo.Column("is_awake", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("heart_rate", new TableInfo.Column("heart_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMinute.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepApneaDataMinute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepApneaDataMinute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSleepApneaDataMinute = new TableInfo("t_sleep_apnea_data_minute", _columnsTSleepApneaDataMinute, _foreignKeysTSleepApneaDataMinute, _indicesTSleepApneaDataMinute);
        final TableInfo _existingTSleepApneaDataMinute = TableInfo.read(_db, "t_sleep_apnea_data_minute");
        if (!_infoTSleepApneaDataMinute.equals(_existingTSleepApneaDataMinute)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_apnea_data_minute(com.hihonor.dralenor.room.bean.SleepDayMinuteData).\n"
                  + " Expected:\n" + _infoTSleepApneaDataMinute + "\n"
                  + " Found:\n" + _existingTSleepApneaDataMinute);
        }
        // Eighteen columns. date_time_stamp is INTEGER here, unlike the hour and minute tables.
        final HashMap<String, TableInfo.Column> _columnsTSleepApneaDataDay = new HashMap<String, TableInfo.Column>(18);
        _columnsTSleepApneaDataDay.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("date_time_stamp", new TableInfo.Column("date_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("date_time_string", new TableInfo.Column("date_time_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("apnea_count_day", new TableInfo.Column("apnea_count_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("max_blood_oxygen_day", new TableInfo.Column("max_blood_oxygen_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("min_blood_oxygen_day", new TableInfo.Column("min_blood_oxygen_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("max_heart_rate_day", new TableInfo.Column("max_heart_rate_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("min_heart_rate_day", new TableInfo.Column("min_heart_rate_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("sleep_time", new TableInfo.Column("sleep_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("wake_time", new TableInfo.Column("wake_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("sleep_minutes", new TableInfo.Column("sleep_minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("random_index", new TableInfo.Column("random_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("ahi", new TableInfo.Column("ahi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataDay.put("normal_random_index", new TableInfo.Column("normal_random_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepApneaDataDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepApneaDataDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSleepApneaDataDay = new TableInfo("t_sleep_apnea_data_day", _columnsTSleepApneaDataDay, _foreignKeysTSleepApneaDataDay, _indicesTSleepApneaDataDay);
        final TableInfo _existingTSleepApneaDataDay = TableInfo.read(_db, "t_sleep_apnea_data_day");
        if (!_infoTSleepApneaDataDay.equals(_existingTSleepApneaDataDay)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_apnea_data_day(com.hihonor.dralenor.room.bean.SleepDayStatisticsData).\n"
                  + " Expected:\n" + _infoTSleepApneaDataDay + "\n"
                  + " Found:\n" + _existingTSleepApneaDataDay);
        }
        // Twelve columns with a unique start_date index.
        final HashMap<String, TableInfo.Column> _columnsTSleepApneaDataWeek = new HashMap<String, TableInfo.Column>(12);
        _columnsTSleepApneaDataWeek.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("week_measure_day_num", new TableInfo.Column("week_measure_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("week_total_num", new TableInfo.Column("week_total_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("normal_day_num", new TableInfo.Column("normal_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("low_risk_day_num", new TableInfo.Column("low_risk_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("medium_risk_day_num", new TableInfo.Column("medium_risk_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("high_risk_day_num", new TableInfo.Column("high_risk_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("no_data_day_num", new TableInfo.Column("no_data_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataWeek.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepApneaDataWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepApneaDataWeek = new HashSet<TableInfo.Index>(1);
        _indicesTSleepApneaDataWeek.add(new TableInfo.Index("index_t_sleep_apnea_data_week_start_date", true, Arrays.asList("start_date"), Arrays.asList("ASC")));
        final TableInfo _infoTSleepApneaDataWeek = new TableInfo("t_sleep_apnea_data_week", _columnsTSleepApneaDataWeek, _foreignKeysTSleepApneaDataWeek, _indicesTSleepApneaDataWeek);
        final TableInfo _existingTSleepApneaDataWeek = TableInfo.read(_db, "t_sleep_apnea_data_week");
        if (!_infoTSleepApneaDataWeek.equals(_existingTSleepApneaDataWeek)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_apnea_data_week(com.hihonor.dralenor.room.bean.SleepWeekData).\n"
                  + " Expected:\n" + _infoTSleepApneaDataWeek + "\n"
                  + " Found:\n" + _existingTSleepApneaDataWeek);
        }
        // Thirteen columns. Compared with the weekly table, it adds a month text column and
        // renames the measure and total counters.
        final HashMap<String, TableInfo.Column> _columnsTSleepApneaDataMonth = new HashMap<String, TableInfo.Column>(13);
        _columnsTSleepApneaDataMonth.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("month", new TableInfo.Column("month", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("month_measure_day_num", new TableInfo.Column("month_measure_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("month_total_num", new TableInfo.Column("month_total_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("normal_day_num", new TableInfo.Column("normal_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("low_risk_day_num", new TableInfo.Column("low_risk_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("medium_risk_day_num", new TableInfo.Column("medium_risk_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("high_risk_day_num", new TableInfo.Column("high_risk_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("no_data_day_num", new TableInfo.Column("no_data_day_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepApneaDataMonth.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepApneaDataMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepApneaDataMonth = new HashSet<TableInfo.Index>(1);
        _indicesTSleepApneaDataMonth.add(new TableInfo.Index("index_t_sleep_apnea_data_month_start_date", true, Arrays.asList("start_date"), Arrays.asList("ASC")));
        final TableInfo _infoTSleepApneaDataMonth = new TableInfo("t_sleep_apnea_data_month", _columnsTSleepApneaDataMonth, _foreignKeysTSleepApneaDataMonth, _indicesTSleepApneaDataMonth);
        final TableInfo _existingTSleepApneaDataMonth = TableInfo.read(_db, "t_sleep_apnea_data_month");
        if (!_infoTSleepApneaDataMonth.equals(_existingTSleepApneaDataMonth)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_apnea_data_month(com.hihonor.dralenor.room.bean.SleepMonthData).\n"
                  + " Expected:\n" + _infoTSleepApneaDataMonth + "\n"
                  + " Found:\n" + _existingTSleepApneaDataMonth);
        }
        // Mirrors the t_naire_answer block column for column.
        final HashMap<String, TableInfo.Column> _columnsTSleepNaireAnswer = new HashMap<String, TableInfo.Column>(8);
        _columnsTSleepNaireAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("naire_id", new TableInfo.Column("naire_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepNaireAnswer.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepNaireAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepNaireAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSleepNaireAnswer = new TableInfo("t_sleep_naire_answer", _columnsTSleepNaireAnswer, _foreignKeysTSleepNaireAnswer, _indicesTSleepNaireAnswer);
        final TableInfo _existingTSleepNaireAnswer = TableInfo.read(_db, "t_sleep_naire_answer");
        if (!_infoTSleepNaireAnswer.equals(_existingTSleepNaireAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_naire_answer(com.hihonor.dralenor.room.bean.SleepQuestionnaire).\n"
                  + " Expected:\n" + _infoTSleepNaireAnswer + "\n"
                  + " Found:\n" + _existingTSleepNaireAnswer);
        }
        // Four columns; fib_date is unique.
        final HashMap<String, TableInfo.Column> _columnsTFibRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsTFibRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTFibRecord.put("fib_date", new TableInfo.Column("fib_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTFibRecord.put("fib_count", new TableInfo.Column("fib_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTFibRecord.put("fib_inhibition", new TableInfo.Column("fib_inhibition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTFibRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTFibRecord = new HashSet<TableInfo.Index>(1);
        _indicesTFibRecord.add(new TableInfo.Index("index_t_fib_record_fib_date", true, Arrays.asList("fib_date"), Arrays.asList("ASC")));
        final TableInfo _infoTFibRecord = new TableInfo("t_fib_record", _columnsTFibRecord, _foreignKeysTFibRecord, _indicesTFibRecord);
        final TableInfo _existingTFibRecord = TableInfo.read(_db, "t_fib_record");
        if (!_infoTFibRecord.equals(_existingTFibRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "t_fib_record(com.hihonor.dralenor.room.bean.AtrialFibRecord).\n"
                  + " Expected:\n" + _infoTFibRecord + "\n"
                  + " Found:\n" + _existingTFibRecord);
        }
        // Five columns; device_id is unique.
        final HashMap<String, TableInfo.Column> _columnsTSyncDeviceDate = new HashMap<String, TableInfo.Column>(5);
        _columnsTSyncDeviceDate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSyncDeviceDate.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSyncDeviceDate.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSyncDeviceDate.put("sync_sleep_time", new TableInfo.Column("sync_sleep_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSyncDeviceDate.put("background_sync_time", new TableInfo.Column("background_sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSyncDeviceDate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSyncDeviceDate = new HashSet<TableInfo.Index>(1);
        _indicesTSyncDeviceDate.add(new TableInfo.Index("index_t_sync_device_date_device_id", true, Arrays.asList("device_id"), Arrays.asList("ASC")));
        final TableInfo _infoTSyncDeviceDate = new TableInfo("t_sync_device_date", _columnsTSyncDeviceDate, _foreignKeysTSyncDeviceDate, _indicesTSyncDeviceDate);
        final TableInfo _existingTSyncDeviceDate = TableInfo.read(_db, "t_sync_device_date");
        if (!_infoTSyncDeviceDate.equals(_existingTSyncDeviceDate)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sync_device_date(com.hihonor.dralenor.room.bean.SyncDevicesDate).\n"
                  + " Expected:\n" + _infoTSyncDeviceDate + "\n"
                  + " Found:\n" + _existingTSyncDeviceDate);
        }
        final HashMap<String, TableInfo.Column> _columnsTLatelyConnectDevice = new HashMap<String, TableInfo.Column>(4);
        // Defaults are compared as the text SQLite stores. The expected value "''" therefore
        // includes the quotes, while "0" has none. Writing "" here would not match DEFAULT '' in
        // the CREATE statement.
        _columnsTLatelyConnectDevice.put("watch_id", new TableInfo.Column("watch_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsTLatelyConnectDevice.put("link_time", new TableInfo.Column("link_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTLatelyConnectDevice.put("watch_name", new TableInfo.Column("watch_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLatelyConnectDevice.put("upload_status", new TableInfo.Column("upload_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLatelyConnectDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLatelyConnectDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLatelyConnectDevice = new TableInfo("t_lately_connect_device", _columnsTLatelyConnectDevice, _foreignKeysTLatelyConnectDevice, _indicesTLatelyConnectDevice);
        final TableInfo _existingTLatelyConnectDevice = TableInfo.read(_db, "t_lately_connect_device");
        if (!_infoTLatelyConnectDevice.equals(_existingTLatelyConnectDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "t_lately_connect_device(com.hihonor.dralenor.room.bean.DeviceConnectData).\n"
                  + " Expected:\n" + _infoTLatelyConnectDevice + "\n"
                  + " Found:\n" + _existingTLatelyConnectDevice);
        }
        // Five columns and no indices. type and flag are non-null integers.
        final HashMap<String, TableInfo.Column> _columnsTHighRiskStatistics = new HashMap<String, TableInfo.Column>(5);
        _columnsTHighRiskStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTHighRiskStatistics.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTHighRiskStatistics.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTHighRiskStatistics.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTHighRiskStatistics.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTHighRiskStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTHighRiskStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTHighRiskStatistics = new TableInfo("t_high_risk_statistics", _columnsTHighRiskStatistics, _foreignKeysTHighRiskStatistics, _indicesTHighRiskStatistics);
        final TableInfo _existingTHighRiskStatistics = TableInfo.read(_db, "t_high_risk_statistics");
        if (!_infoTHighRiskStatistics.equals(_existingTHighRiskStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "t_high_risk_statistics(com.hihonor.dralenor.room.bean.HighRiskStatisticsData).\n"
                  + " Expected:\n" + _infoTHighRiskStatistics + "\n"
                  + " Found:\n" + _existingTHighRiskStatistics);
        }
        final HashMap<String, TableInfo.Column> _columnsTSleepOriginData = new HashMap<String, TableInfo.Column>(7);
        _columnsTSleepOriginData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepOriginData.put("sleep_data", new TableInfo.Column("sleep_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepOriginData.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sleep_date expects the default text "0", matching DEFAULT 0 in the CREATE statement.
        _columnsTSleepOriginData.put("sleep_date", new TableInfo.Column("sleep_date", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepOriginData.put("rri", new TableInfo.Column("rri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepOriginData.put("spo", new TableInfo.Column("spo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSleepOriginData.put("week_start_time", new TableInfo.Column("week_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSleepOriginData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSleepOriginData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSleepOriginData = new TableInfo("t_sleep_origin_data", _columnsTSleepOriginData, _foreignKeysTSleepOriginData, _indicesTSleepOriginData);
        final TableInfo _existingTSleepOriginData = TableInfo.read(_db, "t_sleep_origin_data");
        if (!_infoTSleepOriginData.equals(_existingTSleepOriginData)) {
          return new RoomOpenHelper.ValidationResult(false, "t_sleep_origin_data(com.hihonor.dralenor.room.bean.SleepOriginalData).\n"
                  + " Expected:\n" + _infoTSleepOriginData + "\n"
                  + " Found:\n" + _existingTSleepOriginData);
        }
        final HashMap<String, TableInfo.Column> _columnsTAtrialOriginData = new HashMap<String, TableInfo.Column>(5);
        _columnsTAtrialOriginData.put("study_id", new TableInfo.Column("study_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // time_stamp also expects "0" as its default text.
        _columnsTAtrialOriginData.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTAtrialOriginData.put("ppg_acc", new TableInfo.Column("ppg_acc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAtrialOriginData.put("rri", new TableInfo.Column("rri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAtrialOriginData.put("week_start_time", new TableInfo.Column("week_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAtrialOriginData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAtrialOriginData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAtrialOriginData = new TableInfo("t_atrial_origin_data", _columnsTAtrialOriginData, _foreignKeysTAtrialOriginData, _indicesTAtrialOriginData);
        final TableInfo _existingTAtrialOriginData = TableInfo.read(_db, "t_atrial_origin_data");
        if (!_infoTAtrialOriginData.equals(_existingTAtrialOriginData)) {
          return new RoomOpenHelper.ValidationResult(false, "t_atrial_origin_data(com.hihonor.dralenor.room.bean.AtrialOriginalData).\n"
                  + " Expected:\n" + _infoTAtrialOriginData + "\n"
                  + " Found:\n" + _existingTAtrialOriginData);
        }
        // Reached only when the 25 tables match, letting the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs after migrations and validation. The empty body means migrations are followed by no
      // extra step here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "a87c5fba39005703bd4c9e413cd23e6d", "96f827983b414b3206e374504fb2a490");
    // A null name gives an in-memory database. The callback passed in is the RoomOpenHelper built
    // above, which is how the schema hooks get invoked.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes notify observers. A table missing from this list would not
  // refresh observable queries that read it.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty, because no FTS shadow tables need mapping back to content tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty, because no database views depend on these tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_connect_devices","t_device_sync","t_device","t_naire_answer","t_weekly_report","t_user","t_device_series","t_heart_study_result","t_device_model","t_sts_daily","t_heart_study_result_detail","t_sts_month","t_city","t_sleep_apnea_data_hour","t_sleep_apnea_data_minute","t_sleep_apnea_data_day","t_sleep_apnea_data_week","t_sleep_apnea_data_month","t_sleep_naire_answer","t_fib_record","t_sync_device_date","t_lately_connect_device","t_high_risk_statistics","t_sleep_origin_data","t_atrial_origin_data");
  }

  // Deletes the rows of the 25 tables in one transaction and leaves the schema in place.
  // Afterwards it checkpoints the log and vacuums the file to give back space.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API 21 and later can defer foreign-key checks until commit. Older devices instead turn
    // enforcement off for the duration.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // Deferral lasts until this transaction ends, so the DELETE order below does not need to put
      // child tables before their parents.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // A DELETE without WHERE leaves sqlite_sequence alone, so AUTOINCREMENT tables keep
      // counting. A table whose last id was 57 hands out 58 after clearing.
      _db.execSQL("DELETE FROM `t_connect_devices`");
      _db.execSQL("DELETE FROM `t_device_sync`");
      _db.execSQL("DELETE FROM `t_device`");
      _db.execSQL("DELETE FROM `t_naire_answer`");
      _db.execSQL("DELETE FROM `t_weekly_report`");
      _db.execSQL("DELETE FROM `t_user`");
      _db.execSQL("DELETE FROM `t_device_series`");
      // With foreign keys on, this cascades into t_heart_study_result_detail. On the older path
      // they are off, so the explicit DELETE of that table below is what clears it.
      _db.execSQL("DELETE FROM `t_heart_study_result`");
      _db.execSQL("DELETE FROM `t_device_model`");
      _db.execSQL("DELETE FROM `t_sts_daily`");
      _db.execSQL("DELETE FROM `t_heart_study_result_detail`");
      _db.execSQL("DELETE FROM `t_sts_month`");
      _db.execSQL("DELETE FROM `t_city`");
      _db.execSQL("DELETE FROM `t_sleep_apnea_data_hour`");
      _db.execSQL("DELETE FROM `t_sleep_apnea_data_minute`");
      _db.execSQL("DELETE FROM `t_sleep_apnea_data_day`");
      _db.execSQL("DELETE FROM `t_sleep_apnea_data_week`");
      _db.execSQL("DELETE FROM `t_sleep_apnea_data_month`");
      _db.execSQL("DELETE FROM `t_sleep_naire_answer`");
      _db.execSQL("DELETE FROM `t_fib_record`");
      _db.execSQL("DELETE FROM `t_sync_device_date`");
      _db.execSQL("DELETE FROM `t_lately_connect_device`");
      _db.execSQL("DELETE FROM `t_high_risk_statistics`");
      _db.execSQL("DELETE FROM `t_sleep_origin_data`");
      _db.execSQL("DELETE FROM `t_atrial_origin_data`");
      // Without this call, endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Turns enforcement back on for the older path. On API 21 and later, deferral ended with the
      // transaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full WAL checkpoint so freed pages reach the main file before VACUUM. The cursor
      // is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is still
      // open on this connection, for example when clearAllTables is called from within
      // runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room, for each DAO interface, which type converter classes its implementation needs, so
  // the builder can check that they were supplied.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are DAO interfaces, and values come from the static getRequiredConverters of the
    // matching implementation. The map has 25 entries, one per DAO getter below.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // A new DAO needs its own line here as well as a cache field and a getter.
    _typeConvertersMap.put(ConnectDeviceDao.class, ConnectDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDeviceDao.class, HistoryDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionNaireDao.class, QuestionNaireDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepQuestionnaireDao.class, SleepQuestionnaireDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtrialDetectDataDao.class, AtrialDetectDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepMinuteDataDao.class, SleepMinuteDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepDayHourDataDao.class, SleepDayHourDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepDayDataDao.class, SleepDayDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepWeekDataDao.class, SleepWeekDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepMonthDataDao.class, SleepMonthDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WeeklyDao.class, WeeklyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportDeviceDao.class, SupportDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DetailDao.class, DetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtrialDailyDao.class, AtrialDailyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtrialMonthDao.class, AtrialMonthDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceSyncDao.class, DeviceSyncDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CityDao.class, CityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtrialDetailDao.class, AtrialDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtrialFibRecordDao.class, AtrialFibRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDeviceDateDao.class, SyncDeviceDateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceConnectDataDao.class, DeviceConnectDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HighRiskStatisticsDao.class, HighRiskStatisticsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepOriginalDataDao.class, SleepOriginalDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtrialOriginalDataDao.class, AtrialOriginalDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, so the builder needs no auto-migration spec instances for this database.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Contributes no automatic migrations. Upgrades to version 24 from older files depend on
  // migrations added to the builder or on its destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The unlocked volatile read serves calls after the first, and the
  // synchronized re-check means two threads racing on the first call share a single UserDao_Impl.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is the database object itself, shared with the other DAO getters and any other
      // code synchronizing on it, so first-time creation of different DAOs is serialized.
      synchronized(this) {
        // The re-check is needed because another thread may have created the DAO while this one
        // waited for the lock.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy pattern for SupportDeviceDao. The instance is bound to this database and reused by
  // later calls.
  @Override
  public SupportDeviceDao supportDeviceDao() {
    if (_supportDeviceDao != null) {
      return _supportDeviceDao;
    } else {
      synchronized(this) {
        if(_supportDeviceDao == null) {
          _supportDeviceDao = new SupportDeviceDao_Impl(this);
        }
        return _supportDeviceDao;
      }
    }
  }

  // The plural getter name fills the singular _connectDeviceDao field. Callers get the same
  // ConnectDeviceDao_Impl on later calls.
  @Override
  public ConnectDeviceDao connectDevicesDao() {
    if (_connectDeviceDao != null) {
      return _connectDeviceDao;
    } else {
      synchronized(this) {
        if(_connectDeviceDao == null) {
          _connectDeviceDao = new ConnectDeviceDao_Impl(this);
        }
        return _connectDeviceDao;
      }
    }
  }

  // historyDevicesDao() returns the instance cached in _historyDeviceDao, created on first use
  // under the database lock.
  @Override
  public HistoryDeviceDao historyDevicesDao() {
    if (_historyDeviceDao != null) {
      return _historyDeviceDao;
    } else {
      synchronized(this) {
        if(_historyDeviceDao == null) {
          _historyDeviceDao = new HistoryDeviceDao_Impl(this);
        }
        return _historyDeviceDao;
      }
    }
  }

  // Lazily creates DetailDao_Impl against this database. The outer null check skips locking once
  // the field is set.
  @Override
  public DetailDao detailDao() {
    if (_detailDao != null) {
      return _detailDao;
    } else {
      synchronized(this) {
        if(_detailDao == null) {
          _detailDao = new DetailDao_Impl(this);
        }
        return _detailDao;
      }
    }
  }

  // Same pattern for QuestionNaireDao. The first caller to win the lock builds the instance.
  @Override
  public QuestionNaireDao questionNaireDao() {
    if (_questionNaireDao != null) {
      return _questionNaireDao;
    } else {
      synchronized(this) {
        if(_questionNaireDao == null) {
          _questionNaireDao = new QuestionNaireDao_Impl(this);
        }
        return _questionNaireDao;
      }
    }
  }

  // WeeklyDao is created once under the database lock, and later calls return it without locking.
  @Override
  public WeeklyDao weeklyDao() {
    if (_weeklyDao != null) {
      return _weeklyDao;
    } else {
      synchronized(this) {
        if(_weeklyDao == null) {
          _weeklyDao = new WeeklyDao_Impl(this);
        }
        return _weeklyDao;
      }
    }
  }

  // Lazily builds SleepQuestionnaireDao_Impl. The re-check under the lock prevents a second
  // construction.
  @Override
  public SleepQuestionnaireDao sleepQuestionnaireDao() {
    if (_sleepQuestionnaireDao != null) {
      return _sleepQuestionnaireDao;
    } else {
      synchronized(this) {
        if(_sleepQuestionnaireDao == null) {
          _sleepQuestionnaireDao = new SleepQuestionnaireDao_Impl(this);
        }
        return _sleepQuestionnaireDao;
      }
    }
  }

  // atrialDrawDataDao() hands out an AtrialDetectDataDao. Callers looking for that type should use
  // this getter name.
  @Override
  public AtrialDetectDataDao atrialDrawDataDao() {
    if (_atrialDetectDataDao != null) {
      return _atrialDetectDataDao;
    } else {
      synchronized(this) {
        if(_atrialDetectDataDao == null) {
          _atrialDetectDataDao = new AtrialDetectDataDao_Impl(this);
        }
        return _atrialDetectDataDao;
      }
    }
  }

  // Same lazy pattern for SleepMinuteDataDao, cached in _sleepMinuteDataDao.
  @Override
  public SleepMinuteDataDao sleepMinuteDataDao() {
    if (_sleepMinuteDataDao != null) {
      return _sleepMinuteDataDao;
    } else {
      synchronized(this) {
        if(_sleepMinuteDataDao == null) {
          _sleepMinuteDataDao = new SleepMinuteDataDao_Impl(this);
        }
        return _sleepMinuteDataDao;
      }
    }
  }

  // SleepDayHourDataDao is created on first call and shared by later callers.
  @Override
  public SleepDayHourDataDao sleepDayHourDataDao() {
    if (_sleepDayHourDataDao != null) {
      return _sleepDayHourDataDao;
    } else {
      synchronized(this) {
        if(_sleepDayHourDataDao == null) {
          _sleepDayHourDataDao = new SleepDayHourDataDao_Impl(this);
        }
        return _sleepDayHourDataDao;
      }
    }
  }

  // Lazily creates SleepDayDataDao_Impl under the database lock.
  @Override
  public SleepDayDataDao sleepDayDataDao() {
    if (_sleepDayDataDao != null) {
      return _sleepDayDataDao;
    } else {
      synchronized(this) {
        if(_sleepDayDataDao == null) {
          _sleepDayDataDao = new SleepDayDataDao_Impl(this);
        }
        return _sleepDayDataDao;
      }
    }
  }

  // Same pattern for SleepWeekDataDao. Later calls skip synchronization once the volatile field is
  // set.
  @Override
  public SleepWeekDataDao sleepWeekDataDao() {
    if (_sleepWeekDataDao != null) {
      return _sleepWeekDataDao;
    } else {
      synchronized(this) {
        if(_sleepWeekDataDao == null) {
          _sleepWeekDataDao = new SleepWeekDataDao_Impl(this);
        }
        return _sleepWeekDataDao;
      }
    }
  }

  // SleepMonthDataDao is built once and reused for the life of this database object.
  @Override
  public SleepMonthDataDao sleepMonthDataDao() {
    if (_sleepMonthDataDao != null) {
      return _sleepMonthDataDao;
    } else {
      synchronized(this) {
        if(_sleepMonthDataDao == null) {
          _sleepMonthDataDao = new SleepMonthDataDao_Impl(this);
        }
        return _sleepMonthDataDao;
      }
    }
  }

  // Lazily creates AtrialDailyDao_Impl. A concurrent first call waits on the lock, then finds the
  // instance already set.
  @Override
  public AtrialDailyDao atrialDailyDao() {
    if (_atrialDailyDao != null) {
      return _atrialDailyDao;
    } else {
      synchronized(this) {
        if(_atrialDailyDao == null) {
          _atrialDailyDao = new AtrialDailyDao_Impl(this);
        }
        return _atrialDailyDao;
      }
    }
  }

  // Same pattern for AtrialMonthDao, cached in _atrialMonthDao.
  @Override
  public AtrialMonthDao atrialMonthDao() {
    if (_atrialMonthDao != null) {
      return _atrialMonthDao;
    } else {
      synchronized(this) {
        if(_atrialMonthDao == null) {
          _atrialMonthDao = new AtrialMonthDao_Impl(this);
        }
        return _atrialMonthDao;
      }
    }
  }

  // DeviceSyncDao is created under the shared lock on first use.
  @Override
  public DeviceSyncDao deviceSyncDao() {
    if (_deviceSyncDao != null) {
      return _deviceSyncDao;
    } else {
      synchronized(this) {
        if(_deviceSyncDao == null) {
          _deviceSyncDao = new DeviceSyncDao_Impl(this);
        }
        return _deviceSyncDao;
      }
    }
  }

  // Lazily builds CityDao_Impl bound to this database.
  @Override
  public CityDao cityDao() {
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          _cityDao = new CityDao_Impl(this);
        }
        return _cityDao;
      }
    }
  }

  // AtrialDetailDao is created once. The re-check under the lock stops a duplicate.
  @Override
  public AtrialDetailDao atrialDetailDao() {
    if (_atrialDetailDao != null) {
      return _atrialDetailDao;
    } else {
      synchronized(this) {
        if(_atrialDetailDao == null) {
          _atrialDetailDao = new AtrialDetailDao_Impl(this);
        }
        return _atrialDetailDao;
      }
    }
  }

  // Same lazy pattern for AtrialFibRecordDao.
  @Override
  public AtrialFibRecordDao atrialFibRecordDao() {
    if (_atrialFibRecordDao != null) {
      return _atrialFibRecordDao;
    } else {
      synchronized(this) {
        if(_atrialFibRecordDao == null) {
          _atrialFibRecordDao = new AtrialFibRecordDao_Impl(this);
        }
        return _atrialFibRecordDao;
      }
    }
  }

  // SyncDeviceDateDao is built on first call and returned unlocked afterwards.
  @Override
  public SyncDeviceDateDao syncDeviceDateDao() {
    if (_syncDeviceDateDao != null) {
      return _syncDeviceDateDao;
    } else {
      synchronized(this) {
        if(_syncDeviceDateDao == null) {
          _syncDeviceDateDao = new SyncDeviceDateDao_Impl(this);
        }
        return _syncDeviceDateDao;
      }
    }
  }

  // Lazily creates DeviceConnectDataDao_Impl, shared by later callers.
  @Override
  public DeviceConnectDataDao deviceConnectDataDao() {
    if (_deviceConnectDataDao != null) {
      return _deviceConnectDataDao;
    } else {
      synchronized(this) {
        if(_deviceConnectDataDao == null) {
          _deviceConnectDataDao = new DeviceConnectDataDao_Impl(this);
        }
        return _deviceConnectDataDao;
      }
    }
  }

  // Same pattern for HighRiskStatisticsDao, cached in its volatile field.
  @Override
  public HighRiskStatisticsDao highRiskStatisticsDao() {
    if (_highRiskStatisticsDao != null) {
      return _highRiskStatisticsDao;
    } else {
      synchronized(this) {
        if(_highRiskStatisticsDao == null) {
          _highRiskStatisticsDao = new HighRiskStatisticsDao_Impl(this);
        }
        return _highRiskStatisticsDao;
      }
    }
  }

  // SleepOriginalDataDao is created under the database lock on first use.
  @Override
  public SleepOriginalDataDao sleepOriginalDataDao() {
    if (_sleepOriginalDataDao != null) {
      return _sleepOriginalDataDao;
    } else {
      synchronized(this) {
        if(_sleepOriginalDataDao == null) {
          _sleepOriginalDataDao = new SleepOriginalDataDao_Impl(this);
        }
        return _sleepOriginalDataDao;
      }
    }
  }

  // The last of the 25 getters, for AtrialOriginalDataDao, using the same double-checked creation.
  @Override
  public AtrialOriginalDataDao atrialOriginalDataDao() {
    if (_atrialOriginalDataDao != null) {
      return _atrialOriginalDataDao;
    } else {
      synchronized(this) {
        if(_atrialOriginalDataDao == null) {
          _atrialOriginalDataDao = new AtrialOriginalDataDao_Impl(this);
        }
        return _atrialOriginalDataDao;
      }
    }
  }
}
