// Stand-in for the companion health app (com.hihonor.health) and the watch bound to it: another
// app and a device, not rebuilt. It holds what the health app knows (its version and API levels,
// the data permissions the user gave this app, the scientific-sleep switch, the bound watch) and
// its data folder, given by the start or a test, which holds the watch's recorded files and the
// health app's sleep records. Its bound services are HealthMainService
// (com.hihonor.healthservice.action.MAIN), ResearchService (the IResearch service behind it) and
// SimpleDataService (com.hihonor.health.action.HEALTH_SIMPLE_DATA_SERVICE); the host registers
// them for bindService (src/test/java/healthapp/HealthAppStandIn).
package healthapp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The health app's state and its three services. Answers that the real app sends later (files,
 * sleep records, notifications) go out on the health app's own thread, as binder calls would;
 * flush() waits for them.
 */
public class CompanionHealthApp {
    public static final String PACKAGE = "com.hihonor.health";

    public static final String ACTION_MAIN = "com.hihonor.healthservice.action.MAIN";

    public static final String ACTION_SIMPLE_DATA = "com.hihonor.health.action.HEALTH_SIMPLE_DATA_SERVICE";

    /** Activities of the health app the kit opens (data permissions, deep links). */
    public static final String JUMP_ACTIVITY = "com.health.data.provider.activity.JumpActivity";

    public static final String AUTH_APP_ACTIVITY = "com.hihonor.module.mine.submodule.setting.activity.AuthAppActivity";

    public static final String DIRECT_JUMP_ACTIVITY = "com.hihonor.health.path.DirectJumpActivity";

    /** The optional description of the health app and its watch in the data folder. */
    public static final String CONFIG_FILE = "health_app.json";

    /** Files the watch has recorded, in the data folder, by the file type the kit asks for. */
    public static final String ATRIAL_RRI_FILE = "atrial_rri.bin";

    public static final String ATRIAL_PPG_FILE = "atrial_ppg.bin";

    public static final String SLEEP_RRI_FILE = "sleep_rri.bin";

    public static final String SLEEP_SPO2_FILE = "sleep_spo2.bin";

    /** Packets of a single AF measurement (a JSON array of AtrialData), sent while it is switched on. */
    public static final String ATRIAL_SINGLE_FILE = "atrial_single.json";

    /** The health app's sleep records (a JSON array of SleepData). */
    public static final String SLEEP_RECORDS_FILE = "sleep.json";

    public final File dataDir;

    /** Version of the installed package (PackageInfo). */
    public long versionCode = 7;

    public String versionName = "7.0";

    /** API level of the health service; the kit needs 1 to 7 depending on the call. */
    public volatile int apiLevel = 7;

    /** Version of the simple data service; the kit needs 1 for sleep data and 3 for the switch. */
    public volatile int dataServiceVersion = 3;

    /** The health app's scientific sleep switch (1 on, 0 off). */
    public volatile int sciSleepSwitch = 1;

    /** Data permissions (Permission values) this app holds in the health app. */
    final Map<Integer, Boolean> permissions = new ConcurrentHashMap<>();

    volatile Watch watch;

    /** Milliseconds between two packets of a single AF measurement. */
    public volatile long packetIntervalMillis = 0;

    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "health-app");
        thread.setDaemon(true);
        return thread;
    });

    public final HealthMainService mainService;

    public final ResearchService research;

    public final SimpleDataService simpleData;

    public CompanionHealthApp(File dataDir) {
        this.dataDir = dataDir;
        research = new ResearchService(this);
        mainService = new HealthMainService(this);
        simpleData = new SimpleDataService(this);
    }

    /**
     * The health app as the data folder describes it: health_app.json, when present, gives the
     * versions, the granted permissions, the sleep switch and the bound watch, e.g.
     * {"apiLevel": 7, "granted": [3, 49, 50, 51, 52, 53], "watch": {"id": "...", "name": "...",
     * "model": "...", "softwareVersion": "...", "battery": 80}}. Without it no watch is bound and
     * no permission is given.
     */
    public static CompanionHealthApp fromFolder(File dataDir) throws IOException {
        CompanionHealthApp app = new CompanionHealthApp(dataDir);
        File config = new File(dataDir, CONFIG_FILE);
        if (!config.isFile()) {
            return app;
        }
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(config.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        app.versionCode = json.has("versionCode") ? json.get("versionCode").getAsLong() : app.versionCode;
        app.versionName = json.has("versionName") ? json.get("versionName").getAsString() : app.versionName;
        app.apiLevel = json.has("apiLevel") ? json.get("apiLevel").getAsInt() : app.apiLevel;
        app.dataServiceVersion = json.has("dataServiceVersion")
                ? json.get("dataServiceVersion").getAsInt() : app.dataServiceVersion;
        app.sciSleepSwitch = json.has("sciSleepSwitch") ? json.get("sciSleepSwitch").getAsInt() : app.sciSleepSwitch;
        if (json.has("granted")) {
            JsonArray granted = json.getAsJsonArray("granted");
            for (JsonElement scope : granted) {
                app.permissions.put(scope.getAsInt(), true);
            }
        }
        if (json.has("watch")) {
            JsonObject w = json.getAsJsonObject("watch");
            Watch watch = new Watch(w.get("id").getAsString(), w.get("name").getAsString(),
                    w.get("model").getAsString());
            watch.softwareVersion = w.has("softwareVersion") ? w.get("softwareVersion").getAsString() : null;
            watch.otaArea = w.has("otaArea") ? w.get("otaArea").getAsInt() : watch.otaArea;
            watch.bonded = !w.has("bonded") || w.get("bonded").getAsBoolean();
            watch.connected = !w.has("connected") || w.get("connected").getAsBoolean();
            watch.battery = w.has("battery") ? w.get("battery").getAsInt() : 0;
            watch.worn = w.has("worn") ? w.get("worn").getAsInt() : watch.worn;
            watch.heart = !w.has("heart") || w.get("heart").getAsBoolean();
            watch.sleep = !w.has("sleep") || w.get("sleep").getAsBoolean();
            app.bindWatch(watch);
        }
        return app;
    }

    /** A watch is paired with the health app (or replaced); null unpairs it. */
    public void bindWatch(Watch watch) {
        if (watch != null) {
            watch.healthApp = this;
        }
        this.watch = watch;
    }

    public Watch getWatch() {
        return watch;
    }

    /** The user gives (true) or takes back (false) a data permission in the health app. */
    public void setPermission(int scope, boolean granted) {
        permissions.put(scope, granted);
    }

    public boolean hasPermission(int scope) {
        return Boolean.TRUE.equals(permissions.get(scope));
    }

    File dataFile(String name) {
        return new File(dataDir, name);
    }

    Future<?> later(Runnable work) {
        return worker.submit(work);
    }

    /** Waits until every answer queued so far has been sent. */
    public void flush() {
        try {
            worker.submit(() -> { }).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("health app stand-in did not finish", e);
        }
    }
}
