/*
 * Keeps one shared risk-hint record (heart and sleep high-risk flags, deny count and last deny
 * time), saves it as JSON in the key-value store after each change, and decides whether a hint may
 * be shown. getInstance builds the manager and loads the record, so it must run before any
 * instance method reads hintBean. clearAll blanks the stored JSON and drops the instance, so the
 * next getInstance writes and loads a fresh default record. Changes made by the setters and by
 * resetHintData are pushed to hintLiveData with postValue, which may be called from any thread.
 */
package dralenor.util;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.dralenor.bean.RiskHintBean;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import java.util.Date;
import java.util.TimeZone;

/**
 * 异常提示对外暴露类
 */
public class RiskHintManager {
    public static final String TAG = "RiskHintManager";
    public static final String CACHE_KEY = "risk_hint_bean";
    public static final int TYPE_HEART = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    public static volatile RiskHintManager instance;
    public MutableLiveData<RiskHintBean> hintLiveData = new MutableLiveData<>();
    /**
     * Assigned only in loadFromCache. The instance methods mutate this object in place and then
     * re-save it.
     */
    public static volatile RiskHintBean hintBean;
    /**
     * Held in memory only, so it resets to false whenever a new instance is built.
     */
    public boolean suppressed = false;

    /**
     * 清理所有的数据，一般用于清理登录缓存时调用
     */
    public static void clearAll() {
        Logger2.info(TAG, "clear All");
        // An empty string makes the next loadFromCache take its empty branch and store a default
        // record.
        KvStore.putString(CACHE_KEY, "");
        instance = null;
    }

    /**
     * 加载本地存储数据
     */
    public static void loadFromCache() {
        Logger2.info(TAG, "getDataFromCache");
        String json = KvStore.getStringOr(CACHE_KEY, "");
        if (TextUtils.isEmpty(json)) {
            // The default record has no risks, zero denies and a last deny time of 0, which
            // isWithinToday places outside the current week.
            hintBean = new RiskHintBean(false, false, 0, 0L);
            KvStore.putString(CACHE_KEY, JsonUtils.toJson(hintBean));
        } else {
            hintBean = JsonUtils.fromJson(json, RiskHintBean.class);
        }
    }

    /**
     * 获取单例实例
     */
    public static RiskHintManager getInstance() {
        if (instance == null) {
            synchronized (RiskHintManager.class) {
                if (instance == null) {
                    instance = new RiskHintManager();
                    loadFromCache();
                }
            }
        }
        return instance;
    }

    /**
     * 判断指定日期是否在本周一到周日之间
     *
     * @param dateA 指定日期
     * @return 是否在本周范围内
     */
    private boolean isWithinToday(long dateA) {
        // Despite its name, this checks whether dateA falls on a local calendar day from the week
        // start day to the week end day returned by DateUtils2, inclusive.
        Date weekStartDate = DateUtils2.getWeekStartDate(new Date(), true);
        Date weekEndDate = DateUtils2.getWeekEndDate(new Date(), true);
        // Shifting by the local zone offset and dividing by 86,400,000 ms compares whole local day numbers.
        // A lastDenyTime of 0 is day 0, which lies outside the current week.
        long day = 24 * 60 * 60 * 1000L;
        TimeZone tz = TimeZone.getDefault();
        // Example: with a +8 h zone offset, dateA = 57,600,000 ms becomes (57,600,000 +
        // 28,800,000) / 86,400,000 = local day 1 rather than UTC day 0.
        long timeA = (dateA + tz.getOffset(dateA)) / day;
        long weekStartDateTime = (weekStartDate.getTime() + tz.getOffset(weekStartDate.getTime())) / day;
        long weekEndDateTime = (weekEndDate.getTime() + tz.getOffset(weekEndDate.getTime())) / day;
        return timeA >= weekStartDateTime && timeA <= weekEndDateTime;
    }

    /**
     * 记录用户拒绝提示
     */
    public void recordDeny() {
        // Each deny raises the count and stamps the current time. After the third deny,
        // shouldShowHint stays false until resetHintData runs, and any deny also blocks the hint
        // for the rest of the current week. Observers are not notified.
        hintBean.setDenyCount(hintBean.getDenyCount() + 1);
        hintBean.setLastDenyTime(System.currentTimeMillis());
        KvStore.putString(CACHE_KEY, JsonUtils.toJson(hintBean));
    }

    /**
     * 获取数据
     */
    public MutableLiveData<RiskHintBean> getHintData() {
        return hintLiveData;
    }

    /**
     * 判断是否需要弹进行异常提示
     *
     * @return 是否显示提示
     */
    public boolean shouldShowHint(int type) {
        // Every condition must hold: the risk flag for the type (any type other than TYPE_HEART,
        // including TYPE_OTHER, reads the sleep flag), cloud switch 2 off, fewer than 3 denies, no
        // deny this week, and not suppressed. Example: heart risk with 1 deny last week and the
        // switch off gives true.
        boolean status = (type == TYPE_HEART ? hintBean.isHeartHighRisk() : hintBean.isSleepHighRisk())
                && !CloudSwitchStatusHelper.getInstance().isSwitchOn(2)
                && hintBean.getDenyCount() < 3 && !isWithinToday(hintBean.getLastDenyTime())
                && !suppressed;
        Logger2.info(TAG, "isShowHint type:" + type + ",status:" + status);
        return status;
    }

    /**
     * 重置数据
     */
    public void resetHintData() {
        Logger2.info(TAG, "resetHintData");
        // Clearing both deny fields leaves the hint governed only by the risk flags, the switch
        // and suppressed. The record is then saved and posted.
        hintBean.setDenyCount(0);
        hintBean.setLastDenyTime(0L);
        KvStore.putString(CACHE_KEY, JsonUtils.toJson(hintBean));
        hintLiveData.postValue(hintBean);
    }

    /**
     * 设置心率状态
     *
     * @param status 状态
     */
    public void setHeartRiskStatus(boolean status) {
        // Only a real change is saved and posted, so repeating the same value does not re-notify
        // observers. setSleepRiskStatus follows the same rule.
        if (hintBean.isHeartHighRisk() != status) {
            Logger2.info(TAG, "setHeartRiskStatus");
            hintBean.setHeartHighRisk(status);
            KvStore.putString(CACHE_KEY, JsonUtils.toJson(hintBean));
            hintLiveData.postValue(hintBean);
        }
    }

    /**
     * 设置睡眠状态
     *
     * @param status 状态
     */
    public void setSleepRiskStatus(boolean status) {
        if (hintBean.isSleepHighRisk() != status) {
            Logger2.info(TAG, "setSleepRiskStatus");
            hintBean.setSleepHighRisk(status);
            KvStore.putString(CACHE_KEY, JsonUtils.toJson(hintBean));
            hintLiveData.postValue(hintBean);
        }
    }

    /**
     * While true, shouldShowHint returns false for every type.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
}
