package com.hihonor.heartstudy.activity.equipment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heart.report.connect.ConnectReporter;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import app.util2.Logger2;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 连接设备页面
 */
public class DevicesConnectedActivity extends BaseActivity implements View.OnClickListener {
    /* 等待框小点切换间隔：每隔500ms切换一次。 */
    public static final int DOT_INTERVAL_MS = 500;

    /* 第一个点显示，后两个点隐藏。 */
    public static final int STATE_DOT_NONE = 0;

    /* 前两个点显示，第三个点隐藏。 */
    public static final int STATE_DOT_ONE = 1;

    /* 三个点全部显示。 */
    public static final int STATE_DOT_TWO = 2;

    /* 超时时长：3秒 */
    public static final int TIMEOUT_MS = 3000;

    public static final String TAG = "DevicesConnectedActivity";

    /* 连接结果 */
    public boolean connected;

    /**
     * Set only by the cancel buttons. The async connection callbacks read it to drop late results.
     */
    public boolean canceled = false;

    public String deviceName;

    public String deviceId;

    public Handler handler;

    public HwImageView dotImage1;

    public HwImageView dotImage2;

    public HwImageView dotImage3;

    public HwTextView tvCurrentDevice;

    public HwButton btnCancel;

    public ConstraintLayout layoutResult;

    public HwImageView imageConnecting;

    public HwImageView imageConnectSuccess;

    public HwTextView tvSuccess;

    public HwTextView tvSuccessTip;

    public HwButton btnConfirm;

    public LinearLayout layoutConnectFailed;

    public HwButton btnFailedCancel;

    public HwButton btnFailedRetry;

    public ConstraintLayout layoutConnecting;

    public HwTextView tvChineseMode;

    public Timer timer;

    public TimerTask timerTask;

    public PageTracker statTracker = new PageTracker("3004");

    /**
     * Runs on the main handler and reposts itself every 500 ms through the cycle 0→1→2→0, so one
     * full cycle of the dots takes 1.5 s.
     */
    public Runnable dotAnimRunnable = new Runnable() {
        /* 记录小点当前所处的状态 */
        private int step = STATE_DOT_NONE;

        @Override
        public void run() {
            // Not reposting here is what ends the loop once the page is finishing.
            if (isFinishing() || isDestroyed()) {
                Logger2.warn(TAG, "run() activity is finish");
                return;
            }

            /* 隔指定间隔重复运行,继续post本身runnable */
            handler.postDelayed(this, DOT_INTERVAL_MS);

            /* 三个小状态循环的步骤 */
            if (step == STATE_DOT_NONE) {
                /* 第一个小状态 */
                dotImage1.setVisibility(View.VISIBLE);
                dotImage2.setVisibility(View.INVISIBLE);
                dotImage3.setVisibility(View.INVISIBLE);
                /* 记录下一个状态 */
                step++;
            } else if (step == STATE_DOT_ONE) {
                /* 第二个小状态 */
                dotImage1.setVisibility(View.VISIBLE);
                dotImage2.setVisibility(View.VISIBLE);
                dotImage3.setVisibility(View.INVISIBLE);
                /* 记录下一个状态 */
                step++;
            } else if (step == STATE_DOT_TWO) {
                /* 第三个小状态 */
                dotImage1.setVisibility(View.VISIBLE);
                dotImage2.setVisibility(View.VISIBLE);
                dotImage3.setVisibility(View.VISIBLE);
                /* 记录下一个状态 */
                step = STATE_DOT_NONE;
            } else {
                Logger2.info(TAG, "other position");
            }
        }
    };

    @Override
    public void onPostInitView() {
        super.onPostInitView();

        /* 获取连接的设备名 */
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("device_name");
        deviceId = intent.getStringExtra("device_id");
        // With no device name, checkConnectedDevice returns early, so no result is ever shown and
        // the page stays in the connecting state.
        if (deviceName == null) {
            Logger2.debug(TAG, "updateLayout: device name is null!");
            connected = false;
        }

        // 界面切换
        layoutConnecting.setVisibility(View.VISIBLE);
        layoutResult.setVisibility(View.GONE);

        // 通过当前语言决定是否显示中文模式提示
        Locale currLocale = BaseApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        if (currLocale == null) {
            // A missing locale falls back to China, so the Chinese-mode hint is shown.
            currLocale = Locale.CHINA;
        }
        // Only the language is compared, so every Chinese locale shows the hint.
        if (Locale.CHINA.getLanguage().equals(currLocale.getLanguage())) {
            tvChineseMode.setVisibility(View.VISIBLE);
        }

        handler = BaseApplication.getMainHandler();
        // 重试时避免重复启动小点动画
        handler.removeCallbacks(dotAnimRunnable);
        handler.post(dotAnimRunnable);

        /* 显示连接的设备名称 */
        tvCurrentDevice.setText(getString(R.string.device_connecting_tip, deviceName));

        /* 延时任务：超时后检查连接结果 */
        startTimeoutTimer();

        // 加载设备图片
        loadDeviceImage(imageConnecting, deviceId);
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();

        /* 设置按钮监听 */
        btnConfirm.setOnClickListener(this);
        btnFailedRetry.setOnClickListener(this);
        btnFailedCancel.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_connect;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.device_connect), true, R.color.background_color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    Logger2.debug(TAG, "fast click");
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();

        // 设备连接中
        layoutConnecting = findViewById(R.id.rl_connecting);
        dotImage1 = findViewById(R.id.iv_dot1);
        dotImage2 = findViewById(R.id.iv_dot2);
        dotImage3 = findViewById(R.id.iv_dot3);
        tvCurrentDevice = findViewById(R.id.tv_current_dev);
        btnCancel = findViewById(R.id.tv_cancel);
        imageConnecting = findViewById(R.id.iv_connecting);

        // 设备连接结果
        layoutResult = findViewById(R.id.rl_result);
        imageConnectSuccess = findViewById(R.id.iv_connect_success);
        tvSuccessTip = findViewById(R.id.tv_success_tip);
        tvSuccess = findViewById(R.id.tv_success);
        btnConfirm = findViewById(R.id.bt_confirm);

        // 设备连接失败
        layoutConnectFailed = findViewById(R.id.connect_failed);
        btnFailedCancel = findViewById(R.id.failed_cancel);
        btnFailedRetry = findViewById(R.id.failed_retry);

        // 中文模式提示
        tvChineseMode = findViewById(R.id.chinese_mode);
        /* 埋点： 开始进入当前页面*/
        statTracker.onPageStart();
    }

    /**
     * A device counts as connected only if the name matched and addNewDevice reported success.
     */
    private void showConnectResult(boolean deviceCompare) {
        ConnectReporter.reportEvent(5);

        DeviceManager.getInstance().addNewDevice(info -> {
            /* 连接此设备的结果 */
            connected = deviceCompare && info;
            // If the user cancelled or the page is closing, a device that was just added is
            // deleted locally, and neither the UI update nor the result report happens.
            if (canceled || isFinishing() || isDestroyed()) {
                if (connected) {
                    // 当前用户可能取消了设备连接，需要删除本地的连接信息
                    Logger2.info(TAG, "user canceled connect");
                    EquipmentManager.getInstance().deleteHistoryDeviceAnyWay(deviceId, () -> {
                    });
                }
                return;
            }

            // UI changes are posted to the UI thread because this runs inside the addNewDevice
            // callback.
            CommonUtil.runOnUiThreadSafely(this, () -> {
                layoutResult.setVisibility(View.VISIBLE);
                layoutConnecting.setVisibility(View.GONE);

                /* 显示成功或者失败 */
                tvSuccess.setText(connected ? R.string.device_connect_success : R.string.device_connect_failed);
                tvSuccessTip.setText(connected ? getString(R.string.device_connect_success_tip, deviceName) :
                    getString(R.string.device_connect_tip));
                /* 成功才显示完成按钮，若失败则显示其他失败按钮 */
                btnConfirm.setVisibility(connected ? View.VISIBLE : View.GONE);
                layoutConnectFailed.setVisibility(connected ? View.GONE : View.VISIBLE);

                cancelTimeoutTimer();
            });

            // 上报连接结果
            if (deviceCompare) {
                // Result codes: name matched and add succeeded gives 0; name matched and add
                // failed gives 1; name mismatch gives 4 whatever the add result.
                int resultCode = (!info) ? 1 : 0;
                ConnectReporter.reportConnectResult(deviceId, resultCode);
            } else {
                ConnectReporter.reportConnectResult(deviceId, 4);
            }

            // This is safe to call here because loadDeviceImage checks the page state itself and
            // posts its Glide call to the UI thread.
            loadDeviceImage(imageConnectSuccess, deviceId);
        });
    }

    /**
     * Looks up the device by id and shows its icon, circle-cropped, with the default icon as
     * placeholder and on error. Only the first bean in the result is used.
     */
    private void loadDeviceImage(HwImageView imageView, String deviceId) {
        if (isFinishing() || isDestroyed()) {
            Logger2.warn(TAG, "loadImage in finish");
            return;
        }

        final DbCallback<DeviceBean> callback = new DbCallback<DeviceBean>() {
            @Override
            public void call(boolean bRet, List<DeviceBean> lstParam) {
                Logger2.info(TAG, "loadImage success:" + bRet);
                // The lookup is async, so the page state is checked again before touching views.
                if (isFinishing() || isDestroyed()) {
                    Logger2.warn(TAG, "loadImage in finishing");
                    return;
                }
                if (!CommonUtil.isEmptyList(lstParam)) {
                    CommonUtil.runOnUiThreadSafely(DevicesConnectedActivity.this, () -> {
                        DeviceBean deviceBean = lstParam.get(0);
                        if (deviceBean == null) {
                            Logger2.warn(TAG, "loadImage DeviceBean is null");
                            return;
                        }

                        Glide.with(BaseApplication.getAppContext())
                            .load(deviceBean.getImageIcon())
                            .placeholder(R.mipmap.ic_device_def)
                            .error(R.mipmap.ic_device_def)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(imageView);

                    });
                }
            }
        };

        EquipmentManager.getInstance().getDetailDevicePresenter().getDeviceBeanById(deviceId, callback);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            // Cancelling stops the dots and the timeout, and sets canceled so that callbacks still
            // in flight discard their results.
            case R.id.failed_cancel:
            case R.id.tv_cancel:
                // 标志着用户取消了连接操作
                canceled = true;
                /* 停止所有循环和延时 */
                handler.removeCallbacks(dotAnimRunnable);
                cancelTimeoutTimer();
                finish();
                break;
            case R.id.failed_retry:
                // Retry reruns the whole setup: connecting layout, dot loop, a new 3 s timer, and
                // the device image.
                this.onPostInitView();
                break;
            case R.id.bt_confirm:
                if (connected) {
                    /* 跳转到加入项目页面 */
                    WearDeviceManager.getInstance().getDeviceId(id -> {
                        if (TextUtils.isEmpty(id)) {
                            Logger2.info(TAG, "deviceId is null or empty");
                            return;
                        }
                        CommonUtil.runOnUiThreadSafely(this, () -> {
                            startJoinProject(deviceName, id);
                            finish();
                        });
                    });
                } else {
                    // Confirm while not connected behaves like retry.
                    this.onPostInitView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /* 埋点： 结束进入当前页面*/
        statTracker.onPageEnd();
        // handler is null if onPostInitView never ran.
        if (handler != null) {
            handler.removeCallbacks(dotAnimRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void startJoinProject(String deviceName, String deviceId) {
        Intent intent = new Intent(context, EquipmentIsJoinProjectActivity.class);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("finish_connect", true);
        startActivity(intent);
    }

    /* 开始超时定时器 */
    private void startTimeoutTimer() {
        /* 创建超时定时器，3秒之后去检查连接结果 */
        timer = new Timer();
        // The task runs on the Timer's own thread and hands the check back to the main handler.
        // Each call creates a new Timer.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                /* 使用主线程去检查连接结果 */
                handler.post(() -> checkConnectedDevice());
            }
        };

        /* 开始延时3秒 */
        timer.schedule(timerTask, TIMEOUT_MS);
    }

    /* 取消超时定时器 */
    private void cancelTimeoutTimer() {
        // Clearing the reference makes repeated cancel calls no-ops.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /* 超时检查连接结果 */
    private void checkConnectedDevice() {
        /* 取已连接设备的名称与当前设备名称比较获取结果 */
        if (deviceName == null) {
            return;
        }
        WearDeviceManager.getInstance().getDeviceName((name) -> {
            /* 检查结果之前先判断页面是否已经被销毁 */
            if (canceled || isFinishing() || isDestroyed()) {
                Logger2.info(TAG, "user canceled connect");
                return;
            }

            /* 当前手机显示的设备和上次连接的设备名称是否相同 */
            boolean compare = deviceName.equals(name);
            showConnectResult(compare);
        });
    }
}
