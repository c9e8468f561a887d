/*
 * View model behind adding someone to follow: it first looks up a user by id, then sends a follow
 * application to that user. Both steps go through the remote attention resource, and each callback
 * records its result in a field before posting a state code, so observers of stateLiveData can
 * read getUserInfo or getErrorCode. sendRequest reads the id of the user kept by queryUser, so a
 * successful lookup must come first.
 */
package com.hihonor.dralenor.viewmodel.attention;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.util2.Logger2;
import e.f.h.r.c.attention.AttentionRemoteImpl;
import dralenor.util.ViewModelUtils;

/**
 * 添加关注关系
 */
public class AddRelationViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {
    public static final String TAG = "Attention_AddRelationViewModel";
    public static final int STATE_USER_QUERY_NONE = 1;
    public static final int STATE_USER_NOT_FOUND = 2;
    public static final int STATE_USER_FOUND = 3;
    public static final int STATE_REQUEST_NONE = 4;
    public static final int STATE_REQUEST_FAILED = 5;
    public static final int STATE_REQUEST_SENT = 6;

    /**
     * LiveData 组件:关注列表更新
     */
    public MutableLiveData<Boolean> addRelationRefreshFlag = new MutableLiveData<>();

    /**
     * LiveData 组件:用户是否存在
     */
    public MutableLiveData<Boolean> userQueryFlag = new MutableLiveData<>();

    /**
     * LiveData 组件:状态
     */
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

    /**
     * Error code from the most recent failed lookup or request; success leaves it unchanged.
     */
    public int errorCode;

    /**
     * User returned by the last successful queryUser; sendRequest takes the target id from it.
     */
    public AttentionInfo userInfo;

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setUserInfo(AttentionInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public AttentionRemoteImpl createResource() {
        return new AttentionRemoteImpl();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<Boolean> getAddRelationRefreshFlag() {
        return addRelationRefreshFlag;
    }

    public MutableLiveData<Boolean> getUserQueryFlag() {
        return userQueryFlag;
    }

    public AttentionInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 查询用户
     *
     * @param userId userId
     */
    public void queryUser(String userId) {
        Logger2.info(TAG, "queryUser");

        resource.getAttentionInfo(userId, (isSuccess, errorCode, result) -> {
            // A successful call with a null result counts as not found, so userInfo is never set
            // to null here.
            if (isSuccess && result != null) {
                setUserInfo(result);
                stateLiveData.postValue(STATE_USER_FOUND);
            } else {
                setErrorCode(errorCode);
                stateLiveData.postValue(STATE_USER_NOT_FOUND);
            }
        });
    }

    /**
     * 发送请求
     *
     * @param verifyMsg verifyMsg
     * @param remark    remark
     */
    public void sendRequest(String verifyMsg, String remark) {
        Logger2.info(TAG, "sendRequest-> verifyMsg: " + verifyMsg + " ,remark: " + remark);

        // Needs userInfo from a prior successful queryUser; with no user found, getId() has
        // nothing to call on.
        resource.sendAttentionApply(userInfo.getId(), verifyMsg, remark, (isSuccess, errorCode, result) -> {
            if (!isSuccess) {
                setErrorCode(errorCode);
                stateLiveData.postValue(STATE_REQUEST_FAILED);
            } else {
                // The shared list view model gets a refresh flag so the followed list reloads
                // after the application goes out.
                ViewModelUtils.getViewModel(AttentionAppViewModel.class).getAddRelationRefreshFlag()
                        .postValue(true);
                stateLiveData.postValue(STATE_REQUEST_SENT);
            }
        });
    }
}
