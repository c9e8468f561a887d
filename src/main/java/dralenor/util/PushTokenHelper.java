/*
 * Obtains the push token by two routes and stores it under one fixed KvStore key. fetchPushToken
 * registers a callback with PushManager, while fetchHmsPushToken asks HmsInstanceId on a pool
 * thread. Both write only a non-empty token that differs from the stored one, so whichever arrives
 * later overwrites the other.
 */
package dralenor.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import base.config.AppConfig;
import app.util2.KvStore;
import app.util2.Logger2;
import push.client.PushCallback;
import app.core.push.client.PushManager;

public class PushTokenHelper {
    public static final String TAG = "PushUtil";

    public static void fetchPushToken() {
        PushManager.getInstance().registerCallback(new PushCallback<String>() {
            @Override
            public void onError(int errorCode, String exception) {
                // Errors are only logged, and the stored token stays as it was.
                Logger2.info(TAG, "errorCode" + errorCode);
            }

            @Override
            public void onSuccess(String result) {
                Logger2.info(TAG, "pushToken:" + null);
                if (!TextUtils.isEmpty(result)) {
                    String pushToken = KvStore.getString("honor_push");
                    if (!result.equals(pushToken)) {
                        KvStore.putString("honor_push", result);
                        Logger2.info(TAG, "pushToken");
                    }
                }
            }
        });
    }

    public static void fetchHmsPushToken(Activity activity) {
        // 在子线程中获取push token
        ThreadPoolUtil.runAsync(() -> {
            try {
                String token = HmsInstanceId.getInstance(activity).getToken(AppConfig.getHwAppId(), "HCM");
                if (!TextUtils.isEmpty(token)) {
                    String pushToken = KvStore.getString("honor_push");
                    if (!token.equals(pushToken)) {
                        KvStore.putString("honor_push", token);
                        Logger2.info(TAG, "pushToken");
                    }
                }
            } catch (ApiException e) {
                // A failed request only logs the error and leaves the stored token unchanged.
                Logger2.error(TAG, "get token failed, " + e);
            }
        });

    }
}
