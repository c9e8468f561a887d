/*
 * Implements the SupportDeviceDao queries and writes against the t_device_series table of a Room
 * database. The constructor builds three entity adapters and one shared DELETE statement, all tied
 * to the same RoomDatabase, before any method runs. Each read method binds its arguments into a
 * pooled RoomSQLiteQuery and wraps the cursor work in an RxJava Single, so no SQL runs until a
 * subscriber arrives. Each row is mapped column by column into a new SupportDevices, and int flags
 * become booleans by testing for nonzero. Writes are wrapped in Completables that open a
 * transaction on the shared database, mark it successful and end it in a finally block.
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

import com.hihonor.dralenor.room.bean.SupportDevices;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for t_device_series. Written in the shape Room 2.6.1 generates; the three booleans are
 * stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportDeviceDao_Impl implements SupportDeviceDao {
  // The one database handle that every adapter, query and transaction in this class uses;
  // beginTransaction and endTransaction calls in the write methods nest on it.
  public final RoomDatabase __db;

  // Holds the INSERT text and the binding of one SupportDevices to its eleven placeholders;
  // insert() reuses it for every object in the array.
  public final EntityInsertionAdapter<SupportDevices> __insertionAdapterOfSupportDevices;

  // Binds only the primary key, so delete() removes a row by id and ignores every other field of
  // the passed object.
  public final EntityDeletionOrUpdateAdapter<SupportDevices> __deletionAdapterOfSupportDevices;

  // Binds all eleven columns plus the id a second time for the WHERE clause, twelve parameters in
  // all.
  public final EntityDeletionOrUpdateAdapter<SupportDevices> __updateAdapterOfSupportDevices;

  // A DELETE with no WHERE clause that deleteAll() acquires before its transaction and releases
  // after the transaction ends.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds objects and runs no SQL; every field is final and set here, so every method can
  // use them without null checks.
  public SupportDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns an id of 0 into NULL so the database picks the key.
    this.__insertionAdapterOfSupportDevices = new EntityInsertionAdapter<SupportDevices>(__db) {
      // Column order in this text fixes the placeholder numbers that bind() must follow: id is 1,
      // series_id 2, and so on up to language at 11.
      @Override
      public String createQuery() {
        // With OR ABORT, a row that violates a constraint, such as an id already present, fails
        // the statement and raises an exception instead of replacing the row. For example,
        // inserting id 7 when id 7 exists throws, while id 0 becomes NULL through nullif and gets
        // a new key.
        return "INSERT OR ABORT INTO `t_device_series` (`id`,`series_id`,`name`,`category`,`icon`,`profile`,`ability_heart`,`ability_sleep`,`brief`,`update_at`,`language`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Every placeholder is bound on every call, because a reused statement would otherwise keep
      // values from the previous object.
      @Override
      public void bind(SupportSQLiteStatement stmt, SupportDevices value) {
        // The id is an int widened to long; it is bound unconditionally because it is a primitive
        // and can never be null.
        stmt.bindLong(1, value.getId());
        // The null check sends SQL NULL for a missing string, since Android's bindString rejects a
        // null argument. The same pattern repeats for name, icon, profile, brief and language.
        if (value.getSeriesId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeriesId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Category is a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(4, value.getCategory());
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getProfile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read methods turn
        // any nonzero value back into true.
        final int _tmp = value.isAbilityHeart() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.isAbilitySleep() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getBrief() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrief());
        }
        // update_at holds a boolean flag stored as 1 or 0 like the two ability columns, not a time
        // value.
        final int _tmp_2 = value.isUpdateAt() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLanguage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLanguage());
        }
      }
    };
    // Delete statement keyed on id alone; an object whose id matches no row deletes nothing and
    // raises no error.
    this.__deletionAdapterOfSupportDevices = new EntityDeletionOrUpdateAdapter<SupportDevices>(__db) {
      @Override
      public String createQuery() {
        // Two objects with equal ids but different other fields delete the same row, because only
        // id is compared.
        return "DELETE FROM `t_device_series` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportDevices value) {
        // Parameter 1 is the WHERE id; the rest of the object is not read.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update statement that rewrites every column of the row whose id matches the object's id.
    this.__updateAdapterOfSupportDevices = new EntityDeletionOrUpdateAdapter<SupportDevices>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation during the update throw and undo the statement
        // rather than skip the row.
        return "UPDATE OR ABORT `t_device_series` SET `id` = ?,`series_id` = ?,`name` = ?,`category` = ?,`icon` = ?,`profile` = ?,`ability_heart` = ?,`ability_sleep` = ?,`brief` = ?,`update_at` = ?,`language` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportDevices value) {
        // SET id receives the same value as the WHERE id at parameter 12, so this statement can
        // never move a row to a different key.
        stmt.bindLong(1, value.getId());
        if (value.getSeriesId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeriesId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getCategory());
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getProfile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile());
        }
        final int _tmp = value.isAbilityHeart() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.isAbilitySleep() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getBrief() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrief());
        }
        final int _tmp_2 = value.isUpdateAt() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLanguage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLanguage());
        }
        // Parameter 12 is the WHERE key; a row whose id is absent from the table leaves the table
        // unchanged.
        stmt.bindLong(12, value.getId());
      }
    };
    // SharedSQLiteStatement lets deleteAll() reuse one compiled statement across calls instead of
    // compiling the SQL each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Without a WHERE clause every row is removed, whatever its language or category.
        final String _query = "DELETE FROM t_device_series";
        return _query;
      }
    };
  }

  // Returns the rows whose series_id and language both equal the arguments, as a list that may be
  // empty. A null argument is bound as SQL NULL, and in SQL "= NULL" is never true, so a null
  // seriesId or language always yields an empty list.
  @Override
  public Single<List<SupportDevices>> getSuppDeviceDetail(final String seriesId, final String language) {
    final String _sql = "SELECT * FROM t_device_series WHERE series_id = ? and language = ?";
    // The second argument is the number of placeholders, 2 here, and it must match the question
    // marks in _sql. The query object comes from Room's pool and goes back to it in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholders are numbered from 1, so seriesId is bound at 1 and language at 2, in the order
    // they appear in the WHERE clause.
    int _argIndex = 1;
    if (seriesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seriesId);
    }
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    // The arguments are bound now, but the callable runs only when subscribed. Each subscription
    // runs call() again with the same bound statement, so a Single that is subscribed twice
    // queries twice.
    return RxRoom.createSingle(new Callable<List<SupportDevices>>() {
      @Override
      public List<SupportDevices> call() throws Exception {
        // The query runs on the subscribing thread with no cancellation signal; an exception here
        // reaches the subscriber as an error.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and reused for every
          // row. A missing column throws and fails the Single rather than producing partly filled
          // objects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfIsAbilityHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_heart");
          final int _cursorIndexOfIsAbilitySleep = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_sleep");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfIsUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // getCount sizes the list up front. With no matching rows the loop never runs and the
          // Single emits an empty list rather than an error.
          final List<SupportDevices> _result = new ArrayList<SupportDevices>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call moves to row 0 and the loop
          // ends when it returns false.
          while (_cursor.moveToNext()) {
            final SupportDevices _item;
            // A fresh object per row, filled only through setters, so SupportDevices needs a
            // no-argument constructor and a setter for each column.
            _item = new SupportDevices();
            final int _tmpId;
            // The id is read as int, matching the int setter; it is never null-checked because the
            // key column is expected to hold a value.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSeriesId;
            // A NULL column becomes a null field rather than a string, so callers must handle null
            // series ids. The same check guards name, icon, profile, brief and language.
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
            final int _tmpCategory;
            // Category is read with getInt and has no null check, unlike the string columns.
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(_tmpProfile);
            final boolean _tmpIsAbilityHeart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAbilityHeart);
            // Any nonzero value counts as true, so a stored 2 reads as true and only 0 reads as
            // false.
            _tmpIsAbilityHeart = _tmp != 0;
            _item.setAbilityHeart(_tmpIsAbilityHeart);
            final boolean _tmpIsAbilitySleep;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAbilitySleep);
            _tmpIsAbilitySleep = _tmp_1 != 0;
            _item.setAbilitySleep(_tmpIsAbilitySleep);
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            _item.setBrief(_tmpBrief);
            final boolean _tmpIsUpdateAt;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdateAt);
            // The update_at flag follows the same nonzero rule as the two ability flags.
            _tmpIsUpdateAt = _tmp_2 != 0;
            _item.setUpdateAt(_tmpIsUpdateAt);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item.setLanguage(_tmpLanguage);
            _result.add(_item);
          }
          // The list is returned only after every row is mapped, so a mapping error never yields a
          // partial list.
          return _result;
        } finally {
          // The finally block closes the cursor on success and on exception, so a failed mapping
          // does not leave it open.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query goes back to Room's pool only when the callable is finalized by the
        // garbage collector, not when the Single completes.
        _statement.release();
      }
    });
  }

  // Finds the series rows for a model id in two steps within one SQL statement: a subquery on
  // t_device_model gives the model's series_id, and the outer query selects series rows with that
  // id in any language.
  @Override
  public Single<List<SupportDevices>> getSuppDeviceDetailByModelId(final String modelId) {
    // If no model row has this model_id, the subquery yields NULL and the outer equality matches
    // nothing, giving an empty list. If several model rows match, SQLite uses the first row the
    // subquery returns. A null modelId also yields an empty list.
    final String _sql = "SELECT * FROM t_device_series WHERE series_id = (SELECT model.series_id FROM t_device_model model WHERE model.model_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelId);
    }
    return RxRoom.createSingle(new Callable<List<SupportDevices>>() {
      @Override
      public List<SupportDevices> call() throws Exception {
        // Only t_device_series columns come back because SELECT * covers the outer table alone, so
        // the same eleven-column mapping as getSuppDeviceDetail applies.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfIsAbilityHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_heart");
          final int _cursorIndexOfIsAbilitySleep = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_sleep");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfIsUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final List<SupportDevices> _result = new ArrayList<SupportDevices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportDevices _item;
            _item = new SupportDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(_tmpProfile);
            final boolean _tmpIsAbilityHeart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAbilityHeart);
            _tmpIsAbilityHeart = _tmp != 0;
            _item.setAbilityHeart(_tmpIsAbilityHeart);
            final boolean _tmpIsAbilitySleep;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAbilitySleep);
            _tmpIsAbilitySleep = _tmp_1 != 0;
            _item.setAbilitySleep(_tmpIsAbilitySleep);
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            _item.setBrief(_tmpBrief);
            final boolean _tmpIsUpdateAt;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdateAt);
            _tmpIsUpdateAt = _tmp_2 != 0;
            _item.setUpdateAt(_tmpIsUpdateAt);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item.setLanguage(_tmpLanguage);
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

  // Empties t_device_series when subscribed; the returned Completable does nothing until then.
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired before the transaction starts and released only after
        // it ends, so it is never handed out again while in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded; an already empty table completes the same way.
          _stmt.executeUpdateDelete();
          // This mark must come after the delete succeeds; if the delete throws, endTransaction
          // runs without it and rolls the delete back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction commits or rolls back, then release returns the statement so the next
          // deleteAll can reuse it.
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  // Returns every row of t_device_series, in every language and category, in the order SQLite
  // returns them, since the SQL has no ORDER BY.
  @Override
  public Single<List<SupportDevices>> getSupportDevices() {
    final String _sql = "SELECT * FROM t_device_series";
    // Zero placeholders, so nothing is bound and the query is the same on every call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SupportDevices>>() {
      @Override
      public List<SupportDevices> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfIsAbilityHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_heart");
          final int _cursorIndexOfIsAbilitySleep = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_sleep");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfIsUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final List<SupportDevices> _result = new ArrayList<SupportDevices>(_cursor.getCount());
          // The mapping loop is the same as in the other reads; a change to the table's columns
          // must be made in all six copies.
          while (_cursor.moveToNext()) {
            final SupportDevices _item;
            _item = new SupportDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(_tmpProfile);
            final boolean _tmpIsAbilityHeart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAbilityHeart);
            _tmpIsAbilityHeart = _tmp != 0;
            _item.setAbilityHeart(_tmpIsAbilityHeart);
            final boolean _tmpIsAbilitySleep;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAbilitySleep);
            _tmpIsAbilitySleep = _tmp_1 != 0;
            _item.setAbilitySleep(_tmpIsAbilitySleep);
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            _item.setBrief(_tmpBrief);
            final boolean _tmpIsUpdateAt;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdateAt);
            _tmpIsUpdateAt = _tmp_2 != 0;
            _item.setUpdateAt(_tmpIsUpdateAt);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item.setLanguage(_tmpLanguage);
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

  // Returns the rows for one language across all categories. A null language binds SQL NULL and so
  // matches no rows, even rows whose language column is NULL.
  @Override
  public Single<List<SupportDevices>> getSupportDevices(final String language) {
    final String _sql = "SELECT * FROM t_device_series where language = ?";
    // One placeholder, bound at index 1 to language.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    return RxRoom.createSingle(new Callable<List<SupportDevices>>() {
      @Override
      public List<SupportDevices> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfIsAbilityHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_heart");
          final int _cursorIndexOfIsAbilitySleep = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_sleep");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfIsUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final List<SupportDevices> _result = new ArrayList<SupportDevices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportDevices _item;
            _item = new SupportDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(_tmpProfile);
            final boolean _tmpIsAbilityHeart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAbilityHeart);
            _tmpIsAbilityHeart = _tmp != 0;
            _item.setAbilityHeart(_tmpIsAbilityHeart);
            final boolean _tmpIsAbilitySleep;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAbilitySleep);
            _tmpIsAbilitySleep = _tmp_1 != 0;
            _item.setAbilitySleep(_tmpIsAbilitySleep);
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            _item.setBrief(_tmpBrief);
            final boolean _tmpIsUpdateAt;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdateAt);
            _tmpIsUpdateAt = _tmp_2 != 0;
            _item.setUpdateAt(_tmpIsUpdateAt);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item.setLanguage(_tmpLanguage);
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

  // Returns the rows matching both a language and a category; for example, language "en" with
  // category 2 keeps only rows having both values. A null language gives an empty list for any
  // category.
  @Override
  public Single<List<SupportDevices>> getSupportDevices(final String language, final int category) {
    final String _sql = "SELECT * FROM t_device_series where language = ? and category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 2;
    // Category is a primitive int, so there is no null branch; the int is widened to long for
    // binding.
    _statement.bindLong(_argIndex, category);
    return RxRoom.createSingle(new Callable<List<SupportDevices>>() {
      @Override
      public List<SupportDevices> call() throws Exception {
        // Reading, mapping and closing follow the same steps as the other reads; only the WHERE
        // clause and its bindings differ.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfIsAbilityHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_heart");
          final int _cursorIndexOfIsAbilitySleep = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_sleep");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfIsUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final List<SupportDevices> _result = new ArrayList<SupportDevices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportDevices _item;
            _item = new SupportDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(_tmpProfile);
            final boolean _tmpIsAbilityHeart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAbilityHeart);
            _tmpIsAbilityHeart = _tmp != 0;
            _item.setAbilityHeart(_tmpIsAbilityHeart);
            final boolean _tmpIsAbilitySleep;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAbilitySleep);
            _tmpIsAbilitySleep = _tmp_1 != 0;
            _item.setAbilitySleep(_tmpIsAbilitySleep);
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            _item.setBrief(_tmpBrief);
            final boolean _tmpIsUpdateAt;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdateAt);
            _tmpIsUpdateAt = _tmp_2 != 0;
            _item.setUpdateAt(_tmpIsUpdateAt);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item.setLanguage(_tmpLanguage);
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

  // The SQL is the same as getSupportDevices() and has no model filter, so this returns every
  // series row in every language.
  @Override
  public Single<List<SupportDevices>> getSupportDevicesByModel() {
    final String _sql = "SELECT * FROM t_device_series";
    // A separate pooled statement is acquired for each call, even though the SQL text matches
    // getSupportDevices().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SupportDevices>>() {
      @Override
      public List<SupportDevices> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfIsAbilityHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_heart");
          final int _cursorIndexOfIsAbilitySleep = CursorUtil.getColumnIndexOrThrow(_cursor, "ability_sleep");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfIsUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final List<SupportDevices> _result = new ArrayList<SupportDevices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportDevices _item;
            _item = new SupportDevices();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item.setIcon(_tmpIcon);
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            _item.setProfile(_tmpProfile);
            final boolean _tmpIsAbilityHeart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAbilityHeart);
            _tmpIsAbilityHeart = _tmp != 0;
            _item.setAbilityHeart(_tmpIsAbilityHeart);
            final boolean _tmpIsAbilitySleep;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAbilitySleep);
            _tmpIsAbilitySleep = _tmp_1 != 0;
            _item.setAbilitySleep(_tmpIsAbilitySleep);
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            _item.setBrief(_tmpBrief);
            final boolean _tmpIsUpdateAt;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdateAt);
            _tmpIsUpdateAt = _tmp_2 != 0;
            _item.setUpdateAt(_tmpIsUpdateAt);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            _item.setLanguage(_tmpLanguage);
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
   * Inserts all rows in one transaction when subscribed. OR ABORT: one clashing key rolls back the batch.
   */
  @Override
  public Completable insert(final SupportDevices... objs) {
    // fromCallable defers the transaction until subscription. An empty array opens and commits an
    // empty transaction and completes normally.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction around the whole array means either every object is inserted or, after
        // an exception, none is.
        __db.beginTransaction();
        try {
          // The adapter binds and executes each object in turn with the INSERT built in the
          // constructor; a nonzero id is written as given.
          __insertionAdapterOfSupportDevices.insert(objs);
          // Reached only if every insert succeeded; an exception skips it, so endTransaction rolls
          // back.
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
  public Completable update(final SupportDevices... objs) {
    // Deferred like insert; each subscription runs the updates again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the UPDATE once per object; the returned row count is
          // discarded, so objects whose id matches no row pass unnoticed.
          __updateAdapterOfSupportDevices.handleMultiple(objs);
          // An exception from any object skips this mark, so the whole batch is rolled back
          // together.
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
  public Completable delete(final SupportDevices... objs) {
    // Deferred like insert and update; nothing is deleted until subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each object deletes at most one row, the one with its id; the count of rows removed is
          // discarded.
          __deletionAdapterOfSupportDevices.handleMultiple(objs);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on success and failure, so the transaction is always closed whether it commits or
          // rolls back.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * No type converters are needed: every column is a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns an immutable list, so callers cannot add converters through
    // it.
    return Collections.emptyList();
  }
}
