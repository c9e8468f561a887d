/*
 * Drives the weekly report screens end to end: measurements are written through the atrial detect
 * store on a worker, WeeklyActivity is built and polled until a row with the expected measurement
 * count appears, tapping that row yields the intent that builds WeeklyDetailActivity, and the
 * detail's share button yields the intent that builds WeeklyShareActivity. Each screen is built
 * from the intent the one before it started, so the steps must run in this order. The helpers
 * share no state. Every read of loaded data goes through ScreenSteps.waitFor, because the stored
 * rows reach the views asynchronously.
 */
package com.hihonor.heartstudy.activity.weekly;

import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.HostedApplication;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;

import app.apnea.service.ApneaServiceLocator;
import app.ui.adapter.WeeklyExpandableAdapter;
import dralenor.util.DateUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The weekly report screens as the home menu opens them: the list (WeeklyActivity) of the weeks made from the
 * stored measurements, a week's report (WeeklyDetailActivity, from the list row) and its share page
 * (WeeklyShareActivity, from the detail's share menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class WeeklyReportScreensTest {

    /**
     * Every measurement gets measure type 1. The tests pass result 0 for the measurements they
     * count as normal and 4 for the one they count as abnormal, as the asserted counts of 2 and 1
     * show.
     */
    private static AtrialDetectData measurement(String id, long time, int predictResult, int heartRate) {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(id);
        data.setTimeStamp(time);
        data.setMeasureType(1);
        data.setPredictResult(predictResult);
        data.setAverageHeartRate(heartRate);
        return data;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The list's row of the week with the given number of measurements, once listed. */
    private static WeeklyExpandableAdapter.WeeklyChildHolder listedWeek(WeeklyActivity weekly, int count) {
        // The row is found by matching its normalDataText against weekly_total_count formatted
        // with count, not by position, so other weeks in the list don't matter. The one-element
        // array lets the lambda record the match, and if several rows match, the last one visited
        // wins. If the wait ends with no match, assertNotNull fails with the count in its message.
        ExpandableListView list = weekly.lv;
        String total = weekly.getString(R.string.weekly_total_count, count);
        WeeklyExpandableAdapter.WeeklyChildHolder[] row = new WeeklyExpandableAdapter.WeeklyChildHolder[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                Object tag = list.getChildAt(i).getTag();
                if (tag instanceof WeeklyExpandableAdapter.WeeklyChildHolder
                        && text(((WeeklyExpandableAdapter.WeeklyChildHolder) tag).normalDataText).equals(total)) {
                    row[0] = (WeeklyExpandableAdapter.WeeklyChildHolder) tag;
                }
            }
            return row[0] != null;
        });
        assertNotNull("no week of " + count + " measurements listed", row[0]);
        return row[0];
    }

    /** The week's report, opened by tapping its row. */
    private static WeeklyDetailActivity openDetail(WeeklyActivity weekly, WeeklyExpandableAdapter.WeeklyChildHolder row) {
        // Tapping only records the started intent, and the detail is built from that same intent
        // so it gets whatever extras the list put in it. The wait requires binding.x to be visible
        // and a non-empty weekly detail list, so callers can read the report fields at once.
        ScreenSteps.tap(row.root);
        Intent opened = shadowOf(weekly).getNextStartedActivity();
        assertEquals(WeeklyDetailActivity.class.getName(), opened.getComponent().getClassName());
        WeeklyDetailActivity detail = Robolectric.buildActivity(WeeklyDetailActivity.class, opened).setup().get();
        waitFor(() -> detail.binding.x.getVisibility() == View.VISIBLE && detail.weeklyReport != null
                && detail.weeklyReport.getWeeklyDetailList() != null
                && !detail.weeklyReport.getWeeklyDetailList().isEmpty());
        return detail;
    }

    /** Each figure reads with its caption right before it. */
    private static void assertCaptioned(TextView... figures) {
        // Captions pair by position: the i-th figure passed goes with the i-th resource here, so
        // callers must pass exactly six figures in this order. The caption is the sibling just
        // before the figure in its parent. A figure that is first in its parent gives index -1,
        // getChildAt returns null, and isShown then throws.
        int[] captions = {R.string.heart_measure_count, R.string.weekly_caption_average_rate,
            R.string.weekly_caption_normal, R.string.heart_rateunit_exception_count,
            R.string.weekly_caption_week_abnormal, R.string.weekly_caption_week_total};
        for (int i = 0; i < captions.length; i++) {
            ViewGroup row = (ViewGroup) figures[i].getParent();
            TextView caption = (TextView) row.getChildAt(row.indexOfChild(figures[i]) - 1);
            assertTrue(caption.isShown() && figures[i].isShown());
            assertEquals(figures[i].getContext().getString(captions[i]), text(caption));
        }
    }

    @Test
    public void weekOfStoredMeasurementsIsListedDetailedAndShared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // three measurements two weeks ago, one of them atrial fibrillation, stored as the measurement screen
        // stores them (the day statistics and the weekly reports follow)
        Calendar calendar = Calendar.getInstance();
        // Going back fourteen days always lands in an earlier week than the current one. Fixing
        // the hour at 10 keeps the three measurements, one minute apart, on the same calendar day.
        calendar.add(Calendar.DAY_OF_MONTH, -14);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        long day = calendar.getTimeInMillis();
        AppProcess.onWorker(() -> ApneaServiceLocator.getInstance().getAtrialDetectStore().get().storeDetectData(
                false, measurement("w1", day, 0, 70), measurement("w2", day + 60_000, 0, 74),
                measurement("w3", day + 120_000, 4, 90)));
        // The measurement day, formatted with the same DateUtil as the report dates, so it can be
        // compared as a string with the week's start and end below.
        String date = DateUtil.formatDate(day);

        WeeklyActivity weekly = Robolectric.buildActivity(WeeklyActivity.class,
                new Intent(app, WeeklyActivity.class)).setup().get();
        WeeklyExpandableAdapter.WeeklyChildHolder row = listedWeek(weekly, 3);
        assertEquals(View.GONE, weekly.emptyView.getVisibility());
        assertEquals(app.getString(R.string.weekly_exception_count, 1), text(row.exceptionText));
        assertEquals(View.VISIBLE, row.exceptionText.getVisibility());

        WeeklyDetailActivity detail = openDetail(weekly, row);
        // The listed week must contain the measurement day, that is start <= date <= end.
        String start = detail.weeklyReport.getWeeklyHealthReportCurrent().getStartDate();
        String end = detail.weeklyReport.getWeeklyHealthReportCurrent().getEndDate();
        assertTrue(start + ".." + end, start.compareTo(date) <= 0 && end.compareTo(date) >= 0);
        assertEquals(app.getString(R.string.weekly_item_title, DateUtil.formatMonthDay(start),
                DateUtil.formatMonthDay(end)), text(detail.binding.k));
        // Worked figures: 3 measurements, average rate (70 + 74 + 90) / 3 = 78, 2 normal (result
        // 0) and 1 abnormal (result 4).
        assertEquals("3", text(detail.binding.u));
        assertEquals("78", text(detail.binding.o));
        assertEquals("2", text(detail.binding.s));
        assertEquals("1", text(detail.binding.q));
        assertCaptioned(detail.binding.u, detail.binding.o, detail.binding.s, detail.binding.q, detail.binding.m,
                detail.binding.w);

        // the toolbar stands at the page's top: Share and Back are in reach without scrolling the report
        ScreenSteps.touch(detail.binding.z.findViewById(R.id.btn_share));
        assertEquals(0, detail.binding.g.getScrollY());
        // The share page is built from the intent the detail started, so it must repeat the
        // detail's title and figures and draw the abnormal count in orange_f46629.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeeklyShareActivity.class.getName(), opened.getComponent().getClassName());
        WeeklyShareActivity share = Robolectric.buildActivity(WeeklyShareActivity.class, opened).setup().get();
        assertEquals(text(detail.binding.k), text(share.tvDate));
        assertEquals("3", text(share.tvTotalValue));
        assertEquals("2", text(share.tvNormalTimes));
        assertEquals("1", text(share.tvErrorCount));
        assertEquals(app.getColor(R.color.orange_f46629), share.tvErrorCount.getCurrentTextColor());
        assertCaptioned(share.tvTotalValue, share.tvAverageHeartRate, share.tvNormalTimes, share.tvErrorRate,
                share.tvErrorCount, share.tvTotalCount);
        // Every ImageButton in toolbar z is touched instead of looking one up by id. Afterwards
        // the detail must be finishing and the report still unscrolled.
        for (int i = 0; i < detail.binding.z.getChildCount(); i++) {
            if (detail.binding.z.getChildAt(i) instanceof ImageButton) {
                ScreenSteps.touch(detail.binding.z.getChildAt(i));
            }
        }
        assertEquals(0, detail.binding.g.getScrollY());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sundayMeasurementCountsInItsWeeksReport() throws Exception {
        // a Monday and the Sunday that ends its week, three weeks ago (weeks start on Monday)
        Calendar calendar = Calendar.getInstance();
        // The Monday of a week three weeks back plus 10 hours, and from it the Sunday plus 10
        // hours, so both fall in the same Monday-started week.
        calendar.add(Calendar.DAY_OF_MONTH, -21);
        long monday = DateUtil.startOfDayOfWeek(calendar.getTimeInMillis(), Calendar.MONDAY) + 10 * 3_600_000L;
        long sunday = DateUtil.startOfDayOfWeek(monday, Calendar.SUNDAY) + 10 * 3_600_000L;
        AppProcess.onWorker(() -> ApneaServiceLocator.getInstance().getAtrialDetectStore().get().storeDetectData(
                false, measurement("mon", monday, 0, 70), measurement("sun", sunday, 0, 90)));

        WeeklyActivity weekly = Robolectric.buildActivity(WeeklyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeeklyActivity.class)).setup().get();
        WeeklyDetailActivity detail = openDetail(weekly, listedWeek(weekly, 2));
        // The report's end date is the Sunday, so the Sunday counts in the week it ends. The
        // average is (70 + 90) / 2 = 80.
        assertEquals(DateUtil.formatDate(sunday), detail.weeklyReport.getWeeklyHealthReportCurrent().getEndDate());
        assertEquals("2", text(detail.binding.u));
        assertEquals("80", text(detail.binding.o));
    }
}
