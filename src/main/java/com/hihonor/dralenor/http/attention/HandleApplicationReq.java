package com.hihonor.dralenor.http.attention;

/**
 *  处理关注请求类
 */
public class HandleApplicationReq {
    /**
     * 关注结果
     */
    public Integer result;

    /**
     * 关注信息表id
     */
    public Long concernId;

    /**
     * 消息表id
     */
    public Long concernNoticeId;

    /**
     * 备注
     */
    public String remark;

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
     * getResult
     * @return result
     */
    public Integer getResult() {
        // result is a boxed Integer, so an unset result stays null rather than 0. Unboxing it
        // needs a null check first.
        return result;
    }

    /**
     * setResult
     * @param result result
     */
    public void setResult(Integer result) {
        this.result = result;
    }

    /**
     * getConcernId
     * @return concernId
     */
    public Long getConcernId() {
        // concernId and concernNoticeId are stored independently. Nothing here checks that they
        // belong to the same application.
        return concernId;
    }

    /**
     * setConcernId
     * @param concernId concernId
     */
    public void setConcernId(Long concernId) {
        this.concernId = concernId;
    }
}
