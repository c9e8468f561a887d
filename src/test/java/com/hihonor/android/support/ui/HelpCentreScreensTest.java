/*
 * Drives the help centre end to end under Robolectric: each test signs a fresh account in at the
 * study backend, starts a local support server on the port the app's support_server_url names, and
 * opens the help centre from the Mine tab. openHelpCentre, follow, waitFor and waitForTitles share
 * one pattern. Run the main looper, pull the next started Intent, build that activity, then poll
 * the screen until background requests have answered. The support server and HelpCenterHelper are
 * torn down after every test, so each test starts from an empty server.
 */
package com.hihonor.android.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.fragment.MineFragment;

import app.net.search.SearchClient;
import app.ui.callback.HelpCenterHelper;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.CommonUtil;
import supportserver.SupportServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The help centre and feedback as the app opens them: the Mine tab's help-centre row,
 * HelpCenterHelper, AccountManager.openHelpCenter, SupportStartActivity and the support library's screens, against
 * the help-centre replacement server on the port of the support_server_url resource, signed in at the study backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpCentreScreensTest {
    /**
     * Account id registered and signed in before every test;
     * logUploadRefusedAfterSessionEndsKeepsPageOpen later ends this same account's session.
     */
    private static final String USER = "help-user";

    /**
     * Started in setUp and stopped in tearDown, so issues and uploads seen by one test never leak
     * into the next.
     */
    private final SupportServer support = new SupportServer();
    private Application app;
    private StudyBackend backend;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        backend = TestBackend.get();
        // Only the port is taken from the resource, so the app's help-centre requests land on this
        // in-process server.
        support.start(Uri.parse(app.getString(R.string.support_server_url)).getPort());
        // The support server asks the backend which account an access token belongs to, which is
        // how an expired session at the backend reaches the help-centre calls.
        support.setAccountResolver(backend::accountOfAccessToken);
        // SearchClient keeps its first service for the JVM; another test may have made it for its own server
        SearchClient.service = null;
        // The account must exist before signIn, and UserCenter's current user is set afterwards
        // because the screens read it rather than the backend session.
        backend.registerAccount(USER, "Hana", "13800000021", null, 0);
        TestBackend.signIn(USER);
        // what LoginUtils.loginJudge does once auth/v1/getToken answers
        UserCenter.getInstance().setCurUserId(USER);
    }

    @After
    public void tearDown() throws Exception {
        HelpCenterHelper.release();
        support.stop();
    }

    @Test
    public void mineHelpRowOpensHelpCentreWithServersFaq() throws Exception {
        HomeActivity help = openHelpCentre();
        RecyclerView faq = help.findViewById(R.id.rv_problem_list);
        List<String> titles = waitForTitles(faq);
        assertTrue(titles.toString(), titles.contains("How do I join the heart health study?"));
        assertEquals(View.VISIBLE, help.findViewById(R.id.problems_title).getVisibility());
        // each category name reads whole in its grid cell: within its lines, broken only between words
        ViewGroup grid = (ViewGroup) ((ViewGroup) help.findViewById(R.id.pagemenu)).getChildAt(0);
        // The category grid fills asynchronously; the first page is only checked once it holds all
        // four cells.
        waitFor(() -> grid.getChildCount() > 0 && ((ViewGroup) grid.getChildAt(0)).getChildCount() == 4);
        ViewGroup cells = (ViewGroup) grid.getChildAt(0);
        for (int c = 0; c < cells.getChildCount(); c++) {
            TextView name = cells.getChildAt(c).findViewById(R.id.tv_title);
            Layout lines = name.getLayout();
            // The name must be visible and fit within its maxLines, so a name wrapped onto an
            // extra line fails here.
            assertTrue(name.getText() + "", name.isShown() && lines.getLineCount() <= name.getMaxLines());
            for (int i = 0; i + 1 < lines.getLineCount(); i++) {
                // Every line but the last must end in a space, so a wrap is allowed only between
                // words: "Heart study" split as "Heart " / "study" passes, while "Hea" / "rt
                // study" fails on 'a'.
                assertEquals(name.getText() + "", ' ', name.getText().charAt(lines.getLineEnd(i) - 1));
            }
        }
    }

    @Test
    public void everyPopularQuestionIsReachedByScrollingThePage() throws Exception {
        HomeActivity help = openHelpCentre();
        RecyclerView faq = help.findViewById(R.id.rv_problem_list);
        // Seven is the number of popular questions the server returns; layout checks below are
        // meaningless until the adapter holds them all.
        waitFor(() -> faq.getAdapter().getItemCount() == 7);
        // the list doesn't scroll by itself: the page, scrolled to its end, lays out and shows all seven
        View page = (View) help.findViewById(R.id.function_area).getParent();
        // Scrolling the parent by the function area's height moves past that area to the end of
        // the page, where the list sits.
        page.scrollTo(0, help.findViewById(R.id.function_area).getHeight());
        idle();
        // Seven laid-out children means the RecyclerView bound every item at once instead of
        // recycling some off-screen.
        assertEquals(7, faq.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertTrue("question " + i, faq.getChildAt(i).getHeight() > 0);
        }
        View last = faq.getChildAt(6);
        // Returns true only if some part of the last row is inside the visible window, which the
        // touch below needs to land.
        assertTrue(last.getGlobalVisibleRect(new Rect()));
        ScreenSteps.touch(last);
        // ScreenSteps.started returns the Intent of the activity the tap launched; the article's
        // title travels as the titleName extra.
        Intent article = ScreenSteps.started(WebViewActivity.class);
        assertEquals("Why is there no sleep result for last night?", article.getStringExtra("titleName"));
    }

    @Test
    public void searchFromHelpCentreShowsMatchingArticles() throws Exception {
        HomeActivity help = openHelpCentre();
        // Passing true submits the query, which is what starts SearchResultActivity.
        help.searchFragment.searchView.setQuery("sleep", true);
        SearchResultActivity results = follow(SearchResultActivity.class);
        assertEquals("sleep", results.query);
        List<String> titles = waitForTitles(results.findViewById(R.id.rv_search_result_list));
        assertTrue(titles.toString(), titles.contains("How is sleep apnea risk measured?"));
        for (String title : titles) {
            // Titles must reach the list as plain text, with no leftover <em> highlight markup.
            assertFalse(title, title.contains("<em>"));
        }
        assertEquals(View.GONE, results.findViewById(R.id.no_result_found).getVisibility());
    }

    @Test
    public void feedbackThenLogUploadReachTheServer() throws Exception {
        HomeActivity help = openHelpCentre();
        help.feedbackButton.performClick();
        SuggestionsActivity suggest = follow(SuggestionsActivity.class);
        // the form is as wide as the screen: the required fields' "*" and the last kind of feedback lie on it
        onScreen(suggest.findViewById(R.id.tv_want_title));
        onScreen(suggest.spitToggle);
        ScreenSteps.touch(suggest.spitToggle);
        assertTrue(suggest.spitToggle.isChecked());
        suggest.detailsInput.setText("The sleep result did not show this morning.");
        ScreenSteps.touch(suggest.submitButton);
        String sent = app.getString(R.string.support_submit_success);
        // The submission is asynchronous; the success toast is the only sign on screen that the
        // server answered.
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(support.submittedIssues(app.getPackageName()).contains("did not show this morning"));
        // the app version the manifest states (AppLogUtils: versionName_versionCode)
        assertTrue(support.submittedIssues(app.getPackageName()).contains("1.0.2.346_10002346"));
        // Advances the main looper's clock by two seconds so the delayed close after a successful
        // submission runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(suggest.isFinishing());

        suggest.uploadIcon.performClick();
        LogUploadActivity upload = follow(LogUploadActivity.class);
        onScreen(upload.findViewById(R.id.tv_sub_title_log));
        ScreenSteps.touch(upload.agreeCheckBox);
        assertTrue(upload.agreeCheckBox.isChecked());
        // Set before the submit tap, otherwise the upload page asks for confirmation in a dialog
        // instead of uploading.
        onWifi();
        ScreenSteps.touch(upload.submitButton);
        // The page closes itself only after a successful upload.
        waitFor(upload::isFinishing);

        upload.findViewById(R.id.top_bar_end_icon).performClick();
        LogUpHistActivity history = follow(LogUpHistActivity.class);
        waitFor(() -> history.progressBar.getVisibility() == View.GONE);
        // Exactly one entry: the upload just made, since the server is fresh for each test.
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void logUploadRefusedAfterSessionEndsKeepsPageOpen() throws Exception {
        HomeActivity help = openHelpCentre();
        help.feedbackButton.performClick();
        SuggestionsActivity suggest = follow(SuggestionsActivity.class);
        suggest.uploadIcon.performClick();
        LogUploadActivity upload = follow(LogUploadActivity.class);
        // Checked directly, without a touch; this test is about the refused upload, not the
        // consent box.
        upload.agreeCheckBox.setChecked(true);
        onWifi();
        // the account's sign-in session ends at the account service: its access token is no longer taken
        backend.expireRefreshToken(USER);
        upload.submitButton.performClick();
        String failed = app.getString(R.string.support_log_submit_fail);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
        // After the failure the page must be usable again: button enabled, progress hidden,
        // activity not finishing.
        assertTrue(upload.submitButton.isEnabled());
        assertEquals(View.GONE, upload.progressContainer.getVisibility());
    }

    /**
     * The Mine tab's help-centre row and the screens it starts. The Mine tab is added to an activity as the app's
     * HomeActivity adds it (its other tabs are not needed here).
     */
    private HomeActivity openHelpCentre() throws InterruptedException {
        // A bare FragmentActivity hosts MineFragment; commitNow attaches it synchronously so its
        // view exists before the click.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        idle();
        // a tap on the same row within the debounce time (as by the test before) is dropped
        Thread.sleep(CommonUtil.DEBOUNCE_MS);
        mine.getView().findViewById(com.hihonor.heartstudy.R.id.rl_help_center).performClick();
        SupportStartActivity start = follow(SupportStartActivity.class);
        // SupportStartActivity starts the help-centre HomeActivity and then finishes itself;
        // waiting for that finish makes sure the start has already been queued.
        waitFor(start::isFinishing);
        return follow(HomeActivity.class);
    }

    /** The view lies within the screen's width. */
    private void onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The failure message gives the view's left..right span, e.g. "-12..1068" for a view
        // pushed 12 px off the left edge.
        assertTrue(at[0] + ".." + (at[0] + view.getWidth()), at[0] >= 0
                && at[0] + view.getWidth() <= app.getResources().getDisplayMetrics().widthPixels);
    }

    /** The phone is on Wi-Fi: logs go up over Wi-Fi only (else a dialog asks first). */
    private void onWifi() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Robolectric's ConnectivityManager then reports a connected TYPE_WIFI network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Builds the next started activity of the given class (others started on the way are passed over). */
    private <T extends Activity> T follow(Class<T> cls) {
        // Runs the main looper first so starts posted by the previous step are queued before the
        // search.
        idle();
        Intent next;
        // Consumes started Intents in order; non-matching ones are dropped for good, so a later
        // follow cannot find them.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                // setup() drives the activity through create, start and resume with the real
                // Intent, so its extras are seen.
                T activity = Robolectric.buildActivity(cls, next).setup().get();
                idle();
                return activity;
            }
        }
        // Reached when the queue empties without a match, e.g. when a debounced or refused tap
        // started nothing.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static List<String> waitForTitles(RecyclerView list) {
        assertNotNull(list);
        List<String> titles = new ArrayList<>();
        waitFor(() -> {
            titles.clear();
            // Forces measure and layout on every poll because the list's data arrives
            // asynchronously: 1080 px wide exactly, at most 1920 px tall.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = ((ViewGroup) list.getChildAt(i)).findViewById(R.id.tv_title);
                titles.add(title.getText().toString());
            }
            // Only the rows that fit in that layout are collected, so the result is the first
            // screenful of titles, not the whole adapter.
            return !titles.isEmpty();
        });
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Twenty-second wall-clock deadline; background threads run on real time, so the test
        // sleeps between polls instead of only idling the looper.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than a checked exception, so
                // the helper fits inside lambdas.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
