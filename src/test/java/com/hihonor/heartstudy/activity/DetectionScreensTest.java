/*
 * Stores detection records the way the app's stores do, on an Rx io worker and blocked on, then
 * walks the screens a user would. For an AF measurement: day list, result, landscape chart, note
 * and notice. For a night: the sleep detail and its two landscape charts. Assertions compare
 * texts, window positions and chart points against values derived from the stored data. setUp
 * restarts the app process before each test, so no screen or store state carries over.
 */
package com.hihonor.heartstudy.activity;

import static com.hihonor.heartstudy.ScreenSteps.follow;
import static com.hihonor.heartstudy.ScreenSteps.open;
import static com.hihonor.heartstudy.ScreenSteps.tap;
import static com.hihonor.heartstudy.ScreenSteps.text;
import static com.hihonor.heartstudy.ScreenSteps.texts;
import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.activity.measure.HeartRateDayDetailListActivity;
import com.hihonor.heartstudy.activity.measure.MeasureNoteActivity;
import com.hihonor.heartstudy.activity.measure.MeasureNoticeActivity;
import com.hihonor.heartstudy.activity.measure.SleepDetailActivity;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.fragment.SleepDayFragment;
import com.hihonor.heartstudy.view.component.AtrialChartView;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.apnea.service.SleepDataStore;
import app.util2.DateUtil;
import app.util2.JsonUtils;
import app.util2.KvStore;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.UiUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The detection result screens: a stored AF measurement's result, its chart across the screen and its note; the
 * night's blood oxygen and heart rate charts across the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionScreensTest {
    /**
     * One hour in milliseconds, used for the night's sleep span and its hour rows.
     */
    private static final long HOUR = 3_600_000L;

    private Context app;

    @Before
    public void setUp() {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        // Written after AppProcess.restart, so the flag lands in the store the restarted app
        // reads.
        KvStore.putBool("has_show_guide", true);
        app = RuntimeEnvironment.getApplication();
    }

    /** RR intervals of an irregular pulse, in milliseconds. */
    private static final int[] RR_MS = {800, 560, 920, 680, 1040, 600, 840, 720};

    /**
     * The measurement's detail as the on-phone algorithm hands it over (AtrialDetectHelper): beat positions and RR
     * intervals in its units of 0.8 ms (CommonUtil.calcHeartRate), lists padded with zeros, the filtered pulse.
     */
    private static AtrialDetectDetailData detail(String id) {
        List<Integer> valleys = new ArrayList<>();
        List<Integer> peaks = new ArrayList<>();
        List<Integer> rri = new ArrayList<>();
        peaks.add(0);
        // Positions are in 0.8 ms units, 1250 per second. The first valley sits at 1000, and the
        // loop stops once a valley reaches 47 * 1250 = 58750, which is 47 seconds.
        int valley = 1000;
        for (int k = 0; valley < 47 * 1250; k++) {
            valleys.add(valley);
            if (k > 0) {
                // Milliseconds become units by multiplying by 5/4, so 800 ms is 1000 units. The
                // peak is placed halfway back from valley k. Only valleys after the first get a
                // peak and an interval; the first peak is the 0 added above.
                int rr = RR_MS[(k - 1) % RR_MS.length] * 5 / 4;
                peaks.add(valley - rr / 2);
                rri.add(rr);
            }
            // The step uses RR_MS[k], while the interval recorded at valley k uses RR_MS[k - 1],
            // so each recorded interval equals the real spacing. For example, valley 0 is 1000,
            // valley 1 is 2000, and the rr recorded at k = 1 is 1000 (800 ms).
            valley += RR_MS[k % RR_MS.length] * 5 / 4;
        }
        List<Float> pulse = new ArrayList<>();
        // 47 * 25 = 1175 samples, 25 per second over the same 47 seconds, as a sine of amplitude
        // 300.
        for (int i = 0; i < 47 * 25; i++) {
            pulse.add((float) Math.sin(i / 3.0) * 300f);
        }
        List<Integer> quality = new ArrayList<>();
        // One zero per real valley. It is built before the padding, so the quality lists carry no
        // padded entries.
        for (int i = 0; i < valleys.size(); i++) {
            quality.add(0);
        }
        // Ten zero entries go onto valleys, peaks and intervals alike, matching the padded lists
        // the algorithm produces.
        for (int i = 0; i < 10; i++) {
            valleys.add(0);
            peaks.add(0);
            rri.add(0);
        }
        AtrialDetectDetailData detail = new AtrialDetectDetailData();
        detail.setStudyId(id);
        detail.setHeartRate(JsonUtils.toJson(rri));
        detail.setPulseWave(JsonUtils.toJson(pulse));
        detail.setDisturb(JsonUtils.toJson(quality));
        detail.setSqiAf(JsonUtils.toJson(quality));
        detail.setValleyIdxResult(JsonUtils.toJson(valleys));
        detail.setPeakIdxResult(JsonUtils.toJson(peaks));
        return detail;
    }

    @Test
    public void storedAtrialFibrillationResultShowsItsRatesChartAndNote() throws Exception {
        // now serves as both the id suffix and the timestamp, so the day range opened below
        // contains the record.
        long now = System.currentTimeMillis();
        AtrialDetectData data = new AtrialDetectData();
        data.setId("af-user_" + now);
        data.setTimeStamp(now);
        data.setMeasureType(1);
        data.setPredictResult(4);
        data.setIsDraw(1);
        data.setMinHearRate(64);
        data.setAverageHeartRate(78);
        data.setMaxHeartRate(96);
        AtrialDetectDetailData detail = detail(data.getId());
        detail.setUpdateAt(now);
        // as AtrialDetectHelper's record and detail are stored after a measurement
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // Both writes run on an io worker while the test blocks. && skips the detail if storing
        // the record returned false, and the assertion fails if either call returned false.
        assertTrue(Single.fromCallable(() -> store.storeDetectData(false, data) && store.storeDetectDetails(detail))
                .subscribeOn(Schedulers.io()).blockingGet());

        // the day's records, as the list of all data opens them over the running Home
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup().visible();
        // The list spans the start to the end of the day that contains now.
        HeartRateDayDetailListActivity day = open(HeartRateDayDetailListActivity.class,
                HeartRateDayDetailListActivity.createIntent(app, DateUtils2.getDayStart(now).getTimeInMillis(),
                        DateUtils2.getDayEnd(now).getTimeInMillis(), 0));
        RecyclerView records = day.findViewById(R.id.recycler_view);
        // Rows load asynchronously, so the test waits until row 0 is bound before tapping it.
        waitFor(() -> records.findViewHolderForAdapterPosition(0) != null);
        // the row's content takes the tap (BaseCustomView)
        tap(((ViewGroup) records.findViewHolderForAdapterPosition(0).itemView).getChildAt(0));
        AtrialDetectResultActivity result = follow(AtrialDetectResultActivity.class);
        // The result text appears only once the stored record has loaded. The rates that follow
        // must then show the stored 64, 78 and 96.
        waitFor(() -> app.getString(R.string.heart_ration_exce_fangchan).equals(text(result, R.id.tv_detect)));
        assertEquals(UiUtils.getStringFormatted(R.string.min_heart_rate, 64), text(result, R.id.tv_min));
        assertEquals(UiUtils.getStringFormatted(R.string.average_heart_rate, 78), text(result, R.id.tv_aver));
        assertEquals(UiUtils.getStringFormatted(R.string.max_heart_rate, 96), text(result, R.id.tv_max));
        // the page's title and icons lie at the top, over the result's coloured band, above the band's text
        Toolbar bar = result.findViewById(R.id.toolBar);
        assertEquals(app.getString(R.string.check_result), text(result, R.id.toolBar_title));
        // top is the y position in the window. 0 means the toolbar and the title band both start
        // at the window's top, and the detect text must start at or below the toolbar's bottom.
        assertEquals(0, top(bar));
        assertEquals(0, top(result.findViewById(R.id.cl_detect_result_title)));
        assertTrue(top(result.findViewById(R.id.tv_detect)) >= bar.getBottom());

        // under the result, side by side: booking a visit asks for the hospital app; checking again for the watch
        touch(result.findViewById(R.id.btn_appoint));
        // The latest dialog's texts must include the appoint string. Dismissing it means the next
        // check sees a dialog opened after this one.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(app.getString(R.string.heart_measure_appoint)));
        ShadowDialog.getLatestDialog().dismiss();
        touch(result.findViewById(R.id.btn_retry));
        // The retry dialog may come after an asynchronous step, hence the wait on its type rather
        // than an immediate check.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithButtonBottomDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // "More" leads back to the running Home, on its Find tab
        touch(result.findViewById(R.id.btn_more));
        // deliver returns the running instance only when the manifest gives HomeActivity
        // singleTask or singleInstance, so assertSame also checks the launch mode.
        assertSame(running.get(), ScreenSteps.deliver(running, ScreenSteps.started(HomeActivity.class)));
        assertEquals(HomeActivity.TAB_FIND, running.get().currentTab);

        // back at the page's top, across the screen: the beats' rates from the stored RR intervals, titled with the
        // measurement's time and length
        result.findViewById(R.id.sv_check_result_layout).scrollTo(0, 0);
        touch(result.findViewById(R.id.iv_hv_switch));
        DetectResultLandscapeActivity landscape = follow(DetectResultLandscapeActivity.class);
        AtrialChartView chart = landscape.findViewById(R.id.iv_detail);
        assertEquals(DateUtils2.formatSlashDateTimeSeconds(now) + " Duration: 45 s", chart.title);
        Set<Float> rates = new HashSet<>();
        // Expected rates are 60000 / rr rounded: 800 ms gives 75, 560 gives 107, 920 gives 65,
        // 1040 gives 58. Every point must be one of the eight, so a wrong unit conversion shows up
        // as an unknown rate.
        for (int rr : RR_MS) {
            rates.add((float) Math.round(60_000f / rr));
        }
        // About 60 real intervals are generated: 57750 units over an average spacing of 962.5
        // units.
        assertTrue(chart.heartPoints.size() > 40);
        for (AtrialChartView.ChartPoint point : chart.heartPoints) {
            assertTrue(point.getY() + " bpm", rates.contains(point.getY()));
        }
        // a finger on the chart selects a point; the row under the chart clears it and the chart stays open
        touch(chart);
        assertTrue(chart.isTouching);
        View row = landscape.findViewById(R.id.linearLayout4);
        // The row must hold exactly one visible text, the clear-selection label.
        assertEquals(List.of(app.getString(R.string.chart_clear_selected_point)), texts(row, new ArrayList<>()));
        touch(row);
        assertFalse(chart.isTouching);
        // Clearing the selection must leave the landscape screen running.
        assertFalse(landscape.isFinishing());

        // the note explains this result; the notice is the heart study's
        touch(result.findViewById(R.id.btn_info));
        MeasureNoteActivity note = follow(MeasureNoteActivity.class);
        assertTrue(texts(note).toString(), texts(note).contains(app.getString(R.string.current_detect_result_three)));
        // Relies on the layout order from texts: the item just before the result text must be the
        // label for result 4, followed by a colon.
        assertEquals(CommonUtil.getExceptionText(4) + ":", texts(note).get(texts(note).indexOf(
                app.getString(R.string.current_detect_result_three)) - 1));
        tap(result.findViewById(R.id.iv_warming));
        MeasureNoticeActivity notice = follow(MeasureNoticeActivity.class);
        assertTrue(texts(notice).toString(), texts(notice).contains(app.getString(R.string.notice_thank_use)));
        // the toolbar's Back closes the result
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                touch(bar.getChildAt(i));
            }
        }
        assertTrue(result.isFinishing());
    }

    /**
     * Window y of the view's top edge. It is used to compare positions across different parents.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * An hour row spanning one HOUR from start. It is tied to the stored night by the date id
     * "night-1", and its apnea count is stored as a string.
     */
    private static SleepHourData hour(String uuid, long start, String apneaCount) {
        SleepHourData data = new SleepHourData();
        data.setUuid(uuid);
        data.setDateId("night-1");
        data.setStartTime(start);
        data.setEndTime(start + HOUR);
        data.setApneaCount(apneaCount);
        data.setRiskLevel("1");
        return data;
    }

    /**
     * Returns the first fragment of the type among the manager's fragments, or null. Child
     * fragment managers are not searched.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void nightsBloodOxygenAndHeartRateOpenAcrossTheScreen() {
        // Start of today. The night runs from today + 1 h to today + 3 h, 120 minutes in all.
        long today = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
        SleepDayStatisticsData night = new SleepDayStatisticsData();
        night.setUuid("night-1");
        night.setDate(today);
        night.setDateString(DateUtil.DATE_FORMAT.format(today));
        night.setSleepTime(today + HOUR);
        night.setWakeTime(today + 3 * HOUR);
        night.setApneaCount(6);
        night.setRiskLevel(1);
        // the watch's minutes: heart rate falling from 70 to 51, blood oxygen 93 to 97 except minutes 40 to 49,
        // when the watch measured none
        SleepDayMinuteData[] minutes = new SleepDayMinuteData[120];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = new SleepDayMinuteData();
            minutes[i].setUuid("watch_" + (today + HOUR + i * 60_000L));
            minutes[i].setDateIdMin("night-1");
            minutes[i].setDetectTimeMin(today + HOUR + i * 60_000L);
            // Integer division lowers the rate by one every six minutes: minute 0 is 70, minute
            // 119 is 70 - 19 = 51.
            minutes[i].setHeartRateMin(70 - i / 6);
            minutes[i].setMinBloodOxygenMin(i >= 40 && i < 50 ? 0 : 93);
            minutes[i].setMaxBloodOxygenMin(i >= 40 && i < 50 ? 0 : 97);
        }
        // as SleepApneaTask stores a night from the watch: the day, its hours and minutes
        SleepDataStore store = ApneaServiceLocator.getInstance().getSleepDataStore().get();
        // Stored on an io worker while the test blocks. && stops at the first store call that
        // returns false, and the assertion then fails.
        assertTrue(Single.fromCallable(() -> store.storeDayData(night)
                && store.storeHourData(hour("h1", today + HOUR, "2"), hour("h2", today + 2 * HOUR, "4"))
                && store.storeMinuteData(minutes)).subscribeOn(Schedulers.io()).blockingGet());

        // the night's detail, as the sleep tab opens it for the selected day
        HomeParams params = new HomeParams(0, 2, today, DateUtils2.toEndOfDay(DateUtils2.getNowCalendar())
                .getTimeInMillis());
        // The params cover today from its start to its end, so the stored night is the one shown.
        SleepDetailActivity detail = open(SleepDetailActivity.class, SleepDetailActivity.createIntent(app, params));
        SleepDayFragment day = fragment(detail.getSupportFragmentManager(), SleepDayFragment.class);
        // The heart rate block loads its list asynchronously, and the icons are used only once
        // data is there.
        waitFor(() -> day.heartRateBlock.dataList != null && !day.heartRateBlock.dataList.isEmpty());

        tap(day.oxygenBlock.findViewById(R.id.iv_hv_switch));
        SleepOxyLandscapeActivity oxygen = follow(SleepOxyLandscapeActivity.class);
        // the indicator starts on the night's last minute
        String lastMinute = new SimpleDateFormat("HH:mm").format(new Date(today + HOUR + 119 * 60_000L));
        waitFor(() -> texts(oxygen).contains(lastMinute));
        // The range text is built from the stored minimum of 93 and maximum of 97.
        assertTrue(texts(oxygen).toString(), texts(oxygen).contains(app.getString(R.string.blood_oxygen_value,
                app.getString(R.string.value_to_value, 93, 97))));
        // the line goes on at 97 through the gap, its last minute too
        waitFor(() -> oxygen.chart.getData() != null);
        for (int i = 40; i < 50; i++) {
            // Entries are indexed by minute, so indices 40 to 49 are exactly the minutes stored as
            // 0. Each entry's data holds the maximum, compared with a 0.01 tolerance.
            Object max = oxygen.chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getData();
            assertEquals("minute " + i, 97f, ((Number) max).floatValue(), 0.01f);
        }
        tap(day.heartRateBlock.hvSwitchIcon);
        SleepHeartRateLandscapeActivity rate = follow(SleepHeartRateLandscapeActivity.class);
        waitFor(() -> texts(rate).contains(lastMinute));
        // 51 is the rate at minute 119, the minute the indicator starts on.
        assertTrue(texts(rate).toString(), texts(rate).contains(app.getString(R.string.heart_rate_value_day, "51")));
    }
}
