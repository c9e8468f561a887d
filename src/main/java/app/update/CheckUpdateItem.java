/*
 * Wires the check-for-update list item to an UpgradeViewModel and runs a check when the item is
 * tapped. A tap sets the view model status to 1 and asks UpdateManager for a check. On success,
 * the UI thread sets status 2 and shows either the update dialog or an up-to-date toast. On error,
 * it sets status 3 and picks an error response based on whether the app market or system updater
 * is installed.
 */
package app.update;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.databinding.ItemCheckUpgradeBinding;
import com.hihonor.dralenor.update.UpgradeViewModel;

import app.util2.Logger2;
import base.callback.ResultCallback;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.SystemAppChecker;

public class CheckUpdateItem {
    public static final String TAG = "CheckUpdateItem";

    public static void bindFragment(Fragment fragment, View view) {
        ItemCheckUpgradeBinding binding = DataBindingUtil.bind(view);
        binding.setLifecycleOwner(fragment);
        // ViewModelProvider scoped to the fragment returns the same UpgradeViewModel instance to
        // anything else using that fragment as owner, so the bound status is shared.
        UpgradeViewModel upgradeViewModel = new ViewModelProvider(fragment).get(UpgradeViewModel.class);
        binding.setViewModel(upgradeViewModel);
        binding.rootLayout.setOnClickListener(new ThrottledClickListener(){
            @Override
            public void onThrottledClick(View view) {
                CheckUpdateItem.onUpgradeClick(upgradeViewModel);
            }
        });
    }

    /**
     * Same wiring as bindFragment, with the activity as both binding lifecycle owner and view
     * model scope.
     */
    public static void bindActivity(BaseActivity activity, View root) {
        ItemCheckUpgradeBinding binding = DataBindingUtil.bind(root);
        binding.setLifecycleOwner(activity);
        UpgradeViewModel upgradeViewModel = new ViewModelProvider(activity).get(UpgradeViewModel.class);
        binding.setViewModel(upgradeViewModel);
        binding.rootLayout.setOnClickListener(new ThrottledClickListener(){
            @Override
            public void onThrottledClick(View view) {
                CheckUpdateItem.onUpgradeClick(upgradeViewModel);
            }
        });
    }

    public static void onUpgradeClick(UpgradeViewModel upgradeViewModel) {
        if (upgradeViewModel == null) {
            Logger2.info(TAG, "click upgradeViewModel is nullInfo");
            return;
        }
        upgradeViewModel.getStatus().setValue(1);
        UpdateManager.getInstance().checkUpdate(new ResultCallback<UpdateResult>() {
            @Override
            public void onError(Throwable th) {
                UiUtils.runOnUiThread(()->{
                    if (upgradeViewModel == null) {
                        Logger2.info(CheckUpdateItem.TAG, "click throw upgradeViewModel is null");
                        return;
                    }
                    upgradeViewModel.getStatus().setValue(3);
                    // With neither the app market nor the system updater installed, every failure
                    // opens the network settings dialog. Otherwise onUpdateFailed decides from the
                    // error message.
                    if (SystemAppChecker.isAppMarketInstalled() || SystemAppChecker.isSystemUpdaterInstalled()) {
                        onUpdateFailed(th);
                    } else {
                        NetworkCheckUtil.showNetSettingDialog(BaseActivity.getTopActivity());
                    }
                });
            }

            @Override
            public void onSuccess(UpdateResult updateResult) {
                Logger2.info(CheckUpdateItem.TAG, "click updateInfo:" + updateResult);
                UiUtils.runOnUiThread(()->{
                    if (upgradeViewModel == null) {
                        Logger2.info(CheckUpdateItem.TAG, "click upgradeViewModel is null");
                        return;
                    }
                    upgradeViewModel.getStatus().setValue(2);
                    // UpdateUtils.hasNewVersion chooses between the update or market dialog and
                    // the already-latest toast.
                    if (UpdateUtils.hasNewVersion(updateResult)) {
                        UpdateManager.getInstance().showUpdateOrAppMarketDialog(updateResult);
                    } else {
                        ToastUtil.showToast(R.string.update_already_new_version);
                    }
                });
            }
        });
    }

    public static void onUpdateFailed(Throwable error) {
        showUpdateError(error);
    }

    public static void showUpdateError(Throwable th) {
        if (th == null) {
            Logger2.error(TAG, "other click th is null");
            return;
        }
        // Only a message equal to "4" opens the network settings dialog. Repository errors carry
        // the SDK result code as their message, so this matches result code 4. Other messages are
        // only logged.
        String error = Integer.toString(4);
        String message = th.getMessage();
        if (error.equals(message)) {
            UiUtils.runOnUiThread(()->{
                NetworkCheckUtil.showNetSettingDialog(BaseActivity.getTopActivity());
            });
        } else {
            Logger2.error(TAG, "other click result" + message);
        }
    }
}
