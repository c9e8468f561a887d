/*
 * Runnable that applies the result of turning the sleep apnea switch on: it shows a success or
 * failure toast and saves the switch state under sleep_switch_status.
 */
package app.ui.callback;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.fragment.SleepApneaFragment;

import dralenor.util.AppConstants;
import dralenor.util.SleepHintManager;
import dralenor.util.ToastUtil;
import app.util2.KvStore;
import app.util2.Logger2;

public class SleepApneaSwitchRunnable implements Runnable {
    public final SleepApneaFragment fragment;

    public final Boolean success;

    public SleepApneaSwitchRunnable(SleepApneaFragment fragment, Boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public void run() {
        // success is unboxed, so it must not be null. On success, the device history is reloaded
        // and SleepHintManager is marked OPEN before true is saved. On failure, only the toast and
        // a saved false happen, and SleepHintManager keeps its previous status.
        if (success) {
            Logger2.info("SleepApneaFragment", "isSucc====" + success);
            SleepApneaFragment.invokeLoadDeviceHistory(fragment, success);
            SleepHintManager.getInstance().setSleepApneaStatus(AppConstants.SwitchStatus.OPEN.getStatus());
            ToastUtil.showToast(fragment.getString(R.string.sleep_apnea_switch_on_success));
            KvStore.putBool("sleep_switch_status",
                true);
        } else {
            ToastUtil.showToast(fragment.getString(R.string.sleep_apnea_switch_on_fail));
            KvStore.putBool("sleep_switch_status", false);
        }
    }
}
