/*
 * Implements RriClient for one deviceId fixed at construction, using healthServiceProxy,
 * apiLevelManager and context inherited from BaseManager. The four download methods route into
 * downloadFile, the switch setters into setSwitch and the two clears into clearData, each
 * differing only in the cmdId it passes. Those helpers and cancelDownload share one gate:
 * getHealthServiceApiLevel2 must return 100000 and apiLevelManager must support "rri_base",
 * otherwise the service code or 2024 comes back. Device commands go through sendDeviceCmd with
 * buildReqId(35, cmdId) and the JSON reply becomes a Response, while downloads return an
 * AsyncTaskImpl.
 */
package com.hihonor.heartstudykit.rri;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.healthservice.FileRequest;
import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.api.rri.RriClient;
import com.hihonor.heartstudykit.api.rri.RriFileRequest;
import com.hihonor.heartstudykit.listener.FileRequestListener;
import com.hihonor.heartstudykit.service.AsyncTask;
import com.hihonor.heartstudykit.service.AsyncTaskImpl;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class RriClientImpl extends BaseManager implements RriClient {
    public static final String TAG = "RriClientImpl";

    public static ConcurrentHashMap<String, BaseManager> clientMap = new ConcurrentHashMap<>();

    /**
     * Target device for clearData, setSwitch and downloadFile; cancelDownload uses its own
     * deviceId parameter instead, which shadows this field.
     */
    public String deviceId;

    /**
     * Provide external interface classes.
     *
     * @param context Context
     * @param deviceId String
     */
    public RriClientImpl(Context context, String deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    public AsyncTask downloadAtrialRriFile(File file, RriFileRequest request, FileRequestListener listener) {
        LogUtil.info(TAG, "downloadAtrialRriFile");
        // The four download methods differ only in the cmdId handed to downloadFile: 17, 18, 19 or
        // 20.
        return downloadFile(file, request, listener, 17);
    }

    @Override
    public AsyncTask downloadAtrialPpgFile(File file, RriFileRequest request, FileRequestListener listener) {
        LogUtil.info(TAG, "downloadAtrialPpgFile");
        return downloadFile(file, request, listener, 18);
    }

    @Override
    public AsyncTask downloadSleepApneaRriFile(File file, RriFileRequest request, FileRequestListener listener) {
        LogUtil.info(TAG, "downloadSleepApneaRriFile");
        return downloadFile(file, request, listener, 19);
    }

    @Override
    public AsyncTask downloadSleepApneaSpo2File(File file, RriFileRequest request, FileRequestListener listener) {
        LogUtil.info(TAG, "downloadSleepApneaSpo2File");
        return downloadFile(file, request, listener, 20);
    }

    @Override
    public int cancelDownload(String deviceId, int connId) {
        LogUtil.info(TAG, "cancelDownload");
        // TextUtils.isEmpty covers both null and "", so either is rejected with 2004 before the
        // service is touched.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.info(TAG, "cancelDownload failed as devId is null");
            return 2004;
        }

        // Checks run in order, device ID, then service code, then rri_base, so the first one that
        // fails decides the returned code.
        int errCode = getHealthServiceApiLevel2();
        if (errCode != 100000) {
            LogUtil.info(TAG, "cancelDownload failed as errCode = " + errCode);
            return errCode;
        }

        if (!apiLevelManager.isSupported("rri_base")) {
            LogUtil.info(TAG, "cancelDownload failed as Health version is low");
            return 2024;
        }

        // connId goes through unchanged; AsyncTaskImpl.cancel makes the same cancelFileRequest
        // call with the id it kept from downloadFile2.
        return healthServiceProxy.cancelFileRequest(deviceId, connId);
    }

    @Override
    public Response clearSleepApneaData() {
        LogUtil.info(TAG, "clearSleepApneaData");
        return clearData(7);
    }

    @Override
    public Response clearAtrialDetectData() {
        LogUtil.info(TAG, "clearAtrialDetectData");
        return clearData(4);
    }

    @Override
    public Response setSleepApneaSwitch(boolean isOpen) {
        LogUtil.info(TAG, "setSleepApneaSwitch isOpen = " + isOpen);
        return setSwitch(isOpen, 6);
    }

    @Override
    public Response setAtrialSingleDetectSwitch(Boolean isOpen) {
        LogUtil.info(TAG, "setAtrialSingleDetectSwitch isOpen = " + isOpen);
        return setSwitch(isOpen, 3);
    }

    @Override
    public Response setAtrialCycleDetectSwitch(Boolean isOpen) {
        LogUtil.info(TAG, "setAtrialCycleDetectSwitch isOpen = " + isOpen);
        return setSwitch(isOpen, 2);
    }

    /**
     * Sends a command with no payload to deviceId and returns the parsed device reply; on failure
     * it builds a Response with success false and either the service code or 2024. For example
     * clearAtrialDetectData on a ready, supported service sends buildReqId(35, 4) with null.
     */
    public final Response clearData(int cmdId) {
        String jsonResp;

        int errCode = getHealthServiceApiLevel2();
        if (errCode == 100000) {
            if (apiLevelManager.isSupported("rri_base")) {
                jsonResp = healthServiceProxy.sendDeviceCmd(deviceId,
                        healthServiceProxy.buildReqId(35, cmdId), null);
                LogUtil.info(TAG, "clearData successed, cmdId = " + cmdId + ", jsonResp = " + jsonResp);
                return Response.jsonToResponse(jsonResp);
            }

            // Reaching here means the service code was 100000 but rri_base was unsupported, so
            // 2024 replaces it before the shared failure path.
            errCode = 2024;
        }
        LogUtil.info(TAG, "clearData failed, cmdId = " + cmdId + ", code = " + errCode);
        // Built by hand so failures reach callers in the same Response shape as parsed replies.
        Response result = new Response<>();
        result.setSuccess(false);
        result.setErrorCode(errCode);
        return result;
    }

    /**
     * Same gate and failure path as clearData, but the payload is isOpen serialized by JsonUtil;
     * for example setAtrialCycleDetectSwitch(true) sends buildReqId(35, 2) with the JSON of true.
     */
    public final Response setSwitch(Boolean isOpen, int cmdId) {
        String jsonResp;

        int errCode = getHealthServiceApiLevel2();
        if (errCode == 100000) {
            if (apiLevelManager.isSupported("rri_base")) {
                jsonResp = healthServiceProxy.sendDeviceCmd(deviceId,
                        healthServiceProxy.buildReqId(35, cmdId), JsonUtil.toJson(isOpen));
                LogUtil.info(TAG, "setSwitch successed, cmdId = " + cmdId + ", jsonResp = " + jsonResp);
                return Response.jsonToResponse(jsonResp);
            }

            errCode = 2024;
        }
        LogUtil.info(TAG, "setSwitch failed, cmdId = " + cmdId + ",  code = " + errCode);
        Response result = new Response<>();
        result.setSuccess(false);
        result.setErrorCode(errCode);
        return result;
    }

    /**
     * Starts a transfer for deviceId and wraps the outcome in an AsyncTaskImpl whose success flag
     * tells whether its errCode is a failure code or the id that cancel later needs. A null file,
     * request or listener gives 2019, then the same service and rri_base checks as clearData
     * apply.
     */
    public final AsyncTaskImpl downloadFile(
            File file, RriFileRequest rriFileRequest, FileRequestListener listener, int cmdId) {
        if (rriFileRequest == null || file == null || listener == null) {
            LogUtil.error(TAG, "param is null");
            return new AsyncTaskImpl(deviceId, 2019, context, false);
        }

        int errCode = getHealthServiceApiLevel2();
        if (errCode != 100000) {
            LogUtil.error(TAG, "bindService fail, errCode = " + errCode);
            return new AsyncTaskImpl(deviceId, errCode, context, false);
        }

        if (!apiLevelManager.isSupported("rri_base")) {
            LogUtil.error(TAG, "Health version is low");
            return new AsyncTaskImpl(deviceId, 2024, context, false);
        }

        LogUtil.info(TAG,
                "downloadFile startTime = " + rriFileRequest.getStartTime()
                        + " , endTime = " + rriFileRequest.getEndTime());

        // The FileRequest carries the target file's name in a and the whole RriFileRequest as JSON
        // in c.
        FileRequest request = new FileRequest();
        request.a = file.getName();
        request.c = JsonUtil.toJson(rriFileRequest);

        int ret = healthServiceProxy.downloadFile2(deviceId, file, cmdId, request, listener);

        // Values below 10000 count as failure codes and 10000 and above as a started transfer; so
        // 2019 yields a failed task, while 10001 yields a successful one whose cancel passes 10001
        // on.
        if (ret < 10000) {
            LogUtil.error(TAG, "failed to start file upgrade, ret = " + ret);
            return new AsyncTaskImpl(deviceId, ret, context, false);
        } else {
            return new AsyncTaskImpl(deviceId, ret, context, true);
        }
    }
}
