/*
 * Checks the measurement detail screens against data stored as the app stores it. Heart
 * measurements go through AtrialDetectStore, and sleep nights, hours and minutes go through
 * SleepDataStore, each on an io thread and awaited before screens open. One test uploads a night
 * to TestBackend over HttpService and then runs the cloud sync by hand, by dispatching
 * SleepApneaTask and starting the CloudSyncService it requests. Another checks that the open
 * detail and the home tab both refresh. Screens are driven through ScreenSteps, and asynchronous
 * results are polled with waitFor on visible texts. setUp resets process, keystore and guide flag,
 * so each test starts empty.
 */
package com.hihonor.heartstudy.activity.measure;

import static com.hihonor.heartstudy.ScreenSteps.deliver;
import static com.hihonor.heartstudy.ScreenSteps.follow;
import static com.hihonor.heartstudy.ScreenSteps.open;
import static com.hihonor.heartstudy.ScreenSteps.started;
import static com.hihonor.heartstudy.ScreenSteps.tap;
import static com.hihonor.heartstudy.ScreenSteps.text;
import static com.hihonor.heartstudy.ScreenSteps.texts;
import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.dralenor.bean.SleepHttpData;
import com.hihonor.dralenor.datas.sync.cloud.tasks.SleepApneaTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.fragment.HeartHealthFragment;
import com.hihonor.heartstudy.fragment.SleepApneaFragment;
import com.hihonor.heartstudy.fragment.SleepDayFragment;
import com.hihonor.heartstudy.service.CloudSyncService;
import com.hihonor.heartstudy.view.block.home.SleepMeasureMainBlock;
import com.hihonor.lib.data.HttpService;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.apnea.service.SleepDataStore;
import app.util2.DateUtil;
import app.util2.KvStore;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import health.sync.manager.DataManager;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The measurement detail screens: the heart measurements' detail, the lists of all and of abnormal measurements
 * and a day's records; the night's sleep detail, the healthy-sleep advice and the sleep measuring notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureScreensTest {
    /**
     * One hour in milliseconds, as a long so that multiples such as 600 * 24 * HOUR do not
     * overflow int arithmetic.
     */
    private static final long HOUR = 3_600_000L;

    private Context app;

    @Before
    public void setUp() {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        KvStore.putBool("has_show_guide", true);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The average heart rate is 70 plus the result, so result 0 shows 70 and result 4 shows 74.
     * The detail screen is awaited on "74", which belongs to the newest measurement.
     */
    private static AtrialDetectData measurement(String id, long time, int result) {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(id);
        data.setTimeStamp(time);
        data.setMeasureType(1);
        data.setPredictResult(result);
        data.setAverageHeartRate(70 + result);
        return data;
    }

    /**
     * Depth-first over fragments and their child fragments, returning the first instance of the
     * type or null.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts adapter items only while the list is visible and has an adapter; otherwise it returns
     * 0. That lets waitFor poll it before the list is ready.
     */
    private static int shownRows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void heartMeasurementsAreListedByDayAllAndAbnormalOnly() {
        // no measurement yet: the abnormal list says so
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        HeartHealthFragment heart = fragment(home.getSupportFragmentManager(), HeartHealthFragment.class);
        touch(heart.getView().findViewById(R.id.cl_left));
        AllDataOrExceptionDataListActivity empty = follow(AllDataOrExceptionDataListActivity.class);
        waitFor(() -> empty.findViewById(R.id.ll_empty).isShown());
        assertTrue(texts(empty).toString(), texts(empty).contains(app.getString(R.string.heart_no_data)));

        long now = System.currentTimeMillis();
        // the account joined about 600 days ago, as sign-in stores it, and has checks from last year
        User user = new User();
        user.id = "1";
        // 600 * 24 * HOUR is 51,840,000,000 ms. The creation time is formatted without a zone, and
        // stored through userDao with blockingAwait before the measurements.
        user.setCreateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(now - 600 * 24 * HOUR));
        HealthDatabase.getInstance(app).userDao().insertOrUpdate(user).subscribeOn(Schedulers.io()).blockingAwait();
        Calendar lastYear = Calendar.getInstance();
        // Sets June 10 of last year at 12:00 and keeps the current seconds and milliseconds. The
        // next two sets move the same calendar to November 5, so both checks fall in last year.
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.JUNE, 10, 12, 0);
        long june = lastYear.getTimeInMillis();
        lastYear.set(Calendar.MONTH, Calendar.NOVEMBER);
        lastYear.set(Calendar.DAY_OF_MONTH, 5);
        long november = lastYear.getTimeInMillis();
        // as AtrialDetectFragment stores finished measurements: normal ones and atrial fibrillation
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // Stores three measurements today (70, 70, 74), one normal in June and one with result 4
        // in November.
        assertTrue(Single.fromCallable(() -> store.storeDetectData(false, measurement("m1", now - 2, 0),
                measurement("m2", now - 1, 0), measurement("m3", now, 4), measurement("m4", june, 0),
                measurement("m5", november, 4))).subscribeOn(Schedulers.io()).blockingGet());
        SimpleDateFormat month = DateUtils2.getYearMonthTwoDigitFormat();
        String today = DateUtil.MONTH_DAY_FORMAT.format(new Date(now));

        tap(heart.getView().findViewById(R.id.tv_measure_check_detail));
        MeasureDetailActivity detail = follow(MeasureDetailActivity.class);
        // "74" is today's newest measurement, m3, so its appearance means today's data has loaded.
        waitFor(() -> texts(detail).contains("74"));
        assertEquals(app.getString(R.string.heart_measure_detail), text(detail, R.id.toolBar_title));

        // the detail's menu: all data, a month's days with their counts
        tap(detail.findViewById(R.id.right_menu));
        // The right menu opens a popup window. Its content view is fetched from the application's
        // shadow to tap the all-data entry.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewById(R.id.btn_friend_list));
        AllDataOrExceptionDataListActivity all = follow(AllDataOrExceptionDataListActivity.class);
        // Today's three measurements make the all-data row read as three.
        String threeTimes = app.getResources().getQuantityString(R.plurals.heart_rate_measurements_number, 3, 3);
        waitFor(() -> texts(all).contains(threeTimes));
        assertEquals(app.getString(R.string.all_data), text(all, R.id.toolBar_title));
        assertTrue(texts(all).toString(), texts(all).contains(today));
        // every month with a check, newest first, last year's too; a month opens to its days
        List<String> months = texts(all);
        // Month headers must run newest first: the current month, then November, then June of last
        // year.
        assertTrue(months.toString(), months.indexOf(month.format(now)) < months.indexOf(month.format(november))
                && months.indexOf(month.format(november)) < months.indexOf(month.format(june)));
        // Expanding June's month row adds its day row, which the wait looks for by its month-day
        // text.
        touch(row(all, month.format(june)));
        waitFor(() -> texts(all).contains(DateUtil.MONTH_DAY_FORMAT.format(june)));
        // findViewById returns the first item_child. The title assertion below checks that it is
        // today's, with all three measurements listed.
        tap(all.findViewById(R.id.item_child));
        HeartRateDayDetailListActivity day = follow(HeartRateDayDetailListActivity.class);
        waitFor(() -> shownRows(day, R.id.recycler_view) == 3);
        assertEquals(DateUtils2.getYearMonthDayFormat().format(DateUtils2.getDayStart(now).getTime()),
                text(day, R.id.toolBar_title));

        // the heart tab's abnormal count: the same day, with only its abnormal measurement
        tap(heart.getView().findViewById(R.id.cl_left));
        AllDataOrExceptionDataListActivity abnormal = follow(AllDataOrExceptionDataListActivity.class);
        String once = app.getResources().getQuantityString(R.plurals.heart_rate_measurements_number, 1, 1);
        waitFor(() -> texts(abnormal).contains(once));
        assertEquals(app.getString(R.string.abnormal_heart_rate_data), text(abnormal, R.id.toolBar_title));
        tap(abnormal.findViewById(R.id.item_child));
        HeartRateDayDetailListActivity abnormalDay = follow(HeartRateDayDetailListActivity.class);
        waitFor(() -> shownRows(abnormalDay, R.id.recycler_view) == 1);
        assertTrue(texts(abnormalDay).toString(), texts(abnormalDay).contains(CommonUtil.getExceptionText(4)));
        // June held only a normal measurement, so its month has no row in the abnormal list.
        assertFalse(texts(abnormal).toString(), texts(abnormal).contains(month.format(june)));
        touch(row(abnormal, month.format(november)));
        waitFor(() -> texts(abnormal).contains(DateUtil.MONTH_DAY_FORMAT.format(november)));
        // The November day opens with its single abnormal measurement.
        touch(row(abnormal, DateUtil.MONTH_DAY_FORMAT.format(november)));
        HeartRateDayDetailListActivity lastYearDay = follow(HeartRateDayDetailListActivity.class);
        waitFor(() -> shownRows(lastYearDay, R.id.recycler_view) == 1);
    }

    /**
     * Searches only the laid-out children of recycler_all_data, matching any text inside a row. If
     * no row matches, it fails with every text on the screen.
     */
    private static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler_all_data);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not listed: " + texts(screen));
    }

    /**
     * Each hour record spans exactly HOUR from its start and carries risk level "1" and the given
     * apnea count as a string.
     */
    private static SleepHourData hour(String uuid, String dayUuid, long start, String apneaCount) {
        SleepHourData data = new SleepHourData();
        data.setUuid(uuid);
        data.setDateId(dayUuid);
        data.setStartTime(start);
        data.setEndTime(start + HOUR);
        data.setApneaCount(apneaCount);
        data.setRiskLevel("1");
        return data;
    }

    @Test
    public void theNightsDetailAdviceAndNoticeOpenFromTheSleepTab() {
        // Today's start of day, so the night runs from 1 h to 3 h after midnight.
        long today = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        SleepDayStatisticsData night = new SleepDayStatisticsData();
        night.setUuid("night-1");
        night.setDate(today);
        night.setDateString(DateUtil.DATE_FORMAT.format(today));
        night.setSleepTime(today + HOUR);
        night.setWakeTime(today + 3 * HOUR);
        night.setRiskLevel(2);
        night.setApneaCount(9);
        // as SleepApneaTask stores a night from the watch: the day, its hours and minutes
        SleepDataStore store = ApneaServiceLocator.getInstance().getSleepDataStore().get();
        // 120 minutes from today + HOUR, one per minute, cover the two hours from sleep to wake.
        SleepDayMinuteData[] minutes = new SleepDayMinuteData[120];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = new SleepDayMinuteData();
            minutes[i].setUuid("watch_" + (today + HOUR + i * 60_000L));
            minutes[i].setDateIdMin("night-1");
            minutes[i].setDetectTimeMin(today + HOUR + i * 60_000L);
            minutes[i].setHeartRateMin(62);
            minutes[i].setMinBloodOxygenMin(94);
            minutes[i].setMaxBloodOxygenMin(97);
        }
        // The && chain stops at the first store returning false, which skips the rest and fails
        // the assertion.
        assertTrue(Single.fromCallable(() -> store.storeDayData(night) && store.storeHourData(
                hour("h1", "night-1", today + HOUR, "4"), hour("h2", "night-1", today + 2 * HOUR, "5"))
                && store.storeMinuteData(minutes)).subscribeOn(Schedulers.io()).blockingGet());

        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        tap(home.findViewById(R.id.tv_right_tab_title));
        SleepApneaFragment sleep = fragment(home.getSupportFragmentManager(), SleepApneaFragment.class);
        // the tab's only way to the night's details, its heart rate and blood oxygen: a labelled strip
        assertEquals(app.getString(R.string.sleep_apnea_detail_entry), sleep.binding.tvStatus.getText().toString());
        touch(sleep.binding.tvStatus);
        SleepDetailActivity detail = follow(SleepDetailActivity.class);
        // The count of 9 comes from night.setApneaCount(9). The text appearing means the night has
        // loaded.
        String nineEvents = app.getString(R.string.sleep_apnea_day_count, app.getString(R.string.heart_day2), 9);
        waitFor(() -> texts(detail).contains(nineEvents));
        assertEquals(app.getString(R.string.heart_measure_detail), text(detail, R.id.toolBar_title));
        SleepDayFragment day = fragment(detail.getSupportFragmentManager(), SleepDayFragment.class);
        tap(day.binding.ivWarming);
        MeasureNoticeActivity notice = follow(MeasureNoticeActivity.class);
        assertEquals(app.getString(R.string.notice_user), text(notice, R.id.toolBar_title));
        assertTrue(texts(notice).toString(), texts(notice).contains(app.getString(R.string.sleep_apnea_notice_item1, 1)));

        // the day before had no night: nothing of this night's hour, analysis or advice stays
        assertTrue(day.binding.tvSleepApneaAdvice.isShown() && day.binding.tvDetectAnalyzeDetail.isShown());
        // iv_date_pre moves the day page back one day, to a day with nothing stored.
        touch(day.binding.simpleDate.findViewById(R.id.iv_date_pre));
        String noNight = app.getString(R.string.sleep_apnea_status_no_data, app.getString(R.string.heart_day));
        waitFor(() -> texts(detail).contains(noNight));
        assertFalse(texts(detail).toString(), day.binding.tvSleepApneaAdvice.isShown()
                || day.binding.tvDetectAnalyzeDetail.isShown() || day.binding.tvTime.isShown());

        // the healthy-sleep advice answers RESULT_OK once read
        tap(sleep.binding.llThird);
        HealthSleepDetailActivity advice = follow(HealthSleepDetailActivity.class);
        assertEquals(app.getString(R.string.health_sleep_detail_title), text(advice, R.id.toolBar_title));
        tap(advice.findViewById(R.id.btn_know));
        // Tapping btn_know must finish the advice screen with RESULT_OK.
        assertTrue(advice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(advice).getResultCode());
    }

    @Test
    public void aCloudSleepSyncRefreshesTheSleepTabAndTheOpenSleepDetail() throws Exception {
        TestBackend.get().registerAccount("sleep-cloud", "Sam", "13800000121", null, 0);
        TestBackend.signIn("sleep-cloud");
        // The user center is switched to the signed-in account, so synced data belongs to it.
        UserCenter.getInstance().setCurUserId("sleep-cloud");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        tap(home.findViewById(R.id.tv_right_tab_title));
        SleepApneaFragment sleep = fragment(home.getSupportFragmentManager(), SleepApneaFragment.class);
        tap(sleep.binding.tvStatus);
        SleepDetailActivity detail = follow(SleepDetailActivity.class);
        String sevenEvents = app.getString(R.string.sleep_apnea_day_count, app.getString(R.string.heart_day2), 7);
        // Before the sync the detail shows no night with seven events.
        assertFalse(texts(detail).contains(sevenEvents));

        // last night is on the study's server (from the user's other phone); the app's sleep cloud sync fetches it
        long today = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        SleepDayStatisticsData night = new SleepDayStatisticsData();
        night.setUuid("cloud-night");
        night.setDate(today);
        night.setSleepTime(today + HOUR);
        night.setWakeTime(today + 3 * HOUR);
        night.setRiskLevel(1);
        night.setApneaCount(7);
        SleepHttpData upload = new SleepHttpData();
        upload.setDay(night);
        // AppProcess.onWorker runs the upload off the main thread. The request must report success
        // before the sync is started.
        assertTrue(AppProcess.onWorker(() -> HttpService.exeEncryptRequest(
                "measurementData/v1/uploadSleepApneaDataList", upload, Boolean.class).isSuccess()));
        // Clearing recorded services ensures getNextStartedService returns the one started by the
        // dispatch below.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        DataManager.getInstance().dispatchTaskType(0, SleepApneaTask.class);
        // Robolectric only records a started service, so CloudSyncService is built from that
        // intent and its start command is run here.
        Robolectric.buildService(CloudSyncService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);

        // Both the already-open detail and the home screen must come to show seven events, without
        // being reopened.
        waitFor(() -> texts(detail).contains(sevenEvents) && texts(home).contains(sevenEvents));
    }

    /**
     * Sleep runs from 1 h to 3 h 30 min after the day's start: 2 h 30 min, the duration the status
     * texts expect.
     */
    private static SleepDayStatisticsData night(String uuid, long day, int risk, int events) {
        SleepDayStatisticsData night = new SleepDayStatisticsData();
        night.setUuid(uuid);
        night.setDate(day);
        night.setDateString(DateUtil.DATE_FORMAT.format(day));
        night.setSleepTime(day + HOUR);
        night.setWakeTime(day + 3 * HOUR + 30 * 60_000L);
        night.setRiskLevel(risk);
        night.setApneaCount(events);
        return night;
    }

    @Test
    public void sleepDaysNameTheirDayTheRiskLevelsNameEachCountAndMoreOpensDiscover() {
        long today = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        long yesterday = today - 24 * HOUR;
        SleepDataStore store = ApneaServiceLocator.getInstance().getSleepDataStore().get();
        // Today's night has risk 2 and 13 events; yesterday's has risk 1 and 6. The assertions
        // show these as "Low risk" and "Normal".
        assertTrue(Single.fromCallable(() -> store.storeDayData(night("n-today", today, 2, 13))
                && store.storeDayData(night("n-yesterday", yesterday, 1, 6))
                && store.storeHourData(hour("h1", "n-today", today + HOUR, "13"), hour("h2", "n-yesterday",
                yesterday + HOUR, "6"))).subscribeOn(Schedulers.io()).blockingGet());
        // The controller is kept so that deliver can hand the HomeActivity intent started later
        // back to this running instance.
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().visible();
        HomeActivity home = running.get();
        touch(home.findViewById(R.id.tv_right_tab_title));
        SleepDayFragment day = fragment(home.getSupportFragmentManager(), SleepDayFragment.class);
        // contentEquals compares the TextView's CharSequence directly, without converting it to a
        // String.
        waitFor(() -> "Breathing events today: 13".contentEquals(day.binding.tvDayTotalCount.getText()));
        assertEquals("Low risk, 13 breathing events in 2 h 30 min of sleep",
                day.binding.tvSleepApneaStatus.getText().toString());

        // the details' Week and Month risk levels: each count beside its level's name
        touch(fragment(home.getSupportFragmentManager(), SleepApneaFragment.class).binding.tvStatus);
        SleepDetailActivity detail = follow(SleepDetailActivity.class);
        SleepMeasureMainBlock tabs = detail.findViewById(R.id.sleep_measure_main_block);
        // Tabs 1 and 2 show the week and month risk levels. Normal may count 0 or 1, since
        // yesterday can fall outside the current week or month. Today's low-risk night always
        // counts 1, and no-data days are any number.
        for (int tab = 1; tab <= 2; tab++) {
            touch(tabs.tabLayout.getTabAt(tab).view);
            waitFor(() -> String.join(", ", texts(detail)).matches(".*, Normal, Days: [01], Low risk, Days: 1, "
                    + "Medium risk, Days: 0, High risk, Days: 0, No data, Days: \\d+, .*"));
        }

        // Going back one day shows yesterday's night with its six events.
        touch(day.binding.simpleDate.findViewById(R.id.iv_date_pre));
        waitFor(() -> "Breathing events on this day: 6".contentEquals(day.binding.tvDayTotalCount.getText()));
        assertEquals("Normal, 6 breathing events in 2 h 30 min of sleep",
                day.binding.tvSleepApneaStatus.getText().toString());
        assertEquals("Read more in Discover", day.binding.btnMore.getText().toString());
        touch(day.binding.btnMore);
        // "Read more in Discover" starts HomeActivity. Delivering that intent to the running
        // instance switches it to the Find tab.
        deliver(running, started(HomeActivity.class));
        assertEquals(HomeActivity.TAB_FIND, home.currentTab);
    }
}
