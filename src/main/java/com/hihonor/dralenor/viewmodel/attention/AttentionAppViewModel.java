/*
 * Loads the list of approved follows and watches for unread application messages, keeping all
 * results in lazily created LiveData holders. Paged requests go to the remote attention resource.
 * searchUserInPages re-issues itself from its own callback and shares currentPage and hasMore
 * across pages. Local edits (update, add, remove) change the list in place and post it again.
 * clearLiveData and resetState null the holders so the getters build fresh ones, and resetState
 * puts paging back to page 1.
 */
package com.hihonor.dralenor.viewmodel.attention;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.http.attention.GetAttentionListReq;
import com.hihonor.dralenor.http.attention.ViewApplicationsReq;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.util2.Logger2;
import e.f.h.r.c.attention.AttentionRemoteImpl;
import listener.picker.GenericValueListener;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我关注的人列表及申请消息
 */
public class AttentionAppViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {
    public static final String TAG = "Attention_AttentionAppViewModel";

    public static final int STATE_FOUND = 0;

    public static final int STATE_EMPTY = 1;

    public static final int STATE_FAILED = 2;

    public static final int STATE_END_OF_LIST = 3;

    public static final int FIRST_PAGE = 1;

    public static final int PAGE_SIZE_SMALL = 3;

    public static final int PAGE_SIZE_LARGE = 7;

    public static final int PAGE_SIZE = 10;

    public static final int FLAG_AGREE = 0;

    /**
     * Page index for the user search; it starts at 0, is forced to 1 before the first request, and
     * resetState sets it back to 1.
     */
    public int currentPage;

    /**
     * True until the search receives a non-empty page; this lets an empty first page be told apart
     * from an empty later page.
     */
    public boolean hasMore = true;

    /**
     * LiveData 组件:添加关注通知刷新
     */
    public MutableLiveData<Boolean> addRelationRefreshFlag;

    /**
     * LiveData 组件:接受申请后刷新
     */
    public MutableLiveData<Boolean> acceptRefreshFlag;

    /**
     * LiveData 组件:我关注的
     */
    public MutableLiveData<List<AttentionInfo>> attentionList;

    /**
     * LiveData 组件:申请消息是否有未阅读
     */
    public MutableLiveData<Boolean> hasUnreadMsg;

    public MutableLiveData<String> userId;

    /**
     * LiveData 组件:状态
     */
    public MutableLiveData<Integer> state;

    @Override
    public AttentionRemoteImpl createResource() {
        return new AttentionRemoteImpl();
    }

    /**
     * Each getter creates its LiveData on first use, so the fields stay null after clearLiveData
     * until a getter is called again.
     */
    public MutableLiveData<Boolean> getAddRelationRefreshFlag() {
        if (addRelationRefreshFlag == null) {
            addRelationRefreshFlag = new MutableLiveData<>();
        }
        return addRelationRefreshFlag;
    }

    public MutableLiveData<Boolean> getAcceptRefreshFlag() {
        if (acceptRefreshFlag == null) {
            acceptRefreshFlag = new MutableLiveData<>();
        }
        return acceptRefreshFlag;
    }

    public MutableLiveData<List<AttentionInfo>> getAttentionList() {
        if (attentionList == null) {
            attentionList = new MutableLiveData<>();
        }
        return attentionList;
    }

    public MutableLiveData<Boolean> getHasUnreadMsg() {
        if (hasUnreadMsg == null) {
            hasUnreadMsg = new MutableLiveData<>();
        }
        return hasUnreadMsg;
    }

    public MutableLiveData<String> getUserId() {
        if (userId == null) {
            userId = new MutableLiveData<>();
        }
        return userId;
    }

    public MutableLiveData<Integer> getState() {
        if (state == null) {
            state = new MutableLiveData<>();
        }
        return state;
    }

    /**
     * 查询我关注的人已同意
     */
    public void queryMyAttention(boolean isNeedFailed) {
        Logger2.info(TAG, "queryMyAttention");

        GetAttentionListReq req = new GetAttentionListReq();
        req.setCurrentPage(1);
        // Folding-screen mode gets 7 entries per page; otherwise 3 are requested.
        boolean fold = FoldScreenUtils.isFoldScreenMode(null, BaseApplication.getAppContext());
        if (fold) {
            req.setPageSize(PAGE_SIZE_LARGE);
        } else {
            req.setPageSize(PAGE_SIZE_SMALL);
        }

        req.setFlag(FLAG_AGREE);
        resource.getAttentionListAll(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "queryMyApprovedAttention callback isSuccess: " + isSuccess + ",errorCode: "
                    + errorCode + ", isNeedFailed : " + isNeedFailed);
            if (isSuccess && result != null) {
                List<AttentionInfo> dataList = result.getResultList();
                Logger2.info(TAG, "手动查询我关注的人已同意数量：" + ListUtils.sizeOf(dataList));
                getAttentionList().postValue(dataList);
                getStatus().postValue(2);
            }

            // A success with no body, or a failure when the caller asked to hear about failures,
            // gets its own status; a failure with isNeedFailed false posts nothing.
            if ((isSuccess && result == null) || (!isSuccess && isNeedFailed)) {
                getStatus().postValue(3);
            }
        });
    }

    /**
     * 查询已同意的数据
     */
    public void queryDataWithUserId(String userId) {
        Logger2.info(TAG, "queryData with userId");

        GetAttentionListReq req = new GetAttentionListReq();
        // Turns the field's default 0 into the first page, so a search right after construction
        // starts at 1.
        if (currentPage == 0) {
            currentPage = 1;
        }

        req.setCurrentPage(currentPage);
        req.setPageSize(PAGE_SIZE);
        req.setFlag(FLAG_AGREE);
        // Accumulates every page fetched during one search, so the posted list holds all pages up
        // to the one with the target.
        List<AttentionInfo> applyList = new ArrayList<>();
        searchUserInPages(req, userId, applyList);
    }

    /**
     * 翻页搜索用户id
     *
     * @param req    req
     * @param target target
     */
    private void searchUserInPages(GetAttentionListReq req, String target, List<AttentionInfo> applyList) {
        // Searches page by page for an entry whose concerned user id equals target. Each callback
        // either finishes or requests the next page from inside itself. Example: with 3 pages and
        // the target on page 2, page 1 misses, currentPage becomes 2, the call repeats, and page 2
        // posts the combined list with STATE_FOUND.
        resource.getAttentionListAll(req, (isSuccess, errorCode, result) -> {
            if (isSuccess) {
                if (result == null) {
                    Logger2.info(TAG, "resp == null");
                    getState().postValue(STATE_FAILED);
                    return;
                }
                List<AttentionInfo> dataList = result.getResultList();
                if (!ListUtils.isEmpty(dataList)) {
                    // Once any page has data, a later empty page means the end of the list, not an
                    // empty list.
                    hasMore = false;
                    applyList.addAll(dataList);
                    boolean isTarget = false;
                    for (AttentionInfo apply : dataList) {
                        if (apply.getConcernedUserId().equals(target)) {
                            isTarget = true;
                            break;
                        }

                    }

                    if (isTarget) {
                        getAttentionList().postValue(applyList);
                        getState().postValue(STATE_FOUND);
                    } else {
                        // Pages continue only while the page just requested is below the reported
                        // page count; on the last page the search ends with STATE_END_OF_LIST.
                        if (req.getCurrentPage() < result.getPageCount()) {
                            // The pre-increment advances the shared field and the request
                            // together, so resetState is needed before a fresh search starts at
                            // page 1 again.
                            req.setCurrentPage(++currentPage);
                            searchUserInPages(req, target, applyList);
                        } else {
                            getAttentionList().postValue(applyList);
                            getState().postValue(STATE_END_OF_LIST);
                            getUserId().postValue(target);
                        }
                    }
                } else {
                    // Still true only when the very first page came back empty, which is reported
                    // as STATE_EMPTY.
                    if (hasMore) {
                        getAttentionList().postValue(applyList);
                        getState().postValue(STATE_EMPTY);
                        getUserId().postValue(target);
                    } else {
                        getAttentionList().postValue(applyList);
                        getState().postValue(STATE_END_OF_LIST);
                        getUserId().postValue(target);
                    }
                }
            } else {
                Logger2.info(TAG, "fail");
                getState().postValue(STATE_FAILED);
            }

        });
    }

    /**
     * 更新数据
     *
     * @param userInfo userInfo
     */
    public void updateDataList(AttentionInfo userInfo) {
        Logger2.info(TAG, "updateDataList");
        if (userInfo == null) {
            Logger2.info(TAG, "userInfo is empty");
            return;
        }

        // Edits the entry objects in place and posts the same list instance, keyed by matching id;
        // only the remark is copied over.
        List<AttentionInfo> oldList = getAttentionList().getValue();
        if (ListUtils.isEmpty(oldList)) {
            Logger2.info(TAG, "old list is empty");
            return;
        }
        for (AttentionInfo attentionInfo : oldList) {
            if (Objects.equals(attentionInfo.getId(), userInfo.getId())) {
                attentionInfo.setRemark(userInfo.getRemark());
                break;
            }
        }
        getAttentionList().postValue(oldList);

    }

    /**
     * 添加新数据
     *
     * @param newList newList
     */
    public void addToDataList(List<AttentionInfo> newList) {
        Logger2.info(TAG, "addToDataList");
        if (ListUtils.isEmpty(newList)) {
            Logger2.info(TAG, "list is empty");
            return;
        }

        List<AttentionInfo> oldList = getAttentionList().getValue();
        if (ListUtils.isEmpty(oldList)) {
            Logger2.info(TAG, "old list is empty");
            // With nothing loaded yet, a copy of newList becomes the whole list.
            oldList = new ArrayList<>(newList);
            getAttentionList().postValue(oldList);
            return;
        }

        // Ids already present are collected first so entries from newList with an existing id are
        // skipped; for example, old ids [1, 2] plus new [2, 3] give [1, 2, 3].
        List<Long> idList = new ArrayList<>();
        for (AttentionInfo apply : oldList) {
            idList.add(apply.getId());
        }

        for (AttentionInfo apply : newList) {
            if (!idList.contains(apply.getId())) {
                oldList.add(apply);
            }
        }
        getAttentionList().postValue(oldList);
    }

    /**
     * 自动查询我关注的人已同意大小
     */
    public void autoQueryApprovedCount(final GenericValueListener<Integer> callback) {
        Logger2.info(TAG, "autoQueryMyAttention");

        GetAttentionListReq req = new GetAttentionListReq();
        // Fetches page 2 at page size 10 and reports only how many entries that page holds; the
        // callback fires only for a non-empty page.
        req.setCurrentPage(2);
        req.setPageSize(PAGE_SIZE);
        req.setFlag(FLAG_AGREE);
        resource.getAttentionListAll(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "autoQueryApprovedMyAttention callback isSuccess: " + isSuccess + ","
                    + "errorCode: " + errorCode);
            if (isSuccess && result != null) {
                List<AttentionInfo> dataList = result.getResultList();
                if (!ListUtils.isEmpty(dataList)) {
                    Logger2.info(TAG, "自动查询我关注的人已同意数量: " + ListUtils.sizeOf(dataList));
                    callback.onValueChanged(ListUtils.sizeOf(dataList));
                }
            }
        });
    }

    /**
     * 自动查询我关注的人已同意
     */
    public void autoQueryMyAttention() {
        Logger2.info(TAG, "autoQueryMyAttention");

        GetAttentionListReq req = new GetAttentionListReq();
        req.setCurrentPage(1);
        boolean fold = FoldScreenUtils.isFoldScreenMode(null, BaseApplication.getAppContext());
        if (fold) {
            req.setPageSize(PAGE_SIZE_LARGE);
        } else {
            req.setPageSize(PAGE_SIZE_SMALL);
        }
        req.setFlag(FLAG_AGREE);
        resource.getAttentionListAll(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "autoQueryApprovedMyAttention callback isSuccess: " + isSuccess + ","
                    + "errorCode: " + errorCode);
            if (isSuccess && result != null) {
                List<AttentionInfo> dataList = result.getResultList();
                if (!ListUtils.isEmpty(dataList)) {
                    Logger2.info(TAG, "自动查询我关注的人已同意数量: " + ListUtils.sizeOf(dataList));
                    // Unlike queryMyAttention, an empty or failed result posts nothing and leaves
                    // the current list as it was.
                    getAttentionList().postValue(dataList);
                }
            }
        });
    }

    /**
     * 移出数据
     *
     * @param id id
     */
    public void removeFromDataList(long id) {
        Logger2.info(TAG, "removeFromDataList");

        List<AttentionInfo> oldList = getAttentionList().getValue();
        if (ListUtils.isEmpty(oldList)) {
            Logger2.info(TAG, "old list is empty");
            return;
        }

        for (AttentionInfo apply : oldList) {
            if (apply.getId() == id) {
                // The break right after remove ends the for-each loop before it can advance over
                // the changed list, so only the first entry with this id is removed.
                oldList.remove(apply);
                break;
            }
        }

        getAttentionList().postValue(oldList);
    }

    /**
     * 消息查询
     */
    public void autoQueryUnreadMsgCount() {
        Logger2.info(TAG, "autoQueryUnreadMsgCount");

        ViewApplicationsReq req = new ViewApplicationsReq();
        req.setCurrentPage(1);
        req.setPageSize(PAGE_SIZE);
        resource.viewApplications(req, (isSuccess, errorCode, result) -> {
            Logger2.info(TAG, "query callback isSuccess: " + isSuccess + ",errorCode: " + errorCode);
            if (isSuccess && result != null) {
                // Any application message at all, read from the total count, sets the unread flag
                // to true.
                getHasUnreadMsg().postValue(result.getTotalCount() > 0);
            }
        });
    }

    /**
     * 清除所有livedata
     */
    public void clearLiveData() {
        // Dropping the holders detaches existing observers: values posted later go to new
        // instances made by the getters.
        hasUnreadMsg = null;
        attentionList = null;
        addRelationRefreshFlag = null;
        acceptRefreshFlag = null;
        resetState();
    }

    /**
     * 重置状态
     */
    public void resetState() {
        state = null;
        currentPage = 1;
        hasMore = true;
        userId = null;
    }
}
