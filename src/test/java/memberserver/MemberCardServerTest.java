/*
 * Checks the member card login and card query against the replacement MemberCardServer running in
 * the same process. setUp starts the server, maps one access token to one member, and initialises
 * MemberCardManager. It then points the BASE_URL_CN config entry at the server and stores the
 * account with an empty member-card token. The test changes the member's experience on the server
 * between queries, and the query helper pumps the main looper until the listener answers or the
 * wait runs out.
 */
package memberserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hihonor.membercard.AccountUtils;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.callback.MemberCardHelper;
import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle;
import com.hihonor.membercard.okhttp.listerner.DisposeDataListener;
import com.hihonor.membercard.response.MemberCardNewResponse;
import com.hihonor.membercard.utils.GsonUtil;

import web.ConfigProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member card: McClient's login and card query through AccountUtils, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardServerTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own server, started
     * in setUp and stopped in tearDown.
     */
    private final MemberCardServer server = new MemberCardServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 leaves the port unfixed, and the config below uses getBaseUrl, read back from the
        // running server.
        server.start(0);
        // Only the token at-u1 resolves, to member u1; any other token resolves to null.
        server.setAccountResolver(token -> "at-u1".equals(token) ? "u1" : null);
        Application app = RuntimeEnvironment.getApplication();
        MemberCardManager.getInstance().init(new MemberCardHelper() {
            @Override
            public void pullUpLogin() {
            }
        }, new MemberCardManager.Builder(app).setEnv("pro").setServiceUnit("DRALENOR").setCardType(2));
        // This comes after start, because the server's address is known only once it is running.
        ConfigProvider.put("BASE_URL_CN", server.getBaseUrl());
        Map<String, String> account = new HashMap<>();
        account.put("userId", "u1");
        account.put("accessToken", "at-u1");
        AccountUtils.INSTANCE.updateAccountInfo(account, 37001);
        // An empty member-card token makes the first query log in first, which the assertion that
        // the token is no longer empty checks.
        AccountUtils.INSTANCE.setMcToken("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginThenCardFromTheMembersState() throws Exception {
        // Experience 1200 is expected to give grade level 0, named Silver member, and the later
        // 6000 gives level 1.
        server.setExperience("u1", 1200);
        MemberCardNewResponse card = GsonUtil.gonToBean(query(), MemberCardNewResponse.class);
        assertFalse(AccountUtils.INSTANCE.getMcToken().isEmpty());
        assertEquals("200000", card.getResponseCode());
        assertEquals("u1", card.getUserID());
        assertEquals("1200", card.getExperience());
        assertEquals("0", card.getGradeLevel());
        assertEquals("Silver member", card.getGradeConfigVO().getName());
        assertEquals(5, card.getGradeCfgList().size());
        assertNotNull(card.getGradeCfgList().get(1).getRight().getMYHONOR());
        assertEquals(3, card.getGradeCfgList().get(1).getRight().getMYHONOR().getRightList().size());

        // the same member answers again with the token it has; an unknown token asks for a new login
        server.setExperience("u1", 6000);
        assertEquals("1", GsonUtil.gonToBean(query(), MemberCardNewResponse.class).getGradeLevel());
        // The server never issued this token, so the query is answered with code 4550001 instead
        // of a card.
        AccountUtils.INSTANCE.setMcToken("not-issued");
        assertEquals("4550001", GsonUtil.gonToBean(query(), MemberCardNewResponse.class).getResponseCode());
    }

    /** Runs AccountUtils.queryMemberCardInfo and waits for what reaches its listener on the main thread. */
    private String query() throws InterruptedException {
        // Holds either the response text or an AssertionError built in onFailure, so a failure on
        // the main thread can be rethrown on the test thread.
        AtomicReference<Object> result = new AtomicReference<>();
        AccountUtils.INSTANCE.queryMemberCardInfo(new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                result.set(response);
            }

            @Override
            public void onFailure(Object reason) {
                result.set(new AssertionError("failed: " + reason));
            }
        }, MemberCardNewResponse.class));
        // The loop waits at most 800 × 25 ms = 20 s. Each round idles the main looper so callbacks
        // posted there run, and it stops as soon as an answer is set.
        for (int i = 0; i < 800 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        // The assertion fails when neither callback ran within the 20 s.
        assertNotNull("no answer", result.get());
        return (String) result.get();
    }
}
