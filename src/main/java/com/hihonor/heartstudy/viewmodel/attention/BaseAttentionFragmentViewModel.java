/*
 * Provides the shared logic for both attention list screens. Subclasses pick the remote list call
 * and handle their own totals. This class builds the paged requests and keeps paging state in
 * currentPage, pageCount and hasMore, with the latest single page in resultList. It exposes three
 * LiveData outputs: a state code, a partial AttentionInfo after a remark edit, and the id of a
 * deleted record. Delete and remark edits are handled entirely here. Callbacks publish with
 * postValue, so the remote layer may call them from any thread.
 */
package com.hihonor.heartstudy.viewmodel.attention;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.http.attention.GetAttentionListReq;
import com.hihonor.dralenor.http.attention.GetAttentionListResp;
import com.hihonor.dralenor.http.attention.ModifyRemarkReq;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.core.heart.config.track.ClickTracker;

import e.f.h.r.c.attention.AttentionRemoteImpl;

import java.util.List;

import com.hihonor.heartstudykit.utils.LogUtil;

import dralenor.util.CommonUtil;

/**
 * 关注fragment通用ViewModel
 */
public abstract class BaseAttentionFragmentViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {

    /**
     * Each outcome has its own code on resultStateLiveData, and observers branch on the value, so
     * existing numbers must not be reused or reordered.
     */
    public static final int STATE_QUERY_FAILED = 1;
    public static final int STATE_QUERY_EMPTY = 2;
    public static final int STATE_QUERY_SUCCESS = 3;
    public static final int STATE_LOAD_MORE_FAILED = 4;
    public static final int STATE_NO_MORE_DATA = 5;
    public static final int STATE_LOAD_MORE_SUCCESS = 6;
    public static final int STATE_MODIFY_REMARK_FAILED = 7;
    public static final int STATE_DELETE_FAILED = 8;

    /**
     * Every request asks for 10 items per page. List requests send FLAG_ENABLED, while the agree
     * query sends FLAG_DISABLED.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 0：不启用，1：启用
     */
    public static final int FLAG_ENABLED = 1;
    /**
     * 0：不启用，1：启用
     */
    public static final int FLAG_DISABLED = 0;
    /**
     * 当前页码，配合分页加载
     */
    public int currentPage = 1;
    /**
     * 还有数据可以加载
     */
    public boolean hasMore = false;
    /**
     * 数据返回的单次查询（当前页）的接口请求结果
     */
    public List<AttentionInfo> resultList;
    /**
     * 最大可查询的页码大小
     */
    public int pageCount;

    /**
     * Created lazily by getResultStateLiveData. onDeleteCallback posts to this field directly, so
     * the getter must have run before a delete response comes back.
     */
    public MutableLiveData<Integer> resultStateLiveData;

    public MutableLiveData<AttentionInfo> attentionInfoLiveData;

    /**
     * Also created lazily. onDeleteCallback uses the field itself, so getDeleteLiveData must be
     * called before delete() returns a result.
     */
    public MutableLiveData<Long> deleteLiveData;

    /**
     * 删除访问返回
     *
     * @param id        关注表记录id
     * @param isMyFocus 是否我关注的条目
     * @param isSuccess 是否成功
     * @param code      错误码
     * @param resp      返回内容
     */
    private void onDeleteCallback(long id, boolean isMyFocus, boolean isSuccess, int code, Object resp) {
        LogUtil.info(getLogTag(), "delete callback isSuccess: " + isSuccess + ",errorCode: " + code);
        // On success, the record id is posted, a state of 3 is passed to ClickTracker, and the
        // matching shared count drops by one. For example, an attention-to-me count of 5 becomes
        // 4.
        if (isSuccess) {
            deleteLiveData.postValue(id);
            // 删除成功
            ClickTracker.setAttentionState(3);
            // 删除成功后更新关注总数及被关注总数
            if (isMyFocus) {
                // 删除“我关注的人”，维护“我关注的人”总数
                ClickTracker.setMyAttentionCount(ClickTracker.getMyAttentionCount() - 1);
            } else {
                // 删除“关注我的人”，维护“关注我的人”总数
                ClickTracker.setAttentionToMeCount(ClickTracker.getAttentionToMeCount() - 1);
            }
        } else {
            // A failed delete posts only a state code; the deleted id is not reported.
            resultStateLiveData.postValue(STATE_DELETE_FAILED);
        }
    }

    /**
     * 修改备注访问返回
     *
     * @param id             关注表记录id
     * @param remark         备注
     * @param isSuccess      是否成功
     * @param code           错误码
     * @param resp           返回内容
     */
    private void onModifyRemarkCallback(long id, String remark, boolean isSuccess, int code, Object resp) {
        LogUtil.info(getLogTag(), "modifyRemark callback isSuccess: " + isSuccess + ",errorCode: " + code);
        if (isSuccess) {
            // Carries only the id and the new remark, with every other field at its default.
            // Observers must merge it into their existing item rather than replace the whole item.
            AttentionInfo attentionInfo = new AttentionInfo();
            attentionInfo.setId(id);
            attentionInfo.setRemark(remark);
            getAttentionInfoLiveData().postValue(attentionInfo);
        } else {
            getResultStateLiveData().postValue(STATE_MODIFY_REMARK_FAILED);
        }
    }

    @Override
    public AttentionRemoteImpl createResource() {
        // Supplies the remote implementation that the parent class stores as resource and that
        // every request here goes through.
        return new AttentionRemoteImpl();
    }

    public MutableLiveData<AttentionInfo> getAttentionInfoLiveData() {
        // Lazy creation; the same instance is returned on every later call.
        if (attentionInfoLiveData == null) {
            attentionInfoLiveData = new MutableLiveData<>();
        }

        return attentionInfoLiveData;
    }

    /**
     * Holds only the most recent page, since handleLoadMore replaces the list rather than
     * appending to it. Before the first successful response it is null.
     */
    public List<AttentionInfo> getResultList() {
        return resultList;
    }

    public MutableLiveData<Long> getDeleteLiveData() {
        if (deleteLiveData == null) {
            deleteLiveData = new MutableLiveData<>();
        }
        return deleteLiveData;
    }

    /**
     * 获取上拉加载更多的请求参数
     *
     * @return 上拉加载更多的请求参数
     */
    public GetAttentionListReq getLoadMoreRequest() {
        // Uses currentPage as it is; loadMore has already advanced it before calling this.
        GetAttentionListReq attentionListReq = new GetAttentionListReq();
        attentionListReq.setCurrentPage(currentPage);
        attentionListReq.setPageSize(PAGE_SIZE);
        attentionListReq.setFlag(FLAG_ENABLED);
        return attentionListReq;
    }

    public MutableLiveData<Integer> getResultStateLiveData() {
        if (resultStateLiveData == null) {
            resultStateLiveData = new MutableLiveData<>();
        }
        return resultStateLiveData;
    }

    /**
     * 获取下拉查询的请求参数
     *
     * @return 下拉查询的请求参数
     */
    public GetAttentionListReq getQueryRequest() {
        // Resets paging to page 1 as a side effect of building the request. hasMore and pageCount
        // keep their old values until handleQuery updates them.
        currentPage = 1;
        GetAttentionListReq attentionListReq = new GetAttentionListReq();
        attentionListReq.setCurrentPage(currentPage);
        attentionListReq.setPageSize(PAGE_SIZE);
        attentionListReq.setFlag(FLAG_ENABLED);
        return attentionListReq;
    }

    /**
     * 获取查询关注我的人助记的请求参数
     *
     * @return 查询关注我的人助记的请求参数
     */
    public GetAttentionListReq getQueryAgreeRequest() {
        // Same reset to page 1 as getQueryRequest; the only difference is the disabled flag.
        currentPage = 1;
        GetAttentionListReq attentionListReq = new GetAttentionListReq();
        attentionListReq.setCurrentPage(currentPage);
        attentionListReq.setPageSize(PAGE_SIZE);
        attentionListReq.setFlag(FLAG_DISABLED);
        return attentionListReq;
    }

    /**
     * Subclasses supply the tag used in every log line here.
     */
    public abstract String getLogTag();

    /**
     * 删除关注
     *
     * @param id        关注表记录id
     * @param isMyFocus 是否是我关注的条目
     */
    public void delete(long id, boolean isMyFocus) {
        // The remote call takes an int flag: 0 for my own attention entries and 1 for entries of
        // people following me.
        LogUtil.info(getLogTag(), "delete");

        // flag为0表示我关注的条目，为1表示关注我的条目
        resource.handleApply(id, isMyFocus ? 0 : 1, (isSuccess, code, resp)
                -> onDeleteCallback(id, isMyFocus, isSuccess, code, resp));
    }

    /**
     * 查询列表访问返回
     *
     * @param isSuccess 是否成功
     * @param resp      返回内容
     */
    public void handleQuery(boolean isSuccess, GetAttentionListResp resp) {
        LogUtil.info(getLogTag(), "handleQuery");
        // A call counts as a query success only if isSuccess is true and a response exists. A true
        // isSuccess with a null response still posts STATE_QUERY_FAILED.
        if (isSuccess) {
            if (resp == null) {
                getResultStateLiveData().postValue(STATE_QUERY_FAILED);
            } else {
                resultList = resp.getResultList();
                LogUtil.info(getLogTag(), "查询数量：" + CommonUtil.listToText(resultList));
                // An empty page posts STATE_QUERY_EMPTY and leaves hasMore and pageCount as they
                // were.
                if (CommonUtil.isEmptyList(resultList)) {
                    getResultStateLiveData().postValue(STATE_QUERY_EMPTY);
                } else {
                    // Only a non-empty result enables paging. For example, a pageCount of 3 later
                    // lets loadMore fetch pages 2 and 3.
                    hasMore = true;
                    pageCount = resp.getPageCount();
                    getResultStateLiveData().postValue(STATE_QUERY_SUCCESS);
                }
            }
        } else {
            getResultStateLiveData().postValue(STATE_QUERY_FAILED);
        }
    }

    /**
     * 修改备注
     *
     * @param id        关注表记录id
     * @param remark    备注
     * @param isMyFocus 是否我关注的条目
     */
    public void modifyRemark(long id, String remark, boolean isMyFocus) {
        LogUtil.info(getLogTag(), "modifyRemark");
        ModifyRemarkReq modifyRemarkReq = new ModifyRemarkReq();
        modifyRemarkReq.setId(id);
        modifyRemarkReq.setRemark(remark);
        // flag为0表示我关注的条目，为1表示关注我的条目
        modifyRemarkReq.setFlag(isMyFocus ? 0 : 1);
        resource.modifyRemark(modifyRemarkReq, (isSuccess, code, resp)
                -> onModifyRemarkCallback(id, remark, isSuccess, code, resp));
    }

    /**
     * 上拉加载请求返回
     *
     * @param isSuccess 是否成功
     * @param resp      返回内容
     */
    public void handleLoadMore(boolean isSuccess, GetAttentionListResp resp) {
        LogUtil.info(getLogTag(), "handleLoadMore");
        // On success, resultList becomes the new page alone, so observers must append it
        // themselves.
        if (isSuccess) {
            if (resp == null) {
                getResultStateLiveData().postValue(STATE_LOAD_MORE_FAILED);
            } else {
                resultList = resp.getResultList();
                LogUtil.info(getLogTag(), "加载更多数量：" + CommonUtil.listToText(resultList));
                getResultStateLiveData().postValue(STATE_LOAD_MORE_SUCCESS);
            }
        } else {
            // 请求加载更多失败，当前页码减1
            currentPage--;
            // Together with the step back above, this makes a retry ask for the same page again.
            getResultStateLiveData().postValue(STATE_LOAD_MORE_FAILED);
        }
    }

    /**
     * Set to true by a non-empty query and to false by loadMore once it runs past pageCount.
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 只用来设置ResultList缓存
     *
     * @param data resultList
     */
    public void setResultList(List<AttentionInfo> data) {
        // Replaces the cached page directly without changing any paging fields.
        resultList = data;
    }

    /**
     * 上拉加载更多
     */
    public abstract void loadMore();

    /**
     * 下拉查询
     */
    public abstract void query();

    /**
     * 查询关注我的人助记标志
     */
    public abstract void queryAgree();
}
