/*
 * Bridges health-data queries to a bound HealthSimpleDataService and turns its Bundle replies into
 * client callbacks. A process-wide instance holds the service, which must be set through
 * setHealthDataService before getHealthData, querySwitchData or checkPermissions can do more than
 * return an error code. The two query methods send the request and return at once. The reply
 * arrives later on a callback stub: its onSuccess hands the Bundle to a static handler, and its
 * onFail forwards to the client callback. checkPermissions instead calls the service synchronously
 * and decodes a JSON reply into a permission-to-granted map wrapped in a Response.
 */
package com.hihonor.heartstudykit.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.health.provider.HealthDataTypeRequest;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.api.auth.PermissionResult;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthSwitchDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.QueryResponse;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

import health.provider.aidl.HealthSimpleDataCallback;
import health.provider.aidl.HealthSimpleDataService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataServiceProxy {
    public static final String TAG = HealthDataServiceProxy.class.getSimpleName();
    /**
     * Set once by getInstance with double-checked locking; volatile so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    public static volatile HealthDataServiceProxy instance;
    /**
     * Null until setHealthDataService is called; every query method checks it first and returns an
     * error code (2002, or 2017 in checkPermissions) while it is null.
     */
    public HealthSimpleDataService healthDataService;

    public static HealthDataServiceProxy getInstance() {
        if (instance == null) {
            synchronized (HealthDataServiceProxy.class) {
                if (instance == null) {
                    instance = new HealthDataServiceProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts null, which puts the proxy back into the not-connected state; the warning is only
     * logged.
     */
    public void setHealthDataService(HealthSimpleDataService service) {
        healthDataService = service;
        if (healthDataService == null) {
            Log.w(TAG, "null health data service");
        }
    }

/**
 * Reads the JSON string under DATA_KEY_SLEEP, maps it to a QueryResponse and reports it together
 * with the size of its data list. A null callback, null Bundle, unparsed JSON or null data list
 * each end the method without calling the callback, so the client hears neither onSuccess nor
 * onFail. The proxy argument is not read.
 */
public  static void  handleSleepData(HealthDataServiceProxy proxy, Bundle data, HealthDataQueryCallback callback) throws  JSONException{

        if(callback == null){
            return;
        }
        if(data == null){
            return;
        }
    String jsonDate = data.getString("DATA_KEY_SLEEP");


    QueryResponse queryResponse = JsonUtil.jsonToBean(jsonDate,QueryResponse.class);

    if (queryResponse == null) {return;}

    if(queryResponse.getData() == null){
        return;
    }
    // Example: a reply whose data list has 3 entries calls onSuccess(3, queryResponse).
    callback.onSuccess(queryResponse.getData().size(),queryResponse);

}
    /**
     * Delivers the switch status for one query type; any other type returns without a callback.
     * data is read without a null check, so callers must reject a null Bundle first, as
     * querySwitchData does.
     */
    public static void  handleSciSleepSwitch(HealthDataServiceProxy proxy, int type, Bundle data, HealthSwitchDataQueryCallback callback){

        if(callback == null){
            Log.e(HealthDataServiceProxy.getTag(), "onSuccessSciSleepSwitchQuery callback is null");
            return;
        }

        // 656: sleep switch query type
        if(type == 656) {
            // Bundle.getInt gives 0 when the key is absent, so a missing status is reported as
            // status 0.
            int switchStatus = data.getInt("DATA_KEY_SCI_SLEEP_SWITCH");
            callback.onSuccess(switchStatus);
        }
    }

    /**
     * Sends the request and returns 100000 as soon as requestByType returns; the query result
     * comes later through queryCallback. request must be non-null because its times are logged
     * before the service call, and a RemoteException from requestByType propagates to the caller.
     */
    public int getHealthData(HealthDataTypeRequest request, HealthDataQueryCallback queryCallback) throws RemoteException {
        if (healthDataService != null) {
            LogUtil.info(TAG, "getHealthData startTime = " + request.mStartTime + ", endTime = " + request.mEndTime);
            healthDataService.requestByType(request, new HealthSimpleDataCallback.HealthSimpleDataCallbackStub(){
                @Override
                public void onSuccess(Bundle data) {
                    Log.i(HealthDataServiceProxy.getTag(), "getHealthData success");
                    try {
                        // Exceptions from parsing or from the client's own onSuccess are turned
                        // into this stub's onFail: 2018 for JSONException, 2001 for anything else.
                        // This way the client still gets exactly one failure callback.
                        HealthDataServiceProxy.handleSleepData(HealthDataServiceProxy.this, data, queryCallback);
                    } catch (JSONException e) {
                        Log.e(HealthDataServiceProxy.getTag(), "JSONException");
                        onFail(2018, "data parse failed");
                    } catch (Exception exception) {
                        Log.e(HealthDataServiceProxy.getTag(), "getHealthData unknown exception from client");
                        onFail(2001, "unknown error");
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    // Exceptions thrown by the client's onFail are caught and only logged, so they
                    // do not travel back into the binder call.
                    try {
                        Log.e(HealthDataServiceProxy.getTag(), "getHealthData failed, code = " + code + "  " + ", errorMsg = " + errorMsg);
                        if (queryCallback != null) {
                            queryCallback.onFail(code, errorMsg);
                        }
                    } catch (Exception exception) {
                        Log.e(HealthDataServiceProxy.getTag(), "getHealthData unknown exception from client");
                    }
                }
            });
            return 100000;
        }
        LogUtil.info(TAG, "querySleepData failed, code = 2002");
        return 2002;
    }

    /**
     * Same flow as getHealthData, but the reply goes to handleSciSleepSwitch with the request's
     * data type, which is read before the call and captured by the stub.
     */
    public int querySwitchData(HealthDataTypeRequest request, HealthSwitchDataQueryCallback switchCallback) throws RemoteException {
        if(healthDataService == null) {
            LogUtil.info(TAG, "querySwitchData failed, code = 2002");
            return 2002;
        }
        int dataType = request.mDataType;
        LogUtil.info(TAG, "querySwitchData dataType:"+ dataType +" startTime = " + request.mStartTime + ", endTime = " + request.mEndTime);
        healthDataService.requestByType(request, new HealthSimpleDataCallback.HealthSimpleDataCallbackStub() {
            @Override
            public void onSuccess(Bundle data) {
                Log.i(HealthDataServiceProxy.getTag(), "querySwitchData success");
                // Rejecting a null Bundle here with 2019 is what lets handleSciSleepSwitch read
                // data without its own check.
                if (data == null) {
                    onFail(2019, "bundle is null");
                    return;
                }
                try {
                    HealthDataServiceProxy.handleSciSleepSwitch(HealthDataServiceProxy.this,dataType,data, switchCallback);
                } catch (Exception exception) {
                    Log.e(HealthDataServiceProxy.getTag(), "querySwitchData unknown exception from client");
                    onFail(2001, "unknown error");
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                try {
                    Log.e(HealthDataServiceProxy.getTag(), "querySwitchData failed, code = " + code + "  " + ", errorMsg = " + errorMsg);
                    if (switchCallback != null) {
                        switchCallback.onFail(code, errorMsg);
                    }
                } catch (Exception exception) {
                    Log.e(HealthDataServiceProxy.getTag(), "querySwitchData unknown exception from client");
                }
            }
        });
        return 100000;
    }

    /**
     * The reply must be JSON with code 1 and a data string holding a list of PermissionResult;
     * each entry's scopeType is mapped back to a Permission. permissionList must be non-null. 2017
     * means no service, 2018 means an empty, unparseable or unsuccessful reply, and 100000 comes
     * with the filled map.
     */
    public Response<Map<Permission, Boolean>> checkPermissions(List<Permission> permissionList) throws RemoteException {
        Response<Map<Permission, Boolean>> response = new Response<>();
        Map<Permission, Boolean> permissionMap = new HashMap<>();
        if (healthDataService == null) {
            LogUtil.info(TAG, "checkPermissions failed as mHealthDataService is null");
            response.setErrorCode(2017);
            response.setSuccess(false);
            return response;
        }
        // Each Permission is sent as its int value, in list order; duplicates are sent as they
        // are.
        int[] ids = permissionList.stream().mapToInt(value -> value.getValue()).toArray();
        String permissionResultStr = healthDataService.queryData(ids);
        LogUtil.info(TAG, "permission result=" + permissionResultStr);
        if (TextUtils.isEmpty(permissionResultStr)) {
            response.setErrorCode(2018);
            response.setSuccess(false);
            return response;
        }
        try {
            JSONObject jsonObject = new JSONObject(permissionResultStr);
            // getInt and getString throw JSONException when the key is missing, and the catch
            // below turns that into 2018.
            if (jsonObject.getInt("code") == 1 &&
                    jsonObject.getString("data") != null) {
                List<PermissionResult> permissonResultFromClient = (List<PermissionResult>)
                        JsonUtil.jsonToList(jsonObject.getString("data"), PermissionResult.class);
                // An empty list counts as failure (2018) rather than as success with an empty map.
                if (permissonResultFromClient != null && permissonResultFromClient.size() > 0) {
                    for (PermissionResult result : permissonResultFromClient) {
                        // If two entries map to the same Permission, the later one overwrites the
                        // earlier in the HashMap.
                        permissionMap.put(Permission.getPermissionFromValue(result.getScopeType()), result.getChecked());
                    }
                    response.setErrorCode(100000);
                    response.setSuccess(true);
                    response.setData(permissionMap);
                    return response;
                }
                response.setErrorCode(2018);
                response.setSuccess(false);
                return response;
            }
            response.setErrorCode(2018);
            response.setSuccess(false);
            return response;
        } catch (JSONException e) {
            LogUtil.info(TAG, "prase checkPermission result exception");
            response.setErrorCode(2018);
            response.setSuccess(false);
            return response;
        }
    }

    public static String getTag() {
        return TAG;
    }
}
