/*
 * Carries one followed person's record in public fields, each also reachable through a getter.
 * Only id, remark and the isDelete mark have setters, so the other values are filled by whatever
 * writes the fields directly.
 */
package com.hihonor.heartstudy.http.attention;

/**
 *  关注人信息类: one entry of the concern lists, and the user found by concern/v1/queryUser
 */
public class AttentionInfo {
    /**
     * 关注信息表id
     */
    public Long id;

    /**
     * 被关注用户id
     */
    public String concernedUserId;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 头像地址
     */
    public String headImage;

    /**
     * 备注
     */
    public String remark;

    /**
     * 关注状态标志, 1 means the request still waits to be agreed
     */
    public int flag;

    /**
     * 是否已在本地删除 (set by the list after a delete, not sent by the server)
     */
    public boolean isDelete;

    /**
     * getId
     * @return id
     */
    public Long getId() {
        // A boxed Long, so an entry the server sent without an id stays null.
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
     * getConcernedUserId
     * @return concernedUserId
     */
    public String getConcernedUserId() {
        return concernedUserId;
    }

    /**
     * getNickName
     * @return nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * getHeadImage
     * @return headImage
     */
    public String getHeadImage() {
        return headImage;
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
        // Changes only this object's copy; nothing here sends the new remark anywhere.
        this.remark = remark;
    }

    /**
     * getFlag
     * @return flag
     */
    public int getFlag() {
        // flag is a primitive int, so a new instance reports 0 until a value is written.
        return flag;
    }

    /**
     * isDelete
     * @return isDelete
     */
    public boolean isDelete() {
        // false on a new instance for the same reason; only setDelete or a direct write to the
        // field changes it.
        return isDelete;
    }

    /**
     * setDelete
     * @param delete delete
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
