/*
 * Shared paging and editing logic for the attention list screens, using AttentionRemoteImpl as the
 * resource. A subclass's query or queryAgree builds a page-1 request with createQueryRequest or
 * createQueryAgreeRequest, which also reset currentPage and record queryFlag. Its loadMore
 * advances currentPage and builds the next request with createLoadMoreRequest, reusing that flag.
 * Responses pass through handleQuery or handleLoadMore, which store the page in attentionList,
 * track pageCount and hasMore, and post one of the STATE_ codes. delete and modifyRemark report
 * success on deletedIdLiveData or attentionInfoLiveData and failure on stateLiveData.
 */
package com.hihonor.dralenor.viewmodel.attention;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.http.attention.GetAttentionListReq;
import com.hihonor.dralenor.http.attention.GetAttentionListResp;
import com.hihonor.dralenor.http.attention.ModifyRemarkReq;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import e.f.h.r.c.attention.AttentionRemoteImpl;
import app.core.heart.config.track.ClickTracker;
import dralenor.util.ListUtils;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.List;

/**
 * 关注列表基类
 *
 */
public abstract class BaseAttentionFragmentViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {
    /**
     * 首次查询失败
     */
    public static final int STATE_QUERY_FAILED = 1;

    /**
     * 查询数据为空
     */
    public static final int STATE_EMPTY = 2;

    /**
     * 查询成功
     */
    public static final int STATE_QUERY_SUCCESS = 3;

    /**
     * 加载更多失败
     */
    public static final int STATE_LOAD_MORE_FAILED = 4;

    /**
     * 没有更多数据
     */
    public static final int STATE_NO_MORE = 5;

    /**
     * 加载更多成功
     */
    public static final int STATE_LOAD_MORE_SUCCESS = 6;

    /**
     * 修改备注失败
     */
    public static final int STATE_MODIFY_FAILED = 7;

    /**
     * 删除失败
     */
    public static final int STATE_DELETE_FAILED = 8;

    
    /**
     * Rows requested per page by every list request built here.
     */
    public static final int PAGE_SIZE = 10;

    
    /**
     * Flag sent by createQueryRequest, and by delete and modifyRemark when isMyAttention is false.
     */
    public static final int FLAG_MY_ATTENTION = 1;

    
    /**
     * Flag sent by createQueryAgreeRequest, and by delete and modifyRemark when isMyAttention is
     * true.
     */
    public static final int FLAG_AGREE = 0;
    /**
     * 当前关注列表页码，从 1 开始
     */
    public int currentPage = 1;

    /**
     * 总页数
     */
    public int pageCount;

    /**
     * Flag used by the most recent query, reused when loading more pages.
     */
    private int queryFlag = FLAG_MY_ATTENTION;

    /**
     * 是否有更多数据
     */
    public boolean hasMore = false;

    /**
     * Holds only the most recent page received; handleQuery and handleLoadMore replace it rather
     * than append, so earlier pages are not kept here.
     */
    public List<AttentionInfo> attentionList;

    /**
     * Created lazily by getStateLiveData; delete posts to this field directly, so the getter must
     * have run before a delete callback arrives.
     */
    public MutableLiveData<Integer> stateLiveData;

    public MutableLiveData<AttentionInfo> attentionInfoLiveData;

    /**
     * Receives the id of each successfully deleted entry; delete posts to the field directly, so
     * getDeletedIdLiveData must have been called first.
     */
    public MutableLiveData<Long> deletedIdLiveData;

    @Override
    public AttentionRemoteImpl createResource() {
        return new AttentionRemoteImpl();
    }

    public void delete(long id,boolean isMyAttention) {
        LogUtil.info(getTag(), "delete");
        // An entry from my attention list is sent with FLAG_AGREE and any other with
        // FLAG_MY_ATTENTION; modifyRemark uses the same mapping.
        resource.handleApply(id, isMyAttention ? FLAG_AGREE : FLAG_MY_ATTENTION, (isSuccess, errorCode, baseResp) -> {
            LogUtil.info(getTag(), "delete callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess) {
                deletedIdLiveData.postValue(id);
                // On success the tracker's current tab is set to 3 and the matching tracked count
                // is lowered by one, adjusting the totals that query and loadMore store there.
                ClickTracker.setCurrentTab(3);
                if(isMyAttention){
                    ClickTracker.setMyAttentionCount(ClickTracker.getMyAttentionCount() - 1);
                }else{
                    ClickTracker.setAttentionToMeCount(ClickTracker.getAttentionToMeCount() - 1);
                }
            } else {
                stateLiveData.postValue(STATE_DELETE_FAILED);
            }
        });
    }
    
    /**
     * Each lazy getter creates its LiveData on first call and returns that same instance
     * afterwards, so posters and observers share one object.
     */
    public MutableLiveData<AttentionInfo> getAttentionInfoLiveData() {
        if (attentionInfoLiveData == null) {
            attentionInfoLiveData = new MutableLiveData<>();
        }
        return attentionInfoLiveData;
    }

    
    public List<AttentionInfo> getAttentionList() {
        return attentionList;
    }

    
    public MutableLiveData<Long> getDeletedIdLiveData() {
        if (deletedIdLiveData == null) {
            deletedIdLiveData = new MutableLiveData<>();
        }
        return deletedIdLiveData;
    }
    
    /**
     * Sends the current value of currentPage, so loadMore must increment it before calling this.
     * Uses the same flag as the most recent query.
     */
    public GetAttentionListReq createLoadMoreRequest() {
        GetAttentionListReq req = new GetAttentionListReq();
        req.setCurrentPage(currentPage);
        req.setPageSize(PAGE_SIZE);
        req.setFlag(queryFlag);
        return req;
    }

    public MutableLiveData<Integer> getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        return stateLiveData;
    }

    public abstract void loadMore();

    public abstract void query();

    public abstract void queryAgree();

    public abstract String getTag();

    public GetAttentionListReq createQueryRequest() {
        // Resets paging to page 1 and records FLAG_MY_ATTENTION so later createLoadMoreRequest
        // calls continue this list.
        currentPage = 1;
        queryFlag = FLAG_MY_ATTENTION;
        GetAttentionListReq req = new GetAttentionListReq();
        req.setCurrentPage(currentPage);
        req.setPageSize(PAGE_SIZE);
        req.setFlag(FLAG_MY_ATTENTION);
        return req;
    }

    public GetAttentionListReq createQueryAgreeRequest() {
        currentPage = 1;
        // Like createQueryRequest but records FLAG_AGREE, switching later load-more requests to
        // that list.
        queryFlag = FLAG_AGREE;
        GetAttentionListReq req = new GetAttentionListReq();
        req.setCurrentPage(currentPage);
        req.setPageSize(PAGE_SIZE);
        req.setFlag(FLAG_AGREE);
        return req;
    }

    public void handleLoadMore(boolean isSuccess, GetAttentionListResp resp) {
        LogUtil.info(getTag(), "handleLoadMore");
        if (isSuccess) {
            if (resp == null) {
                getStateLiveData().postValue(STATE_LOAD_MORE_FAILED);
            } else {
                // Overwrites attentionList with just this page; pageCount and hasMore keep the
                // values handleQuery set.
                attentionList = resp.getResultList();
                LogUtil.info(getTag(), "加载更多数量：" + ListUtils.sizeOf(attentionList));
                getStateLiveData().postValue(STATE_LOAD_MORE_SUCCESS);
            }
        } else {
            // Undoes the increment made in loadMore so a retry asks for the same page; e.g. a
            // failed request for page 2 sets currentPage back to 1, and the next loadMore requests
            // 2 again.
            currentPage--;
            getStateLiveData().postValue(STATE_LOAD_MORE_FAILED);
        }
    }

    public void handleQuery(boolean isSuccess, GetAttentionListResp resp) {
        LogUtil.info(getTag(), "handleQuery");
        if (isSuccess) {
            if (resp == null) {
                getStateLiveData().postValue(STATE_QUERY_FAILED);
            } else {
                attentionList = resp.getResultList();
                LogUtil.info(getTag(), "查询数量：" + ListUtils.sizeOf(attentionList));
                // An empty first page posts STATE_EMPTY and leaves hasMore and pageCount
                // unchanged; a non-empty one sets hasMore and takes pageCount as the bound
                // loadMore checks.
                if (ListUtils.isEmpty(attentionList)) {
                    getStateLiveData().postValue(STATE_EMPTY);
                } else {
                    hasMore = true;
                    pageCount = resp.getPageCount();
                    getStateLiveData().postValue(STATE_QUERY_SUCCESS);
                }
            }
        } else {
            getStateLiveData().postValue(STATE_QUERY_FAILED);
        }
    }
    
    public boolean hasMore() {
        return hasMore;
    }
    
    public void modifyRemark(long id,String remark,boolean isMyAttention) {
        LogUtil.info(getTag(), "modifyRemark");
        ModifyRemarkReq req = new ModifyRemarkReq();
        req.setId(id);
        req.setRemark(remark);
        req.setFlag(isMyAttention ? FLAG_AGREE : FLAG_MY_ATTENTION);
        resource.modifyRemark(req, (isSuccess, errorCode, baseResp) -> {
            LogUtil.info(getTag(), "modifyRemark callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess) {
                // The posted AttentionInfo is built from the arguments, carrying only the id and
                // new remark; baseResp is not read.
                AttentionInfo info = new AttentionInfo();
                info.setId(id);
                info.setRemark(remark);
                getAttentionInfoLiveData().postValue(info);
            } else {
                getStateLiveData().postValue(STATE_MODIFY_FAILED);
            }
        });
    }
    
    /**
     * Replaces the stored page reference as given; the next successful handleQuery or
     * handleLoadMore overwrites it.
     */
    public void setAttentionList(List<AttentionInfo> attentionList) {
        this.attentionList = attentionList;
    }
}
