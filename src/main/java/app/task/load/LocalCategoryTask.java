/*
 * Fills the list from HomeActivity's device list instead of the network. With no lock and checkKey
 * always false, it reloads on every run and saves no key.
 */
package app.task.load;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hihonor.android.support.ui.HomeActivity;

import app.task.BaseLoadTask;

import support.help.model.DeviceProduct;

import java.util.List;

public class LocalCategoryTask extends BaseLoadTask<DeviceProduct> {
    public LocalCategoryTask(Activity activity, @NonNull List<DeviceProduct> results) {
        super(activity, null, results);
    }

    @Override
    public void load() {
        clearResults();
        addResults(HomeActivity.getDeviceList());
    }

    @Override
    public Boolean checkKey(Integer hash) {
        return false;
    }

    @Override
    public void saveCacheKey(Integer hash) {
    }

}
