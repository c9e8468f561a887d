/*
 * Maps User objects to rows of t_user and back, and empties a set of other tables on request. The
 * constructor builds, once, an OR ABORT insert adapter, an OR REPLACE insert adapter, a delete
 * adapter, an update adapter and one reusable statement per fixed SQL command, all tied to the
 * single RoomDatabase kept in __db. Reads either block and return one User, or come back as RxJava
 * Single values that run their query when subscribed. Writes come back as Completable values that
 * do nothing until subscribed and then execute inside a database transaction. Every bind and every
 * cursor read relies on one shared fifteen-column order and one encoding for nulls and booleans.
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

import com.hihonor.dralenor.room.bean.User;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for t_user, plus the clears of the other tables that UserDao declares. Written in the
 * shape Room 2.6.1 generates: each clear is its own statement in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database that every adapter, shared statement and query in this class runs against. Every
  // write method begins and ends its transaction on this same object, so all work here shares its
  // connection rules.
  public final RoomDatabase __db;

  // Insert adapter whose SQL uses INSERT OR ABORT; only insert(User...) uses it. A row whose key
  // collides with a stored row makes the statement fail instead of overwriting that row.
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Insert adapter whose SQL uses INSERT OR REPLACE; only insertOrUpdate uses it. It shares the
  // column list and bind layout of the OR ABORT adapter.
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser_1;

  // Delete adapter keyed on the id column alone; only delete(User...) uses it.
  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Full-row update adapter that selects its row by id; only update(User...) uses it.
  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Shared statement behind updateUserName. Each shared statement field holds one fixed SQL
  // string. Its method acquires it, binds values, executes it once and releases it.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserName;

  // Shared statement behind updateUserPic. Its SQL has no WHERE clause, so it touches every row.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserPic;

  // Shared statement behind updateUser. Its WHERE clause limits the change to the row whose id
  // compares equal to 1.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  // Shared statement behind updateUserAccount. Like updateUser, it only affects the row whose id
  // compares equal to 1.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserAccount;

  // Shared statement behind updateUserVisit. It has a single placeholder and no WHERE clause.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserVisit;

  // This field and every Clear field after it hold a parameterless DELETE with no WHERE clause.
  // Executing one empties its whole table, and nothing needs to be bound before it runs.
  public final SharedSQLiteStatement __preparedStmtOfClearAtrialDetectDay;

  public final SharedSQLiteStatement __preparedStmtOfClearAtrialDetectDayDetail;

  public final SharedSQLiteStatement __preparedStmtOfClearAtrialDetectMonth;

  public final SharedSQLiteStatement __preparedStmtOfClearAtrialDetectResult;

  // Holds the same DELETE FROM t_naire_answer text as __preparedStmtOfClearNaireAnswear. The two
  // fields are compiled and acquired independently of each other.
  public final SharedSQLiteStatement __preparedStmtOfClearNaireAnswer;

  public final SharedSQLiteStatement __preparedStmtOfClearSleepApneaDay;

  public final SharedSQLiteStatement __preparedStmtOfClearSleepApneaHour;

  public final SharedSQLiteStatement __preparedStmtOfClearSleepApneaWeek;

  public final SharedSQLiteStatement __preparedStmtOfClearSleepApneaMinute;

  public final SharedSQLiteStatement __preparedStmtOfClearSleepApneaMonth;

  public final SharedSQLiteStatement __preparedStmtOfClearWeeklyReport;

  // Clears t_device. The t_lately_connect_device table has its own statement in the next field, so
  // clearing one leaves the other untouched.
  public final SharedSQLiteStatement __preparedStmtOfClearHistoryDevice;

  public final SharedSQLiteStatement __preparedStmtOfClearLatelyConnectDevice;

  public final SharedSQLiteStatement __preparedStmtOfClearAtrialFibRecord;

  // Holds the same SQL text as __preparedStmtOfClearNaireAnswer. Either statement empties
  // t_naire_answer.
  public final SharedSQLiteStatement __preparedStmtOfClearNaireAnswear;

  // Targets t_sleep_naire_answer, which is a different table from the t_naire_answer cleared by
  // the two statements above.
  public final SharedSQLiteStatement __preparedStmtOfClearSleepNaireAnswear;

  // Builds every adapter and shared statement up front. None of them touches the database yet:
  // each compiles the SQL from its createQuery only when it is first acquired. The same instances
  // are then reused for the life of this DAO.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders follow the column list. bind below fills them strictly by position,
        // so reordering a column here also means reordering the matching bind call and the same
        // layout in the other two full-row binders.
        return "INSERT OR ABORT INTO `t_user` (`id`,`user_id`,`name`,`nickName`,`createTime`,`mobile_phone`,`sex`,`height`,`weight`,`birthday`,`city`,`naire_id`,`avatar`,`support_visit`,`change_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWeight());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBirthday());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getNaire() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNaire());
        }
        if (value.getPic() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPic());
        }
        // support_visit is stored as the integer 1 for true and 0 for false. The cursor readers
        // turn any nonzero value back into true.
        final int _tmp = value.isSupportVisit() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // change_status is bound directly as a long with no null branch, unlike the text columns
        // above. The int from the getter is widened, so a value such as 3 is stored as 3.
        stmt.bindLong(15, value.getChangeStatus());
      }
    };
    // OR REPLACE: a user with an existing id or user_id replaces the stored row.
    this.__insertionAdapterOfUser_1 = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Same column list and placeholder order as the OR ABORT adapter; only the conflict clause
        // differs. Under REPLACE, SQLite deletes the conflicting row before writing the new one.
        return "INSERT OR REPLACE INTO `t_user` (`id`,`user_id`,`name`,`nickName`,`createTime`,`mobile_phone`,`sex`,`height`,`weight`,`birthday`,`city`,`naire_id`,`avatar`,`support_visit`,`change_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWeight());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBirthday());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getNaire() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNaire());
        }
        if (value.getPic() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPic());
        }
        final int _tmp = value.isSupportVisit() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getChangeStatus());
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only the id column picks the row to delete. Every other field of the User passed in is
        // ignored.
        return "DELETE FROM `t_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null id binds SQL NULL, and NULL never compares equal under =. Such a User therefore
        // deletes no row, and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: the first fifteen set every column, and the sixteenth picks the
        // target row by id. UPDATE OR ABORT makes a constraint clash fail the statement rather
        // than replace another row.
        return "UPDATE OR ABORT `t_user` SET `id` = ?,`user_id` = ?,`name` = ?,`nickName` = ?,`createTime` = ?,`mobile_phone` = ?,`sex` = ?,`height` = ?,`weight` = ?,`birthday` = ?,`city` = ?,`naire_id` = ?,`avatar` = ?,`support_visit` = ?,`change_status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWeight());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBirthday());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getNaire() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNaire());
        }
        if (value.getPic() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPic());
        }
        final int _tmp = value.isSupportVisit() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getChangeStatus());
        // The same getId value fills both position 1 and position 16, producing SET id = X WHERE
        // id = X. This adapter can therefore never move a row to a different id. A User with id
        // "7" only updates the row already stored under "7".
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateUserName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: executing this statement rewrites nickName on every row of t_user with
        // the one bound value.
        final String _query = "UPDATE t_user SET nickName =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserPic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Also unconditioned: every row gets the same avatar value, and a null argument sets every
        // avatar to NULL.
        final String _query = "UPDATE t_user SET avatar =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are, in order, sex, mobile_phone, name, avatar, height, weight,
        // city, birthday and support_visit. updateUser binds them at exactly these positions, so
        // editing this list means editing its argument indexes too.
        final String _query = "UPDATE t_user SET sex =?, mobile_phone = ?, name = ?, avatar = ?,height=?,weight=?,city=?,birthday=?,support_visit=? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders in the order user_id, mobile_phone, name and avatar; updateUserAccount
        // binds them in that order. Columns not listed keep their stored values.
        final String _query = "UPDATE t_user SET user_id =?, mobile_phone = ?, name = ?, avatar = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserVisit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets support_visit on every row with one bound integer, 1 or 0.
        final String _query = "UPDATE t_user SET support_visit =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAtrialDetectDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties t_sts_daily. clearAtrialDetectDay is the only caller.
        final String _query = "DELETE FROM t_sts_daily";
        return _query;
      }
    };
    this.__preparedStmtOfClearAtrialDetectDayDetail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties t_heart_study_result_detail. This table is separate from t_heart_study_result,
        // which has its own statement below.
        final String _query = "DELETE FROM t_heart_study_result_detail";
        return _query;
      }
    };
    this.__preparedStmtOfClearAtrialDetectMonth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_sts_month";
        return _query;
      }
    };
    this.__preparedStmtOfClearAtrialDetectResult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_heart_study_result";
        return _query;
      }
    };
    this.__preparedStmtOfClearNaireAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_naire_answer";
        return _query;
      }
    };
    this.__preparedStmtOfClearSleepApneaDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties t_sleep_apnea_data_day. Each sleep apnea granularity (day, hour, week, minute,
        // month) has its own table and its own statement.
        final String _query = "DELETE FROM t_sleep_apnea_data_day";
        return _query;
      }
    };
    this.__preparedStmtOfClearSleepApneaHour = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_sleep_apnea_data_hour";
        return _query;
      }
    };
    this.__preparedStmtOfClearSleepApneaWeek = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_sleep_apnea_data_week";
        return _query;
      }
    };
    this.__preparedStmtOfClearSleepApneaMinute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_sleep_apnea_data_minute";
        return _query;
      }
    };
    this.__preparedStmtOfClearSleepApneaMonth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_sleep_apnea_data_month";
        return _query;
      }
    };
    this.__preparedStmtOfClearWeeklyReport = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_weekly_report";
        return _query;
      }
    };
    this.__preparedStmtOfClearHistoryDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_device";
        return _query;
      }
    };
    this.__preparedStmtOfClearLatelyConnectDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_lately_connect_device";
        return _query;
      }
    };
    this.__preparedStmtOfClearAtrialFibRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties t_fib_record. clearAtrialFibRecord is the only caller.
        final String _query = "DELETE FROM t_fib_record";
        return _query;
      }
    };
    this.__preparedStmtOfClearNaireAnswear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the statement in __preparedStmtOfClearNaireAnswer, so clearNaireAnswear and
        // clearNaireAnswer empty the same table.
        final String _query = "DELETE FROM t_naire_answer";
        return _query;
      }
    };
    this.__preparedStmtOfClearSleepNaireAnswear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_sleep_naire_answer";
        return _query;
      }
    };
  }

  @Override
  public Single<List<User>> loadUsers() {
    final String _sql = "SELECT * from t_user";
    // Zero bind arguments. The query object is taken from Room's shared pool here, outside the
    // callable, so it stays bound to this Single for as long as the Single exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs the callable on each subscription. The callable always returns a
    // non-null list, so each subscriber receives either that list or the exception thrown while
    // reading.
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // false means the cursor is read directly rather than copied into memory first; null means
        // no cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column position is resolved by name once, before the loop. A renamed or missing
          // column throws here instead of letting the loop read the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNaire = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsSupportVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "support_visit");
          final int _cursorIndexOfChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "change_status");
          // The list is sized from the row count so it does not grow while being filled. A count
          // of 0 gives an empty list that is still returned.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // the loop body never runs on an empty result.
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final String _tmpId;
            // isNull is checked before getString so that SQL NULL becomes a null field on User,
            // mirroring the null branches in the adapters' bind methods.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final String _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getString(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            }
            _item.setHeight(_tmpHeight);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpNaire;
            if (_cursor.isNull(_cursorIndexOfNaire)) {
              _tmpNaire = null;
            } else {
              _tmpNaire = _cursor.getString(_cursorIndexOfNaire);
            }
            _item.setNaire(_tmpNaire);
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            _item.setPic(_tmpPic);
            final boolean _tmpIsSupportVisit;
            final int _tmp;
            // The flag is read as an int and compared with 0. A stored 1 gives true and 0 gives
            // false; any other nonzero value, such as 2, also gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsSupportVisit);
            _tmpIsSupportVisit = _tmp != 0;
            _item.setSupportVisit(_tmpIsSupportVisit);
            final int _tmpChangeStatus;
            // Read without a null check. The value goes straight into the User as an int, matching
            // the bindLong on the write side.
            _tmpChangeStatus = _cursor.getInt(_cursorIndexOfChangeStatus);
            _item.setChangeStatus(_tmpChangeStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws. The query object is not
          // released here, because the same Single may be subscribed again.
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
   * Blocking; returns the first row, or null when the table is empty.
   */
  @Override
  public User queryUser() {
    // No ORDER BY, so the row that counts as first is whatever SQLite yields first. This query
    // does not fix which row that is when the table holds several users.
    final String _sql = "SELECT * FROM t_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room guard that throws if this blocking read is made while a suspending transaction is
    // active. Such a transaction's connection is not available to this thread.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread at once, unlike the Single-based readers, which defer the query
    // until subscription.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfNaire = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfIsSupportVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "support_visit");
      final int _cursorIndexOfChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "change_status");
      final User _result;
      // moveToFirst returns false on an empty result, which selects the null branch. Only the
      // first row is ever converted; any later rows are left unread.
      if (_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        _result.setNickName(_tmpNickName);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _result.setSex(_tmpSex);
        final String _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
        }
        _result.setHeight(_tmpHeight);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _result.setCity(_tmpCity);
        final String _tmpNaire;
        if (_cursor.isNull(_cursorIndexOfNaire)) {
          _tmpNaire = null;
        } else {
          _tmpNaire = _cursor.getString(_cursorIndexOfNaire);
        }
        _result.setNaire(_tmpNaire);
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        _result.setPic(_tmpPic);
        final boolean _tmpIsSupportVisit;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupportVisit);
        // Same rule as in the list readers: 0 decodes to false and every other stored integer
        // decodes to true.
        _tmpIsSupportVisit = _tmp != 0;
        _result.setSupportVisit(_tmpIsSupportVisit);
        final int _tmpChangeStatus;
        _tmpChangeStatus = _cursor.getInt(_cursorIndexOfChangeStatus);
        _result.setChangeStatus(_tmpChangeStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away in finally, after the cursor is closed. Nothing can rerun this query,
      // so there is no reason to keep it bound the way the Single readers do.
      _statement.release();
    }
  }

  @Override
  public Single<List<User>> loadUserById(final String id) {
    final String _sql = "SELECT * from t_user where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL. The comparison id = NULL matches nothing, so the Single then emits
    // an empty list rather than failing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Same cursor-to-User conversion as loadUsers; the only difference is the single bound
    // argument in the WHERE clause.
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNaire = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsSupportVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "support_visit");
          final int _cursorIndexOfChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "change_status");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final String _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getString(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            }
            _item.setHeight(_tmpHeight);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpNaire;
            if (_cursor.isNull(_cursorIndexOfNaire)) {
              _tmpNaire = null;
            } else {
              _tmpNaire = _cursor.getString(_cursorIndexOfNaire);
            }
            _item.setNaire(_tmpNaire);
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            _item.setPic(_tmpPic);
            final boolean _tmpIsSupportVisit;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSupportVisit);
            _tmpIsSupportVisit = _tmp != 0;
            _item.setSupportVisit(_tmpIsSupportVisit);
            final int _tmpChangeStatus;
            _tmpChangeStatus = _cursor.getInt(_cursorIndexOfChangeStatus);
            _item.setChangeStatus(_tmpChangeStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per subscription. The bound query object stays alive until
          // the finalize below runs.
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
  public Single<List<User>> loadUserByName(final String name) {
    final String _sql = "SELECT * from t_user where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL and matches no row, even rows whose name column is NULL, because
    // NULL = NULL is not true in SQL.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNaire = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsSupportVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "support_visit");
          final int _cursorIndexOfChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "change_status");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final String _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getString(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            }
            _item.setHeight(_tmpHeight);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpNaire;
            if (_cursor.isNull(_cursorIndexOfNaire)) {
              _tmpNaire = null;
            } else {
              _tmpNaire = _cursor.getString(_cursorIndexOfNaire);
            }
            _item.setNaire(_tmpNaire);
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            _item.setPic(_tmpPic);
            final boolean _tmpIsSupportVisit;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSupportVisit);
            _tmpIsSupportVisit = _tmp != 0;
            _item.setSupportVisit(_tmpIsSupportVisit);
            final int _tmpChangeStatus;
            _tmpChangeStatus = _cursor.getInt(_cursorIndexOfChangeStatus);
            _item.setChangeStatus(_tmpChangeStatus);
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
  public Single<List<User>> loadUserByUserId(final String userId) {
    final String _sql = "SELECT * from t_user where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the other lookups, a null userId binds NULL and yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNaire = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsSupportVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "support_visit");
          final int _cursorIndexOfChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "change_status");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final String _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getString(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            }
            _item.setHeight(_tmpHeight);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpNaire;
            if (_cursor.isNull(_cursorIndexOfNaire)) {
              _tmpNaire = null;
            } else {
              _tmpNaire = _cursor.getString(_cursorIndexOfNaire);
            }
            _item.setNaire(_tmpNaire);
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            _item.setPic(_tmpPic);
            final boolean _tmpIsSupportVisit;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSupportVisit);
            _tmpIsSupportVisit = _tmp != 0;
            _item.setSupportVisit(_tmpIsSupportVisit);
            final int _tmpChangeStatus;
            _tmpChangeStatus = _cursor.getInt(_cursorIndexOfChangeStatus);
            _item.setChangeStatus(_tmpChangeStatus);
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
  public Single<List<User>> loadUserById(final int userid) {
    final String _sql = "SELECT * from t_user where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to a long for binding. A primitive has no null case, so no bindNull
    // branch is needed.
    _statement.bindLong(_argIndex, userid);
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNaire = CursorUtil.getColumnIndexOrThrow(_cursor, "naire_id");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfIsSupportVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "support_visit");
          final int _cursorIndexOfChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "change_status");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            _item.setNickName(_tmpNickName);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final String _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getString(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            }
            _item.setHeight(_tmpHeight);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpNaire;
            if (_cursor.isNull(_cursorIndexOfNaire)) {
              _tmpNaire = null;
            } else {
              _tmpNaire = _cursor.getString(_cursorIndexOfNaire);
            }
            _item.setNaire(_tmpNaire);
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            _item.setPic(_tmpPic);
            final boolean _tmpIsSupportVisit;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSupportVisit);
            _tmpIsSupportVisit = _tmp != 0;
            _item.setSupportVisit(_tmpIsSupportVisit);
            final int _tmpChangeStatus;
            _tmpChangeStatus = _cursor.getInt(_cursorIndexOfChangeStatus);
            _item.setChangeStatus(_tmpChangeStatus);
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
  public Completable updateUserName(final String nickName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire returns the shared compiled statement when it is free, or compiles a fresh one
        // when another caller already holds it. The release in finally gives it back either way.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserName.acquire();
        int _argIndex = 1;
        // A null nickName binds NULL, which clears the column on every row because the statement
        // has no WHERE clause.
        if (nickName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nickName);
        }
        // The argument is bound before the transaction begins; only the execution sits inside the
        // transaction.
        __db.beginTransaction();
        try {
          // The affected-row count is discarded. Updating zero rows, for example on an empty
          // table, still completes normally.
          _stmt.executeUpdateDelete();
          // This line is skipped if execution throws. endTransaction then rolls back instead of
          // committing, and the exception reaches the subscriber.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction runs before the statement is released, so the statement is returned to
          // its owner even when the transaction fails.
          __db.endTransaction();
          __preparedStmtOfUpdateUserName.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateUserPic(final String fileUrlB) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserPic.acquire();
        int _argIndex = 1;
        if (fileUrlB == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileUrlB);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUserPic.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateUser(final String sex, final String phone, final String name, final String avatar, final double height, final double weight, final String city, final String birthday, final boolean isVisit) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
        int _argIndex = 1;
        if (sex == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sex);
        }
        // _argIndex is set explicitly before each bind. Moving one bind block does not renumber
        // the others, but every index must still match the placeholder order in the SQL.
        _argIndex = 2;
        if (phone == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, phone);
        }
        _argIndex = 3;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 4;
        if (avatar == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, avatar);
        }
        _argIndex = 5;
        // Primitive doubles are bound exactly as received; there is no null branch for them. A
        // height of 175.5 is bound as 175.5.
        _stmt.bindDouble(_argIndex, height);
        _argIndex = 6;
        _stmt.bindDouble(_argIndex, weight);
        _argIndex = 7;
        if (city == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, city);
        }
        _argIndex = 8;
        if (birthday == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, birthday);
        }
        _argIndex = 9;
        // true becomes 1 and false becomes 0, the same encoding the adapters use and the readers
        // decode.
        final int _tmp = isVisit ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
          // Only the row whose id compares equal to 1 is touched. If no such row exists, nothing
          // changes and the Completable still completes.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUser.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateUserAccount(final String userId, final String phone, final String name, final String pic) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserAccount.acquire();
        int _argIndex = 1;
        // userId may be null; it is then stored as SQL NULL, as are any other null arguments.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (phone == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, phone);
        }
        _argIndex = 3;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 4;
        if (pic == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pic);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUserAccount.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateUserVisit(final boolean visit) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserVisit.acquire();
        int _argIndex = 1;
        final int _tmp = visit ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUserVisit.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insertOrUpdate(final User user) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // insert binds this single User through the shared fifteen-position layout and executes
          // once. The surrounding transaction makes the write commit fully or not at all.
          __insertionAdapterOfUser_1.insert(user);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable clearAtrialDetectDay() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // There is nothing to bind. The statement is acquired, executed once and released in
        // finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAtrialDetectDay.acquire();
        __db.beginTransaction();
        try {
          // The number of deleted rows is ignored. Clearing an already empty table completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAtrialDetectDay.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearAtrialDetectDayDetail() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAtrialDetectDayDetail.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAtrialDetectDayDetail.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearAtrialDetectMonth() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAtrialDetectMonth.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAtrialDetectMonth.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearAtrialDetectResult() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAtrialDetectResult.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAtrialDetectResult.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearNaireAnswer() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearNaireAnswer.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearNaireAnswer.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearSleepApneaDay() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSleepApneaDay.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSleepApneaDay.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearSleepApneaHour() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSleepApneaHour.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSleepApneaHour.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearSleepApneaWeek() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSleepApneaWeek.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSleepApneaWeek.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearSleepApneaMinute() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSleepApneaMinute.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSleepApneaMinute.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearSleepApneaMonth() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSleepApneaMonth.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSleepApneaMonth.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearWeeklyReport() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearWeeklyReport.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearWeeklyReport.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearHistoryDevice() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistoryDevice.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearHistoryDevice.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearLatelyConnectDevice() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLatelyConnectDevice.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearLatelyConnectDevice.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearAtrialFibRecord() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAtrialFibRecord.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAtrialFibRecord.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearNaireAnswear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearNaireAnswear.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearNaireAnswear.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearSleepNaireAnswear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSleepNaireAnswear.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSleepNaireAnswear.release(_stmt);
        }
      }
    });
  }

  /**
   * Inserts all rows in one transaction when subscribed. OR ABORT: one clashing key rolls back the batch.
   */
  @Override
  public Completable insert(final User... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes the same compiled statement once per element, in array
          // order. An empty array inserts nothing and commits an empty transaction. If one element
          // aborts, the exception skips setTransactionSuccessful, so earlier elements roll back.
          __insertionAdapterOfUser.insert(objs);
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
  public Completable update(final User... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per User. A User whose id matches no stored row
          // changes nothing and raises no error, and the per-row counts are discarded.
          __updateAdapterOfUser.handleMultiple(objs);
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
  public Completable delete(final User... objs) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple deletes once per User, matching by id. A User that matches no row,
          // including one with a null id, is skipped silently.
          __deletionAdapterOfUser.handleMultiple(objs);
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
    // Always returns the same empty list, which cannot be modified. Callers iterate it without a
    // null check and find nothing to register.
    return Collections.emptyList();
  }
}
