/*
 * Builds the one encrypted Room database for the entity tables listed in @Database, and holds the
 * schema migrations from version 7 up to 24. getInstance creates the instance once under a lock.
 * It opens the file through SQLCipher with a key from DbKeyHolder, registers every migration, and
 * falls back to a destructive rebuild when no path exists. A destructive rebuild and a failed
 * probe in checkDatabase both call removeSyncData, so the stored sync keys are cleared along with
 * the tables. tableExists lets migrations act only on tables that are actually present, and Room's
 * generated subclass supplies the abstract DAO getters.
 */
package com.hihonor.dralenor.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialFibRecord;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.bean.AtrialOriginalData;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.bean.ConnectDevices;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.bean.DeviceConnectData;
import com.hihonor.dralenor.room.bean.DeviceSyncBean;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.bean.SleepMonthData;
import com.hihonor.dralenor.room.bean.SleepOriginalData;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.dralenor.room.bean.SleepWeekData;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.bean.SyncDevicesDate;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.AtrialDetailDao;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.dao.AtrialFibRecordDao;
import com.hihonor.dralenor.room.dao.AtrialMonthDao;
import com.hihonor.dralenor.room.dao.AtrialOriginalDataDao;
import com.hihonor.dralenor.room.dao.CityDao;
import com.hihonor.dralenor.room.dao.ConnectDeviceDao;
import com.hihonor.dralenor.room.dao.DetailDao;
import com.hihonor.dralenor.room.dao.DeviceConnectDataDao;
import com.hihonor.dralenor.room.dao.DeviceSyncDao;
import com.hihonor.dralenor.room.dao.HighRiskStatisticsDao;
import com.hihonor.dralenor.room.dao.HistoryDeviceDao;
import com.hihonor.dralenor.room.dao.QuestionNaireDao;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.dralenor.room.dao.SleepMonthDataDao;
import com.hihonor.dralenor.room.dao.SleepOriginalDataDao;
import com.hihonor.dralenor.room.dao.SleepQuestionnaireDao;
import com.hihonor.dralenor.room.dao.SleepWeekDataDao;
import com.hihonor.dralenor.room.dao.SupportDeviceDao;
import com.hihonor.dralenor.room.dao.SyncDeviceDateDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.dao.WeeklyDao;

import base.security.DbKeyHolder;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

/**
 * health database
 *
 */
@Database(entities = {ConnectDevices.class, DeviceSyncBean.class, HistoryDevices.class,
    HeartQuestionnaire.class,
    WeeklyDetailItem.class, User.class, SupportDevices.class,
    AtrialDetectData.class, DetailDevice.class, AtrialDailyData.class,
    AtrialDetectDetailData.class, AtrialMonthData.class, City.class,
    SleepHourData.class, SleepDayMinuteData.class,
    SleepDayStatisticsData.class, SleepWeekData.class,
    SleepMonthData.class, SleepQuestionnaire.class,
    AtrialFibRecord.class, SyncDevicesDate.class,
    DeviceConnectData.class, HighRiskStatisticsData.class,
    SleepOriginalData.class, AtrialOriginalData.class
}, version = 24, exportSchema = false)
@TypeConverters({WeekDetailConverter.class, WeekDetailListConverter.class})
public abstract class HealthDatabase extends RoomDatabase {
    public static final String TAG = "HealthDatabase";
    // Shared instance, set once by getInstance; volatile so a thread that reads it outside the
    // lock sees a fully built database, as the double-checked locking there requires.
    public static volatile HealthDatabase instance;

    // Drops t_device_series before recreating it, so the IF NOT EXISTS always creates a fresh
    // table and any rows it held are lost; every NOT NULL column carries default 0.
    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 23-24");
            database.execSQL("DROP TABLE IF EXISTS t_device_series");
            database.execSQL("CREATE TABLE IF NOT EXISTS t_device_series(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "series_id TEXT,name TEXT,category INTEGER NOT NULL default 0,icon TEXT," +
                "profile TEXT," +
                "ability_heart INTEGER NOT NULL default 0,ability_sleep INTEGER NOT NULL default 0,"
                + "brief TEXT,update_at INTEGER NOT NULL default 0,language TEXT)");
        }
    };

    // Moves the version from 22 to 23 with no schema change and only logs; without a registered
    // step, an upgrade from 22 would find no path and fall back to a destructive rebuild.
    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 22-23");
        }
    };

    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 21-22");
            // Both new tables use a TEXT primary key, and IF NOT EXISTS lets this step run over a
            // database that already has them.
            database.execSQL("CREATE TABLE IF NOT EXISTS t_sleep_origin_data(" +
                "id TEXT PRIMARY KEY NOT NULL DEFAULT '',"
                + "sleep_data TEXT,device_id TEXT,sleep_date INTEGER NOT NULL default 0," +
                "week_start_time TEXT," +
                "rri TEXT,spo TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS t_atrial_origin_data(" +
                "study_id TEXT PRIMARY KEY NOT NULL DEFAULT '',"
                + "time_stamp INTEGER NOT NULL default 0,ppg_acc TEXT," +
                "week_start_time TEXT,rri TEXT)");
        }
    };

    /**
     * 20 to 21
     */
    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 20-21");
            // Adds a nullable ahi TEXT column, so existing rows of t_sleep_apnea_data_day read
            // NULL there.
            database.execSQL("ALTER TABLE t_sleep_apnea_data_day add column ahi TEXT");
            // New table with an autoincrement id; type and flag default to 0 for rows inserted
            // without them.
            database.execSQL("CREATE TABLE IF NOT EXISTS t_high_risk_statistics(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,start_date TEXT,end_date " +
                "TEXT,type INTEGER NOT NULL default 0,flag INTEGER NOT NULL default 0)");
        }
    };

    // Creates the recent-connection table keyed by watch_id; 19_20 later adds upload_status to it,
    // so on an upgrade crossing both, this step has to run first, which Room's ascending order
    // gives.
    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 18-19");
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS t_lately_connect_device(" +
                    "watch_id TEXT primary key not null default '',"
                    + "link_time INTEGER NOT NULL default 0,watch_name TEXT)");
        }
    };

    /**
     * 19 to 20
     */
    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 19-20");
            // Dropping and recreating t_weekly_report discards its rows and turns id from the TEXT
            // key set up by 8_9 or 7_9 into an INTEGER autoincrement key.
            database.execSQL("DROP TABLE IF EXISTS t_weekly_report");
            database.execSQL("CREATE TABLE IF NOT EXISTS t_weekly_report(" +
                "average_heart_rate INTEGER,end_date TEXT,exception_times INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,normal_times INTEGER," +
                "start_date TEXT,total_times INTEGER,year TEXT,weekly_report_detail TEXT)");
            // Existing users get change_status 0; SQLite only accepts a NOT NULL added column when
            // it has a non-null default.
            database.execSQL(
                "ALTER TABLE t_user add column change_status INTEGER NOT NULL default 0");
            // Existing rows get upload_status 1 rather than 0.
            database.execSQL(
                "ALTER TABLE t_lately_connect_device add column upload_status INTEGER NOT NULL "
                    + "default 1");
        }
    };

    /**
     * 17 to 18
     */
    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 17_18");
            // Each NOT NULL column added here has a default so SQLite can add it to tables that
            // already hold rows, and those rows take the default.
            database.execSQL(
                "ALTER TABLE t_sleep_apnea_data_day add column random_index INTEGER NOT NULL "
                    + "default 0 ");
            database.execSQL(
                "ALTER TABLE t_sleep_apnea_data_day add column normal_random_index INTEGER NOT "
                    + "NULL default 0 ");
            database.execSQL(
                "ALTER TABLE t_heart_study_result add column copy_index INTEGER NOT NULL default "
                    + "0");
            // nickName is nullable, so old user rows get NULL.
            database.execSQL("ALTER TABLE t_user add column nickName TEXT");
        }
    };

    /**
     * 16 to 17
     */
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 16_17");
            // Existing daily apnea rows take sleep_minutes 0.
            database.execSQL(
                "ALTER TABLE t_sleep_apnea_data_day add column sleep_minutes INTEGER NOT NULL "
                    + "default 0");
        }
    };

    /**
     * 15 to 16
     */
    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 15_16");
            // Existing heart study rows take is_prem_beat 1, not 0.
            database.execSQL(
                "ALTER TABLE t_heart_study_result add column is_prem_beat INTEGER NOT NULL "
                    + "default 1");
        }
    };

    /**
     * 14 to 15
     */
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 14_15");
            // Existing minute rows take apnea_count -1 as their value.
            database.execSQL(
                "ALTER TABLE t_sleep_apnea_data_minute add column apnea_count INTEGER NOT NULL "
                    + "default -1");
        }
    };

    /**
     * 13 to 14
     */
    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 13_14");
            // Existing sync rows take background_sync_time 0.
            database.execSQL(
                "ALTER TABLE t_sync_device_date add column background_sync_time INTEGER NOT NULL "
                    + "DEFAULT 0");
        }
    };

    /**
     * 12 to 13
     */
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // No schema change from 12 to 13; the step only keeps the chain of versions unbroken.
            Logger2.info(TAG, "migrate 12_13");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // No schema change from 11 to 12; it only logs.
            Logger2.info(TAG, "migrate 11-12");
        }
    };

    /**
     * 9 to 10
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 9-10");
            // Renames each legacy table to its t_ name only when the old name exists and the new
            // one does not. If both exist, neither is touched, and a second run changes nothing.
            // Example: a database with heart_info but no t_heart_info ends up with only
            // t_heart_info.
            if (tableExists(database, "ConnectDevices")
                && !tableExists(database, "t_connect_devices")) {
                database.execSQL("ALTER TABLE ConnectDevices RENAME TO t_connect_devices");
            }

            if (tableExists(database, "tbl_device_sync") && !tableExists(database,
                "t_device_sync")) {
                database.execSQL("ALTER TABLE tbl_device_sync RENAME TO t_device_sync");
            }

            if (tableExists(database, "heart_info") && !tableExists(database, "t_heart_info")) {
                database.execSQL("ALTER TABLE heart_info RENAME TO t_heart_info");
            }

            if (tableExists(database, "research_project") && !tableExists(database,
                "t_research_project")) {
                database.execSQL("ALTER TABLE research_project RENAME TO t_research_project");
            }

            if (tableExists(database, "SingleTest") && !tableExists(database, "t_single_test")) {
                database.execSQL("ALTER TABLE SingleTest RENAME TO t_single_test");
            }

            if (tableExists(database, "sleep_info") && !tableExists(database, "t_sleep_info")) {
                database.execSQL("ALTER TABLE sleep_info RENAME TO t_sleep_info");
            }

            if (tableExists(database, "weekly_report") && !tableExists(database,
                "t_weekly_report")) {
                database.execSQL("ALTER TABLE weekly_report RENAME TO t_weekly_report");
            }
        }
    };

    /**
     * 8 to 9
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 8-9");
            // Creates weekly_report with a TEXT id, then moves into it any rows from the older
            // WeeklyDetailItem table.
            database.execSQL("CREATE TABLE IF NOT EXISTS weekly_report(" +
                "average_heart_rate INTEGER,end_date TEXT,exception_times INTEGER," +
                "id TEXT primary key not null,normal_times INTEGER,start_date TEXT,total_times " +
                "INTEGER,year TEXT,weekly_report_detail TEXT)");
            if (tableExists(database, "WeeklyDetailItem")) {
                // Columns are copied by position, so each camelCase source column in the SELECT
                // must line up with the snake_case target in the same place, for example
                // averageHeartRate into average_heart_rate.
                database.execSQL("INSERT INTO weekly_report (" +
                    "average_heart_rate, end_date,exception_times,id,normal_times,start_date," +
                    "total_times,year,weekly_report_detail" +
                    ") SELECT averageHeartRate,endDate,exceptionTimes,id,normalTimes,startDate," +
                    "totalTimes,year,weeklyHealthReportDetailResp FROM WeeklyDetailItem");
                // The old table is dropped only when it existed, and only after its rows are
                // copied.
                database.execSQL("DROP TABLE IF EXISTS WeeklyDetailItem");
            }
        }
    };

    /**
     * 10 to 11
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 10-11");
            // fib_date is unique both inline and through the index below, so a second row with the
            // same date fails to insert.
            database.execSQL("CREATE TABLE IF NOT EXISTS t_fib_record(" +
                "fib_count INTEGER NOT NULL,fib_date TEXT unique,fib_inhibition INTEGER NOT NULL," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // The index name follows Room's default pattern built from the table and column names.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " +
                "index_t_fib_record_fib_date ON t_fib_record(fib_date)");
        }
    };

    // Jumps straight from 7 to 9: it drops Weekly and creates an empty weekly_report without
    // copying rows as 8_9 does. No 7 to 8 step is registered, so from version 7 Room takes this
    // single step.
    public static final Migration MIGRATION_7_9 = new Migration(7, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Logger2.info(TAG, "migrate 7-9");
            database.execSQL("DROP TABLE IF EXISTS Weekly");
            database.execSQL("CREATE TABLE IF NOT EXISTS weekly_report(" +
                "average_heart_rate INTEGER,end_date TEXT,exception_times INTEGER," +
                "id TEXT primary key not null,normal_times INTEGER,start_date TEXT," +
                "total_times INTEGER,year TEXT,weekly_report_detail TEXT)");
        }
    };

    /**
     * check database
     *
     * @param context context
     */
    public static void checkDatabase(Context context) {
        // Runs the probe on a new RxJava thread, so the caller never waits on opening or querying
        // the database.
        Schedulers.newThread().scheduleDirect(() -> {
            UserDao userDao = HealthDatabase.getInstance(context).userDao();
            try {
                // A read of the user table serves as the open-and-decrypt check; either an Android
                // or a SQLCipher SQLiteException counts as a broken database.
                userDao.queryUser();
            } catch (SQLiteException | net.sqlcipher.database.SQLiteException e) {
                Logger2.error(TAG, "db error:" + e.getMessage());
                // Deletes every database file listed for the app, not only health_study.db, and
                // then clears the keys that removeSyncData covers.
                String[] folders = context.databaseList();
                for (String folder : folders) {
                    context.deleteDatabase(folder);
                }
                removeSyncData();
            }
        });
    }

    // Double-checked locking: the outer null check skips the lock once the instance is built, and
    // the inner one stops two threads that both saw null from each building a database.
    public static HealthDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (HealthDatabase.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton does not hold on to the
                    // caller's context.
                    RoomDatabase.Builder<HealthDatabase> builder =
                        Room.databaseBuilder(context.getApplicationContext(),
                            HealthDatabase.class, "health_study.db");
                    // The key is initialised before it is read; SQLCipher turns its characters
                    // into bytes, and SupportFactory makes Room open health_study.db with that
                    // key.
                    DbKeyHolder.initDbKey();
                    byte[] key = SQLiteDatabase.getBytes(DbKeyHolder.getDbKey().toCharArray());
                    builder.openHelperFactory(new SupportFactory(key));
                    // If no chain of registered steps reaches version 24 from the stored version,
                    // Room drops and recreates all tables instead of failing, and the callback
                    // below then clears the sync keys.
                    builder.fallbackToDestructiveMigration();
                    // Room picks its path through these steps and checks the migrated tables
                    // against the entities; a stored version below 7 has no path and lands in the
                    // destructive fallback.
                    builder.addMigrations(MIGRATION_7_9, MIGRATION_8_9, MIGRATION_9_10,
                        MIGRATION_10_11,
                        MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15,
                        MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19,
                        MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23,
                        MIGRATION_23_24);
                    builder.addCallback(new Callback() {
                        @Override
                        public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                            super.onDestructiveMigration(db);
                            Logger2.info(TAG, "onDestructiveMigration");
                            removeSyncData();
                        }
                    });

                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    // Removes four KvStore keys; it is called after a destructive rebuild and after checkDatabase
    // deletes the database files.
    public static void removeSyncData() {
        KvStore.remove("HEART_HEALTH_SYNC_TIME");
        KvStore.remove("SLEEP_APNEA_SYNC_TIME");
        KvStore.remove("connected_device_id");
        KvStore.remove("login_success");
    }

    /**
     * 判断某张表是否存在
     *
     * @param db 数据库
     * @param tableName 表名
     * @return 是否
     */
    public static boolean tableExists(SupportSQLiteDatabase db, String tableName) {
        // A null or empty name returns false without querying.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        try {
            // Counts sqlite_master rows of type table with the given name, bound as a parameter,
            // so views or indices with that name don't count.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            // The name is trimmed, so " heart_info " checks heart_info.
            Cursor cursor = db.query(sql, new Object[]{tableName.trim()});
            // With no row returned, or after one of the caught exceptions, the method falls
            // through to false.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (IllegalStateException | SQLiteException sqLiteException) {
            Logger2.info(TAG, "exception:" + sqLiteException.getMessage());
        }
        return false;
    }

    // Room generates the bodies of these abstract getters, and each returns the DAO bound to this
    // database.
    public abstract DeviceSyncDao deviceSyncDao();

    public abstract HistoryDeviceDao historyDevicesDao();

    public abstract QuestionNaireDao questionNaireDao();

    public abstract UserDao userDao();

    public abstract ConnectDeviceDao connectDevicesDao();

    public abstract DetailDao detailDao();

    public abstract SupportDeviceDao supportDeviceDao();

    public abstract AtrialDetailDao atrialDetailDao();

    public abstract AtrialDetectDataDao atrialDrawDataDao();

    public abstract AtrialDailyDao atrialDailyDao();

    public abstract AtrialMonthDao atrialMonthDao();

    public abstract SleepMonthDataDao sleepMonthDataDao();

    public abstract WeeklyDao weeklyDao();

    public abstract SleepMinuteDataDao sleepMinuteDataDao();

    public abstract SleepDayHourDataDao sleepDayHourDataDao();

    public abstract SleepDayDataDao sleepDayDataDao();

    public abstract CityDao cityDao();

    public abstract SleepWeekDataDao sleepWeekDataDao();

    public abstract SleepQuestionnaireDao sleepQuestionnaireDao();

    public abstract AtrialFibRecordDao atrialFibRecordDao();

    public abstract SyncDeviceDateDao syncDeviceDateDao();

    public abstract DeviceConnectDataDao deviceConnectDataDao();

    public abstract HighRiskStatisticsDao highRiskStatisticsDao();

    public abstract SleepOriginalDataDao sleepOriginalDataDao();

    public abstract AtrialOriginalDataDao atrialOriginalDataDao();
}
