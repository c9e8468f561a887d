/*
 * Maps a tab type string to a new UpdatableFragment. app_category, hot_ask and device_category
 * each get their own fragment, and any other value, null included, yields null, so callers must
 * check the result.
 */
package support.ui.factory;

import com.hihonor.android.support.ui.fragment.CategoryFragment;
import com.hihonor.android.support.ui.fragment.DeviceFragment;
import com.hihonor.android.support.ui.fragment.HotAskFragment;
import com.hihonor.android.support.ui.fragment.UpdatableFragment;

public class FragmentFactory {
    public static UpdatableFragment createFragment(String type) {
        if ("app_category".equals(type)) {
            return new CategoryFragment();
        } else if ("hot_ask".equals(type)) {
            return new HotAskFragment();
        } else {
            return "device_category".equals(type) ? new DeviceFragment() : null;
        }
    }
}
