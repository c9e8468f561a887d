/*
 * Drives LoginUtils end to end: each test registers accounts with the test backend, signs in
 * through the SignInActivity that LoginUtils starts, then checks stored flags, the stored user
 * rows, broadcasts and the next started activity. The login helper wires the auth code supplier,
 * starts the sign-in, runs the started activity and polls until the listener answers, so each test
 * reads as a sequence of sign-ins and checks. setUp restarts the app process before each test, so
 * no state from an earlier test is carried in.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.activity.login.SelectGenderActivity;
import com.hihonor.heartstudy.activity.login.SplashActivity;
import com.hihonor.heartstudy.activity.login.WelcomeActivity;
import com.hihonor.heartstudy.dialog.MinorProtectDialog;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.honorid.lite.activity.SignInActivity;

import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import com.google.gson.reflect.TypeToken;
import app.util2.KvStore;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * LoginUtils: the lite sign-in through the account stand-in (SignInActivity) and the token exchange,
 * user query and access token against the study backend's replacement; the minor check; a sign-in by another
 * account; the sign-in asked again after the session expired.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {
    private StudyBackend backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared so a supplier left by one test cannot answer the sign-in of the next.
        SignInActivity.setAccountCodes(null);
    }

    /** LoginUtils.login as WelcomeActivity calls it, the account stand-in signing in userId; the result code. */
    private int login(String userId) throws InterruptedException {
        // The sign-in activity takes its code from this supplier, so the code is issued for
        // exactly the userId given.
        SignInActivity.setAccountCodes(() -> backend.issueAuthCode(userId));
        // await waits for a value of 0 or more, so -1 marks that the listener has not answered
        // yet.
        AtomicInteger result = new AtomicInteger(-1);
        new LoginUtils().login(result::set);
        // LoginUtils itself must have started the sign-in activity; its intent is then used to
        // build that activity.
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // setup runs the activity through create, start and resume, which lets it hand back the
        // auth code.
        Robolectric.buildActivity(SignInActivity.class, signIn).setup();
        await(() -> result.get() >= 0);
        return result.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 20 seconds of wall time before failing with "timed out".
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs what is queued on the main looper, then sleeps 5 ms so work on other
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
        // A last idle runs anything posted just as the condition turned true, such as starting the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<User> storedUsers() throws Exception {
        // The query runs on a worker through AppProcess.onWorker, and blockingGet waits for the
        // rows.
        return AppProcess.onWorker(() -> HealthDatabase.getInstance(app).userDao().loadUsers().blockingGet());
    }

    @Test
    public void adultSignsInStoresTheServerProfileAndGoesOnToFillIt() throws Exception {
        backend.registerAccount("adult-1", "Ada", "13900000001", "https://img.example/ada.png", 0);
        KvStore.putBool("start_experience", true);

        // A successful sign-in sets login_success, keeps the user id and stores the server's
        // profile as the only user row.
        assertEquals(LoginUtils.LoginResultListener.STATUS_OK, login("adult-1"));

        assertTrue(KvStore.getBool("login_success"));
        assertEquals("adult-1", KvStore.getStringOr("userid", ""));
        List<User> users = storedUsers();
        assertEquals(1, users.size());
        assertEquals("adult-1", users.get(0).getUserId());
        assertEquals("Ada", users.get(0).getNickName());
        assertEquals("13900000001", users.get(0).getPhone());
        // a new account has no sex, birth year, height or weight yet
        assertFalse(KvStore.getBool("user_info_complete"));
        // With the profile still incomplete, the next screen is the gender selection step.
        assertEquals(SelectGenderActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minorIsRefusedWithTheProtectionNoticeAndStaysSignedOut() throws Exception {
        backend.registerAccount("minor-1", "Tim", "13900000002", null, 2);
        // A WelcomeActivity in the foreground gives the protection notice a screen to appear on,
        // and clearing its start leaves only what the sign-in starts for the final check.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        // A refused account ends with STATUS_FAIL and, as checked below, no login flag, no stored
        // user and no new screen.
        assertEquals(LoginUtils.LoginResultListener.STATUS_FAIL, login("minor-1"));

        // the worker thread posts the notice (100 ms on) after it has answered the listener
        ScreenSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MinorProtectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(KvStore.getBool("login_success"));
        assertTrue(storedUsers().isEmpty());
        // Null shows the refusal started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anotherAccountSigningInDropsThePreviousAccountsData() throws Exception {
        backend.registerAccount("first-1", "Fred", "13900000003", null, 0);
        backend.registerAccount("second-1", "Sue", "13900000004", null, 0);
        KvStore.putBool("start_experience", true);
        assertEquals(LoginUtils.LoginResultListener.STATUS_OK, login("first-1"));
        // Values tied to the first account, so the second sign-in can be seen to reset one and
        // keep the other.
        KvStore.putInt("user_deny_cloud_switch_open_count", 3);
        KvStore.putString("honor_push", "push-token-1");
        String country = KvStore.getString("country");
        // A non-empty country makes the check after the second sign-in meaningful.
        assertFalse(country.isEmpty());
        List<Intent> successes = new ArrayList<>();
        // Registered only after the first sign-in, so the broadcast counted belongs to the second.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                successes.add(intent);
            }
        }, new IntentFilter("login_result_success"));

        assertEquals(LoginUtils.LoginResultListener.STATUS_OK, login("second-1"));

        assertEquals(1, successes.size());
        List<User> users = storedUsers();
        // One row: the first account's profile was removed and the second's stored.
        assertEquals(1, users.size());
        assertEquals("second-1", users.get(0).getUserId());
        assertEquals("Sue", users.get(0).getNickName());
        // The counter is back to 0, showing the first account's values were cleared.
        assertEquals(0, KvStore.getInt("user_deny_cloud_switch_open_count"));
        assertEquals("second-1", KvStore.getStringOr("userid", ""));
        // agreement_confirm is expected true after the account switch.
        assertTrue(KvStore.getBool("agreement_confirm"));
        // what the next launch goes Home with (SplashActivity), kept as the session is
        assertEquals(country, KvStore.getString("country"));
        assertEquals("push-token-1", KvStore.getString("honor_push"));
        // the new account's session outlives the clearing of the previous account's data
        HttpCallBean<UserBean> user = HttpService.exeEncryptRequest("user/v1/queryUser", null,
                new TypeToken<UserBean>() {
                }.getType());
        // errMsg is printed as the failure message if the request does not succeed.
        assertTrue(user.getErrMsg(), user.isSuccess());
        assertEquals("Sue", user.getData().getNickname());
    }

    @Test
    public void expiredSessionAsksOnScreenThenSigningInAgainStartsOver() throws Exception {
        backend.registerAccount("again-1", "Abe", "13900000005", null, 0);
        KvStore.putBool("start_experience", true);
        assertEquals(LoginUtils.LoginResultListener.STATUS_OK, login("again-1"));
        // A foreground WelcomeActivity gives the expiry dialog a screen, and clearing the started
        // activities makes the later restart the next one recorded.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        // From here the backend rejects the tokens issued to this account.
        backend.expireTokens("again-1");

        // Any encrypted request now meets the expiry; its return value is not needed.
        HttpService.exeEncryptRequest("user/v1/queryUser", null, new TypeToken<UserBean>() {
        }.getType());
        // Idling runs the posted work that sets login_expired and shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KvStore.getBool("login_expired"));
        WithButtonBottomDialog ask = (WithButtonBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Pressing the right-hand button starts the sign-out; await then waits until an activity
        // has been started.
        ask.findViewById(R.id.tv_right).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        // Both flags are removed rather than set to false, and the user table is emptied.
        assertFalse(KvStore.contains("login_success"));
        assertFalse(KvStore.contains("login_expired"));
        assertTrue(storedUsers().isEmpty());
        Intent restart = shadowOf(app).getNextStartedActivity();
        // The app starts over at SplashActivity.
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Signing in again with the same account succeeds and stores its profile anew.
        assertEquals(LoginUtils.LoginResultListener.STATUS_OK, login("again-1"));
        assertEquals("Abe", storedUsers().get(0).getNickName());
    }
}
