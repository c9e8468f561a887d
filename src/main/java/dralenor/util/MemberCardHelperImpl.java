/*
 * Answers the member card library's login request by requesting an access token for a user id. The
 * id comes from UserCenter's current user when one is set. Otherwise the first user stored in the
 * Room database is loaded on an I/O thread and handled on the main thread.
 */
package dralenor.util;

import android.text.TextUtils;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.membercard.callback.MemberCardHelper;

import app.login.LoginUtils;

import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * @ClassName: MemberCardHelperImpl
 * @Function: 会员卡调起登录Impl
 */
public class MemberCardHelperImpl extends MemberCardHelper {
    public static final String TAG = "MemberCardHelpImpl_";

    @Override
    public void pullUpLogin() {
        Logger2.info(TAG,"pullUpLogin......");
        restoreLoginUser();
    }

    private void restoreLoginUser() {
        final String curUserId = UserCenter.getInstance().getCurUserId();
        // With no current user id the database fallback applies, and an empty user table leads to
        // no token request at all.
        if (TextUtils.isEmpty(curUserId)) {
            Logger2.info(TAG,"pullUpLogin refreshToken if");
            UserDao  userDao= HealthDatabase.getInstance(BaseApplication.getInstance()).userDao();
            if (userDao == null) {
                Logger2.warn(TAG,"pullUpLogin userDao is null");
                return;
            }
            userDao.loadUsers()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(users -> {
                        // Only the first row is used, and a null row stops the request with a
                        // warning.
                        if (users.size() > 0) {
                            User user = users.get(0);
                            if (user == null) {
                                Logger2.warn(TAG,"pullUpLogin user is null");
                                return;
                            }

                            openMemberCard(user.getUserId());
                        }
                    });
        } else {
            Logger2.info(TAG,"pullUpLogin refreshToken else");
            openMemberCard(curUserId);
        }
    }

    private void openMemberCard(String userId) {
        // Only the user id is set on the new User before it is passed to
        // LoginUtils.requestAccessToken.
        User user=new User();
        user.setUserId(userId);
        LoginUtils.requestAccessToken(true, false, user);
    }
}
