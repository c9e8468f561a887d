/*
 * Reports connectivity and link quality, checks whether the account app is installed, and caches
 * the protocol page links fetched from the server. fetchProtocolUrls fills the shared htmlUrlList
 * and getProtocolUrl reads it, so lookups return an empty string until a fetch has succeeded.
 * checkNetworkAndUrl shows a network settings dialog when offline.
 */
package dralenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

import com.google.gson.reflect.TypeToken;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.welcome.WelcomeAgreeBean;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;

import app.util2.Logger2;
import app.util2.StringUtil2;

import java.util.HashMap;
import java.util.List;

public class NetworkCheckUtil {
    public static final String TAG = "NetUtil";

    /**
     * Protocol type values, compared with each link entry's getProtocolType in getProtocolUrl.
     */
    public static final int PROTOCOL_TYPE_0 = 0;
    public static final int PROTOCOL_TYPE_1 = 1;
    public static final int PROTOCOL_TYPE_2 = 2;
    public static final int PROTOCOL_TYPE_3 = 3;
    public static final int PROTOCOL_TYPE_4 = 4;
    public static final int PROTOCOL_TYPE_5 = 5;
    public static final int PROTOCOL_TYPE_6 = 6;
    public static final int PROTOCOL_TYPE_7 = 7;
    public static final int PROTOCOL_TYPE_8 = 8;

    // 上一次请求的链接列表
    public static List<WelcomeAgreeBean.HtmlUrlDto> htmlUrlList;

    /**
     * 判断手机是否安装账号应用。
     * @param context 上下文
     * @return true 已安装
     */
    public static boolean isAccountAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        // 获取 packageManager
        PackageManager packageManager = context.getPackageManager();
        boolean isAppInstalled = true;
        // getApplicationInfo throws NameNotFoundException for a package that is not installed.
        // Both that exception and a null result count as not installed.
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.hihonor.id", PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                isAppInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }

    /**
     * 检查网络和url是否可用
     *
     * @param activity    当前页面
     * @param protocolType   页面类型
     * @param urlNet   待检查的url
     * @return true：可用
     */
    public static boolean checkNetworkAndUrl(Activity activity, int protocolType,String urlNet) {
        // 网络
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            // 弹窗
            showNetSettingDialog(activity);
            return false;
        }
        // An empty url returns false with only a log line and no dialog. activity is dereferenced
        // by the network check above, so it must be non-null.
        if (StringUtil2.isEmpty(urlNet)) {
            Logger2.info(TAG, "empty url");
            return false;
        }
        return true;
    }

    /**
     * 通过type获取请求的url
     * @param protocolType 请求type
     * @return url
     */
    public static String getProtocolUrl(int protocolType) {
        if (htmlUrlList == null) {
            return "";
        }
        String url = "";
        // Every entry is scanned, so when several share a type the last match wins, and no match
        // returns an empty string. For example, entries of type 2 with urls a then b yield b.
        for (int i = 0; i < htmlUrlList.size(); i++) {
            if (protocolType == htmlUrlList.get(i).getProtocolType()) {
                url = htmlUrlList.get(i).getUrl();
            }
        }
        return url;
    }

    /**
     * 从网络获取最新的htmlUrl
     */
    public static void fetchProtocolUrls() {
        // The asynchronous callback updates the shared cache, so getProtocolUrl sees new links
        // only after it runs. A failed request or a null body also keeps the old list.
        HttpService.request(
                "signature/v1/exhibit", new HashMap<>(),
                (boolean result, int code, WelcomeAgreeBean response) -> {
                    if (!result) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    // 返回的链接列表为空时保留原有列表
                    List<WelcomeAgreeBean.HtmlUrlDto> htmlUrlList = response.getHtmlUrl();
                    if (htmlUrlList == null || htmlUrlList.size() == 0) {
                        return;
                    }

                    // The local list shadows the static field, so the class-qualified name is
                    // needed to assign the cache.
                    NetworkCheckUtil.htmlUrlList = htmlUrlList;
                },
                new TypeToken<WelcomeAgreeBean>(){}.getType());
    }

    /**
     * 网络是否可用,
     * @return true（可用）
     */
    public static boolean hasNetwork() {
        // Uses the application context, so it needs no context from the caller.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
            return true;
        }
        return false;
    }

    /**
     * 网络质量差
     * @return true（质量差）
     */
    public static boolean isNetworkPoorLink(Context context) {
        // Reports poor only when the detailed state is VERIFYING_POOR_LINK; disconnected and every
        // other state return false.
        if (NetworkUtil.getNetworkStatus(context) == NetworkInfo.DetailedState.VERIFYING_POOR_LINK) {
            return  true;
        }
        return false;
    }


    /**
     * 显示网络设置弹窗
     *
     * @param activity 当前页面
     */
    public static void showNetSettingDialog(Activity activity) {
        if (activity == null) {
            Logger2.info(TAG, "activity is null cannot show dialog");
            return;
        }
        // Strings are read through the application context while the dialog itself is attached to
        // activity.
        Context context = BaseApplication.getAppContext();
        CommonBottomDialog bottomDialog = new CommonBottomDialog(activity)
                .setDialogTitle(context.getString(R.string.net_exception))
                .setMessage(context.getString(R.string.net_not_enable))
                .setLeftText(context.getString(R.string.cancel)).setSelectedButton(DialogInterface.BUTTON_POSITIVE)
                .setRightText(context.getString(R.string.dialog_net_set))
                .setListener(
                        new DialogInterface.OnClickListener() {
                            // Any button dismisses the dialog, and only the positive one opens the
                            // wireless settings.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 关闭弹窗
                                dialog.dismiss();
                                // 跳转设置页面
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    AppRouteUtils.openWirelessSettings(activity);

                                }
                            }
                        });
        // Not cancelable, so the back key cannot dismiss it and a button press is required.
        bottomDialog.setCancelable(false);
        bottomDialog.show();
        Logger2.info(TAG, "show set net dialog");
    }
}
