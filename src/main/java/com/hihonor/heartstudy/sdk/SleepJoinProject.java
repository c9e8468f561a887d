/*
 * Handles the sleep research project, following the same structure as the heart project. It
 * reports the sleep id and name, posts the join or exit choice under the "joinHRSASearch" key,
 * sets the wearable's sleep apnea switch, and clears sleep data. uploadData and clearCloudData
 * both reach setSleepHttpInfo, which sends one entry to userConf/batch on the thread pool.
 * clearData removes the project-level sleep data before the UserCenter copy.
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
 * 睡眠研究项目实现
 */
public class SleepJoinProject implements ProjectJoinInterface {
    private static final String TAG = "HeartSleepProject_";

    /**
     * 同步退出服务器
     *
     * @param timeStamp 同步信息时间
     */
    @Override
    public void clearCloudData(long timeStamp) {
        // Always sends TYPE_EXIT_STUDY (2) as the flag, whatever state the user is in.
        setSleepHttpInfo(ResearchProjectInfo.TYPE_EXIT_STUDY, timeStamp);
    }

    /**
     * 设备清除数据
     */
    @Override
    public void clearData() {
        LogUtil.info(TAG, "clearData...");
        // Project-level sleep data goes first, then clearLocalData empties the per-user sleep
        // record in UserCenter.
        ProjectDataManager.getInstance().clearSleepData();
        clearLocalData();

    }

    /**
     * 清除数据
     */
    @Override
    public void clearLocalData() {
        UserCenter.getInstance().clearUserSleepProjectData();
    }

    /**
     * 获取项目信息
     *
     * @return 项目信息
     */
    @Override
    public ResearchProjectInfo getProjectInfo() {
        // Only the drawable carries content; the three texts are empty and must be set by the
        // caller if shown.
        return new ResearchProjectInfo("", "", "", R.drawable.mine_heart_bg);
    }

    /**
     * 上传服务器
     *
     * @param flag        1 加入，2 退出
     * @param timeStamp   同步信息时间
     */
    @Override
    public void uploadData(int flag, long timeStamp) {
        setSleepHttpInfo(flag, timeStamp);
    }

    /**
     * 请求网络
     *
     * @param flag      1 加入，2 退出
     * @param timeStamp 同步信息时间
     */
    private void setSleepHttpInfo(int flag, long timeStamp) {
        // Fire-and-forget: the caller returns before the request starts, and only a debug log
        // records the outcome.
        ThreadPoolUtil.runAsync(() -> {
            List<JoinRequestBean> list = new ArrayList<>();
            JoinRequestBean requestBean = new JoinRequestBean();
            // This key separates the sleep setting from the heart setting on the same batch
            // endpoint.
            requestBean.setConfKey("joinHRSASearch");
            requestBean.setConfVal("" + flag);
            requestBean.setAppUpdateTime(timeStamp);
            list.add(requestBean);
            JoinConfigBean joinConfigBean = new JoinConfigBean();
            joinConfigBean.setUserConfList(list);
            HttpCallBean<JoinConfigBean> joinRes = HttpService
                    .exeEncryptRequest("userConf/batch", joinConfigBean,
                            new TypeToken<JoinConfigBean>() {
                            }.getType());
            // A null response is logged and dropped, and the server state is left as it was.
            if (joinRes == null) {
                LogUtil.debug(TAG, "setSleepHttpInfo joinRes is null");
                return;
            }
            LogUtil.debug(TAG, "setSleepHttpInfo result:" + joinRes.isSuccess());
        });
    }

    /**
     * 获取项目id
     *
     * @return 项目id
     */
    @Override
    public int getId() {
        return ResearchProjectInfo.SLEEP_RESEARCH_PROJECT;
    }

    /**
     * 获取项目名称
     *
     * @return 项目名称
     */
    @Override
    public String getName() {
        return ResearchProjectInfo.SLEEP_PROJECT_NAME;
    }

    /**
     * Flag 1 (TYPE_JOIN_STUDY) turns the sleep apnea switch on, and any other value turns it off
     * and clears its stored data. The switch callback ignores its result.
     */
    @Override
    public void changeCycleSwitch(int flag) {
        WearDeviceManager.getInstance()
                .setSleepApneaSwitch(flag == ResearchProjectInfo.TYPE_JOIN_STUDY, isSuccess -> {
                });
        // 退出研究
        if (flag != ResearchProjectInfo.TYPE_JOIN_STUDY) {
            // Runs straight after the switch request, not after its callback confirms success.
            WearDeviceManager.getInstance().clearSleepApneaData();
        }
    }
}
