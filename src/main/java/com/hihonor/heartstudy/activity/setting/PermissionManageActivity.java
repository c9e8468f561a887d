/*
 * Settings page with one throttled row for granting health data permission. On click it checks the
 * state reported by WearDeviceManager in order. If the health app is not installed, or else if it
 * needs an upgrade, a dialog is shown through VersionMismatchUtil with argument 3 or 1
 * respectively. Otherwise it requests the permission directly. The helper is created lazily on
 * first need, reused for later clicks, and its dialog is dismissed in onDestroy.
 */
package com.hihonor.heartstudy.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;

import dralenor.util.ThrottledClickListener;
import dralenor.util.VersionMismatchUtil;
import lib.core.platform.common.log.Logger;

import java.util.Objects;

/**
 * 运动健康授权
 *
 */
public class PermissionManageActivity extends BaseActivity {
    private static final String TAG = "PermissionManageActivity";

    private RelativeLayout setPermissionView;

    /**
     * Null until a click first needs the install or upgrade dialog.
     */
    private VersionMismatchUtil permissionHelper;

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.permission_manage_activity;
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void initData() {
        setToolbar(getString(R.string.setting_permission_manage), true, R.color.background_color);
    }

    /**
     * 页面初始化view
     */
    @Override
    public void initViews() {
        super.initViews();
        setPermissionView = findViewById(R.id.set_permission);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if a dialog was shown before, hence the null check.
        if (permissionHelper != null) {
            permissionHelper.dismissDialog();
        }
    }

    /**
     * 页面初始化
     */
    @Override
    public void onPostCreate() {
        super.onPostCreate();

        // Relies on initViews having already assigned setPermissionView.
        setPermissionView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger.info(TAG, "set permission click");
                // The install check comes first, so the upgrade check only runs when the app is
                // installed.
                if (WearDeviceManager.getInstance().isUninstallHealth()) {
                    if (Objects.isNull(permissionHelper)) {
                        permissionHelper = new VersionMismatchUtil();
                    }
                    permissionHelper.showUpgradeOrInstallHealthDialog(PermissionManageActivity.this, 3);
                } else if (WearDeviceManager.getInstance().isUpgradedOfHealth()) {
                    if (Objects.isNull(permissionHelper)) {
                        permissionHelper = new VersionMismatchUtil();
                    }
                    permissionHelper.showUpgradeOrInstallHealthDialog(PermissionManageActivity.this, 1);
                } else {
                    WearDeviceManager.getInstance().toRequestPermission(PermissionManageActivity.this);
                }
            }
        });
    }
}
