// Stand-in for the companion health app's research service (com.hihonor.healthservice.IResearchManager,
// handed out by the main service as "com.hihonor.healthservice.IResearch") and, behind it, the
// watch: another app and a device, not rebuilt. It answers the kit's requests (request id =
// group << 8 | function, JSON in and out, as HealthServiceProxy, DeviceClientImpl,
// SettingClientImpl, RriClientImpl, MonitorClientImpl and DraleNorKitClientImpl build and read
// them), sends the watch's files from the data folder, and calls the app's listeners back through
// their binders in the order their Stub classes (app/research/ipc) read the parcels.
package healthapp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import app.research.ipc.DeviceNotifyListener2;
import app.research.ipc.DeviceResponseCallback;
import app.research.ipc.DeviceStateListener2;
import app.research.ipc.FileRequestCallback;
import app.research.ipc.ResearchManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hihonor.healthservice.FileRequest;
import com.hihonor.heartstudykit.service.ServiceError;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IResearchManager binder. queryData answers at once; sendRequest and requestFile answer with
 * a code at once and call back later on the health app's thread.
 */
public class ResearchService extends ResearchManager.Stub {
    private static final String TAG = "HealthAppStandIn";

    /** Request ids the kit sends (HealthServiceProxy.buildReqId). */
    static final int REQ_API_LEVEL = 2004 << 8 | 1;

    static final int REQ_BONDED_DEVICES = 2005 << 8 | 1;

    static final int REQ_CONNECTED_DEVICES = 2005 << 8 | 2;

    static final int REQ_SUPPORT_COMMANDS = 2010 << 8 | 3;

    static final int REQ_MONITOR_QUERY = 2003 << 8 | 1;

    static final int REQ_MONITOR_REGISTER = 2003 << 8 | 2;

    static final int REQ_MONITOR_UNREGISTER = 2003 << 8 | 3;

    static final int REQ_BATTERY = 6 << 8 | 8;

    /** Commands of the watch's study service (group 35). */
    static final int STUDY_SERVICE = 35;

    static final int SLEEP_SERVICE = 45;

    static final int CMD_ATRIAL_CYCLE_SWITCH = 2;

    static final int CMD_ATRIAL_SINGLE_SWITCH = 3;

    static final int CMD_CLEAR_ATRIAL_DATA = 4;

    static final int CMD_SLEEP_APNEA_SWITCH = 6;

    static final int CMD_CLEAR_SLEEP_APNEA_DATA = 7;

    /** Notifications (NotifyManager): AF measurement packets and battery reports. */
    static final int NOTIFY_ATRIAL_DATA = STUDY_SERVICE << 8 | 5;

    static final int NOTIFY_BATTERY = 1 << 8 | 8;

    /** File types of requestFile (RriClientImpl). */
    static final int FILE_ATRIAL_RRI = 17;

    static final int FILE_ATRIAL_PPG = 18;

    static final int FILE_SLEEP_RRI = 19;

    static final int FILE_SLEEP_SPO2 = 20;

    /** The wear item of the monitor (MonitorClientImpl). */
    static final int ITEM_WEAR = 2;

    /** Permission values (com.hihonor.heartstudykit.api.auth.Permission). */
    static final int SCOPE_DEVICE_INFO = 49;

    static final int SCOPE_DEVICE_DATA = 50;

    static final int SCOPE_WEAR_STATUS = 51;

    static final int SCOPE_DEVICE_ADVANCE_CONTROL = 52;

    static final int SCOPE_DEVICE_BLOOD_OXYGEN = 53;

    /** The code the app reads as "no permission" (WearDeviceManager.NONE_PERMISSION_ERROR_CODE). */
    static final int NO_PERMISSION = 3;

    private static final int CHUNK = 64 * 1024;

    private final CompanionHealthApp healthApp;

    /** Listeners by the registering app's package name. */
    private final Map<String, IBinder> stateListeners = new ConcurrentHashMap<>();

    private final Map<String, IBinder> notifyListeners = new ConcurrentHashMap<>();

    /** Wear monitors by device id. */
    private final Map<String, IBinder> wearMonitors = new ConcurrentHashMap<>();

    private final AtomicInteger nextConnId = new AtomicInteger(10000);

    private final Set<Integer> openTransfers = ConcurrentHashMap.newKeySet();

    private volatile Thread measurement;

    ResearchService(CompanionHealthApp healthApp) {
        this.healthApp = healthApp;
    }

    // ---- listeners ----

    @Override
    public int registerDeviceListener(String packageName, DeviceNotifyListener2 listener) {
        if (packageName == null || listener == null) {
            return ServiceError.INVALID_PARAM;
        }
        notifyListeners.put(packageName, listener.asBinder());
        return ServiceError.SUCCESS;
    }

    @Override
    public int cancel(String packageName) {
        notifyListeners.remove(packageName);
        return ServiceError.SUCCESS;
    }

    @Override
    public int registerStateListener(String packageName, DeviceStateListener2 listener) {
        if (packageName == null || listener == null) {
            return ServiceError.INVALID_PARAM;
        }
        stateListeners.put(packageName, listener.asBinder());
        return ServiceError.SUCCESS;
    }

    @Override
    public int disconnect(String packageName) {
        stateListeners.remove(packageName);
        return ServiceError.SUCCESS;
    }

    void dropListeners() {
        stateListeners.clear();
        notifyListeners.clear();
        wearMonitors.clear();
    }

    // ---- synchronous requests ----

    @Override
    public String queryData(String deviceId, int reqId, String param) {
        Watch watch = healthApp.watch;
        switch (reqId) {
            case REQ_API_LEVEL:
                // sent as text: the kit reads it with Integer.parseInt(data.toString())
                return response(ServiceError.SUCCESS, new JsonPrimitive(
                        String.valueOf(healthApp.apiLevel)));
            case REQ_BONDED_DEVICES:
            case REQ_CONNECTED_DEVICES:
                return devices(watch, reqId == REQ_CONNECTED_DEVICES);
            case REQ_SUPPORT_COMMANDS:
                return supportCommands(watch, param);
            case REQ_BATTERY:
                return battery(watch, deviceId, param);
            case REQ_MONITOR_QUERY:
                return wearQuery(watch, deviceId, param);
            default:
                break;
        }
        if (reqId >> 8 == STUDY_SERVICE) {
            return studyCommand(watch, deviceId, reqId & 0xff, param);
        }
        return response(ServiceError.UNKNOWN_REQ_ID, null);
    }

    private String devices(Watch watch, boolean connectedOnly) {
        if (!healthApp.hasPermission(SCOPE_DEVICE_INFO)) {
            return response(NO_PERMISSION, null);
        }
        JsonArray list = new JsonArray();
        if (watch != null && watch.bonded && (!connectedOnly || watch.connected)) {
            JsonObject device = new JsonObject();
            device.addProperty("id", watch.id);
            device.addProperty("name", watch.name);
            device.addProperty("model", watch.model);
            device.addProperty("softwareVersion", watch.softwareVersion);
            device.addProperty("otaArea", watch.otaArea);
            device.addProperty("bonded", watch.bonded);
            device.addProperty("connected", watch.connected);
            list.add(device);
        }
        return response(ServiceError.SUCCESS, list);
    }

    /**
     * SupportCommandRequest in, SupportCommand out: 1 for each command the watch answers, 0 for
     * the others. Service 35 commands 2 to 5 are the heart study's, 6 and 7 the sleep study's;
     * service 45 is the sleep study's.
     */
    private String supportCommands(Watch watch, String param) {
        if (watch == null || !watch.connected) {
            return response(ServiceError.DEVICE_NOT_CONNECT, null);
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(param).getAsJsonObject();
        } catch (RuntimeException e) {
            return response(ServiceError.INVALID_PARAM, null);
        }
        JsonArray results = new JsonArray();
        JsonArray sets = request.has("commandSetList") ? request.getAsJsonArray("commandSetList") : new JsonArray();
        for (JsonElement element : sets) {
            JsonObject set = element.getAsJsonObject();
            int serviceId = set.get("serviceId").getAsInt();
            JsonArray answered = new JsonArray();
            for (JsonElement command : set.getAsJsonArray("commandList")) {
                answered.add(supports(watch, serviceId, command.getAsInt()) ? 1 : 0);
            }
            JsonObject result = new JsonObject();
            result.addProperty("serviceId", serviceId);
            result.add("commandList", answered);
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("commandSetResultList", results);
        return response(ServiceError.SUCCESS, data);
    }

    private static boolean supports(Watch watch, int serviceId, int command) {
        if (serviceId == STUDY_SERVICE) {
            if (command >= CMD_ATRIAL_CYCLE_SWITCH && command <= 5) {
                return watch.heart;
            }
            return (command == CMD_SLEEP_APNEA_SWITCH || command == CMD_CLEAR_SLEEP_APNEA_DATA) && watch.sleep;
        }
        return serviceId == SLEEP_SERVICE && watch.sleep;
    }

    private String battery(Watch watch, String deviceId, String param) {
        int check = checkDevice(watch, deviceId, SCOPE_DEVICE_INFO);
        if (check != ServiceError.SUCCESS) {
            return response(check, null);
        }
        JsonObject request = param == null ? new JsonObject() : JsonParser.parseString(param).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("percent", watch.battery);
        // a watch has no other parts, and the stand-in keeps no charging state
        if (request.has("otherPercents") && request.get("otherPercents").getAsBoolean()) {
            data.add("otherPercents", new JsonArray());
        }
        if (request.has("status") && request.get("status").getAsBoolean()) {
            data.add("status", new JsonArray());
        }
        return response(ServiceError.SUCCESS, data);
    }

    private String wearQuery(Watch watch, String deviceId, String param) {
        int check = checkDevice(watch, deviceId, SCOPE_WEAR_STATUS);
        if (check != ServiceError.SUCCESS) {
            return response(check, null);
        }
        if (!String.valueOf(ITEM_WEAR).equals(param)) {
            return response(ServiceError.INVALID_PARAM, null);
        }
        return response(ServiceError.SUCCESS, new JsonPrimitive(watch.worn));
    }

    private String studyCommand(Watch watch, String deviceId, int command, String param) {
        int check = checkDevice(watch, deviceId, SCOPE_DEVICE_ADVANCE_CONTROL);
        if (check != ServiceError.SUCCESS) {
            return response(check, null);
        }
        if (!supports(watch, STUDY_SERVICE, command)) {
            return response(ServiceError.UNKNOWN_REQ_ID, null);
        }
        switch (command) {
            case CMD_ATRIAL_CYCLE_SWITCH:
                watch.atrialCycleSwitch = Boolean.parseBoolean(param);
                break;
            case CMD_ATRIAL_SINGLE_SWITCH:
                watch.atrialSingleSwitch = Boolean.parseBoolean(param);
                if (watch.atrialSingleSwitch) {
                    startMeasurement(watch);
                } else {
                    stopMeasurement();
                }
                break;
            case CMD_SLEEP_APNEA_SWITCH:
                watch.sleepApneaSwitch = Boolean.parseBoolean(param);
                break;
            case CMD_CLEAR_ATRIAL_DATA:
                deleteRecorded(CompanionHealthApp.ATRIAL_RRI_FILE, CompanionHealthApp.ATRIAL_PPG_FILE);
                break;
            case CMD_CLEAR_SLEEP_APNEA_DATA:
                deleteRecorded(CompanionHealthApp.SLEEP_RRI_FILE, CompanionHealthApp.SLEEP_SPO2_FILE);
                break;
            default:
                return response(ServiceError.UNKNOWN_REQ_ID, null);
        }
        return response(ServiceError.SUCCESS, null);
    }

    /** The watch deletes what it has recorded: its files in the data folder. */
    private void deleteRecorded(String... names) {
        for (String name : names) {
            File file = healthApp.dataFile(name);
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "could not clear " + file);
            }
        }
    }

    private int checkDevice(Watch watch, String deviceId, int scope) {
        if (watch == null || !watch.id.equals(deviceId) || !watch.connected) {
            return ServiceError.DEVICE_NOT_CONNECT;
        }
        if (!healthApp.hasPermission(scope)) {
            return NO_PERMISSION;
        }
        return ServiceError.SUCCESS;
    }

    private static String response(int errorCode, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", errorCode);
        out.addProperty("success", errorCode == ServiceError.SUCCESS);
        if (data != null) {
            out.add("data", data);
        }
        return out.toString();
    }

    // ---- asynchronous requests ----

    @Override
    public int sendRequest(String deviceId, int reqId, String param, DeviceResponseCallback callback) {
        if (callback == null) {
            return ServiceError.INVALID_PARAM;
        }
        Watch watch = healthApp.watch;
        if (reqId == REQ_MONITOR_REGISTER) {
            int check = checkDevice(watch, deviceId, SCOPE_WEAR_STATUS);
            if (check != ServiceError.SUCCESS) {
                return check;
            }
            if (!String.valueOf(ITEM_WEAR).equals(param)) {
                return ServiceError.INVALID_PARAM;
            }
            wearMonitors.put(deviceId, callback.asBinder());
            return ServiceError.SUCCESS;
        }
        if (reqId == REQ_MONITOR_UNREGISTER) {
            JsonArray items = JsonParser.parseString(param).getAsJsonArray();
            for (JsonElement item : items) {
                if (item.getAsInt() == ITEM_WEAR) {
                    wearMonitors.remove(deviceId);
                }
            }
            return ServiceError.SUCCESS;
        }
        return ServiceError.UNKNOWN_REQ_ID;
    }

    /**
     * Sends the watch's file of the asked type (the whole file; an empty one when the watch has
     * recorded nothing) to the callback: progress, then the descriptor. Returns the transfer id
     * (10000 and up) or an error code.
     */
    @Override
    public int requestFile(String deviceId, int type, FileRequest request, FileRequestCallback callback) {
        String fileName;
        switch (type) {
            case FILE_ATRIAL_RRI:
                fileName = CompanionHealthApp.ATRIAL_RRI_FILE;
                break;
            case FILE_ATRIAL_PPG:
                fileName = CompanionHealthApp.ATRIAL_PPG_FILE;
                break;
            case FILE_SLEEP_RRI:
                fileName = CompanionHealthApp.SLEEP_RRI_FILE;
                break;
            case FILE_SLEEP_SPO2:
                fileName = CompanionHealthApp.SLEEP_SPO2_FILE;
                break;
            default:
                return ServiceError.UNKNOWN_REQ_ID;
        }
        if (callback == null) {
            return ServiceError.INVALID_PARAM;
        }
        int check = checkDevice(healthApp.watch, deviceId, SCOPE_DEVICE_DATA);
        if (check == ServiceError.SUCCESS && type == FILE_SLEEP_SPO2
                && !healthApp.hasPermission(SCOPE_DEVICE_BLOOD_OXYGEN)) {
            check = NO_PERMISSION;
        }
        if (check != ServiceError.SUCCESS) {
            return check;
        }
        int connId = nextConnId.getAndIncrement();
        String name = request != null && request.a != null ? request.a : fileName;
        IBinder binder = callback.asBinder();
        openTransfers.add(connId);
        healthApp.later(() -> sendFile(connId, healthApp.dataFile(fileName), name, binder));
        return connId;
    }

    @Override
    public int stopTracking(String deviceId, int connId) {
        return openTransfers.remove(connId) ? ServiceError.SUCCESS : ServiceError.INVALID_PARAM;
    }

    private void sendFile(int connId, File file, String name, IBinder callback) {
        try {
            File source = file;
            if (!file.isFile()) {
                source = File.createTempFile("watch-empty", ".bin");
                source.deleteOnExit();
            }
            int total = (int) source.length();
            int sent = 0;
            while (sent < total) {
                if (!openTransfers.contains(connId)) {
                    return;
                }
                sent = Math.min(sent + CHUNK, total);
                fileProgress(callback, name, sent, total);
            }
            if (!openTransfers.remove(connId)) {
                return;
            }
            fileCompleted(callback, name, ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RemoteException | RuntimeException e) {
            Log.w(TAG, "file transfer " + connId + " failed", e);
            openTransfers.remove(connId);
            try {
                fileFailed(callback, name, ServiceError.GENERIC_FAILURE, String.valueOf(e.getMessage()));
            } catch (RemoteException ignored) {
                Log.w(TAG, "file callback gone");
            }
        }
    }

    // ---- single AF measurement ----

    /** Sends the packets of atrial_single.json as AF data notifications while the switch stays on. */
    private synchronized void startMeasurement(Watch watch) {
        stopMeasurement();
        File packets = healthApp.dataFile(CompanionHealthApp.ATRIAL_SINGLE_FILE);
        if (!packets.isFile()) {
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                JsonArray list = JsonParser.parseString(new String(Files.readAllBytes(packets.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement packet : list) {
                    if (measurement != Thread.currentThread() || !watch.atrialSingleSwitch) {
                        return;
                    }
                    JsonObject notify = new JsonObject();
                    notify.addProperty("errorCode", ServiceError.SUCCESS);
                    notify.addProperty("type", NOTIFY_ATRIAL_DATA);
                    notify.add("data", packet);
                    notifyApps(watch, NOTIFY_ATRIAL_DATA, notify.toString());
                    if (healthApp.packetIntervalMillis > 0) {
                        Thread.sleep(healthApp.packetIntervalMillis);
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "measurement packets unreadable", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "watch-measurement");
        thread.setDaemon(true);
        measurement = thread;
        thread.start();
    }

    private synchronized void stopMeasurement() {
        Thread thread = measurement;
        measurement = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Waits for a running single AF measurement to send its packets. */
    public void awaitMeasurement() throws InterruptedException {
        Thread thread = measurement;
        if (thread != null) {
            thread.join(30_000);
        }
    }

    // ---- events from the watch ----

    void stateChanged(Watch watch, int state) {
        healthApp.later(() -> {
            for (IBinder listener : stateListeners.values()) {
                call(listener, "com.hihonor.healthservice.IDeviceStateListener", data -> {
                    data.writeString(watch.id);
                    data.writeInt(state);
                });
            }
        });
    }

    void batteryChanged(Watch watch) {
        JsonObject report = new JsonObject();
        report.addProperty("percent", watch.battery);
        JsonObject notify = new JsonObject();
        notify.addProperty("errorCode", ServiceError.SUCCESS);
        notify.addProperty("type", NOTIFY_BATTERY);
        notify.add("data", report);
        healthApp.later(() -> notifyApps(watch, NOTIFY_BATTERY, notify.toString()));
    }

    void wearChanged(Watch watch) {
        IBinder monitor = wearMonitors.get(watch.id);
        if (monitor == null) {
            return;
        }
        JsonObject change = new JsonObject();
        change.addProperty("devId", watch.id);
        change.addProperty("item", ITEM_WEAR);
        change.addProperty("value", watch.worn);
        healthApp.later(() -> call(monitor, "com.hihonor.healthservice.IDeviceResponseCallback", data -> {
            data.writeInt(REQ_MONITOR_REGISTER);
            data.writeInt(ServiceError.SUCCESS);
            data.writeString(change.toString());
        }));
    }

    private void notifyApps(Watch watch, int type, String json) {
        for (IBinder listener : notifyListeners.values()) {
            call(listener, "com.hihonor.healthservice.IDeviceNotifyListener", data -> {
                data.writeString(watch.id);
                data.writeInt(type);
                data.writeString(json);
            });
        }
    }

    // ---- parcels to the app's binders ----

    private interface Args {
        void write(Parcel data);
    }

    private static void call(IBinder binder, String descriptor, Args args) {
        try {
            transact(binder, descriptor, IBinder.FIRST_CALL_TRANSACTION, args);
        } catch (RemoteException e) {
            Log.w(TAG, "listener gone: " + descriptor);
        }
    }

    private static void transact(IBinder binder, String descriptor, int code, Args args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            args.write(data);
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static final String FILE_CALLBACK = "com.hihonor.healthservice.IFileRequestCallback";

    private static void fileProgress(IBinder callback, String name, int sent, int total) throws RemoteException {
        transact(callback, FILE_CALLBACK, IBinder.FIRST_CALL_TRANSACTION + 2, data -> {
            data.writeString(name);
            data.writeInt(sent);
            data.writeInt(total);
        });
    }

    /** The descriptor is handed over: the parcel carries it, and the sender's copy is closed. */
    private static void fileCompleted(IBinder callback, String name, ParcelFileDescriptor fd) throws RemoteException {
        transact(callback, FILE_CALLBACK, IBinder.FIRST_CALL_TRANSACTION + 3, data -> {
            data.writeString(name);
            data.writeInt(1);
            fd.writeToParcel(data, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            try {
                fd.close();
            } catch (IOException e) {
                Log.w(TAG, "could not close the sent file");
            }
        });
    }

    private static void fileFailed(IBinder callback, String name, int code, String message) throws RemoteException {
        transact(callback, FILE_CALLBACK, IBinder.FIRST_CALL_TRANSACTION + 4, data -> {
            data.writeString(name);
            data.writeInt(code);
            data.writeString(message);
        });
    }
}
