/*
 * Runnable that updates the welcome screen for a login result code. Code 1 finishes the activity,
 * 0 shows the token toast and the experience layout, and 2 shows the experience layout. Any other
 * code is only logged.
 */
package app.login;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.login.WelcomeActivity;

import app.util2.Logger2;
import dralenor.util.ToastUtil;

/**
 * Lambda替代：根据登录结果码处理UI。
 */
public class LoginResultTask implements Runnable {
    public final WelcomeActivity activity;
    public final int resultCode;

    public LoginResultTask(WelcomeActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == 1) {
            activity.finish();
        } else if (resultCode == 0) { // login fail
            ToastUtil.showToast(R.string.update_get_token);
            Logger2.info("WelcomeActivity", "login fail");
            WelcomeActivity.showExperienceLayoutFrom(activity);
        } else if (resultCode == 2) { // login cancel
            Logger2.info("WelcomeActivity", "login cancel");
            WelcomeActivity.showExperienceLayoutFrom(activity);
        } else {
            Logger2.info("WelcomeActivity", "default case");
        }
        // These two steps run for every code, including 1 after finish(), so the buttons are
        // re-enabled and the loading view is hidden whatever the outcome.
        WelcomeActivity.setButtonsEnabledFrom(activity, true);
        WelcomeActivity.hideLoadingFrom(activity);
    }
}
