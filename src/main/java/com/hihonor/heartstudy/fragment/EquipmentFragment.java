/*
 * Shows the user's wearables in two areas. The first lists history devices from the local store:
 * one device gets a single card, and several get a two-column grid that shows at most
 * MAX_VISIBLE_ITEMS, plus a more button. The second is a card for the device the wearable SDK
 * currently reports, alongside the watch and band entry rows, which are shown according to the
 * supported-device categories. Lifecycle callbacks, device connect listeners, adapter callbacks
 * and a local broadcast receiver set the flags connecting, needRefresh and isHideen, then call
 * initListeners, which decides what to reload. Manager callbacks arrive asynchronously and post
 * their view changes back to the UI thread. Tapping connect runs toConnect, then the version and
 * permission checks, then addConnectedDevice; onDeviceConnect later reloads history and syncs
 * switches.
 */
package com.hihonor.heartstudy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.equipment.DevicesListActivity;
import com.hihonor.heartstudy.activity.equipment.EquipmentIsJoinProjectActivity;
import com.hihonor.heartstudy.activity.equipment.EquipmentMoreListActivity;
import com.hihonor.heartstudy.adapter.EquipmentAdapter;
import com.hihonor.heartstudy.base.BaseFragment;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.dralenor.bean.WearDeviceConnectStatus;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.dralenor.utils.SpacesItemDecoration;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import app.util2.KvStore;
import app.util2.Logger2;
import listener.picker.DoneListener;
import app.core.heart.report.connect.ConnectReporter;
import dralenor.util.CommonUtil;
import dralenor.util.DialogHelper;
import dralenor.util.HealthPermissions;
import dralenor.util.MaskUtils;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.VersionMismatchUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的穿戴
 */
public class EquipmentFragment extends BaseFragment
        implements View.OnClickListener, DoneListener, DeviceManager.OnDeviceConnectListener {
    /**
     * Tag passed to every Logger2 call in this class, including the inner receiver.
     */
    public static final String TAG = "EquipmentFragment";

    /**
     * Passed to setFixedItemCount at the start of each recount, and replaced by MAX_VISIBLE_ITEMS
     * only when the list is longer than that.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_TWO = 2;

    public static final int MODE_ONE = 1;

    /**
     * A list longer than this is capped in the grid and the more button is shown. For example, 5
     * devices give 4 cells and a visible button, while exactly 4 devices show all cells and hide
     * the button.
     */
    public static final int MAX_VISIBLE_ITEMS = 4;

    /**
     * Spacing values in dp handed to the grid's SpacesItemDecoration; the small one is converted
     * with spToPx.
     */
    public static final int MARGIN_LARGE_VISIBLE = 12;

    public static final int MARGIN_SMALL_VISIBLE = 8;

    public static final int BOX_LARGE_SIZE = 150;

    /**
     * Height in dp of the delete popup opened by a long press on the single-device card.
     */
    public static final int WINDOW_ANCHOR_OFFSET = 48;

    public static final int CURRENT_CHECK_DELAY = 50;

    /**
     * Extra vertical gap in dp placed between the popup anchor's bottom edge and the popup.
     */
    public static final int CLICK_VERIFY_OFFSET = 12;

    /**
     * Delay passed to UiUtils.postDelayed2 before refreshing after the fragment becomes visible
     * again.
     */
    public static final int END_INTERVAL_MARGIN = 100;

    public HwRecyclerView recyclerView;

    public HomeActivity homeActivity;

    public Context context2;

    public HwButton moreDevices;

    public LinearLayout wristWatchLayout;

    public LinearLayout wristBandlayout;

    public RelativeLayout soleEquipmentLayout;

    public LinearLayout equipmentIsNotSupportLayout;

    public HwImageView wristWatch;

    public LinearLayout switchStateLayout;

    public HwTextView equipmentNickName;

    public HwTextView wristWatchName;

    public HwTextView wristWatchDescription;

    public HwImageView currentEquipment;

    /**
     * Backing list given to the adapter constructor; later content is pushed with
     * submitList(deviceList).
     */
    public List<DeviceBean> devices = new ArrayList<>();

    public HwButton currentEquipmentSwitchState;

    public LinearLayout batteryElectricityLayout;

    public HwTextView connectText;

    public ImageView batteryImageView;

    public HwTextView batteryPercentage;

    public EquipmentAdapter equipmentAdapter;

    public String devicePoster;

    /**
     * deviceName and deviceId are filled by showSdkDevice from the SDK status. addConnectedDevice
     * reads them to build a history entry, and the permission-denied report uses deviceId.
     */
    public String deviceName;

    public String deviceId;

    /**
     * History devices in store order, recreated empty in onCreateView; addConnectedDevice may
     * insert at index 0.
     */
    public List<DeviceBean> deviceList;

    public GridLayoutManager mGridLayoutManager;

    /**
     * Set by events that want a reload. initListeners reloads the history list and SDK card only
     * while this is true, then clears it.
     */
    public boolean needRefresh = false;

    /**
     * While true, initListeners returns at once; set through setConnecting and cleared by the
     * connect and disconnect callbacks.
     */
    public boolean connecting = false;

    /**
     * Written by the adapter callback, reconnectDevice and setConnectedFlag; not read elsewhere in
     * this class.
     */
    public boolean isReconnect;

    /**
     * isSoleEquipment, noEquipment and isMoreEquipment are recomputed from deviceList size by
     * refreshDevice and refreshDeviceFirst.
     */
    public boolean isSoleEquipment;

    public boolean noEquipment;

    public boolean isMoreEquipment;

    public RelativeLayout rlIllustration;

    public RelativeLayout rlCurrentEquipment;

    public HwImageView closeIntroduction;

    /**
     * Registered for the device state broadcast in onCreateView and unregistered in onDestroy.
     */
    public EquipmentReceiverHelper equipmentReceiverHelper = new EquipmentReceiverHelper();

    /**
     * Set only when the history list has exactly one entry, and left unchanged for other sizes.
     * The single card's click, delete and reconnect paths act on it.
     */
    public DeviceBean deviceBean;

    /**
     * Created lazily by whichever path first needs a version dialog; its dialog is dismissed in
     * onDestroy.
     */
    public VersionMismatchUtil versionMismatchUtil;

    /**
     * Starts true, so nothing visible refreshes before onResume or onHiddenChanged clears it; SDK
     * and connection callbacks also skip their view updates while it is true.
     */
    public boolean isHideen = true;

    /**
     * 刷新UI调用的
     */
    @Override
    public void initListeners() {
        // While a connection is in progress the whole refresh is skipped, including the support
        // query, and needRefresh is kept for a later call.
        if (connecting) {
            Logger2.info(TAG, "connecting ... do not refresh ui");
            return;
        }
        // Reloads history and the SDK card only when asked and visible. For example, onResume sets
        // needRefresh true and isHideen false, so both run.
        if (needRefresh && !isHideen) {
            // 刷新UI
            loadHistoryDevices();
            super.initListeners();

            // 刷新sdk设备
            showSdkDevice();
        }
        // Cleared even when the fragment is hidden, so a request made while hidden is dropped;
        // onHiddenChanged sets it again when shown. The supported-device query after this runs on
        // every non-connecting call.
        needRefresh = false;

        // 刷新支持的穿戴设备
        querySupportDevices();
    }

    /**
     * Asks the SDK for its current device status. A null or rejected status hides the
     * current-device card and shows the illustration only when there are no history devices;
     * otherwise the card is filled on the UI thread.
     */
    private void showSdkDevice() {
        Logger2.info(TAG, "showSdkDevice");
        WearDeviceManager.getInstance().getDeviceStatus((WearDeviceConnectStatus device) -> {
            if (device == null) {
                Logger2.info(TAG, "showSdkDevice device is null");
                CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                    // noEquipment comes from the last refreshDevice, so the illustration reflects
                    // the history list, not the SDK result.
                    rlIllustration.setVisibility(noEquipment ? View.VISIBLE : View.GONE);
                    rlCurrentEquipment.setVisibility(View.GONE);
                    equipmentIsNotSupportLayout.setVisibility(View.GONE);
                });

                return;
            }
            // checkConnectStatus has already posted the view changes for rejected statuses, so
            // this only returns.
            if (!checkConnectStatus(device)) {
                Logger2.info(TAG, "showSdkDevice is not ConnectStatus");
                return;
            }
            // Kept in fields so that a later tap on connect can turn this SDK device into a
            // history entry.
            deviceName = device.getDevice().getName();
            deviceId = device.getDevice().getId();
            String model = device.getDevice().getModel();
            boolean isSdkConnect = device.isAllConnect();
            Logger2.debug(TAG, "showSdkDevice===>" + isSdkConnect + " device name " + deviceName);
            CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                // The card is made visible before the isHideen check, so only its contents are
                // skipped while hidden.
                rlCurrentEquipment.setVisibility(View.VISIBLE);

                if (isHideen) {
                    return;
                }
                equipmentNickName.setText(deviceName);
                loadPoster(currentEquipment, model);
                // When connected, the battery row and the connected label show and the poster is
                // opaque. Otherwise the label is hidden, the reconnect text shows and the poster
                // is drawn at half alpha.
                batteryElectricityLayout.setVisibility(isSdkConnect ? View.VISIBLE : View.GONE);
                currentEquipmentSwitchState.setText(isSdkConnect ? R.string.device_connected : R.string.device_connecting);
                currentEquipmentSwitchState.setVisibility(isSdkConnect ? View.VISIBLE : View.GONE);
                connectText.setVisibility(isSdkConnect ? View.GONE : View.VISIBLE);
                currentEquipment.setAlpha(isSdkConnect ? 1f : 0.5f);
            });
        });
    }

    /**
     * Returns true for every status except -1 and 2. For those two it posts UI changes that hide
     * the card; for 2, logged as unsupported, the not-supported hint is shown only when the status
     * carries a device.
     */
    private boolean checkConnectStatus(WearDeviceConnectStatus device) {
        if (device.getConnectStatus() == -1) {
            CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                rlIllustration.setVisibility(noEquipment ? View.VISIBLE : View.GONE);
                rlCurrentEquipment.setVisibility(View.GONE);
                equipmentIsNotSupportLayout.setVisibility(View.GONE);
            });
            return false;
        } else if (device.getConnectStatus() == 2) {
            CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
                rlIllustration.setVisibility(noEquipment ? View.VISIBLE : View.GONE);
                rlCurrentEquipment.setVisibility(View.GONE);
                // The null check runs inside the posted runnable, so for a null device the hint
                // simply stays hidden.
                if (device.getDevice() == null) {
                    Logger2.warn(TAG, "isConnectStatus STATUS_UN_SUPPORT device is null");
                    return;
                }
                equipmentIsNotSupportLayout.setVisibility(View.VISIBLE);
            });
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    private void showBatteryElectricity() {
        // The value is shown with a percent sign appended, for example 80 becomes "80%"; the text
        // is posted through homeActivity.
        WearDeviceManager.getInstance().getBatteryInfo((Integer batteryVal) -> {
            // 回调不在主线程，所以要切换到线程里面
            Logger2.debug(TAG, "showBattery: battery = " + batteryVal);
            CommonUtil.runOnUiThreadSafely(homeActivity, () -> batteryPercentage.setText(batteryVal + "%"));
        });
    }

    /**
     * Opens the project-joining screen for a device, passing its name and id under the extras
     * device_name and device_id.
     */
    private void openJoinProject(DeviceBean deviceBean) {
        Intent intent = new Intent(getContext(), EquipmentIsJoinProjectActivity.class);
        intent.putExtra("device_name", deviceBean.getDeviceName());
        intent.putExtra("device_id", deviceBean.getDeviceId());
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // homeActivity stays null when the host is another activity, and several callbacks below
        // post through it.
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (context2 != null) {
            Logger2.error(TAG, "context is null !!!!");
        }
        // Listens for the local device state change broadcast for as long as the fragment lives.
        IntentFilter intentFilter = new IntentFilter("com.hihonor.heartstudy.devicestate.change");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(equipmentReceiverHelper, intentFilter);
        // Recreated with the view, so the history list is empty until loadHistoryDevices delivers
        // data.
        deviceList = new ArrayList<>();
        isReconnect = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_equipment;
    }

    @Override
    public void initView(View view) {
        // This fragment receives device info changes and connect events; both registrations are
        // removed in onDestroy.
        DeviceManager.getInstance().registerDeviceInfoChangeCallback(this);
        DeviceManager.getInstance().addDeviceConnectListener(this);
        recyclerView = view.findViewById(R.id.hw_recyclerview);
        // Captured here and reused for inflation, intents, Glide and the receiver unregistration
        // in onDestroy.
        context2 = getContext();

        // 更多设备
        moreDevices = view.findViewById(R.id.more_devices);

        // 设备不支持提示
        equipmentIsNotSupportLayout = view.findViewById(R.id.device_not_support_hint);

        wristWatchLayout = view.findViewById(R.id.ll_wristwatch);

        //手环
        wristBandlayout = view.findViewById(R.id.ll_wristband);

        //单个健康的穿戴
        soleEquipmentLayout = view.findViewById(R.id.rl_sole_equipment);

        wristWatch = view.findViewById(R.id.iv_wristWatch);

        currentEquipment = view.findViewById(R.id.iv_current_equipment);

        switchStateLayout = view.findViewById(R.id.ll_switch_state);

        rlIllustration = view.findViewById(R.id.rl_illustration);

        rlCurrentEquipment = view.findViewById(R.id.rl_current_equipment);

        equipmentNickName = view.findViewById(R.id.tv_equipment_name);

        wristWatchName = view.findViewById(R.id.tv_wristWatchName);

        wristWatchDescription = view.findViewById(R.id.tv_wristWatchState);

        currentEquipmentSwitchState = view.findViewById(R.id.bt_connect_equipment);

        batteryElectricityLayout = view.findViewById(R.id.battery_layout);

        connectText = view.findViewById(R.id.tv_reconnect);

        batteryImageView = view.findViewById(R.id.battery_img);

        batteryPercentage = view.findViewById(R.id.tv_percentage);

        equipmentAdapter = new EquipmentAdapter(context2, devices);

        closeIntroduction = view.findViewById(R.id.close_sdk_device);

        // Two-column grid whose layout manager refuses vertical scrolling, so the grid never
        // scrolls by itself.
        mGridLayoutManager = new GridLayoutManager(context2, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // The decoration is built for the same two-column span as the layout manager above.
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(2, UiUtils.dpToPx(MARGIN_LARGE_VISIBLE), UiUtils.spToPx(MARGIN_SMALL_VISIBLE),
                        UiUtils.dpToPx(MARGIN_LARGE_VISIBLE), UiUtils.dpToPx(MARGIN_LARGE_VISIBLE), true));

        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(equipmentAdapter);

        // These five views go through onClick and its repeated-click check; the rest use throttled
        // listeners in bindListeners.
        moreDevices.setOnClickListener(this);
        wristWatchLayout.setOnClickListener(this);
        wristBandlayout.setOnClickListener(this);
        connectText.setOnClickListener(this);
        rlIllustration.setOnClickListener(this);

        bindListeners();
    }

    private void bindListeners() {
        // Closing only hides the card locally; the next showSdkDevice makes it visible again.
        closeIntroduction.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                rlCurrentEquipment.setVisibility(View.GONE);
                rlIllustration.setVisibility(noEquipment ? View.VISIBLE : View.GONE);
            }
        });

        // A list change triggers a refresh at once, while a reconnection only marks a refresh for
        // the next initListeners call.
        equipmentAdapter.setListener(new EquipmentAdapter.EquipmentListener() {
            @Override
            public void onDevicesChanged(List<DeviceBean> list) {
                isReconnect = false;
                needRefresh = true;
                initListeners();
            }

            @Override
            public void onReconnected() {
                needRefresh = true;
            }

            @Override
            public void onItemClick(DeviceBean item) {
                openJoinProject(item);
            }
        });

        // A long press on the single-device card opens a delete popup placed relative to
        // switchStateLayout.
        soleEquipmentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                View menuView = LayoutInflater.from(context2).inflate(R.layout.equipment_delete_menu, null);
                PopupWindow popupWindow = new PopupWindow(menuView);
                View deleteText = menuView.findViewById(R.id.tv_delete);
                deleteText.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        confirmDelete();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Width wraps the menu text and height is fixed at WINDOW_ANCHOR_OFFSET dp.
                popupWindow.setHeight(UiUtils.dpToPx(WINDOW_ANCHOR_OFFSET));

                popupWindow.setContentView(menuView);
                popupWindow.setOutsideTouchable(false);
                // Focusable lets the popup take key events such as Back.
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);

                // 使用背景颜色充当阴影
                popupWindow.setBackgroundDrawable(context2.getDrawable(R.drawable.bg_hui));
                // 设置阴影大小
                popupWindow.setElevation(getContext().getResources()
                        .getDimensionPixelSize(R.dimen.margin_l));
                // The offsets are measured from the screen's top-right because the popup uses TOP
                // | END gravity.
                int[] location = getPopupLocation(switchStateLayout);
                popupWindow.showAtLocation(switchStateLayout, Gravity.TOP | Gravity.END, location[0], location[1]);
                return true;
            }
        });
        soleEquipmentLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Opens the project screen for deviceBean, the only history device when this card
                // is shown.
                openJoinProject(deviceBean);
            }
        });
        currentEquipmentSwitchState.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The same click code is reported here and in onReconnectClick before the connect
                // flow starts.
                int param = 4;
                ConnectReporter.reportConnectClick(param);
                toConnect();
            }
        });
    }

    // 弹窗相对屏幕右上角的偏移：右对齐锚点，显示在锚点下方
    private int[] getPopupLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // On a 1080 px wide screen, an anchor at x 700 with width 300 gives a right offset of 80.
        // An anchor at y 400 with height 60 gives a top offset of 460 plus CLICK_VERIFY_OFFSET dp
        // in pixels.
        return new int[]{Resources.getSystem().getDisplayMetrics().widthPixels - location[0] - view.getWidth(),
                location[1] + view.getHeight() + UiUtils.dpToPx(CLICK_VERIFY_OFFSET)};
    }

    /**
     * The left button only closes the dialog. The right button deletes the history record of
     * deviceBean and then asks for a refresh.
     */
    private void confirmDelete() {
        DialogHelper.showDeleteHistoryDialog(getContext(), new WithButtonBottomDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
                // The refresh after deletion still passes the initListeners gate, so it is skipped
                // while connecting or hidden.
                EquipmentManager.getInstance().deleteHistoryDevice(deviceBean.getDeviceId(), () -> {
                    needRefresh = true;
                    initListeners();// 删除成功后重新查询设备列表
                });
            }
        });
    }

    /**
     * Uses the first configured locale's language, falling back to Locale.CHINA when none is
     * returned.
     */
    private void querySupportDevices() {
        // i18n获取当前语言
        Configuration configuration = BaseApplication.getAppContext().getResources().getConfiguration();
        Locale locale = configuration.getLocales().get(0);
        locale = locale == null ? Locale.CHINA : locale;
        String language = locale.getLanguage();
        EquipmentManager.getInstance()
                .getSupportDevicePresenter()
                .getSupportDevices(language, (boolean isSuccess, List<SupportDevices> list) -> {
                    // The callback can arrive after the fragment is detached, when its views must
                    // not be touched.
                    if (!isAdded()) {
                        Logger2.warn(TAG, "querySupport fragment is not added");
                        return;
                    }
                    // A failed query leaves both rows as they were, whereas an empty result hides
                    // both.
                    if (!isSuccess) {
                        Logger2.warn(TAG, "querySupport dao query is fail");
                        return;
                    }
                    if (CommonUtil.isEmptyList(list)) {
                        Logger2.warn(TAG, "querySupport list is null or empty");
                        setWristLayoutsVisible(false, false);
                        return;
                    }

                    // 遍历数据库查询结果，任意找出wirstWatch和wristBand中的一个即为true
                    boolean isWristWatch = false;
                    boolean isWristBand = false;
                    // Null entries are skipped, category 0 marks watches and 1 marks bands, and
                    // the loop stops once both are found. For example, categories [1, null, 0, 1]
                    // set band first, skip the null, set watch, then break.
                    for (SupportDevices item : list) {
                        if (item == null) {
                            continue;
                        }
                        if (isWristWatch && isWristBand) {
                            break;
                        }
                        int category = item.getCategory();
                        if (category == 0 && !isWristWatch) {
                            isWristWatch = true;
                        } else if (category == 1 && !isWristBand) {
                            isWristBand = true;
                        }
                    }

                    // 基于查询结果控制控件的显隐
                    setWristLayoutsVisible(isWristWatch, isWristBand);
                });
    }

    /**
     * The null checks cover a query result that arrives before initView has bound the rows.
     */
    private void setWristLayoutsVisible(boolean isWristWatch, boolean isWristBand) {
        if (wristWatchLayout != null) {
            if (isWristWatch) {
                wristWatchLayout.setVisibility(View.VISIBLE);
            } else {
                wristWatchLayout.setVisibility(View.GONE);
            }
        }
        if (wristBandlayout != null) {
            if (isWristBand) {
                wristBandlayout.setVisibility(View.VISIBLE);
            } else {
                wristBandlayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks whether the health app is uninstalled first (dialog mode 2), then whether it needs an
     * upgrade (mode 1). Only when neither applies does it go on to reconnect.
     */
    private void checkUpgradeOrUninstall() {
        if (WearDeviceManager.getInstance().isUninstallHealth()) {
            if (versionMismatchUtil == null) {
                versionMismatchUtil = new VersionMismatchUtil();
            }
            versionMismatchUtil.showUpgradeOrInstallHealthDialog(requireContext(), 2);
            return;
        }
        if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            if (versionMismatchUtil == null) {
                versionMismatchUtil = new VersionMismatchUtil();
            }
            versionMismatchUtil.showUpgradeOrInstallHealthDialog(requireContext(), 1);
            return;
        }

        reconnectDevice();
    }

    /**
     * Asks the SDK whether deviceBean is connected, then handles the answer on the UI thread. When
     * it is not connected: a missing health app shows a toast and reports 3, a missing permission
     * opens the permission dialog and reports 2, and otherwise the not-connected dialog opens and
     * reports 4.
     */
    private void reconnectDevice() {
        WearDeviceManager.getInstance().isSdkConnect(deviceBean.getDeviceId(),
                isConnect -> {
                    // The answer can arrive after the activity is gone, in which case nothing is
                    // shown.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        Logger2.error(TAG, "getActivity() is null");
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        if (!isConnect) {
                            if (!DeviceManager.getInstance()
                                    .checkApplication(getContext(), "com.hihonor.health")) {
                                ToastUtil.showToast(
                                        getContext().getResources().getString(R.string.install_tips));
                                ConnectReporter.reportConnectResult(deviceBean.getDeviceId(), 3);
                                return;
                            }

                            if (HealthPermissions.needDevicePermission()) {
                                Logger2.info(TAG, "reconnect toPermission");
                                DeviceManager.getInstance().showNeedPermissionDialog(homeActivity);
                                String clickDeviceId = (deviceBean == null) ? "" : deviceBean.getDeviceId();
                                ConnectReporter.reportConnectResult(clickDeviceId, 2);
                                return;
                            }
                            DeviceManager.getInstance()
                                    .showNoConnectedDialog(getContext(), deviceBean.getDeviceName(),
                                            deviceBean.getDeviceId());
                            String clickDeviceId = deviceBean.getDeviceId();
                            ConnectReporter.reportConnectResult(clickDeviceId, 4);
                        } else {
                            // The receiver reads this flag. The next state broadcast with status 2
                            // for a history device re-adds that device and clears the flag.
                            KvStore.putBool("user_reconnect_click", true);
                            DeviceManager.getInstance().updateHistoryDevice();
                            String clickDeviceId = deviceBean.getDeviceId();
                            ConnectReporter.reportConnectResult(clickDeviceId, 0);
                            isReconnect = true;
                            // Only marks the refresh; the views update on the next initListeners
                            // trigger.
                            needRefresh = true;
                        }
                    });
                });
    }

    /**
     * Reports the click, then applies the upgrade check before the uninstall-or-upgrade checks and
     * reconnect.
     */
    private void onReconnectClick() {
        int param = 4;
        ConnectReporter.reportConnectClick(param);
        if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            if (versionMismatchUtil == null) {
                versionMismatchUtil = new VersionMismatchUtil();
            }
            versionMismatchUtil.showUpgradeOrInstallHealthDialog(requireContext(), 1);
            return;
        }
        checkUpgradeOrUninstall();
    }

    /**
     * Replaces deviceList whenever data is non-null, without reading the success flag; null data
     * keeps the old list and skips the redraw.
     */
    private void loadHistoryDevices() {
        Logger2.info(TAG, "initHistoryView");
        EquipmentManager.getInstance()
                .getDetailDevicePresenter()
                .getDeviceBean(new DbCallback<DeviceBean>() {
                    @Override
                    public void call(boolean b, List<DeviceBean> data) {
                        if (data != null) {
                            deviceList.clear();
                            deviceList.addAll(data);
                            refreshDevice();
                        }
                    }
                });
    }

    /**
     * Recomputes the layout from the list size. Size 0 sets noEquipment, 1 shows the single card
     * with deviceBean, and more than 4 caps the grid and shows the more button. For example, 6
     * devices give 4 cells and the button, and 3 devices give 3 cells and no button.
     */
    private void refreshDevice() {
        Logger2.info(TAG, "refreshDevice");
        equipmentAdapter.setFixedItemCount(MODE_NONE);
        noEquipment = false;
        isSoleEquipment = false;
        isMoreEquipment = false;
        int size = deviceList.size();
        if (size == 0) {
            noEquipment = true;
        }
        if (size == 1) {
            isSoleEquipment = true;
            deviceBean = deviceList.get(size - 1);
        }
        // Switches between the single card and the grid, and for one device starts the
        // asynchronous connection check.
        refreshConnectState();

        if (size > MAX_VISIBLE_ITEMS) {
            isMoreEquipment = true;
            equipmentAdapter.setFixedItemCount(MAX_VISIBLE_ITEMS);
        }
        // Every normal refresh clears the adapter's connecting mark; addConnectedDevice and
        // onDeviceConnect set it again.
        equipmentAdapter.setConnecting(false);
        equipmentAdapter.submitList(deviceList);

        if (isMoreEquipment) {
            moreDevices.setVisibility(View.VISIBLE);
        } else {
            moreDevices.setVisibility(View.GONE);
        }
    }

    private void refreshConnectState() {
        // The grid is hidden only for exactly one device; zero devices still show an empty grid.
        recyclerView.setVisibility(isSoleEquipment ? View.GONE : View.VISIBLE);
        if (!isSoleEquipment) {
            soleEquipmentLayout.setVisibility(View.GONE);
            return;
        }
        soleEquipmentLayout.setVisibility(View.VISIBLE);
        loadPoster(wristWatch, deviceBean.getImagePoster());
        wristWatchName.setText(deviceBean.getDeviceName());

        // The result goes to refreshOneDevice on the UI thread and is dropped if the activity has
        // been destroyed.
        WearDeviceManager.getInstance().isConnected(deviceBean.getDeviceId(), (Boolean isConnect) -> {
            if (getActivity() == null || getActivity().isDestroyed()) {
                Logger2.error(TAG, "getActivity() is null");
                return;
            }
            getActivity().runOnUiThread(() -> refreshOneDevice(isConnect));
        });
    }

    /**
     * Used right after a connected device is inserted. It shows the single card in a connecting
     * state without asking the SDK, and it leaves the adapter's connecting mark that
     * addConnectedDevice set.
     */
    private void refreshDeviceFirst() {
        Logger2.info(TAG, "refreshDeviceFirst");
        equipmentAdapter.setFixedItemCount(MODE_NONE);
        noEquipment = false;
        isSoleEquipment = false;
        isMoreEquipment = false;
        int size = deviceList.size();
        if (size == 0) {
            noEquipment = true;
        }
        if (size == 1) {
            soleEquipmentLayout.setVisibility(View.VISIBLE);
            deviceBean = deviceList.get(size - 1);
            batteryElectricityLayout.setVisibility(View.GONE);
            wristWatchDescription.setText(R.string.device_connecting);
            connectText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadPoster(wristWatch, deviceBean.getImagePoster());
            wristWatchName.setText(deviceBean.getDeviceName());
        } else {
            soleEquipmentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (size > MAX_VISIBLE_ITEMS) {
            isMoreEquipment = true;
            equipmentAdapter.setFixedItemCount(MAX_VISIBLE_ITEMS);
        }

        equipmentAdapter.submitList(deviceList);
        if (isMoreEquipment) {
            moreDevices.setVisibility(View.VISIBLE);
        } else {
            moreDevices.setVisibility(View.GONE);
        }
    }

    private void refreshOneDevice(boolean isConnect) {
        // Rechecked because the list may have changed while the connection query was pending.
        if (!isSoleEquipment) {
            soleEquipmentLayout.setVisibility(View.GONE);
            return;
        }
        if (isHideen) {
            return;
        }
        // Battery is fetched only for a connected device. A disconnected one gets the reconnect
        // text and a half-alpha poster.
        if (isConnect) {
            showBatteryElectricity();
        }
        Logger2.error(TAG, "refreshOneDevice isConnect = " + isConnect);
        batteryElectricityLayout.setVisibility(isConnect ? View.VISIBLE : View.GONE);
        wristWatchDescription.setText(R.string.device_connected);
        wristWatchDescription.setVisibility(isConnect ? View.VISIBLE : View.GONE);
        connectText.setVisibility(isConnect ? View.GONE : View.VISIBLE);
        wristWatch.setAlpha(isConnect ? 1f : 0.5f);
    }

    // 点击连接穿戴设备，修改穿戴布局
    private void addConnectedDevice() {
        // Hides the SDK card and inserts the SDK device at the front only if its id is not already
        // listed; TextUtils.equals also treats two nulls as a match. For example, ids [A, B] with
        // deviceId C give [C, A, B], and with deviceId A the list is unchanged.
        rlCurrentEquipment.setVisibility(View.GONE);
        DeviceBean item = new DeviceBean();
        item.setDeviceName(deviceName);
        item.setImagePoster(devicePoster);
        item.setDeviceId(deviceId);
        boolean isResult = true;
        for (DeviceBean deviceBean1 : deviceList) {
            if (TextUtils.equals(deviceId, deviceBean1.getDeviceId())) {
                isResult = false;
                break;
            }
        }
        if (isResult) {
            deviceList.add(0, item);
        }
        equipmentAdapter.setConnecting(true);

        refreshDeviceFirst();

        // Reports the result under the stored connected_device_id: 0 on success, 1 otherwise.
        DeviceManager.getInstance()
                .addNewDevice(isSuccess -> ConnectReporter.reportConnectResult(
                        KvStore.getStringOr("connected_device_id", ""),
                        isSuccess ? 0 : 1));
    }

    private void loadPoster(HwImageView imageview, String url) {
        // Skips loading once the context or host is gone; the same icon serves as placeholder and
        // error image, and Glide crops the result to a circle.
        if (context2 == null || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        Glide.with(context2)
                .load(url)
                .placeholder(R.mipmap.ic_new_watch)
                .error(R.mipmap.ic_new_watch)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageview);
    }

    // 将历史设备中的心脏与睡眠开关同步到已连接的穿戴设备
    private void syncHistorySwitches() {
        // Looks up the connected device's history record by id and pushes its heart and sleep
        // switch values to the device. Only the first record is used, and the set results are only
        // logged.
        WearDeviceManager.getInstance().getConnectedDevice(device -> {
            if (device == null) {
                return;
            }
            EquipmentManager.getInstance()
                    .getHistoryDevicePresenter()
                    .getHistoryDeviceById(device.getId(), (isSuccess, list) -> {
                        if (list != null && list.size() > 0) {
                            HistoryDevices historyDevice = list.get(0);
                            WearDeviceManager.getInstance()
                                    .setAtrialCycleDetectSwitch(historyDevice.isHeartSwitchOn(),
                                            status -> CommonUtil.logSetSwitch("isHeartSwitchOn : "
                                                    + historyDevice.isHeartSwitchOn() + "\n setStatus : " + status));
                            WearDeviceManager.getInstance()
                                    .setSleepApneaSwitch(historyDevice.isSleepSwitchOn(),
                                            status -> CommonUtil.logSetSwitch("isSleepSwitchOn : "
                                                    + historyDevice.isSleepSwitchOn() + "\n setStatus : " + status));
                        }
                    });
        });
    }

    public void setConnecting(boolean connecting) {
        // Lets the host pause refreshes during a connection; the connect and disconnect callbacks
        // clear it.
        this.connecting = connecting;
    }

    public void setConnectedFlag(boolean connected) {
        // Sets the adapter's connecting mark and isReconnect together.
        equipmentAdapter.setConnecting(connected);
        isReconnect = connected;
    }

    /**
     * 点击直接连接
     */
    public void toConnect() {
        // Stops with the upgrade dialog when the health app needs an upgrade. Otherwise, for a
        // current SDK device it may first run a wearable version check, then it verifies
        // permissions and adds the device.
        Logger2.info(TAG, "toConnect: ");
        if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
            if (versionMismatchUtil == null) {
                versionMismatchUtil = new VersionMismatchUtil();
            }
            versionMismatchUtil.showUpgradeOrInstallHealthDialog(requireContext(), 1);
            return;
        }
        Device device = WearDeviceManager.getInstance().getCurrentConnectDevice();
        if (device != null) {
            if (versionMismatchUtil == null) {
                versionMismatchUtil = new VersionMismatchUtil();
            }
            // Only a device without a stored bean gets the version check against its supported
            // model. A true result from checkWearableVersion ends the flow; a false one continues
            // to the permission check.
            versionMismatchUtil.getDeviceBean(device.getId(), (isSuccess, beans) -> {
                if (beans == null || beans.size() == 0) {
                    versionMismatchUtil.getSupportDevice(device.getModel(), (isSuccess1, supportDevices) -> {
                        boolean isNewWearableVersion = versionMismatchUtil.checkWearableVersion(
                                requireContext(), device.getId(), device.getModel(), supportDevices);
                        if (isNewWearableVersion) {
                            Logger2.info(TAG, "upgrade wearable version");
                        } else {
                            checkPermissionsAndConnect();
                        }
                    });
                } else {
                    checkPermissionsAndConnect();
                }
            });
        } else {
            checkPermissionsAndConnect();
        }
    }

    private void checkPermissionsAndConnect() {
        // Posts through homeActivity and does nothing when the host is missing or destroyed.
        // Without permission it shows the dialog and reports 2 for deviceId; with permission it
        // adds the device.
        WearDeviceManager.getInstance().checkHealthPermissionsForDevice(hasPermission -> {
            Activity activity = homeActivity;
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            homeActivity.runOnUiThread(() -> {
                if (!hasPermission) {
                    DeviceManager.getInstance().showNeedPermissionDialog(homeActivity);
                    ConnectReporter.reportConnectResult(deviceId, 2);
                } else {
                    addConnectedDevice();
                }
            });
        });
    }

    public void hideAllDeviceViews() {
        // Hides the current-device card, the illustration and the not-supported hint in one
        // UI-thread post.
        CommonUtil.runOnUiThreadSafely(getActivity(), () -> {
            rlCurrentEquipment.setVisibility(View.GONE);
            rlIllustration.setVisibility(View.GONE);
            equipmentIsNotSupportLayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void onClick(View v) {
        // A repeated click on the same view id is ignored before any branch runs.
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.more_devices: // 跳转到更多设备
                Intent intent = new Intent(context2, EquipmentMoreListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wristwatch: // 跳转到手表列表
                Intent wristWatch = new Intent(context2, DevicesListActivity.class);
                // The extra uses 0 for watches and 1 for bands, the same category numbers that
                // querySupportDevices tests.
                wristWatch.putExtra("wrist_from_type", 0);
                startActivity(wristWatch);
                break;
            case R.id.ll_wristband: // 跳转到手环列表
                Intent wristBand = new Intent(context2, DevicesListActivity.class);
                wristBand.putExtra("wrist_from_type", 1);
                startActivity(wristBand);
                break;
            case R.id.tv_reconnect:
                onReconnectClick();
                break;
            case R.id.rl_illustration: // 点击图例
                if (homeActivity.isDestroyed()) {
                    return;
                }
                // Uninstall is checked before upgrade, as in checkUpgradeOrUninstall; only when
                // neither applies does the tap open the health app.
                if (WearDeviceManager.getInstance().isUninstallHealth()) {
                    if (versionMismatchUtil == null) {
                        versionMismatchUtil = new VersionMismatchUtil();
                    }
                    versionMismatchUtil.showUpgradeOrInstallHealthDialog(requireContext(), 2);
                } else if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                    if (versionMismatchUtil == null) {
                        versionMismatchUtil = new VersionMismatchUtil();
                    }
                    versionMismatchUtil.showUpgradeOrInstallHealthDialog(requireContext(), 1);
                } else {
                    jumpToHealthApp();
                }
                break;
            default:
        }
    }

    private void jumpToHealthApp() {
        // Acts only when the SDK reports not connected. A missing health app shows a toast but
        // still goes on; a needed permission opens the dialog and stops; otherwise the device home
        // deep link is opened.
        WearDeviceManager.getInstance()
                .isSdkConnect("", isConnect -> CommonUtil.runOnUiThreadSafely(homeActivity, () -> {
                    if (!isConnect) {
                        if (!DeviceManager.getInstance()
                                .checkApplication(getContext(), "com.hihonor.health")) {
                            Logger2.info(TAG, "jump to deeplink no checkApplication");
                            ToastUtil.showToast(getResources().getString(R.string.install_tips));
                        }
                        if (HealthPermissions.needDevicePermission()) {
                            Logger2.info(TAG, "no device because no permission , toPermission");
                            DeviceManager.getInstance().showNeedPermissionDialog(homeActivity);
                            return;
                        }
                        final Uri deviceHomeUri = Uri.parse("hihonor://com.hihonor.health/device/device_home");
                        DeviceManager.getInstance().startAppWithUti(deviceHomeUri);
                        Logger2.info(TAG, "jump to deeplink sport activity");
                    }
                }));
    }

    @Override
    public void onDone() {
        // Sends the done event through the same refresh gate as the other triggers.
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Releases what initView and onCreateView registered and closes any dialog still open.
        super.onDestroy();
        DeviceManager.getInstance().unregisterDeviceInfoChangeCallback();
        DeviceManager.getInstance().removeDeviceConnectListener(this);
        DeviceManager.getInstance().dismissNoConnectedDialog();
        LocalBroadcastManager.getInstance(context2).unregisterReceiver(equipmentReceiverHelper);
        if (equipmentAdapter.getHealthHelper() != null) {
            equipmentAdapter.getHealthHelper().dismissDialog();
        }
        if (versionMismatchUtil != null) {
            versionMismatchUtil.dismissDialog();
        }
    }

    @Override
    public void onDeviceConnect() {
        // Clears the connecting gate and reloads history directly, bypassing needRefresh and
        // isHideen, then pushes the stored switches to the device.
        Logger2.info(TAG, "onDeviceConnect: ");
        connecting = false;
        equipmentAdapter.setConnecting(true);
        loadHistoryDevices();
        syncHistorySwitches();
    }

    @Override
    public void onDeviceDisConnect() {
        Logger2.info(TAG, "onDeviceDisConnect: ");
        needRefresh = true;
        connecting = false;
        // Drops the SDK's current device before refreshing, so the refresh no longer treats it as
        // connected.
        WearDeviceManager.getInstance().setCurrentConnectDeviceNull();
        initListeners();
    }

    @Override
    public void onLocalDeviceStatusChange(String deviceId, boolean status) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isHideen mirrors the hidden state. Becoming visible forces a refresh after the
        // END_INTERVAL_MARGIN delay rather than at once.
        isHideen = hidden;
        if (!hidden) {
            needRefresh = true;
            UiUtils.postDelayed2(() -> initListeners(), END_INTERVAL_MARGIN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新当前设备详情
        needRefresh = true;
        isHideen = false;
        initListeners();
    }

    /**
     * Handles device state broadcasts. A broadcast for the stored connected device starts
     * auto-connect, and after a reconnect tap a status 2 for a history device re-adds that device.
     */
    public class EquipmentReceiverHelper extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug(TAG, "onReceive: sdk device status changed");
            String deviceId = intent.getStringExtra("device_id");
            int status = intent.getIntExtra("status", 0);
            // A missing device_id extra never matches, because equals on the stored string returns
            // false for null.
            if (KvStore.getStringOr("connected_device_id", "").equals(deviceId)) {
                DeviceManager.getInstance().autoConnect();
            }
            Logger2.error(TAG,
                    "onReceive: sdk device status changed " + MaskUtils.maskSensitiveText(deviceId) + ", status = " + status);
            // Only the first history device whose id matches with status 2 is re-added. The flag
            // is cleared in the add callback, so later broadcasts do not repeat the add.
            if (KvStore.getBoolOr("user_reconnect_click", false)) {
                for (DeviceBean deviceBean : deviceList) {
                    if (deviceBean.getDeviceId() != null && deviceBean.getDeviceId().equals(deviceId)
                            && status == 2) {
                        DeviceManager.getInstance()
                                .addNewDevice(
                                        isSuccess -> {
                                            ConnectReporter.reportConnectResult(deviceId, isSuccess ? 0 : 1);
                                            equipmentAdapter.setConnecting(true);
                                            KvStore.putBool("user_reconnect_click", false);
                                            needRefresh = true;
                                            initListeners();
                                        });
                        break;
                    }
                }
            }
        }
    }
}
