package app.apnea.service;

import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;

/**
 * @Description: 睡眠呼吸数据接口
 */
public interface SleepDataStore {
    /**
     * 保存每分钟打鼾，血氧数据
     */
    boolean storeMinuteData(SleepDayMinuteData... dayMinuteData);
    /**
     * 保存每小时睡眠数据
     */
    boolean storeHourData(SleepHourData... hourData);
    /**
     * 保存每天睡眠数据
     */
    boolean storeDayData(SleepDayStatisticsData dayData);
}
