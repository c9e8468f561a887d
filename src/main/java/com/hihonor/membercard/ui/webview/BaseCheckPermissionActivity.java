/*
 * Adds runtime permission helpers, back-key hooks and ring/cutout window setup to a
 * FragmentActivity. checkPermissions always uses request code 1 and reports through the
 * overridable onAllPermissionsGranted and onSomePermissionDenied hooks.
 * requestPermissionsWithCallback stores a PermissionCallback in mCallback, and for any other code
 * its answer comes through handlePermissionResult. Both check each permission first, collect the
 * missing ones in the shared mDeniedPermissions list and ask the system only for those; on API 22
 * and lower nothing is asked and everything counts as granted. onKeyDown routes the back key
 * through handleBackKey, which subclasses override.
 */
package com.hihonor.membercard.ui.webview;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.utils.AndroidUtil;
import com.hihonor.membercard.utils.ToolsUtil;

import web.RingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 针对Android M adb 默认权限的申请类，其它特殊权限请申请时请单独申请处理.
 */
public class BaseCheckPermissionActivity extends FragmentActivity {

    /**
     * Rebuilt by every checkPermissions and requestPermissionsWithCallback call, it holds only the
     * permissions found missing in the latest check.
     */
    public List<String> mDeniedPermissions = new ArrayList<>();

    /**
     * Set by requestPermissionsWithCallback and kept afterwards; handlePermissionResult reports to
     * it, while results for request code 1 never reach it.
     */
    public PermissionCallback mCallback;

    /**
     * 申请权限结果回调接口.
     */
    public interface PermissionCallback {
        /**
         * onSuccess.
         */
        void onSuccess();

        /**
         * onDenied.
         * @param deniedPermission deniedPermission
         */
        void onDenied(List<String> deniedPermission);

        /**
         * onRationaleRequired.
         * @param deniedPermission deniedPermission
         */
        void onRationaleRequired(List<String> deniedPermission);
    }

    /**
     * onUserForbidPermission.
     * @param permission permission
     * @param requestCode requestCode
     */
    public void onPermissionForbidden(String permission, int requestCode) {
        MyLogUtil.d("==onUserForbidPermissionHint====permission:" + permission
            + " requestCode:" + requestCode);
    }

    /**
     * requestDeniedPermissions.
     * @param deniedPermissions deniedPermissions
     */
    public void requestDeniedPermissions(List<String> deniedPermissions, int requestCode) {
        // Runtime requests exist from API 23; below that, or for a null or empty list, nothing is
        // asked and no result callback follows.
        if (Build.VERSION.SDK_INT > 22 && deniedPermissions != null && deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]),
                requestCode);
        }
    }


    /**
     * requestPermissionArray.
     * @param permissionNeed permissionNeed
     * @param requestCode  requestCode
     */
    public void requestPermissionArray(@NonNull String[] permissionNeed, int requestCode) {
        // An empty array is skipped, so no onRequestPermissionsResult follows; unlike
        // requestDeniedPermissions there is no API level check here.
        if (permissionNeed.length > 0) {
            ActivityCompat.requestPermissions(this, permissionNeed, requestCode);
        }
    }

    /**
     * set system actionbar颜色值.
     * @param backgroundResId backgroundResId
     */
    public void setActionBarColor(int backgroundResId) {

        // Finds the framework action bar view by name; when the window has none, neither the bar
        // nor the status bar colour is changed.
        int actionBarId = Resources.getSystem().getIdentifier("action_bar", "id",
            "android");

        View v = findViewById(actionBarId);
        if (v != null) {
            // The same resource id is read as a drawable for the bar and as a colour for the
            // status bar, so it must name a colour resource.
            v.setBackground(getDrawable(backgroundResId));
            getWindow().setStatusBarColor(getResources().getColor(backgroundResId, null));
        }

    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setupPadWindow() {
        MyLogUtil.d("get in setForPad");
        // Only a ring screen that is also an unfolded foldable gets the change; every other device
        // returns here.
        if (!RingUtil.isRingScreen(this)
            || !AndroidUtil.isUnFoldMagicFoldableDevice(this)) {
            return;
        }
        MyLogUtil.d("should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(layoutParams);
    }

    public int[] getRingViewIds() {
        // Default ring ids cover the whole content view; subclasses return other ids, or none, to
        // change what ring setup touches.
        return new int[] {android.R.id.content};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Ring views are set up before super.onCreate, so this runs with the ids from
        // getRingViewIds before any layout is inflated.
        RingUtil.initRingViews(this, getRingViewIds());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * check whether we should intercept onBackKeyPressed
     */
    public boolean shouldInterceptBack() {
        // by default just let system deal with the back button
        return false;
    }

    /**
     * handleBackKey.
     * @param url url
     * @return boolean
     */
    public boolean handleBackKey(String... url) {
        // by default just let system deal with the back button
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When handleBackKey returns true the key is consumed. Otherwise the default back
        // handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackKey()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 系统回调.
     * <p> 用于处理权限返回结果.
     * @param requestCode requestCode
     * @param permissions permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the code checkPermissions uses; its result goes to the two overridable
        // hooks and not to mCallback.
        if (requestCode == 1) {
            // check android m permission
            boolean hasDenied = false;
            // An empty results array, as when the request is interrupted, calls neither hook.
            if (grantResults.length > 0) {
                // One non-granted entry is enough: e.g. results GRANTED, DENIED set hasDenied and
                // call onSomePermissionDenied with both full arrays.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        hasDenied = true;
                        break;
                    }
                }
                if (hasDenied) {
                    onSomePermissionDenied(permissions, grantResults);
                } else {
                    onAllPermissionsGranted(permissions, grantResults);
                }
            }
        } else {
            handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Walks the results in order and stops at the first non-granted permission; only when none is
     * denied does it report success.
     */
    private void handlePermissionResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        boolean isUserForbidPermission = false;

        for (int i = 0; i < grantResults.length; i++) {
            // The rationale flag is read for every entry but only used for the first denied one:
            // true leads to onRationaleRequired, false to onPermissionForbidden plus onDenied.
            isUserForbidPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // 判断是否点击了不再提示,权限被禁
                if (isUserForbidPermission) {
                    if (mCallback != null) {
                        // The whole requested array is passed, not only the denied permission.
                        mCallback.onRationaleRequired(Arrays.asList(permissions));
                    }
                    MyLogUtil.d("request permission is forbid:" + permissions[i]);
                } else {
                    onPermissionForbidden(permissions[i], requestCode);
                    if (mCallback != null) {
                        mCallback.onDenied(Arrays.asList(permissions));
                    }
                }
                // Later permissions are not examined after a denial, so at most one callback
                // method runs per result.
                return;
            }
        }

        // Also reached when grantResults is empty, so an empty result is reported as success.
        onPermissionSuccess(permissions, requestCode);
        if (mCallback != null) {
            mCallback.onSuccess();
        }
    }


    /**
     * handlerSomePermissionDenied.
     * <p> 系统回调，子类可重写.
     * @param permissions permissions
     * @param grantResults grantResults
     */
    public void onSomePermissionDenied(@NonNull String[] permissions,
        @NonNull int[] grantResults) {

    }

    /**
     * onAllPermissionsGranted.
     * <p> 系统回调，子类可重写.
     * @param permissions permissions
     * @param grantResults grantResults
     */
    public void onAllPermissionsGranted(@NonNull String[] permissions,
        @NonNull int[] grantResults) {

    }

    /**
     * checkPermissions.
     * @param permissionNeed permissionNeed
     */
    public void checkPermissions(@NonNull String[] permissionNeed) {
        // Clearing first keeps permissions from an earlier check out of this request.
        mDeniedPermissions.clear();
        int[] grantResults = new int[permissionNeed.length];
        int index = 0;
        int permissionCheckResult;
        if (Build.VERSION.SDK_INT > 22 && permissionNeed.length > 0) {
            for (String permission : permissionNeed) {
                permissionCheckResult = ContextCompat
                    .checkSelfPermission(getApplicationContext(), permission);
                if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                    mDeniedPermissions.add(permission);
                }

                // index follows the position in permissionNeed, so grantResults lines up with the
                // input entry by entry.
                grantResults[index++] = permissionCheckResult;
            }

        } else {
            // On API 22 and lower, or for an empty array, every entry is marked granted and
            // mDeniedPermissions stays empty.
            for (int i = 0; i < permissionNeed.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
        }

        // With nothing denied the hook runs at once with the locally built results; otherwise the
        // system dialog is shown and the answer arrives in onRequestPermissionsResult under code
        // 1.
        if (ToolsUtil.isCollectionEmpty(mDeniedPermissions)) {
            onAllPermissionsGranted(permissionNeed, grantResults);
        } else {
            requestDeniedPermissions(mDeniedPermissions, 1);
        }
    }

    /**
     * requestPermissionsWithCallback.
     * <p> 封装调用申请权限，权限申请结果通过Callback返回，子类可使用.
     * @param permissionNeed 需要的权限
     * @param requestCode 请求码
     * @param callback 申请结果回调
     */
    public void requestPermissionsWithCallback(@NonNull String[] permissionNeed, int requestCode,
        PermissionCallback callback) {
        // Stored before checking so handlePermissionResult can reach it when the system answers
        // later.
        mCallback = callback;
        mDeniedPermissions.clear();
        int permissionCheckResult;
        int[] grantResults = new int[permissionNeed.length];
        int index = 0;

        if (Build.VERSION.SDK_INT > 22 && permissionNeed.length > 0) {
            for (String permission : permissionNeed) {
                permissionCheckResult = ContextCompat
                    .checkSelfPermission(getApplicationContext(), permission);
                if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                    mDeniedPermissions.add(permission);
                }

                grantResults[index++] = permissionCheckResult;
            }

        } else {
            for (int i = 0; i < permissionNeed.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
        }

        // When everything is already granted, onPermissionSuccess and onSuccess run right away
        // without any system request.
        if (ToolsUtil.isCollectionEmpty(mDeniedPermissions)) {
            onPermissionSuccess(permissionNeed, requestCode);
            if (mCallback != null) {
                mCallback.onSuccess();
            }

        } else {
            // If requestCode is 1, the answer goes to the hooks in onRequestPermissionsResult
            // instead of mCallback.
            requestDeniedPermissions(mDeniedPermissions, requestCode);
        }
    }

    /**
     * onPermissionSuccess.
     * @param permissions permissions
     * @param requestCode requestCode
     */
    public void onPermissionSuccess(@NonNull String[] permissions, int requestCode) {
        MyLogUtil.d("==onRequestPermissionSuccess===requestCode:" + requestCode);
    }

    /**
     * 供子类重写，默认不处理.
     */
    public void onPermissionRequestDone(int requestCode) {

    }

    /**
     * 供子类重写，默认不处理.
     */
    public void onPermissionReset() {

    }

    /**
     * hasPermissions.
     * @param permissionNeed permissionNeed
     */
    public boolean hasPermissions(@NonNull String[] permissionNeed) {
        int permissionCheckResult;
        // Returns false only for a missing permission on API 23 and up or for an empty array; on
        // API 22 and lower a non-empty array always gives true.
        if (Build.VERSION.SDK_INT > 22 && permissionNeed.length > 0) {
            for (String permission : permissionNeed) {
                permissionCheckResult = ContextCompat
                    .checkSelfPermission(getApplicationContext(), permission);
                if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else if (permissionNeed.length <= 0) {
            return false;
        }

        return true;
    }
}
