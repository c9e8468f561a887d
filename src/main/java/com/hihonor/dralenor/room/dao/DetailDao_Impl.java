/*
 * Reads and writes device-model rows in the t_device_model table through a shared RoomDatabase,
 * and also joins that table with t_device to build DeviceBean lists. The constructor builds one
 * insertion adapter, one deletion adapter, one update adapter and one reusable delete-all
 * statement. Each holds its SQL text and, where needed, the code that binds a DetailDevice into
 * that statement. The write methods return Completables that do nothing until subscribed; on
 * subscription they run their adapter or statement inside a single transaction. The read methods
 * bind their argument as soon as they are called, but the query only runs when the returned Single
 * is subscribed, and its cursor rows are copied into new bean objects.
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

import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.dralenor.room.bean.DetailDevice;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DetailDao_Impl
 *
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DetailDao_Impl implements DetailDao {
    /**
     * db
     */
    public final RoomDatabase __db;

    /**
     * insertionAdapter
     */
    public final EntityInsertionAdapter<DetailDevice> __insertionAdapterOfDetailDevice;

    /**
     * deletionAdapter
     */
    public final EntityDeletionOrUpdateAdapter<DetailDevice> __deletionAdapterOfDetailDevice;

    /**
     * updateAdapter
     */
    public final EntityDeletionOrUpdateAdapter<DetailDevice> __updateAdapterOfDetailDevice;

    /**
     * deleteAll
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * DetailDao_Impl
     *
     * @param __db database
     */
    public DetailDao_Impl(RoomDatabase __db) {
        // Every adapter, the shared statement and every query run against this one database, so
        // all of them see the same transactions.
        this.__db = __db;
        // Binding code must match the column order in createQuery. Index 1 is id, 2 is model_id, 3
        // is series_id, 4 is name, 5 is image_icon and 6 is image_poster.
        this.__insertionAdapterOfDetailDevice = new EntityInsertionAdapter<DetailDevice>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in place of an id of 0, so an unset id is never written
                // as a literal 0. Any other id, for example 7, is written unchanged. OR ABORT
                // makes a constraint violation throw. In insert that exception leaves the
                // transaction without a success mark, so nothing from the batch is committed.
                return "INSERT OR ABORT INTO `t_device_model` (`id`,`model_id`,`series_id`,`name`,`image_icon`,`image_poster`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DetailDevice value) {
                // SQLite parameter indexes start at 1, not 0. The id is a primitive, so it is
                // always bound, even when it is 0.
                stmt.bindLong(1, value.getId());
                // Each nullable string column is bound with bindNull when the getter returns null,
                // because bindString is not given a null value here. The same null check repeats
                // for every text column below.
                if (value.getModelId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getModelId());
                }
                if (value.getSeriesId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSeriesId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getImageIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImageIcon());
                }
                if (value.getImagePoster() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImagePoster());
                }
            }
        };
        // Deletion matches on id alone, so only the id of each DetailDevice matters. A value whose
        // id has no row deletes nothing and raises no error.
        this.__deletionAdapterOfDetailDevice =
                new EntityDeletionOrUpdateAdapter<DetailDevice>(__db) {
                    @Override
                    public String createQuery() {
                        return "DELETE FROM `t_device_model` WHERE `id` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, DetailDevice value) {
                        // The single placeholder is the WHERE id value. The other fields of the
                        // object are never read.
                        stmt.bindLong(1, value.getId());
                    }
                };
        // The update rewrites all six columns of the row found by its id. Every stored field is
        // replaced with the object's current values, and a null getter stores NULL.
        this.__updateAdapterOfDetailDevice =
                new EntityDeletionOrUpdateAdapter<DetailDevice>(__db) {
                    @Override
                    public String createQuery() {
                        // OR ABORT makes a constraint violation throw, which rolls back the whole
                        // update batch in update. Because id appears both in SET and in WHERE, the
                        // key of the row never changes.
                        return "UPDATE OR ABORT `t_device_model` SET `id` = ?,`model_id` = ?,`series_id` = ?,`name` = ?,`image_icon` = ?,`image_poster` = ? WHERE `id` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, DetailDevice value) {
                        stmt.bindLong(1, value.getId());
                        if (value.getModelId() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getModelId());
                        }
                        if (value.getSeriesId() == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.getSeriesId());
                        }
                        if (value.getName() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getName());
                        }
                        if (value.getImageIcon() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.getImageIcon());
                        }
                        if (value.getImagePoster() == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, value.getImagePoster());
                        }
                        // Parameter 7 is the WHERE id and receives the same value as parameter 1.
                        // Example: for an id of 12 the statement sets id = 12 where id = 12, so
                        // only row 12 is touched. If no such row exists, nothing is written.
                        stmt.bindLong(7, value.getId());
                    }
                };
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again.
        // Each acquire must therefore be matched by a release, as deleteAll does.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement has no WHERE clause and no placeholders, so it clears every row of
                // t_device_model.
                final String _query = "DELETE FROM t_device_model";
                return _query;
            }
        };
    }

    // fromCallable defers the work, so nothing is inserted until the Completable is subscribed.
    // Each new subscription runs the insert again. All given rows share one transaction, so one
    // failing row rolls back the rows already inserted in the batch. An empty array opens and
    // commits a transaction that writes nothing.
    @Override
    public Completable insert(final DetailDevice... person) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // beginTransaction is called before the try block, so endTransaction in finally
                // only runs for a transaction that was actually opened.
                __db.beginTransaction();
                try {
                    // The varargs array is read when the Completable is subscribed, not when
                    // insert is called. Changes to the array's elements made in between are
                    // therefore the values that get written.
                    __insertionAdapterOfDetailDevice.insert(person);
                    // This line is reached only if every row was inserted without an exception.
                    // endTransaction commits only when the transaction has been marked successful,
                    // and otherwise rolls it back.
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // Like insert, the delete runs only on subscription, with every row deleted in one
    // transaction. Values whose id is not stored are skipped without error.
    @Override
    public Completable delete(final DetailDevice... person) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple binds and runs the DELETE once for each element. The
                    // affected-row count it returns is discarded, so callers cannot tell how many
                    // rows were removed.
                    __deletionAdapterOfDetailDevice.handleMultiple(person);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // The update runs only on subscription, inside one transaction. Each object replaces the row
    // with its id, and a missing row is skipped without error.
    @Override
    public Completable update(final DetailDevice... person) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element is bound and executed in turn. If one element throws,
                    // setTransactionSuccessful is skipped, so no element of the batch is saved.
                    __updateAdapterOfDetailDevice.handleMultiple(person);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // The statement clears the whole table on subscription, and its deleted-row count is ignored.
    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is acquired before the transaction begins. It is released in
                // finally after endTransaction, so it is returned for reuse even when the delete
                // throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns how many rows were removed. The count is dropped
                    // here, and a count of 0 for an already empty table is not an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Release must follow acquire exactly once. Skipping it would keep the shared
                    // statement checked out, and a later acquire would have to build another one.
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        });
    }

    // The argument is bound at call time, but the SELECT runs only on subscription. The same query
    // can run again if the Single is subscribed again. When no row matches, the Single emits an
    // empty list rather than an error.
    @Override
    public Single<List<DetailDevice>> getDetailByModelId(String modelId) {
        final String _sql = "SELECT * FROM t_device_model WHERE model_id = ?";
        // The second argument is the number of placeholders in the SQL, which is one here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null modelId is bound as NULL. In SQL, model_id = NULL is never true, so a null
        // argument always yields an empty list, even when rows with a NULL model_id exist.
        if (modelId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, modelId);
        }
        return RxRoom.createSingle(new Callable<List<DetailDevice>>() {
            @Override
            public List<DetailDevice> call() throws Exception {
                // The query runs on whichever thread subscribes. Passing false asks DBUtil not to
                // copy the cursor into memory first, and null means no cancellation signal is
                // used.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are located by name because SELECT * leaves their order to the table
                    // definition. A missing column makes getColumnIndexOrThrow throw, and the
                    // Single then fails instead of returning rows.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfImageIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "image_icon");
                    final int _cursorIndexOfImagePoster = CursorUtil.getColumnIndexOrThrow(_cursor, "image_poster");
                    // getCount gives the list its starting capacity. An empty result gives a
                    // capacity of 0 and returns an empty list.
                    final List<DetailDevice> _result = new ArrayList<DetailDevice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DetailDevice _item;
                        _item = new DetailDevice();
                        final int _tmpId;
                        // The id is read as an int, while the writers bind it with bindLong. A
                        // stored id above the int range would therefore not read back as the same
                        // value.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpModelId;
                        // isNull keeps a NULL column as a Java null. Without this check getString
                        // would be the only guard. Each text column below repeats the same check.
                        if (_cursor.isNull(_cursorIndexOfModelId)) {
                            _tmpModelId = null;
                        } else {
                            _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                        }
                        _item.setModelId(_tmpModelId);
                        final String _tmpSeriesId;
                        if (_cursor.isNull(_cursorIndexOfSeriesId)) {
                            _tmpSeriesId = null;
                        } else {
                            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
                        }
                        _item.setSeriesId(_tmpSeriesId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpImageIcon;
                        if (_cursor.isNull(_cursorIndexOfImageIcon)) {
                            _tmpImageIcon = null;
                        } else {
                            _tmpImageIcon = _cursor.getString(_cursorIndexOfImageIcon);
                        }
                        _item.setImageIcon(_tmpImageIcon);
                        final String _tmpImagePoster;
                        if (_cursor.isNull(_cursorIndexOfImagePoster)) {
                            _tmpImagePoster = null;
                        } else {
                            _tmpImagePoster = _cursor.getString(_cursorIndexOfImagePoster);
                        }
                        _item.setImagePoster(_tmpImagePoster);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in finally releases it even when a column lookup or a
                    // setter throws.
                    _cursor.close();
                }
            }

            // The statement is released only when this callable is finalized. That keeps the bound
            // query usable for every subscription to the same Single.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // This method works like getDetailByModelId but filters on series_id. A null seriesId always
    // produces an empty list.
    @Override
    public Single<List<DetailDevice>> getDeviceDetail(String seriesId) {
        final String _sql = "SELECT * FROM t_device_model WHERE series_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (seriesId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, seriesId);
        }
        return RxRoom.createSingle(new Callable<List<DetailDevice>>() {
            @Override
            public List<DetailDevice> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are resolved by name because of SELECT *, exactly as in
                    // getDetailByModelId. A column missing from the table fails the Single.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfImageIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "image_icon");
                    final int _cursorIndexOfImagePoster = CursorUtil.getColumnIndexOrThrow(_cursor, "image_poster");
                    final List<DetailDevice> _result = new ArrayList<DetailDevice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DetailDevice _item;
                        _item = new DetailDevice();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpModelId;
                        if (_cursor.isNull(_cursorIndexOfModelId)) {
                            _tmpModelId = null;
                        } else {
                            _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                        }
                        _item.setModelId(_tmpModelId);
                        final String _tmpSeriesId;
                        if (_cursor.isNull(_cursorIndexOfSeriesId)) {
                            _tmpSeriesId = null;
                        } else {
                            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
                        }
                        _item.setSeriesId(_tmpSeriesId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpImageIcon;
                        if (_cursor.isNull(_cursorIndexOfImageIcon)) {
                            _tmpImageIcon = null;
                        } else {
                            _tmpImageIcon = _cursor.getString(_cursorIndexOfImageIcon);
                        }
                        _item.setImageIcon(_tmpImageIcon);
                        final String _tmpImagePoster;
                        if (_cursor.isNull(_cursorIndexOfImagePoster)) {
                            _tmpImagePoster = null;
                        } else {
                            _tmpImagePoster = _cursor.getString(_cursorIndexOfImagePoster);
                        }
                        _item.setImagePoster(_tmpImagePoster);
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

    // The query has no WHERE clause, so it returns every stored model row. The row order is
    // whatever SQLite returns, because no ORDER BY is given.
    @Override
    public Single<List<DetailDevice>> getDeviceModelList() {
        final String _sql = "SELECT * FROM t_device_model";
        // Zero placeholders, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<DetailDevice>>() {
            @Override
            public List<DetailDevice> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfImageIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "image_icon");
                    final int _cursorIndexOfImagePoster = CursorUtil.getColumnIndexOrThrow(_cursor, "image_poster");
                    final List<DetailDevice> _result = new ArrayList<DetailDevice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DetailDevice _item;
                        _item = new DetailDevice();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpModelId;
                        if (_cursor.isNull(_cursorIndexOfModelId)) {
                            _tmpModelId = null;
                        } else {
                            _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                        }
                        _item.setModelId(_tmpModelId);
                        final String _tmpSeriesId;
                        if (_cursor.isNull(_cursorIndexOfSeriesId)) {
                            _tmpSeriesId = null;
                        } else {
                            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
                        }
                        _item.setSeriesId(_tmpSeriesId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpImageIcon;
                        if (_cursor.isNull(_cursorIndexOfImageIcon)) {
                            _tmpImageIcon = null;
                        } else {
                            _tmpImageIcon = _cursor.getString(_cursorIndexOfImageIcon);
                        }
                        _item.setImageIcon(_tmpImageIcon);
                        final String _tmpImagePoster;
                        if (_cursor.isNull(_cursorIndexOfImagePoster)) {
                            _tmpImagePoster = null;
                        } else {
                            _tmpImagePoster = _cursor.getString(_cursorIndexOfImagePoster);
                        }
                        _item.setImagePoster(_tmpImagePoster);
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

    // One DeviceBean is built per t_device row with the given device_id, newest last_connect_time
    // first. The LEFT JOIN keeps a device even when no t_device_model row shares its model_id.
    @Override
    public Single<List<DeviceBean>> getDeviceBeanById(String deviceId) {
        final String _sql = "SELECT device.device_id as deviceId, device.model_id as modelId, device.last_connect_time as lastConnectTime, device.auto_sleep_study as isAutoSleepStudy,device.auto_heart_study as isAutoDraleNor, device.device_name as deviceName,device.sync_time as syncTime, device.update_at as updateAt, model.image_icon as imageIcon,model.image_poster as imagePoster, model.series_id as seriesId FROM t_device device LEFT JOIN t_device_model model ON (device.model_id = model.model_id) WHERE (device.device_id = ?)"
                + "ORDER BY device.last_connect_time desc";
        // One slot is reserved for the device_id placeholder. A null deviceId is bound as NULL, so
        // it matches no row and the list is empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        return RxRoom.createSingle(new Callable<List<DeviceBean>>() {
            @Override
            public List<DeviceBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Values are read by position, not by name. Positions 0 to 10 follow the order
                    // of the aliases in the SELECT list, so reordering that list means renumbering
                    // every getter below.
                    final List<DeviceBean> _result = new ArrayList<DeviceBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DeviceBean _item;
                        _item = new DeviceBean();
                        final String _tmpDeviceId;
                        if (_cursor.isNull(0)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(0);
                        }
                        _item.setDeviceId(_tmpDeviceId);
                        final String _tmpModelId;
                        if (_cursor.isNull(1)) {
                            _tmpModelId = null;
                        } else {
                            _tmpModelId = _cursor.getString(1);
                        }
                        _item.setModelId(_tmpModelId);
                        final long _tmpLastConnectTime;
                        // Position 2 is last_connect_time, read as a long. A NULL value comes back
                        // from getLong as 0.
                        _tmpLastConnectTime = _cursor.getLong(2);
                        _item.setLastConnectTime(_tmpLastConnectTime);
                        final boolean _tmpIsAutoSleepStudy;
                        final int _tmp;
                        _tmp = _cursor.getInt(3);
                        // Booleans are stored as integers, and any non-zero value means true.
                        // Example: a stored 1 gives true, while 0 or NULL (read as 0) gives false.
                        _tmpIsAutoSleepStudy = _tmp != 0;
                        _item.setAutoSleepStudy(_tmpIsAutoSleepStudy);
                        final boolean _tmpIsAutoDraleNor;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(4);
                        // Position 4 holds device.auto_heart_study under the alias isAutoDraleNor.
                        // It goes through the same non-zero test.
                        _tmpIsAutoDraleNor = _tmp_1 != 0;
                        _item.setAutoDraleNor(_tmpIsAutoDraleNor);
                        final String _tmpDeviceName;
                        if (_cursor.isNull(5)) {
                            _tmpDeviceName = null;
                        } else {
                            _tmpDeviceName = _cursor.getString(5);
                        }
                        _item.setDeviceName(_tmpDeviceName);
                        final int _tmpSyncTime;
                        // sync_time and update_at, at positions 6 and 7, are read as int rather
                        // than long. A NULL in either becomes 0.
                        _tmpSyncTime = _cursor.getInt(6);
                        _item.setSyncTime(_tmpSyncTime);
                        final int _tmpUpdateAt;
                        _tmpUpdateAt = _cursor.getInt(7);
                        _item.setUpdateAt(_tmpUpdateAt);
                        final String _tmpImageIcon;
                        // Positions 8 to 10 come from the joined model row. When no model row
                        // matched, all three are NULL, so imageIcon, imagePoster and seriesId stay
                        // null.
                        if (_cursor.isNull(8)) {
                            _tmpImageIcon = null;
                        } else {
                            _tmpImageIcon = _cursor.getString(8);
                        }
                        _item.setImageIcon(_tmpImageIcon);
                        final String _tmpImagePoster;
                        if (_cursor.isNull(9)) {
                            _tmpImagePoster = null;
                        } else {
                            _tmpImagePoster = _cursor.getString(9);
                        }
                        _item.setImagePoster(_tmpImagePoster);
                        final String _tmpSeriesId;
                        if (_cursor.isNull(10)) {
                            _tmpSeriesId = null;
                        } else {
                            _tmpSeriesId = _cursor.getString(10);
                        }
                        _item.setSeriesId(_tmpSeriesId);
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

    // This method returns every device joined with its model, sorted by last_connect_time
    // descending. Devices without a matching model still appear, with null image and series
    // fields.
    @Override
    public Single<List<DeviceBean>> getDeviceBean() {
        // The leading space before ORDER is needed here. Without it, model.model_id and ORDER
        // would run together into one identifier and the query would fail. In getDeviceBeanById
        // the closing parenthesis separates the two parts instead.
        final String _sql = "SELECT device.device_id as deviceId, device.model_id as modelId, device.last_connect_time as lastConnectTime, device.auto_sleep_study as isAutoSleepStudy,device.auto_heart_study as isAutoDraleNor, device.device_name as deviceName,device.sync_time as syncTime, device.update_at as updateAt, model.image_icon as imageIcon,model.image_poster as imagePoster, model.series_id as seriesId FROM t_device device LEFT JOIN t_device_model model ON device.model_id = model.model_id"
                + " ORDER BY device.last_connect_time desc";
        // No placeholders, so nothing is bound and every device row is read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<DeviceBean>>() {
            @Override
            public List<DeviceBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Bean fields are filled from fixed positions 0 to 10, matching the SELECT
                    // alias order, the same way as in getDeviceBeanById.
                    final List<DeviceBean> _result = new ArrayList<DeviceBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DeviceBean _item;
                        _item = new DeviceBean();
                        final String _tmpDeviceId;
                        if (_cursor.isNull(0)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(0);
                        }
                        _item.setDeviceId(_tmpDeviceId);
                        final String _tmpModelId;
                        if (_cursor.isNull(1)) {
                            _tmpModelId = null;
                        } else {
                            _tmpModelId = _cursor.getString(1);
                        }
                        _item.setModelId(_tmpModelId);
                        final long _tmpLastConnectTime;
                        _tmpLastConnectTime = _cursor.getLong(2);
                        _item.setLastConnectTime(_tmpLastConnectTime);
                        final boolean _tmpIsAutoSleepStudy;
                        final int _tmp;
                        _tmp = _cursor.getInt(3);
                        // A non-zero auto_sleep_study becomes true, and 0 or NULL becomes false.
                        _tmpIsAutoSleepStudy = _tmp != 0;
                        _item.setAutoSleepStudy(_tmpIsAutoSleepStudy);
                        final boolean _tmpIsAutoDraleNor;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(4);
                        _tmpIsAutoDraleNor = _tmp_1 != 0;
                        _item.setAutoDraleNor(_tmpIsAutoDraleNor);
                        final String _tmpDeviceName;
                        if (_cursor.isNull(5)) {
                            _tmpDeviceName = null;
                        } else {
                            _tmpDeviceName = _cursor.getString(5);
                        }
                        _item.setDeviceName(_tmpDeviceName);
                        final int _tmpSyncTime;
                        _tmpSyncTime = _cursor.getInt(6);
                        _item.setSyncTime(_tmpSyncTime);
                        final int _tmpUpdateAt;
                        _tmpUpdateAt = _cursor.getInt(7);
                        _item.setUpdateAt(_tmpUpdateAt);
                        final String _tmpImageIcon;
                        if (_cursor.isNull(8)) {
                            _tmpImageIcon = null;
                        } else {
                            _tmpImageIcon = _cursor.getString(8);
                        }
                        _item.setImageIcon(_tmpImageIcon);
                        final String _tmpImagePoster;
                        if (_cursor.isNull(9)) {
                            _tmpImagePoster = null;
                        } else {
                            _tmpImagePoster = _cursor.getString(9);
                        }
                        _item.setImagePoster(_tmpImagePoster);
                        final String _tmpSeriesId;
                        if (_cursor.isNull(10)) {
                            _tmpSeriesId = null;
                        } else {
                            // A device whose model_id has no matching model row leaves seriesId
                            // null, so callers must allow for a missing series.
                            _tmpSeriesId = _cursor.getString(10);
                        }
                        _item.setSeriesId(_tmpSeriesId);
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
     * getRequiredConverters
     *
     * @return empty list, no type converters are needed
     */
    public static List<Class<?>> getRequiredConverters() {
        // The empty list returned here cannot be changed, so callers cannot add converters to it.
        return Collections.emptyList();
    }
}
