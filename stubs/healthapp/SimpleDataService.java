// Stand-in for the companion health app's simple data service (action
// com.hihonor.health.action.HEALTH_SIMPLE_DATA_SERVICE, interface
// com.health.provider.IHealthSimpleDataService): another app, not rebuilt. It tells its version,
// which data permissions this app holds, the health app's sleep records (sleep.json in the data
// folder) and its scientific sleep switch, in the shapes HealthDataServiceProxy reads.
package healthapp;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.health.provider.HealthDataTypeRequest;
import com.hihonor.heartstudykit.service.ServiceError;

import health.provider.aidl.HealthSimpleDataCallback;
import health.provider.aidl.HealthSimpleDataService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The binder the host returns for the simple data action. Requests by type are answered later, on
 * the health app's thread.
 */
public class SimpleDataService extends HealthSimpleDataService.HealthSimpleDataServiceStub {
    private static final String TAG = "HealthAppStandIn";

    /** Data types of HealthDataTypeRequest. */
    static final int TYPE_SLEEP = 3;

    static final int TYPE_SCI_SLEEP_SWITCH = 656;

    static final int SCOPE_SLEEP_READ = 3;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final CompanionHealthApp healthApp;

    SimpleDataService(CompanionHealthApp healthApp) {
        this.healthApp = healthApp;
    }

    @Override
    public String getServiceVersion() {
        return String.valueOf(healthApp.dataServiceVersion);
    }

    /**
     * Which of the asked permissions this app holds: {"code": 1, "data": "[{"scopeType": 49,
     * "checked": true}, ...]"}.
     */
    @Override
    public String queryData(int[] scopes) {
        JsonObject out = new JsonObject();
        if (scopes == null || scopes.length == 0) {
            out.addProperty("code", 0);
            return out.toString();
        }
        JsonArray results = new JsonArray();
        for (int scope : scopes) {
            JsonObject result = new JsonObject();
            result.addProperty("scopeType", scope);
            result.addProperty("checked", healthApp.hasPermission(scope));
            results.add(result);
        }
        out.addProperty("code", 1);
        out.addProperty("data", results.toString());
        return out.toString();
    }

    @Override
    public void requestData(int[] types, HealthSimpleDataCallback callback) {
        healthApp.later(() -> fail(callback, ServiceError.UNKNOWN_TYPE, "unsupported data request"));
    }

    @Override
    public void requestByType(HealthDataTypeRequest request, HealthSimpleDataCallback callback) {
        if (request == null || callback == null) {
            return;
        }
        healthApp.later(() -> answer(request, callback));
    }

    private void answer(HealthDataTypeRequest request, HealthSimpleDataCallback callback) {
        Bundle bundle = new Bundle();
        if (request.mDataType == TYPE_SCI_SLEEP_SWITCH) {
            bundle.putInt("DATA_KEY_SCI_SLEEP_SWITCH", healthApp.sciSleepSwitch);
        } else if (request.mDataType == TYPE_SLEEP) {
            if (!healthApp.hasPermission(SCOPE_SLEEP_READ)) {
                fail(callback, ResearchService.NO_PERMISSION, "no permission");
                return;
            }
            try {
                bundle.putString("DATA_KEY_SLEEP", sleepRecords(request).toString());
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "sleep records unreadable", e);
                fail(callback, ServiceError.DATA_PARSE_FAILED, "sleep records unreadable");
                return;
            }
        } else {
            fail(callback, ServiceError.UNKNOWN_TYPE, "unknown data type " + request.mDataType);
            return;
        }
        try {
            callback.onSuccess(bundle);
        } catch (RemoteException e) {
            Log.w(TAG, "data callback gone");
        }
    }

    /**
     * The bound watch's nights whose day (timestamp) lies from the start day through the end day
     * (the kit sends both as day starts): {"data": [SleepData...]}.
     */
    private JsonObject sleepRecords(HealthDataTypeRequest request) throws IOException {
        JsonArray nights = new JsonArray();
        Watch watch = healthApp.watch;
        File file = healthApp.dataFile(CompanionHealthApp.SLEEP_RECORDS_FILE);
        if (watch != null && watch.id.equals(request.mDeviceId) && file.isFile()) {
            JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement night : all) {
                long day = night.getAsJsonObject().get("timestamp").getAsLong();
                if (day >= request.mStartTime && day < request.mEndTime + DAY_MS) {
                    nights.add(night);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", nights);
        return out;
    }

    private static void fail(HealthSimpleDataCallback callback, int code, String message) {
        try {
            callback.onFail(code, message);
        } catch (RemoteException e) {
            Log.w(TAG, "data callback gone");
        }
    }
}
