/*
 * Backs the list of users who follow the current user, fetching every page through
 * resource.getAttentionList. query and queryAgree request page 1 with FLAG_MY_ATTENTION or
 * FLAG_AGREE. loadMore then requests the following pages with the flag of whichever of those two
 * ran last. The base class's handleQuery and handleLoadMore turn each response into list and state
 * updates. A successful query or loadMore writes the server's totalCount to
 * ClickTracker.setAttentionToMeCount, while a successful queryAgree stores it in agreeCount
 * instead.
 */
package com.hihonor.dralenor.viewmodel.attention;

import app.core.heart.config.track.ClickTracker;
import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * 关注我的列表 viewmodel
 *
 */
public class AttentionToMeFragmentViewModel extends BaseAttentionFragmentViewModel {
    public static final String TAG = "Attention_AttentionToMeFragmentViewModel";

    /**
     * Set only by a successful queryAgree, from the response's totalCount; it stays 0 until then
     * and query and loadMore never touch it.
     */
    public int agreeCount = 0;

    @Override
    public void loadMore() {
        LogUtil.info(TAG, "loadMore");
        // Advanced before the bound check so createLoadMoreRequest sends the next page; e.g. with
        // pageCount 3 and currentPage 3 it becomes 4, exceeds the bound, is put back to 3 and
        // STATE_NO_MORE is posted without any request.
        currentPage++;
        if (currentPage > pageCount) {
            LogUtil.info(TAG, "当前页码大小大于最大页码大小");
            hasMore = false;
            currentPage--;
            getStateLiveData().postValue(STATE_NO_MORE);
            return;
        }
        resource.getAttentionList(createLoadMoreRequest(), (isSuccess, errorCode, attentionListResp) -> {
            LogUtil.info(TAG, "loadMore callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            handleLoadMore(isSuccess, attentionListResp);
            if (isSuccess && attentionListResp != null) {
                ClickTracker.setAttentionToMeCount(attentionListResp.getTotalCount());
            }
        });
    }

    @Override
    public void query() {
        LogUtil.info(TAG, "query");
        resource.getAttentionList(createQueryRequest(), (isSuccess, errorCode, attentionListResp) -> {
            LogUtil.info(TAG, "query callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            handleQuery(isSuccess, attentionListResp);
            if (isSuccess && attentionListResp != null) {
                ClickTracker.setAttentionToMeCount(attentionListResp.getTotalCount());
            }
        });
    }

    @Override
    public void queryAgree() {
        LogUtil.info(TAG, "queryAgree");
        // createQueryAgreeRequest resets currentPage to 1 and records FLAG_AGREE, so a later
        // loadMore continues the agree list rather than the default one.
        resource.getAttentionList(createQueryAgreeRequest(), (isSuccess, errorCode, attentionListResp) -> {
            LogUtil.info(TAG, "queryAgree callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            handleQuery(isSuccess, attentionListResp);
            if (isSuccess && attentionListResp != null) {
                agreeCount = attentionListResp.getTotalCount();
            }
        });
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public int getAgreeCount() {
        return agreeCount;
    }
}
