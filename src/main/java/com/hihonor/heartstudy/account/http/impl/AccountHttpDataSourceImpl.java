/*
 * Turns local user-profile edits and the login handshake into HTTP requests sent through
 * HttpService. Callers pass a bitmask built from the TYPE_ constants, and updateUser(User, int,
 * callback) routes on it. Cloud-sync or visit-switch bits go to the switch endpoint. Any other
 * mask is first checked by isContinue against cloud switch 1, and then getMap turns it into a
 * field map for the upload endpoint. getMap and isContinue also write the user's change status, so
 * the User object passed in is changed as a side effect of building a request.
 */
package com.hihonor.heartstudy.account.http.impl;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hihonor.heartstudy.account.http.AccountHttpDataSource;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import base.config.AppConfig;
import app.util2.Logger2;
import app.cloud.switches.CloudSwitchStatusHelper;

import java.util.HashMap;
import java.util.Map;

public class AccountHttpDataSourceImpl implements AccountHttpDataSource {
    /**
     * The TYPE_ values are distinct powers of two and are meant to be OR-ed into one mask, which
     * each method tests with (mask & TYPE_X) > 0.
     */
    public static final int TYPE_BIRTHDAY = 1;
    public static final int TYPE_CITY = 16;
    public static final int TYPE_CLOUD_SYNC = 512;
    public static final int TYPE_FIRST_LOGIN = 128;
    public static final int TYPE_HEIGHT = 4;
    public static final int TYPE_NAME = 64;
    public static final int TYPE_NAME_VISIT = 256;
    public static final int TYPE_SEX = 2;
    public static final int TYPE_VISIT = 32;
    public static final int TYPE_WEIGHT = 8;

    /**
     * When TYPE_NAME_VISIT is set, only supportVisit is sent; otherwise only isUploadCloud is
     * sent, so one call never changes both switches.
     */
    private void changeCloudSwitch(User user, int flag, HttpCallback<Boolean> callback) {
        Map<String, Object> map = new HashMap<>();
        if ((flag & TYPE_NAME_VISIT) > 0) {
            map.put("supportVisit", user.isSupportVisit());
        } else {
            map.put("isUploadCloud", user.getIsUploadCloud());
        }
        String url = "user/v1/switch";
        HttpService.encryptRequest(url, map, callback, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Adds one entry per set bit and ignores unknown bits, so a mask with no profile bits gives an
     * empty map. Every profile field resets change status to 0, but the visit and first-login bits
     * leave it untouched.
     */
    @NonNull
    private Map<String, Object> getMap(User user, int type) {
        Map<String, Object> map = new HashMap<>();
        if ((type & TYPE_CITY) > 0) {
            user.setChangeStatus(0);
            map.put("city", user.getCity());
        }
        if ((type & TYPE_BIRTHDAY) > 0) {
            user.setChangeStatus(0);
            map.put("birthday", user.getBirthday());
        }
        if ((type & TYPE_HEIGHT) > 0) {
            user.setChangeStatus(0);
            map.put("height", user.getHeight());
        }
        if ((type & TYPE_WEIGHT) > 0) {
            user.setChangeStatus(0);
            map.put("weight", user.getWeight());
        }
        if ((type & TYPE_SEX) > 0) {
            user.setChangeStatus(0);
            map.put("sex", user.getSex());
        }
        if ((type & TYPE_VISIT) > 0) {
            map.put("supportVisit", user.isSupportVisit());
        }
        if ((type & TYPE_NAME) > 0) {
            user.setChangeStatus(0);
            map.put("name", user.getName());
        }
        if ((type & TYPE_FIRST_LOGIN) > 0) {
            map.put("isFirstLogin", user.getIsFirstLogin());
        }
        return map;
    }

    /**
     * Blocks the upload only when cloud switch 1 is off and the mask touches a profile field
     * (city, birthday, height, weight, sex or name). It then marks the user with change status 1
     * and still reports success to the callback, so callers see the same result as a completed
     * upload.
     */
    private boolean isContinue(User user, int type, HttpCallback<Boolean> callback) {
        boolean isChange = (type & TYPE_CITY) > 0 || (type & TYPE_BIRTHDAY) > 0 || (type & TYPE_HEIGHT) > 0 || (type & TYPE_WEIGHT) > 0 || (type & TYPE_SEX) > 0 || (type & TYPE_NAME) > 0;
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1) && isChange) {
            Logger2.info("AccountHttpDataSourceImpl", "switch is off");
            user.setChangeStatus(1);
            callback.onCallback(true, 0, true);
            return false;
        }
        return true;
    }

    @Override
    public void getToken(String authCode, String pushToken, HttpCallback<GetTokenResponse> callback) {
        GetTokenRequest getTokenRequest = new GetTokenRequest();
        getTokenRequest.setAuthCode(authCode);
        getTokenRequest.setPushToken(pushToken);
        getTokenRequest.setAppId(AppConfig.getAppId());
        // The request carries only the auth code, push token and app id; its encrypted profile
        // fields stay unset.
        HttpService.request("auth/v1/getToken", getTokenRequest, callback, new TypeToken<GetTokenResponse>() {
        }.getType());
    }

    public void updateAllUser(User user, HttpCallback<Boolean> callback) {
        // 143 is 128 + 8 + 4 + 2 + 1, so this uploads first-login, weight, height, sex and
        // birthday, but not city or name.
        updateUser(user, 143, callback);
    }

    /**
     * Blocking variant: it sends the map straight to the upload endpoint and returns only the
     * success flag. It does not consult isContinue, so cloud switch 1 does not stop it.
     */
    public boolean updateUser(User user, int type) {
        return HttpService.exeEncryptRequest("user/v1/userUpload", getMap(user, type), new TypeToken<Boolean>() {
        }.getType()).isSuccess();
    }

    public void updateUserWeightAndHeight(User user, HttpCallback<Boolean> callback) {
        // 12 is 8 + 4, which selects only weight and height.
        updateUser(user, 12, callback);
    }

    public void updateUser(User user, int type, HttpCallback<Boolean> callback) {
        // TYPE_CLOUD_SYNC is checked first, and changeCloudSwitch then looks at TYPE_NAME_VISIT. A
        // mask of 512 | 256 therefore sends supportVisit, not isUploadCloud.
        if ((type & TYPE_CLOUD_SYNC) > 0) {
            changeCloudSwitch(user, type, callback);
        } else if ((type & TYPE_NAME_VISIT) > 0) {
            changeCloudSwitch(user, type, callback);
        } else {
            if (!isContinue(user, type, callback)) {
                Logger2.info("AccountHttpDataSourceImpl", "under control data");
            } else {
                updateUser(getMap(user, type), callback);
            }
        }
    }

    private void updateUser(Map<String, Object> map, HttpCallback<Boolean> callback) {
        String url = "user/v1/userUpload";
        HttpService.encryptRequest(url, map, callback, new TypeToken<Boolean>() {
        }.getType());
    }
}
