/*
 * Request body asking for one page of follow applications by page number and page size. Both
 * fields are boxed Integers, so an unset one stays null rather than 0. The accessors add no checks
 * or defaults.
 */
package com.hihonor.dralenor.http.attention;

/**
 *  查询关注申请列表请求体
 */
public class ViewApplicationsReq {
    /**
     * 当前页
     */
    public Integer currentPage;

    /**
     * 页面大小
     */
    public Integer pageSize;

    /**
     * getCurrentPage
     * @return currentPage
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * setCurrentPage
     * @param currentPage currentPage
     */
    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * getPageSize
     * @return pageSize
     */
    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * setPageSize
     * @param pageSize pageSize
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
