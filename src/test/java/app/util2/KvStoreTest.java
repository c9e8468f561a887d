/*
 * Checks that values the app writes to KvStore are still there when the store is opened again: the
 * device uuid, the sign-in token and public key, and the login flags. reopenStore replaces
 * KvStore.store with a new handle on the same id, so a read after it comes from what was
 * persisted. authorizationSent runs HeaderInterceptor in a real OkHttp chain whose last
 * interceptor records the header and answers 200 itself, so no request leaves the test. The token
 * test goes through HttpService.handle and LoginStateUtils, the app's own sign-in path, rather
 * than writing keys directly.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.heartstudy.account.http.impl.GetTokenResponse;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.retrofit.intercepter.HeaderInterceptor;
import com.tencent.mmkv.MMKV;

import app.session.LoginStateUtils;
import base.config.AppConfig;
import cloud.melberio.ipc.util.UuidUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app keeps in KvStore (MMKV, here over SharedPreferences) and reads back. */
@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {

    @Before
    public void setUp() {
        // what BaseApplication.onCreate sets up before any request
        BaseApplication.setAppContext(RuntimeEnvironment.getApplication());
        // Config and the store both read the context, so it is set first.
        AppConfig.loadConfig(BaseApplication.getAppContext());
        reopenStore();
    }

    /** What KvStore's static block does when the app process starts again: open the store file by its id. */
    private static void reopenStore() {
        MMKV.initialize(BaseApplication.getAppContext());
        // Assigning the field drops the earlier handle; the new one sees only what was written
        // under STORE_ID.
        KvStore.store = MMKV.mmkvWithID(KvStore.STORE_ID, MMKV.MULTI_PROCESS_MODE);
    }

    /** The Authorization header HeaderInterceptor puts on a request, ended here instead of on the network. */
    private static String authorizationSent() throws Exception {
        // One-slot array, because the lambda can capture only an effectively final local.
        String[] sent = new String[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(chain -> {
                    sent[0] = chain.request().header("Authorization");
                    // Returning without chain.proceed ends the call here with an empty JSON body.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create("{}", null)).build();
                })
                .build();
        // Closing the response releases its body.
        client.newCall(new Request.Builder().url("http://localhost/study").build()).execute().close();
        return sent[0];
    }

    @Test
    public void accountDeviceIdIsKeptAcrossRestarts() {
        Context context = BaseApplication.getAppContext();
        String first = UuidUtil.getUuid(context, 0);
        reopenStore();
        // 36 characters is the hyphenated UUID form.
        assertEquals(36, first.length());
        assertEquals(first, UuidUtil.getUuid(context, 1));
    }

    @Test
    public void tokenFromSignInIsSentUntilSignOutRemovesIt() throws Exception {
        String answer = "{\"code\":200,\"data\":{\"token\":\"tok-1\",\"publicKey\":\"srv-key\",\"userID\":\"u1\"}}";
        HttpCallBean<GetTokenResponse> bean = new HttpCallBean<>();
        // handle parses the canned getToken answer as a real response would be parsed, which is
        // what stores the token and publicKey checked below.
        HttpService.handle(ResponseBody.create(answer, MediaType.get("application/json")),
                GetTokenResponse.class, bean, "auth/v1/getToken");
        LoginStateUtils.saveLoginData(true, false, "u1");
        reopenStore();

        assertTrue(bean.isSuccess());
        assertEquals("srv-key", KvStore.getStringOr("publicKey", ""));
        // The header is "Bearer " followed by the stored token.
        assertEquals("Bearer tok-1", authorizationSent());

        // Signing out must delete the Authorization entry itself, not just clear the login flag.
        LoginStateUtils.saveLoginData(false, true, "");
        assertFalse(KvStore.contains("Authorization"));
        assertFalse(KvStore.getBool("login_success"));
        assertEquals("Bearer", authorizationSent()); // OkHttp trims the value
    }
}
