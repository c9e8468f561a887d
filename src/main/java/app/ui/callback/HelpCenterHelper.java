/*
 * Sets up the help center support SDK through AccountManager and supplies it with the current
 * user's id and tokens. initSdk builds a SupportRequest from the default locale, the package name
 * and string resources, then initializes AccountManager and registers HelpCenterCredentials as its
 * user info source. It then loads a user id from the database if none is set, and fetches fresh
 * tokens in the background. The credentials read UserCenter on every call, so tokens stored later
 * by the background fetch reach later SDK calls. Calls made before the fetch finishes get whatever
 * UserCenter held, or an empty string. The remaining methods open, preload or release the help
 * center.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.heartstudy.bean.AccessTokenBean;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.UserPresenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.https.R;

import com.google.gson.reflect.TypeToken;
import app.AccountManager;
import support.help.model.SupportRequest;
import sdk.core.UserInfoSource;
import dralenor.util.ThreadPoolUtil;
import app.util2.Logger2;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class HelpCenterHelper {
    public static final String TAG = "HelpCenter";

    /**
     * HelpCenter响应数据凭据
     */
    public static class HelpCenterCredentials implements UserInfoSource {
        /**
         * 获取用户Id
         *
         * @return 用户Id
         */
        @Override
        public String getUserId() {
            Logger2.info(TAG, "getUserId");
            String userId = UserCenter.getInstance().getCurUserId();
            // Each credential getter maps null to an empty string, so the SDK never receives null
            // from this source.
            return userId == null ? "" : userId;
        }

        /**
         * get access token
         *
         * @return access token
         */
        @Override
        public String getAccessToken2() {
            Logger2.info(TAG, "getAccessToken");
            String accessToken = UserCenter.getInstance().getAccessToken();
            return accessToken == null ? "" : accessToken;
        }

        /**
         * get refresh access token
         *
         * @return refresh token
         */
        @Override
        public String getRefreshAccessToken() {
            Logger2.info(TAG, "refreshAccessToken");
            String refreshToken = UserCenter.getInstance().getRefreshToken();
            return refreshToken == null ? "" : refreshToken;
        }
    }

    /**
     * init sdk
     */
    public void initSdk() {
        Logger2.info(TAG, "init");
        // Country and language are read from the default locale once, here, and passed to the SDK;
        // zh is set as the fallback language.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        Logger2.info(TAG, "country:" + country + ",language:" + language);
        Context context = BaseApplication.getAppContext();
        // This only names a logs folder under the external cache dir and does not create it. If
        // getExternalCacheDir returns null, the File constructor treats the parent as absent and
        // the path is just logs.
        File file = new File(context.getExternalCacheDir(), "logs");
        SupportRequest sr = new SupportRequest.SupportRequestBuilder().setAppCode(context.getPackageName())
                .setAppKey(context.getString(com.hihonor.heartstudy.R.string.support_sdk_key)).setCountryCode(country).setLanguageCode(
                language).setDefaultLanguageCode("zh").setLogPath(
                file.getAbsolutePath()).setSupportServerUrl(
                context.getString(com.hihonor.lib.https.R.string.support_server_url)).setHaSdkServer(context.getString(
                com.hihonor.lib.https.R.string.ha_report_url)).build();
        // Order: the SDK is initialized with the request, then the credentials source is set, then
        // the user and token loads start. The loads only fill UserCenter, which the credentials
        // read at call time.
        AccountManager.init(sr, context);
        AccountManager.setUserInfoSource(new HelpCenterCredentials());
        loadCurrentUser();
        fetchAccessToken();
    }

    private void loadCurrentUser() {
        // The database is read only when no current user id is set. The first user returned
        // becomes current; a failed or empty load leaves the id empty, and the success flag is
        // only logged.
        if (TextUtils.isEmpty(UserCenter.getInstance().getCurUserId())) {
            UserPresenter up = new UserPresenter();
            up.loadUsers(new DbCallback<User>() {
                @Override
                public void call(boolean flag, List<User> list) {
                    Logger2.info(TAG, "success:" + flag);
                    if (null != list && list.size() > 0) {
                        User user = list.get(0);
                        if (null != user) {
                            UserCenter.getInstance().setCurUserId(user.getUserId());
                        }
                    }
                }
            });
        }
    }

    private void fetchAccessToken() {
        // The token request runs on the thread pool, so initSdk returns before the tokens are
        // stored.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                // Calls the getAccessToken endpoint with null as the second argument and a Gson
                // TypeToken, so the response data is parsed as AccessTokenBean; getData is read
                // from the result directly.
                AccessTokenBean atb = (AccessTokenBean) HttpService.exeEncryptRequest("auth/v1/getAccessToken", null,
                        new TypeToken<AccessTokenBean>() {
                }.getType()).getData();
                if (atb != null) {
                    String token = atb.getAccessToken();
                    String refresh = atb.getRefreshToken();
                    // Both tokens are stored only when both are non-empty, so a new access token
                    // is never paired with an old refresh token. Otherwise only which of the two
                    // was empty is logged.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(refresh)) {
                        Logger2.info(TAG, "set token");
                        UserCenter.getInstance().setAccessToken(token);
                        UserCenter.getInstance().setRefreshToken(refresh);
                    } else {
                        Logger2.info(TAG, "get access:"
                                + TextUtils.isEmpty(token) + ",get refresh:"
                                + TextUtils.isEmpty(refresh));
                    }
                } else {
                    Logger2.info(TAG, "token is null");
                }
            }
        });
    }

    /**
     * jump to help center.
     *
     * @param context context
     */
    public void jumpToHelpCenter(Context context) {
        Logger2.info(TAG, "jump");
        AccountManager.openHelpCenter(context, false);
    }

    /**
     * preload help center.
     */
    public void preloadHelpCenter() {
        Logger2.info(TAG, "preload");
        AccountManager.preload(BaseApplication.getAppContext());
    }

    /**
     * Static, unlike the other entry points, so it needs no helper instance; it releases
     * AccountManager with the application context.
     */
    public static void release() {
        Context context = BaseApplication.getAppContext();
        AccountManager.release(context);
    }
}
