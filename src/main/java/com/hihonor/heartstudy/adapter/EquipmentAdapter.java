/*
 * Lists wearable devices in a RecyclerView, where only the first row reflects live state: it shows
 * either a connecting label or the status, battery and dim level fetched asynchronously from
 * WearDeviceManager, while every other row is dimmed with a reconnect link. Tapping a row forwards
 * its DeviceBean to the EquipmentListener. Tapping reconnect runs, in order, companion-app checks,
 * an SDK connection query and, on failure, a prerequisite dialog. A long press opens a popup whose
 * delete entry confirms and deletes a history device. Async callbacks touch views only when
 * context is an Activity, and they switch to its UI thread first.
 */
package com.hihonor.heartstudy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.equipment.EquipmentMoreListActivity;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import app.util2.KvStore;
import app.util2.Logger2;
import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import dralenor.util.CommonUtil;
import dralenor.util.DialogHelper;
import dralenor.util.HealthPermissions;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.VersionMismatchUtil;

import java.util.List;

/**
 * 设备列表 Adapter
 *
 */
public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.ViewHolder> {
    public static final String TAG = "EquipmentAdapter";

    /**
     * Height of the long-press delete popup in dp, converted to pixels with UiUtils.dpToPx when
     * the popup is shown.
     */
    public static final int POPUP_HEIGHT_DP = 48;

    /**
     * Vertical gap in dp between the bottom of the pressed row's equipment layout and the top of
     * the delete popup.
     */
    public static final int ANCHOR_OFFSET_DP = 12;

    public static final int INVALID_POSITION = -3;

    /**
     * Values of 4 or more cap the item count at that value. Smaller values, including the default
     * 0, leave the count to the list.
     */
    public int fixedItemCount;

    /**
     * Backing list, read by position in onBindViewHolder and by getItemCount, where a null list
     * counts as zero rows. submitList replaces it wholesale, and after a deletion it is handed to
     * onDevicesChanged as it stands.
     */
    public List<DeviceBean> devices;

    /**
     * Receives row taps, post-deletion refreshes and successful reconnects; it must be set before
     * any row can be clicked, since every click path calls it directly.
     */
    public EquipmentListener listener;

    /**
     * Must be an Activity for any async status or reconnect result to reach the UI; otherwise
     * those callbacks return silently. Its type also chooses the click source that reconnect
     * reports.
     */
    public Context context;

    /**
     * Created lazily by reconnect the first time the companion app is missing or needs upgrading,
     * then reused; until then it is null, which getHealthHelper returns as is.
     */
    public VersionMismatchUtil healthHelper;

    /**
     * When true, row 0 shows the connecting label instead of querying status. Setting it does not
     * redraw; the label appears at the next bind of row 0.
     */
    public boolean connecting;

    public static final int LARGE_ITEM_LIMIT = 150;

    /**
     * Delegates with fixedItemCount 0, so the row count follows the list size.
     */
    public EquipmentAdapter(Context context, List<DeviceBean> devices) {
        this(context, devices, 0);
    }

    public EquipmentAdapter(Context context, List<DeviceBean> devices,
        int fixedItemCount) {
        this.context = context;
        this.devices = devices;
        this.fixedItemCount = fixedItemCount;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_equipment,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceBean bean = devices.get(position);
        // Only the first device gets live state; every later row is drawn at half alpha with a
        // reconnect link and without status or battery.
        if (position == 0) {
            // While a connection is in progress, the row skips the status query and shows the
            // image at full opacity with the connecting text.
            if (connecting) {
                holder.reconnectText.setVisibility(View.GONE);
                holder.statusText.setText(R.string.device_connecting);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.batteryLayout.setVisibility(View.GONE);
                holder.deviceImage.setAlpha(1f);
            } else {
                // 获取设备状态
                refreshConnectStatus(holder);
            }
        } else {
            holder.deviceImage.setAlpha(0.5f);
            holder.reconnectText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.batteryLayout.setVisibility(View.GONE);
        }
        // The poster is loaded circle-cropped, and the default watch icon is used both while it
        // loads and if the load fails.
        Glide.with(context)
                .load(bean.getImagePoster())
                .placeholder(R.mipmap.ic_new_watch)
                .error(R.mipmap.ic_new_watch)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.deviceImage);
        // Listeners are set again on every bind, so a recycled holder captures its current bean
        // and position.
        bindItemListeners(holder, bean, position);
    }

    private void bindItemListeners(ViewHolder holder, final DeviceBean bean,
        int position) {
        holder.nameText.setText(bean.getDeviceName());
        // A plain tap hands the bean to the listener whatever its connection state.
        holder.rootLayout.setOnClickListener(view -> {
            listener.onItemClick(bean);
        });
        // 长按
        holder.rootLayout.setOnLongClickListener(new LongClickListener(this, bean, position, holder));
        // 手表的重连
        holder.reconnectText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                reconnect(bean);
            }
        });
    }

    /**
     * Asks WearDeviceManager for the device status and applies it to the given holder on the UI
     * thread. The callback can run after this method returns, so context is checked again inside
     * it.
     */
    private void refreshConnectStatus(ViewHolder holder) {
        WearDeviceManager.getInstance()
                .getDeviceStatus(bean -> {
                    if (context == null) {
                        Logger2.info(TAG, "context is null");
                        return;
                    }
                    if (!(context instanceof Activity)) {
                        return;
                    }
                    CommonUtil.runOnUiThreadSafely((Activity) context, () -> {
                        // Connected means a non-null bean whose connect status is 1 or 0 and whose
                        // isAllConnect is true; e.g. status 1 with isAllConnect false is shown as
                        // disconnected, with the reconnect link.
                        boolean isConnect = bean != null
                                && (bean.getConnectStatus() == 1
                                        || bean.getConnectStatus() == 0)
                                && bean.isAllConnect();
                        Logger2.debug(TAG, "isConnect is " + isConnect);
                        // The visibilities switch together: connected shows the status text and
                        // battery and hides reconnect, while disconnected shows only reconnect, at
                        // half alpha.
                        holder.reconnectText.setVisibility(isConnect ? View.GONE : View.VISIBLE);
                        holder.statusText.setText(isConnect ? R.string.device_connected
                                : R.string.device_disconnected);
                        holder.statusText.setVisibility(isConnect ? View.VISIBLE : View.GONE);
                        holder.batteryLayout.setVisibility(isConnect ? View.VISIBLE : View.GONE);
                        if (isConnect) {
                            holder.deviceImage.setAlpha(1f);
                            // Battery is read only once the device counts as connected.
                            Integer battery = bean.getBattery();
                            setBatteryLevel(holder, battery);
                        } else {
                            holder.deviceImage.setAlpha(0.5f);
                        }
                    });
                });
    }

    /**
     * Shows the battery block and uses one number for both text and image level; e.g. 80 gives the
     * text "80%" and setImageLevel(80).
     */
    @SuppressLint("SetTextI18n")
    private void setBatteryLevel(ViewHolder holder, int battery) {
        holder.batteryLayout.setVisibility(View.VISIBLE);
        holder.percentageText.setText(battery + "%");
        holder.batteryImage.setImageLevel(battery);
    }

    /**
     * Returns null until reconnect has needed the helper.
     */
    public VersionMismatchUtil getHealthHelper() {
        return healthHelper;
    }

    /**
     * Host callbacks: onItemClick on a row tap, onDevicesChanged after a history device is
     * deleted, and onReconnected after the SDK reports the device connected.
     */
    public interface EquipmentListener {
        void onItemClick(DeviceBean bean);

        void onDevicesChanged(List<DeviceBean> devices);

        void onReconnected();
    }

    /**
     * Looks up the row's subviews once per inflated layout, so binding does not repeat the
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;

        public LinearLayout equipmentLayout;

        public TextView nameText;

        public LinearLayout batteryLayout;

        public TextView statusText;

        public TextView reconnectText;

        public TextView percentageText;

        public HwImageView deviceImage;

        public ImageView batteryImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl_item);
            equipmentLayout = itemView.findViewById(R.id.ll_equipment);
            nameText = itemView.findViewById(R.id.tv_wristWatchName);
            batteryLayout = itemView.findViewById(R.id.item_battery_layout);
            statusText = itemView.findViewById(R.id.tv_wristWatchState);
            reconnectText = itemView.findViewById(R.id.tv_reconnect);
            percentageText = itemView.findViewById(R.id.tv_percentage);
            deviceImage = itemView.findViewById(R.id.device_item_img);
            batteryImage = itemView.findViewById(R.id.battery_img);
        }
    }

    /**
     * Changes the cap on visible rows and redraws everything, since any number of rows may appear
     * or disappear.
     */
    public void setFixedItemCount(int fixedItemCount) {
        this.fixedItemCount = fixedItemCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. fixedItemCount 4 with 6 devices reports 4 rows, with 3 devices 3 rows, while
        // fixedItemCount 2 with 3 devices reports 3.
        if (this.fixedItemCount >= 4) {
            return Math.min(this.fixedItemCount, devices == null ? 0 : devices.size());
        }
        return devices == null ? 0 : devices.size();
    }

    public void setListener(EquipmentAdapter.EquipmentListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed list reference rather than a copy and redraws all rows; later edits to that
     * list show only after another notify.
     */
    public void submitList(List<DeviceBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Runs after an SDK connection check fails, on the host Activity's UI thread. The checks stop
     * at the first that applies: companion app not installed gives a toast and reports result 3; a
     * device permission still needed gives the permission dialog and result 2; otherwise the
     * not-connected dialog is shown and result 4 is reported. A non-Activity context shows and
     * reports nothing.
     */
    private void checkPrerequisitesAndShowDialog(String deviceName, String deviceId) {
        if (context instanceof Activity) {
            CommonUtil.runOnUiThreadSafely((Activity) context, new Runnable() {
                @Override
                public void run() {
                    // 首先要安装运动健康APP
                    if (!DeviceManager.getInstance().checkApplication(context, "com.hihonor.health")) {
                        ToastUtil.showToast(context.getResources().getString(R.string.install_tips));
                        ConnectReporter.reportConnectResult(deviceId, 3);
                        return;
                    }
                    if (HealthPermissions.needDevicePermission()) {
                        DeviceManager.getInstance().showNeedPermissionDialog((Activity) context);
                        ConnectReporter.reportConnectResult(deviceId, 2);
                        return;
                    }
                    DeviceManager.getInstance().showNoConnectedDialog(context, deviceName, deviceId);
                    ConnectReporter.reportConnectResult(deviceId, 4);
                }
            });
        }
    }

    /**
     * Entry point of the reconnect link. It records the click with source 6 when hosted by
     * EquipmentMoreListActivity and 4 otherwise, and sets user_reconnect_click, which stays true
     * unless the SDK reports a connection. A missing companion app shows the upgrade-or-install
     * dialog in mode 2, an upgrade case in mode 1, and only when neither applies is the SDK
     * queried.
     */
    private void reconnect(DeviceBean bean) {
        ConnectReporter.reportReconnectClick(context instanceof EquipmentMoreListActivity ? 6 : 4);
        KvStore.putBool("user_reconnect_click", true);
        if (WearDeviceManager.getInstance().isUninstallHealth()) {
            if (healthHelper == null) {
                healthHelper = new VersionMismatchUtil();
            }
            healthHelper.showUpgradeOrInstallHealthDialog(context, 2);
        } else if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            if (healthHelper == null) {
                healthHelper = new VersionMismatchUtil();
            }
            healthHelper.showUpgradeOrInstallHealthDialog(context, 1);
        } else {
            checkSdkConnect(bean.getDeviceName(), bean.getDeviceId(), isConnect -> {
                // On success the whole list is redrawn so row 0 queries its status again, and the
                // click flag is cleared; on failure the prerequisite checks decide which message
                // to show.
                if (isConnect) {
                    EquipmentAdapter.this.notifyDataSetChanged();
                    KvStore.putBool("user_reconnect_click", false);
                } else {
                    checkPrerequisitesAndShowDialog(bean.getDeviceName(), bean.getDeviceId());
                }
            });
        }
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    private void confirmDelete(DeviceBean bean, int position) {
        // 删除历史穿戴设备
        DialogHelper.showDeleteHistoryDialog(context,
                new WithButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(WithButtonBottomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(WithButtonBottomDialog dialog) {
                        dialog.dismiss();

                        // 删除历史设备
                        final String historyDeviceId = bean.getDeviceId();
                        // Deletion is asynchronous; only its completion callback notifies the
                        // host, which receives the adapter's current list as is, so dropping the
                        // row and resubmitting is up to onDevicesChanged.
                        EquipmentManager.getInstance()
                                .deleteHistoryDevice(historyDeviceId, () ->
                                        listener.onDevicesChanged(devices));
                    }
                });
    }

    /**
     * Queries the SDK connection for the device id and passes the result to the given callback on
     * the UI thread. The parameter listener shadows the field, so the adapter's EquipmentListener
     * is reached through EquipmentAdapter.this. On a connection, history is updated, result 0 is
     * reported and onReconnected fires before the callback gets true. If context is null or not an
     * Activity, the callback never runs.
     */
    private void checkSdkConnect(String deviceName, String deviceId, GenericValueListener<Boolean> listener) {
        WearDeviceManager.getInstance().isSdkConnect(deviceId, isConnect -> {
            if (context == null) {
                Logger2.info(TAG, "context is null");
                return;
            }
            if (!(context instanceof Activity)) {
                return;
            }
            CommonUtil.runOnUiThreadSafely((Activity) context, () -> {
                if (isConnect) {
                    DeviceManager.getInstance().updateHistoryDevice();
                    ConnectReporter.reportConnectResult(deviceId, 0);
                    EquipmentAdapter.this.listener.onReconnected();
                    listener.onValueChanged(true);
                } else {
                    listener.onValueChanged(false);
                }
            });
        });
    }

    /**
     * Delete entry of the popup: it passes the long-pressed bean and position to the adapter's
     * confirmDelete, then closes the popup.
     */
    private static class DeleteClickListener extends ThrottledClickListener {
        final LongClickListener lis;

        final PopupWindow mPopupWindow;

        private DeleteClickListener(LongClickListener lis, PopupWindow mPopupWindow) {
            this.lis = lis;
            this.mPopupWindow = mPopupWindow;
        }

        @Override
        public void onThrottledClick(View view) {
            lis.adapter.confirmDelete(lis.bean, lis.position);
            mPopupWindow.dismiss();
        }
    }

    /**
     * Static, so it holds the adapter explicitly; it keeps the bean, position and holder of the
     * row as they were at bind time.
     */
    private static class LongClickListener implements View.OnLongClickListener {

        final EquipmentAdapter adapter;

        final DeviceBean bean;

        final int position;

        final ViewHolder holder;

        private LongClickListener(EquipmentAdapter adapter, DeviceBean bean, int position,
            ViewHolder holder) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
            this.holder = holder;
        }

        /**
         * Builds a new popup on every long press: a content-wide window of fixed height, focusable
         * and not closed by outside touches, placed just below the row's equipment layout.
         */
        @Override
        public boolean onLongClick(View view) {
            @SuppressLint("InflateParams")
            View root = LayoutInflater.from(adapter.context)
                    .inflate(R.layout.equipment_delete_menu, null);
            PopupWindow mPopupWindow = new PopupWindow(root);
            root.findViewById(R.id.tv_delete)
                    .setOnClickListener(new DeleteClickListener(this, mPopupWindow));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(UiUtils.dpToPx(POPUP_HEIGHT_DP));
            mPopupWindow.setContentView(root);
            // 是否能够被外部触摸取消
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(adapter.context.getDrawable(R.drawable.bg_hui));
            // Elevation reuses the margin_l dimension in pixels.
            mPopupWindow.setElevation(adapter.context.getResources().getDimensionPixelSize(R.dimen.margin_l));
            int[] location = adapter.getAnchorLocation(this.holder.equipmentLayout);
            // With START and TOP gravity, the coordinates from getAnchorLocation are offsets from
            // the screen's top-left corner.
            mPopupWindow.showAtLocation(this.holder.equipmentLayout, Gravity.START | Gravity.TOP,
                    location[0], location[1]);

            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    /**
     * Returns the screen point just below the anchor: its left x, and its top y plus its height
     * plus the dp offset in pixels. E.g. an anchor at (40, 400) that is 120 px tall gives (40, 520
     * + offset).
     */
    private int[] getAnchorLocation(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorY = location[1] + anchor.getHeight() + UiUtils.dpToPx(ANCHOR_OFFSET_DP);
        return new int[] {
            location[0], anchorY
        };
    }
}
