package com.hihonor.heartstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.presenter.home.SleepDayPresenter;
import com.hihonor.dralenor.viewmodel.home.HeartMeasureDayViewModel;
import com.hihonor.heartstudy.activity.AtrialDetectActivity;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.equipment.DevicesConnectedActivity;
import com.hihonor.heartstudy.activity.equipment.DevicesIntroduceActivity;
import com.hihonor.heartstudy.activity.equipment.DevicesListActivity;
import com.hihonor.heartstudy.activity.equipment.EquipmentIsJoinProjectActivity;
import com.hihonor.heartstudy.activity.melnovel.StudySwitchActivity;
import com.hihonor.heartstudy.activity.setting.PermissionManageActivity;
import com.hihonor.heartstudy.activity.setting.PermissionSetActivity;
import com.hihonor.heartstudy.adapter.EquipmentAdapter;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.DeviceTask;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.fragment.EquipmentFragment;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.service.CloudSyncService;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.auth.ClientAuthActivity;

import app.apnea.service.ApneaServiceLocator;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.cloud.switches.OriginalDataSaveHelper;
import app.sync.cloud.DataSyncManagerImpl;
import app.sync.device.DeviceSyncImpl;
import app.sync.device.SleepSyncImpl;
import app.util2.DateUtil;
import app.util2.KvStore;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ThreadPoolUtil;
import healthapp.CompanionHealthApp;
import healthapp.HealthAppStandIn;
import healthapp.Watch;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device jobs of the app joined to the companion health app
 * and watch stand-in (stubs/healthapp) and the study backend's device catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Expected as the device_id extra of the watch's detail page and used as the key of its
     * history record; its prefix matches the catalogue series that setUp waits for.
     */
    private static final String WATCH_ID = "HSW-W1-0001";

    /**
     * The display name the screens must show for the first watch; the grid test also expects it as
     * the second cell's name.
     */
    private static final String WATCH_NAME = "Study Watch W1";

    /**
     * Gives each test its own empty folder, so files written by one test's helpers never reach
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Cast in setUp and in one test to the app's own Application class, so Robolectric must be
     * running with that class as the application.
     */
    private Application app;

    private File healthData;

    private CompanionHealthApp health;

    /**
     * Every controller a test opens, in opening order; closeScreens walks it backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Runs once for the class, before setUp and every test, so the key store is in place before
     * any app code starts.
     */
    @BeforeClass
    public static void keyStore() {
        SoftwareAndroidKeyStore.install();
    }

    /**
     * The order matters: freshProcess runs first so no manager from an earlier test survives, the
     * account is signed in before the app's start hook runs, and the config is copied before
     * install reads the folder.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshProcess();
        TestBackend.get().registerAccount("device-user", "Dee", "13800000009", "https://img.example/d.png", 0);
        TestBackend.signIn("device-user");
        healthData = folder.newFolder("health");
        // The config comes from the test resources under the same file name; Files.copy would fail
        // on an existing target, which a new temporary folder never has.
        Files.copy(DeviceJobsTest.class.getResourceAsStream("/healthapp/" + CompanionHealthApp.CONFIG_FILE),
                new File(healthData, CompanionHealthApp.CONFIG_FILE).toPath());
        health = HealthAppStandIn.install(app, healthData);
        // the app's start, now with the health app there: bind its service, then the watch's catalogue
        ((com.hihonor.heartstudy.application.Application) app).onAfterViewModelInit();
        // The catalogue download runs on the app's worker and the call waits for it; the lambda
        // returns null only because a Callable must return a value.
        AppProcess.onWorker(() -> {
            new DeviceTask().download();
            return null;
        });
        // Without this wait a test could open a device screen before the catalogue has the watch's
        // series.
        waitFor(() -> EquipmentManager.getInstance().isSupportDevice("HSW-W1"));
    }

    /**
     * Newest first, so screens started from other screens are closed before the screens beneath
     * them.
     */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }

    @Test
    public void watchChosenFromTheCatalogueIsConnectedAndShowsItsBattery() throws Exception {
        // The list screen opened with a wrist_from_type extra of 0; the wait below expects the
        // catalogue to give exactly one row.
        DevicesListActivity watches = open(DevicesListActivity.class,
                new Intent(app, DevicesListActivity.class).putExtra("wrist_from_type", 0));
        waitFor(() -> watches.recyclerView.getChildCount() == 1);
        watches.recyclerView.getChildAt(0).performClick();
        // waitForStarted takes the intent the row's click started, and open() builds the next
        // screen from it, as the system would.
        DevicesIntroduceActivity intro = open(DevicesIntroduceActivity.class, waitForStarted(watches));
        // Bluetooth is reported on by Robolectric's shadow adapter before Connect is tapped.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        intro.connectTextView.performClick();
        waitFor(() -> intro.dialog != null && intro.dialog.isShowing());
        // The scan result list lives in the dialog, so it is looked up there rather than in the
        // activity.
        RecyclerView found = intro.dialog.findViewById(R.id.rcv_device_name);
        waitFor(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();

        DevicesConnectedActivity connecting = open(DevicesConnectedActivity.class, waitForStarted(intro));
        // The result layout turning visible marks the end of the connect step; only then is the
        // confirm button used.
        waitFor(() -> connecting.layoutResult.getVisibility() == View.VISIBLE);
        connecting.btnConfirm.performClick();
        EquipmentIsJoinProjectActivity detail = open(EquipmentIsJoinProjectActivity.class,
                waitForStarted(connecting));
        waitFor(() -> "80%".contentEquals(detail.percentageView.getText()));
        assertEquals(WATCH_NAME, detail.titleView.getText().toString());
        // after the connect the page tells what to do next
        TextView instructions = detail.dialog.findViewById(R.id.text_instructions);
        assertEquals(detail.getString(R.string.device_illustration_tips), instructions.getText().toString());
    }

    @Test
    public void buyOpensTheStoreAppWhereInstalledAndTheWebPageOtherwise() throws Exception {
        // No store app is installed yet, so the first tap is expected to open the web address.
        DevicesIntroduceActivity intro = open(DevicesIntroduceActivity.class, new Intent(app,
                DevicesIntroduceActivity.class).putExtra("seriesId", "101").putExtra("name", WATCH_NAME));
        waitFor(() -> intro.briefs != null && !intro.briefs.isEmpty());
        ScreenSteps.tap(intro.buyTextView);
        // getNextStartedActivity removes the intent it returns, so the second tap's intent is the
        // next one found.
        assertEquals(Uri.parse("https://shop.vendor.example/product/w1"), waitForStarted(intro).getData());

        // A bare PackageInfo registered with the shadow package manager is enough for the store
        // package to count as installed.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.hihonor.vmall";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ScreenSteps.tap(intro.buyTextView);
        Intent shop = waitForStarted(intro);
        assertEquals("com.hihonor.vmall", shop.getPackage());
        assertEquals(Uri.parse("vmall://com.hihonor.vmall/product/w1"), shop.getData());

        // the band's page: its buy label holds for a band too
        DevicesIntroduceActivity band = open(DevicesIntroduceActivity.class, new Intent(app,
                DevicesIntroduceActivity.class).putExtra("seriesId", "102").putExtra("name", "Study Band B1"));
        waitFor(() -> band.briefs != null && !band.briefs.isEmpty());
        String buy = band.buyTextView.getText().toString();
        // The label itself is the failure message, so a wrong label shows up in the report.
        assertTrue(buy, band.buyTextView.isShown() && buy.startsWith("Buy") && !buy.toLowerCase().contains("watch"));
    }

    @Test
    public void deviceTabShowsTheWatchAddedLaterWithItsBatteryAndOpensItsPage() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Selecting the device tab before any watch is added shows its empty state first.
        home.getTabRadioGroup().getChildAt(HomeActivity.TAB_DEVICE).performClick();
        EquipmentFragment tab = (EquipmentFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FRAGMENT_TAG_PREFIX + HomeActivity.TAB_DEVICE);
        // The single-device layout must be hidden while no device exists, so the later check
        // proves the watch was added afterwards.
        waitFor(() -> !tab.soleEquipmentLayout.isShown());
        connectWatch();
        // Leaving the tab and coming back is the step relied on to show the watch added while the
        // tab was already open.
        home.getTabRadioGroup().getChildAt(HomeActivity.TAB_HOME).performClick();
        home.getTabRadioGroup().getChildAt(HomeActivity.TAB_DEVICE).performClick();
        waitFor(() -> "80%".contentEquals(tab.batteryPercentage.getText()) && tab.batteryPercentage.isShown());
        assertEquals(WATCH_NAME, tab.wristWatchName.getText().toString());
        assertEquals(WATCH_NAME, tab.equipmentNickName.getText().toString());
        // the battery's placeholder shows beside the percentage
        assertTrue(tab.batteryImageView.isShown() && tab.batteryImageView.getDrawable().getIntrinsicWidth() > 0);
        // with a device listed, the "how to wear" entry (for having none) is not shown
        assertFalse(tab.rlIllustration.isShown());
        ScreenSteps.tap(tab.soleEquipmentLayout);
        // Tapping the single-device layout is expected to start the watch's detail page from the
        // home activity, carrying the watch id.
        Intent page = waitForStarted(home);
        assertEquals(EquipmentIsJoinProjectActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WATCH_ID, page.getStringExtra("device_id"));
    }

    @Test
    public void longPressOnTheWatchDoesNotAlsoOpenItsPage() throws Exception {
        connectWatch();
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.getTabRadioGroup().getChildAt(HomeActivity.TAB_DEVICE).performClick();
        EquipmentFragment tab = (EquipmentFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FRAGMENT_TAG_PREFIX + HomeActivity.TAB_DEVICE);
        waitFor(() -> tab.soleEquipmentLayout.isShown());
        // a finger held on the watch past the long-press time (which offers its menu), then lifted
        CommonUtil.lastClickTime = 0;
        long down = android.os.SystemClock.uptimeMillis();
        View watch = tab.soleEquipmentLayout;
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper's clock past the long-press timeout plus 100 ms lets the
        // view's pending long-press callback run before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = android.os.SystemClock.uptimeMillis();
        // The up event keeps the gesture's down time and carries the later event time, as a real
        // lifted finger would.
        watch.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void heartCardStartsACheckOnTheConnectedWatch() throws Exception {
        connectWatch();
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The heart card must offer the start-check text once a watch is connected.
        assertEquals(app.getString(R.string.heart_start_check), ScreenSteps.text(home, R.id.textView3));
        ScreenSteps.touch(home.findViewById(R.id.lottie_start_check));
        assertEquals(AtrialDetectActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
    }

    @Test
    public void deviceTabShowsBothWatchesEachWithItsNameAndState() throws Exception {
        connectWatch();
        health.bindWatch(new Watch("HSW-W1-0002", "Study Watch W2", "HSW-W1"));
        connectWatch();
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        ScreenSteps.touch(home.getTabRadioGroup().getChildAt(HomeActivity.TAB_DEVICE));
        EquipmentFragment tab = (EquipmentFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FRAGMENT_TAG_PREFIX + HomeActivity.TAB_DEVICE);
        RecyclerView grid = tab.recyclerView;
        // Two cells must exist and the first cell's state text must be shown before the per-cell
        // checks run.
        waitFor(() -> grid.getChildCount() == 2
                && grid.getChildAt(0).findViewById(R.id.tv_wristWatchState).isShown());
        // the watch in use says it is connected, the other offers to connect; each cell with its name, which has
        // the cell's whole width (not what the picture and the Connect action would leave it)
        String[] names = {"Study Watch W2", WATCH_NAME};
        int[] states = {R.id.tv_wristWatchState, R.id.tv_reconnect};
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            TextView name = cell.findViewById(R.id.tv_wristWatchName);
            TextView state = cell.findViewById(states[i]);
            assertEquals(names[i], name.getText().toString());
            // Equal widths mean the name spans the whole cell.
            assertEquals(cell.findViewById(R.id.ll_equipment).getWidth(), name.getWidth());
            // A line count of one means the state text fits without wrapping.
            assertTrue(names[i], state.isShown() && state.getLineCount() == 1);
        }
        assertEquals(app.getString(R.string.device_connected),
                ((TextView) grid.getChildAt(0).findViewById(R.id.tv_wristWatchState)).getText().toString());
        ImageView battery = grid.getChildAt(0).findViewById(R.id.battery_img);
        waitFor(battery::isShown);
        assertTrue(battery.getDrawable().getIntrinsicWidth() > 0 && battery.getWidth() > 0);
        // the health app is not connected to the other watch: Connect says so
        ScreenSteps.touch(grid.getChildAt(1).findViewById(R.id.tv_reconnect));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithButtonBottomDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceGridCappedAtFourShowsEachOfFewerDevices() throws Exception {
        // A plain Activity hosts the grid, so the adapter is tested without the fragment around
        // it.
        Activity screen = open(Activity.class, new Intent(app, Activity.class));
        List<DeviceBean> two = new ArrayList<>();
        for (String name : new String[] {WATCH_NAME, "Study Watch W2"}) {
            DeviceBean device = new DeviceBean();
            device.setDeviceName(name);
            two.add(device);
        }
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 2));
        // The adapter gets the fragment's cap on visible items; with only two devices, both must
        // still be shown.
        grid.setAdapter(new EquipmentAdapter(screen, two, EquipmentFragment.MAX_VISIBLE_ITEMS));
        screen.setContentView(grid);
        // Idling the looper lets the RecyclerView lay out, so its child cells exist when counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertEquals("Study Watch W2",
                ((TextView) grid.getChildAt(1).findViewById(R.id.tv_wristWatchName)).getText().toString());
    }

    @Test
    public void heartStudySwitchTurnedOnInTheAppReachesTheWatch() throws Exception {
        connectWatch();
        Intent detail = new Intent(app, EquipmentIsJoinProjectActivity.class).putExtra("device_name", WATCH_NAME)
                .putExtra("device_id", WATCH_ID);
        // The detail page is opened directly with the name and id extras instead of going through
        // the connect flow.
        EquipmentIsJoinProjectActivity page = open(EquipmentIsJoinProjectActivity.class, detail);
        page.heartHealthLayout.performClick();
        Intent next = waitForStarted(page);
        StudySwitchActivity study = open(StudySwitchActivity.class, next);
        waitFor(study.studySwitch::isChecked);

        // each change reaches the watch and the device's history before the next touch, as a user's pace allows
        tap(study.studySwitch);
        // Both the watch and the stored history must show the change before the next tap, so the
        // two taps cannot overlap.
        waitFor(() -> !health.getWatch().isAtrialCycleSwitchOn() && !heartSwitchStored());
        tap(study.studySwitch);
        waitFor(() -> health.getWatch().isAtrialCycleSwitchOn() && heartSwitchStored());
        assertTrue(study.studySwitch.isChecked());
        assertEquals(page.getString(R.string.device_heart_study), ScreenSteps.text(study, R.id.toolBar_title));

        // turned off with the watch away: the screen and the device's history (which a reconnect pushes to the
        // watch) keep what the watch has
        health.getWatch().setConnected(false);
        tap(study.studySwitch);
        waitFor(study.studySwitch::isChecked);
        // Reusing the same intent opens a second copy of the screen, which reads the switch state
        // anew and must also show it on.
        StudySwitchActivity again = open(StudySwitchActivity.class, next);
        waitFor(again.studySwitch::isChecked);
        assertTrue(health.getWatch().isAtrialCycleSwitchOn());

        health.getWatch().setConnected(true);
        // The watch is reconnected before the sleep entry is tapped; the sleep switch screen is
        // the same activity with its own title.
        page.sleepLayout.performClick();
        StudySwitchActivity sleep = open(StudySwitchActivity.class, waitForStarted(page));
        assertEquals(page.getString(R.string.device_sleep_study), ScreenSteps.text(sleep, R.id.toolBar_title));
    }

    @Test
    public void syncedWatchMeasurementIsStoredForTheHomeScreen() throws Exception {
        // An hour ago in seconds, the unit writeAtrialFiles takes; the later checks compare in
        // milliseconds, as start * 1000.
        long start = System.currentTimeMillis() / 1000 - 3600;
        writeAtrialFiles(start);
        // ahead of the measurement's twelve packages, one the watch wrote with no start time
        File file = new File(healthData, CompanionHealthApp.ATRIAL_RRI_FILE);
        byte[] rri = Files.readAllBytes(file.toPath());
        // Each package is 264 bytes (two longs, 32 ints, 32 shorts and 56 more bytes), so 264 zero
        // bytes placed right after the 32-byte header form one whole package whose start time is
        // 0; the measurement's own packages follow unchanged.
        Files.write(file.toPath(), ByteBuffer.allocate(rri.length + 264).put(rri, 0, 32).put(new byte[264])
                .put(rri, 32, rri.length - 32).array());
        connectWatch();
        List<Integer> states = new CopyOnWriteArrayList<>();
        // Kind 1 is the measurement sync; the wait ends once a state of 1 is reported for it.
        DataSyncManagerImpl.getInstance().registerCallback(1, (state, progress, type) -> states.add(state));
        waitFor(() -> states.contains(1));

        HeartMeasureDayViewModel day = new HeartMeasureDayViewModel(0, 0);
        // The query window runs from one hour before to one hour after the start, in milliseconds.
        day.loadDailyRate(start * 1000 - 3_600_000, start * 1000 + 3_600_000);
        waitFor(() -> day.getDetectList().getValue() != null);
        List<AtrialDetectData> stored = day.getDetectList().getValue();
        // Exactly one record is expected: the zero-start package adds none, and the 0.8 s beat
        // spacing gives 60 / 0.8 = 75 bpm.
        assertEquals(1, stored.size());
        assertEquals(start * 1000, stored.get(0).getTimeStamp());
        assertEquals(75, stored.get(0).getAverageHeartRate());
        assertEquals(0, stored.get(0).getPredictResult());
    }

    @Test
    public void syncedNightIsStoredForTheHomeScreen() throws Exception {
        // Ten minutes ago, floored to a whole minute: a clock at 12:34:56.789 gives 12:24:00.000.
        long wake = (System.currentTimeMillis() - 600_000) / 60_000 * 60_000;
        // One 300-minute night that ends at wake; with a dip every 6th minute, minutes 0, 6, …,
        // 294 dip, which is 50 dips.
        writeNights(6, wake - 300 * 60_000L);
        connectWatch();
        syncWatch(2);

        List<SleepDayStatisticsData> nights = new CopyOnWriteArrayList<>();
        // The day is asked for by wake's date, the same day whose start writeNights stores as the
        // night's timestamp.
        new SleepDayPresenter().getDailyData(DateUtil.DATE_FORMAT.format(new Date(wake)),
                (ok, rows) -> nights.addAll(rows));
        waitFor(() -> !nights.isEmpty());
        assertEquals(50, nights.get(0).getApneaCount());
        // Every RR interval is 1000 ms, so the heart rate is 60 bpm throughout and 60 is also the
        // maximum.
        assertEquals(60, nights.get(0).getMaxHeartRate());
    }

    @Test
    public void rawDataOfTheWatchInHighRiskWeeksReachesTheStudy() throws Exception {
        long day = 86_400_000L;
        // three nights of last week with a dip every third minute (AHI 20): an apnea high-risk week
        long monday = dralenor.util.DateUtil.startOfDayOfWeek(System.currentTimeMillis() - 7 * day, 2);
        // A dip every third minute gives 100 dips in each 5-hour night, which is 20 per hour.
        writeNights(3, monday + 3_600_000L, monday + 25 * 3_600_000L, monday + 49 * 3_600_000L);
        // a recording of two days ago, in a week of 15 measurements on the phone with atrial fibrillation on 3 days
        long recorded = System.currentTimeMillis() - 2 * day;
        writeAtrialFiles(recorded / 1000);
        long week = dralenor.util.DateUtil.startOfDayOfWeek(recorded, 2);
        List<AtrialDetectData> measured = new ArrayList<>();
        // Only days inside recorded's week add records, five per day, with the first of each day
        // flagged 4. At least three of the five days around recorded fall in its week, so the list
        // always stops at 15, with a flagged record on each of three days.
        for (int k = -2; k <= 2 && measured.size() < 15; k++) {
            long start = DateUtils2.getDayStart(recorded + k * day).getTimeInMillis();
            for (int i = 0; i < 5 && start >= week && start < week + 7 * day; i++) {
                AtrialDetectData data = new AtrialDetectData();
                // Joining k and i keeps the ids distinct, for example "phone--10" for k = -1 and
                // "phone-10" for k = 1.
                data.setId("phone-" + k + i);
                data.setTimeStamp(start + i * 60_000L);
                data.setPredictResult(i == 0 ? 4 : 0);
                data.setAverageHeartRate(72);
                measured.add(data);
            }
        }
        AppProcess.onWorker(() -> ApneaServiceLocator.getInstance().getAtrialDetectStore().get()
                .storeDetectData(false, measured.toArray(new AtrialDetectData[0])));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a connected Wi-Fi network, the state the cloud
        // sync runs under here.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the process's raw-data store (a final singleton) on this test's database, as in a new process
        OriginalDataSaveHelper raw = OriginalDataSaveHelper.getInstance();
        HealthDatabase db = HealthDatabase.getInstance(app);
        // The raw-data fields are replaced before the watch connects and syncs, so the synced data
        // is written into this test's database.
        raw.sleepDao = db.sleepOriginalDataDao();
        raw.atrialDao = db.atrialOriginalDataDao();
        raw.riskDao = db.highRiskStatisticsDao();
        connectWatch();
        // Measurements sync first, then nights, and each sync finishes before the next one is
        // waited for.
        syncWatch(1, 2);
        // The four queries run on the worker thread, and the wait lasts until both risk tables and
        // both raw-data week groups have rows.
        waitFor(() -> onWorker(() -> !raw.riskDao.getSleepHighRiskData().isEmpty()
                && !raw.riskDao.getHeartHighRiskData().isEmpty() && !raw.sleepDao.queryDataByWeekGroup().isEmpty()
                && !raw.atrialDao.queryDataByWeekGroup().isEmpty()));
        cloudSync();
        // The backend must hold the three nights' raw sleep data and the one heart recording.
        waitFor(() -> held("sleepOriginals") == 3 && held("heartOriginals") == 1);

        // with the raw-data bit on, a later night of that week stays off the server and the phone
        CloudSwitchStatusHelper.getInstance().openSwitch(CloudSwitchStatusHelper.FLAG_BIT_2);
        writeNights(3, monday + 73 * 3_600_000L);
        syncWatch(2);
        Service sync = cloudSync();
        // Waiting for the service to stop itself ensures the sync has finished before the phone
        // store and the backend count are checked.
        waitFor(() -> shadowOf(sync).isStoppedBySelf());
        assertTrue(onWorker(() -> raw.sleepDao.queryDataByWeekGroup().isEmpty()));
        assertEquals(3, held("sleepOriginals"));
    }

    /** The app's cloud sync of all tasks, as the home screen starts it. */
    private Service cloudSync() {
        // Robolectric only records started services and does not run them, so the list is cleared,
        // setPolicy(0) is left to start the sync, and the recorded intent is used to build the
        // service and deliver one start command.
        shadowOf(app).clearStartedServices();
        DataSyncManagerImpl.getInstance().setPolicy(0);
        return Robolectric.buildService(CloudSyncService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1).get();
    }

    /** A count of what the study backend holds for the test's account. */
    private static int held(String what) {
        // A missing field or unparsable reply ends as an AssertionError; inside waitFor, that ends
        // the wait at once and fails the test.
        try {
            return JsonParser.parseString(TestBackend.get().describeAccount("device-user")).getAsJsonObject()
                    .get(what).getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void connectingPromptsToInstallOrUpgradeTheHealthApp() throws Exception {
        Intent intro = new Intent(app, DevicesIntroduceActivity.class).putExtra("seriesId", "101")
                .putExtra("name", WATCH_NAME);
        DevicesIntroduceActivity page = open(DevicesIntroduceActivity.class, intro);
        HealthAppStandIn.uninstall(app);
        shadowOf(Looper.getMainLooper()).idle();
        page.connectTextView.performClick();
        assertEquals(page.getString(R.string.install_hearth),
                page.presenter2.upgradeDialog.titleText.getText().toString());
        page.presenter2.upgradeDialog.leftButton.performClick();

        // A copy of the same config with apiLevel lowered to 4 is what these tests treat as an old
        // health app.
        CompanionHealthApp old = CompanionHealthApp.fromFolder(healthData);
        old.apiLevel = 4;
        HealthAppStandIn.install(app, old);
        // Each round moves the main clock on by a second and taps Connect again, until the page
        // holds an upgrade dialog.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.connectTextView.performClick();
            return page.presenter2.upgradeDialog != null;
        });
        assertEquals("Update the Health app", page.presenter2.upgradeDialog.titleText.getText().toString());
    }

    @Test
    public void homeTellsThatTheHealthAppIsTooOldAndOpensItsUpdate() throws Exception {
        CompanionHealthApp old = CompanionHealthApp.fromFolder(healthData);
        old.apiLevel = 4;
        freshProcess();
        HealthAppStandIn.install(app, old);
        ((com.hihonor.heartstudy.application.Application) app).onAfterViewModelInit();
        // The home screen is opened only after the manager reports the health-app version state,
        // so the hint is based on the old app.
        waitFor(() -> WearDeviceManager.getInstance().isUpgradedOfHealth());
        KvStore.putBool("has_show_guide", true);

        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        View hint = home.findViewById(R.id.health_upgrade_hint);
        waitFor(hint::isShown);
        assertTrue(ScreenSteps.texts(hint, new ArrayList<>()).contains(app.getString(R.string.health_upgrade_hint_text)));
        ScreenSteps.touch(home.findViewById(R.id.tv_to_upgrade));
        // The update link is read from the application's started activities, and its data must
        // equal the URI held in the health_version string.
        assertEquals(Uri.parse(app.getString(R.string.health_version)), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void permissionGuidanceOpensItsSteps() {
        PermissionSetActivity guide = open(PermissionSetActivity.class, new Intent(app, PermissionSetActivity.class));
        guide.findViewById(R.id.biv_step_one).performClick();
        // Tapping the first step must show that step's picture.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_step_one).getVisibility());
    }

    @Test
    public void dataPermissionIsGivenOnTheHealthAppsScreen() throws Exception {
        // The device-info permission is withdrawn first, so the only broadcast expected is the
        // change to granted.
        health.setPermission(Permission.SCOPE_DEVICE_INFO_PERMISSION_VALUE, false);
        List<Boolean> changes = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as false, so a broadcast without it would fail the
                // singleton-list check.
                changes.add(intent.getBooleanExtra("hasDevicePermission", false));
            }
        }, new IntentFilter("permission_changed"));
        PermissionManageActivity page = open(PermissionManageActivity.class,
                new Intent(app, PermissionManageActivity.class));
        page.findViewById(R.id.set_permission).performClick();
        // The authorization screen is created from the intent the manage page started and is added
        // to screens so it is closed after the test.
        ActivityController<ClientAuthActivity> bridge = Robolectric.buildActivity(ClientAuthActivity.class,
                waitForStarted(page)).create();
        screens.add(bridge);

        assertTrue(HealthAppStandIn.answerPermissionRequest(bridge.get(), true));
        waitFor(() -> !changes.isEmpty());
        // Exactly one broadcast, carrying true, must have arrived.
        assertEquals(Collections.singletonList(true), changes);
        assertTrue(health.hasPermission(Permission.SCOPE_DEVICE_INFO_PERMISSION_VALUE));
    }

    /** Syncs the watch's data (1 measurements, 2 nights) as the home tab's pull to refresh does. */
    private void syncWatch(int... kinds) throws InterruptedException {
        // A fresh list and callback are registered for each kind, so a state left from an earlier
        // sync cannot end this wait.
        for (int kind : kinds) {
            List<Integer> states = new CopyOnWriteArrayList<>();
            DataSyncManagerImpl.getInstance().registerCallback(kind, (state, progress, type) -> states.add(state));
            waitFor(() -> states.contains(1));
        }
    }

    /** The watch is added as the device tab's connect button adds it. */
    private void connectWatch() throws InterruptedException {
        // The callback reports whether the add worked; only its first report is checked, and it
        // must be true.
        List<Boolean> added = new CopyOnWriteArrayList<>();
        DeviceManager.getInstance().addNewDevice(added::add);
        waitFor(() -> !added.isEmpty());
        assertTrue(added.get(0));
    }

    /** One 48-second measurement the watch recorded at start (seconds): twelve RRI packages at 75 bpm, and its PPG. */
    private void writeAtrialFiles(long start) throws Exception {
        // Twelve 264-byte packages follow the 32-byte header, each covering start to start + 48
        // seconds.
        ByteBuffer rri = ByteBuffer.allocate(32 + 12 * 264).order(ByteOrder.LITTLE_ENDIAN).put(new byte[32]);
        for (int pkg = 0; pkg < 12; pkg++) {
            rri.putLong(start).putLong(start + 48);
            for (int i = 0; i < 32; i++) {
                rri.putInt(i < 16 ? -100 : 100); // valley then peak amplitudes
            }
            for (int i = 0; i < 32; i++) {
                // a beat every 0.8 s: indices in 1/1250 s within the package's 6 s window
                rri.putShort((short) ((i % 16) < 5 ? 3000 + 1000 * (i % 16) + (i < 16 ? 0 : 250) : 0));
            }
            rri.put(new byte[32]).put(new byte[4]).put((byte) 5).put((byte) 0).putShort((short) 0).put(new byte[16]);
        }
        // After the header come two ints (8 bytes) and 300 entries of a long and five ints (28
        // bytes each): 8 + 300 × 28 = 8408.
        ByteBuffer ppg = ByteBuffer.allocate(32 + 8408).order(ByteOrder.LITTLE_ENDIAN).put(new byte[32]);
        ppg.putInt((int) start).putInt(1200);
        for (int entry = 0; entry < 300; entry++) {
            // Entries are 200 ms apart, five samples each.
            ppg.putLong(start * 1000 + entry * 200L);
            for (int i = 0; i < 5; i++) {
                // A 20-sample sine period at five samples per 200 ms lasts 0.8 s, the same 75 bpm
                // as the RRI; only the first 240 entries (48 s) carry signal, and the last 60 are
                // zeros.
                ppg.putInt(entry < 240 ? (int) (1000 + 100 * Math.sin(2 * Math.PI * (entry * 5 + i) / 20.0)) : 0);
            }
        }
        Files.write(new File(healthData, CompanionHealthApp.ATRIAL_RRI_FILE).toPath(), rri.array());
        Files.write(new File(healthData, CompanionHealthApp.ATRIAL_PPG_FILE).toPath(), ppg.array());
    }

    /**
     * Nights of 300 minutes from the given starts, as the watch records them: the night records, then each
     * minute's sleep RRI at 60 bpm and SpO2 at 97 % with a dip to 92 % every dipEvery-th minute.
     */
    private void writeNights(int dipEvery, long... starts) throws Exception {
        int minutes = 300;
        StringBuilder records = new StringBuilder();
        for (long sleep : starts) {
            long wake = sleep + minutes * 60_000L;
            // A night's timestamp is the start of the day it ends on, and one segment with status
            // 1 spans the whole night.
            records.append(records.length() == 0 ? "[" : ", ").append("{\"timestamp\": ")
                    .append(DateUtils2.getDayStart(wake).getTimeInMillis()).append(", \"sleepTimestamp\": ").append(sleep)
                    .append(", \"wakeupTimestamp\": ").append(wake).append(", \"nightSegment\": [{\"status\": 1, ")
                    .append("\"startTime\": ").append(sleep).append(", \"endTime\": ").append(wake).append("}]}");
        }
        Files.write(new File(healthData, CompanionHealthApp.SLEEP_RECORDS_FILE).toPath(),
                records.append("]").toString().getBytes(StandardCharsets.UTF_8));
        int all = minutes * starts.length;
        // Each minute of RRI takes 4 + 180 + 360 × 2 + 8 = 912 bytes, and each minute of SpO2
        // takes 4 + 60 + 60 × 2 + 8 = 192.
        ByteBuffer rri = ByteBuffer.allocate(32 + all * 912).order(ByteOrder.LITTLE_ENDIAN).put(new byte[32]);
        ByteBuffer spo2 = ByteBuffer.allocate(32 + all * 192).order(ByteOrder.LITTLE_ENDIAN).put(new byte[32]);
        for (long start : starts) {
            for (int m = 0; m < minutes; m++) {
                rri.putInt(60).put(new byte[180]);
                for (int i = 0; i < 360; i++) {
                    rri.putShort((short) (i < 60 ? 1000 : 0)); // RR intervals (ms), then valley amplitudes
                }
                rri.putLong(start + m * 60_000L);
                spo2.putInt(60).put(new byte[60]);
                for (int i = 0; i < 60; i++) {
                    // The minute count restarts for each night, so dips fall at minute 0 and every
                    // dipEvery-th minute after it, each covering samples 20 to 29.
                    spo2.putShort((short) (m % dipEvery == 0 && i >= 20 && i < 30 ? 92 : 97));
                }
                spo2.putLong(start + m * 60_000L);
            }
        }
        // Every call rewrites all three sleep files, so they hold only the starts passed in that
        // call.
        Files.write(new File(healthData, CompanionHealthApp.SLEEP_RRI_FILE).toPath(), rri.array());
        Files.write(new File(healthData, CompanionHealthApp.SLEEP_SPO2_FILE).toPath(), spo2.array());
    }

    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // The view gets a down event before performClick, but no up event, so the click comes only
        // from performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.performClick();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() creates, starts, resumes and shows the activity, and the controller is kept for
        // closeScreens.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        screens.add(controller);
        return controller.get();
    }

    private static Intent waitForStarted(Activity from) throws InterruptedException {
        // The one-slot array lets the lambda store the intent that getNextStartedActivity removed,
        // so it can be returned after the wait.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A new app process: the singletons of the app and the kit start empty, as they would. */
    private static void freshProcess() throws InterruptedException {
        // Work left in the app's pool from an earlier step must finish first, or it could run
        // against the reset state.
        waitFor(() -> ThreadPoolUtil.EXECUTOR.getActiveCount() == 0);
        AppProcess.restart();
        HealthAppStandIn.forgetKitConnections();
        // The managers' static instances are cleared so the next test does not see state kept by
        // the previous ones.
        WearDeviceManager.sWearDeviceManager = null;
        DeviceManager.sDeviceManager = null;
        EquipmentManager.sEquipmentManager = null;
        DeviceSyncImpl.instance = null;
        SleepSyncImpl.instance = null;
    }

    /** The heart switch as the watch's history record holds it (what a reconnect pushes to the watch). */
    private static boolean heartSwitchStored() {
        // The lookup runs on the worker thread and reads the switch from the latest history record
        // for WATCH_ID.
        return onWorker(() -> EquipmentManager.getInstance().getHistoryDevicePresenter().createDao()
                .queryLastDevice(WATCH_ID).isHeartSwitchOn());
    }

    private static boolean onWorker(java.util.concurrent.Callable<Boolean> query) {
        // Any exception from the worker call is turned into an AssertionError, so the helper fits
        // inside BooleanSupplier lambdas.
        try {
            return AppProcess.onWorker(query);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round; past 60 seconds the assertion fails with
        // "timed out".
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks posted to the main looper, and the 10 ms sleep gives worker
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
