/*
 * Robolectric tests of Home's tabs with stored data. Each test writes rows through the app's
 * stores on the io scheduler and blocks until they are saved, then builds HomeActivity and polls
 * the main looper until the asynchronously loaded texts appear. The asserts cover texts, counts,
 * chart entries, sampled pixel colours, the current tab and which screens a touch starts. Local
 * helpers build measurement and hour rows, poll the looper, walk nested fragment managers to the
 * sleep day page and read a chart pixel at a data point. Further tests cover FragmentSwitcher
 * after a recreate and the calendar dialog's reach to today.
 */
package com.hihonor.heartstudy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.measure.AllDataOrExceptionDataListActivity;
import com.hihonor.heartstudy.activity.measure.MeasureDetailActivity;
import com.hihonor.heartstudy.activity.questionnaire.ConfirmAgeActivity;
import com.hihonor.heartstudy.view.block.home.HeartMeasureMainBlock;
import com.hihonor.heartstudy.view.block.home.SleepMeasureMainBlock;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;

import app.apnea.service.ApneaServiceLocator;
import app.arch.fragment.FragmentSwitcher;
import app.apnea.service.AtrialDetectStore;
import app.apnea.service.SleepDataStore;
import app.util2.DateUtil;
import app.util2.KvStore;
import base.security.SoftwareAndroidKeyStore;
import dralenor.calendar.model.DayValue;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home tab (HomeActivity -> NewHomeFragment -> HeartHealthFragment / SleepApneaFragment) with stored data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabsTest {
    /**
     * One hour in milliseconds, used for measurement times and sleep-hour bounds.
     */
    private static final long HOUR = 3_600_000L;

    @BeforeClass
    public static void installKeyStore() {
        // Runs once per class, before any test.
        SoftwareAndroidKeyStore.install();
    }

    @Before
    public void setUp() {
        // Each test starts from a restarted app process, then marks the guide as shown before Home
        // is built.
        AppProcess.restart();
        KvStore.putBool("has_show_guide", true);
    }

    /**
     * A measurement row with type 1 and a heart rate of 72; in these tests result 0 counts as
     * normal and results 1 or 4 as abnormal, so the results 0 and 1 give an abnormal count of "1".
     */
    private static AtrialDetectData measurement(String id, long time, int result) {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(id);
        data.setTimeStamp(time);
        data.setMeasureType(1);
        data.setPredictResult(result);
        data.setAverageHeartRate(72);
        return data;
    }

    /** Runs the main looper until the app's database answers (read on the io scheduler, shown on the main thread). */
    static void waitFor(BooleanSupplier shown) {
        // Polls for up to 20 seconds of wall time, idling the main looper each round and sleeping
        // 10ms so io work can finish; on timeout it returns without failing, so the asserts that
        // follow report what was shown.
        long end = System.currentTimeMillis() + 20_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void heartTabShowsTodaysStoredMeasurements() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // as AtrialDetectFragment stores a finished measurement: the result row and the day's statistics
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // Stores both rows in one call and checks that it returned true before Home reads them.
        assertTrue(Single.fromCallable(() -> store.storeDetectData(false, measurement("m1", now - 1, 0),
                measurement("m2", now, 1))).subscribeOn(Schedulers.io()).blockingGet());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().visible().get();
        TextView report = home.findViewById(R.id.tv_detect_report);
        // The plural for two checks today, which the report must show once both rows are read.
        String twoToday = app.getResources().getQuantityString(R.plurals.check_count_4_today, 2, 2);
        TextView count = home.findViewById(R.id.tv_measure_count);
        waitFor(() -> twoToday.equals(report.getText().toString()) && "2".equals(count.getText().toString()));
        assertEquals(twoToday, report.getText().toString());
        TextView detail = home.findViewById(R.id.tv_detect_detail);
        // The detail line ends with the text for result 1, the abnormal one.
        assertTrue(detail.getText().toString(), detail.getText().toString().endsWith(CommonUtil.getExceptionText(1)));
        assertEquals("2", count.getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_rate_count)).getText().toString());
        // With only two checks today, the bottom line says the day has fewer than 3 checks.
        assertEquals("Fewer than 3 checks on this day", ScreenSteps.text(home, R.id.tv_measure_bottom_info1));

        // the Abnormal and Checks tiles open the abnormal and the whole list; the card's appointment asks for the
        // hospital app; the questionnaire tip opens the questionnaire
        ScreenSteps.touch(home.findViewById(R.id.cl_left));
        assertEquals(app.getString(R.string.abnormal_heart_rate_data),
                ScreenSteps.text(ScreenSteps.follow(AllDataOrExceptionDataListActivity.class), R.id.toolBar_title));
        ScreenSteps.touch(home.findViewById(R.id.cl_right));
        assertEquals(app.getString(R.string.all_data),
                ScreenSteps.text(ScreenSteps.follow(AllDataOrExceptionDataListActivity.class), R.id.toolBar_title));
        ScreenSteps.touch(home.findViewById(R.id.tv_appoint));
        assertTrue(ScreenSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(app.getString(R.string.heart_measure_appoint)));
        // Dismissed so the questionnaire tip's touch is not taken by the open dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ScreenSteps.touch(home.findViewById(R.id.cl_heart_questionnaire_root));
        ScreenSteps.started(ConfirmAgeActivity.class);
    }

    @Test
    public void heartRateMonthAndYearTabsCountTheMonthsTwoDays() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Calendar first = DateUtils2.getNowCalendar();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // One hour into the month's first day, but never later than now: at 00:30 on the 1st,
        // start plus one hour would be in the future, so now minus 1ms is used instead.
        long firstDay = Math.min(DateUtils2.toStartOfDay(first).getTimeInMillis() + HOUR, now - 1);
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        assertTrue(Single.fromCallable(() -> store.storeDetectData(false, measurement("m1", firstDay, 0),
                measurement("m2", now, 4))).subscribeOn(Schedulers.io()).blockingGet());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().visible().get();
        HeartMeasureMainBlock block = home.findViewById(R.id.heart_measure_main_block);
        TextView count = home.findViewById(R.id.tv_measure_count);
        TextView abnormal = home.findViewById(R.id.tv_rate_count);
        TextView period = home.findViewById(R.id.tv_measure_bottom_info1);
        // the month's and the year's charts place their touch bars (they highlight nothing) and count both days
        int[] tabs = {2, 3};
        String[] periods = {app.getString(R.string.month_desc_one), "Checks in the year"};
        for (int i = 0; i < tabs.length; i++) {
            ScreenSteps.tap(block.tabLayout.getTabAt(tabs[i]).view);
            String shown = periods[i];
            ScreenSteps.waitFor(() -> shown.contentEquals(period.getText()) && "2".contentEquals(count.getText()));
            assertEquals("1", abnormal.getText().toString());
        }
        // the year's summary on the details page, read whole
        ScreenSteps.touch(home.findViewById(R.id.tv_measure_check_detail));
        MeasureDetailActivity detail = ScreenSteps.follow(MeasureDetailActivity.class);
        // The year's day count so far, for example 41 on 10 February, shown in the singular only
        // on 1 January.
        int days = DateUtils2.getNowCalendar().get(Calendar.DAY_OF_YEAR);
        String whole = "In the year: 2 checks, 1 abnormal over " + days + (days == 1 ? " day" : " days");
        ScreenSteps.waitFor(() -> ScreenSteps.texts(detail).contains(whole));
        // back on Home, the month before names its month without calling it this one
        ScreenSteps.tap(block.tabLayout.getTabAt(2).view);
        ScreenSteps.touch(block.currentFragment.getView().findViewById(R.id.iv_date_pre));
        ScreenSteps.waitFor(() -> "No checks in the month".contentEquals(period.getText()));
    }

    @Test
    public void healthAppsStartOfHomeReachesTheRunningHomeOnItsTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().visible();
        // the health app starts Home by its name, which another app can only do for an exported activity
        ComponentName home = new ComponentName(app, HomeActivity.class);
        // The health app's start uses the component name, which only works when the activity is
        // exported.
        assertTrue(app.getPackageManager().getActivityInfo(home, 0).exported);
        // change_page 20 selects the Devices tab and 10 the Find tab; each intent must reach the
        // running instance, not a new one.
        int[] pages = {20, 10};
        int[] tabs = {HomeActivity.TAB_DEVICE, HomeActivity.TAB_FIND};
        for (int i = 0; i < pages.length; i++) {
            Intent fromHealth = new Intent(Intent.ACTION_VIEW, Uri.parse("heartstudy://home?title=health"))
                    .setComponent(home).putExtra("change_page", pages[i]);
            assertSame(running.get(), ScreenSteps.deliver(running, fromHealth));
            assertEquals(tabs[i], running.get().currentTab);
        }
        // A start coming from the health app leaves this flag set.
        assertTrue(KvStore.getBool("from_health_flag_permission"));
    }

    @Test
    public void switcherHidesThePageRestoredAfterRotationWhenAnotherIsShown() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentSwitcher.FragmentFactory pages = (pageId, tag) -> new Fragment();
        // The first switcher shows heart, then recreate restores that fragment into the new
        // manager.
        FragmentSwitcher.create(screen.get(), screen.get().getSupportFragmentManager(), pages)
                .show(android.R.id.content, "heart");
        screen.recreate();
        // A new switcher over the restored manager must find the restored heart page by its tag
        // and hide it when sleep is shown.
        FragmentSwitcher switcher = FragmentSwitcher.create(screen.get(), screen.get().getSupportFragmentManager(),
                pages);
        switcher.show(android.R.id.content, "heart");
        switcher.show(android.R.id.content, "sleep");
        Fragment heart = switcher.findFragment("heart:0");
        assertTrue(heart.isHidden());
        assertFalse(heart.isResumed());
        assertTrue(switcher.findFragment("sleep:0").isResumed());
    }

    /** The day page of the sleep tab (SleepApneaFragment -> SleepMeasureMainBlock -> SleepDayFragment). */
    private static View dayView(FragmentManager manager) {
        // Depth-first through each fragment's child manager; returns the first SleepDayFragment's
        // view, or null if none is attached.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SleepDayFragment) {
                return fragment.getView();
            }
            View found = dayView(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int pixel(SleepCommonBarChart chart, Bitmap bitmap, float x, float y) {
        // Converts a data point (bar index, value) to pixels with the left axis transformer; the
        // chart must be laid out and drawn into the bitmap first.
        MPPointD point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(x, y);
        return bitmap.getPixel((int) point.x, (int) point.y);
    }

    /** Same colour, but for the rounding of a translucent colour kept premultiplied in the bitmap. */
    private static void assertColor(int expected, int actual) {
        // Compares the blue, green, red and alpha bytes separately, allowing a difference of up to
        // 2 each, so 0x99 drawn as 0x98 still passes.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(expected) + " drawn as " + Integer.toHexString(actual),
                    Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) <= 2);
        }
    }

    private static SleepHourData hour(String uuid, String dayUuid, long start, String apneaCount) {
        // Each hour spans exactly one hour from its start, has risk "1" and is linked to its night
        // by the day uuid.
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
    public void sleepTabDrawsTheStoredNightAndHighlightsItsLastHour() {
        Context app = RuntimeEnvironment.getApplication();
        long today = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        long asleep = today + HOUR + 10 * 60_000; // 01:10
        long awake = today + 4 * HOUR + 20 * 60_000; // 04:20
        SleepDayStatisticsData night = new SleepDayStatisticsData();
        night.setUuid("night-1");
        night.setDate(today);
        night.setDateString(DateUtil.DATE_FORMAT.format(today));
        night.setSleepTime(asleep);
        night.setWakeTime(awake);
        night.setRiskLevel(2);
        // The day total of 12 comes from this day row; the hours' counts 2, 7, 3 and 7 add up to
        // 19, and the screen shows 12 for the day, the week and the month.
        night.setApneaCount(12);
        // as SleepApneaTask stores a night from the watch: the day, then its hours
        SleepDataStore store = ApneaServiceLocator.getInstance().getSleepDataStore().get();
        assertTrue(Single.fromCallable(() -> store.storeDayData(night) && store.storeHourData(
                hour("h1", "night-1", today + HOUR, "2"), hour("h2", "night-1", today + 2 * HOUR, "7"),
                hour("h3", "night-1", today + 3 * HOUR, "3"), hour("h4", "night-1", today + 4 * HOUR, "7")))
                .subscribeOn(Schedulers.io()).blockingGet());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().visible().get();
        // Switches to the sleep tab by its title before searching for the day page.
        home.findViewById(R.id.tv_right_tab_title).performClick();
        View day = dayView(home.getSupportFragmentManager());
        SleepCommonBarChart chart = day.findViewById(R.id.mBarChart);
        TextView dayCount = day.findViewById(R.id.tv_day_total_count);
        TextView hourTime = day.findViewById(R.id.tv_time);
        String expectedCount = app.getString(R.string.sleep_apnea_day_count, app.getString(R.string.heart_day2), 12);
        waitFor(() -> expectedCount.equals(dayCount.getText().toString()) && hourTime.getText().length() > 0);

        assertEquals(expectedCount, dayCount.getText().toString());
        // One bar for each stored hour.
        assertEquals(4, chart.getData().getEntryCount());
        AxisBase axis = chart.getXAxis();
        // The x axis labels index 0 with the sleep time and index 3 with the wake time, not with
        // the hours' starts.
        assertEquals(app.getString(R.string.sleep_time, "01:10"), axis.getValueFormatter().getAxisLabel(0f, axis));
        assertEquals(app.getString(R.string.wake_time, "04:20"), axis.getValueFormatter().getAxisLabel(3f, axis));
        // the touch bar starts at the right end: the last hour is highlighted, from its hour to the wake time
        assertEquals(app.getString(R.string.sleep_apnea_hour, "04:00", "04:20"), hourTime.getText().toString());
        assertEquals("7", ((TextView) day.findViewById(R.id.tv_measure_data)).getText().toString());
        // drawn by the stand-in through the app's DayWeekMonthBarRenderer: 2 apneas in the first hour in the
        // normal colour of 1-5, 7 in the highlighted last hour in the highlight colour of 6-15
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        // The point (0, 1) lies inside the first bar, whose height is 2; the point (3, 3.5) lies
        // inside the last bar, whose height is 7.
        assertColor(app.getColor(R.color.colorBarChartBase_60), pixel(chart, drawn, 0f, 1f));
        assertColor(app.getColor(R.color.sleep_light_danger), pixel(chart, drawn, 3f, 3.5f));
        // the Week and Month tabs count the night's events for the period they show
        SleepMeasureMainBlock block = home.findViewById(R.id.sleep_apnea_main_block);
        String[] totals = {"Breathing events in the week: 12", "Breathing events in the month: 12"};
        int[] ids = {R.id.tv_week_total_count, R.id.tv_month_total_count};
        for (int i = 0; i < totals.length; i++) {
            // Tab indexes 1 and 2 are Week and Month; their total views are looked up in the
            // fragment each tab shows.
            ScreenSteps.touch(block.tabLayout.getTabAt(i + 1).view);
            TextView total = block.currentFragment.getView().findViewById(ids[i]);
            String shown = totals[i];
            ScreenSteps.waitFor(() -> shown.contentEquals(total.getText()));
        }
    }

    @Test
    public void lastWeeksSummaryReadsForItsWeekAndTheCalendarReachesThisWeek() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seven days ago, so the measurement falls in the previous week.
        long lastWeek = System.currentTimeMillis() - 7 * 24 * HOUR;
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        assertTrue(Single.fromCallable(() -> store.storeDetectData(false, measurement("m1", lastWeek, 0)))
                .subscribeOn(Schedulers.io()).blockingGet());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().visible().get();
        ScreenSteps.touch(home.findViewById(R.id.tv_measure_check_detail));
        MeasureDetailActivity detail = ScreenSteps.follow(MeasureDetailActivity.class);
        // Waits until the detail block is ready before switching to its week tab (index 1).
        ScreenSteps.waitFor(() -> detail.measureBlock.ready);
        ScreenSteps.touch(detail.measureBlock.tabLayout.getTabAt(1).view);
        View page = detail.measureBlock.currentFragment.getView();
        TextView dates = page.findViewById(R.id.tv_date);
        // Keeps this week's date text so the calendar's pick can be checked against it.
        String thisWeek = dates.getText().toString();
        // the week before: its summary names the week without calling it this one
        ScreenSteps.touch(page.findViewById(R.id.iv_date_pre));
        String week = app.getString(R.string.heart_week);
        // The plural for one check in a week, which the summary must start with.
        String checks = app.getResources().getQuantityString(R.plurals.front_measure_tips_count, 1, week, 1);
        ScreenSteps.waitFor(() -> ScreenSteps.texts(detail).stream().anyMatch(text -> text.startsWith(checks)));
        assertTrue(ScreenSteps.texts(detail).contains(app.getString(R.string.heart_measure_total_count, week)));
        // the calendar from the week's dates: today's row is in reach and brings back this week
        ScreenSteps.touch(dates);
        HealthCalendarDialog calendar = (HealthCalendarDialog) ShadowDialog.getLatestDialog();
        // Walks back from the list's end to the last DayValue cell, which is treated as today.
        int today = calendar.adapter.getDataList().size() - 1;
        while (!(calendar.adapter.getDataList().get(today) instanceof DayValue)) {
            today--;
        }
        calendar.recyclerView.scrollToPosition(today); // scrolled to its end
        int cell = today;
        ScreenSteps.waitFor(() -> calendar.recyclerView.findViewHolderForAdapterPosition(cell) != null);
        // Picking today must close the dialog and bring the date text back to this week.
        ScreenSteps.touch(calendar.recyclerView.findViewHolderForAdapterPosition(cell).itemView);
        assertFalse(calendar.isShowing());
        assertEquals("today not picked", thisWeek, dates.getText().toString());
    }
}
