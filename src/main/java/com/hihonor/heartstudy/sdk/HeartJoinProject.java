/*
 * Manages the heart research project for one user. It reports the project's id, name and display
 * info, sends the user's join or exit choice to the server, sets the wearable's atrial cycle
 * detection switch, and clears local project data. Both uploadData and clearCloudData go through
 * setHeartHttpInfo, which builds a single configuration entry and posts it on a background thread.
 * As a result, neither method waits for the network or reports the outcome.
 */
package com.hihonor.heartstudy.sdk;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.JoinConfigBean;
import com.hihonor.heartstudy.bean.JoinRequestBean;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import java.util.ArrayList;
import java.util.List;

import com.hihonor.heartstudykit.utils.LogUtil;


import com.google.gson.reflect.TypeToken;

import dralenor.util.ThreadPoolUtil;

/**
 * 心脏研究项目实现
 */
public class HeartJoinProject implements ProjectJoinInterface {
    private static final String TAG = "HeartJoinProject_";

    /**
     * 同步退出服务器
     *
     * @param timeStamp 同步信息时间
     */
    @Override
    public void clearCloudData(long timeStamp) {
        // Same request as uploadData, but the flag is always TYPE_EXIT_STUDY (2), so the server
        // records an exit.
        setHeartHttpInfo(ResearchProjectInfo.TYPE_EXIT_STUDY, timeStamp);
    }

    /**
     * 设备清除数据
     */
    @Override
    public void clearData() {
        LogUtil.info(TAG, "clearData...");
        // Clears the project-level heart data first, then the copy held by UserCenter through
        // clearLocalData.
        ProjectDataManager.getInstance().clearHeartData();
        clearLocalData();
    }

    /**
     * 清除数据
     */
    @Override
    public void clearLocalData() {
        UserCenter.getInstance().clearUserHeartProjectData();
    }

    /**
     * 获取项目信息
     *
     * @return 项目信息
     */
    @Override
    public ResearchProjectInfo getProjectInfo() {
        // Title, description and button text are empty strings and only the drawable is real, so a
        // caller that shows text must fill it in with the setters.
        return new ResearchProjectInfo("", "", "", R.drawable.heart_sleep_bg);
    }

    /**
     * 上传服务器
     *
     * @param flag        1 加入，2 退出
     * @param timeStamp   同步信息时间
     */
    @Override
    public void uploadData(int flag, long timeStamp) {
        setHeartHttpInfo(flag, timeStamp);
    }

    /**
     * 请求网络
     *
     * @param flag      1 加入，2 退出
     * @param timeStamp 同步信息时间
     */
    private void setHeartHttpInfo(int flag, long timeStamp) {
        // Returns at once. The lambda runs later on the thread pool, and its outcome is only
        // logged, so the caller never learns whether the server accepted the change.
        ThreadPoolUtil.runAsync(() -> {
            List<JoinRequestBean> list = new ArrayList<>();
            JoinRequestBean requestBean = new JoinRequestBean();
            // This key tells the shared userConf/batch endpoint that the value belongs to the
            // heart project. SleepJoinProject sends a different key to the same path.
            requestBean.setConfKey("joinAFibSearch");
            // The flag is sent as its decimal text, e.g. TYPE_EXIT_STUDY 2 becomes "2".
            requestBean.setConfVal("" + flag);
            requestBean.setAppUpdateTime(timeStamp);
            list.add(requestBean);
            JoinConfigBean joinConfigBean = new JoinConfigBean();
            joinConfigBean.setUserConfList(list);
            // The anonymous TypeToken subclass keeps the JoinConfigBean type at runtime so the
            // response can be deserialized into it.
            HttpCallBean<JoinConfigBean> joinRes = HttpService
                    .exeEncryptRequest("userConf/batch", joinConfigBean,
                            new TypeToken<JoinConfigBean>() {
                            }.getType());
            // A null result ends the task with a debug log and no retry.
            if (joinRes == null) {
                LogUtil.debug(TAG, "setHeartHttpInfo joinRes is null");
                return;
            }
            LogUtil.debug(TAG, "setHeartHttpInfo result:" + joinRes.isSuccess());
        });
    }

    /**
     * 获取项目id
     *
     * @return 项目id
     */
    @Override
    public int getId() {
        return ResearchProjectInfo.HEART_RESEARCH_PROJECT;
    }

    /**
     * 获取项目名称
     *
     * @return 项目名称
     */
    @Override
    public String getName() {
        return ResearchProjectInfo.HEART_PROJECT_NAME;
    }

    /**
     * 设置开启关闭房颤周期监测
     *
     * @param flag 1 加入，2 退出
     */
    @Override
    public void changeCycleSwitch(int flag) {
        // Only flag 1 (TYPE_JOIN_STUDY) turns detection on, and any other value turns it off. The
        // result callback is empty, so a failed switch is not noticed here.
        WearDeviceManager.getInstance()
                .setAtrialCycleDetectSwitch(flag == ResearchProjectInfo.TYPE_JOIN_STUDY, isSuccess -> {
                });
        // 退出项目时删除房颤检测的数据
        if (flag != ResearchProjectInfo.TYPE_JOIN_STUDY) {
            // On any non-join flag, the stored detection data is cleared right after the switch
            // request, without waiting for its callback.
            WearDeviceManager.getInstance().clearAtrialDetectData();
        }
    }
}
