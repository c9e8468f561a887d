/*
 * Talks through Retrofit services from FeedbackApi to the feedback server whose address is held in
 * CoreManager.serverUrl, and pushes file shards through FileUploader. The expected order is
 * createFile, which registers the slices described by PatchInfo and returns upload targets plus a
 * file flag. Then uploadShard runs once per target, and notifyUpload follows with that flag;
 * deleteUserUploadHistory stands alone. Every call runs synchronously with execute, so it must
 * stay off the Android main thread. On an unset server address or a failed request, each method
 * gives null, false or an error string.
 */
package app.upload;

import android.util.Log;

import support.utils.SignUtils;
import app.support.sdk.feedback.common.web.UrlUtils;
import sdk.core.CoreManager;
import app.feedback.net.BaseResp;
import app.feedback.net.FeedbackApi;
import app.net.upload.FileUploader;
import app.logs.FileRequestBodies;
import sdk.upload.model.PatchInfo;
import sdk.upload.model.UploadBatch;
import sdk.upload.model.UploadTarget;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UploadService {
    public static final String TAG = "UploadService";

    /**
     * Returns true only when the HTTP call succeeds and the body's code equals the integer 0.
     * Transport errors are logged and give false, as does an unset serverUrl.
     */
    public static boolean deleteUserUploadHistory(String appId, String secret, String sign, String operatorId) {
        String moduleId = CoreManager.serverUrl;
        if (moduleId == null) {
            return false;
        }

        Call<BaseResp<Object>> call = FeedbackApi.getService(moduleId)
                .deleteLog(SignUtils.buildSignParam(appId, secret), appId, sign, operatorId);

        try {
            Response<BaseResp<Object>> response = call.execute();
            if (response != null && response.isSuccessful()) {
                BaseResp<?> receivedResp = response.body();
                if (receivedResp != null
                        && receivedResp.getCode() != null
                        && receivedResp.getCode().equals(0)) {
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "delete user's upload history fail during stop service : " + e.getMessage());
        }
        return false;
    }

    public BaseResp<UploadBatch> createFile(String appId, String sign, String fileType, String operatorId, PatchInfo patchInfo) {
        // 参数校验
        if (appId == null || sign == null || operatorId == null || fileType == null || patchInfo == null) {
            return null;
        }

        String moduleId = CoreManager.serverUrl;
        if (moduleId == null) {
            return null;
        }

        // sign goes to buildSignedListParam for the request and is later the HMAC key for checking
        // the reply.
        Call<BaseResp<UploadBatch>> call = FeedbackApi.getService(moduleId)
                .createLog(SignUtils.buildSignedListParam(sign, patchInfo.getPatchUploadInfoList()), appId, operatorId, fileType, patchInfo);

        BaseResp<UploadBatch> receivedResp = null;
        try {
            Response<BaseResp<UploadBatch>> response = call.execute();
            if (response != null) {
                receivedResp = response.body();
            }
        } catch (IOException e) {
            Log.e(TAG, "create file error! " + e.getMessage());
        }

        StringBuilder sb = new StringBuilder();
        // The signature is checked only for code 0; other codes, or a null body, are returned as
        // received.
        if (receivedResp != null && Integer.valueOf(0).equals(receivedResp.getCode())) {
            UploadBatch uploadBatch = receivedResp.getData();
            if (uploadBatch != null) {
                List<UploadTarget> uploadInfoList = uploadBatch.getUploadInfoList();
                if (uploadInfoList != null) {
                    for (UploadTarget uploadInfo : uploadInfoList) {
                        sb.append(uploadInfo.getUploadUrl());
                    }
                    sb.append(uploadBatch.getFileUniqueFlag());
                }
            }
            // 用上传地址和文件标识计算签名, 与服务端返回的签名比对
            String localSign = SignUtils.hmacSha256(sign, sb.toString());
            String remoteSign = uploadBatch != null ? uploadBatch.getSign() : null;
            // On a mismatch the response is kept but its code becomes -1 with a description, so
            // callers checking for code 0 reject it.
            if (localSign != remoteSign && !localSign.equals(remoteSign)) {
                receivedResp.setCode(-1);
                receivedResp.setDesc("check signature fail!");
            }
        }
        return receivedResp;
    }

    /**
     * Returns "ok" for a successful reply, the response's toString for other statuses, "error" for
     * any exception, and "upload url invalid." when the URL is null or fails UrlUtils.isValidUrl.
     * Content-Length is removed from the server-supplied headers so it is not sent alongside the
     * length of the file body.
     */
    public static String uploadShard(File shardFile, UploadTarget uploadTarget) {
        if (uploadTarget.getHeaders() != null) {
            uploadTarget.getHeaders().remove("Content-Length");
        }
        if (uploadTarget.getUploadUrl() != null && UrlUtils.isValidUrl(uploadTarget.getUploadUrl())) {
            try {
                // The URL is split into a base URL for FileUploader.getService and a path for
                // uploadFile.
                Call<Void> call = FileUploader.getService(UrlUtils.getBaseUrl(uploadTarget.getUploadUrl()))
                        .uploadFile(UrlUtils.getPath(uploadTarget.getUploadUrl()), uploadTarget.getHeaders(), FileRequestBodies.createFormBody(shardFile));
                Response<Void> response = call.execute();
                if (response.isSuccessful()) {
                    return "ok";
                }
                return response.toString();
            } catch (Exception e) {
                Log.e(TAG, "shard upload fail! " + e.getMessage());
            }
            return "error";
        }
        return "upload url invalid.";
    }

    /**
     * Returns the raw body, or null when serverUrl is unset, the call throws or there is no
     * response. Callers must check its code themselves.
     */
    public BaseResp<Object> notifyUpload(String appId, String sign, String operatorId, String fileUniqueFlag) {
        BaseResp<Object> receivedResp = null;
        String moduleId = CoreManager.serverUrl;
        if (moduleId != null) {
            Call<BaseResp<Object>> call = FeedbackApi.getService(moduleId)
                    .uploadLog(appId, operatorId, sign, fileUniqueFlag);
            try {
                Response<BaseResp<Object>> response = call.execute();
                if (response != null) {
                    receivedResp = response.body();
                }
            } catch (IOException e) {
                Log.e(TAG, "notify error! " + e.getMessage());
            }
        }
        return receivedResp;
    }
}
