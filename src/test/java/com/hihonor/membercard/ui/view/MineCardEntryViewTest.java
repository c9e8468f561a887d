/*
 * Robolectric tests that drive the Mine tab's member card through sign-in, using a local
 * MemberCardServer and the test backend. setUp reloads config, clears the member-card login,
 * starts the server on the configured port and signs one user in. Most tests set that user's
 * experience on the server, show MineFragment, call LoginUtils.refreshAccessToken, and poll with
 * waitFor until the card's medal shows the expected grade. All tests share the server field; one
 * test replaces it partway through, and tearDown stops whichever server is current. The last test
 * checks ConfigInfo and restores its singleton values afterwards.
 */
package com.hihonor.membercard.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.HostedApplication;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.fragment.MineFragment;
import com.hihonor.membercard.AccountUtils;
import com.hihonor.membercard.ConfigInfo;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;
import com.hihonor.membercard.ui.webview.McCommonWebActivity;
import com.hihonor.membercard.ui.webview.McCommonWebMemberGroupAcitivity;

import app.login.LoginUtils;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.MemberCardHelperImpl;
import memberserver.MemberCardServer;
import web.ConfigProvider;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The member card in the Mine tab: MineCardEntryView as MineFragment shows it, signed in through the app's
 * access-token request (LoginUtils, MemberCardHelperImpl), against the member-card replacement server at the address
 * of local_card.json and the study backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class MineCardEntryViewTest {
    /**
     * The same id serves as the backend account, the server's experience key, the current
     * UserCenter user and the id of signedInUser.
     */
    private static final String USER = "card-user";

    /**
     * This field is not final because cardSignsInAgainWhenMemberCentreForgetsItsSession swaps in a
     * fresh server on the same port.
     */
    private MemberCardServer server = new MemberCardServer();
    private Application app;
    private StudyBackend backend;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        backend = TestBackend.get();
        // another test may have pointed the member-card address at its own server: read local_card.json again
        ConfigProvider.CONFIG.clear();
        ConfigProvider.loaded = false;
        // a fresh process has no member-card login yet
        AccountUtils.INSTANCE.clearLoginInfo();
        // The port comes from the freshly reloaded BASE_URL_CN, so member-card requests the app
        // builds from that address reach this server. This step must run after the config reset
        // above.
        server.start(Uri.parse(ConfigProvider.get("BASE_URL_CN")).getPort());
        // The server asks the backend which account an incoming access token belongs to.
        server.setAccountResolver(backend::accountOfAccessToken);
        backend.registerAccount(USER, "Mina", "13800000031", null, 0);
        TestBackend.signIn(USER);
        // what LoginUtils.loginJudge does once auth/v1/getToken answers
        UserCenter.getInstance().setCurUserId(USER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardShowsGradeFromServerAfterSignInAndOpensGradePage() throws Exception {
        // In these tests, 1200 points shows as silver and 6000 as gold.
        server.setExperience(USER, 1200);
        MineCardEntryView card = showMineTab();
        // Before any access token has been sent, the medal stays hidden.
        assertEquals(View.GONE, card.cardMedal.getVisibility());

        // the sign-in's last step: the access token for the member card (LoginUtils.syncUserInfo)
        LoginUtils.refreshAccessToken(signedInUser());
        // The refresh answers asynchronously, so the test polls instead of asserting right away.
        waitFor(() -> card.cardMedal.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.member_silver), card.cardMedalText.getText().toString());

        // the medal opens the member's grade page of the member centre
        ScreenSteps.touch(card.cardMedal);
        String gradePage = server.getBaseUrl() + "/member/grade";
        // This takes the intent recorded when the medal was touched.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(McCommonWebMemberGroupAcitivity.class.getName(), page.getComponent().getClassName());
        // The test uses startsWith because the started URL may extend the grade path, and the URL
        // is the failure message.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(gradePage));
        // Building the activity from the captured intent runs its setup, which makes its WebView
        // load that URL.
        McCommonWebActivity web = Robolectric.buildActivity(McCommonWebMemberGroupAcitivity.class, page).setup().get();
        waitFor(() -> String.valueOf(shadowOf(web.webView).getLastLoadedUrl()).startsWith(gradePage));
        // the page the WebView gets (Robolectric's WebView fetches nothing) names the member's grade and points
        try (InputStream got = new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream()) {
            // The test reads the whole response as UTF-8 text before looking for the grade and
            // points.
            String shown = new String(got.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(shown, shown.contains("Silver member") && shown.contains("1200 points"));
        }
    }

    @Test
    public void cardSignsInAgainWhenMemberCentreForgetsItsSession() throws Exception {
        server.setExperience(USER, 1200);
        MineCardEntryView card = showMineTab();
        LoginUtils.refreshAccessToken(signedInUser());
        waitFor(() -> app.getString(R.string.member_silver).equals(card.cardMedalText.getText().toString()));

        // the member centre restarts and knows none of its sessions; the member has grown meanwhile
        int port = server.getPort();
        server.stop();
        server = new MemberCardServer();
        server.start(port);
        // The new server starts without a resolver, so the backend link must be set again before
        // the next token arrives.
        server.setAccountResolver(backend::accountOfAccessToken);
        server.setExperience(USER, 6000);
        // the next sign-in hands the card a fresh access token; the card's old session is refused once
        LoginUtils.refreshAccessToken(signedInUser());
        waitFor(() -> app.getString(R.string.member_gold).equals(card.cardMedalText.getText().toString()));
        assertEquals(View.VISIBLE, card.cardMedal.getVisibility());
    }

    @Test
    public void cardStillSignsInAfterAnotherCardsScreenCloses() throws Exception {
        server.setExperience(USER, 1200);
        // A first MineFragment in another activity, which is destroyed once the second card
        // exists. The test checks that this teardown does not stop the remaining card from
        // updating.
        ActivityController<FragmentActivity> closed = Robolectric.buildActivity(FragmentActivity.class).setup();
        closed.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment())
                .commitNow();
        MineCardEntryView card = showMineTab();
        closed.pause().stop().destroy();
        // This runs any work the destruction posted before the token refresh starts.
        idle();

        LoginUtils.refreshAccessToken(signedInUser());
        waitFor(() -> app.getString(R.string.member_silver).equals(card.cardMedalText.getText().toString()));
        assertEquals(View.VISIBLE, card.cardMedal.getVisibility());
    }

    @Test
    public void memberPageGetsTokenOnceSignInItAskedForEnds() throws Exception {
        server.setExperience(USER, 1200);
        MineCardEntryView card = showMineTab();
        LoginUtils.refreshAccessToken(signedInUser());
        waitFor(() -> card.cardMedal.getVisibility() == View.VISIBLE);
        String gradePage = server.getBaseUrl() + "/member/grade";
        McCommonWebActivity web = Robolectric.buildActivity(McCommonWebActivity.class,
                new Intent(app, McCommonWebActivity.class).putExtra("url", gradePage)).setup().get();
        waitFor(() -> String.valueOf(shadowOf(web.webView).getLastLoadedUrl()).startsWith(gradePage));
        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        // The shadow WebView loads nothing, so the page-started callback is called by hand.
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, loaded, null);
        idle();

        // the member signs out; the page asks for a token, and the sign-in it starts ends
        MemberCardManager.getInstance().onLoginFinished(null, 37002);
        // The interface answers "{}" at once; the token arrives later as a getTokenSuccess script
        // call.
        assertEquals("{}", web.hicareJsInterface.getAccessTokenOrServiceTokenNeedLogin());
        // The test waits for both the member-card login and the script call, so the access token
        // compared below is the one from the finished sign-in.
        waitFor(() -> AccountUtils.INSTANCE.isLogin()
                && String.valueOf(shadowOf(web.webView).getLastEvaluatedJavascript()).startsWith("getTokenSuccess"));
        assertEquals("getTokenSuccess('" + AccountUtils.INSTANCE.getAccesstoken() + "')",
                shadowOf(web.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void memberCentreConfigWithoutTimeZoneKeepsItsCountryAndSite() {
        // ConfigInfo.INSTANCE is shared across tests, so its four values are saved here and
        // restored in finally.
        ConfigInfo info = ConfigInfo.INSTANCE;
        String[] before = {info.getTimeZone(), info.getCountry(), info.getLang(), info.getSiteCode()};
        Map<String, String> config = new HashMap<>();
        config.put("country", "DE");
        config.put("lang", "de-de");
        config.put("siteCode", "de_DE");
        try {
            // The map has no time zone entry. The asserts expect "+8" for the time zone while
            // country, language and site come from the map.
            new MemberCardManager().init(new MemberCardHelperImpl(), new MemberCardManager.Builder(app)
                    .setEnv(ConfigProvider.getEnv()).setCardType(2).setServiceUnit("DRALENOR").setConfigInfo(config));
            assertEquals("+8", info.getTimeZone());
            assertEquals("DE", info.getCountry());
            assertEquals("de-de", info.getLang());
            assertEquals("de_DE", info.getSiteCode());
        } finally {
            info.setTimeZone(before[0]);
            info.setCountry(before[1]);
            info.setLang(before[2]);
            info.setSiteCode(before[3]);
        }
    }

    /**
     * This User has the same id and nickname that setUp registers with the backend.
     */
    private static User signedInUser() {
        User user = new User();
        user.setUserId(USER);
        user.setNickName("Mina");
        return user;
    }

    /** MineFragment added to an activity as the app's HomeActivity adds its Mine tab. */
    private MineCardEntryView showMineTab() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, and idle then runs its posted work so
        // memberCardView is ready.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        idle();
        return mine.memberCardView;
    }

    private static void idle() {
        // This runs every task queued on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The helper alternates idling the main looper with 10 ms sleeps, which give server threads
     * time to answer, until the condition holds. After 20 seconds it fails with "timed out". An
     * interrupt also becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
