/*
 * Generic page of server results: four counters describe the paging, and resultList holds the
 * items of the current page, all read through getters. Subclasses fix the item type for each
 * endpoint. Nothing here checks that the counters agree with resultList.
 */
package com.hihonor.dralenor.bean;

import java.util.List;

/**
 * 分页响应体: one page of a paged server list
 *
 * @param <T> type of the list items
 */
public class PageBean<T> {
    /**
     * 当前页
     */
    public int currentPage;

    /**
     * 页面大小
     */
    public int pageSize;

    /**
     * 总页数
     */
    public int pageCount;

    /**
     * 总条数
     */
    public int totalCount;

    /**
     * 本页数据
     */
    public List<T> resultList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return the items of this page, null when the server sent none
     */
    public List<T> getResultList() {
        return resultList;
    }
}
