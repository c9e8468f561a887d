/*
 * Drives the heart and sleep questionnaire screens end to end under Robolectric, using the
 * ScreenSteps helpers to open activities, tap views, follow started activities and wait on
 * conditions. Each test first seeds a member through signedIn, which registers the account on the
 * StudyBackend from TestBackend, signs in, turns cloud upload on and writes the local User row on
 * the worker. Uploads are then checked on the backend's account JSON through account. After a run,
 * wipePhoneData empties the local Room tables and a download task runs on the worker, so the
 * reopened screens can only show what sync brought back. setUp runs before every test so each
 * starts from a restarted app process.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import static com.hihonor.heartstudy.ScreenSteps.follow;
import static com.hihonor.heartstudy.ScreenSteps.open;
import static com.hihonor.heartstudy.ScreenSteps.started;
import static com.hihonor.heartstudy.ScreenSteps.tap;
import static com.hihonor.heartstudy.ScreenSteps.text;
import static com.hihonor.heartstudy.ScreenSteps.texts;
import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.dralenor.datas.sync.cloud.tasks.QuestionnaireAnswerTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.SleepQuestionnaireTask;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.login.LoginUtils;
import app.util2.KvStore;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.DateUtils2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The heart and sleep questionnaires on the study pages of the Mine tab: a signed-in member answers through the
 * research page, the age or body-data page, the questions and the score; the answers reach the study backend and
 * come back through the app's sync after the phone's data is wiped.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireScreensTest {
    /**
     * Fetched anew in setUp after the process restart; it registers accounts and answers
     * describeAccount for the assertions.
     */
    private StudyBackend backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The key store is installed before the process restart and the backend is fetched after
        // it; every test relies on this order.
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** Signed in with cloud upload on, the member's row stored as sign-in stores it. */
    private void signedIn(String userId, String phone, String birthday) throws Exception {
        // The account must exist on the backend before signIn, and the birthday, height, weight
        // and counter checks later read this same account.
        backend.registerAccount(userId, "Member", phone, null, 0);
        TestBackend.signIn(userId);
        UserCenter.getInstance().setCurUserId(userId);
        // Status 1 is what turns cloud upload on here; the tests' backend counters depend on
        // uploads happening.
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(1);
        User user = new User();
        // Using LoginUtils.LOGIN_FLAG as the id makes this the row sign-in would store, and its
        // birthday is what the age picker shows first.
        user.setId(LoginUtils.LOGIN_FLAG);
        user.setUserId(userId);
        user.setBirthday(birthday);
        // The write runs through AppProcess.onWorker with blockingAwait, so the row is in place
        // before signedIn returns and the first screen opens.
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(app).userDao().insertOrUpdate(user).blockingAwait();
            return null;
        });
    }

    /**
     * Parses the backend's account description as JSON so tests can read fields such as birthday,
     * height, weight and the questionnaire counters.
     */
    private JsonObject account(String userId) {
        return JsonParser.parseString(backend.describeAccount(userId)).getAsJsonObject();
    }

    /**
     * Clears every Room table on the worker while the backend keeps its data, so anything shown
     * afterwards must come from a download.
     */
    private void wipePhoneData() throws Exception {
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(app).clearAllTables();
            return null;
        });
    }

    @Test
    public void heartQuestionnaireScoresAgeAndAnswersAndComesBackFromTheBackend() throws Exception {
        signedIn("quiz-heart", "13900000031", "1990");
        HeartHealthResearchActivity research = open(HeartHealthResearchActivity.class,
                new Intent(app, HeartHealthResearchActivity.class));
        // The research page loads its status asynchronously; a new member starts with the
        // questionnaire unfilled.
        waitFor(() -> app.getString(R.string.unfilled).equals(text(research, R.id.questionStatus)));

        // no birth year confirmed yet: the age page first, showing the stored one
        tap(research.findViewById(R.id.rl_questionnaire));
        ConfirmAgeActivity age = follow(ConfirmAgeActivity.class);
        HwAdvancedNumberPicker picker = age.findViewById(R.id.confirm_age_picker);
        waitFor(() -> picker.getValue() == 1990);
        // A birth year 80 years before the current one gives an age of 80, which clears the
        // 75-or-over band and adds the age points to the score below.
        int born = DateUtils2.getNowCalendar().get(Calendar.YEAR) - 80;
        picker.setValue(born);
        tap(age.findViewById(R.id.tv_hwbutton));
        Intent questions = started(QuestionnaireActivity.class);
        // Confirming the age uploads the chosen year before the questions open; the backend
        // returns it as a string.
        assertEquals(String.valueOf(born), account("quiz-heart").get("birthday").getAsString());

        QuestionnaireActivity quiz = open(QuestionnaireActivity.class, questions);
        // The count comes from the activity's own page bean, so the answer loop and the progress
        // texts follow however many questions it holds.
        int count = quiz.pageBean.getQuestionCount();
        assertEquals("1/" + count, text(quiz, R.id.tv_questionnaire_progress));
        for (int page = 0; page < count; page++) {
            // Copied to an effectively final local so the waitFor lambda can capture it.
            int shown = page;
            // yes to high blood pressure (page 2) and diabetes (page 3), no to the rest; the first shows at once
            RadioGroup options = quiz.pageViews.get(quiz.pageIndex).findViewById(R.id.RadioGroup);
            // Child 0 is the Yes option and child 1 the No option, so only the second and third
            // questions (pages 1 and 2) get Yes.
            View option = options.getChildAt(page == 1 || page == 2 ? 0 : 1);
            if (page == 0) {
                touch(option);
            } else {
                tap(option);
            }
            // Each answer advances the pager by itself; on the last page nothing advances, so the
            // wait ends at once there instead of timing out.
            waitFor(() -> quiz.pageIndex > shown || shown == count - 1);
        }
        // the step after the last answer stays on the last page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuestionnaireActivity.SCROLL_DELAY_MS));
        assertEquals(count + "/" + count, text(quiz, R.id.tv_questionnaire_progress));
        assertEquals(app.getString(R.string.submit), text(quiz, R.id.btn_next_question));
        // Back asks before leaving; Cancel stays on the questions
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("Leave the questionnaire? Your answers will not be saved.", "Cancel", "OK"),
                texts(quiz.cancelDialog.getWindow().getDecorView(), new ArrayList<>()));
        // tv_left is the dialog's Cancel button; the activity must still take the Submit tap that
        // follows.
        touch(quiz.cancelDialog.findViewById(R.id.tv_left));
        tap(quiz.findViewById(R.id.btn_next_question));

        // 2 points from the answers, 2 for an age of 75 or more
        QuestionnaireScoreActivity score = follow(QuestionnaireScoreActivity.class);
        // Submitting uploads the answers, so the backend counter is already 1 when the score
        // screen starts.
        assertEquals(1, account("quiz-heart").get("heartQuestionnaires").getAsInt());
        // The score text fills in asynchronously, so it is waited for before the exact English
        // strings are compared.
        waitFor(() -> text(score, R.id.tv_questionnaire_score_result).equals(
                String.format(app.getString(R.string.questionnaire_score), 4)));
        assertEquals("Your score: 4", text(score, R.id.tv_questionnaire_score_result));
        assertEquals(app.getString(R.string.high_risk_of_atrial), text(score, R.id.tv_questionnaire_score_value));
        assertEquals("Risk figure for this band: 15.98%", text(score, R.id.tv_high_risk));
        // each share stands under the name of its risk band
        List<String> shown = texts(score);
        // Each pair holds a band-name string and the view showing that band's share; the share's
        // text is found in the screen's flattened texts and the entry just before it must be the
        // band's name.
        int[][] bands = {{R.string.score_band_low, R.id.tv_low_risk}, {R.string.score_band_medium, R.id.tv_medium_risk},
            {R.string.score_band_high, R.id.tv_high_risk}};
        for (int[] band : bands) {
            assertEquals(app.getString(band[0]), shown.get(shown.indexOf(text(score, band[1])) - 1));
        }
        tap(score.findViewById(R.id.tv_questionnaire_score_rule));
        ScoreRuleActivity rule = follow(ScoreRuleActivity.class);
        // The rule page shows 8 as the total, the sum of the Yes points checked below.
        assertEquals(app.getString(R.string.score_rule, 8), text(rule, R.id.tv_total_score));
        // the rules name, in the questions' order, the points a Yes gives (8 in all), then the age's points
        List<String> rules = texts(rule);
        // Rule lines start right after the total line in the screen's text order, one per
        // question.
        int first = rules.indexOf(text(rule, R.id.tv_total_score)) + 1;
        int sum = 0;
        for (int i = 0; i < count; i++) {
            // Answer 0 of each question is its Yes answer and its value is the points it gives,
            // matched with the singular for 1: a value of 2 must end in ": 2 points".
            int yes = quiz.pageBean.getQuestion(i).getAnswerList().get(0).getValue();
            sum += yes;
            assertTrue(rules.get(first + i), rules.get(first + i).endsWith(": " + yes + (yes == 1 ? " point" : " points")));
        }
        assertEquals(8, sum);
        // The line after the question rules is the age rule in tv_scoring_items_six, built from
        // AGE_THRESHOLD and BONUS_SCORE.
        assertEquals(text(rule, R.id.tv_scoring_items_six), rules.get(first + count));
        assertTrue(rules.get(first + count).startsWith("Age " + QuestionnaireActivity.AGE_THRESHOLD + " or over"));
        assertTrue(rules.get(first + count).endsWith(": " + QuestionnaireActivity.BONUS_SCORE + " points"));

        // With the local tables empty, only QuestionnaireAnswerTask's download can bring the
        // answers back.
        wipePhoneData();
        AppProcess.onWorker(() -> {
            new QuestionnaireAnswerTask().download();
            return null;
        });
        HeartHealthResearchActivity again = open(HeartHealthResearchActivity.class,
                new Intent(app, HeartHealthResearchActivity.class));
        // filled_in shows the downloaded answers reached the local data the research page reads.
        waitFor(() -> app.getString(R.string.filled_in).equals(text(again, R.id.questionStatus)));
        tap(again.findViewById(R.id.rl_questionnaire));
        // Once filled in, the questionnaire entry leads to the score page, which must rebuild the
        // same score of 4 from the synced answers.
        QuestionnaireScoreActivity back = follow(QuestionnaireScoreActivity.class);
        waitFor(() -> text(back, R.id.tv_questionnaire_score_result).equals(
                String.format(app.getString(R.string.questionnaire_score), 4)));
    }

    /** The shown page of the sleep questionnaire. */
    private static View page(SleepQuestionnaireActivity quiz) {
        // visibleFragments holds only the pages currently in the flow, indexed by pageIndex, which
        // can differ from a fragment's own getPageIndex once questions are skipped.
        return quiz.visibleFragments.get(quiz.pageIndex).getView();
    }

    /** Picks an option of the shown single question and waits for the next page. */
    private static void answer(SleepQuestionnaireActivity quiz, int option) {
        // Kept before the tap so the wait can tell the pager has moved past it.
        int from = quiz.pageIndex;
        RadioGroup options = page(quiz).findViewById(R.id.rg_sleep_question);
        tap(options.getChildAt(option));
        waitFor(() -> quiz.pageIndex > from);
    }

    @Test
    public void sleepQuestionnaireAsksForBodyDataSkipsUnaskedQuestionsAndComesBackFromTheBackend()
            throws Exception {
        // The member has a birthday but no height or weight, so the body-data pages come first.
        signedIn("quiz-sleep", "13900000032", "1970");
        SleepResearchActivity research = open(SleepResearchActivity.class, new Intent(app, SleepResearchActivity.class));
        waitFor(() -> app.getString(R.string.unfilled).equals(text(research, R.id.questionStatus)));

        // neither height nor weight known: both pages of the body data first
        tap(research.findViewById(R.id.rl_questionnaire));
        SupplementInfoActivity body = follow(SupplementInfoActivity.class);
        waitFor(() -> app.getString(R.string.login_choose_height).equals(text(body, R.id.tv_type)));
        // Neither picker is moved, so the values uploaded below, 170 and 65, are the pages'
        // defaults.
        assertEquals("170", text(body, R.id.height_choose));
        // one picker at a time, the buttons within reach
        assertTrue(body.findViewById(R.id.height_picker).isShown() && !body.findViewById(R.id.weight_picker).isShown());
        // On the height page login_pre leads to the weight page, and login_next on the weight page
        // leaves the body data and starts the questionnaire.
        touch(body.findViewById(R.id.login_pre));
        assertEquals(app.getString(R.string.login_choose_weight), text(body, R.id.tv_type));
        assertTrue(body.findViewById(R.id.weight_picker).isShown() && !body.findViewById(R.id.height_picker).isShown());
        touch(body.findViewById(R.id.login_next));
        Intent questions = started(SleepQuestionnaireActivity.class);
        // Height and weight reach the backend before the questions open; they are compared as
        // doubles within 0.01.
        assertEquals(170.0, account("quiz-sleep").get("height").getAsDouble(), 0.01);
        assertEquals(65.0, account("quiz-sleep").get("weight").getAsDouble(), 0.01);

        SleepQuestionnaireActivity quiz = open(SleepQuestionnaireActivity.class, questions);
        answer(quiz, 0); // snores
        answer(quiz, 2); // louder than talking
        answer(quiz, 0); // nearly every day
        answer(quiz, 0); // bothers others
        answer(quiz, 4); // no pauses in breathing noticed
        answer(quiz, 4); // not tired after sleep
        answer(quiz, 4); // not tired when awake
        // Kept to check that the follow-up to the driving question is skipped.
        int driving = quiz.pageIndex;
        answer(quiz, 1); // never nodded off while driving: how often is not asked
        // The next visible page is the one whose own index is 9, while the pager has moved by only
        // one, so the how-often page was dropped from visibleFragments.
        assertEquals(9, quiz.visibleFragments.get(quiz.pageIndex).getPageIndex());
        assertEquals(driving + 1, quiz.pageIndex);
        RadioGroup pressure = page(quiz).findViewById(R.id.rg_sleep_question);
        // Tapping only selects the option; the page stays until the continue button, whose text is
        // checked next.
        tap(pressure.getChildAt(0)); // high blood pressure: the last single question waits for "continue"
        assertEquals(app.getString(R.string.continue_next), text(quiz, R.id.btn_next_question));
        tap(quiz.findViewById(R.id.btn_next_question));
        answerNoOnTheLastPage(quiz);

        // snoring (4 points) and blood pressure count, daytime tiredness does not: 2 of 3, a high risk
        SleepScoreActivity score = follow(SleepScoreActivity.class);
        // Submitting uploads once, so the account's sleepQuestionnaires counter is 1.
        assertEquals(1, account("quiz-sleep").get("sleepQuestionnaires").getAsInt());
        waitFor(() -> app.getString(R.string.sleep_risk).equals(text(score, R.id.tv_questionnaire_score_value)));

        wipePhoneData();
        AppProcess.onWorker(() -> {
            new SleepQuestionnaireTask().download();
            return null;
        });
        SleepResearchActivity again = open(SleepResearchActivity.class, new Intent(app, SleepResearchActivity.class));
        waitFor(() -> app.getString(R.string.filled_in).equals(text(again, R.id.questionStatus)));
        // The score page is opened directly rather than through the research entry and must
        // rebuild the high risk from the downloaded answers.
        SleepScoreActivity back = open(SleepScoreActivity.class, new Intent(app, SleepScoreActivity.class));
        waitFor(() -> app.getString(R.string.sleep_risk).equals(text(back, R.id.tv_questionnaire_score_value)));
    }

    @Test
    public void sleepQuestionnaireScoresNoneOfTheAnswersOfQuestionsSkippedByAChangedAnswer() throws Exception {
        signedIn("quiz-changed", "13900000033", "1970");
        // Opened directly, with no research page or body-data pages in between.
        SleepQuestionnaireActivity quiz = open(SleepQuestionnaireActivity.class,
                new Intent(app, SleepQuestionnaireActivity.class));
        answer(quiz, 0); // snores
        answer(quiz, 2); // louder than talking
        answer(quiz, 0); // nearly every day
        answer(quiz, 0); // bothers others
        // Steps back one page per tap; the loop ends once pageIndex reaches 0.
        while (quiz.pageIndex > 0) {
            tap(quiz.findViewById(R.id.btn_previous_question));
        }
        // Changing the first answer drops the snoring follow-ups from the flow, and their earlier
        // answers must not count toward the score.
        answer(quiz, 1); // does not snore after all: the snoring questions are skipped
        answer(quiz, 4); // no pauses in breathing noticed
        answer(quiz, 4); // not tired after sleep
        answer(quiz, 4); // not tired when awake
        answer(quiz, 1); // never nodded off while driving
        RadioGroup pressure = page(quiz).findViewById(R.id.rg_sleep_question);
        tap(pressure.getChildAt(0)); // high blood pressure
        tap(quiz.findViewById(R.id.btn_next_question));
        answerNoOnTheLastPage(quiz);

        // only blood pressure counts: 1 of 3, a low risk
        SleepScoreActivity score = follow(SleepScoreActivity.class);
        // Waits for either risk text, so a wrong high result fails on the assertion below rather
        // than as a timeout.
        waitFor(() -> app.getString(R.string.sleep_risk).equals(text(score, R.id.tv_questionnaire_score_value))
                || app.getString(R.string.sleep_risk_low).equals(text(score, R.id.tv_questionnaire_score_value)));
        assertEquals(app.getString(R.string.sleep_risk_low), text(score, R.id.tv_questionnaire_score_value));
    }

    /** Answers "no" to each question of the last page and submits it. */
    private static void answerNoOnTheLastPage(SleepQuestionnaireActivity quiz) {
        // The last page holds a list of rows, each with its own No button; all must be answered
        // before the submit button enables.
        View list = page(quiz).findViewById(R.id.ll_sleep_questionnaire);
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            touch(((android.view.ViewGroup) list).getChildAt(i).findViewById(R.id.rbtn_no));
        }
        // A touch before the button enables would not submit, so its enabled state is waited for.
        waitFor(() -> quiz.findViewById(R.id.btn_next_question).isEnabled());
        touch(quiz.findViewById(R.id.btn_next_question));
    }

    @Test
    public void sleepTabMenuOffersTheSleepQuestionnaireAndOpensIt() throws Exception {
        signedIn("quiz-menu", "13900000033", "1970");
        // Set before HomeActivity opens, so the home screen starts with has_show_guide already
        // true.
        KvStore.putBool("has_show_guide", true);
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The right tab's menu opens as a popup window, found through the application's shadow as
        // the latest one.
        touch(home.findViewById(R.id.tv_right_tab_title));
        touch(home.findViewById(R.id.menu_home_fragment));
        TextView entry = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_weekly);
        assertEquals(app.getString(R.string.sleep_assessment_questionnaire), entry.getText().toString());
        touch(entry);
        // no height or weight stored yet: the questionnaire starts with its body-data page
        SupplementInfoActivity body = follow(SupplementInfoActivity.class);
        // The body-data page takes the menu entry's text as its toolbar title.
        assertEquals(entry.getText().toString(), text(body, R.id.toolBar_title));
    }
}
