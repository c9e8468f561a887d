/*
 * Walks the heart and sleep information pages by tapping the real screens with ScreenSteps
 * helpers: open starts a screen, touch or tap acts on a view, and follow takes the screen that was
 * started. Titles and texts are then checked against string resources. Before each test the
 * keystore, process state and guide flag are reset. The heart test first stores four measurements
 * through AtrialDetectStore on an io thread, so every page derived from them has data. The sleep
 * test needs no stored data and follows links from the sleep tab and from SleepDetailActivity's
 * day page.
 */
package com.hihonor.heartstudy.activity.home;

import static com.hihonor.heartstudy.ScreenSteps.follow;
import static com.hihonor.heartstudy.ScreenSteps.open;
import static com.hihonor.heartstudy.ScreenSteps.tap;
import static com.hihonor.heartstudy.ScreenSteps.text;
import static com.hihonor.heartstudy.ScreenSteps.texts;
import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.measure.HealthSleepDetailActivity;
import com.hihonor.heartstudy.activity.measure.MeasureDetailActivity;
import com.hihonor.heartstudy.fragment.DayFragment;
import com.hihonor.heartstudy.fragment.HeartHealthFragment;
import com.hihonor.heartstudy.fragment.SleepApneaFragment;
import com.hihonor.heartstudy.fragment.SleepDayFragment;
import com.hihonor.heartstudy.view.component.ButtonItemView;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.util2.KvStore;
import dralenor.util.DateUtils2;
import dralenor.util.UiUtils;
import base.security.SoftwareAndroidKeyStore;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The heart and sleep information pages, opened from the home tabs and the detail pages as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeInfoScreensTest {
    /**
     * The application context, set afresh in setUp for each test.
     */
    private Context app;

    /**
     * Runs before every test, so each starts from a restarted AppProcess with the software
     * keystore installed and has_show_guide stored as true.
     */
    @Before
    public void setUp() {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        KvStore.putBool("has_show_guide", true);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only id, time and predicted result vary. The fixed average of 72 is what the detail screens
     * are awaited on.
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

    /** The view of the first fragment of the given class in the screen's fragment tree. */
    static View fragmentView(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
            View found = fragmentView(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The screen must be a FragmentActivity, or the cast throws.
     */
    static View fragmentView(Activity screen, Class<? extends Fragment> type) {
        return fragmentView(((FragmentActivity) screen).getSupportFragmentManager(), type);
    }

    /**
     * Every info page's title is its toolbar title.
     */
    private String title(Activity screen) {
        return text(screen, R.id.toolBar_title);
    }

    @Test
    public void heartPagesExplainTheDaysStoredMeasurements() {
        // Timestamps now-3 to now keep all four measurements on the day the detail pages open to.
        long now = System.currentTimeMillis();
        // as AtrialDetectFragment stores finished measurements: two normal, one AF, one premature beats
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // Storing runs on the io scheduler and blockingGet waits for it, so the data is in place
        // before HomeActivity reads it. A false result fails the test.
        assertTrue(Single.fromCallable(() -> store.storeDetectData(false, measurement("m1", now - 3, 0),
                measurement("m2", now - 2, 0), measurement("m3", now - 1, 4), measurement("m4", now, 8)))
                .subscribeOn(Schedulers.io()).blockingGet());

        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        View heart = fragmentView(home, HeartHealthFragment.class);
        touch(heart.findViewById(R.id.iv_hv_switch));
        HeartTipInfoActivity arrhythmia = follow(HeartTipInfoActivity.class);
        assertEquals(app.getString(R.string.arrhythmia_check), title(arrhythmia));
        assertEquals(app.getString(R.string.heart_ratio_freque_proposal1, 1),
                text(arrhythmia, R.id.heart_ratio_exception_one));
        touch(heart.findViewById(R.id.hw_measure_img));
        HeartTipInfoActivity statistics = follow(HeartTipInfoActivity.class);
        assertEquals(app.getString(R.string.measurement_statistics_explained), title(statistics));
        assertEquals(app.getString(R.string.heart_measure_info_2, 1), text(statistics, R.id.tv_heart_measure_info_2));
        touch(heart.findViewById(R.id.hwImageView));
        HeartTipInfoActivity notice = follow(HeartTipInfoActivity.class);
        assertEquals(app.getString(R.string.notice_user), title(notice));
        assertEquals(app.getString(R.string.notice_item1, 1), text(notice, R.id.user_notice_one));

        // the day's page of the measurement details: its share of results, then the counts behind it
        touch(heart.findViewById(R.id.tv_measure_check_detail));
        MeasureDetailActivity detail = follow(MeasureDetailActivity.class);
        // "72" is the average heart rate set by measurement(). Its appearance means the stored
        // data has loaded.
        waitFor(() -> texts(detail).contains("72"));
        // The test takes the detail content's first block as the proportion block with its own
        // "More", and the second as the list block.
        ViewGroup blocks = detail.findViewById(R.id.ll_detail_content);
        View scale = blocks.getChildAt(0);
        View list = blocks.getChildAt(1);
        tap(scale.findViewById(R.id.tv_more));
        HeartMeasureMoreActivity more = follow(HeartMeasureMoreActivity.class);
        String unit = app.getString(R.string.heart_measure_unit);
        assertEquals(DateUtils2.SLASH_DATE_FORMAT.format(new Date(now)), text(more, R.id.tv_date_title));
        // Results 0, 0, 4 and 8 give two normal and two abnormal measurements. The abnormal ones
        // count one each under biv_ratio_fangchan and biv_ratio_zaobo, and none under
        // biv_ratio_exception.
        assertEquals(MessageFormat.format(unit, 2), text(more, R.id.tv_normal_count));
        assertEquals(MessageFormat.format(unit, 2), text(more, R.id.tv_exception_count));
        assertEquals(MessageFormat.format(unit, 0), rightText(more, R.id.biv_ratio_exception));
        assertEquals(MessageFormat.format(unit, 1), rightText(more, R.id.biv_ratio_fangchan));
        assertEquals(MessageFormat.format(unit, 1), rightText(more, R.id.biv_ratio_zaobo));
        tap(more.findViewById(R.id.iv_measure_tip));
        HeartMeasureInfoActivity aboutData = follow(HeartMeasureInfoActivity.class);
        assertEquals(app.getString(R.string.heart_measure_data_info), title(aboutData));
        assertEquals(app.getString(R.string.heart_measure_data_info_desc_3), text(aboutData, R.id.desc3));
        tap(aboutData.findViewById(R.id.ll_bottom));
        HeartMeasurePpgInfoActivity ppg = follow(HeartMeasurePpgInfoActivity.class);
        assertEquals(UiUtils.getStringFormatted(R.string.heart_ppg_choose_result4_desc, 100, 50, 100),
                text(ppg, R.id.tv_result_desc));
        touch(list.findViewById(R.id.iv_scale_img));
        HeartMeasureInfoActivity careful = follow(HeartMeasureInfoActivity.class);
        assertEquals(app.getString(R.string.heart_day_careful_info), title(careful));
        // Unlike the data-info page opened from "More", the careful-info page opened from the list
        // hides desc3.
        assertEquals(View.GONE, careful.findViewById(R.id.desc3).getVisibility());
        // the list's "More": the day's list, its manual/automatic choice shown once, by the screen, with no title row
        TextView dayMore = list.findViewById(R.id.tv_more);
        assertEquals(app.getString(R.string.more), dayMore.getText().toString());
        touch(dayMore);
        HeartDayDataListActivity dayList = follow(HeartDayDataListActivity.class);
        waitFor(() -> texts(dayList).contains("72bpm"));
        // The manual label must appear exactly once among all texts, and the failure message lists
        // the texts found.
        assertEquals(texts(dayList).toString(), 1,
                Collections.frequency(texts(dayList), app.getString(R.string.heart_measure_manual)));
        // The day list must not itself show a "More" entry.
        assertEquals(0, Collections.frequency(texts(dayList), app.getString(R.string.more)));

        // the day's chart across the screen, for the same day
        View day = fragmentView(detail, DayFragment.class);
        touch(day.findViewById(R.id.iv_hv_switch));
        HeartDayLandscapeActivity landscape = follow(HeartDayLandscapeActivity.class);
        waitFor(() -> texts(landscape).contains("72"));
        // The landscape chart must show the measurement time as hour and minute of now.
        assertTrue(texts(landscape).toString(), texts(landscape).contains(
                DateUtils2.HOUR_MINUTE_FORMAT.format(new Date(now))));
    }

    /**
     * Reads the right-hand title of a ButtonItemView, where the counts are shown.
     */
    private static String rightText(Activity screen, int id) {
        return ((ButtonItemView) screen.findViewById(id)).getTvRightTitle().getText().toString();
    }

    /**
     * Same depth-first search as fragmentView, but it returns the fragment itself whether or not
     * its view exists.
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

    @Test
    public void sleepPagesOpenFromTheSleepTabAndItsDetails() {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // tv_right_tab_title switches the home screen to the sleep tab, whose SleepApneaFragment
        // is then looked up.
        tap(home.findViewById(R.id.tv_right_tab_title));
        SleepApneaFragment sleep = fragment(home.getSupportFragmentManager(), SleepApneaFragment.class);
        touch(sleep.binding.ivIconOne);
        SleepApneaEventInfoActivity events = follow(SleepApneaEventInfoActivity.class);
        assertEquals(app.getString(R.string.sleep_apnea), title(events));
        // the questionnaire tip closes from its own mark
        touch(sleep.binding.ivIconTwo);
        // After its mark is touched, the questionnaire result block is no longer shown.
        assertFalse(sleep.binding.clResult.isShown());
        touch(sleep.binding.llThird);
        HealthSleepDetailActivity healthy = follow(HealthSleepDetailActivity.class);
        assertEquals(app.getString(R.string.health_sleep_detail_title), title(healthy));
        tap(sleep.binding.apneaResultView.findViewById(R.id.iv_sleep_apnea_tips_img));
        SleepApneaDetectionInfoActivity detection = follow(SleepApneaDetectionInfoActivity.class);
        assertEquals(app.getString(R.string.sleep_apnea_detection), title(detection));

        tap(sleep.binding.tvStatus);
        com.hihonor.heartstudy.activity.measure.SleepDetailActivity detail =
                follow(com.hihonor.heartstudy.activity.measure.SleepDetailActivity.class);
        View day = fragmentView(detail, SleepDayFragment.class);
        // The info icons are looked up from the window's root view rather than the day fragment's
        // own view, so they are found wherever they sit on the detail screen.
        tap(day.getRootView().findViewById(R.id.iv_measure_oxy_info));
        BloodOxygenTipInfoActivity oxygen = follow(BloodOxygenTipInfoActivity.class);
        assertEquals(app.getString(R.string.blood_oxygen_title), title(oxygen));
        assertEquals(app.getString(R.string.blood_oxygen_tips_info2, 1, "90%"), text(oxygen, R.id.tv_blood_oxygen_tip2));
        tap(day.getRootView().findViewById(R.id.iv_measure_heart_rate_info));
        HeartRateTipInfoActivity rate = follow(HeartRateTipInfoActivity.class);
        assertEquals(app.getString(R.string.heart_rate_tips_title), title(rate));

        // no screen links to the apnea tips any more; its own intent still opens it
        SleepApneaTipInfoActivity tips = open(SleepApneaTipInfoActivity.class, SleepApneaTipInfoActivity.createIntent(app));
        assertEquals(app.getString(R.string.sleep_apnea_info_tips_title), title(tips));
    }
}
