package healthapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.auth.AuthCallback;
import com.hihonor.heartstudykit.api.auth.AuthClient;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.api.connect.DraleNorKitClient;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.api.device.DeviceClient;
import com.hihonor.heartstudykit.api.device.DeviceNotifyListener;
import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryRequest;
import com.hihonor.heartstudykit.api.healthdata.HealthSwitchDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.QueryResponse;
import com.hihonor.heartstudykit.api.monitor.MonitorClient;
import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.monitor.MonitorListener;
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
import com.hihonor.heartstudykit.service.HealthDataServiceBinder;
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
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The health-app stand-in reached through the app's own kit (DraleNorKit and its clients), as the
 * app's device code reaches it. The framework's Application hosts it, so that the app's own start
 * does not bind the kit meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthAppStandInTest {
    /**
     * The same id goes into the watch config written in setUp and into the expected id:state
     * strings, so the two must stay equal.
     */
    private static final String WATCH_ID = "W1-0001";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so one test's files never
     * reach another.
     */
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
        // This comes before install so that this test's kit binds as a new process would, not
        // through bindings left by an earlier test.
        HealthAppStandIn.forgetKitConnections();
        health = HealthAppStandIn.install(app, data);
    }

    @Test
    public void versionAskedWhileTheKitConnectsIsNotReadAsTooOld() {
        DraleNorKitClient kit = DraleNorKit.getDraleNorKitClient(app);
        List<Response<Boolean>> meanwhile = new ArrayList<>();
        // another job of the app asks the upgrade check's question on its own thread while the kit, binding for
        // the first time, is still taking the health app's research service
        HealthMainService main = new HealthMainService(health) {
            @Override
            public IBinder getService(String serviceId) {
                meanwhile.add(CompletableFuture.supplyAsync(() -> kit.apiSupportFeatures("jump_device_upgrade_base"))
                        .join());
                return super.getService(serviceId);
            }
        };
        // This replaces the binder that install registered for the same intent and component, so
        // the kit's bind reaches the subclass.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(CompanionHealthApp.ACTION_MAIN)
                .setPackage(CompanionHealthApp.PACKAGE), new ComponentName(CompanionHealthApp.PACKAGE,
                HealthMainService.class.getName()), main);

        // This is the first call that needs the service, so it binds. By the time it returns, the
        // overridden getService has run and filled meanwhile.
        assertEquals(7, kit.getHealthServiceApiLevel());
        // told that the bind is still running (2021), not that the health app is too old
        assertEquals(2021, meanwhile.get(0).getErrorCode());
        // Once the bind has finished, the same question succeeds.
        assertTrue(kit.apiSupportFeatures("jump_device_upgrade_base").getData());
    }





    @Test
    public void stateAndBatteryChangesReachTheListeners() {
        DeviceClient devices = DraleNorKit.getDeviceManagerClient(app);
        List<String> states = new ArrayList<>();
        List<Notify> notes = new ArrayList<>();
        DeviceStateListener stateListener = (id, state) -> states.add(id + ":" + state);
        DeviceNotifyListener notifyListener = (id, notify) -> notes.add(notify);
        // Both registrations are expected to return the same code that bindService returns in
        // dataServiceBindsOnceTheHealthAppIsInstalled once the health app is present.
        assertEquals(100000, devices.registerDeviceStateListener(stateListener));
        assertEquals(100000, devices.registerDeviceNotifyListener(notifyListener));

        // Both changes are queued, and the listeners are checked only after flush.
        health.getWatch().setBattery(55);
        health.getWatch().setConnected(false);
        health.flush();

        // The single disconnect is expected to reach the state listener once, as the watch id and
        // state number.
        assertEquals(Collections.singletonList(WATCH_ID + ":3"), states);
        // The first notification expected is the battery report, carrying the new 55%.
        assertEquals(264, notes.get(0).getType());
        assertEquals(55, ((DeviceBatteryReport) notes.get(0).getData()).getPercent());
        // With the watch disconnected, the device client is expected to report no connected
        // devices at all (null data), not an empty list.
        assertTrue(DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getData() == null);
    }

    @Test
    public void wearChangesReachTheMonitor() {
        Device watch = DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getData().get(0);
        // The watch starts worn, and the query reads 1 before any change.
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
    public void dataServiceBindsOnceTheHealthAppIsInstalled() {
        // The package is removed first, so the first bindService finds only the other app's
        // service.
        HealthAppStandIn.uninstall(app);
        // another app offers the same action, which the kit does not bind
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName other = new ComponentName("com.example.other", "com.example.other.DataService");
        ServiceInfo service = new ServiceInfo();
        service.packageName = other.getPackageName();
        service.name = other.getClassName();
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = other.getPackageName();
        service.exported = true;
        service.enabled = true;
        packages.addOrUpdateService(service);
        packages.addIntentFilterForService(other, new IntentFilter(CompanionHealthApp.ACTION_SIMPLE_DATA));
        // Although another package answers the action, the bind is refused because the kit binds
        // only within the health app's package.
        assertEquals(2015, HealthDataServiceBinder.getInstance().bindService(app));

        // The same CompanionHealthApp is installed again, so its services and binders are
        // registered anew.
        HealthAppStandIn.install(app, health);
        assertEquals(100000, HealthDataServiceBinder.getInstance().bindService(app));
    }

    @Test
    public void aListenerLeavingOnTheChangeLeavesTheOthersListening() {
        Device watch = DraleNorKit.getDeviceManagerClient(app).getConnectedDevices().getData().get(0);
        MonitorClient monitor = DraleNorKit.getMonitorManagerClient(app);
        List<Long> values = new ArrayList<>();
        // This listener unregisters itself inside its own callback. The test checks that removing
        // it there does not stop the value reaching the second listener.
        MonitorListener once = new MonitorListener() {
            @Override
            public void onChanged(int type, MonitorItem item, long value) {
                monitor.unRegister(watch, this);
            }
        };
        assertTrue(monitor.register(watch, MonitorItem.MONITOR_ITEM_WEAR, once).isSuccess());
        assertTrue(monitor.register(watch, MonitorItem.MONITOR_ITEM_WEAR, (type, item, value) -> values.add(value))
                .isSuccess());
        health.getWatch().setWorn(0);
        health.flush();
        assertEquals(Collections.singletonList(0L), values);
    }






    private void write(String name, String text) throws IOException {
        // Writes the text as UTF-8 into the folder that setUp later passes to install.
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Keeps, in order, the names of files reported complete, and the last sent count from
     * onProgress. onStart returns null, and onFound and onFail do nothing.
     */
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
