/*
 * Syncs the signed-in user's profile between the first row of the local Room user table and the
 * cloud. download fetches the profile through an encrypted request. If the signed-in user did not
 * change meanwhile, it merges the profile into that row and reconciles the cloud-switch state kept
 * in KvStore. upload sends the row only when it carries change status 1 and cloud switch 1 is on.
 * Both directions block the calling thread on Room and network work, and mIsRunning and mCallback
 * are plain fields read and written through the SyncTask accessors.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import android.text.TextUtils;

import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.dralenor.room.presenter.UserPresenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.login.LoginUtils;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.modules.logging.core.CoreLogger;
import app.util2.KvStore;
import app.util2.RxJavaUtils;
import health.sync.task.SyncException;
import health.sync.task.model.SyncTask;
import dralenor.util.ListUtils;
import dralenor.util.RiskHintManager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * AccountTask
 */
public class AccountTask implements SyncTask {
    public static final String TAG = "AccountTask";
    public TaskCallback mCallback;

    public boolean mIsRunning = false;

    public UserDao userDao;

    public AccountTask() {
        // The DAO is taken once, at construction, from the shared HealthDatabase instance.
        userDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao();
    }

    @Override
    public void download() throws SyncException {
        CoreLogger.error(TAG, "download start");
        //Get user information from Cloud
        String userId = UserCenter.getInstance().getCurUserId();
        HttpCallBean<UserBean> callBean = HttpService.exeEncryptRequest("user/v1/queryUser", null, new TypeToken<UserBean>() {
        }.getType());
        if (callBean.isSuccess()) {
            // An empty id, or a current id that differs from the one captured before the request,
            // means the response may belong to another account, so it is dropped without touching
            // the database.
            if (TextUtils.isEmpty(userId) || !TextUtils.equals(userId, UserCenter.getInstance().getCurUserId())) {
                CoreLogger.error(TAG, "update user data failed as user downloading data from cloud is inconsistent with the currently logged in user, " + "ignore this piece of data");
            } else {
                updateDao(callBean.getData());
            }
        }
        CoreLogger.error(TAG, "download end success = " + callBean.isSuccess());
    }

    @Override
    public void upload() throws SyncException {
        // Falls back to an empty list when the blocking read yields nothing, so the checks below
        // see size 0.
        List<User> users = RxJavaUtils.blockingGetOrDefault(userDao.loadUsers(), new ArrayList<>());
        if (null != users && users.size() > 0) {
            // Only the first row is considered, and only when its change status is 1; any other
            // value skips the upload.
            if (users.get(0).getChangeStatus() == 1) {
                if (CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
                    User user = users.get(0);
                    //upload data to cloud
                    boolean flag = new AccountHttpDataSourceImpl().updateUser(user, 95);
                    if (flag) {
                        new UserPresenter().insertOrUpdateUser(user, null);
                    }
                }
            }

        }
    }

    @Override
    public int getType() {
        // Type code 2 identifies this task; CityTask uses 1, AgreementTask 4, DeviceTask 64 and
        // DeviceConnectTimeTask 256, all distinct powers of two.
        return 2;
    }

    @Override
    public TaskCallback getCallback() {
        return mCallback;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public void setRunning(boolean running) {
        this.mIsRunning = running;
    }

    private void updateDao(UserBean userBean) {
        CoreLogger.error(TAG, "updateDao start");
        // Applied before the local-row check, so the visit setting reaches RiskHintManager even
        // when no user row exists.
        RiskHintManager.getInstance().setSuppressed(userBean.getSupportVisit());
        List<User> users = RxJavaUtils.blockingGetOrDefault(userDao.loadUsers(), new ArrayList<>());
        if (!ListUtils.isEmpty(users)) {
            User user = users.get(0);
            // With change status 1 only the nickname, phone, picture and visit support come from
            // the cloud, and every other field keeps its local value. For any other status,
            // LoginUtils fills the row from the bean.
            if (user.getChangeStatus() == 1) {
                user.setNickName(userBean.getNickname());
                user.setPhone(userBean.getPhone());
                user.setPic(userBean.getHeadImage());
                user.setSupportVisit(userBean.getSupportVisit());
            } else {
                LoginUtils.fillUserFromBean(user, userBean);
            }
            // Copies the full cloud switch value only when it differs from the helper's current
            // one.
            if (CloudSwitchStatusHelper.getInstance().getSwitchStatus() != userBean.getIsUploadCloud()) {
                CloudSwitchStatusHelper.getInstance().setSwitchStatus(userBean.getIsUploadCloud());
            }
            // Bit 0 of the cloud value is compared with the stored bit. For example, a value of 3
            // gives 1, and if 0 was stored both deny counters are reset to 0. The bit is then
            // stored, so the next download compares against it.
            if ((userBean.getIsUploadCloud() & 1) != KvStore.getIntOr("old_user_cloud_status", 0)) {
                KvStore.putInt("user_deny_cloud_switch_open_count", 0);
                KvStore.putInt("user_deny_cloud_switch_open_time", 0);
            }
            KvStore.putInt("old_user_cloud_status", (userBean.getIsUploadCloud() & 1));
            // Blocks until the merged row is written.
            RxJavaUtils.awaitCompletable(userDao.insertOrUpdate(user));
        }
    }
}
