/*
 * User-table access on the DAO from the shared HealthDatabase. Writes run through addDisposable,
 * and reads run through addQueryDisposable with results on the main thread. needFillUserInfo
 * checks a loaded user for missing or implausible profile data.
 */
package com.hihonor.dralenor.room.presenter;

import android.text.TextUtils;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;

import java.util.List;

public class UserPresenter extends DbAbstractDaoBasePresenter<User, UserDao> {
    public static final String TAG = "UserPresenter";

    @Override
    public UserDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao();
    }

    public void insertOrUpdateUser(User user, Action callback) {
        Completable completable = dao.insertOrUpdate(user);
        addDisposable(completable, callback);
    }

    /**
     * Only user id, phone, name and picture are passed; a null user throws on the caller's thread
     * before anything is scheduled.
     */
    public void updateUserAccount(User user, Action callback) {
        Completable completable =
                dao.updateUserAccount(user.getUserId(), user.getPhone(), user.getName(), user.getPic());
        addDisposable(completable, callback);
    }

    public void loadUserByUserId(String userId, DbCallback<User> callback) {
        Single<List<User>> user = dao.loadUserByUserId(userId);
        addQueryDisposable(user, callback);
    }

    public void loadUserByName(String name, DbCallback<User> callback) {
        Single<List<User>> usersByNameList = dao.loadUserByName(name);
        addQueryDisposable(usersByNameList, callback);
    }

    /**
     * The current user is the row loaded with the fixed id string "1", delivered to the callback
     * as a list.
     */
    public void getCurrentUser(DbCallback<User> callback) {
        Single<List<User>> user = dao.loadUserById("1");
        addQueryDisposable(user, callback);
    }

    public void loadUsers(DbCallback<User> callback) {
        Single<List<User>> users = dao.loadUsers();
        addQueryDisposable(users, callback);
    }

    /**
     * Returns true for a null user, sex code -1, a null or empty birthday, height under 50 or
     * weight under 10; for example, height 170 with weight 8 gives true. Because the second test
     * short-circuits on needFill, the getters are never called on a null user.
     */
    public boolean needFillUserInfo(User user) {
        boolean needFill = user == null || user.getSexInt() == -1 || TextUtils.isEmpty(user.getBirthday());
        if (needFill || user.getHeightDouble() < 50 || user.getWeightDouble() < 10) {
            needFill = true;
        }
        // String concatenation prints a null user as "null", so logging does not throw.
        Logger2.debug(TAG, "needFillUserInfo:" + needFill + ",user:" + user);
        return needFill;
    }
}
