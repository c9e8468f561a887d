/*
 * Request body naming the column whose content is wanted and which page of it. The setters store
 * values unchanged, so page numbering and size limits are left to the caller and the server.
 */
package com.hihonor.dralenor.bean.find;

/**
 * 发现页栏目内容查询请求体 (homePage/v1/query)
 */
public class FindListReq {
    /**
     * 栏目id
     */
    public String columnId;

    /**
     * 页码, from 1
     */
    public int pageNumber;

    /**
     * 页面大小
     */
    public int pageSize;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
