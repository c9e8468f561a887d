/*
 * Wraps a list of JoinRequestBean entries, each with a key, a value and an update time, as one
 * configuration payload.
 */
package com.hihonor.heartstudy.bean;

import java.util.List;

/**
 * 研究配置
 */
public class JoinConfigBean {

    private List<JoinRequestBean> userConfList;

    public List<JoinRequestBean> getUserConfList() {
        return userConfList;
    }

    public void setUserConfList(List<JoinRequestBean> userConfList) {
        this.userConfList = userConfList;
    }
}
