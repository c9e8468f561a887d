/*
 * Builds the settings screen whose rows lead to device switching, update checks, privacy
 * management, the info-collection and info-sharing pages, and the about page. initViews finds the
 * rows, binds the update row, requests protocol URLs and starts page tracking. The listeners
 * attached in onPostCreate assume the rows were already found there. The two info rows pick a
 * protocol URL by locale, validate it, and open it in WebViewActivity. The switch row asks
 * WearDeviceManager for connection state asynchronously and routes to an equipment page or
 * HomeActivity. onDestroy stops the tracker and dismisses update dialogs.
 */
package com.hihonor.heartstudy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.equipment.EquipmentIsJoinProjectActivity;
import com.hihonor.heartstudy.activity.setting.AboutActivity;
import com.hihonor.heartstudy.activity.setting.PrivacyManageActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;

import app.core.heartstudy.analytics.page.PageTracker;
import app.update.CheckUpdateItem;
import app.update.UpdateManager;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import app.util2.Logger2;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
    public static final String TAG = "SetActivity";

    /**
     * A RESULT_OK result for this request code makes onActivityResult close the settings screen.
     */
    public static final int REQUEST_CODE_LOGIN = 10;

    /**
     * Started in initViews and stopped in onDestroy, so tracking spans the activity's lifetime.
     */
    public PageTracker hotlineClient = new PageTracker("4008");

    public RelativeLayout switchRow;

    public RelativeLayout updateRow;

    public RelativeLayout privacyRow;

    public RelativeLayout infoCollectRow;

    public RelativeLayout infoShareRow;

    public RelativeLayout aboutRow;

    /**
     * Holds the last protocol URL chosen by an info row. It starts empty and is overwritten on
     * each info click before validation.
     */
    public String currentUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.mine_settings), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        switchRow = (RelativeLayout) findViewById(R.id.rl_switch);
        updateRow = (RelativeLayout) findViewById(R.id.rl_update);
        CheckUpdateItem.bindActivity(this, updateRow);
        privacyRow = (RelativeLayout) findViewById(R.id.rl_privacy);
        infoCollectRow = (RelativeLayout) findViewById(R.id.rl_info_collect);
        infoShareRow = (RelativeLayout) findViewById(R.id.rl_info_share);
        aboutRow = (RelativeLayout) findViewById(R.id.rl_about);
        // Requested before any row can be clicked, since the info rows later read URLs through
        // getProtocolUrl.
        NetworkCheckUtil.fetchProtocolUrls();
        hotlineClient.startTracking();
    }

    /**
     * Static bridge from the switch listener to the private navigation method.
     */
    public static void openConnectionPage(SetActivity activity) {
        activity.navigateByConnectionState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or non-OK results, leave the screen open.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hotlineClient.stopTracking();
        // Update dialogs are dismissed here so none outlive the activity.
        UpdateManager.getInstance().dismissDialogs();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        switchRow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "switch onclick");
                SetActivity.openConnectionPage(SetActivity.this);
            }
        });

        privacyRow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "privacy click");
                Intent intent = new Intent(SetActivity.this,
                    PrivacyManageActivity.class);
                startActivity(intent);
            }
        });

        infoCollectRow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "info collect click");
                SetActivity.handleInfoCollectClick(SetActivity.this, view);
            }
        });

        infoShareRow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "info share click");
                SetActivity.handleInfoShareClick(SetActivity.this, view);
            }
        });

        aboutRow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "about click");
                Intent intent = new Intent(SetActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Static bridges that forward the clicked view, whose id is later passed to
     * checkNetworkAndUrl.
     */
    public static void handleInfoCollectClick(SetActivity activity, View view) {
        activity.openInfoCollectPage(view);
    }

    public static void handleInfoShareClick(SetActivity activity, View view) {
        activity.openInfoSharePage(view);
    }

    private void openInfoCollectPage(View view) {
        // A Chinese locale uses protocol id 3, and any other locale uses id 5.
        if (LocaleUtils.isChineseLocale()) {
            currentUrl = NetworkCheckUtil.getProtocolUrl(3);
        } else {
            currentUrl = NetworkCheckUtil.getProtocolUrl(5);
        }
        Logger2.info(TAG, "this url is = " + LocaleUtils.isChineseLocale());
        // When the network or URL check fails, the method returns without opening any page.
        if (!NetworkCheckUtil.checkNetworkAndUrl(this, view.getId(), currentUrl)) {
            Logger2.info(TAG, "this url is illegal");
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK launches the web view in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URL travels to WebViewActivity under this extra key.
        intent.putExtra("com.dorbebex.hear.webView.url", currentUrl);
        startActivity(intent);
    }

    /**
     * Same flow as openInfoCollectPage, but with protocol ids 4 for a Chinese locale and 6
     * otherwise.
     */
    private void openInfoSharePage(View view) {
        if (LocaleUtils.isChineseLocale()) {
            currentUrl = NetworkCheckUtil.getProtocolUrl(4);
        } else {
            currentUrl = NetworkCheckUtil.getProtocolUrl(6);
        }
        Logger2.info(TAG, "this url is = " + LocaleUtils.isChineseLocale());
        if (!NetworkCheckUtil.checkNetworkAndUrl(this, view.getId(), currentUrl)) {
            Logger2.info(TAG, "this url is illegal");
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.dorbebex.hear.webView.url", currentUrl);
        startActivity(intent);
    }

    private void navigateByConnectionState() {
        // The result arrives through a callback, possibly after the activity is gone, so the
        // callback checks isDestroyed before starting anything.
        WearDeviceManager.getInstance().isAllConnect(allConnect -> {
            // 若已取消页面，则不处理点击事件
            if (isDestroyed()) {
                Logger2.debug(TAG, "activity is destroy");
                return;
            }
            // When everything is connected, the current device's name and id are passed to the
            // equipment page. Otherwise HomeActivity is opened with change_page set to 20.
            if (allConnect) {
                Logger2.info(TAG, "isAllConnect:true");
                Intent intent = new Intent(this, EquipmentIsJoinProjectActivity.class);
                intent.putExtra("device_name", WearDeviceManager.getInstance().getCurrentConnectDevice().getName());
                intent.putExtra("device_id", WearDeviceManager.getInstance().getCurrentConnectDevice().getId());
                startActivity(intent);
            } else {
                Logger2.info(TAG, "isAllConnect:false");
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("change_page", 20);
                startActivity(intent);
            }
        });
    }
}
