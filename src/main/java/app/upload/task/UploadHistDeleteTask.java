/*
 * Deletes one log upload history record on the feedback server, identified by its serial, with a
 * signed request carrying the app code, access token and user id. doInBackground collects the app
 * config and current user info and stops with a log line if any piece is missing. Otherwise it
 * makes one blocking delete call whose outcome is only logged, and it returns null in every case.
 */
package app.upload.task;

import android.os.AsyncTask;
import android.util.Log;

import app.AccountManager;
import app.feedback.net.BaseResp;
import app.feedback.net.FeedbackApi;
import app.time.StringUtils2;
import support.help.model.AppInfo;
import support.utils.SignUtils;
import sdk.core.CoreManager;
import sdk.core.UserInfoSource;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class UploadHistDeleteTask extends AsyncTask<Object, Object, Void> {
    public static final String TAG = "UploadHistDeleteTask";
    /**
     * May be null, in which case no request is made.
     */
    public Long serial;

    public UploadHistDeleteTask(Long serial) {
        this.serial = serial;
    }

    @Override
    public Void doInBackground(Object... objects) {
        // The service is built from the current server URL before any of the checks below.
        FeedbackApi.FeedbackService service = FeedbackApi.getService(CoreManager.serverUrl);

        UserInfoSource userInfo = AccountManager.getUserInfo();
        AppInfo config = CoreManager.appInfo;
        // userInfo是否正确
        boolean userInfoIsValid = false;
        // These stay null until the nested checks reach them, which lets the logs below show where
        // the chain stopped.
        String appcode = null;
        String appKey = null;
        String userId = null;
        String accessToken = null;

        // 获取签名key
        if (config != null) {
            appcode = config.getAppCode();
            if (appcode != null) {
                appKey = config.getAppKey();
                // The token and user id are read only once the app code and key are known; each
                // step runs only if the previous one passed.
                if (appKey != null && userInfo != null) {
                    accessToken = userInfo.getAccessToken2();
                    // isBlank rejects empty and whitespace-only values, while appcode and appKey
                    // are only checked for null.
                    if (!StringUtils2.isBlank(accessToken)) {
                        userId = userInfo.getUserId();
                        if (!StringUtils2.isBlank(userId)) {
                            userInfoIsValid = true;
                        }
                    }
                }
            }
        }
        // Missing app config is reported separately, and before, any problem with the user info.
        if (appcode == null || appKey == null) {
            Log.e(TAG, "appcode is null ? : " + (appcode == null)
                    + "\nappKey is null ? : " + (appKey == null));
            return null;
        }
        if (!userInfoIsValid) {
            Log.e(TAG, "userInfo error : \n userInfo is null ? " + (userInfo == null)
                    + "\naccessToken is empty: " + StringUtils2.isBlank(accessToken)
                    + "\nuserid is empty : " + StringUtils2.isBlank(userId) + "\n");
            return null;
        }

        // A null serial is logged and skipped rather than sent.
        if (serial == null) {
            Log.e(TAG, "serial is null, delete operation will not execute.");
        } else {
            // The signature is built from appcode and appKey just for this call.
            Call<BaseResp<Object>> call = service.deleteLogBySerial(
                    SignUtils.buildSignParam(appcode, appKey),
                    appcode, accessToken, userId, serial);
            try {
                Response<BaseResp<Object>> resp = call.execute();

                BaseResp<Object> result = resp.body();
                // Success needs a body whose code equals integer 0; a missing body, a missing code
                // or any other code is logged as an error.
                if (result == null || result.getCode() == null || !result.getCode().equals(0)) {
                    Log.e(TAG, "delete log upload history " + (serial == null ? "" : serial) +
                            " error : " + (result == null ? "" : result.toString()));
                } else {
                    Log.i(TAG, "delete upload history success. serial is " + serial + ".");
                }
            } catch (IOException e) {
                Log.e(TAG, "delete log upload history " + (serial == null ? "" : serial) +
                        " error! " + e.getMessage());
            }
        }
        return null;
    }
}
