/*
 * Tests the update check end to end: a release published on the test backend, or a newer version
 * handed to a stubbed market or system updater client once its package is installed, must surface
 * as an offer dialog or an update result. The first test follows the offer through the system
 * download manager to an install intent. The later tests cover the app's own download store (tasks
 * and slices in SQLite) and its connector's timeout. Each test starts from a restarted app
 * process, and tearDown puts the server release and both stubbed clients back so that later tests
 * see no newer version.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.f.AppMarketClient;
import com.dorbebex.updater.upsdk.f.SystemUpdaterClient;
import com.hihonor.dralenor.update.DownloadInfo;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.HostedApplication;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.SetActivity;
import com.hihonor.heartstudy.activity.login.WelcomeActivity;
import com.hihonor.heartstudy.databinding.ItemCheckUpgradeBinding;
import com.hihonor.heartstudy.dialog.SystemUpdateDialog;
import com.hihonor.heartstudy.dialog.UpdateDialog;

import app.download.DownloadConfig;
import app.download.DownloadManagerImpl;
import app.download.TaskBean;
import app.download.db.SqliteDownloadDataSource;
import app.download.net.DownloadConnector;
import app.download.net.DownloadRequest;
import app.download.slice.DownloadSlice;
import app.download.slice.DownloadTask;
import app.util2.KvStore;
import backend.StudyBackend;
import base.callback.ResultCallback;
import base.security.SoftwareAndroidKeyStore;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The update check deciding from a version the test sets: the study backend's auth/v1/getAppUpgrade,
 * which the app asks when neither the app market nor the system updater is installed, and the app market's
 * answer when the market is installed, the system updater's (its provider, as the host has it) when only the
 * updater is; then the download and the install of the offered package. Last, the app's own download
 * manager (app.download): its stored tasks and slices, and its wait for a connect.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private StudyBackend backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The key store is installed before the process restart, so that anything the restart
        // initialises already finds it.
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // releases stay on the server: one no newer than any app
        backend.publishAppRelease(null, 0, 0, null, 0, null);
        AppMarketClient.setNewerVersion(null);
        SystemUpdaterClient.setNewerVersion(null);
    }

    private long installedVersionCode() throws Exception {
        // The code of the running package as the package manager reports it; each test derives its
        // newer versions from it, so the tests hold whatever this build's version is.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 20 seconds of wall-clock time, pumping the main looper on each pass
        // and sleeping 5 ms so that background threads can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // a message, so that the looper goes idle after it and runs its idle handlers, as a device's does
            new Handler(Looper.getMainLooper()).post(() -> {
            });
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition that only became true on the last pass
        // still counts, and a real timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void newerReleaseOnTheServerIsOfferedDownloadedAndInstalled() throws Exception {
        // Exactly one above the installed code: if the installed code is 10, the server offers 11.
        long newer = installedVersionCode() + 1;
        backend.publishAppRelease("1.0.3.100", newer, 4096, "Fixes", 0, "https://updates.example/study-1.0.3.apk");
        // A started welcome screen gives the dialog a foreground activity, and clearing the
        // started activities afterwards leaves getNextStartedActivity below to see only what the
        // update flow launches.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        AtomicBoolean next = new AtomicBoolean();

        UpdateManager.getInstance().startCheck(() -> next.set(true));
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.0.3.100", ((TextView) offer.findViewById(R.id.version_value)).getText().toString());
        // The continuation passed to startCheck must not have run while the offer is still open.
        assertFalse(next.get());
        offer.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the system's download manager: the request, then the finished file
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // The updater keeps its download id in the key-value store under the key for index 0, so
        // the test finds the enqueued request through it.
        long downloadId = KvStore.getParcelable(UpdateManager.getDownloadCacheKey(0), DownloadInfo.class).getDownloadId();
        DownloadManager.Request request = shadowDownloads.getRequest(downloadId);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertEquals("https://updates.example/study-1.0.3.apk", shadowRequest.getUri().toString());
        // before the server sends a length, the download manager reports bytes so far and a total size of -1
        shadowRequest.setStatus(DownloadManager.STATUS_RUNNING);
        shadowRequest.setTotalSize(-1);
        shadowRequest.setBytesSoFar(1024);
        // Status changes made on the shadow request reach the updater only once the test notifies
        // the URI of this download, as the system would.
        app.getContentResolver().notifyChange(
                UpdateDownloader.DOWNLOADS_URI.buildUpon().appendPath(String.valueOf(downloadId)).build(),
                null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_text);
        // With a total of -1 the shown progress stays at 0%: 1024 bytes of an unknown total do not
        // become a percentage.
        assertEquals("0%", progress.getText().toString());
        File apk = new File(shadowRequest.getDestination().getPath());
        // The shadow download manager writes no file, so the test puts 4096 zero bytes at the
        // request's destination, the size the release announced.
        Files.write(apk.toPath(), new byte[4096]);
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowRequest.setTotalSize(4096);
        shadowRequest.setBytesSoFar(4096);
        app.getContentResolver().notifyChange(
                UpdateDownloader.DOWNLOADS_URI.buildUpon().appendPath(String.valueOf(downloadId)).build(),
                null);
        shadowOf(Looper.getMainLooper()).idle();

        // Finishing the download must start an install: a view intent with the package archive
        // type and a content URI from the app's file provider that ends in the downloaded file's
        // name.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("no install started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.hihonor.heartstudy.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
    }

    private void install(String packageName) {
        // Registers a minimal package with the shadow package manager, which is enough for checks
        // that only ask whether a package is installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppMarketDecidesFromItsNewestVersion() throws Exception {
        install("com.hihonor.appmarket");
        // the server would offer a version too: the market is asked first
        backend.publishAppRelease("9.9.9.999", installedVersionCode() + 9, 1, "server", 0, "https://x.example/a.apk");
        AppInfo newest = new AppInfo();
        newest.pkgName = app.getPackageName();
        // The market client reports its version code as a string; it is one above the installed
        // code, while the server offers nine above.
        newest.versionCode = String.valueOf(installedVersionCode() + 1);
        newest.versionName = "1.0.4.200";
        newest.setApkSize(8192);
        newest.desc = "From the market";
        AppMarketClient.setNewerVersion(newest);

        AtomicReference<UpdateResult> answer = new AtomicReference<>();
        // The result comes through a callback; an error becomes an AssertionError, and if no
        // answer arrives at all, the await below times out.
        UpdateManager.getInstance().checkUpdate(new ResultCallback<UpdateResult>() {
            @Override
            public void onSuccess(UpdateResult result) {
                answer.set(result);
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        await(() -> answer.get() != null);

        assertTrue(UpdateUtils.hasNewVersion(answer.get()));
        assertEquals("1.0.4.200", answer.get().getUpdateInfo().getVersionName());
        assertEquals(installedVersionCode() + 1, answer.get().getUpdateInfo().getVersionCode());
        assertEquals(8192, answer.get().getUpdateInfo().getSize());
    }

    @Test
    public void checkRowInSettingsShowsAndOffersTheNewerRelease() throws Exception {
        backend.publishAppRelease("1.0.5.300", installedVersionCode() + 1, 2048, "Settings", 0,
                "https://updates.example/study-1.0.5.apk");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        View row = settings.findViewById(R.id.rl_update);
        // the row reads like the rows beside it: as tall, its text as large
        ViewGroup privacy = settings.findViewById(R.id.rl_privacy);
        assertEquals(privacy.getHeight(), row.getHeight());
        assertEquals(((TextView) privacy.getChildAt(0)).getTextSize(),
                ((TextView) row.findViewById(R.id.tv_update)).getTextSize(), 0f);

        // Touching the check row starts the same check as the welcome screen, so the offer dialog
        // must appear here as well.
        ScreenSteps.touch(row);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        // the new version and its size, each after its label
        assertEquals(Arrays.asList(app.getString(R.string.upgrade_version_label), "1.0.5.300"),
                ScreenSteps.texts((View) offer.versionText.getParent(), new ArrayList<>()));
        // The expected size is whatever the dialog shows, so only the label and its order beside
        // the value are checked, not how the size is formatted.
        assertEquals(Arrays.asList(app.getString(R.string.upgrade_size_label), offer.sizeText.getText().toString()),
                ScreenSteps.texts((View) offer.sizeText.getParent(), new ArrayList<>()));
        // The row is the root of an ItemCheckUpgradeBinding, which is why the binding can be
        // looked up from the row view itself.
        ItemCheckUpgradeBinding binding = DataBindingUtil.getBinding(row);
        assertEquals(View.VISIBLE, binding.ivUpdateTip.getVisibility());
        // the newer version's dot and the row's arrow show, each with a size
        for (View image : new View[] {binding.ivUpdateTip, binding.ivState}) {
            // isShown is true only if the view and all its ancestors are visible and attached, and
            // the size checks catch an image that is laid out at zero width or height.
            assertTrue(image.isShown() && image.getWidth() > 0 && image.getHeight() > 0);
        }
    }

    @Test
    @Config(application = HostedApplication.class)
    public void installedSystemUpdaterOffersItsNewerVersionAndItsButtonStartsTheUpdater() throws Exception {
        // Only the updater package is installed here, so the check is answered by the stubbed
        // updater client instead of the server.
        install("com.hihonor.systemappsupdater");
        AppInfo newest = new AppInfo();
        newest.pkgName = app.getPackageName();
        newest.versionCode = String.valueOf(installedVersionCode() + 1);
        newest.versionName = "1.0.6.400";
        newest.setApkSize(4096);
        newest.desc = "From the updater";
        SystemUpdaterClient.setNewerVersion(newest);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        UpdateManager.getInstance().startCheck(() -> {
        });
        await(() -> ShadowDialog.getLatestDialog() instanceof SystemUpdateDialog);

        SystemUpdateDialog offer = (SystemUpdateDialog) ShadowDialog.getLatestDialog();
        // The version line is the formatted update_system_version string with the updater's
        // version name.
        assertEquals(app.getString(R.string.update_system_version, "1.0.6.400"), offer.versionText.getText().toString());
        assertEquals("From the updater", offer.detailText.getText().toString());
        offer.findViewById(R.id.system_update_now).performClick();
        Intent updater = shadowOf(app).getNextStartedActivity();
        assertNotNull("updater not started", updater);
        // The button's intent targets the updater package and names this app in its packageName
        // query parameter.
        assertEquals("com.hihonor.systemappsupdater", updater.getPackage());
        assertEquals(app.getPackageName(), updater.getData().getQueryParameter("packageName"));
    }

    private static DownloadTask storedTask(long taskId, int status) {
        // A stored task under the manager name "updates"; its file name comes from its id, so task
        // 41 is stored as study-41.apk.
        DownloadTask task = new DownloadTask();
        task.setTaskId(taskId);
        task.setFileName("study-" + taskId + ".apk");
        task.setManagerName("updates");
        task.setStatus(status);
        return task;
    }

    @Test
    public void storedTaskThatFailedIsCancelledWhenAskedForAndItsRowRemoved() {
        SqliteDownloadDataSource db = new SqliteDownloadDataSource(app);
        // status 5: failed, so restoring it cancels it
        db.insertTask(storedTask(41, 5));
        DownloadManagerImpl manager = new DownloadManagerImpl();
        manager.setDataSource(db);

        // Asking the manager for the task restores it from the data source, and a failed stored
        // task is cancelled on the way.
        manager.getTask(41);
        assertNull(db.getTask(41));
        // The task map is keyed by Long, so the key must be 41L: an int 41 would box to an Integer
        // and never match.
        assertFalse(manager.tasks.containsKey(41L));
    }

    @Test
    public void downloadStoreDeletesTasksAndSlicesEachFromTheirOwnTable() {
        SqliteDownloadDataSource db = new SqliteDownloadDataSource(app);
        for (long taskId : new long[] {51, 52}) {
            db.insertTask(storedTask(taskId, 2));
            // Each of the two tasks gets one slice under the same manager name, so deletion by
            // task and deletion by manager both have something to remove.
            DownloadSlice slice = new DownloadSlice(taskId, 0, 0, 99);
            slice.setManagerName("updates");
            db.insertSlice(slice);
        }

        // by task: the slices go, the task stays until it is deleted itself
        db.deleteSlices(51);
        assertTrue(db.getSlices(51).isEmpty());
        assertNotNull(db.getTask(51));
        db.deleteTask(51);
        assertNull(db.getTask(51));
        // by manager, likewise
        db.deleteSlicesByManager("updates");
        assertTrue(db.getSlices(52).isEmpty());
        assertNotNull(db.getTask(52));
        db.deleteTasksByManager("updates");
        assertTrue(db.getTasksByManager("updates").isEmpty());
    }

    @Test
    public void downloadStoreDeleteAllEmptiesTheTaskTableAndStaysOpen() {
        SqliteDownloadDataSource db = new SqliteDownloadDataSource(app);
        db.insertTask(storedTask(61, 2));
        db.insertTask(storedTask(62, 2));

        // The reads after deleteAll work only if the store is still usable once its rows are gone.
        db.deleteAll();
        assertNull(db.getTask(61));
        assertNull(db.getTask(62));
    }

    @Test
    public void downloadStoreGivesEveryTaskForANullManager() {
        SqliteDownloadDataSource db = new SqliteDownloadDataSource(app);
        db.insertTask(storedTask(71, 2));

        // The process is fresh for each test, so the single task stored here is the whole table,
        // and a null manager must return it.
        assertEquals(1, db.getTasksByManager(null).size());
    }

    @Test
    public void connectToAServerThatNeverAnswersGivesUpAfterTwiceTheConnectTimeout() throws Exception {
        DownloadConfig config = new DownloadConfig();
        config.setConnectTimeout(1);
        config.setReadTimeout(8);
        // Only the configured timeouts matter for this connect; the second argument is passed as
        // null.
        DownloadConnector connector = new DownloadConnector(config, null);
        DownloadTask task = new DownloadTask();
        // The task carries an empty TaskBean, so that the connector has one to use while it
        // connects.
        task.setTaskBean(new TaskBean());
        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DownloadRequest request = new DownloadRequest();
            request.url = "http://127.0.0.1:" + silent.getLocalPort() + "/study.apk";
            long start = System.currentTimeMillis();
            DownloadConnector.ConnectResult result = connector.connect(task, request);

            // The connector must report the failure as "connect timeout" and return within 5
            // seconds of wall-clock time.
            assertEquals("connect timeout", result.getException().getMessage());
            assertTrue(System.currentTimeMillis() - start < 5_000);
        }
    }
}
