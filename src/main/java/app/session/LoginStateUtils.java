/*
 * One static call writes the sign-in flag and user id to KvStore. When asked, it also removes the
 * stored Authorization value and clears HeaderInterceptor's token together.
 */
package app.session;

import com.hihonor.lib.data.retrofit.intercepter.HeaderInterceptor;

import app.util2.KvStore;
import app.util2.Logger2;

/**
 * Keeps the app's own record of the sign-in: whether a user is signed in, that user's id, and
 * the study backend token of the session.
 */
public class LoginStateUtils {
    private static final String TAG = "LoginStateUtils";

    /**
     * @param isLogin whether a user is signed in now
     * @param clearToken true to drop the backend token of the session as well
     * @param userId the signed-in user's id, "" when none
     */
    public static void saveLoginData(boolean isLogin, boolean clearToken, String userId) {
        // The log line leaves out the user id.
        Logger2.info(TAG, "saveLoginData isLogin:" + isLogin + ", clearToken:" + clearToken);
        KvStore.putBool("login_success", isLogin);
        // Written as given on every call, so signing out with "" overwrites the old id.
        KvStore.putString("userid", userId);
        if (clearToken) {
            KvStore.remove("Authorization");
            HeaderInterceptor.clearToken();
        }
    }
}
