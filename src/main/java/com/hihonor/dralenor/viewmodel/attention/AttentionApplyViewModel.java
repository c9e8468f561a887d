/*
 * Handles the list of incoming follow applications: loading the first page, paging further, and
 * refusing or accepting a single application. Each step posts a state code. Query results replace
 * applyList, which observers read through getApplyList. The page bounds come from the first-page
 * query: maxPage is set there, and loadMore checks against it. A handled application's concern id
 * is posted to handledId. An accepted one also sets a refresh flag on the shared list view model.
 */
package com.hihonor.dralenor.viewmodel.attention;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.dralenor.http.attention.AttentionApplyInfo;
import com.hihonor.dralenor.http.attention.HandleApplicationReq;
import com.hihonor.dralenor.http.attention.ViewApplicationsReq;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.util2.Logger2;
import app.core.heart.config.track.ClickTracker;
import e.f.h.r.c.attention.AttentionRemoteImpl;
import dralenor.util.ListUtils;
import dralenor.util.ViewModelUtils;

import java.util.List;

/**
 * 查看列表
 */
public class AttentionApplyViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {
    public static final String TAG = "Attention_AttentionApplyViewModel";

    public static final int STATE_QUERY_FAILED = 1;

    public static final int STATE_QUERY_EMPTY = 2;

    public static final int STATE_QUERY_SUCCESS = 3;

    public static final int STATE_LOAD_MORE_FAILED = 4;

    public static final int STATE_NO_MORE_DATA = 5;

    public static final int STATE_LOAD_MORE_SUCCESS = 6;

    public static final int STATE_REFUSE_FAILED = 7;

    public static final int STATE_ACCEPT_FAILED = 8;

    public static final int STATE_ALREADY_HANDLED = 9;

    public static final int PAGE_SIZE = 10;

    /**
     * Page index of the last page loaded; loadMore moves it forward and backs it out again when it
     * cannot go on.
     */
    public int currentPage = 1;

    public boolean hasMore = false;

    /**
     * Page count reported by the last non-empty first-page query; it stays 0 until then, so
     * loadMore without a query stops at once.
     */
    public int maxPage;

    public List<AttentionApplyInfo> applyList;

    /**
     * LiveData 组件:状态
     */
    public MutableLiveData<Integer> state = new MutableLiveData<>();

    /**
     * 已处理列表标志位
     */
    public MutableLiveData<Long> handledId = new MutableLiveData<>();

    @Override
    public AttentionRemoteImpl createResource() {
        return new AttentionRemoteImpl();
    }

    public List<AttentionApplyInfo> getApplyList() {
        return applyList;
    }

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<Long> getHandledId() {
        return handledId;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        Logger2.info(TAG, "loadMore");
        // Increments first, then undoes the increment if past the end; for example, with maxPage 2
        // and currentPage 2, it becomes 3, fails the check, returns to 2 and posts
        // STATE_NO_MORE_DATA.
        currentPage++;
        if (currentPage > maxPage) {
            Logger2.info(TAG, "当前页码大小大于最大页码大小");
            currentPage--;
            hasMore = false;
            getState().postValue(STATE_NO_MORE_DATA);
            return;
        }

        ViewApplicationsReq req = new ViewApplicationsReq();
        req.setCurrentPage(currentPage);
        req.setPageSize(PAGE_SIZE);
        resource.viewApplications(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "load more callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess) {
                if (result == null) {
                    state.postValue(STATE_LOAD_MORE_FAILED);
                } else {
                    List<AttentionApplyInfo> dataList = result.getResultList();
                    // Replaces applyList with only the newly loaded page instead of appending it.
                    applyList = dataList;
                    Logger2.info(TAG, "加载更多数量：" + ListUtils.sizeOf(dataList));
                    state.postValue(STATE_LOAD_MORE_SUCCESS);
                }
            } else {
                // Rolling back on failure makes the next loadMore ask for the same page again.
                currentPage--;
                state.postValue(STATE_LOAD_MORE_FAILED);
            }
        });
    }

    /**
     * 查询
     */
    public void queryApplications() {
        Logger2.info(TAG, "query");

        ViewApplicationsReq req = new ViewApplicationsReq();
        // Always requests the first page; the page index is reset once it arrives.
        req.setCurrentPage(1);
        req.setPageSize(PAGE_SIZE);
        resource.viewApplications(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "query callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess) {
                if (result == null) {
                    state.postValue(STATE_QUERY_FAILED);
                } else {
                    List<AttentionApplyInfo> dataList = result.getResultList();
                    applyList = dataList;
                    currentPage = 1;
                    Logger2.info(TAG, "查询数量：" + ListUtils.sizeOf(dataList));
                    // An empty first page posts STATE_QUERY_EMPTY and leaves hasMore and maxPage
                    // unchanged.
                    if (ListUtils.isEmpty(dataList)) {
                        state.postValue(STATE_QUERY_EMPTY);
                    } else {
                        hasMore = true;
                        maxPage = result.getPageCount();
                        state.postValue(STATE_QUERY_SUCCESS);
                    }
                }
            } else {
                state.postValue(STATE_QUERY_FAILED);
            }
        });
    }

    /**
     * 拒绝
     *
     * @param info info
     */
    public void refuseApplication(AttentionApplyInfo info) {
        Logger2.info(TAG, "refuse");

        HandleApplicationReq req = new HandleApplicationReq();
        req.setConcernId(info.getConcernId());
        req.setConcernNoticeId(info.getConcernNoticeId());
        // The result code 1 is what this method sends for refusal, and it is passed the same way
        // to the click tracker; acceptApplication uses 0.
        req.setResult(1);
        resource.handleApplication(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "refuse callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess) {
                handledId.postValue(info.getConcernId());
                ClickTracker.trackHandleResult(1);
            } else {
                // 申请已被处理
                if (errorCode == 1000406) {
                    // Besides the state, the concern id is posted as handled, just like a
                    // successful refusal.
                    state.postValue(STATE_ALREADY_HANDLED);
                    handledId.postValue(info.getConcernId());
                } else {
                    state.postValue(STATE_REFUSE_FAILED);
                }
            }
        });
    }

    /**
     * 同意/关注
     *
     * @param remark remark
     * @param info   info
     */
    public void acceptApplication(AttentionApplyInfo info, String remark) {
        Logger2.info(TAG, "accept");

        HandleApplicationReq req = new HandleApplicationReq();
        req.setConcernId(info.getConcernId());
        req.setConcernNoticeId(info.getConcernNoticeId());
        req.setResult(0);
        // Only acceptance carries the remark typed by the user.
        req.setRemark(remark);
        resource.handleApplication(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "accept callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess) {
                handledId.postValue(info.getConcernId());
                // Signals the shared list view model to reload, since accepting changes who
                // appears in the followed list.
                ViewModelUtils.getViewModel(AttentionAppViewModel.class).getAcceptRefreshFlag()
                        .postValue(true);
                ClickTracker.trackHandleResult(0);
            } else {
                // 申请已被处理
                if (errorCode == 1000406) {
                    state.postValue(STATE_ALREADY_HANDLED);
                    handledId.postValue(info.getConcernId());
                } else {
                    state.postValue(STATE_ACCEPT_FAILED);
                }
            }
        });
    }

    /**
     * 设置
     *
     * @param applyList applyList
     */
    public void setApplyList(List<AttentionApplyInfo> applyList) {
        this.applyList = applyList;
    }

}
