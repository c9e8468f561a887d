/*
 * Describes the sleep apnea research project for the project-join flow, supplying its id, name and
 * card text through ProjectJoinInterface.
 */
package com.hihonor.dralenor.sdk;

/**
 * 睡眠项目加入
 */
public class HeartSleepProject implements ProjectJoinInterface {
    @Override
    public int getId() {
        return HeartProjectInfo.JOIN_SLEEP_PROJECT;
    }

    @Override
    public String getName() {
        return "睡眠呼吸暂停研究项目";
    }

    @Override
    public HeartProjectInfo getProjectInfo() {
        // The title holds an inline HTML font tag, so it needs HTML-aware text rendering to show
        // the colored part.
        HeartProjectInfo info = new HeartProjectInfo(
                "<font color='#D54B09'>睡眠呼吸暂停</font>项目",
                "描述睡眠信息内容",
                "加入研究项目");
        return info;
    }

    @Override
    public void clearData() {
    }
}
