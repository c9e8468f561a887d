/*
 * Backs the list of users the current user follows, fetching every page through
 * resource.getAttentionListAll. query and queryAgree fetch page 1 with FLAG_MY_ATTENTION or
 * FLAG_AGREE. loadMore continues with the flag of the last of them, and the base class's
 * handleQuery and handleLoadMore turn responses into state. Successful query and loadMore
 * responses write totalCount to ClickTracker.setMyAttentionCount, which the base class's delete
 * lowers by one. queryAgree stores the total in agreeCount instead.
 */
package com.hihonor.dralenor.viewmodel.attention;

import app.core.heart.config.track.ClickTracker;
import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * 我的关注列表 viewmodel
 *
 */
public class MyAttentionFragmentViewModel extends BaseAttentionFragmentViewModel {
    public static final String TAG = "Attention_MyAttentionFragmentViewModel";

    /**
     * Set only by a successful queryAgree from the response's totalCount; 0 before that.
     */
    public int agreeCount = 0;

    @Override
    public void loadMore() {
        // Incremented before the check; when it passes pageCount it is restored, hasMore turns
        // false and STATE_NO_MORE is posted with no request sent. Before any non-empty query
        // pageCount is 0, so loadMore stops here.
        currentPage++;
        LogUtil.info(TAG, "loadMore");
        if (currentPage > pageCount) {
            hasMore = false;
            currentPage--;
            LogUtil.info(TAG, "当前页码大小大于最大页码大小");
            getStateLiveData().postValue(STATE_NO_MORE);
            return;
        }
        resource.getAttentionListAll(createLoadMoreRequest(), (isSuccess, errorCode, attentionListResp) -> {
            LogUtil.info(TAG, "loadMore callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            handleLoadMore(isSuccess, attentionListResp);
            if (isSuccess && attentionListResp != null) {
                ClickTracker.setMyAttentionCount(attentionListResp.getTotalCount());
            }
        });
    }

    @Override
    public void query() {
        LogUtil.info(TAG, "query");
        resource.getAttentionListAll(createQueryRequest(), (isSuccess, errorCode, attentionListResp) -> {
            LogUtil.info(TAG, "query callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            handleQuery(isSuccess, attentionListResp);
            if (isSuccess && attentionListResp != null) {
                ClickTracker.setMyAttentionCount(attentionListResp.getTotalCount());
            }
        });
    }

    @Override
    public void queryAgree() {
        LogUtil.info(TAG, "queryAgree");
        resource.getAttentionListAll(createQueryAgreeRequest(), (isSuccess, errorCode, attentionListResp) -> {
            LogUtil.info(TAG, "queryAgree callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            // Routed through handleQuery, so this result replaces attentionList, sets pageCount
            // and posts the same states as query does.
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
