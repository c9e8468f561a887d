package com.hihonor.dralenor.http.attention;

/**
 *  关注申请信息类
 */
public class AttentionApplyInfo {
    /**
     * 关注信息表id
     */
    public Long concernId;
    /**
     * 昵称
     */
    public String nickName;

    /**
     * 认证信息
     */
    public String verifyInformation;

    /**
     * 消息表id
     */
    public Long concernNoticeId;

    /**
     * 创建时间
     */
    public Long createTime;

    /**
     * getConcernId
     * @return concernId
     */
    public Long getConcernId() {
        // The ids and createTime are boxed Longs, so a value that was never set stays null.
        // Unboxing one into a long without a null check throws NullPointerException.
        return concernId;
    }

    /**
     * setConcernId
     * @param concernId concernId
     */
    public void setConcernId(Long concernId) {
        this.concernId = concernId;
    }

    /**
     * getNickName
     * @return nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * setNickName
     * @param nickName nickName
     */
    public void setNickName(String nickName) {
        // Stored as given. Nothing here trims or checks the text.
        this.nickName = nickName;
    }

    /**
     * getVerifyInformation
     * @return verifyInformation
     */
    public String getVerifyInformation() {
        return verifyInformation;
    }

    /**
     * setVerifyInformation
     * @param verifyInformation verifyInformation
     */
    public void setVerifyInformation(String verifyInformation) {
        this.verifyInformation = verifyInformation;
    }

    /**
     * getConcernNoticeId
     * @return concernNoticeId
     */
    public Long getConcernNoticeId() {
        return concernNoticeId;
    }

    /**
     * setConcernNoticeId
     * @param concernNoticeId concernNoticeId
     */
    public void setConcernNoticeId(Long concernNoticeId) {
        this.concernNoticeId = concernNoticeId;
    }

    /**
     * getCreateTime
     * @return CreateTime
     */
    public Long getCreateTime() {
        // This class fixes no unit or format for createTime. The value is stored and returned
        // unchanged.
        return createTime;
    }

    /**
     * setCreateTime
     * @param createTime createTime
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
