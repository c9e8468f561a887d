/*
 * Checks that atrial measurements written through the app's AF store survive a process restart and
 * are read back by the repository the heart screens use, as single records and as daily and
 * monthly totals. The test captures the database key before the restart and requires the same key
 * afterwards, since the stored file is opened with it. A second test round-trips a list of weekly
 * summaries through the Room type converter.
 */
package com.hihonor.dralenor.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.bean.WeeklyDetailListBean;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.lib.base.app.BaseApplication;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.measure.repository.AtrialRepositoryImpl;
import base.security.DbKeyHolder;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The database as the app opens it (HealthDatabase with the SQLCipher replacement and the key from DbKeyHolder),
 * measurements stored by the app's AF store and read back by the queries of the heart screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HealthDatabaseTest {
    /**
     * One hour in milliseconds, 3,600,000; days are built from it as 24 * HOUR.
     */
    private static final long HOUR = 60L * 60 * 1000;

    @Before
    public void setUp() {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
    }

    /**
     * A record with a fixed average heart rate of 72; only the id, the time and the predicted
     * result vary between records.
     */
    static AtrialDetectData measurement(String id, long time, int predictResult) {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(id);
        data.setTimeStamp(time);
        data.setPredictResult(predictResult);
        data.setAverageHeartRate(72);
        return data;
    }

    /** A query of the screens' presenters, answered on the main thread. */
    static <T> List<T> read(Consumer<DbCallback<T>> query) throws InterruptedException {
        List<List<T>> answers = new ArrayList<>();
        query.accept((success, rows) -> {
            assertTrue("query failed", success);
            answers.add(rows);
        });
        long end = System.currentTimeMillis() + 20_000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse("no answer", answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void measurementsStoredByTheAppAreReadByTheHeartScreensAfterARestart() throws Exception {
        // The start of the day two days ago; the three records fall at 08:00, 09:00 and 10:00 of
        // that day.
        long day = DateUtils2.getDayStart(System.currentTimeMillis() - 2 * 24 * HOUR).getTimeInMillis();
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(day);
        long month = DateUtils2.getMonthStart(dayCalendar).getTimeInMillis();
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // normal, atrial fibrillation, premature beat
        assertTrue(AppProcess.onWorker(() -> store.storeDetectData(false, measurement("m-1", day + 8 * HOUR, 0),
                measurement("m-2", day + 9 * HOUR, 4), measurement("m-3", day + 10 * HOUR, 8))));
        // the watch sends a record again: it is not counted twice
        assertTrue(AppProcess.onWorker(() -> store.storeDetectData(false, measurement("m-2", day + 9 * HOUR, 4))));
        String key = DbKeyHolder.getDbKey();
        assertNotNull(key);

        // A second restart models the next app start; what follows is read through a new
        // repository.
        AppProcess.restart();
        AtrialRepositoryImpl repository = new AtrialRepositoryImpl();
        assertEquals("the next start opens the file with the same key", key, DbKeyHolder.getDbKey());
        // The range covers exactly one day, from its start to one millisecond before the next, so
        // the resent m-2 would show as a fourth row if it had been stored twice.
        List<AtrialDetectData> records = read(callback -> repository.queryDetectData(day, day + 24 * HOUR - 1, callback));
        assertEquals(3, records.size());
        // The newest record, m-3 at 10:00, comes first.
        assertEquals("m-3", records.get(0).getId());
        assertFalse(records.get(0).isUpload());
        AtrialDailyData daily = read((DbCallback<AtrialDailyData> callback) -> repository.queryDailyData(day, callback)).get(0);
        assertEquals(3, daily.getTotalTimes());
        assertEquals(1, daily.getRateNormalNum());
        assertEquals(1, daily.getAtrialFibrillationNum());
        assertEquals(1, daily.getPrematureBeatNum());
        // Two exceptions: the atrial fibrillation record and the premature beat, while the normal
        // one does not count.
        assertEquals(2, daily.getExceptionTimes());
        AtrialMonthData monthly = read((DbCallback<AtrialMonthData> callback) -> repository.queryMonthData(month, callback)).get(0);
        assertEquals(3, monthly.getTotalTimes());
        assertEquals(1, monthly.getAtrialFibrillationNum());
    }

    @Test
    public void aStoredListOfEarlierWeeksIsReadBackAsTheWeeksThatWereWritten() {
        WeeklyDetailListBean week = new WeeklyDetailListBean();
        week.setStartDate("2024-03-04");
        week.setTotalTimes(5);
        WeekDetailListConverter converter = new WeekDetailListConverter();

        // Writes the list to a string and reads it back, taking the first element.
        Object back = converter.stringToObject(converter.objectToString(Collections.singletonList(week))).get(0);

        assertTrue(back instanceof WeeklyDetailListBean);
        assertEquals("2024-03-04", ((WeeklyDetailListBean) back).getStartDate());
        // The getter returns an Integer, so the expected value is boxed for the comparison.
        assertEquals(Integer.valueOf(5), ((WeeklyDetailListBean) back).getTotalTimes());
    }
}
