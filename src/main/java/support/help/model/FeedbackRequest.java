/*
 * Serializable body of a feedback submission: app id, question, contact, device id, type, tag,
 * user id, and three String-to-String maps for attachments, device info and log. Fields are public
 * and mutable, and each getter and setter passes the reference through directly.
 */
package support.help.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Map;

public class FeedbackRequest implements Serializable {
    /**
     * appId, tag and type are boxed Integers that stay null until set, so unboxing an unset one
     * into int throws NullPointerException.
     */
    public Integer appId;

    public Map<String,String> attachments;

    public String contact;

    public Map<String,String> devInfo;

    public String deviceId;

    public Map<String,String> log;

    public String question;

    public Integer tag;

    public Integer type;

    /**
     * A BigInteger holds ids of any size, including values beyond the long range.
     */
    public BigInteger userId;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(BigInteger userId) {
        this.userId = userId;
    }

    public Integer getAppId() {
        return appId;
    }

    public Map<String, String> getAttachments() {
        return attachments;
    }

    public String getContact() {
        return contact;
    }

    public Map<String, String> getDevInfo() {
        return devInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, String> getLog() {
        return log;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getTag() {
        return tag;
    }

    public Integer getType() {
        return type;
    }

    public BigInteger getUserId() {
        return userId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    /**
     * The caller's map is stored as is, not copied, so later changes to it appear in this request.
     */
    public void setAttachments(Map<String, String> attachments) {
        this.attachments = attachments;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDevInfo(Map<String, String> devInfo) {
        this.devInfo = devInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLog(Map<String, String> log) {
        this.log = log;
    }
}
