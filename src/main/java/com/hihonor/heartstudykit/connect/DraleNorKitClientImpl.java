/*
 * Answers whether health-service APIs and device features are supported before any device work is
 * done. Each check first asks the base manager for a service status code, where 100000 means
 * ready, and then asks apiLevelManager whether the named operation is allowed. The feature query
 * checks its arguments and builds a command-set request from type codes. It then checks the target
 * device's software version, sends the request through healthServiceProxy, and folds each returned
 * command set into one boolean. The two command lists and the version threshold set in the
 * constructor are the shared state these steps read.
 */
package com.hihonor.heartstudykit.connect;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.DraleNorKit;
import com.hihonor.heartstudykit.api.connect.DraleNorKitClient;
import com.hihonor.heartstudykit.api.connect.ServiceStatusListener;
import com.hihonor.heartstudykit.api.connect.SupportCommand;
import com.hihonor.heartstudykit.api.connect.SupportCommandRequest;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.service.HealthDataServiceBinder;
import com.hihonor.heartstudykit.service.HealthServiceBinder;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DraleNorKitClientImpl extends BaseManager implements DraleNorKitClient {
    public static final String TAG = "DraleNorKitClientImpl";
    public static volatile DraleNorKitClientImpl instance = null;

    /**
     * Command ids asked about in the health command set (service 35) when type 0 is requested; the
     * constructor fills it with 2, 3 and 4.
     */
    public List<Integer> healthCommandIds;

    /**
     * Command ids asked about in the device command set (service 45) when type 1 is requested;
     * filled with 1 and 2.
     */
    public List<Integer> deviceCommandIds;

    /**
     * Minimum software version, one number per dot-separated part, read by
     * isDeviceVersionSupported; a device version must have exactly as many parts as this list,
     * four here.
     */
    public List<Integer> versionThreshold;

    public DraleNorKitClientImpl(Context context) {
        super(context);
        Integer[] healthCmdIds = {2, 3, 4};
        healthCommandIds = new ArrayList<>(Arrays.asList(healthCmdIds));
        Integer[] deviceCmdIds = {1, 2};
        deviceCommandIds = new ArrayList<>(Arrays.asList(deviceCmdIds));
        Integer[] integerArray = {15, 0, 0, 458};
        versionThreshold = new ArrayList<>(Arrays.asList(integerArray));
    }

    /**
     * Returns true only when the device with devId is among the connected devices and passes the
     * version gate. A failed device query, a null list, an unknown id, an empty version or a
     * malformed version all give false. A device whose name lacks the checked model string passes
     * without any version check.
     */
    public final boolean isDeviceVersionSupported(Context context, String devId) {
        // 根据设备id找到设备软件版本号
        Response<List<Device>> devices = DraleNorKit.getDeviceManagerClient(context).getConnectedDevices();
        if (!devices.isSuccess()) {
            LogUtil.info(TAG,
                "isDeviceVersionSupport false as getConnectedDevices failed code = " + devices.getErrorCode());
            return false;
        }
        if (devices.getData() == null) {
            LogUtil.info(TAG, "isDeviceVersionSupport false as getConnectedDevices failed devices.getData is null");
            return false;
        }
        Optional<Device> findDevice = devices.getData().stream().filter(d -> d.getId().equals(devId)).findAny();
        if (!findDevice.isPresent()) {
            LogUtil.info(TAG, "isDeviceVersionSupport false as devId error");
            return false;
        }
        if (!findDevice.get().getName().contains("Watch GS 3")) {
            LogUtil.info(TAG, "isDeviceVersionSupport true as devName = " + findDevice.get().getName());
            return true;
        }
        String softwareVersion = findDevice.get().getSoftwareVersion();
        if (TextUtils.isEmpty(softwareVersion)) {
            LogUtil.info(TAG, "isDeviceVersionSupport false as softwareVersion is null");
            return false;
        }

        // Compare the version part by part with the minimum version
        String[] versions = softwareVersion.split("\\.");
        // A three-part version such as 15.0.0 is rejected here, before any number is parsed, so
        // the loop can index both lists with the same i.
        if (versions.length != versionThreshold.size()) {
            LogUtil.info(TAG, "isDeviceVersionSupport false as versions length error");
            return false;
        }
        for (int i = 0; i < versions.length; i++) {
            try {
                if (versionThreshold.get(i) < Integer.parseInt(versions[i])) {
                    return true;
                } else if (versionThreshold.get(i) > Integer.parseInt(versions[i])) {
                    return false;
                }
            } catch (NumberFormatException e) {
                LogUtil.info(TAG, "isDeviceVersionSupport false as NumberFormatException");
                return false;
            }
            if (i == versions.length - 1) {
                return true;
            }
        }
        return true;
    }

    /**
     * Check whether the service supports the capability of the specified API.
     *
     * @param operation Operation to check.
     * @return Support result.
     */
    @Override
    public Response<Boolean> apiSupportFeatures(String operation) {
        // auth_base and query_sleep_data are routed to the health data service status check, and
        // every other operation goes to the health service check. A failed check yields an
        // unsuccessful response carrying that status code.
        int errorCode;
        if (TextUtils.equals(operation, "auth_base")
            || TextUtils.equals(operation, "query_sleep_data")) {
            errorCode = getHealthDataServiceApiLevel2();
            if (errorCode != 100000) {
                LogUtil.info(TAG, "apiSupportResult failed, code = " + errorCode);
                Response<Boolean> response = new Response<>();
                response.setSuccess(false);
                response.setErrorCode(errorCode);
                return response;
            }
        } else {
            errorCode = getHealthServiceApiLevel2();
            if (errorCode != 100000) {
                LogUtil.info(TAG, "apiSupportResult failed, code = " + errorCode);
                Response<Boolean> response = new Response<>();
                response.setSuccess(false);
                response.setErrorCode(errorCode);
                return response;
            }
        }
        // Success here only means the service answered. The data is still false when
        // apiLevelManager does not support the operation, so callers must read both fields.
        Response<Boolean> response = new Response<>();
        response.setSuccess(true);
        response.setData(apiLevelManager.isSupported(operation));
        return response;
    }

    /**
     * Obtains the API level of the client.
     *
     * @return API level of the client (int).
     */
    @Override
    public int getClientApiLevel() {
        // Read directly from apiLevelManager with no service status check, unlike the two service
        // level getters.
        return apiLevelManager.apiLevel;
    }

    /**
     * Obtains the health data service version.
     *
     * @return Int.
     */
    @Override
    public int getHealthDataServiceApiLevel() {
        LogUtil.info(TAG, "getHealthDataServiceApiLevel");
        // On failure the status code is returned in place of a level, so the same int carries
        // either meaning and callers must tell them apart by value.
        int errorCode = getHealthDataServiceApiLevel2();
        if (errorCode != 100000) {
            LogUtil.info(TAG, "getHealthDataServiceApiLevel failed, code = " + errorCode);
            return errorCode;
        }
        // Read only after the status check passes; the level is the health data binder's stored
        // server version code.
        int apiLevel = HealthDataServiceBinder.getInstance().serverVersionCode;
        LogUtil.info(TAG, "getHealthDataServiceApiLevel successed, apiLevel = " + apiLevel);
        return apiLevel;
    }

    /**
     * Obtains the health service version.
     *
     * @return Int.
     */
    @Override
    public int getHealthServiceApiLevel() {
        LogUtil.info(TAG, "getHealthServiceApiLevel");
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000) {
            LogUtil.info(TAG, "getHealthServiceApiLevel failed, code = " + errorCode);
            return errorCode;
        }
        // Same pattern as the health data getter, but it reads the health service binder's
        // apiLevel.
        int apiLevel = HealthServiceBinder.getInstance().apiLevel;
        LogUtil.info(TAG, "getHealthServiceApiLevel successed, apiLevel = " + apiLevel);
        return apiLevel;
    }

    /**
     * Checks whether the specified operation is supported.
     *
     * @param operation Operation to check.
     * @return Boolean.
     */
    @Override
    public boolean isApiSupported(String operation) {
        // Uses the same routing as apiSupportFeatures, but any service failure collapses into
        // false, so a caller cannot tell an unavailable service from an unsupported operation.
        int errorCode;
        if (TextUtils.equals(operation, "auth_base")
            || TextUtils.equals(operation, "query_sleep_data")) {
            errorCode = getHealthDataServiceApiLevel2();
            if (errorCode != 100000) {
                LogUtil.info(TAG, "isApiSupported failed, code = " + errorCode);
                return false;
            }
        } else {
            errorCode = getHealthServiceApiLevel2();
            if (errorCode != 100000) {
                LogUtil.info(TAG, "isApiSupported failed, code = " + errorCode);
                return false;
            }
        }
        return apiLevelManager.isSupported(operation);
    }

    /**
     * Registers a listener for service connection status changes.
     *
     * @param listener Listener to be registered.
     * @return Result code.
     */
    @Override
    public int registerHealthDataServiceConnectionListener(ServiceStatusListener listener) {
        LogUtil.info(TAG, "registerHealthDataServiceConnectionListener");
        // The listener is stored before any check, so it stays set on the binder even when an
        // error code is returned below.
        HealthDataServiceBinder.getInstance().statusListener = listener;
        int errorCode = getHealthDataServiceApiLevel2();
        if (errorCode != 100000) {
            LogUtil.info(TAG, "registerHealthDataServiceConnectionListener failed, code = " + errorCode);
            return errorCode;
        }
        // A ready service that lacks query_sleep_data returns 2024, the code other methods in this
        // class also use for a missing capability.
        if (!apiLevelManager.isSupported("query_sleep_data")) {
            LogUtil.info(TAG, "registerHealthDataServiceConnectionListener failed as health version is low");

            return 2024;
        }
        LogUtil.info(TAG, "registerHealthDataServiceConnectionListener success");
        return 100000;
    }

    /**
     * Registers a listener for service connection status changes.
     *
     * @param listener Listener to be registered.
     * @return Result code.
     */
    @Override
    public int registerHealthServiceConnectionListener(ServiceStatusListener listener) {
        LogUtil.info(TAG, "registerHealthServiceConnectionListener");
        // Stored before the checks, as with the data service listener; here the capability gate is
        // connect_base.
        HealthServiceBinder.getInstance().statusListener = listener;
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000) {
            LogUtil.info(TAG, "registerHealthServiceConnectionListener failed, code = " + errorCode);
            return errorCode;
        }
        if (!apiLevelManager.isSupported("connect_base")) {
            LogUtil.info(TAG, "registerHealthServiceConnectionListener failed as health version is low");

            return 2024;
        }
        LogUtil.info(TAG, "registerHealthServiceConnectionListener success");
        return 100000;
    }

    /**
     * Unregister service connection status change listeners.
     */
    @Override
    public void unregisterServiceConnectionListener() {
        LogUtil.info(TAG, "unregisterServiceConnectionListener");
        // Clears the listeners on both binders together, so neither can be dropped on its own
        // through this client.
        HealthServiceBinder.getInstance().unregisterServiceStatusListener();
        HealthDataServiceBinder.getInstance().unregisterStatusListener();
    }

    /**
     * Obtains information about whether the specified features are supported and whether the device is supported.
     *
     * @param context Android context.
     * @param devId Device ID.
     * @param typeList Specified feature types.
     * @return A List<Boolean> telling for each command set whether it is supported.
     */
    @Override
    public Response whetherToSupportSpecifiedFeatures(Context context, String devId, List<Integer> typeList) {
        // Checks run in a fixed order and the first failure decides the code. Bad arguments give
        // 2019 and a failed service status gives its own code. Missing support_base gives 2024, an
        // unknown type 2030, a failing device version 2031, and an unparsable reply 2018.
        if (context == null || TextUtils.isEmpty(devId) || typeList == null || typeList.size() == 0) {
            LogUtil.warn(TAG, "context or devId or typeList is null");
            Response<SupportCommand> response = new Response<>();
            response.setSuccess(false);
            response.setErrorCode(2019);
            return response;
        }
        int errorCode = getHealthServiceApiLevel2();
        if (errorCode != 100000 || !apiLevelManager.isSupported("support_base")) {
            // A ready service without support_base has no error code of its own, so 2024 is
            // substituted.
            if (errorCode == 100000) {
                errorCode = 2024;
            }
            LogUtil.info(TAG, "querySupportCommand failed, code = " + errorCode);
            Response<SupportCommand> response = new Response<>();
            response.setSuccess(false);
            response.setErrorCode(errorCode);
            return response;
        }
        SupportCommandRequest request = createSupportCommandRequest(typeList);
        if (request == null) {
            Response<SupportCommand> response = new Response<>();
            response.setSuccess(false);
            response.setErrorCode(2030);
            return response;
        }
        // 判断设备版本
        if (!isDeviceVersionSupported(context, devId)) {
            LogUtil.info(TAG, "device version not support sleep apnea");
            Response<SupportCommand> response = new Response<>();
            response.setSuccess(false);
            response.setErrorCode(2031);
            return response;
        }
        // The request id is built from 2010 and 3, and the command sets travel as JSON to the
        // device named by devId. The reply string is then parsed into a SupportCommand response.
        String recvJson = healthServiceProxy.sendDeviceCmd(devId, healthServiceProxy.buildReqId(2010, 3),
            JsonUtil.toJson(request));
        LogUtil.info(TAG, "querySupportCommand successed, jsonResp = " + recvJson);

        // A null parse result is reported as 2018 rather than passed on to the conversion step.
        Response<SupportCommand> response = Response.jsonToBeanResponse(recvJson, SupportCommand.class);
        if (response == null) {
            LogUtil.info(TAG, "querySupportCommand failed, code = " + 2018);
            Response<SupportCommand> optionalResponse = new Response<>();
            optionalResponse.setSuccess(false);
            optionalResponse.setErrorCode(2018);
            return optionalResponse;
        }
        // 对返回结果进行转译
        return convertSupportResponse(response);
    }

    /**
     * Type 0 maps to the health set (service 35) and type 1 to the device set (service 45); any
     * other value aborts with null. A repeated type just fills the same set again, and the output
     * order is always health then device. So [1, 0, 1] gives two sets with the health set first.
     */
    private SupportCommandRequest createSupportCommandRequest(List<Integer> typeList) {
        SupportCommandRequest.CommandSet healthCommandSet = new SupportCommandRequest.CommandSet();
        SupportCommandRequest.CommandSet deviceCommandSet = new SupportCommandRequest.CommandSet();
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i) == 0) {
                healthCommandSet.setServiceId(35).setCommandList(healthCommandIds);
            } else if (typeList.get(i) == 1) {
                deviceCommandSet.setServiceId(45).setCommandList(deviceCommandIds);
            } else {
                LogUtil.info(TAG, "createSupportCommandRequest failed, unknown type = " + typeList.get(i));
                return null;
            }
        }
        List<SupportCommandRequest.CommandSet> commandSets = new ArrayList<>();
        if (healthCommandSet.getCommandList() != null) {
            commandSets.add(healthCommandSet);
        }
        if (deviceCommandSet.getCommandList() != null) {
            commandSets.add(deviceCommandSet);
        }
        SupportCommandRequest request = new SupportCommandRequest();
        request.setCommandSetList(commandSets);
        return request;
    }

    /**
     * The error code is copied first, so a failed or empty reply keeps the service's code. Each
     * returned command set becomes one boolean, in reply order. A set is false when any command
     * entry equals 0, so [1, 1, 0] gives false, while [1, 1] or an empty list gives true.
     */
    public final Response<List<Boolean>> convertSupportResponse(Response<SupportCommand> response) {
        Response<List<Boolean>> booleanResponse = new Response<>();
        booleanResponse.setErrorCode(response.getErrorCode());
        if (!response.isSuccess() || response.getData() == null || response.getData().getCommandSetResultList() == null) {
            booleanResponse.setSuccess(false);
            return booleanResponse;
        }

        List<Boolean> support = new ArrayList<>();
        for (int j = 0; j < response.getData().getCommandSetResultList().size(); j++) {
            if (response.getData().getCommandSetResultList().get(j).getCommandList()
                .stream()
                .filter(c -> c == 0)
                .findAny()
                .isPresent()) {
                // 有一条NOT_SUPPORT
                support.add(false);
            } else {
                support.add(true);
            }
        }
        booleanResponse.setSuccess(true);
        booleanResponse.setData(support);
        return booleanResponse;
    }
}
