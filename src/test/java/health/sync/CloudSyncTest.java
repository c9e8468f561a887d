/*
 * Exercises heart-measurement cloud sync through CloudSyncService against the study backend, the
 * weekly high-risk statistics built from stored measurements, and DataManager's server and local
 * wipes. Results are read on both ends: counts from the backend's account description, rows from
 * the app's HealthDatabase through AppProcess.onWorker. signIn leaves the app as the login flow
 * does, store writes measurements through AtrialDetectStore, and syncHeartData dispatches the
 * heart task, runs the service Robolectric only records, and returns the done broadcast. clear
 * calls one of the two wipes and waits for its callback. Each test registers an account of its
 * own, so server counts start at zero.
 */
package health.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartHealthyTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.account.http.impl.GetTokenResponse;
import com.hihonor.heartstudy.service.CloudSyncService;
import com.hihonor.lib.base.app.BaseApplication;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.login.LoginUtils;
import app.util2.KvStore;
import backend.StudyBackend;
import base.security.DbKeyManager;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.DateUtil;
import dralenor.util.DateUtils2;
import health.sync.manager.DataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cloud sync of stored measurements through the CloudSyncService to the study backend's replacement,
 * the high-risk statistics built from them, and the wipe of health data on the server and the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudSyncTest {
    /**
     * Milliseconds in an hour; DAY below is 24 of them, 86 400 000 ms.
     */
    private static final long HOUR = 60L * 60 * 1000;

    private static final long DAY = 24 * HOUR;

    private StudyBackend backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** Signed in as the login flow leaves the app: current user id and the account's cloud switches. */
    private static GetTokenResponse signIn(String userId, int cloudSwitches) throws Exception {
        // The order follows the login flow: token first, then the current user id and the cloud
        // switch mask. Tests pass FLAG_BIT_1 where they expect upload and NONE where they expect
        // none.
        GetTokenResponse token = TestBackend.signIn(userId);
        UserCenter.getInstance().setCurUserId(userId);
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(cloudSwitches);
        return token;
    }

    private static void store(AtrialDetectData... measurements) throws Exception {
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // The store call runs on the worker and must return true, so a failed write stops the test
        // here, not at a later count.
        assertTrue(AppProcess.onWorker(() -> store.storeDetectData(false, measurements)));
    }

    /**
     * Only the id, time and predict result vary; the average heart rate is always 72.
     */
    private static AtrialDetectData measurement(String id, long time, int predictResult) {
        AtrialDetectData data = new AtrialDetectData();
        data.setId(id);
        data.setTimeStamp(time);
        data.setPredictResult(predictResult);
        data.setAverageHeartRate(72);
        return data;
    }

    /**
     * Fails with the given message if the condition still does not hold after 20 seconds of
     * pumping the main looper.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private int serverCount(String userId, String field) {
        // describeAccount answers with JSON; the named field is read as an int, so the field must
        // be present.
        JsonObject account = JsonParser.parseString(backend.describeAccount(userId)).getAsJsonObject();
        return account.get(field).getAsInt();
    }

    private List<AtrialDetectData> localMeasurements() throws Exception {
        return AppProcess.onWorker(() -> HealthDatabase.getInstance(app).atrialDrawDataDao().queryOnceRateData()
                .blockingGet());
    }

    /**
     * Dispatches heart sync as DeviceSyncImpl does after a watch sync (policy 0), runs the service the app
     * starts for it, and answers the broadcast the task sends when done (HomeDataMeasureReceiver's).
     */
    private Intent syncHeartData() throws InterruptedException {
        // Registered before the task is dispatched, so the done broadcast cannot arrive before
        // there is a receiver.
        List<Intent> done = Collections.synchronizedList(new ArrayList<>());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(SyncConstants.ACTION_CLOUD_SYNC));
        DataManager.getInstance().dispatchTaskType(0, HeartHealthyTask.class);
        // Robolectric records the started service without running it, so the test checks which
        // service was started and runs it itself with that Intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(CloudSyncService.class.getName(), started.getComponent().getClassName());
        // startCommand with flags 0 and start id 1, as the system would for the first start.
        Robolectric.buildService(CloudSyncService.class, started).create().startCommand(0, 1);
        await("sync not finished", () -> !done.isEmpty());
        // Unregistered after each sync, so repeated calls in one test do not pile up receivers.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // Only the first broadcast is checked and returned; its type extra must be 32.
        assertEquals(32, done.get(0).getIntExtra(SyncConstants.EXTRA_TYPE, 0));
        return done.get(0);
    }

    private static boolean clear(boolean server) throws InterruptedException {
        // A one-slot array lets the callback lambda store its answer; null means the wipe has not
        // answered yet.
        Boolean[] result = new Boolean[1];
        if (server) {
            DataManager.getInstance().clearServer(success -> result[0] = success);
        } else {
            DataManager.getInstance().clearAll(success -> result[0] = success);
        }
        await("clear not answered", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void measurementsGoToTheServerAndComeBackAfterALocalWipe() throws Exception {
        backend.registerAccount("sync-up", "Hal", "13800000101", null, 0);
        signIn("sync-up", CloudSwitchStatusHelper.FLAG_BIT_1);
        // Start of the day three days back; the two measurements fall at 08:00 and 09:00 that day.
        long day = DateUtils2.getDayStart(System.currentTimeMillis() - 3 * DAY).getTimeInMillis();
        store(measurement("up-1", day + 8 * HOUR, 0), measurement("up-2", day + 9 * HOUR, 4));

        assertTrue(syncHeartData().getBooleanExtra(SyncConstants.EXTRA_SUCCESS, false));
        assertEquals(2, serverCount("sync-up", "heartMeasurements"));
        // No rows are left unsynced, so both were marked synced after the upload.
        assertTrue(AppProcess.onWorker(() -> HealthDatabase.getInstance(app).atrialDrawDataDao().getNotSyncedData())
                .isEmpty());

        // log-out wipes the phone; signed in again, the sync brings the measurements back
        assertTrue(clear(false));
        assertTrue(localMeasurements().isEmpty());
        // The local wipe clears the current user id, as the last test checks, so the account signs
        // in again before syncing.
        signIn("sync-up", CloudSwitchStatusHelper.FLAG_BIT_1);
        syncHeartData();
        // Both rows come back from the server, each marked uploaded, and the server count stays 2,
        // so the download adds no duplicates.
        List<AtrialDetectData> back = localMeasurements();
        assertEquals(2, back.size());
        for (AtrialDetectData data : back) {
            assertTrue(data.getId(), data.isUpload());
        }
        assertEquals(2, serverCount("sync-up", "heartMeasurements"));
    }

    @Test
    public void measurementsStayOnThePhoneWhileCloudUploadIsOff() throws Exception {
        backend.registerAccount("sync-off", "Ida", "13800000102", null, 0);
        signIn("sync-off", CloudSwitchStatusHelper.NONE);
        store(measurement("off-1", System.currentTimeMillis() - DAY, 0));

        syncHeartData();
        // With the switches off the sync still runs and broadcasts, but the server gets nothing
        // and the row stays unsynced.
        assertEquals(0, serverCount("sync-off", "heartMeasurements"));
        assertEquals(1, AppProcess.onWorker(() -> HealthDatabase.getInstance(app).atrialDrawDataDao()
                .getNotSyncedData()).size());
    }

    @Test
    public void aHighRiskWeekIsStoredAndReportedToTheStudy() throws Exception {
        backend.registerAccount("risk", "Jon", "13800000103", null, 0);
        GetTokenResponse token = signIn("risk", CloudSwitchStatusHelper.FLAG_BIT_1);
        // the user row as the login stores it, with the hospital-visit switch on
        User user = new User();
        // The user row gets LoginUtils.LOGIN_FLAG as its id and is filled from the token's user,
        // as the login stores it.
        user.setId(LoginUtils.LOGIN_FLAG);
        user.setUserId("risk");
        LoginUtils.fillUserFromBean(user, token.getUser());
        user.setSupportVisit(true);
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(app).userDao().insertOrUpdate(user).blockingAwait();
            return null;
        });
        // 14 measurements in a past week, atrial fibrillation on three days (the server's policy thresholds)
        long monday = DateUtil.startOfDayOfWeek(System.currentTimeMillis() - 14 * DAY, 2);
        List<AtrialDetectData> week = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            // i % 3 puts the measurements on the week's first three days, at 8 + i o'clock. For
            // example i = 0, 1, 2 fall on days 0, 1, 2 at 08:00, 09:00 and 10:00 with predict
            // result 4, and i = 13 on day 1 at 21:00 with 0.
            week.add(measurement("risk-" + i, monday + (i % 3) * DAY + (8 + i) * HOUR, i < 3 ? 4 : 0));
        }
        store(week.toArray(new AtrialDetectData[0]));

        // The week's start in yyyy-MM-dd is the key the weekly row is looked up by.
        String start = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(monday);
        HighRiskStatisticsData[] row = new HighRiskStatisticsData[1];
        // No sync is called here; the row must appear from storing alone. It counts as reported
        // once bit 1 of its flag is set.
        await("high-risk week not reported", () -> {
            try {
                row[0] = AppProcess.onWorker(() -> HealthDatabase.getInstance(app).highRiskStatisticsDao()
                        .getWeeklyHighRiskStaticsData(start));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return row[0] != null && (row[0].getFlag() & 1) != 0;
        });
        assertEquals("atrial fibrillation only", 1, row[0].getType());
    }

    @Test
    public void clearingHealthDataEmptiesServerAndPhoneButKeepsWhatTheWipePreserves() throws Exception {
        backend.registerAccount("wipe", "Kim", "13800000104", null, 0);
        signIn("wipe", CloudSwitchStatusHelper.FLAG_BIT_1);
        store(measurement("wipe-1", System.currentTimeMillis() - 2 * DAY, 8));
        syncHeartData();
        assertEquals(1, serverCount("wipe", "heartMeasurements"));
        // A city row, kept to check that the local wipe leaves the city table.
        City city = new City();
        city.setId("110100");
        city.setCityName("Beijing");
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(app).cityDao().insertCities(Collections.singletonList(city)).blockingAwait();
            return null;
        });
        // One stored value the wipe must keep and one it must remove, plus the database key read
        // before the wipe.
        KvStore.putString("key_version_ser", "7");
        KvStore.putBool("login_success", true);
        String dbKey = KvStore.getString(DbKeyManager.KV_KEY);
        assertNotNull(dbKey);

        // Server first: the server wipe runs while the account is still signed in, before the
        // local wipe clears the current user.
        assertTrue(clear(true));
        assertEquals(0, serverCount("wipe", "heartMeasurements"));
        assertTrue(clear(false));
        assertTrue(localMeasurements().isEmpty());
        assertEquals(1, AppProcess.onWorker(() -> HealthDatabase.getInstance(app).cityDao().queryAllCity()
                .blockingGet()).size());
        assertFalse(KvStore.contains("login_success"));
        assertEquals("", UserCenter.getInstance().getCurUserId());
        // The database key is unchanged, so the wipe keeps the key the local database was opened
        // with.
        assertEquals(dbKey, KvStore.getString(DbKeyManager.KV_KEY));
        assertEquals("7", KvStore.getString("key_version_ser"));
    }
}
