/*
 * Result handler for a sleep switch query: it records the outcome in SleepHintManager and tells
 * the listener that the query has ended.
 */
package app.ui.callback;

import com.hihonor.heartstudy.fragment.SleepApneaFragment;
import com.hihonor.heartstudykit.api.healthdata.HealthSwitchDataQueryCallback;

import listener.picker.GenericValueListener;
import dralenor.util.AppConstants;
import dralenor.util.SleepHintManager;
import app.util2.Logger2;

public class SleepSwitchQueryCallback implements HealthSwitchDataQueryCallback {
    public final SleepApneaFragment fragment;

    public final GenericValueListener callback;

    public SleepSwitchQueryCallback(SleepApneaFragment fragment,
        GenericValueListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * 失败
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    @Override
    public void onFail(int errCode, String errMsg) {
        Logger2.info("SleepApneaFragment",
                "querySciSleepSwitch onFail errCode:" + errCode + ", errMsg:" + errMsg);
        // The listener gets true on failure as well as on success, so it learns only that the
        // query ended, not how. On failure the status is reset to INIT.
        this.callback.onValueChanged(true);
        SleepHintManager.getInstance()
                .setSciSleepStatus(AppConstants.SwitchStatus.INIT.getStatus());
    }

    /**
     * 成功
     *
     * @param status 状态
     */
    @Override
    public void onSuccess(int status) {
        Logger2.info("SleepApneaFragment",
                "querySciSleepSwitch onSuccess status:" + status);
        this.callback.onValueChanged(true);
        // The raw status from the query is stored unchanged, with no mapping to the SwitchStatus
        // values.
        SleepHintManager.getInstance().setSciSleepStatus(status);
    }
}
