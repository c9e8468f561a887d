/*
 * Loads one paged column of the find page through FindRepositoryImpl.queryFindColumns.
 * query(columnId) stores the column, resets pageNumber to 1 and fetches the first page. loadMore
 * then advances pageNumber up to the pageCount reported by that page, reusing the stored columnId.
 * Each result replaces columns and posts a STATE_ code to stateLiveData; hasMore turns true after
 * a non-empty first page and false once loadMore passes pageCount. query must run before loadMore,
 * since pageCount starts at 0 and would end paging at once.
 */
package com.hihonor.dralenor.viewmodel.find;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.dralenor.bean.find.FindColumn;
import com.hihonor.dralenor.bean.find.FindListReq;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.find.repository.FindRepositoryImpl;
import dralenor.util.ListUtils;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现子页面
 *
 */
public class FindChildViewModel extends BaseMvvmViewModel<FindRepositoryImpl> {
    /**
     * State codes posted to stateLiveData; their numbering differs from the attention viewmodels'
     * codes.
     */
    public static final int STATE_QUERY_SUCCESS = 0;
    
    public static final int STATE_EMPTY = 1;
    
    public static final int STATE_QUERY_FAILED = 2;
    public static final int STATE_LOAD_MORE_SUCCESS = 3;
    public static final int STATE_NO_MORE = 4;
    public static final int STATE_LOAD_MORE_FAILED = 5;

    public static final int PAGE_SIZE = 10;

    public static final String TAG_PREFIX = "Find_FindChildViewModel_";

    public boolean hasMore;
    /**
     * One-based page last requested; query sets it to 1 and loadMore moves it.
     */
    public int pageNumber;
    public int pageCount;

    /**
     * Column sent with every request and appended to the log tag; query stores it, substituting
     * the literal text columnId when given null.
     */
    public String columnId;

    /**
     * Only the latest page received, replaced on each success; getColumns returns an empty list
     * instead of null before any result.
     */
    public List<FindColumn> columns;

    public MutableLiveData<Integer> stateLiveData;

    @Override
    public FindRepositoryImpl createResource() {
        return new FindRepositoryImpl();
    }

    /**
     * 获取发现列表列表
     */
    public List<FindColumn> getColumns() {
        if (columns == null) {
            columns = new ArrayList<>();
        }
        return columns;
    }

    /**
     * 获取状态
     */
    public MutableLiveData<Integer> getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        return stateLiveData;
    }

    /**
     * 是否还有更多数据
     *
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 加载更多数据
     *
     */
    public void loadMore() {
        LogUtil.info(getTag(), "loadMore");
        // Advanced before the check so the request asks for the next page; e.g. with pageCount 2
        // and pageNumber 2 it reaches 3, is put back to 2 and STATE_NO_MORE is posted.
        pageNumber++;
        if (pageNumber > pageCount) {
            LogUtil.info(getTag(), "当前页码大小大于最大页码大小");
            hasMore = false;
            pageNumber--;
            getStateLiveData().postValue(STATE_NO_MORE);
            return;
        }
        FindListReq req = new FindListReq();
        req.setPageNumber(pageNumber);
        req.setPageSize(PAGE_SIZE);
        req.setColumnId(columnId);
        resource.queryFindColumns(req, (isSuccess, errorCode, findListResp) -> {
            if (isSuccess) {
                if (findListResp == null) {
                    getStateLiveData().postValue(STATE_LOAD_MORE_FAILED);
                } else {
                    columns = findListResp.getResultList();
                    LogUtil.info(getTag(), "加载更多数量：" + ListUtils.sizeOf(columns));
                    getStateLiveData().postValue(STATE_LOAD_MORE_SUCCESS);
                }
            } else {
                // Restores the page number so the next loadMore retries the same page.
                pageNumber--;
                getStateLiveData().postValue(STATE_LOAD_MORE_FAILED);
            }
        });
    }

    /**
     * The tag depends on columnId, so the log written at the start of query still shows the
     * previous column, or null on the first call.
     */
    private String getTag() {
        return TAG_PREFIX + columnId;
    }

    /**
     * 查询
     *
     * @param columnId columnId
     */
    public void query(String columnId) {
        LogUtil.info(getTag(), "query->columnId: " + columnId);
        this.columnId = columnId;
        pageNumber = 1;
        FindListReq req = new FindListReq();
        // A null argument is stored first and then replaced here, so the request and later
        // loadMore calls use the literal text columnId.
        if(columnId == null){
            this.columnId = "columnId";
        }
        req.setPageNumber(pageNumber);
        req.setPageSize(PAGE_SIZE);
        req.setColumnId(this.columnId);
        resource.queryFindColumns(req, (isSuccess, errorCode, findListResp) -> {
            if (isSuccess) {
                if (findListResp == null) {
                    getStateLiveData().postValue(STATE_QUERY_FAILED);
                } else {
                    columns = findListResp.getResultList();
                    LogUtil.info(getTag(), "查询数量：" + ListUtils.sizeOf(columns));
                    // An empty first page posts STATE_EMPTY and leaves hasMore and pageCount as
                    // any earlier query left them.
                    if (ListUtils.isEmpty(columns)) {
                        getStateLiveData().postValue(STATE_EMPTY);
                    } else {
                        hasMore = true;
                        pageCount = findListResp.getPageCount();
                        getStateLiveData().postValue(STATE_QUERY_SUCCESS);
                    }
                }
            } else {
                getStateLiveData().postValue(STATE_QUERY_FAILED);
            }
        });
    }
}
