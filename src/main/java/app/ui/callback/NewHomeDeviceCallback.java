/*
 * Database callback that takes the poster of the first returned device and shows the connect
 * dialog with it on the UI thread.
 */
package app.ui.callback;

import com.hihonor.heartstudy.fragment.NewHomeFragment;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.intf.DbCallback;

import app.util2.Logger2;

import java.util.List;

public class NewHomeDeviceCallback implements DbCallback<DetailDevice> {
    public final NewHomeFragment fragment;

    public NewHomeDeviceCallback(NewHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(boolean isSuccess, List<DetailDevice> responseList) {
        // isSuccess is not read, and a null or empty list does nothing. The dialog is posted only
        // while the fragment's activity exists and is not destroyed; otherwise the result is just
        // logged.
        if (responseList != null && responseList.size() > 0) {
            String devicePoster = responseList.get(0).getImagePoster();
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                fragment.getActivity()
                        .runOnUiThread(() -> NewHomeFragment.showConnectDialog(fragment, devicePoster));
            } else {
                Logger2.debug(NewHomeFragment.TAG, "activity is destroy");
            }
        }
    }
}
