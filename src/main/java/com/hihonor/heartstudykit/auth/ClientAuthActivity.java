/*
 * Acts as a go-between screen that forwards a request to an activity of the "com.hihonor.health"
 * package and relays the result to a stored callback. onCreate picks the target by "jump_type": 1
 * starts JumpActivity with request code 1001, and 3 starts DirectJumpActivity with a URI and
 * request code 1002. Any other value finishes at once. The "uuid" extra is passed through
 * unchanged, and onActivityResult expects it back in the result data. It uses the uuid to find the
 * callback in AuthCallBackManager.pendingCallbacks (1001) or DeviceCallBackManager.callbacks
 * (1002), calls it, removes the entry and finishes.
 */
package com.hihonor.heartstudykit.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.heartstudykit.api.auth.AuthCallback;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.api.device.DeviceCallback;
import com.hihonor.heartstudykit.device.DeviceCallBackManager;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.ArrayList;

/**
 * 用于权限授权和请求页面的过渡页面
 */
public class ClientAuthActivity extends Activity {
    public static final String TAG = "DraleNorKit_" + ClientAuthActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();

        Intent intent = new Intent();
        intent.setPackage("com.hihonor.health");
        intent.putExtra("uuid", launchIntent.getStringExtra("uuid"));

        int requestCode;
        // A missing extra reads as 0, which falls into the unknown branch and finishes.
        int jump_type = launchIntent.getIntExtra("jump_type", 0);
        if (jump_type == 1) {
            intent.setClassName("com.hihonor.health", "com.health.data.provider.activity.JumpActivity");
            intent.putExtra("jump_type", jump_type);
            // A missing display_type is forwarded as 0.
            intent.putExtra("display_type", launchIntent.getIntExtra("display_type", 0));
            intent.putIntegerArrayListExtra("optional_list", launchIntent.getIntegerArrayListExtra("optional_list"));
            requestCode = 1001;
        } else if (jump_type == 3) {
            intent.setClassName("com.hihonor.health", "com.hihonor.health.path.DirectJumpActivity");
            String path = launchIntent.getStringExtra("path");
            // A missing or empty "path" falls back to the built-in default URI.
            if (TextUtils.isEmpty(path)) {
                path = "hihonor://com.hihonor.health/device/ota_upgrade?path=/device/ota_upgrade";
            }
            Uri uri = Uri.parse(path);
            intent.setData(uri);
            requestCode = 1002;
        } else {
            LogUtil.info(TAG, "startRequestPage failed as unknown jump type:");
            finish();
            return;
        }

        try {
            LogUtil.info(TAG, "startRequestPage time: " + System.currentTimeMillis());
            // If the target activity is not installed, the screen finishes and no callback is
            // called.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.warn(TAG, "startRequestPage failed as ActivityNotFoundException");
            finish();
        }
    }

    /**
     * Returns false for null data or data without a "uuid" extra. Callers then finish without
     * calling any callback.
     */
    public final boolean hasUuidExtra(Intent data) {
        if (data == null) {
            LogUtil.warn(TAG, "onActivityResult failed as data is null");
            return false;
        }
        if (data.hasExtra("uuid") == false) {
            LogUtil.warn(TAG, "onActivityResult failed as data not has extra uuid");
            return false;
        }
        return true;
    }

    /**
     * For RESULT_OK, a null or empty "authorized_list" gives onCancel(2026), and otherwise onOk
     * gets the converted permissions in order. RESULT_CANCELED gives 2027, 101 gives 2028 and 100
     * gives 2029. Any other code is passed through as it is; for example, resultCode 5 gives
     * onCancel(5). Data must not be null for RESULT_OK, which the caller ensures.
     */
    public final void dispatchAuthResult(int resultCode, Intent data, AuthCallback callback) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> authResults = data.getIntegerArrayListExtra("authorized_list");
            if (authResults == null || authResults.isEmpty()) {
                callback.onCancel(2026);
            } else {
                ArrayList<Permission> permissions = new ArrayList<>();
                for (int i = 0; i < authResults.size(); i++) {
                    Permission permission = Permission.getPermissionFromValue(authResults.get(i));
                    permissions.add(permission);
                }
                callback.onOk(permissions);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel(2027);
        } else if (resultCode == 101) {
            callback.onCancel(2028);
        } else if (resultCode == 100) {
            callback.onCancel(2029);
        } else {
            LogUtil.info(TAG, "unknown resultCode = " + resultCode);
            callback.onCancel(resultCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(TAG, "requestCode = " + requestCode + ", resutlCode = " + resultCode);

        if (requestCode == 1001) {
            if (hasUuidExtra(data) == false) {
                finish();
                return;
            }

            String uuid = data.getStringExtra("uuid");
            AuthCallback callback = AuthCallBackManager.pendingCallbacks.get(uuid);
            if (callback == null) {
                LogUtil.warn(TAG, "onActivityResult failed as callback is null");
                finish();
                return;
            }
            try {
                // A RESULT_OK without "authorized_list" returns before any callback call and
                // before the map entry is removed.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("authorized_list") == false) {
                    LogUtil.warn(TAG, "onActivityResult failed as data not has extra authorized_list");
                    finish();
                    return;
                }
                dispatchAuthResult(resultCode, data, callback);
            } catch (Exception e) {
                LogUtil.warn(TAG, "onActivityResult failed as onOk or onCancel client Exception");
            }
            AuthCallBackManager.pendingCallbacks.remove(uuid);
        } else if (requestCode == 1002) {
            if (hasUuidExtra(data) == false) {
                finish();
                return;
            }

            String uuid = data.getStringExtra("uuid");
            DeviceCallback callback = DeviceCallBackManager.callbacks.get(uuid);
            if (callback == null) {
                LogUtil.warn(TAG, "onActivityResult failed as callback is null");
                finish();
                return;
            }
            try {
                // The device mapping differs from the auth one: 101 gives 2014, and
                // RESULT_CANCELED (0) is not matched, so it reaches the default branch as
                // onCancel(0).
                if (resultCode == Activity.RESULT_OK) {
                    callback.onOk();
                } else if (resultCode == 101) {
                    callback.onCancel(2014);
                } else if (resultCode == 100) {
                    callback.onCancel(2029);
                } else {
                    LogUtil.info(TAG, "unknown resultCode = " + resultCode);
                    callback.onCancel(resultCode);
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, "onActivityResult failed as onOk or onCancel client Exception");
            }

            DeviceCallBackManager.callbacks.remove(uuid);
        } else {
            LogUtil.info(TAG, "unknown requestCode");
        }
        // Runs for both handled request codes and for unknown ones, so the screen never stays open
        // after a result.
        finish();
    }
}
