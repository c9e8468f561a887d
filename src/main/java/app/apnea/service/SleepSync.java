package app.apnea.service;

import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaNight;

import java.util.List;

/**
 * @Description: 睡眠数据
 */
public interface SleepSync {

    /**
     * 睡眠数据同步(将睡眠数据写进数据库)
     * @param list
     * @param deviceId
     */
    void syncSleepData(List<ApneaNight> list, String deviceId);
}
