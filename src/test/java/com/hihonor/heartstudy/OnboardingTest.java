package com.hihonor.heartstudy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hihonor.heartstudy.activity.ExpandActivity;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.UserProtocolActivity;
import com.hihonor.heartstudy.activity.WebViewActivity;
import com.hihonor.heartstudy.activity.login.IntroduceActivity;
import com.hihonor.heartstudy.activity.login.SelectGenderActivity;
import com.hihonor.heartstudy.activity.login.SplashActivity;
import com.hihonor.heartstudy.activity.login.WelcomeActivity;
import com.hihonor.heartstudy.dialog.ChangeAgreementDialog;
import com.hihonor.heartstudy.dialog.CloudSwitchTipDialog;
import com.hihonor.heartstudy.dialog.MinorProtectDialog;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.fragment.EquipmentFragment;
import com.hihonor.heartstudy.fragment.MineFragment;
import com.hihonor.heartstudy.fragment.NewHomeFragment;
import com.hihonor.heartstudy.fragment.find.FindFragment;
import com.hihonor.heartstudy.view.component.SwitchView;
import com.hihonor.honorid.lite.activity.SignInActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.core.account.sdk.api.LoginNavigator;
import app.lib.heart.tracking.DataManagerSwitch;
import app.util2.KvStore;
import backend.StudyBackend;
import dralenor.util.CommonUtil;
import dralenor.util.NetworkCheckUtil;
import healthapp.CompanionHealthApp;
import healthapp.HealthAppStandIn;
import memberserver.MemberCardServer;
import supportserver.SupportServer;
import web.ConfigProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Onboarding and sign-in end to end: from the launcher through the app's own screens, their
 * own controls tapped and dragged as a user would, the account stand-in signing in an account the study backend
 * stand-in knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class OnboardingTest {
    private Application app;

    /**
     * Taken from TestBackend in setUp; each test registers its own user id in it.
     */
    private StudyBackend backend;

    /**
     * JUnit creates a new test instance for every test method, so each test gets its own server,
     * started in setUp and stopped in tearDown.
     */
    private final SupportServer support = new SupportServer();

    private final MemberCardServer member = new MemberCardServer();

    /** The servers the app talks to, where its settings point (baseUrl, support_server_url, local_card.json). */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestBackend.get();
        // The port comes from the app's configured URL, so the app's requests reach this server
        // without any change to its settings.
        support.start(Uri.parse(app.getString(R.string.support_server_url)).getPort());
        // Requests that carry an access token are mapped to the account the backend issued it for.
        support.setAccountResolver(backend::accountOfAccessToken);
        member.start(Uri.parse(ConfigProvider.get("BASE_URL_CN")).getPort());
        member.setAccountResolver(backend::accountOfAccessToken);
    }

    @After
    public void tearDown() {
        support.stop();
        member.stop();
        // These hooks are static; if they were left set, the next test would sign in this test's
        // account.
        SignInActivity.setAccountCodes(null);
        SignInActivity.setAccountRegion(null);
    }

    @Test
    public void newUserGoesFromTheLauncherToHome() throws Exception {
        accountSigningIn("u-onboard", 0);
        WelcomeActivity welcome = launchToWelcome();

        // Each link starts an activity, which is then started and left behind; Welcome stays the
        // screen the next taps go to.
        tapLink(welcome, R.string.honor_user_instructions);
        Intent agreement = nextStarted();
        assertEquals(UserProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://consent.vendor.example/heartstudy/en/user-agreement.html",
                agreement.getStringExtra("com.dorbebex.hear.webView.url"));
        start(agreement);
        tapLink(welcome, R.string.honor_privacy_statement);
        Intent privacy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://consent.vendor.example/heartstudy/en/privacy-statement.html",
                privacy.getStringExtra("com.dorbebex.hear.webView.url"));
        start(privacy);
        // Extended services: its switch says what it turns on, and a finger's tap turns it on
        tapLink(welcome, R.string.honor_extended_business_description);
        Intent extended = nextStarted();
        assertEquals(ExpandActivity.class.getName(), extended.getComponent().getClassName());
        SwitchView manager = ((ExpandActivity) start(extended)).findViewById(R.id.expand_data_manager);
        assertTrue(ScreenSteps.texts(manager, new ArrayList<>()).containsAll(Arrays.asList(app.getString(
                R.string.expand_data_manager_title), app.getString(R.string.expand_data_manager_summary))));
        // The switch is toggled by touching its widget, and the result is read from the
        // DataManagerSwitch singleton, not from the view.
        ScreenSteps.touch(manager.switchWidget);
        assertTrue(DataManagerSwitch.getInstance().isEnabled());

        // Declining sends the user to the home screen (CATEGORY_HOME) and leaves agreement_confirm
        // false.
        tap(welcome.findViewById(R.id.login_not_agree));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(KvStore.getBool("agreement_confirm"));

        HomeActivity home = agreeAndOnboard(welcome, "u-onboard");
        // the health app's watch is not yet connected to the study: Home asks to connect it
        Dialog connect = awaitDialog(WithButtonBottomDialog.class);
        assertTrue(ScreenSteps.texts(connect.getWindow().getDecorView(), new ArrayList<>())
                .contains(app.getString(R.string.device_connect_notify)));
        tap(connect.findViewById(R.id.tv_left));
        // the profile reached user/v1/userUpload once cloud upload was accepted
        assertEquals("1 1990 165 58.4", backendProfile("u-onboard", "sex") + " " + backendProfile("u-onboard", "birthday")
                + " " + backendProfile("u-onboard", "height") + " " + backendProfile("u-onboard", "weight"));

        // the guide is done and the cloud upload accepted; each tab shows its page, ending on home
        int[] tabs = {R.id.ll_find, R.id.ll_device, R.id.ll_mine, R.id.ll_home};
        Class<?>[] pages = {FindFragment.class, EquipmentFragment.class, MineFragment.class, NewHomeFragment.class};
        // Index i pairs tabs[i] with pages[i]: Find, Device, Mine, then Home again. The fragment
        // at currentTab must be of that class and visible.
        for (int i = 0; i < tabs.length; i++) {
            tap(home.findViewById(tabs[i]));
            Fragment shown = home.fragments.get(home.currentTab);
            assertTrue(pages[i].isInstance(shown) && shown.isVisible());
        }
    }

    @Test
    public void laterLaunchOfTheSignedInAccountGoesStraightHome() throws Exception {
        accountSigningIn("u-again", 0);
        // The first launch stores the sign-in, agreement and guide flags, and Home is then
        // finished.
        agreeAndOnboard(launchToWelcome(), "u-again").finish();

        // With those flags stored, Splash skips Welcome, starts Home and finishes itself.
        SplashActivity splash = start(launchIntent());
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HomeActivity home = start(next);
        // The guide was completed on the first launch, so Home does not show it again.
        assertFalse(home.isGuideShowing);
    }

    @Test
    public void newUserSignsInThroughTheInstalledAccountApp() throws Exception {
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = LoginNavigator.ACCOUNT_PACKAGE;
        // With this package installed, NetworkCheckUtil reports the account app present, and
        // agreeAndOnboard expects no SignInActivity step.
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        accountSigningIn("u-system", 0);

        agreeAndOnboard(launchToWelcome(), "u-system");
    }

    @Test
    public void changedAgreementIsAcceptedOrDeclinedOnHome() throws Exception {
        accountSigningIn("u-reconsent", 0);
        agreeAndOnboard(launchToWelcome(), "u-reconsent").finish();
        // Onboarding stored agreement version 1.
        assertEquals(1, KvStore.getInt("agreement_version"));
        String notice = "Section 3 now names the study's partners.";
        backend.publishAgreementVersion(0, 2, notice);
        backend.publishAgreementVersion(8, 2, notice);

        // declined: the app closes and the accepted version stays
        HomeActivity home = launchToHome();
        Dialog change = awaitDialog(ChangeAgreementDialog.class);
        assertEquals(notice, ((TextView) change.findViewById(R.id.message_agreement)).getText().toString());
        // a title, then a first line that says more; the agreement is offered once, as the link
        String title = ((TextView) change.findViewById(R.id.title)).getText().toString();
        assertNotEquals(title, ((TextView) change.findViewById(R.id.tv_illustrate)).getText().toString());
        List<String> texts = ScreenSteps.texts(change.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(texts.toString(), 1, Collections.frequency(texts, app.getString(R.string.agreement_details)));
        ScreenSteps.touch(change.findViewById(R.id.tv_left));
        // Declining closes Home and keeps the stored version at 1.
        assertTrue(home.isFinishing());
        assertEquals(1, KvStore.getInt("agreement_version"));

        // accepted on the next launch: the new version is stored
        launchToHome();
        // The next dialog has the same class as the declined one, so the test first waits for a
        // new dialog to replace it; otherwise awaitDialog could return the old one.
        await(() -> ShadowDialog.getLatestDialog() != change);
        Dialog again = awaitDialog(ChangeAgreementDialog.class);
        tap(again.findViewById(R.id.tv_right));
        assertFalse(again.isShowing());
        assertEquals(2, KvStore.getInt("agreement_version"));
    }

    @Test
    public void minorAccountIsRefused() throws Exception {
        // ageGroupFlag 1 registers the account as a non-adult.
        accountSigningIn("u-minor", 1);
        WelcomeActivity welcome = launchToWelcome();
        tap(welcome.findViewById(R.id.login_agree));
        // This starts whatever activity Agree led to, so that sign-in goes ahead.
        start(nextStarted());

        Dialog minor = awaitDialog(MinorProtectDialog.class);
        assertTrue(minor.isShowing());
        // its OK closes it and signs the account out: the user stays at the start, signed out
        ScreenSteps.touch(minor.findViewById(R.id.dialog_minor_know));
        assertFalse(minor.isShowing());
        assertFalse(KvStore.getBool("login_success"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.start_experience).getVisibility());
        // No further activity was started, so the user did not get past Welcome.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nextStartHasNoneOfThisRunsRecordings() throws Exception {
        // this run's watch recorded a measurement and a night into the health app's folder
        File folder = HealthAppStandIn.installed().dataDir;
        // The contents do not matter; only the file names are checked afterwards.
        Files.write(new File(folder, CompanionHealthApp.ATRIAL_RRI_FILE).toPath(), new byte[64]);
        Files.write(new File(folder, CompanionHealthApp.SLEEP_RECORDS_FILE).toPath(), "[{}]".getBytes());
        // the host starts the app's process again
        app.onCreate();
        assertArrayEquals(new String[] {CompanionHealthApp.CONFIG_FILE}, HealthAppStandIn.installed().dataDir.list());
    }

    /** The account service signs in this account, which the backend knows; ageGroupFlag 0 is an adult. */
    private void accountSigningIn(String userId, int ageGroupFlag) {
        backend.registerAccount(userId, "Alex", "+10000000000", "", ageGroupFlag);
        // The supplier is called when SignInActivity asks for a code, so each sign-in gets a new
        // code from the backend.
        SignInActivity.setAccountCodes(() -> backend.issueAuthCode(userId));
        SignInActivity.setAccountRegion("DE");
    }

    private Intent launchIntent() {
        // The same intent a launcher sends, resolved from the manifest's launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** From the launcher, signed in: Splash opens Home. */
    private HomeActivity launchToHome() throws Exception {
        // The Splash activity returned here is not needed; only the intent it fires is.
        start(launchIntent());
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /** From the launcher: Splash fetches the push token and, with no agreement yet, opens Welcome. */
    private WelcomeActivity launchToWelcome() throws Exception {
        start(launchIntent());
        Intent next = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The push token must already be stored by the time Splash hands over to Welcome.
        assertFalse(TextUtils.isEmpty(KvStore.getString("honor_push")));
        return start(next);
    }

    /** "Agree", sign-in, the introduction, the profile, and Home with its guide and the cloud-upload prompt. */
    private HomeActivity agreeAndOnboard(WelcomeActivity welcome, String userId) throws Exception {
        tap(welcome.findViewById(R.id.login_agree));
        // Without the account app, sign-in goes through the app's own SignInActivity, which must
        // be started for the flow to continue.
        if (!NetworkCheckUtil.isAccountAppInstalled(app)) {
            Intent signIn = nextStarted();
            assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
            start(signIn);
        }

        Intent next = nextStarted();
        assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(KvStore.getBool("login_success"));
        assertTrue(KvStore.getBool("agreement_confirm"));
        IntroduceActivity introduce = start(next);
        // Welcome finishes once Introduce is up.
        assertTrue(welcome.isFinishing());
        // The pager is moved to page 1 before tapping login_next_into; tap requires the button to
        // be shown and laid out.
        introduce.viewPager.setCurrentItem(1);
        tap(introduce.findViewById(R.id.login_next_into));

        next = nextStarted();
        assertEquals(SelectGenderActivity.class.getName(), next.getComponent().getClassName());
        SelectGenderActivity profile = start(next);
        tap(profile.findViewById(R.id.rl_women));
        tap(profile.findViewById(R.id.button_next));
        // stepX 0 and stepY 4 drag the age picker 4 px down per move until it reads 1990; height
        // and weight are then dragged 4 px sideways per move.
        drag(profile.agePicker, 0, 4, () -> profile.agePicker.getValue() == 1990);
        tap(profile.findViewById(R.id.login_next));
        // Lets the next step's picker appear, because drag requires its view to be shown.
        idle();
        drag(profile.heightPicker, 4, 0, () -> "165".equals(profile.heightLabel.getText().toString()));
        tap(profile.findViewById(R.id.login_next));
        idle();
        drag(profile.weightPicker, 4, 0, () -> "58.4".equals(profile.weightLabel.getText().toString()));
        tap(profile.findViewById(R.id.login_next));

        next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(KvStore.getBool("user_info_complete"));
        HomeActivity home = start(next);
        // Home opens on tab 0.
        assertEquals(0, home.currentTab);

        // Taken right after Home starts, the latest dialog is the guide.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(home.isGuideShowing);
        // each step: its picture and what it points at on Home, in light text on the dark window
        for (int step : new int[] {R.string.mc_first, R.string.mc_second, R.string.mc_third}) {
            ImageView image = guide.findViewById(R.id.iv_image);
            TextView description = guide.findViewById(R.id.tv_desc);
            assertTrue(image.getDrawable() != null && image.isShown() && image.getWidth() > 0);
            assertEquals(app.getString(step), description.getText().toString());
            // Color.luminance runs from 0 for black to 1 for white, so above 0.5 means light text.
            assertTrue(Color.luminance(description.getCurrentTextColor()) > 0.5f);
            ScreenSteps.touch(guide.findViewById(R.id.tv_next));
        }
        assertFalse(guide.isShowing());
        assertTrue(KvStore.getBool("has_show_guide"));
        TextView turnOn = awaitDialog(CloudSwitchTipDialog.class).findViewById(R.id.tv_right);
        assertEquals(app.getString(R.string.turn_on), turnOn.getText().toString());
        // Before the prompt is answered, the backend holds isUploadCloud as 0.
        assertEquals("0", backendProfile(userId, "isUploadCloud"));
        ScreenSteps.touch(turnOn);
        // The upload finishes asynchronously, so await keeps pumping the looper until the backend
        // shows both the birthday and the flag.
        await(() -> "1990".equals(backendProfile(userId, "birthday")) && "1".equals(backendProfile(userId, "isUploadCloud")));
        return home;
    }

    /** What the backend holds for the account, e.g. "birthday", or "" when unset. */
    private String backendProfile(String userId, String key) {
        JsonElement value = JsonParser.parseString(backend.describeAccount(userId)).getAsJsonObject().get(key);
        // A missing key and a JSON null both give ""; other values go through getAsString, so
        // numbers come back as text, e.g. 58.4 as "58.4".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so the generic type is whatever
        // the caller assigns; a wrong assignment fails with ClassCastException at the call site.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create and resume and makes its window visible, so views
        // get laid out and tap's size check can pass.
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** The next activity the app starts. */
    private Intent nextStarted() throws InterruptedException {
        Intent[] found = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls
        // walk through the started intents in order. The array carries the value out of the
        // lambda.
        await(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits while the app's threads and the main looper work, up to 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is checked only between polls, so a condition that blocks is not
        // interrupted.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Each round advances the main looper's clock 50 ms and runs what falls due, then
            // sleeps 5 ms of real time so other threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) throws InterruptedException {
        // Only the latest dialog is considered; a dialog of this type with a newer one shown over
        // it is not found.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Advances the paused main looper by 1 s, running the posted and delayed tasks due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap; a second tap on the same control comes after the app's debounce (it drops taps within 500 ms). */
    private static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        // CommonUtil records the id and time of the last click. This loop waits out the debounce
        // in 20 ms sleeps only when the same control is tapped again; a different id never waits.
        while (view.getId() == CommonUtil.lastClickId
                && System.currentTimeMillis() - CommonUtil.lastClickTime < CommonUtil.DEBOUNCE_MS) {
            Thread.sleep(20);
        }
        idle();
        // A hidden or zero-sized view fails here rather than receiving a click a user could not
        // make.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        idle();
    }

    /** The user taps the phrase's link in the Welcome tip (what the tip's movement method does on a tap). */
    private static void tapLink(WelcomeActivity welcome, int phrase) {
        TextView tip = welcome.findViewById(R.id.login_tip);
        Spanned text = (Spanned) tip.getText();
        // indexOf gives the phrase's first character, and the spans covering that offset are
        // collected. A missing phrase gives -1, finds no span and fails on links[0].
        int start = text.toString().indexOf(welcome.getString(phrase));
        ClickableSpan[] links = text.getSpans(start, start, ClickableSpan.class);
        idle();
        links[0].onClick(tip);
    }

    /** The user drags the view from its centre in small steps until the condition holds, then lets go. */
    private static void drag(View view, float stepX, float stepY, BooleanSupplier until) {
        assertTrue(view.isShown());
        // Touch coordinates are relative to the view and start at its centre.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        long time = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // At most 10,000 moves, each 100 ms later in event time, so after n moves the finger has
        // travelled n times the step, e.g. 40 px for ten moves of 4.
        for (int i = 0; i < 10_000 && !until.getAsBoolean(); i++) {
            x += stepX;
            y += stepY;
            time += 100;
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event is sent at the last position, 1000 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + 1000, MotionEvent.ACTION_UP, x, y, 0));
        // Fails if 10,000 moves were not enough to reach the condition.
        assertTrue(until.getAsBoolean());
        idle();
    }
}
