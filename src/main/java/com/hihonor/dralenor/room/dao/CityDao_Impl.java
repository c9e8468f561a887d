/*
 * Implements CityDao over t_city, whose text id is the key and whose other four columns are
 * nullable text. Reads return RxJava Singles built on pooled queries; they run on each
 * subscription and map every row to a City by column name. Writes are Completables that open a
 * transaction when subscribed. Two conflict policies coexist: the List and single-City insert and
 * update methods use the OR REPLACE adapters, while the varargs insert and update use OR ABORT. So
 * the overload a caller picks decides whether a duplicate id overwrites the stored row or fails.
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

import com.hihonor.dralenor.room.bean.City;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for t_city, keyed by the text id. Written in the shape Room 2.6.1 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDao_Impl implements CityDao {
  // Database that every adapter, statement and transaction in this class runs against.
  public final RoomDatabase __db;

  // OR ABORT inserter, used only by insert(City...).
  public final EntityInsertionAdapter<City> __insertionAdapterOfCity;

  // OR REPLACE inserter, shared by insertCities and insert(City).
  public final EntityInsertionAdapter<City> __insertionAdapterOfCity_1;

  // Deleter behind delete(City...), matching on the id alone.
  public final EntityDeletionOrUpdateAdapter<City> __deletionAdapterOfCity;

  // OR ABORT updater, used only by update(City...).
  public final EntityDeletionOrUpdateAdapter<City> __updateAdapterOfCity;

  // OR REPLACE updater, shared by update(List) and update(City).
  public final EntityDeletionOrUpdateAdapter<City> __updateAdapterOfCity_1;

  // Reusable statement that empties the table; deleteAll acquires and releases it on each call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Stores the database and builds every adapter and shared statement; no SQL is executed here.
  public CityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT: inserting an id that already exists throws and fails the call.
    this.__insertionAdapterOfCity = new EntityInsertionAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes bind positions 1 to 5 below: id, provinceName, provinceEnName,
        // cityName, cityEnName.
        return "INSERT OR ABORT INTO `t_city` (`id`,`provinceName`,`provinceEnName`,`cityName`,`cityEnName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        // Each nullable getter is checked, so a null value is bound as SQL NULL; bindString does
        // not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProvinceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProvinceName());
        }
        if (value.getProvinceEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvinceEnName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityName());
        }
        if (value.getCityEnName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityEnName());
        }
      }
    };
    // OR REPLACE: a city with an existing id overwrites the stored row.
    this.__insertionAdapterOfCity_1 = new EntityInsertionAdapter<City>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_city` (`id`,`provinceName`,`provinceEnName`,`cityName`,`cityEnName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        // Bound exactly like the OR ABORT inserter; only the conflict clause differs.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProvinceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProvinceName());
        }
        if (value.getProvinceEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvinceEnName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityName());
        }
        if (value.getCityEnName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityEnName());
        }
      }
    };
    this.__deletionAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_city` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        // Only the id is bound, so two City objects with the same id delete the same row whatever
        // their names are.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update with OR ABORT: a constraint conflict throws, and in update(City...) it rolls back
    // every update of the batch.
    this.__updateAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_city` SET `id` = ?,`provinceName` = ?,`provinceEnName` = ?,`cityName` = ?,`cityEnName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProvinceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProvinceName());
        }
        if (value.getProvinceEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvinceEnName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityName());
        }
        if (value.getCityEnName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityEnName());
        }
        // The id is bound again for the WHERE clause. Because SET and WHERE use the same value,
        // the row keeps its key and only the four name columns change.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__updateAdapterOfCity_1 = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies to constraint conflicts that the UPDATE raises: the conflicting row
        // is removed instead of the statement failing.
        return "UPDATE OR REPLACE `t_city` SET `id` = ?,`provinceName` = ?,`provinceEnName` = ?,`cityName` = ?,`cityEnName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        // Same six bindings as the OR ABORT updater.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProvinceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProvinceName());
        }
        if (value.getProvinceEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvinceEnName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityName());
        }
        if (value.getCityEnName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityEnName());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_city";
        return _query;
      }
    };
  }

  @Override
  public Single<List<City>> queryAllProvince() {
    // GROUP BY returns one row per distinct provinceName, with id and the city columns taken from
    // one row of that group that SQLite chooses. For example, rows (a, P1, X), (b, P1, Y) and (c,
    // P2, Z) give two City objects, one for P1 and one for P2. Rows with a null provinceName form
    // one group.
    final String _sql = "SELECT * from t_city group by provinceName";
    // The query has no placeholders; the pooled query is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<City>>() {
      @Override
      public List<City> call() throws Exception {
        // The query runs when the Single is subscribed, not when this method returns; the cursor
        // is always closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceName");
          final int _cursorIndexOfProvinceEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceEnName");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCityEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityEnName");
          // Capacity is set from the row count, so the list never grows while it fills.
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            _item = new City();
            final String _tmpId;
            // Every column is null-checked before getString, so a stored NULL reaches the City as
            // null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpProvinceName;
            if (_cursor.isNull(_cursorIndexOfProvinceName)) {
              _tmpProvinceName = null;
            } else {
              _tmpProvinceName = _cursor.getString(_cursorIndexOfProvinceName);
            }
            _item.setProvinceName(_tmpProvinceName);
            final String _tmpProvinceEnName;
            if (_cursor.isNull(_cursorIndexOfProvinceEnName)) {
              _tmpProvinceEnName = null;
            } else {
              _tmpProvinceEnName = _cursor.getString(_cursorIndexOfProvinceEnName);
            }
            _item.setProvinceEnName(_tmpProvinceEnName);
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _item.setCityName(_tmpCityName);
            final String _tmpCityEnName;
            if (_cursor.isNull(_cursorIndexOfCityEnName)) {
              _tmpCityEnName = null;
            } else {
              _tmpCityEnName = _cursor.getString(_cursorIndexOfCityEnName);
            }
            _item.setCityEnName(_tmpCityEnName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected; until then, each
      // subscription reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<City>> queryAllCity() {
    // There is no ORDER BY, so cities come back in whatever order SQLite scans them; an empty
    // table gives an empty list.
    final String _sql = "SELECT * from t_city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<City>>() {
      @Override
      public List<City> call() throws Exception {
        // Same row mapping as in queryAllProvince: each column is looked up by name and
        // null-checked.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceName");
          final int _cursorIndexOfProvinceEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceEnName");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCityEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityEnName");
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            _item = new City();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpProvinceName;
            if (_cursor.isNull(_cursorIndexOfProvinceName)) {
              _tmpProvinceName = null;
            } else {
              _tmpProvinceName = _cursor.getString(_cursorIndexOfProvinceName);
            }
            _item.setProvinceName(_tmpProvinceName);
            final String _tmpProvinceEnName;
            if (_cursor.isNull(_cursorIndexOfProvinceEnName)) {
              _tmpProvinceEnName = null;
            } else {
              _tmpProvinceEnName = _cursor.getString(_cursorIndexOfProvinceEnName);
            }
            _item.setProvinceEnName(_tmpProvinceEnName);
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _item.setCityName(_tmpCityName);
            final String _tmpCityEnName;
            if (_cursor.isNull(_cursorIndexOfCityEnName)) {
              _tmpCityEnName = null;
            } else {
              _tmpCityEnName = _cursor.getString(_cursorIndexOfCityEnName);
            }
            _item.setCityEnName(_tmpCityEnName);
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
  public Single<List<City>> queryAllCityByProvince(final String province) {
    // Exact match on provinceName. A null province binds NULL, which matches nothing and yields an
    // empty list.
    final String _sql = "SELECT * from t_city where provinceName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (province == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, province);
    }
    // The bound province is reused by every subscription of the returned Single.
    return RxRoom.createSingle(new Callable<List<City>>() {
      @Override
      public List<City> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceName");
          final int _cursorIndexOfProvinceEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceEnName");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCityEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityEnName");
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            _item = new City();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpProvinceName;
            if (_cursor.isNull(_cursorIndexOfProvinceName)) {
              _tmpProvinceName = null;
            } else {
              _tmpProvinceName = _cursor.getString(_cursorIndexOfProvinceName);
            }
            _item.setProvinceName(_tmpProvinceName);
            final String _tmpProvinceEnName;
            if (_cursor.isNull(_cursorIndexOfProvinceEnName)) {
              _tmpProvinceEnName = null;
            } else {
              _tmpProvinceEnName = _cursor.getString(_cursorIndexOfProvinceEnName);
            }
            _item.setProvinceEnName(_tmpProvinceEnName);
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _item.setCityName(_tmpCityName);
            final String _tmpCityEnName;
            if (_cursor.isNull(_cursorIndexOfCityEnName)) {
              _tmpCityEnName = null;
            } else {
              _tmpCityEnName = _cursor.getString(_cursorIndexOfCityEnName);
            }
            _item.setCityEnName(_tmpCityEnName);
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
  public Completable deleteAll() {
    // fromCallable defers the delete until subscription, and each subscription deletes again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired on each call and returned in finally after the transaction
        // ends, so later calls reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row. The deleted count is discarded, so an already empty table also
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertCities(final List<City> entities) {
    // Nothing is written until the Completable is subscribed. Subscribing twice inserts twice,
    // which OR REPLACE turns into an overwrite.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All cities go through the OR REPLACE inserter inside one transaction. Existing ids are
          // overwritten, and a failure on any entity rolls back the whole list.
          __insertionAdapterOfCity_1.insert(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final List<City> entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity updates the row with its id. Entities without a stored row change nothing,
          // and the row count is discarded.
          __updateAdapterOfCity_1.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The one argument is bound to both placeholders. No match fails the Single with EmptyResultSetException.
   */
  @Override
  public Single<City> queryCityByName(final String cityName) {
    // Matches the given name against cityName or cityEnName, so the caller need not know which
    // column holds it.
    final String _sql = "SELECT * from t_city where cityName = ? or cityEnName = ?";
    // There are two placeholders, both filled with the same value below; a null name binds NULL to
    // both and never matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityName);
    }
    _argIndex = 2;
    if (cityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityName);
    }
    // The callable returns a City or throws, so the Single never emits null.
    return RxRoom.createSingle(new Callable<City>() {
      @Override
      public City call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceName");
          final int _cursorIndexOfProvinceEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceEnName");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCityEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityEnName");
          final City _result;
          // Only the first row is used. When several rows match, which one comes first is not
          // fixed, because the query has no ORDER BY.
          if (_cursor.moveToFirst()) {
            _result = new City();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpProvinceName;
            if (_cursor.isNull(_cursorIndexOfProvinceName)) {
              _tmpProvinceName = null;
            } else {
              _tmpProvinceName = _cursor.getString(_cursorIndexOfProvinceName);
            }
            _result.setProvinceName(_tmpProvinceName);
            final String _tmpProvinceEnName;
            if (_cursor.isNull(_cursorIndexOfProvinceEnName)) {
              _tmpProvinceEnName = null;
            } else {
              _tmpProvinceEnName = _cursor.getString(_cursorIndexOfProvinceEnName);
            }
            _result.setProvinceEnName(_tmpProvinceEnName);
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _result.setCityName(_tmpCityName);
            final String _tmpCityEnName;
            if (_cursor.isNull(_cursorIndexOfCityEnName)) {
              _tmpCityEnName = null;
            } else {
              _tmpCityEnName = _cursor.getString(_cursorIndexOfCityEnName);
            }
            _result.setCityEnName(_tmpCityEnName);
          } else {
            _result = null;
          }
          if (_result == null) {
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
  public Single<City> queryCity(final String id) {
    // Looks up by key, so at most one row can match. A null id binds NULL, and the Single fails as
    // it does for any missing city.
    final String _sql = "SELECT * from t_city where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<City>() {
      @Override
      public City call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceName");
          final int _cursorIndexOfProvinceEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceEnName");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCityEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityEnName");
          final City _result;
          // moveToFirst returns false on an empty cursor, which leaves _result null for the check
          // below.
          if (_cursor.moveToFirst()) {
            _result = new City();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpProvinceName;
            if (_cursor.isNull(_cursorIndexOfProvinceName)) {
              _tmpProvinceName = null;
            } else {
              _tmpProvinceName = _cursor.getString(_cursorIndexOfProvinceName);
            }
            _result.setProvinceName(_tmpProvinceName);
            final String _tmpProvinceEnName;
            if (_cursor.isNull(_cursorIndexOfProvinceEnName)) {
              _tmpProvinceEnName = null;
            } else {
              _tmpProvinceEnName = _cursor.getString(_cursorIndexOfProvinceEnName);
            }
            _result.setProvinceEnName(_tmpProvinceEnName);
            final String _tmpCityName;
            if (_cursor.isNull(_cursorIndexOfCityName)) {
              _tmpCityName = null;
            } else {
              _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            }
            _result.setCityName(_tmpCityName);
            final String _tmpCityEnName;
            if (_cursor.isNull(_cursorIndexOfCityEnName)) {
              _tmpCityEnName = null;
            } else {
              _tmpCityEnName = _cursor.getString(_cursorIndexOfCityEnName);
            }
            _result.setCityEnName(_tmpCityEnName);
          } else {
            _result = null;
          }
          // Because no row becomes an error, subscribers must handle onError for an unknown id;
          // there is no empty-success case.
          if (_result == null) {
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
  public Completable insert(final City city) {
    // Like every write here, the transaction opens only on subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // This single insert uses the OR REPLACE inserter, so an existing id is overwritten
          // instead of failing as in insert(City...).
          __insertionAdapterOfCity_1.insert(city);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final City city) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle updates the one row with this id under OR REPLACE; an unknown id changes
          // nothing and the call still completes.
          __updateAdapterOfCity_1.handle(city);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Inserts all rows in one transaction when subscribed. OR ABORT: one clashing key rolls back the batch.
   */
  @Override
  public Completable insert(final City... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Unlike insert(City) and insertCities, this uses the OR ABORT inserter.
          __insertionAdapterOfCity.insert(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rows are matched by the primary key; all updates share one transaction.
   */
  @Override
  public Completable update(final City... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the OR ABORT updater, unlike update(City) and update(List); a constraint conflict
          // throws and fails the Completable.
          __updateAdapterOfCity.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rows are matched by the primary key alone; all deletes share one transaction.
   */
  @Override
  public Completable delete(final City... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A city whose id has no row deletes nothing and raises no error.
          __deletionAdapterOfCity.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * No type converters are needed: every column is a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers must not add to the returned list.
    return Collections.emptyList();
  }
}
