/*
 * Wipe used by DataManager. It empties the Room database but keeps the city, supported-device and
 * device-model tables, and clears the key-value store except PRESERVED_KEYS. It also resets
 * in-memory sync, user and token state and calls a server endpoint for the remote wipe. The local
 * methods block, and DataClear.clearAll runs them on an io thread.
 */
package health.sync.clear.impl;

import android.database.sqlite.SQLiteException;

import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.RxJavaUtils;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HealthyException;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.lib.data.retrofit.intercepter.HeaderInterceptor;

import com.google.gson.reflect.TypeToken;
import health.sync.clear.DataClear;
import health.sync.manager.DataManager;
import dralenor.util.RiskHintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataClearImpl implements DataClear {
    public static final String TAG = "DataClearImpl";

    /**
     * Values under these keys survive clearKeyValue; every other key is removed.
     */
    public static final String[] PRESERVED_KEYS = {"db_key",
            "key_version_ser", "key_version_model",
            "x-device-code"};

    /**
     * 清空全部表, 并重新插入城市和支持设备表
     */
    @Override
    public void clearDatabase() throws HealthyException {
        Logger2.info(TAG, "clearDatabase start");
        try {
            HealthDatabase database =
                    HealthDatabase.getInstance(BaseApplication.getAppContext());
            // These three tables are read before clearAllTables so their rows can be written back
            // afterwards; reading them after the clear would give empty lists.
            List<City> cityList =
                    database.cityDao().queryAllCity().blockingGet();
            List<SupportDevices> deviceList =
                    database.supportDeviceDao().getSupportDevices().blockingGet();
            List<DetailDevice> detailDeviceList =
                    database.detailDao().getDeviceModelList().blockingGet();
            database.clearAllTables();
            // Empty lists are skipped, so nothing is inserted for a table that was already empty.
            if (cityList.size() > 0) {
                RxJavaUtils.awaitCompletable(database.cityDao().insertCities(cityList));
            }
            if (deviceList.size() > 0) {
                RxJavaUtils.awaitCompletable(
                        database.supportDeviceDao().insert(
                                deviceList.toArray(new SupportDevices[0])));
            }
            if (detailDeviceList.size() > 0) {
                RxJavaUtils.awaitCompletable(database.detailDao().insert(
                        detailDeviceList.toArray(new DetailDevice[0])));
            }
        } catch (SQLiteException | net.sqlcipher.database.SQLiteException e1) {
            Logger2.info(TAG, "clearDatabase exception");
            throw new HealthyException("clear Database error");
        }
        Logger2.info(TAG, "clearDatabase end");
    }

    @Override
    public void clearKeyValue() throws HealthyException {
        Logger2.info(TAG, "clearKeyValue start");
        // Each preserved value is copied out before KvStore.clearAll and written back after it;
        // for example, the stored db_key value is read, erased with everything else, then put
        // again.
        Map<String, String> mapLocal = new HashMap<>();
        for (String key : PRESERVED_KEYS) {
            mapLocal.put(key, KvStore.getString(key));
        }
        KvStore.clearAll();
        for (String key : PRESERVED_KEYS) {
            KvStore.putString(key, mapLocal.get(key));
            mapLocal.put(key, KvStore.getString(key));
        }
        RiskHintManager.clearAll();
        Logger2.info(TAG, "clearKeyValue end");
    }

    @Override
    public void clearMemory() throws HealthyException {
        Logger2.info(TAG, "clearMemory start");
        // Goes through DataManager.reset, which resets DataSyncManagerImpl; this call constructs
        // the DataManager singleton if it does not exist yet.
        DataManager.getInstance().reset();
        UserCenter.getInstance().setCurUserId("");
        HeaderInterceptor.clearToken();
        Logger2.info(TAG, "clearMemory end");
    }

    @Override
    public void clearServer(ClearCallback clearCallback) {
        // Sends an empty parameter map; only the success flag reaches the callback, while
        // errorCode and the Boolean result are just logged.
        HttpService.encryptRequest("user/v1/cleanActionData",
                new HashMap<>(), new HttpCallback<Boolean>() {
                    @Override
                    public void onCallback(boolean success,
                            int errorCode, Boolean result) {
                        // The caller's callback runs before the log line, and a null callback is
                        // skipped.
                        if (clearCallback != null) {
                            clearCallback.callback(success);
                        }
                        Logger2.info(TAG, "clear server success:" + success
                                + " errorCode :" + errorCode);
                    }
                }, new TypeToken<Boolean>() {
                }.getType());
    }
}
