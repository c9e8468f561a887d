/*
 * Holds one configuration entry: a string key, a string value and a long update time, each read
 * and written through a plain getter and setter. Until set, the fields stay null, null and 0.
 */
package com.hihonor.heartstudy.bean;

public class JoinRequestBean {

    private long appUpdateTime;

    private String confKey;

    private String confVal;

    public long getAppUpdateTime() {
        return appUpdateTime;
    }

    public String getConfKey() {
        return confKey;
    }

    public String getConfVal() {
        return confVal;
    }

    public void setAppUpdateTime(long appUpdateTime) {
        this.appUpdateTime = appUpdateTime;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public void setConfVal(String confVal) {
        this.confVal = confVal;
    }
}
