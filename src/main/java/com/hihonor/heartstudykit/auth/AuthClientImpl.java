/*
 * Builds and starts permission requests to the external "com.hihonor.health" package, and reports
 * each outcome as a Response or through an AuthCallback. checkPermissions checks its input, the
 * service API level and "auth_base" support, in that order, and then asks HealthDataServiceProxy.
 * getAuthIntent and requestPermissions both turn each Permission into its integer value under
 * "optional_list". Each targets JumpActivity when it resolves, else AuthAppActivity.
 * requestPermissions stores the callback in AuthCallBackManager.pendingCallbacks under a random
 * UUID and starts ClientAuthActivity, which later finds the callback by that UUID. praseAuthResult
 * turns "authorized_list" back into Permission values.
 */
package com.hihonor.heartstudykit.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.api.auth.AuthCallback;
import com.hihonor.heartstudykit.api.auth.AuthClient;
import com.hihonor.heartstudykit.api.auth.Permission;
import com.hihonor.heartstudykit.service.HealthDataServiceProxy;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * AuthClient的实现类
 *
 */
public class AuthClientImpl extends BaseManager implements AuthClient {
    public static final String TAG = "AuthClientImpl";

    public static volatile AuthClientImpl instance;

    public AuthClientImpl(Context context) {
        super(context);
    }

    /**
     * Each early failure returns a new Response with success false and its own error code. When
     * every check passes, the proxy's Response is returned unchanged.
     */
    @Override
    public Response checkPermissions(List<Permission> permissionList) {
        Response<HashMap<Permission, Boolean>> response = new Response<>();
        if (permissionList == null || permissionList.isEmpty()) {
            LogUtil.info(TAG, "checkPermissions failed as permissionList is null");
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }

        // check health service api level
        int apiLevel = getHealthDataServiceApiLevel2();
        // Any API level result other than 100000 is passed back as the error code itself, so
        // callers see the service's status value.
        if (apiLevel != 100000) {
            response.setErrorCode(apiLevel);
            response.setSuccess(false);
            return response;
        }

        if (apiLevelManager.isSupported("auth_base") == false) {
            LogUtil.error(TAG, "checkPermissions failed as health version is low");
            response.setErrorCode(2024);
            response.setSuccess(false);
            return response;
        }

        Response result = null;
        // Only RemoteException is turned into error code 2017 here.
        try {
            result = HealthDataServiceProxy.getInstance().checkPermissions(permissionList);
        } catch (RemoteException e) {
            LogUtil.info(TAG, "checkPermissions failed as RemoteException");
            response.setErrorCode(2017);
            response.setSuccess(false);
            return response;
        }
        return result;
    }

    /**
     * Only builds the Intent and does not start it, and no callback is registered. The caller
     * starts it and reads the result with praseAuthResult. Returns null for a null or empty list,
     * and for a bad displayType when JumpActivity exists.
     */
    @Override
    public Intent getAuthIntent(List<Permission> permissionList, int displayType) {
        if (permissionList == null || permissionList.isEmpty()) {
            LogUtil.info(TAG, "getAuthIntent failed as permissionList is null");
            return null;
        }

        // 转换权限列表为integerArrayListExtra
        ArrayList<Integer> optionalList = new ArrayList<>();
        // Values keep the list order and any duplicates. For example, two permissions give a
        // two-element integer list.
        for (Permission item : permissionList) {
            optionalList.add(item.getValue());
        }

        Intent intent = new Intent();
        intent.setPackage("com.hihonor.health");
        // 健康App中没有JumpActivity时，直接启动AuthAppActivity
        if (isJumpActivityAvailable(context) == false) {
            intent.setClassName("com.hihonor.health",
                    "com.hihonor.module.mine.submodule.setting.activity.AuthAppActivity");
        } else {
            UUID uuid = UUID.randomUUID();
            intent.setClassName("com.hihonor.health", "com.health.data.provider.activity.JumpActivity");
            intent.putExtra("uuid", uuid.toString());
            intent.putExtra("jump_type", 1);
            // Only 0 and 1 are accepted. For example, displayType 2 returns null, but only when
            // JumpActivity resolves.
            if (displayType == 0) {
                intent.putExtra("display_type", 0);
            } else if (displayType == 1) {
                intent.putExtra("display_type", 1);
            } else {
                LogUtil.warn(TAG, "getAuthIntent failed as displayType error");
                return null;
            }
        }
        intent.putIntegerArrayListExtra("optional_list", optionalList);
        return intent;
    }

    /**
     * Never returns null: null data, a missing extra or a null list all give an empty list. Each
     * integer goes through Permission.getPermissionFromValue in order.
     */
    @Override
    public List<Permission> praseAuthResult(Intent data) {
        ArrayList<Permission> permissions = new ArrayList<>();
        if (data == null) {
            return permissions;
        }
        if (data.hasExtra("authorized_list")) {
            ArrayList<Integer> authResults = data.getIntegerArrayListExtra("authorized_list");
            if (authResults != null) {
                for (int i = 0; i < authResults.size(); i++) {
                    Permission permission = Permission.getPermissionFromValue(authResults.get(i));
                    permissions.add(permission);
                }
            }
        }
        return permissions;
    }

    /**
     * Resolves the explicit JumpActivity component with MATCH_DEFAULT_ONLY. Returns false for a
     * null context, a null PackageManager or no match, and callers then fall back to
     * AuthAppActivity.
     */
    public final boolean isJumpActivityAvailable(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "JumpActivity is not Existed as context is null");
            return false;
        }
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            LogUtil.warn(TAG, "JumpActivity is not existed as manager is null");
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage("com.hihonor.health");
        intent.setClassName("com.hihonor.health", "com.health.data.provider.activity.JumpActivity");
        if (manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            LogUtil.warn(TAG, "JumpActivity is not existed");
            return false;
        }
        return true;
    }

    /**
     * 打开权限授权页面
     *
     * @param context 上下文
     * @param permissionList 权限列表
     * @return 打开权限页面结果
     */
    public final Response launchAuthAppActivity(Context context, List<Permission> permissionList) {
        Response<Boolean> response = new Response<>();
        // A failed permission check is returned as is, so its error code reaches the caller
        // unchanged.
        Response<HashMap<Permission, Boolean>> response1 = checkPermissions(permissionList);
        if (!response1.isSuccess()) {
            return response1;
        }
        // If every value in the result map is true, nothing is launched and 2025 is returned; a
        // single false lets the launch go on. An empty map also counts as all true, because
        // allMatch on an empty stream returns true.
        if (response1.getData().values().stream()
            .allMatch(authOrNotFlag -> authOrNotFlag == true)) {
            response.setErrorCode(2025);
            response.setSuccess(false);
            return response;
        }
        boolean launchByActivity = false;

        // Only an Activity can receive the result. It arrives in that Activity's onActivityResult
        // with request code 11111, not through an AuthCallback.
        if (context instanceof Activity) {
            ArrayList<Integer> optionalList = new ArrayList<>();
            for (Permission item : permissionList) {
                optionalList.add(item.getValue());
            }

            Intent intent = new Intent();
            intent.setPackage("com.hihonor.health");
            intent.setClassName("com.hihonor.health",
                    "com.hihonor.module.mine.submodule.setting.activity.AuthAppActivity");
            intent.putIntegerArrayListExtra("optional_list", optionalList);
            ((Activity) context).startActivityForResult(intent, 11111);
            launchByActivity = true;
        }

        // A context that is not an Activity ends here with 2004.
        if (launchByActivity == false) {
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }

        response.setErrorCode(100000);
        response.setSuccess(true);
        return response;
    }

    /**
     * Checks the arguments and that the context is an Activity, then either falls back to
     * launchAuthAppActivity or registers the callback and starts ClientAuthActivity. Any input
     * failure returns 2004.
     */
    @Override
    public Response requestPermissions(Context context, List<Permission> permissionList, AuthCallback callback, int displayType) {
        Response response = new Response<>();
        if (context == null || permissionList == null || permissionList.isEmpty() || callback == null) {
            LogUtil.warn(TAG, "requestPermissions failed as context or permissionList or callback is null");
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }

        if (!(context instanceof Activity)) {
            LogUtil.warn(TAG, "requestPermissions failed as context is not activity");
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }

        // On this fallback path the callback is never stored or called; the result goes back to
        // the Activity through request code 11111.
        if (isJumpActivityAvailable(context) == false) {
            return launchAuthAppActivity(context, permissionList);
        }

        ArrayList<Integer> optionalList = new ArrayList<>();
        for (Permission item : permissionList) {
            optionalList.add(item.getValue());
        }
        UUID uuid = UUID.randomUUID();
        // The callback is stored before the launch so ClientAuthActivity can find it by the "uuid"
        // carried back in the result data. ClientAuthActivity removes the entry after it
        // dispatches the result.
        AuthCallBackManager.pendingCallbacks.put(uuid.toString(), callback);
        // jump_type 1 tells ClientAuthActivity to forward the request to JumpActivity with request
        // code 1001.
        Intent intent = new Intent(this.context, ClientAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uuid", uuid.toString());
        intent.putExtra("jump_type", 1);
        intent.putIntegerArrayListExtra("optional_list", optionalList);
        // Only display types 0 and 1 go on. Any other value returns 2004 after the callback has
        // already been stored.
        if (displayType == 0) {
            intent.putExtra("display_type", 0);
        } else if (displayType == 1) {
            intent.putExtra("display_type", 1);
        } else {
            LogUtil.warn(TAG, "requestPermissions failed as displayType error");
            response.setErrorCode(2004);
            response.setSuccess(false);
            return response;
        }
        context.startActivity(intent);
        // Success here only means ClientAuthActivity was started. The real outcome arrives later
        // through the callback's onOk or onCancel.
        response.setErrorCode(100000);
        response.setSuccess(true);
        return response;
    }
}
