/*
 * Robolectric tests that drive the settings screens end to end, each seeding state first: a user
 * row and three cities through the Room DAOs, KvStore flags, cloud switch bits and a registered
 * backend account. Each test then builds a screen, touches a view, follows the intent it started
 * to the next screen, and asserts on texts, switch states, visibility or what the backend reports.
 * Tests that reach the account pages call signIn first, since it sets the password those pages
 * accept; tearDown clears it again. The receiver test changes a system property and an installed
 * package, and restores both in its finally block.
 */
package com.hihonor.heartstudy.activity;

import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.HostedApplication;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.login.SplashActivity;
import com.hihonor.heartstudy.activity.questionnaire.SleepResearchActivity;
import com.hihonor.heartstudy.activity.setting.AboutActivity;
import com.hihonor.heartstudy.activity.setting.CitySelectActivity;
import com.hihonor.heartstudy.activity.setting.ExpandBusinessActivity;
import com.hihonor.heartstudy.activity.setting.PrivacyManageActivity;
import com.hihonor.heartstudy.activity.setting.SessionActivity;
import com.hihonor.heartstudy.fragment.EquipmentFragment;
import com.hihonor.heartstudy.view.component.ButtonItemView;
import com.hihonor.heartstudy.view.component.SwitchView;
import com.hihonor.dralenor.datas.sync.cloud.tasks.QuestionnaireAnswerTask;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.honorid.lite.activity.ChkUserPwdActivity;
import com.hihonor.honorid.lite.activity.OpenAccountActivity;
import com.hihonor.honorid.lite.activity.SignInActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.report.ReportManager;
import app.util2.KvStore;
import backend.StudyBackend;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens as the Mine tab opens them (SetActivity, PersonalActivity) and the screens they lead to,
 * showing the signed-in user's row, the city table and the stored switches; the account steps they lead to
 * through the account stand-in's pages: the password check and the account centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured by their glyphs, as on a phone
public class SettingsScreensTest {
    /**
     * The test application, used for strings, the database and the intents that start each screen.
     */
    private Context app;

    /**
     * The shared test backend, which registers accounts and describes them as JSON for the
     * asserts.
     */
    private StudyBackend backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestBackend.get();
    }

    @After
    public void tearDown() {
        // The password is set through a class method rather than on an instance, so it would
        // outlive the test without this reset.
        SignInActivity.setAccountPassword(null);
    }

    /** As the lite sign-in leaves the app; the account service holds the account's password. */
    private void signIn(String userId) throws Exception {
        // Registers the account first, then signs the session in and makes it the current user, so
        // the screens find one consistent user.
        backend.registerAccount(userId, "Lin", "13900000031", null, 0);
        TestBackend.signIn(userId);
        UserCenter.getInstance().setCurUserId(userId);
        // Both flags are read back by the tests: the leave test waits for login_success to be
        // removed, and the sign-out test expects it to be false.
        KvStore.putBool("agreement_confirm", true);
        KvStore.putBool("login_success", true);
        // The password is derived from the id, so "leave-1" gives "pass-leave-1", which the leave
        // and clear tests type on the password page.
        SignInActivity.setAccountPassword("pass-" + userId);
        // The stored user row keeps its own fixed ids; only the account, session and password use
        // userId.
        storeUserAndCities(true);
    }

    private JsonObject account(String userId) {
        // Parses the backend's account description on every call, so polling with it always sees
        // the current server state, such as "joined" or "heartQuestionnaires".
        return JsonParser.parseString(backend.describeAccount(userId)).getAsJsonObject();
    }

    /** On the account's password page that the app opened: the user types the password and confirms. */
    private static void enterPassword(String password) {
        // Relies on the password page's layout order: the content root's first child is the form,
        // its first child is the field and its second child is the confirm control.
        ViewGroup page = ScreenSteps.follow(ChkUserPwdActivity.class).findViewById(android.R.id.content);
        ViewGroup form = (ViewGroup) page.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(password);
        ScreenSteps.tap(form.getChildAt(1));
    }

    /** Opens the screen the last one started, with the intent it started it with. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so following twice from one screen
        // needs two starts; the second follow from set in the first test gets the About intent,
        // not the privacy one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built with the very intent that was started, so its extras reach it; setup
        // runs create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity screen, int id) {
        // Throws if the id is missing or its view is not a TextView, so a wrong id fails loudly
        // rather than returning an empty string.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given text;
     * partial matches do not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static City city(String id, String province, String provinceEn, String name, String nameEn) {
        City city = new City();
        city.setId(id);
        city.setProvinceName(province);
        city.setProvinceEnName(provinceEn);
        city.setCityName(name);
        city.setCityEnName(nameEn);
        return city;
    }

    /** The user row as the account sync stores it, and the city table as the city sync stores it. */
    private void storeUserAndCities(boolean supportVisit) {
        // Sex "1", birthday "1980-04-02", height "172.8", weight "65" and city "102" are what the
        // personal test expects to read back as woman, "1980 year", "172", "65.0" and Ningbo.
        User user = new User();
        user.setId("1");
        user.setUserId("settings-1");
        user.setName("Lin");
        user.setSex("1");
        user.setBirthday("1980-04-02");
        user.setHeight("172.8");
        user.setWeight("65");
        user.setCity("102");
        // supportVisit decides the visit switch; with true the first test also expects the
        // optimize switch to be shown.
        user.setSupportVisit(supportVisit);
        HealthDatabase db = HealthDatabase.getInstance(app);
        // blockingAwait on the io scheduler means the row exists before any screen starts its own
        // asynchronous read.
        db.userDao().insertOrUpdate(user).subscribeOn(Schedulers.io()).blockingAwait();
        // Two provinces, with Zhejiang holding two cities, give the counts the city picker test
        // expects: 2 provinces, then 2 cities.
        db.cityDao().insertCities(Arrays.asList(city("101", "浙江", "Zhejiang", "杭州", "Hangzhou"),
                city("102", "浙江", "Zhejiang", "宁波", "Ningbo"), city("201", "江苏", "Jiangsu", "南京", "Nanjing")))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void settingsPrivacyAndAboutShowTheStoredSwitches() {
        storeUserAndCities(true);
        // Sets cloud bit 1, which the privacy screen below shows as the cloud switch turned on.
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(CloudSwitchStatusHelper.FLAG_BIT_1);
        // With reporting enabled, the improvement switch on the expand screen is asserted to be
        // checked.
        ReportManager.getInstance().setEnabled(true);

        // visible() attaches the window, so touch events reach the views.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent(app, SetActivity.class))
                .setup().visible().get();
        assertEquals(app.getString(R.string.mine_settings), text(set, R.id.toolBar_title));
        assertEquals(app.getString(R.string.check_update), text(set, R.id.tv_update));

        touch(set.findViewById(R.id.rl_privacy));
        PrivacyManageActivity privacy = follow(set, PrivacyManageActivity.class);
        SwitchView cloud = privacy.findViewById(R.id.cloud_switch);
        SwitchView visit = privacy.findViewById(R.id.user_visit);
        SwitchView optimize = privacy.findViewById(R.id.optimize_switch);
        // The privacy screen loads the user asynchronously, so the asserts only run once the user
        // is loaded and the cloud switch reflects the bit.
        waitFor(() -> privacy.user != null && cloud.isChecked());
        assertTrue(cloud.isChecked());
        assertTrue(visit.isChecked());
        // visits allowed: the optimize switch shows, off as its bit is
        assertEquals(View.VISIBLE, optimize.getVisibility());
        assertFalse(optimize.isChecked());
        // Titles are paired by index with switches in the order cloud, optimize, visit, which is
        // not the order the views were looked up.
        int[] titles = {R.string.cloud_switch_title, R.string.privacy_optimize_title, R.string.hospital_visit_title};
        SwitchView[] switches = {cloud, optimize, visit};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(app.getString(titles[i]),
                    ((TextView) switches[i].findViewById(R.id.tv_title)).getText().toString());
        }

        privacy.findViewById(R.id.expand_business).performClick();
        ExpandBusinessActivity expand = follow(privacy, ExpandBusinessActivity.class);
        assertEquals(app.getString(R.string.setting_expand_business), text(expand, R.id.toolBar_title));
        assertTrue(((SwitchView) expand.findViewById(R.id.expend_user_improvement)).isChecked());

        // Follows from set again, because the privacy start was already taken off its queue.
        touch(set.findViewById(R.id.rl_about));
        AboutActivity about = follow(set, AboutActivity.class);
        assertEquals(app.getString(R.string.version_formatter, "1.0.2.346"), text(about, R.id.version));
        assertEquals(app.getString(R.string.splash_honor_copyright, 2022, Calendar.getInstance().get(Calendar.YEAR)),
                text(about, R.id.copy_right));
        // the filing row opens its page
        about.findViewById(R.id.copy_right_filing_layout).performClick();
        // The filing page's intent is read from the application's record of started intents, not
        // from the About screen's record.
        Intent filing = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, filing.getAction());
        assertEquals("https", filing.getData().getScheme());

        // nothing opens the session screen; it shows its fixed text
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        assertTrue(shows(session.getWindow().getDecorView(), app.getString(R.string.session_text)));
    }

    @Test
    public void cloudSyncAskAndExperiencePlanSwitchSayWhatTheySwitch() {
        storeUserAndCities(true);
        PrivacyManageActivity privacy = ScreenSteps.open(PrivacyManageActivity.class,
                new Intent(app, PrivacyManageActivity.class));
        // Waits for the user to load, then advances the main looper by a second so delayed posts
        // run before the switch is touched.
        ScreenSteps.waitFor(() -> privacy.user != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Touches the inner switch widget of the cloud row, whose dialog is then read as one
        // string of all its texts.
        touch(privacy.findViewById(R.id.cloud_switch).findViewById(R.id.hw_switch));
        String asked = String.join(" ",
                ScreenSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()));
        assertTrue(asked, asked.contains("cloud"));

        touch(privacy.findViewById(R.id.expand_business));
        ExpandBusinessActivity expand = ScreenSteps.follow(ExpandBusinessActivity.class);
        TextView plan = expand.findViewById(R.id.expend_user_improvement).findViewById(R.id.tv_title);
        // The plan title must be laid out with a non-zero width and must not be empty, not just
        // present in the tree.
        assertTrue(plan.isShown() && plan.getWidth() > 0 && plan.getText().length() > 0);
    }

    @Test
    public void personalInfoShowsTheStoredUserAndCityPickersTheirCities() {
        // With visits off, this test only covers the personal data and the city pickers.
        storeUserAndCities(false);

        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                new Intent(app, PersonalActivity.class)).setup().get();
        // The city name is resolved asynchronously from the city table, so the other fields are
        // only asserted once it shows.
        waitFor(() -> "Ningbo".equals(text(personal, R.id.city_info)));
        assertEquals("Lin", text(personal, R.id.name_info));
        assertEquals(app.getString(R.string.woman), text(personal, R.id.gender_info));
        assertEquals("1980 year", text(personal, R.id.age_info));
        // The stored height 172.8 is shown as 172 and the weight 65 as 65.0, each followed by its
        // unit string.
        assertEquals("172" + app.getString(R.string.unit_centimeter), text(personal, R.id.height_info));
        assertEquals("65.0" + app.getString(R.string.unit_kilogram), text(personal, R.id.weight_info));
        assertEquals("Ningbo", text(personal, R.id.city_info));

        personal.findViewById(R.id.layout_city).performClick();
        CityActivity cities = follow(personal, CityActivity.class);
        // Two provinces, with the user's city 102 making Zhejiang the preselected province.
        waitFor(() -> cities.provinceAdapter.getItemCount() == 2 && "浙江".equals(cities.selectedProvince));
        assertEquals(2, cities.provinceAdapter.getItemCount());
        RecyclerView provinces = cities.findViewById(R.id.recycler_view);
        // Waits until the RecyclerView has laid out both rows before searching them.
        waitFor(() -> provinces.getChildCount() == 2);
        // Rows are found by their English name, so the test does not depend on the order of the
        // rows.
        View zhejiang = null;
        for (int i = 0; i < provinces.getChildCount(); i++) {
            View row = provinces.getChildAt(i);
            if ("Zhejiang".equals(((TextView) row.findViewById(R.id.location)).getText().toString())) {
                zhejiang = row;
            }
        }
        assertNotNull(zhejiang);

        zhejiang.performClick();
        CitySelectActivity select = follow(cities, CitySelectActivity.class);
        assertEquals("Zhejiang", text(select, R.id.toolBar_title));
        RecyclerView list = select.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Hangzhou (101) has no selection mark, while Ningbo (102, the stored user city) shows it.
        assertEquals("Hangzhou", ((TextView) list.getChildAt(0).findViewById(R.id.location)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.selected).getVisibility());
        assertEquals("Ningbo", ((TextView) list.getChildAt(1).findViewById(R.id.location)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.selected).getVisibility());
    }

    @Test
    public void studySwitchesWithNoWatchAddedShowTheDevicesTabOfTheOneHome() throws Exception {
        signIn("switch-1");
        // Marks the guide as already shown before Home starts.
        KvStore.putBool("has_show_guide", true);
        // The controller is kept so a later intent can be delivered to this same Home.
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().visible();
        HomeActivity home = running.get();
        touch(home.findViewById(R.id.ll_mine));
        touch(home.findViewById(R.id.rl_setting));
        SetActivity set = ScreenSteps.follow(SetActivity.class);

        // no watch added to the study yet: the row leads back to the running Home, on its Devices tab
        touch(set.findViewById(R.id.rl_switch));
        // Delivering the started Home intent must return the existing instance, not a new screen.
        assertSame(home, ScreenSteps.deliver(running, ScreenSteps.started(HomeActivity.class)));
        assertEquals(HomeActivity.TAB_DEVICE, home.currentTab);
        assertTrue(home.fragments.get(HomeActivity.TAB_DEVICE) instanceof EquipmentFragment);
        assertTrue(home.fragments.get(HomeActivity.TAB_DEVICE).isVisible());
    }

    @Test
    public void settingsRowTakesTheTextSizesItsLayoutGives() {
        // At xhdpi the density is 2 with a font scale of 1, so 20sp should be 40px and 12sp should
        // be 24px, within 0.5px.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The sizes come from attributes as a layout would pass them, not from setters.
        AttributeSet sizes = Robolectric.buildAttributeSet().addAttribute(R.attr.bivTitleSize, "20sp")
                .addAttribute(R.attr.bivRightTitleSize, "12sp").build();
        ButtonItemView row = new ButtonItemView(screen, sizes);
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics),
                row.getTvTitle().getTextSize(), 0.5f);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics),
                row.getTvRightTitle().getTextSize(), 0.5f);
    }

    @Test
    public void sleepStudyRowOfTheMeTabShowsTheQuestionnaireLabelBeforeItsStatus() throws Exception {
        signIn("sleep-1");
        KvStore.putBool("has_show_guide", true);
        HomeActivity home = ScreenSteps.open(HomeActivity.class, new Intent(app, HomeActivity.class));
        touch(home.findViewById(R.id.ll_mine));
        touch(home.findViewById(R.id.fl_sleep_health_research));
        SleepResearchActivity research = ScreenSteps.follow(SleepResearchActivity.class);
        TextView status = research.findViewById(R.id.questionStatus);
        // The status is loaded asynchronously; the layout is checked only once it reads as
        // unfilled.
        waitFor(() -> app.getString(R.string.unfilled).equals(status.getText().toString()));
        // Takes the first child of the questionnaire row as its label.
        TextView label = (TextView) ((ViewGroup) research.findViewById(R.id.rl_questionnaire)).getChildAt(0);
        assertEquals(app.getString(R.string.sleep_assessment_questionnaire), label.getText().toString());
        // the label ends before the status instead of running under it
        assertTrue(label.isShown() && status.isShown() && label.getWidth() > 0 && status.getWidth() > 0);
        // On failure the message shows both edges, for example "310 > 300".
        assertTrue(label.getRight() + " > " + status.getLeft(), label.getRight() <= status.getLeft());
    }

    @Test
    public void leavingTheStudyAsksForThePasswordThenStopsTheServiceAndWipesThePhone() throws Exception {
        signIn("leave-1");
        AboutActivity about = ScreenSteps.open(AboutActivity.class, new Intent(app, AboutActivity.class));

        // First try: a wrong password must leave the stop dialog unshown.
        ScreenSteps.tap(about.findViewById(R.id.stop_heart_service));
        enterPassword("wrong");
        assertEquals(null, about.stopDialog);

        // Second try: the stop row opens the password page again, and the right password brings up
        // the stop dialog.
        ScreenSteps.tap(about.findViewById(R.id.stop_heart_service));
        enterPassword("pass-leave-1");
        ScreenSteps.waitFor(() -> about.stopDialog != null && about.stopDialog.isShowing());
        ScreenSteps.tap(about.stopDialog.findViewById(R.id.btn_stop_heart));
        // The confirmation opened by the stop button is the most recent dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenSteps.tap(confirm.findViewById(R.id.tv_clear));
        // login_success being removed marks the end of the wipe; after that the backend must show
        // the account as not joined and the local users table as empty.
        ScreenSteps.waitFor(() -> !KvStore.contains("login_success"));
        assertFalse(account("leave-1").get("joined").getAsBoolean());
        assertTrue(AppProcess.onWorker(() -> HealthDatabase.getInstance(app).userDao().loadUsers().blockingGet())
                .isEmpty());
    }

    @Test
    public void clearingHealthDataAsksForThePasswordThenEmptiesTheServer() throws Exception {
        signIn("clear-1");
        // Sets cloud bit 1 before the upload below, as in the first test.
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(CloudSwitchStatusHelper.FLAG_BIT_1);
        // a questionnaire answer the app uploaded
        AppProcess.onWorker(() -> HealthDatabase.getInstance(app).questionNaireDao().updateOrReplace(1, "1", "1",
                "[]", 5, 1L, 0L, false).blockingGet());
        AppProcess.onWorker(() -> {
            new QuestionnaireAnswerTask().upload();
            return null;
        });
        assertEquals(1, account("clear-1").get("heartQuestionnaires").getAsInt());
        PrivacyManageActivity privacy = ScreenSteps.open(PrivacyManageActivity.class,
                new Intent(app, PrivacyManageActivity.class));

        ScreenSteps.tap(privacy.findViewById(R.id.clear_health_data));
        enterPassword("pass-clear-1");
        ScreenSteps.waitFor(() -> privacy.clearDataDialog != null && privacy.clearDataDialog.isShowing());
        ScreenSteps.tap(privacy.clearDataDialog.findViewById(R.id.btn_clear_health));
        // Polls the backend until its questionnaire count falls from 1 to 0.
        ScreenSteps.waitFor(() -> account("clear-1").get("heartQuestionnaires").getAsInt() == 0);
    }

    @Test
    public void signingOutInTheAccountCentreWipesThePhoneAndStartsOver() throws Exception {
        signIn("out-1");
        PersonalActivity personal = ScreenSteps.open(PersonalActivity.class, new Intent(app, PersonalActivity.class));

        ScreenSteps.tap(personal.findViewById(R.id.account_center_item));
        // The account centre page's first element in its first container is tapped as the
        // sign-out.
        ViewGroup page = ScreenSteps.follow(OpenAccountActivity.class).findViewById(android.R.id.content);
        ScreenSteps.tap(((ViewGroup) page.getChildAt(0)).getChildAt(0));

        // Sign-out must start Splash, clear the login flag and leave no stored users.
        ScreenSteps.started(SplashActivity.class);
        assertFalse(KvStore.getBool("login_success"));
        assertTrue(AppProcess.onWorker(() -> HealthDatabase.getInstance(app).userDao().loadUsers().blockingGet())
                .isEmpty());
    }

    @Test
    public void withTheAccountAppOnAnAndroid14PhoneTheAccountReceiverStillRegistersForItsBroadcasts() {
        // Android 14 refuses a receiver that names neither RECEIVER_EXPORTED nor RECEIVER_NOT_EXPORTED
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        AccountHelper helper = AccountHelper.getInstance();
        // Unregisters first so the next register call builds a new registration under the strict
        // check.
        helper.unregister();
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.hihonor.id";
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = "com.hihonor.id";
        // Installs the account app's package so register runs with that app present.
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        try {
            helper.register();
            // A receiver for the remove-account action must exist after registering under the
            // strict flag check.
            assertTrue(shadowOf((Application) app).hasReceiverForIntent(new Intent(AccountHelper.ACTION_REMOVE_ACCOUNT)));
            helper.unregister();
        } finally {
            // back to the in-app receiver the other tests sign out through
            System.clearProperty("robolectric.validateReceiverExportFlags");
            shadowOf(app.getPackageManager()).deletePackage("com.hihonor.id");
            helper.registered = false;
            helper.register();
        }
    }
}
