/*
 * Request body for changing the remark of one follow record, identified by id, with flag carrying
 * the list type. All fields are boxed, so a field that is never set stays null instead of
 * defaulting to 0. The accessors only read and write the fields.
 */
package com.hihonor.dralenor.http.attention;

/**
 *  修改备注请求体
 */
public class ModifyRemarkReq {
    /**
     * 关注信息表id
     */
    public Long id;

    /**
     * 备注
     */
    public String remark;

    /**
     * 列表类型标志
     */
    public Integer flag;

    /**
     * getId
     * @return id
     */
    public Long getId() {
        return id;
    }

    /**
     * setId
     * @param id id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getRemark
     * @return remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * setRemark
     * @param remark remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * getFlag
     * @return flag
     */
    public Integer getFlag() {
        return flag;
    }

    /**
     * setFlag
     * @param flag flag
     */
    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
