package com.hihonor.dralenor.presenter.atrialdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.AtrialDetectActivity;
import com.hihonor.heartstudy.activity.AtrialDetectResultActivity;
import com.hihonor.heartstudy.bean.home.KeyValue;

import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.DeviceTask;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.notify.AtrialData;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.util2.JsonUtils;
import app.util2.KvStore;
import backend.StudyBackend;
import dralenor.util.CommonUtil;
import base.security.SoftwareAndroidKeyStore;
import healthapp.CompanionHealthApp;
import healthapp.HealthAppStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The single AF measurement: AtrialDetectActivity and its fragment run the detection presenter, the
 * watch (health-app stand-in) sends the PPG packets the test gives, the on-phone algorithm (ShadowAtrialJni)
 * judges them, and the result is stored and opens the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AtrialDetectFlowTest {
    private static final int FS = 25;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StudyBackend backend;

    private Application app;

    private CompanionHealthApp health;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        // its presenters hold the database of an earlier test's process
        EquipmentManager.sEquipmentManager = null;
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        File data = folder.newFolder("health");
        Files.copy(getClass().getResourceAsStream("/healthapp/health_app.json"),
                new File(data, CompanionHealthApp.CONFIG_FILE).toPath());
        HealthAppStandIn.forgetKitConnections();
        health = HealthAppStandIn.install(app, data);
    }

    /**
     * A still wrist's pulse at FS samples a second, one beat for each RR interval (seconds), as the
     * watch's packets: four groups of 0.2 s each, a timestamped group, then the same samples in a group
     * without a timestamp.
     */
    private static JsonArray packets(double[] rrCycle, int seconds) {
        int total = seconds * FS;
        double[] pulse = new double[total];
        double beat = 0.3;
        for (int k = 0; beat < seconds; k++) {
            for (int i = 0; i < total; i++) {
                double d = i / (double) FS - beat;
                pulse[i] += 400 * Math.exp(-d * d / (2 * 0.06 * 0.06));
            }
            beat += rrCycle[k % rrCycle.length];
        }
        int perGroup = FS / 5;
        JsonArray out = new JsonArray();
        long time = 1_700_000_000_000L;
        for (int start = 0; start + 2 * perGroup <= total; start += 2 * perGroup) {
            JsonArray groups = new JsonArray();
            for (int g = 0; g < 2; g++) {
                JsonArray ppg = new JsonArray();
                for (int i = 0; i < perGroup; i++) {
                    ppg.add(2000 + (int) Math.round(pulse[start + g * perGroup + i]));
                }
                groups.add(group(time + (start + g * perGroup) * 1000L / FS, ppg));
                groups.add(group(0, ppg));
            }
            JsonObject packet = new JsonObject();
            packet.add("atrialDataList", groups);
            out.add(packet);
        }
        return out;
    }

    private static JsonObject group(long timestamp, JsonArray ppg) {
        JsonArray acc = new JsonArray();
        for (int i = 0; i < ppg.size(); i++) {
            JsonObject still = new JsonObject();
            still.addProperty("accX", 0);
            still.addProperty("accY", 0);
            still.addProperty("accZ", 1000);
            acc.add(still);
        }
        JsonObject group = new JsonObject();
        group.addProperty("timestamp", timestamp);
        group.add("ppgList", ppg);
        group.add("accList", acc);
        return group;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void irregularPulseFromTheWatchIsStoredAndShownAsAtrialFibrillation() throws Exception {
        // irregular intervals with no premature short-long pair: atrial fibrillation (4) to the algorithm
        Files.write(new File(health.dataDir, CompanionHealthApp.ATRIAL_SINGLE_FILE).toPath(),
                packets(new double[] {0.55, 0.75, 1.05, 0.8}, 70).toString().getBytes(StandardCharsets.UTF_8));

        // signed in, with the backend's catalogue of supported watches synced as the app's sync does
        backend.registerAccount("af-1", "Al", "13900000010", null, 0);
        TestBackend.signIn("af-1");
        UserCenter.getInstance().setCurUserId("af-1");
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(1);
        AppProcess.onWorker(() -> {
            new DeviceTask().download();
            return null;
        });
        await(() -> EquipmentManager.getInstance().isSupportDevice("HSW-W1"));
        // as the heart tab does before it opens the measurement: the linked watch is connected (asked again
        // while the app's own reconnect, started by the catalogue update, is still binding the health app),
        // permissions held
        KvStore.putString("connected_device_id", "HSW-W1-0001");
        AtomicReference<Boolean> connected = new AtomicReference<>(false);
        long until = System.currentTimeMillis() + 20_000;
        while (!connected.get() && System.currentTimeMillis() < until) {
            AtomicReference<Boolean> answer = new AtomicReference<>();
            WearDeviceManager.getInstance().isAllConnect(answer::set);
            await(() -> answer.get() != null);
            connected.set(answer.get());
        }
        assertTrue(connected.get());
        AtomicReference<Boolean> permitted = new AtomicReference<>();
        WearDeviceManager.getInstance().checkDetectPermissions(permitted::set);
        await(() -> permitted.get() != null);
        assertTrue(permitted.get());

        Robolectric.buildActivity(AtrialDetectActivity.class).setup();
        health.research.awaitMeasurement();
        // the detection thread works through the packets while the screen counts its 47 s down (a
        // wall-clock timer)
        long end = System.currentTimeMillis() + 70_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull("no result screen", result);
        assertEquals(AtrialDetectResultActivity.class.getName(), result.getComponent().getClassName());
        AtrialDetectDrawBean shown = JsonUtils.fromJson(result.getStringExtra("atrialDetectDrawBean"),
                AtrialDetectDrawBean.class);
        assertEquals(4, shown.getAfibFlag());
        List<AtrialDetectData> stored = AppProcess.onWorker(() -> HealthDatabase.getInstance(app).atrialDrawDataDao()
                .queryOnceRateData().blockingGet());
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).getPredictResult());
        assertTrue(stored.get(0).getAverageHeartRate() > 60);
        // with the cloud switch on, the measurement reaches the study backend
        await(() -> JsonParser.parseString(backend.describeAccount("af-1")).getAsJsonObject()
                .get("heartMeasurements").getAsInt() == 1);
    }

    @Test
    public void aNoisyBeatStaysOutOfTheNextBeatsCorrectedInterval() {
        // three beats 0.8 s apart; the middle interval is too short and marked noisy (-4)
        AfibRriDataS rri = new AfibRriDataS();
        rri.setRriData(Arrays.asList(1000, 200, 1000));
        rri.setSqiOthers(Arrays.asList(0, -4, 0));
        rri.setPeakIdxResult(Arrays.asList(3000, 4000, 5000));

        assertEquals(Arrays.asList(1000, 200, 1000), CommonUtil.correctRriData(rri));
    }

    @Test
    public void aDetectionCancelledBeforeItsThreadStartsNeitherSwitchesTheWatchOnNorReports() {
        List<Integer> results = new ArrayList<>();
        List<String> inits = new ArrayList<>();
        AtrialDetectTask task = new AtrialDetectTask(new LinkedBlockingQueue<>(), new InDetectCallback() {
            @Override
            public void onResult(int type, AtrialDetectDrawBean drawBean,
                    KeyValue<AtrialDetectData, AtrialDetectDetailData> record, List<AtrialData> data) {
                results.add(type);
            }

            @Override
            public void onDataChange(AtrialData atrialData) {
            }

            @Override
            public void showDetectQuality(int type) {
            }
        }, null);
        task.setiDetectCallback(() -> {
            inits.add("init");
            return 0;
        });

        // the page leaves before the pool thread picks the task up
        task.cancel();
        task.run();

        assertEquals(new ArrayList<String>(), inits);
        assertEquals(new ArrayList<Integer>(), results);
    }
}
