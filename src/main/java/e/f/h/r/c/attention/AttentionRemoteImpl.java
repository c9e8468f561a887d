/*
 * Sends each request of the follow feature as one encrypted call through HttpService to a
 * concern/v1 endpoint, passing the caller's callback together with a TypeToken that sets how the
 * response body is parsed. The class keeps no state, so calls may come in any order, and each
 * result arrives only through the callback given.
 */
package e.f.h.r.c.attention;

import com.hihonor.dralenor.http.attention.AttentionApplyResp;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.http.attention.GetAttentionListReq;
import com.hihonor.dralenor.http.attention.GetAttentionListResp;
import com.hihonor.dralenor.http.attention.HandleApplicationReq;
import com.hihonor.dralenor.http.attention.ModifyRemarkReq;
import com.hihonor.dralenor.http.attention.ViewApplicationsReq;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import base.callback.task.Task;
import com.google.gson.reflect.TypeToken;
import app.measure.contract.AttentionRepository;

import java.util.HashMap;
import java.util.Map;

public class AttentionRemoteImpl implements Task, AttentionRepository {

    @Override
    public void release() {

    }

    @Override
    public void getAttentionInfo(String phone, HttpCallback<AttentionInfo> httpCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        // The phone number is sent in a one-entry map because this endpoint takes no request
        // object.
        HttpService.encryptRequest("concern/v1/queryUser", paramsMap, httpCallback, new TypeToken<AttentionInfo>() {
        }.getType());
    }

    @Override
    public void getAttentionList(GetAttentionListReq req, HttpCallback<GetAttentionListResp> httpCallback) {
        // Shares its request and response types with getAttentionListAll; the two differ only in
        // the endpoint called.
        HttpService.encryptRequest("concern/v1/queryConcernedList", req, httpCallback, new TypeToken<GetAttentionListResp>() {
        }.getType());
    }

    @Override
    public void getAttentionListAll(GetAttentionListReq req, HttpCallback<GetAttentionListResp> httpCallback) {
        HttpService.encryptRequest("concern/v1/queryConcernList", req, httpCallback, new TypeToken<GetAttentionListResp>() {
        }.getType());
    }

    @Override
    public void handleApplication(HandleApplicationReq req, HttpCallback httpCallback) {
        // The response is parsed as a Boolean, and the raw HttpCallback type lets callers receive
        // it without a type parameter.
        HttpService.encryptRequest("concern/v1/handleApplication", req, httpCallback, new TypeToken<Boolean>() {
        }.getType());
    }

    @Override
    public void modifyRemark(ModifyRemarkReq req, HttpCallback httpCallback) {
        HttpService.encryptRequest("concern/v1/modifyRemark", req, httpCallback, new TypeToken<Boolean>() {
        }.getType());
    }

    @Override
    public void getUnreadCount(HttpCallback<Integer> httpCallback) {
        // Sends an empty map as the body because this endpoint takes no parameters; the reply is
        // parsed as an Integer.
        HttpService.encryptRequest("concern/v1/unreadApplications", new HashMap<>(), httpCallback, new TypeToken<Integer>() {
        }.getType());
    }

    @Override
    public void viewApplications(ViewApplicationsReq req, HttpCallback<AttentionApplyResp> httpCallback) {
        HttpService.encryptRequest("concern/v1/viewApplications", req, httpCallback, new TypeToken<AttentionApplyResp>() {
        }.getType());
    }

    @Override
    public void sendAttentionApply(long attentionUserId, final String attentionCode, final String remark, HttpCallback httpCallback) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The server expects the target id under "id" and the code under "verifyInformation";
        // remark is sent as given, including null.
        paramsMap.put("id", attentionUserId);
        paramsMap.put("verifyInformation", attentionCode);
        paramsMap.put("remark", remark);

        HttpService.encryptRequest("concern/v1/sendRequest", paramsMap, httpCallback, new TypeToken<Boolean>() {
        }.getType());
    }

    @Override
    public void handleApply(long attentionUserId, int status, HttpCallback httpCallback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", attentionUserId);
        paramsMap.put("flag", status);
        // Sends the status under the "flag" key, and the reply is parsed as a Boolean.
        HttpService.encryptRequest("concern/v1/deleteFollower", paramsMap, httpCallback, new TypeToken<Boolean>() {
        }.getType());
    }


}
