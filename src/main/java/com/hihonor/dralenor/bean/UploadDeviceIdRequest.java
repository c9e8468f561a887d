package com.hihonor.dralenor.bean;

import dralenor.util.MaskUtils;

public class UploadDeviceIdRequest {
    public String linkTime;
    public String watchId;
    public String watchName;

    public String getLinkTime() {
        return this.linkTime;
    }

    public String getWatchId() {
        return this.watchId;
    }

    public String getWatchName() {
        return this.watchName;
    }

    public void setLinkTime(String linkTime) {
        this.linkTime = linkTime;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    @Override
    public String toString() {
        // Only watchId goes through MaskUtils.maskSensitiveText, while watchName and linkTime
        // appear exactly as stored. A new field added here is printed raw unless it is wrapped the
        // same way.
        return "UploadDeviceIdRequest{watchId='" + MaskUtils.maskSensitiveText(watchId) + "', watchName='" + watchName + "', linkTime='" + linkTime + "'}";
    }
}
