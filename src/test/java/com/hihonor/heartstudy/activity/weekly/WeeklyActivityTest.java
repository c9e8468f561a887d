/*
 * Checks that weekly reports are rebuilt from backend data alone. Two measurements are stored
 * locally and uploaded with HeartOnceTask, the Room tables are cleared, and HeartHealthyTask
 * downloads them again. WeeklyActivity is then polled until its adapter has groups. The week
 * holding the day two weeks back must count one measurement and one exception. Every store,
 * upload, clear and download step runs through AppProcess.onWorker, in that order.
 */
package com.hihonor.heartstudy.activity.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartHealthyTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartOnceTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;

import app.apnea.service.ApneaServiceLocator;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.ui.adapter.WeeklyExpandableAdapter;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weekly report list: measurements uploaded to the study backend come back to a wiped phone with
 * the app's heart sync (HeartHealthyTask), the weekly reports are made from them, and WeeklyActivity lists the
 * weeks.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyActivityTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000, computed as a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private StudyBackend backend;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        backend = TestBackend.get();
    }

    /**
     * Builds a measurement with a fixed average heart rate of 72; in the test, predictResult 4 is
     * the one that ends up counted as its week's exception.
     */
    private static AtrialDetectData measurement(String id, long time, int predictResult) {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(id);
        data.setTimeStamp(time);
        data.setPredictResult(predictResult);
        data.setAverageHeartRate(72);
        return data;
    }

    @Test
    public void weeksOfTheServersMeasurementsAreListed() throws Exception {
        backend.registerAccount("weekly-1", "Wes", "13900000030", null, 0);
        TestBackend.signIn("weekly-1");
        UserCenter.getInstance().setCurUserId("weekly-1");
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(1);
        // measured two and three weeks ago, stored and uploaded as the measurement screen does, then the
        // phone's data is wiped
        long twoWeeksAgo = System.currentTimeMillis() - 14 * DAY;
        // Both times count back from now, 14 and 21 days, so the two measurements fall 7 days
        // apart and in different weeks.
        long threeWeeksAgo = System.currentTimeMillis() - 21 * DAY;
        for (AtrialDetectData data : new AtrialDetectData[] {measurement("wk-1", twoWeeksAgo, 4),
            measurement("wk-2", threeWeeksAgo, 0)}) {
            // Stored locally first, as the measurement screen does, then uploaded by HeartOnceTask
            // with a detail bean built from the same data.
            AppProcess.onWorker(() -> ApneaServiceLocator.getInstance().getAtrialDetectStore().get()
                    .storeDetectData(false, data));
            HeartOnceTask upload = new HeartOnceTask();
            upload.setMeasureDetailBean(HeartMeasureDetailBean.fromResult(data, null));
            AppProcess.onWorker(() -> {
                upload.upload();
                return null;
            });
        }
        // Clears the local tables so the weekly list can only come from the download.
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
            return null;
        });

        AppProcess.onWorker(() -> {
            new HeartHealthyTask().download();
            return null;
        });
        WeeklyActivity weekly = Robolectric.buildActivity(WeeklyActivity.class).setup().get();
        // Polls for up to 20 seconds, idling the main looper every 5 ms, because the adapter fills
        // asynchronously; on a timeout the adapter stays empty and the assertTrue below fails.
        long end = System.currentTimeMillis() + 20_000;
        while (weekly.adapter.getGroupCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        WeeklyExpandableAdapter adapter = weekly.adapter;
        // Formats the day as yyyy-MM-dd in the default time zone; start and end dates compare as
        // strings in date order because the fields are fixed-width with the year first.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(twoWeeksAgo));
        WeeklyDetailItem week = null;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int i = 0; i < adapter.getChildrenCount(group); i++) {
                WeeklyDetailItem item = (WeeklyDetailItem) adapter.getChild(group, i);
                if (item.getStartDate().compareTo(day) <= 0 && item.getEndDate().compareTo(day) >= 0) {
                    week = item;
                }
            }
        }
        assertTrue("no week holds " + day, week != null);
        // Only wk-1 falls in that week, and its predictResult of 4 makes it the week's single
        // exception.
        assertEquals(1, (int) week.getTotalTimes());
        assertEquals(1, (int) week.getExceptionTimes());
    }
}
