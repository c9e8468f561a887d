package com.hihonor.heartstudy.viewmodel.attention;

import com.hihonor.dralenor.http.attention.GetAttentionListResp;

import app.core.heart.config.track.ClickTracker;

import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * 关注fragment ViewModel
 */
public class MyAttentionFragmentViewModel extends BaseAttentionFragmentViewModel {

    /**
     * 日志TAG
     */
    public static final String TAG = "Attention_MyAttentionFragmentViewModel";

    // 我关注的人已同意助记标志总数
    public int agreeTotalCount = 0;

    /**
     * 上拉加载请求返回
     *
     * @param isSuccess 是否成功
     * @param code      错误码
     * @param resp      返回内容
     */
    private void onLoadMoreCallback(boolean isSuccess, int code, GetAttentionListResp resp) {
        LogUtil.info(TAG, "loadMore callback isSuccess: " + isSuccess + ",errorCode: " + code);
        // handleLoadMore posts the state first; the count is updated only when a non-null response
        // came back.
        handleLoadMore(isSuccess, resp);
        // 上拉加载成功后更新“我关注的人”总数
        if (isSuccess && resp != null) {
            // 上拉加载成功后
            ClickTracker.setMyAttentionCount(resp.getTotalCount());
        }
    }

    /**
     * 查询列表访问返回
     *
     * @param isSuccess 是否成功
     * @param code      错误码
     * @param resp      返回内容
     */
    private void onQueryCallback(boolean isSuccess, int code, GetAttentionListResp resp) {
        LogUtil.info(TAG, "query callback isSuccess: " + isSuccess + ",errorCode: " + code);
        // handleQuery fills resultList and paging fields, and then the same response's total
        // becomes the shared my-attention count.
        handleQuery(isSuccess, resp);
        // 查询成功后更新“我关注的人”总数
        if (isSuccess && resp != null) {
            // 查询成功后
            ClickTracker.setMyAttentionCount(resp.getTotalCount());
        }
    }

    /**
     * 查询助记返回
     *
     * @param isSuccess 是否成功
     * @param code      错误码
     * @param resp      返回内容
     */
    private void onQueryAgreeCallback(boolean isSuccess, int code, GetAttentionListResp resp) {
        LogUtil.info(TAG, "queryAgree callback isSuccess: " + isSuccess + ",errorCode: " + code);
        // Reuses handleQuery, so an agree query also replaces resultList and posts a query state,
        // on top of setting agreeTotalCount.
        handleQuery(isSuccess, resp);
        // 查询成功后更新“我关注的人”已同意记录总数
        if (isSuccess && resp != null) {
            // 查询成功后
            agreeTotalCount = resp.getTotalCount();
        }
    }

    /**
     * 获取我关注的人的记录的总数。
     *
     * @return 我关注的人的记录的总数
     */
    public int getAgreeTotalCount() {
        // Stays 0 until a queryAgree call succeeds with a non-null response.
        return agreeTotalCount;
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void loadMore() {
        // Steps forward before the limit check. For example, page 2 with pageCount 2 becomes 3,
        // which is over the limit, so it goes back to 2 and STATE_NO_MORE_DATA is posted without a
        // request.
        ++currentPage;
        LogUtil.info(TAG, "loadMore");
        if (currentPage > pageCount) {
            LogUtil.info(TAG, "当前页码大小大于最大页码大小");
            hasMore = false;
            --currentPage;
            getResultStateLiveData().postValue(STATE_NO_MORE_DATA);
            return;
        }
        // The request carries the advanced page, and a failed response steps it back through
        // handleLoadMore.
        resource.getAttentionListAll(getLoadMoreRequest(), this::onLoadMoreCallback);
    }

    /**
     * 下拉查询
     */
    @Override
    public void query() {
        LogUtil.info(TAG, "query");
        // getQueryRequest resets to page 1 with FLAG_ENABLED before the call.
        resource.getAttentionListAll(getQueryRequest(), this::onQueryCallback);
    }

    /**
     * 查询助记标志
     */
    @Override
    public void queryAgree() {
        LogUtil.info(TAG, "queryAgree");
        // Page 1 with FLAG_DISABLED, and the response is routed to the agree callback.
        resource.getAttentionListAll(getQueryAgreeRequest(), this::onQueryAgreeCallback);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
