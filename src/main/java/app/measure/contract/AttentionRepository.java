/*
 * Declares the attention operations: fetching a user's attention info and lists, viewing and
 * handling applications, sending an apply, changing a remark and counting unread items. Every
 * method reports through an HttpCallback instead of returning a value.
 */
package app.measure.contract;

import com.hihonor.dralenor.http.attention.AttentionApplyResp;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.http.attention.GetAttentionListReq;
import com.hihonor.dralenor.http.attention.GetAttentionListResp;
import com.hihonor.dralenor.http.attention.HandleApplicationReq;
import com.hihonor.dralenor.http.attention.ModifyRemarkReq;
import com.hihonor.dralenor.http.attention.ViewApplicationsReq;
import com.hihonor.lib.data.api.HttpCallback;

public interface AttentionRepository {

    void getAttentionInfo(String userId, HttpCallback<AttentionInfo> callback);

    void getAttentionList(GetAttentionListReq req, HttpCallback<GetAttentionListResp> callback);

    void viewApplications(ViewApplicationsReq req,HttpCallback<AttentionApplyResp> callback);

    /**
     * The raw HttpCallback here, as in handleApply, handleApplication and modifyRemark, leaves the
     * result type unfixed by the signature.
     */
    void sendAttentionApply( long attentionId, String remark, String rhGroup,HttpCallback callback);

    /**
     * Takes the same request and response types as getAttentionList.
     */
    void getAttentionListAll(GetAttentionListReq req, HttpCallback<GetAttentionListResp> callback);

    void handleApply(long accountId, int isPassed, HttpCallback callback);

    void handleApplication(HandleApplicationReq req, HttpCallback callback);

    void modifyRemark(ModifyRemarkReq req, HttpCallback callback);

    void getUnreadCount(HttpCallback<Integer> callback);
}
