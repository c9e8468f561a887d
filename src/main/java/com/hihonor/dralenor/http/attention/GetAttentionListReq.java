package com.hihonor.dralenor.http.attention;

/**
 *  查询关注列表请求体
 */
public class GetAttentionListReq {
    /**
     * 列表类型标志
     */
    public Integer flag;

    /**
     * 当前页
     */
    public Integer currentPage;

    /**
     * 页面大小
     */
    public Integer pageSize;

    /**
     * getFlag
     * @return flag
     */
    public Integer getFlag() {
        // All three fields are boxed Integers, so any field left unset stays null instead of 0.
        return flag;
    }

    /**
     * setFlag
     * @param flag flag
     */
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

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
        // No range check is made. A zero or negative page is stored as given.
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
