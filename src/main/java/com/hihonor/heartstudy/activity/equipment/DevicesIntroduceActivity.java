/*
 * Shows an introduction page for one supported device series: a swipeable banner of brief entries
 * is loaded from a local store by seriesId and current language, with buy and connect buttons
 * below it. The connect path checks the health app state first, then Bluetooth, then the bonded
 * wearables. Depending on whether all of them are connected, it hands off to task classes that
 * come back through the static bridges to show a bottom-anchored device selection dialog. Picking
 * a device leads through version checks and a connection-state query, ending in either a
 * disconnect confirmation or the connected-device page. The selection dialog, its fold-screen
 * receiver and the broadcast manager are shared fields that releaseDialogs tears down together.
 */
package com.hihonor.heartstudy.activity.equipment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.SelectDeviceAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.bean.SupportDeviceBean;
import com.hihonor.heartstudy.components.receiver.FoldScreenReceiver;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

import app.equipment.DeviceConnectTask;
import app.equipment.DeviceListRefreshTask;
import app.equipment.DisconnectConfirmTask;
import app.equipment.DialogCloseClickListener;
import app.ui.adapter.DevicesIntroduceAdapter;
import listener.picker.GenericValueListener;
import app.core.heart.report.connect.ConnectReporter;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.AppMarketUtils;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.FoldScreenUtils;
import dralenor.util.VersionMismatchUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.DialogHelper;
import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Views and seriesId assigned in initViews are dereferenced later by onPostCreate,
 * setupOrientationListener and loadSupportDeviceDetail, so those must run after it.
 */
public class DevicesIntroduceActivity extends BaseActivity {
    public static final String TAG30 = "DevicesIntroduceActivity";

    public static final int RESULT_OK_CODE = 1;

    public static final int SCAN_REQUEST_CODE = 1;

    /**
     * Delay after the selection dialog shows before its title switches to the choose prompt and
     * the progress bar hides; the dialog itself stays open.
     */
    public static final int DIALOG_DISMISS_DELAY_MS = 3000;

    /**
     * Used as the window's y offset; with bottom gravity this lifts the selection dialog off the
     * bottom edge.
     */
    public static final int DIALOG_MARGIN_TOP_DP = 16;

    /**
     * Subtracted from each side of the screen width when sizing the selection dialog; e.g. at 3px
     * per dp on a 1080px screen the width is 1080 − 48 × 2 = 984.
     */
    public static final int DIALOG_MARGIN_DP = 16;

    public static final int DIALOG_DELAY_CODE = 2;

    public static final int BANNER_PADDING_DP = 9;

    /**
     * onActivityResult only switches on this code, which comes back from the system Bluetooth
     * enable request.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;

    public static final int BUTTON_HEIGHT_DP = 70;

    /**
     * Applied to both buttons only when the app language is "en".
     */
    public static final int BUY_TEXT_SIZE_SP = 11;

    public HwViewPager viewPager;

    public String seriesId;

    public String deviceName;

    public HwDotsPageIndicator dotsIndicator;

    public HwTextView buyTextView;

    /**
     * Parsed from the stored brief JSON, with indexes matching the pager pages so the buy button
     * can read briefs.get(currentItem); it stays null until a load succeeds.
     */
    public List<SupportDeviceBean.BriefBean> briefs;

    /**
     * Set to this in initViews and used as the context for every dialog and for the connected-page
     * intent.
     */
    public Context context2;

    public UpdateDeviceDifLanguageReceiver languageReceiver;

    /**
     * Created lazily with the selection dialog, then unregistered and cleared by releaseDialogs.
     */
    public FoldScreenReceiver foldScreenReceiver2;

    public LinearLayout buyConnectLayout;

    public BluetoothAdapter bluetoothAdapter;

    /**
     * Reused while non-null; releaseDialogs dismisses and nulls it, so the next show builds a
     * fresh one.
     */
    public AlertDialog dialog;

    /**
     * Non-null only while the fold-screen receiver is registered, so releaseDialogs uses it as the
     * signal to unregister.
     */
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Created lazily on first need, then reused; onDestroy dismisses its dialog.
     */
    public VersionMismatchUtil presenter2;

    public BluetoothManager bluetoothManager;

    public HwTextView connectTextView;

    /**
     * Set true once the manager's not-connected dialog is shown, so onDestroy dismisses that
     * dialog only in that case.
     */
    public boolean showingNoConnectedDialog = false;

    /**
     * Started at the end of initViews and ended in onDestroy.
     */
    public PageTracker pageTracker = new PageTracker("3003");

    public class UpdateDeviceDifLanguageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info(TAG30, "onReceive:UpdateDeviceDifLanguageReceiver ");
            // Re-runs the banner load, which re-reads the locale, so the brief text follows the
            // new language.
            onPostInitView();
        }
    }

    /**
     * Setup the lifecycle for activity creation
     *
     * @param savedInstanceState the state saved for the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageReceiver = new UpdateDeviceDifLanguageReceiver();
        // Registered with the activity's LocalBroadcastManager; onDestroy unregisters this same
        // instance.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(languageReceiver, new IntentFilter("language_update_device"));
    }

    /**
     * release dialog on destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: manager dialogs, version dialog, selection dialog and its receiver, then
        // page tracking and the language receiver.
        DeviceManager.getInstance().closeNeedPermissionDialog();
        if (showingNoConnectedDialog) {
            DeviceManager.getInstance().dismissNoConnectedDialog();
        }
        if (presenter2 != null) {
            presenter2.dismissDialog();
        }
        releaseDialogs();
        pageTracker.onPageEnd();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageReceiver);
    }

    /**
     * check Health APP permissions on resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // The permission result is only logged; the page does not change.
        WearDeviceManager.getInstance().checkHealthPermissions(isAllAuthorize -> {
            Logger2.info(TAG30, "checkHealthPermissions isAllAuthorize = "
                    + isAllAuthorize);
        });
    }

    /**
     * Rewrites the activity state saving method
     *
     * @param outState The Bundle in which the status information of the activity is saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only writes a flag; seriesId and the name are re-read from the launching intent in
        // initViews.
        outState.putBoolean("key_restore_device_list", true);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // Also the entry point the language receiver calls to reload the banner.
        loadSupportDeviceDetail();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        connectTextView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {

                // Health app state is checked before Bluetooth: a missing app shows the dialog
                // with mode 2, an outdated one with mode 1, and in both cases the click ends
                // there.
                if (WearDeviceManager.getInstance().isUninstallHealth()) {
                    if (presenter2 == null) {
                        presenter2 = new VersionMismatchUtil();
                    }
                    presenter2.showUpgradeOrInstallHealthDialog(DevicesIntroduceActivity.this, 2);
                    return;
                } else if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                    if (presenter2 == null) {
                        presenter2 = new VersionMismatchUtil();
                    }
                    presenter2.showUpgradeOrInstallHealthDialog(DevicesIntroduceActivity.this, 1);
                    return;
                }


                Object service = getSystemService(Context.BLUETOOTH_SERVICE);
                if (service == null) {
                    Logger2.info(TAG30, "get bluetooth service failed!!");
                    return;
                }

                // If the service is not a BluetoothManager, the adapter field keeps its earlier
                // value.
                if (service instanceof BluetoothManager) {
                    bluetoothManager = (BluetoothManager) service;
                    bluetoothAdapter = bluetoothManager.getAdapter();
                }

                // When Bluetooth is off, the user is asked to enable it and onActivityResult
                // resumes the scan; otherwise bonded devices are queried immediately.
                if (!bluetoothAdapter.isEnabled()) {
                    showEnableBluetoothDialog();
                } else {
                    scanBondedDevices();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_devices_introduce;
    }

    @Override
    public void initData() {
        // The title comes from the intent's "name" extra read in initViews.
        setToolbar(deviceName, true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        restoreBundleInfo();
        context2 = this;
        viewPager = findViewById(R.id.vp_dot);

        dotsIndicator = findViewById(R.id.indicator_dot);

        buyTextView = findViewById(R.id.tv_buy);


        connectTextView = findViewById(R.id.tv_connect);

        buyConnectLayout = findViewById(R.id.ll_buy_connect);

        // Adds a one-shot layout pass that picks the button row orientation once the text has been
        // measured.
        setupOrientationListener();

        // When no locale is returned, the fallback is the China locale, whose language is "zh", so
        // the English size change is skipped.
        Locale locale = BaseApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }
        String language = locale.getLanguage();

        if ("en".equals(language)) {
            buyTextView.setTextSize(BUY_TEXT_SIZE_SP);
            connectTextView.setTextSize(BUY_TEXT_SIZE_SP);
        }

        Intent intent = getIntent();
        // seriesId keys the detail query, and name becomes the toolbar title.
        seriesId = intent.getStringExtra("seriesId");
        deviceName = intent.getStringExtra("name");

        buyTextView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The pager index picks the brief, so the buy button relies on briefs being in the
                // same order as the adapter pages.
                int positionId = viewPager.getCurrentItem();
                SupportDeviceBean.BriefBean briefBean = null;
                if (briefs != null) {
                    briefBean = briefs.get(positionId);
                }
                if (briefBean == null) {
                    return;
                }

                // Both links must be present even though only one is opened, because the choice
                // depends on which app is installed.
                if (TextUtils.isEmpty(briefBean.getDeepLink()) || TextUtils.isEmpty(briefBean.getBuyLinkUrl())) {
                    Logger2.warn(TAG30, "deepLink or buyLinkUrl is empty or null");
                    return;
                }

                // If that package is installed, the deep link opens inside it in a new task;
                // otherwise the web buy URL opens with whatever handles VIEW.
                if (DeviceManager.getInstance().checkApplication(BaseApplication.getAppContext(), "com.hihonor.vmall")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(briefBean.getDeepLink()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.hihonor.vmall");
                    AppMarketUtils.startActivitySafely(DevicesIntroduceActivity.this, intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(briefBean.getBuyLinkUrl()));
                    AppMarketUtils.startActivitySafely(DevicesIntroduceActivity.this, intent);
                }
            }
        });

        pageTracker.onPageStart();
    }

    /**
     * Queries the stored detail for seriesId in the current language. The callback parses the
     * first record's brief JSON into briefs and rebinds the banner; a null list is logged, and an
     * empty list leaves the current banner as is.
     */
    private void loadSupportDeviceDetail() {
        Locale locale = BaseApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }
        String language = locale.getLanguage();
        EquipmentManager.getInstance().getSupportDevicePresenter()
                .getSuppDeviceDetail(seriesId, language, new DbCallback<SupportDevices>() {
                    @Override
                    public void call(boolean isExistDevice, List<SupportDevices> supportDevices) {
                        if (supportDevices == null) {
                            Logger2.debug(TAG30, "call: null ");
                            return;
                        }
                        if (supportDevices.size() > 0) {
                            SupportDevices devices = supportDevices.get(0);
                            // A Gson TypeToken is needed because the generic element type of the
                            // list is erased at runtime.
                            Type briefListType = new TypeToken<List<SupportDeviceBean.BriefBean>>() {
                            }.getType();
                            briefs = (List<SupportDeviceBean.BriefBean>) JsonUtils.fromJson(
                                    devices.getBrief(), briefListType);
                            bindBannerAdapter();
                        }
                    }
                });
    }

    private void bindBannerAdapter() {
        // A fresh adapter is built on every load, so a language update replaces all pages;
        // auto-play is stopped before the indicator is attached.
        DevicesIntroduceAdapter adapter = new DevicesIntroduceAdapter(this, briefs);
        viewPager.setAdapter(adapter);
        dotsIndicator.stopAutoPlay();
        dotsIndicator.setViewPager(viewPager);
    }

    /**
     * These static bridges let the extracted callbacks (DeviceListRefreshTask, DisconnectConfirmTask,
     * DialogCloseClickListener) reach the private dialog methods.
     */
    public static void showDeviceList(DevicesIntroduceActivity activity, List<Device> devices) {
        // Releases any open selection dialog, then reorders the devices and shows a new dialog.
        activity.moveConnectedDeviceToTop(devices);
    }

    public static void hideDialogs(DevicesIntroduceActivity activity) {
        // Same teardown as releaseDialogs, reachable from classes outside this one.
        activity.releaseDialogs();
    }

    /**
     * Release device selection dialog.
     */
    private void releaseDialogs() {
        // Unregistering happens only while the manager field is set, so repeated calls, or calls
        // before any dialog has shown, do nothing extra.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(foldScreenReceiver2);
            foldScreenReceiver2 = null;
            localBroadcastManager = null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A fold-state change re-measures the button texts and re-picks the row orientation.
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean value) {
                setupOrientationListener();
            }
        });
    }

    private void setupOrientationListener() {
        connectTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first layout, so each call measures exactly
                // once.
                connectTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Uses the ellipsis count of the last line: e.g. counts 0 and 3 give VERTICAL,
                // while 1 and 1 stay HORIZONTAL, since only more than one hidden character stacks
                // the buttons.
                int connetTvlines = connectTextView.getLayout().getEllipsisCount(connectTextView.getLineCount() - 1);
                int buyTvlines = buyTextView.getLayout().getEllipsisCount(connectTextView.getLineCount() - 1);
                if (connetTvlines > 1 || buyTvlines > 1) {
                    buyConnectLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    buyConnectLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
        });
    }

    private void showEnableBluetoothDialog() {
        // The left button only closes; the right button closes and starts the system enable
        // request, whose result returns under REQUEST_ENABLE_BLUETOOTH.
        DialogHelper.showBluetoothDialog(context2, new WithButtonBottomDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
            }
        });
    }

    private void scanBondedDevices() {
        // With no bonded devices, DeviceConnectTask is posted; otherwise the connection states are
        // checked. UI work from this callback goes through runOnUiThreadSafely.
        WearDeviceManager.getInstance().getBondedDevices(bondedDevices -> {
            if (bondedDevices == null || bondedDevices.size() == 0) {
                CommonUtil.runOnUiThreadSafely(this, new DeviceConnectTask(this));
            } else {
                checkAllConnected(bondedDevices);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Skipped when the activity is finishing or destroyed, so no dialogs are built on a dead
        // window.
        if (isFinishing() || isDestroyed()) {
            Logger2.warn(TAG30, "activity is gone");
            return;
        }

        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                // Re-checks the adapter instead of resultCode, so a scan starts only when
                // Bluetooth is actually on.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    scanBondedDevices();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Check all device are connected.
     *
     * @param devices device list
     */
    private void checkAllConnected(List<Device> devices) {
        // If not all devices are connected, DeviceListRefreshTask gets the list; if all are, the
        // connected device's name is fetched and passed with the list to DisconnectConfirmTask.
        WearDeviceManager.getInstance().isAllConnect(isConnectedAll -> {
            if (!isConnectedAll) {
                CommonUtil.runOnUiThreadSafely(this, new DeviceListRefreshTask(this, devices));
            } else {
                WearDeviceManager.getInstance().getDeviceName(connectDeviceName -> {
                    CommonUtil.runOnUiThreadSafely(this, new DisconnectConfirmTask(this, connectDeviceName,
                            devices));
                });
            }
        });
    }



    /**
     * Move connected device to the first place of the list.
     *
     * @param deviceList bonded device list.
     */
    private void moveConnectedDeviceToTop(final List<Device> deviceList) {
        // Closes any previous dialog first, so only one selection dialog is open at a time.
        releaseDialogs();
        WearDeviceManager.getInstance().getDeviceName(connectDeviceName -> {
            // swap the connected device to top.
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getName().equals(connectDeviceName)) {
                    Collections.swap(deviceList, 0, i);
                    break;
                }
            }
            showDeviceSelectionDialog(deviceList);
        });
    }

    private void showDeviceSelectionDialog(List<Device> deviceList) {
        // Built on the UI thread; each item click passes the repeated-click filter, then compares
        // the device against the connected device's name.
        CommonUtil.runOnUiThreadSafely(this, () -> {
            // Device selection dialog.
            Window window = showSelectDeviceDialog();
            RecyclerView scanResultList = window.findViewById(R.id.rcv_device_name);
            scanResultList.setLayoutManager(new LinearLayoutManager(this));
            SelectDeviceAdapter adapter = new SelectDeviceAdapter(this, deviceList);
            adapter.setItemClickListener(position -> {
                if (CommonUtil.isRepeatedClick(position)) {
                    return;
                }

                Device selectDevice = deviceList.get(position);
                ConnectReporter.reportSelectDevice(2);
                WearDeviceManager.getInstance().getDeviceName(connectDeviceName -> {
                    // A device other than the connected one gets the not-connected prompt; the
                    // connected one goes on to the version checks.
                    if (!selectDevice.getName().equals(connectDeviceName)) {
                        showNoConnectedDialog2(selectDevice);
                    } else {
                        if (presenter2 == null) {
                            presenter2 = new VersionMismatchUtil();
                        }
                        // With no stored bean for the id, the model's support record is fetched:
                        // if checkWearableVersion returns true the selection dialog closes, and if
                        // false checkConnectionState runs. A stored bean skips the version check.
                        presenter2.getDeviceBean(selectDevice.getId(), (check, devices) -> {
                            if (devices == null || devices.size() == 0) {
                                presenter2.getSupportDevice(selectDevice.getModel(),
                                        (check2, supportDevices) -> {
                                            if (presenter2.checkWearableVersion(this,
                                                    selectDevice.getId(), selectDevice.getModel(),
                                                    supportDevices)) {
                                                Logger2.info(TAG30, "upgrade wearable version");
                                                releaseDialogs();
                                            } else {
                                                checkConnectionState(selectDevice);
                                            }
                                        });
                            } else {
                                checkConnectionState(selectDevice);
                            }
                        });
                    }
                });
            });

            scanResultList.setAdapter(adapter);
            HwTextView cancelBtn = window.findViewById(R.id.tv_cancel);
            // The cancel button closes the dialog through the hideDialogs bridge.
            cancelBtn.setOnClickListener(new DialogCloseClickListener(this));
        });
    }

    /**
     * Creates or reuses the dialog, registers a fold-screen receiver that re-applies the window
     * layout, blocks back and outside touches, shows the dialog, and schedules the title and
     * progress change; it returns the window holding the newly inflated layout.
     */
    @NotNull
    private Window showSelectDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The builder only matters when no dialog exists yet.
        if (dialog == null) {
            dialog = builder.create();
        }
        final Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_devices, null);
        // register fold screen listener
        if (foldScreenReceiver2 == null) {
            foldScreenReceiver2 = new FoldScreenReceiver(new GenericValueListener<Boolean>() {
                @Override
                public void onValueChanged(Boolean isScreenFolded) {
                    setupDialogWindow(window, view);
                }
            });
        }
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.heartstduy.receiver.FOLD_SCREEN_RECEIVER");
        // Registered on every show; releaseDialogs unregisters it.
        localBroadcastManager.registerReceiver(foldScreenReceiver2, intentFilter);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back presses, so back never closes the dialog; other
                // keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // show() runs first because AlertDialog installs its own content on first show;
        // setupDialogWindow afterwards replaces it with the inflated view.
        dialog.show();
        TextView title = view.findViewById(R.id.tv_title);
        HwProgressBar progressBar = view.findViewById(R.id.progress_getting);
        Handler handler = BaseApplication.getMainHandler();
        Runnable delayRunnable = new Runnable() {
            @Override
            public void run() {
                title.setText(R.string.device_getting_choose);
                progressBar.setVisibility(View.GONE);
            }
        };
        // After 3000ms the title changes and the progress bar hides, whether or not the list has
        // filled.
        handler.postDelayed(delayRunnable, DIALOG_DISMISS_DELAY_MS);
        setupDialogWindow(window, view);
        return window;
    }

    /**
     * Setup dialog window
     *
     * @param window window instance.
     * @param view   view content.
     */
    private void setupDialogWindow(Window window, View view) {
        // Width is the screen width minus DIALOG_MARGIN_DP on each side; the height wraps the
        // content.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        window.setLayout(metrics.widthPixels - UiUtils.dpToPx(DIALOG_MARGIN_DP) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        // A BitmapDrawable without a bitmap draws nothing, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setGravity(Gravity.BOTTOM);

        // With bottom gravity, y is measured up from the bottom edge.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = UiUtils.dpToPx(DIALOG_MARGIN_TOP_DP);
        window.setAttributes(attributes);
    }


    /**
     * show no connected dialog2.
     *
     * @param selectDevice select device.
     */
    private void showNoConnectedDialog2(Device selectDevice) {
        CommonUtil.runOnUiThreadSafely(this, new Runnable() {
            @Override
            public void run() {
                // Without the health package installed, only a toast shows and code 3 is reported.
                // Otherwise the manager's dialog opens, the flag is set for onDestroy, the
                // selection dialog closes and code 4 is reported.
                boolean checkHealth = DeviceManager.getInstance().checkApplication(context2, "com.hihonor.health");
                if (!checkHealth) {
                    ToastUtil.showToast(context2.getResources().getString(R.string.install_tips));
                    ConnectReporter.reportConnectResult(selectDevice.getId(), 3);
                    return;
                }
                DeviceManager.getInstance().showNoConnectedDialog(context2, selectDevice.getName(),
                        selectDevice.getId());
                showingNoConnectedDialog = true;
                releaseDialogs();
                ConnectReporter.reportConnectResult(selectDevice.getId(), 4);
            }
        });
    }

    /**
     * Check connect state after device selection.
     *
     * @param selectDevice selected deivce.
     */
    private void checkConnectionState(Device selectDevice) {
        // The connection result is posted to the UI thread: a connected device gets the disconnect
        // confirmation, otherwise the connected-device page opens.
        WearDeviceManager.getInstance().isConnected(selectDevice.getId(), isConnected -> {
            CommonUtil.runOnUiThreadSafely(this, () -> {
                if (isConnected) {
                    showDisconnectDialog(selectDevice);
                } else {
                    openDeviceConnectedPage(selectDevice);
                }
            });
        });
    }

    private void openDeviceConnectedPage(Device selectDevice) {
        // Passes the device name and id as extras, closes the selection dialog, then reports code
        // 0.
        Intent intent = new Intent(context2, DevicesConnectedActivity.class);
        intent.putExtra("device_name", selectDevice.getName());
        intent.putExtra("device_id", selectDevice.getId());
        startActivity(intent);
        releaseDialogs();
        ConnectReporter.reportConnectResult(selectDevice.getId(), 0);
    }

    private void showDisconnectDialog(Device selectDevice) {
        DialogHelper.showDisconnectDialog(context2, selectDevice.getName(),
                new WithButtonBottomDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(WithButtonBottomDialog dialog) {
                        // The left button closes both the confirmation and the selection dialog,
                        // and nothing is disconnected.
                        dialog.dismiss();
                        releaseDialogs();
                    }

                    @Override
                    public void onRightClick(WithButtonBottomDialog dialog) {
                        dialog.dismiss();
                        // Reports a disconnect for the stored device id, clears the stored id and
                        // model, then opens the page for the chosen device.
                        ConnectReporter.reportDisconnect(KvStore.getString("connected_device_id"));
                        KvStore.putString("connected_device_id", "");
                        KvStore.putString("connected_device_model", "");
                        openDeviceConnectedPage(selectDevice);
                    }
                });
    }
}
