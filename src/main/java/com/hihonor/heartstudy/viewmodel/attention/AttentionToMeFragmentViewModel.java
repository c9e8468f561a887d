/*
 * Runs the "people who follow me" list on top of BaseAttentionFragmentViewModel. query, loadMore
 * and queryAgree each build a request with a base-class builder and pass it to
 * resource.getAttentionList. The matching callbacks hand the response to handleQuery or
 * handleLoadMore, which set paging state and post a state code. After a successful query or
 * load-more, the server's total is stored in ClickTracker as the attention-to-me count. The total
 * from queryAgree goes into agreeTotalCount instead.
 */
package com.hihonor.heartstudy.viewmodel.attention;

import com.hihonor.dralenor.http.attention.GetAttentionListResp;

import app.core.heart.config.track.ClickTracker;

import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * 被关注viewmodel
 */
public class AttentionToMeFragmentViewModel extends BaseAttentionFragmentViewModel {

    /**
     * 日志TAG
     */
    public static final String TAG = "Attention_AttentionToMeFragmentViewModel";

    // 关注我的人已同意助记标志总数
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
        // The base handler runs first so the state code is posted; the shared count is then
        // overwritten only when a non-null response came back.
        handleLoadMore(isSuccess, resp);
        // 上拉加载成功后更新“关注我的人”总数
        if (isSuccess && resp != null) {
            // 上拉加载成功
            ClickTracker.setAttentionToMeCount(resp.getTotalCount());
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
        handleQuery(isSuccess, resp);
        // 查询成功后更新“关注我的人”总数
        if (isSuccess && resp != null) {
            // 查询成功
            ClickTracker.setAttentionToMeCount(resp.getTotalCount());
        }
    }

    /**
     * 查询关注我的人助记标志访问返回
     *
     * @param isSuccess 是否成功
     * @param code      错误码
     * @param resp      返回内容
     */
    private void onQueryAgreeCallback(boolean isSuccess, int code, GetAttentionListResp resp) {
        LogUtil.info(TAG, "queryAgree callback isSuccess: " + isSuccess + ",errorCode: " + code);
        // Because this reuses handleQuery, an agree query also replaces resultList and posts a
        // query state code, just like a normal refresh. Its total, not the list total, then lands
        // in agreeTotalCount.
        handleQuery(isSuccess, resp);
        // 查询成功后更新“关注我的人”已同意记录总数
        if (isSuccess && resp != null) {
            // 查询成功
            agreeTotalCount = resp.getTotalCount();
        }
    }

    /**
     * 获取关注我的人的记录的总数。
     *
     * @return 关注我的人的记录的总数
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
        LogUtil.info(TAG, "loadMore");
        // Moves forward first, then checks the limit. For example, currentPage 3 with pageCount 3
        // becomes 4, which is greater than 3, so the page goes back to 3, hasMore becomes false,
        // and STATE_NO_MORE_DATA is posted. pageCount stays 0 until a non-empty query succeeds, so
        // loadMore before that always reports no more data.
        currentPage++;
        if (currentPage > pageCount) {
            LogUtil.info(TAG, "当前页码大小大于最大页码大小");
            hasMore = false;
            currentPage--;
            getResultStateLiveData().postValue(STATE_NO_MORE_DATA);
            return;
        }

        // The request asks for the page just advanced to, and handleLoadMore steps it back by one
        // if the call fails.
        resource.getAttentionList(getLoadMoreRequest(), this::onLoadMoreCallback);
    }

    /**
     * 下拉查询
     */
    @Override
    public void query() {
        LogUtil.info(TAG, "query");
        // getQueryRequest resets currentPage to 1 before building the request, so a refresh always
        // starts from the first page.
        resource.getAttentionList(getQueryRequest(), this::onQueryCallback);
    }

    /**
     * 查询关注我的人助记标志
     */
    @Override
    public void queryAgree() {
        LogUtil.info(TAG, "queryAgree");
        // getQueryAgreeRequest also resets to page 1, but sends FLAG_DISABLED (0) instead of
        // FLAG_ENABLED.
        resource.getAttentionList(getQueryAgreeRequest(), this::onQueryAgreeCallback);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
