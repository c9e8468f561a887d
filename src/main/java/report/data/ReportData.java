/*
 * Holds one report record as public string fields, most with short names, plus an arbitrary
 * content object. Getters and setters with longer names say which field each reads or writes. Two
 * fields start with defaults that setters can replace. The class is Serializable, so a record can
 * go through Java serialization; toString lists every field except dc and the serial version id.
 */
package report.data;

import java.io.Serializable;

/**
 * 上报数据
 */
public class ReportData implements Serializable {

    /**
     * Fixed serial version id; if it changes, data serialized under the old value fails to
     * deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = 6134750215533909578L;
    public String actionCode;
    public String actionName;
    public String path;
    public String referer;
    public String idsite;
    public String uid;
    public String deviceType;
    public String deviceId;
    public String appVersionName;
    public String tid;
    /**
     * Defaults to "10"; getAppType returns that until setAppType replaces it.
     */
    public String at = "10";
    public String cpsId;
    public String wi;
    public String channel;
    public String time;
    /**
     * Typed as Object, so anything can be stored, but serializing the record throws
     * NotSerializableException if the value held here is not Serializable.
     */
    public Object content;
    /**
     * co is what setConnectionType stores and getConnectionType returns; dm pairs the same way
     * with setDeviceModel and getDeviceModel.
     */
    public String co;
    public String dm;
    /**
     * Starts as "Android"; setOs overwrites it with whatever is passed, null included.
     */
    public String os = "Android";
    /**
     * osv and ouv back setOsVersion and setOsUpdateVersion and their getters.
     */
    public String osv;
    public String ouv;
    public String sr;
    /**
     * ia is written by setIpAddress and read by getIpAddress.
     */
    public String ia;
    /**
     * dat is written by setData and read by getData.
     */
    public String dat;
    public String ln;
    public String wf;
    /**
     * nt and nn back the network type and network name accessors.
     */
    public String nt;
    public String nn;
    public String udid;
    public String ac;
    public String strategies;
    public String oaid;
    /**
     * sn is written by setSessionId and read by getSessionId.
     */
    public String sn;
    public String appPath;

    public String pageId;
    public String eventType;

    /**
     * dc is written by setDeviceCode and read by getDeviceCode, and it is the one field toString
     * leaves out.
     */
    public String dc;

    public String getIpAddress() {
        return ia;
    }

    /**
     * Writes tid, which toString prints under that short name.
     */
    public void setTrackingId(String trackingId) {
        this.tid = trackingId;
    }

    public String getIdsite() {
        return idsite;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLanguage() {
        return ln;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getNetworkName() {
        return nn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNetworkType() {
        return nt;
    }

    public void setWifi(String wifi) {
        this.wf = wifi;
    }

    public String getOaid() {
        return oaid;
    }

    public void setWindowInfo(String windowInfo) {
        this.wi = windowInfo;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osv;
    }

    public String getOsUpdateVersion() {
        return ouv;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPath() {
        return path;
    }

    public String getReferer() {
        return referer;
    }

    public String getSessionId() {
        return sn;
    }

    public String getScreenResolution() {
        return sr;
    }

    public String getStrategies() {
        return strategies;
    }

    public String getTrackingId() {
        return tid;
    }

    public String getTime() {
        return time;
    }

    public String getUdid() {
        return udid;
    }

    public String getUid() {
        return uid;
    }

    public String getWifi() {
        return wf;
    }

    public String getWindowInfo() {
        return wi;
    }

    public void setActionCategory(String actionCategory) {
        this.ac = actionCategory;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    /**
     * Replaces the "10" default of at.
     */
    public void setAppType(String appType) {
        this.at = appType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConnectionType(String connectionType) {
        this.co = connectionType;
    }

    /**
     * Any object is accepted here, but it must be Serializable if the record is to be serialized.
     */
    public void setContent(Object content) {
        this.content = content;
    }

    public String getActionCategory() {
        return ac;
    }

    public void setCpsId(String cpsId) {
        this.cpsId = cpsId;
    }

    /**
     * Stores into dat, not a field named data.
     */
    public void setData(String data) {
        this.dat = data;
    }

    public void setDeviceCode(String deviceCode) {
        this.dc = deviceCode;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getActionName() {
        return actionName;
    }

    public void setDeviceModel(String deviceModel) {
        this.dm = deviceModel;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setIpAddress(String ipAddress) {
        this.ia = ipAddress;
    }

    public void setIdsite(String idsite) {
        this.idsite = idsite;
    }

    public void setLanguage(String language) {
        this.ln = language;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setNetworkName(String networkName) {
        this.nn = networkName;
    }

    public String getAppType() {
        return at;
    }

    public void setNetworkType(String networkType) {
        this.nt = networkType;
    }

    public String getChannel() {
        return channel;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getConnectionType() {
        return co;
    }

    /**
     * Replaces the "Android" default; getOs returns the new value.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public Object getContent() {
        return content;
    }

    public void setOsVersion(String osVersion) {
        this.osv = osVersion;
    }

    public String getCpsId() {
        return cpsId;
    }

    public void setOsUpdateVersion(String osUpdateVersion) {
        this.ouv = osUpdateVersion;
    }

    /**
     * Builds a one-line dump in declaration order. String fields are quoted, so a null shows as
     * 'null' and looks the same as the literal text "null"; content is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "ReportData{" +
                "actionCode='" + actionCode + '\'' +
                ", actionName='" + actionName + '\'' +
                ", path='" + path + '\'' +
                ", referer='" + referer + '\'' +
                ", idsite='" + idsite + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", tid='" + tid + '\'' +
                ", at='" + at + '\'' +
                ", cpsId='" + cpsId + '\'' +
                ", wi='" + wi + '\'' +
                ", channel='" + channel + '\'' +
                ", time='" + time + '\'' +
                ", content=" + content +
                ", co='" + co + '\'' +
                ", dm='" + dm + '\'' +
                ", os='" + os + '\'' +
                ", osv='" + osv + '\'' +
                ", ouv='" + ouv + '\'' +
                ", sr='" + sr + '\'' +
                ", ia='" + ia + '\'' +
                ", dat='" + dat + '\'' +
                ", ln='" + ln + '\'' +
                ", wf='" + wf + '\'' +
                ", nt='" + nt + '\'' +
                ", nn='" + nn + '\'' +
                ", udid='" + udid + '\'' +
                ", ac='" + ac + '\'' +
                ", strategies='" + strategies + '\'' +
                ", oaid='" + oaid + '\'' +
                ", sn='" + sn + '\'' +
                ", appPath='" + appPath + '\'' +
                ", pageId='" + pageId + '\'' +
                ", eventType='" + eventType + '\'' +
                '}';
    }

    public String getData() {
        return dat;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getDeviceCode() {
        return dc;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Writes sn, the field getSessionId returns.
     */
    public void setSessionId(String sessionId) {
        this.sn = sessionId;
    }

    public String getDeviceModel() {
        return dm;
    }

    /**
     * Writes sr, which getScreenResolution returns.
     */
    public void setScreenResolution(String screenResolution) {
        this.sr = screenResolution;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * Stores the strategies text as given; nothing here parses or checks it.
     */
    public void setStrategies(String strategies) {
        this.strategies = strategies;
    }
}
