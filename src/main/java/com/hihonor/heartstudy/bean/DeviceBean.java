package com.hihonor.heartstudy.bean;

import app.util2.Logger2;

/**
 * User Device Information
 */
public class DeviceBean {
    /**
     * Device ID
     */
    public String deviceId;

    /**
     * Device name
     */
    public String deviceName;

    /**
     * imageIcon
     */
    public String imageIcon;

    /**
     * imagePoster
     */
    public String imagePoster;

    /**
     * The last time the device was connected
     */
    public long lastConnectTime;

    /**
     * id
     */
    public String modelId;

    /**
     * 系列id
     */
    public String seriesId;

    /**
     * sync time
     */
    public int syncTime;

    /**
     * updateAt
     */
    public int updateAt;

    /**
     * 自动睡眠检测
     */
    public boolean isAutoSleepStudy;

    /**
     * 自动心脏研究
     */
    public boolean isAutoDraleNor;

    /**
     * getDeviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * getDeviceName
     *
     * @return deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * getImageIcon
     *
     * @return imageIcon
     */
    public String getImageIcon() {
        return imageIcon;
    }

    /**
     * getImagePoster
     *
     * @return imagePoster
     */
    public String getImagePoster() {
        return imagePoster;
    }

    /**
     * getLastConnectTime
     *
     * @return last connecttime
     */
    public long getLastConnectTime() {
        return lastConnectTime;
    }

    /**
     * getModelId
     *
     * @return modelId
     */
    public String getModelId() {
        return modelId;
    }

    /**
     * getSeriesId
     *
     * @return seriesId
     */
    public String getSeriesId() {
        return seriesId;
    }

    /**
     * getSyncTime
     *
     * @return synctime
     */
    public int getSyncTime() {
        return syncTime;
    }

    /**
     * getUpdateAt
     *
     * @return updateAt
     */
    public int getUpdateAt() {
        return updateAt;
    }

    /**
     * 自动心脏研究 isAutoDraleNor
     *
     * @return 自动心脏研究
     */
    public boolean isAutoDraleNor() {
        return isAutoDraleNor;
    }

    /**
     * 自动睡眠检测 isAutoSleepStudy
     *
     * @return 自动睡眠检测
     */
    public boolean isAutoSleepStudy() {
        return isAutoSleepStudy;
    }

    /**
     * setAutoDraleNor
     *
     * @param autoDraleNor 自动心脏研究
     */
    public void setAutoDraleNor(boolean autoDraleNor) {
        isAutoDraleNor = autoDraleNor;
    }

    /**
     * 自动睡眠检测
     *
     * @param autoSleepStudy 自动睡眠检测
     */
    public void setAutoSleepStudy(boolean autoSleepStudy) {
        isAutoSleepStudy = autoSleepStudy;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImageIcon(String imageIcon) {
        // Logs a fixed message without the URL value. The tag is a literal because this class has
        // no TAG constant.
        Logger2.debug("DeviceBean", "set image icon");
        this.imageIcon = imageIcon;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public void setLastConnectTime(long lastConnectTime) {
        // lastConnectTime is a long, while syncTime and updateAt are int.
        this.lastConnectTime = lastConnectTime;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSyncTime(int syncTime) {
        // An int holds at most 2147483647, so a millisecond-scale value would overflow here.
        this.syncTime = syncTime;
    }

    public void setUpdateAt(int updateAt) {
        this.updateAt = updateAt;
    }
}
