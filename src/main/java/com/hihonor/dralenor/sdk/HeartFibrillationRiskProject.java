/*
 * Describes the atrial fibrillation risk project for the project-join flow. It reports the
 * project's id, display name and card text through ProjectJoinInterface.
 */
package com.hihonor.dralenor.sdk;

/**
 * 房颤风险项目加入
 */
public class HeartFibrillationRiskProject implements ProjectJoinInterface {
    @Override
    public int getId() {
        // Reports JOIN_FIBRILLATION_RISK_PROJECT, value 400.
        return HeartProjectInfo.JOIN_FIBRILLATION_RISK_PROJECT;
    }

    @Override
    public String getName() {
        return "房颤风险";
    }

    @Override
    public HeartProjectInfo getProjectInfo() {
        // The title and description are empty strings; only the button text is set.
        HeartProjectInfo info = new HeartProjectInfo("",
                "",
                "加入房颤风险预测");
        return info;
    }

    @Override
    public void clearData() {
    }
}
