/*
 * Runnable that resets the equipment screen to show the current device. It then looks up the
 * device's detail record by model id and loads the poster image if a record comes back.
 */
package app.ui.callback;

import android.view.View;

import com.hihonor.heartstudy.fragment.EquipmentFragment;
import com.hihonor.dralenor.room.bean.DetailDevice;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;

import java.util.List;

public class EquipmentDetailLoader implements Runnable {
    public final EquipmentFragment fragment;

    public final boolean showUnsupportedHint;

    public final String modelId;

    /**
     * constructor
     *
     * @param fragment fragment
     * @param showUnsupportedHint showUnsupportedHint
     * @param modelId modelId
     */
    public EquipmentDetailLoader(EquipmentFragment fragment, boolean showUnsupportedHint,
        String modelId) {
        this.fragment = fragment;
        this.showUnsupportedHint = showUnsupportedHint;
        this.modelId = modelId;
    }

    @Override
    public void run() {
        // The not-supported and illustration layouts are both hidden first, so the current
        // equipment layout is the only one of the three that can end up visible.
        EquipmentFragment.getDeviceNotSupportLayout(fragment).setVisibility(View.GONE);
        EquipmentFragment.getIllustrationLayout(fragment).setVisibility(View.GONE);
        // The current equipment layout is hidden when the unsupported hint is requested or the
        // device name is null or empty. For example, showUnsupportedHint false with a non-empty
        // name gives VISIBLE, while false with an empty name gives GONE.
        int visibility = (showUnsupportedHint
            || EquipmentFragment.getDeviceName(fragment) == null || "".equals(
            EquipmentFragment.getDeviceName(fragment)))
            ? View.GONE
            : View.VISIBLE;
        EquipmentFragment.getCurrentEquipmentLayout(fragment).setVisibility(visibility);
        // The name text is set even when its layout is hidden.
        EquipmentFragment.getEquipmentNameText(fragment)
                .setText(EquipmentFragment.getDeviceName(fragment));
        // The lookup reports through the callback. Only the first DetailDevice is used, a null or
        // empty list leaves the image unchanged, and isSuccess is not read. The poster is stored
        // on the fragment before the image is loaded from it.
        EquipmentManager.getInstance()
                .getDetailDevicePresenter()
                .getDetailByModelId(modelId,
            new DbCallback<DetailDevice>() {
                @Override
                public void call(boolean isSuccess, List<DetailDevice> list) {
                    if (null != list && list.size() > 0) {
                        EquipmentFragment.setDevicePoster(fragment, list.get(0).getImagePoster());
                        EquipmentFragment.loadDeviceImageFor(fragment, EquipmentFragment.getCurrentEquipmentImage(fragment),
                                EquipmentFragment.getDevicePoster(fragment));
                    }
                }
            });
    }
}
