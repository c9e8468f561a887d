package healthapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.auth.AuthCallback;
import com.hihonor.heartstudykit.api.auth.AuthClient;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.api.device.DeviceClient;
import com.hihonor.heartstudykit.api.device.DeviceNotifyListener;
import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryRequest;
import com.hihonor.heartstudykit.api.healthdata.HealthSwitchDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.QueryResponse;
import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.rri.RriClient;
import com.hihonor.heartstudykit.api.rri.RriFileRequest;
import com.hihonor.heartstudykit.api.setting.BatteryInfo;
import com.hihonor.heartstudykit.api.setting.BatteryInfoRequest;
import com.hihonor.heartstudykit.auth.ClientAuthActivity;
import com.hihonor.heartstudykit.listener.FileRequestListener;
import com.hihonor.heartstudykit.notify.AtrialData;
import com.hihonor.heartstudykit.notify.DeviceBatteryReport;
import com.hihonor.heartstudykit.notify.Notify;
import com.hihonor.heartstudykit.service.AsyncTask;
import com.hihonor.heartstudykit.service.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The health-app stand-in reached through the app's own kit (DraleNorKit and its clients), as the
 * app's device code reaches it. The framework's Application hosts it, so that the app's own start
 * does not bind the kit meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthAppStandInTest {
    private static final String WATCH_ID = "W1-0001";

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    private File data;

    private CompanionHealthApp health;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        data = folder.newFolder("health");
        write("health_app.json", "{\"granted\": [3, 49, 50, 51, 52, 53], \"watch\": {\"id\": \"" + WATCH_ID
                + "\", \"name\": \"Study Watch W1\", \"model\": \"HSW-W1\", \"softwareVersion\": \"15.0.0.460\","
                + " \"battery\": 80}}");
        HealthAppStandIn.forgetKitConnections();
        health = HealthAppStandIn.install(app, data);
    }

    @Test
    public void listsTheBoundWatchAndItsBattery() {
        Response<List<Device>> devices = DraleNorKit.getDeviceManagerClient(app).getConnectedDevices();
        assertTrue(devices.isSuccess());
        assertEquals(1, devices.getData().size());
        Device watch = devices.getData().get(0);
        assertEquals(WATCH_ID, watch.getId());
        assertEquals("HSW-W1", watch.getModel());
        assertTrue(watch.isConnected());

        Response<BatteryInfo> battery = DraleNorKit.getSettingManagerClient(app, WATCH_ID)
                .getBatteryInfo(new BatteryInfoRequest().setOtherPercents(false).setStatus(false));
        assertTrue(battery.isSuccess());
        assertEquals(80, (int) battery.getData().getPercent());
    }

    @Test
    public void answersVersionAndSupportedFeatures() {
        assertEquals(7, DraleNorKit.getDraleNorKitClient(app).getHealthServiceApiLevel());
        assertEquals(3, DraleNorKit.getDraleNorKitClient(app).getHealthDataServiceApiLevel());
        Response<?> support = DraleNorKit.getDraleNorKitClient(app)
                .whetherToSupportSpecifiedFeatures(app, WATCH_ID, Arrays.asList(0, 1));
        assertTrue(support.isSuccess());
        assertEquals(Arrays.asList(true, true), support.getData());
    }

    @Test
    public void studySwitchesReachTheWatch() {
        RriClient rri = DraleNorKit.getRriManagerClient(app, WATCH_ID);
        assertTrue(rri.setAtrialCycleDetectSwitch(true).isSuccess());
        assertTrue(rri.setSleepApneaSwitch(true).isSuccess());
        assertTrue(health.getWatch().isAtrialCycleSwitchOn());
        assertTrue(health.getWatch().isSleepApneaSwitchOn());
        assertTrue(rri.setSleepApneaSwitch(false).isSuccess());
        assertFalse(health.getWatch().isSleepApneaSwitchOn());
    }

    @Test
    public void sendsTheWatchFileTheAppAsksFor() throws IOException {
        byte[] ppg = new byte[150_000];
        new Random(7).nextBytes(ppg);
        Files.write(new File(data, CompanionHealthApp.ATRIAL_PPG_FILE).toPath(), ppg);
        File target = new File(app.getFilesDir(), "ppg.ppg");
        Recorder listener = new Recorder();

        AsyncTask task = DraleNorKit.getRriManagerClient(app, WATCH_ID)
                .downloadAtrialPpgFile(target, new RriFileRequest().setStartTime(1).setEndTime(2), listener);
        assertTrue(task.isSuccess());
        health.flush();

        assertEquals(Collections.singletonList("ppg.ppg"), listener.completed);
        assertEquals(150_000, listener.lastProgress);
        assertArrayEquals(ppg, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void stateAndBatteryChangesReachTheListeners() {
        DeviceClient devices = DraleNorKit.getDeviceManagerClient(app);
        List<String> states = new ArrayList<>();
        List<Notify> notes = new ArrayList<>();
        DeviceStateListener stateListener = (id, state) -> states.add(id + ":" + state);
        DeviceNotifyListener notifyListener = (id, notify) -> notes.add(notify);
        assertEquals(100000, devices.registerDeviceStateListener(stateListener));
        assertEquals(100000, devices.registerDeviceNotifyListener(notifyListener));

        health.getWatch().setBattery(55);
        health.getWatch().setConnected(false);
        health.flush();

        assertEquals(Collections.singletonList(WATCH_ID + ":3"), states);
        assertEquals(264, notes.get(0).getType());
        assertEquals(55, ((DeviceBatteryReport) notes.get(0).getData()).getPercent());
        assertTrue(DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getData() == null);
    }

    @Test
    public void wearChangesReachTheMonitor() {
        Device watch = DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getData().get(0);
        Response<?> worn = DraleNorKit.getMonitorManagerClient(app).query(watch, MonitorItem.MONITOR_ITEM_WEAR);
        assertEquals(1, ((Number) worn.getData()).intValue());
        List<Long> values = new ArrayList<>();
        Response<?> registered = DraleNorKit.getMonitorManagerClient(app)
                .register(watch, MonitorItem.MONITOR_ITEM_WEAR, (type, item, value) -> values.add(value));
        assertTrue(registered.isSuccess());
        health.getWatch().setWorn(0);
        health.flush();
        assertEquals(Collections.singletonList(0L), values);
    }

    @Test
    public void singleMeasurementSendsItsPackets() throws Exception {
        write(CompanionHealthApp.ATRIAL_SINGLE_FILE, "[{\"atrialDataList\": [{\"ppgList\": [1, 2], \"timestamp\": 1000}]},"
                + " {\"atrialDataList\": [{\"ppgList\": [3, 4], \"timestamp\": 1400}]}]");
        List<Notify> notes = Collections.synchronizedList(new ArrayList<>());
        DraleNorKit.getDeviceManagerClient(app).registerDeviceNotifyListener((id, notify) -> notes.add(notify));

        assertTrue(DraleNorKit.getRriManagerClient(app, WATCH_ID).setAtrialSingleDetectSwitch(true).isSuccess());
        health.research.awaitMeasurement();

        assertEquals(2, notes.size());
        assertEquals(8965, notes.get(1).getType());
        AtrialData packet = (AtrialData) notes.get(1).getData();
        assertEquals(Long.valueOf(1400), packet.getAtrialDataList().get(0).getTimestamp());
    }

    @Test
    public void permissionsAreTheOnesGiven() {
        AuthClient auth = DraleNorKit.getAuthClient(app);
        List<Permission> asked = Arrays.asList(Permission.SCOPE_DEVICE_INFO_PERMISSION, Permission.SCOPE_SLEEP_READ);
        Response<Map<Permission, Boolean>> granted = auth.checkPermissions(asked);
        assertTrue(granted.isSuccess());
        assertEquals(Boolean.TRUE, granted.getData().get(Permission.SCOPE_DEVICE_INFO_PERMISSION));

        health.setPermission(Permission.SCOPE_DEVICE_INFO_PERMISSION_VALUE, false);
        granted = auth.checkPermissions(asked);
        assertEquals(Boolean.FALSE, granted.getData().get(Permission.SCOPE_DEVICE_INFO_PERMISSION));
        assertEquals(3, DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getErrorCode());
    }

    @Test
    public void theUserGivesPermissionsOnTheHealthAppsScreen() {
        health.setPermission(Permission.SCOPE_DEVICE_INFO_PERMISSION_VALUE, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Permission> given = new ArrayList<>();
        AuthCallback callback = new AuthCallback() {
            @Override
            public void onOk(List<Permission> permissions) {
                given.addAll(permissions);
            }

            @Override
            public void onCancel(int code) {
            }
        };
        Response<?> started = DraleNorKit.getAuthClient(app).requestPermissions(host,
                Collections.singletonList(Permission.SCOPE_DEVICE_INFO_PERMISSION), callback, 0);
        assertTrue(started.isSuccess());
        Intent intent = shadowOf(host).getNextStartedActivity();
        ClientAuthActivity bridge = Robolectric.buildActivity(ClientAuthActivity.class, intent).create().get();

        assertTrue(HealthAppStandIn.answerPermissionRequest(bridge, true));
        assertEquals(Collections.singletonList(Permission.SCOPE_DEVICE_INFO_PERMISSION), given);
        assertTrue(health.hasPermission(Permission.SCOPE_DEVICE_INFO_PERMISSION_VALUE));
    }

    @Test
    public void sleepRecordsOfTheAskedDays() throws IOException {
        long day = 1_700_000_000_000L / DAY * DAY;
        write(CompanionHealthApp.SLEEP_RECORDS_FILE, "[{\"timestamp\": " + day + ", \"deepSleep\": 90},"
                + " {\"timestamp\": " + (day + 5 * DAY) + ", \"deepSleep\": 60}]");
        List<QueryResponse> answers = new ArrayList<>();
        int code = DraleNorKit.getHealthDataClient(app).queryData(
                new HealthDataQueryRequest(day, day + DAY, WATCH_ID), new HealthDataQueryCallback() {
                    @Override
                    public void onSuccess(int count, QueryResponse response) {
                        answers.add(response);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                    }
                });
        assertEquals(100000, code);
        health.flush();
        assertEquals(1, answers.get(0).getData().size());
        assertEquals(90, answers.get(0).getData().get(0).getDeepSleep());

        List<Integer> switches = new ArrayList<>();
        DraleNorKit.getHealthDataClient(app).querySciSleepSwitchStatus(new HealthSwitchDataQueryCallback() {
            @Override
            public void onSuccess(int status) {
                switches.add(status);
            }

            @Override
            public void onFail(int errorCode, String message) {
            }
        });
        health.flush();
        assertEquals(Collections.singletonList(1), switches);
    }

    @Test
    public void healthAppMissingOrTooOld() throws IOException {
        assertTrue(DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().isSuccess());
        HealthAppStandIn.uninstall(app);
        assertEquals(2015, DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getErrorCode());

        CompanionHealthApp old = CompanionHealthApp.fromFolder(data);
        old.apiLevel = 4;
        HealthAppStandIn.install(app, old);
        Response<Boolean> upgrade = DraleNorKit.getDraleNorKitClient(app).apiSupportFeatures("jump_device_upgrade_base");
        assertTrue(upgrade.isSuccess());
        assertFalse(upgrade.getData());
        assertNotNull(DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getData());
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static class Recorder implements FileRequestListener {
        final List<String> completed = new ArrayList<>();

        int lastProgress;

        @Override
        public void onFound(String[] fileList) {
        }

        @Override
        public File onStart(String fileName) {
            return null;
        }

        @Override
        public void onProgress(String fileName, int sent, int total) {
            lastProgress = sent;
        }

        @Override
        public void onFail(String fileName, int errorCode, String errorMessage) {
        }

        @Override
        public void onCompleted(String fileName) {
            completed.add(fileName);
        }
    }
}
