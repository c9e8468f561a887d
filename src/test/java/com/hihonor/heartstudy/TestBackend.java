/*
 * Shares one StudyBackend among all tests in the JVM. It is started lazily on the port taken from
 * the app's configured base URL, so the app's HTTP calls reach it. signIn registers nothing
 * itself: it asks the backend for an auth code and exchanges it through the app's own getToken
 * call. Answer collects the callback result while pumping the main looper, where the app delivers
 * it.
 */
package com.hihonor.heartstudy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.account.http.impl.GetTokenResponse;
import com.hihonor.lib.data.api.HttpCallback;

import backend.StudyBackend;
import base.config.AppConfig;

/**
 * Test helper: one study backend (stubs/backend) per JVM, on the port of the app's baseUrl resource (RetrofitUtils
 * reads it once per JVM), and the app's own sign-in call. Tests using it run in one Robolectric sandbox (the same
 * config), with @Config(application = BaseApplication.class) until the app's Application is in the build, so that
 * the app's own start (BaseApplication.onCreate: MMKV, AppConfig.loadConfig) runs.
 */
public final class TestBackend {
    /**
     * Null until the first get and never reset, so accounts registered by one test are still there
     * for the next. Each test therefore signs in with its own user id.
     */
    private static StudyBackend backend;

    private TestBackend() {
    }

    public static synchronized StudyBackend get() throws Exception {
        // synchronized guards the null check. The field is assigned only after start returns, so a
        // start that throws leaves it null and the next call tries again.
        if (backend == null) {
            StudyBackend started = new StudyBackend();
            started.start(Uri.parse(AppConfig.getBaseUrl()).getPort());
            backend = started;
        }
        return backend;
    }

    /** Signs the account in as the app does after the account service: auth code to auth/v1/getToken. */
    public static GetTokenResponse signIn(String userId) throws Exception {
        Answer<GetTokenResponse> answer = new Answer<>();
        // The push token is the user id with "push-" in front, for example "push-leave-1".
        new AccountHttpDataSourceImpl().getToken(get().issueAuthCode(userId), "push-" + userId, answer);
        // ok mirrors hasData; on failure the message carries the status code.
        assertTrue("getToken failed: " + answer.await().code, answer.ok);
        return answer.data;
    }

    /** An HttpCallback that the test thread waits on, running the main looper where the app posts it. */
    public static final class Answer<T> implements HttpCallback<T> {
        /**
         * volatile because onCallback may run on a thread other than the one waiting. The other
         * fields are written before done, so once done reads true they are visible too.
         */
        public volatile boolean done;
        public boolean ok;
        public int code;
        public T data;

        @Override
        public void onCallback(boolean hasData, int statusCode, T response) {
            ok = hasData;
            code = statusCode;
            data = response;
            done = true;
        }

        public Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (!done && System.currentTimeMillis() < end) {
                // Each pass runs callbacks the app posted to the main looper. It gives up after 20
                // real seconds and fails with "no answer".
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }
    }
}
