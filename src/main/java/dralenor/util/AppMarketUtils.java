/*
 * Static helpers that read the app's configuration (first locale, orientation), compute an
 * end-of-day timestamp, check whether a package is installed, and open store pages or links. Store
 * navigation starts at launchAppFromMarket. It asks DeviceManager.checkApplication for
 * HONOR_MARKET_PKG first and HUAWEI_MARKET_PKG second, then passes the market it finds to
 * launchAppDetail, or falls back to openLink when neither is found. The launchers that start from
 * BaseApplication.getAppContext() rather than an Activity add FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when a non-Activity context starts an activity. The only state is the constants
 * and the LOCALE_LANGUAGES reference.
 */
package dralenor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * app市场工具类
 *
 */
public class AppMarketUtils {
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final String TAG = "CommonLibTools";
    public static final String HUAWEI_MARKET_PKG = "com.huawei.appmarket";
    public static final String HONOR_MARKET_PKG = "com.hihonor.appmarket";
    public static final String BETA = "beta";
    public static final String HUAWEI_PREFIX = "hua";
    public static final String WEI_PREFIX = "wei";
    public static final String HONOR_MARKET_PKG_ALT = "com.hihonor.appmarket";
    public static final String MARKET_DETAIL_URI_PREFIX = "market://details?id=";


    /**
     * Language codes compared with the first locale's language only, so the region does not
     * matter: zh-CN and zh-TW both match "zh". The field is not final, so assigning a new list
     * changes what isSupportedLanguage accepts.
     */
    public static List<String> LOCALE_LANGUAGES = Collections.unmodifiableList(
            Arrays.asList("zh", "bo", "ug"));
    
    /**
     * 判断当前语言是否在支持的语言列表中
     * @return true:支持该语言   false:不支持该语言
     */
    public static boolean isSupportedLanguage() {
        Context context = BaseApplication.getAppContext();
        // A missing context counts as supported rather than unsupported, and a missing or empty
        // locale list below does the same.
        if (context == null) {
            Logger2.info(TAG, "context is null");
            return true;
        }
        // Only the first locale, the one with the highest priority in the user's list, is checked.
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        if (locales == null || locales.isEmpty() || locales.get(0) == null) {
            Logger2.info(TAG, "locale is empty");
            return true;
        }
        String lang = locales.get(0).getLanguage();
        Logger2.info(TAG, "lang is :" + lang);
        return LOCALE_LANGUAGES.contains(lang);
    }
    
    /**
     * 当前是否为横屏
     * @return 横竖屏字符串
     */
    public static String getOrientationName() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            Logger2.info(TAG, "context is null");
            return "";
        }
        // Any value other than ORIENTATION_LANDSCAPE, including an undefined orientation, gives
        // "vertical". An empty string comes only from a null context.
        int ori = context.getResources().getConfiguration().orientation;

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return "transverse";
        }
        return "vertical";
    }
    
    /**
     * 获取当天结束时间
     * @return 毫秒
     */
    public static long getEndOfDayMillis() {
        // Takes the device's local date and sets the time to LocalTime.MAX (23:59:59.999999999).
        // That wall time is read at a fixed +08:00 offset whatever the device zone is, and
        // toEpochMilli truncates the nanoseconds to .999.
        return LocalDateTime.now()
            .with(LocalTime.MAX)
            .toInstant(ZoneOffset.of("+8"))
            .toEpochMilli();
    }
    
    /**
     * 是否测试版，固定返回false
     *
     * @return false
     */
    public static boolean isTestEnabled() {
        return false;
    }
    
    /**
     * 是否调试版，固定返回false
     *
     * @return false
     */
    public static boolean isDebugEnabled() {
        return false;
    }
    
    /**
     * 判断指定包名的应用是否已安装且版本号不低于指定版本
     *
     * @param pkg 应用包名
     * @param mVersion 最低版本号
     * @return true:已安装，false:未安装
     */
    public static boolean isAppInstalled(String pkg, long mVersion) {
        Logger2.info(TAG, "isInstallApp");
        // pkg为空，直接返回
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageManager pm = BaseApplication.getAppContext().getPackageManager();
        try {
            // A package that is not installed raises NameNotFoundException, which is caught below
            // and returns false.
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 16384);
            // 检测未知异常，PackageInfo null
            if (packageInfo != null) {
                Logger2.info(TAG, "PackageInfo " + packageInfo.getLongVersionCode());
                // Both checks must hold. For example, version 120 installed with mVersion 100
                // gives true, and mVersion 0 accepts any nonnegative version code.
                if (pkg.equals(packageInfo.packageName) && packageInfo.getLongVersionCode() >= mVersion) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info(TAG, "NameNotFoundException");
            return false;
        }
        return false;
    }
    

    /**
     * 跳转荣耀APP 市场
     * @param pkg 应用包名
     */
    public static void jumpAppStore(String pkg) {
        Logger2.debug(TAG, "jumpAppStore");
        Intent in = new Intent(Intent.ACTION_VIEW,
            Uri.parse(MARKET_DETAIL_URI_PREFIX + pkg));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setPackage(HONOR_MARKET_PKG);
        Context context = BaseApplication.getAppContext();
        // The activity starts only when a matching activity resolves, so the call does nothing
        // when that market is absent.
        if (in.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(in);
        }
    }

    /**
     * 跳转到应用商店应用详情页面更新应用
     * @param appPkg 应用包名
     * @param mktPkg 应用市场包名
     */
    public static void launchAppDetail(String appPkg, String mktPkg) {
        Logger2.info(TAG, "launchAppDetail");
        try {
            if (TextUtils.isEmpty(appPkg)) {
                Logger2.warn(TAG, "launchAppDetail appPkg is null");
                return;
            }
            Uri uri = Uri.parse(MARKET_DETAIL_URI_PREFIX + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With an empty mktPkg the intent has no target package, so any app that handles
            // market URIs may receive it.
            if (!TextUtils.isEmpty(mktPkg)) {
                intent.setPackage(mktPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            Logger2.warn(TAG, "launchAppDetail failed:" + e.getMessage());
        }
    }

    /**
     * 安全启动某个activity页面
     * @param activity 启动的容器
     * @param intent 启动参数
     * @return 是否启动成功
     */
    public static boolean startActivitySafely(Activity activity, Intent intent) {
        // Stays false for a null activity, a null intent, or an ActivityNotFoundException. Other
        // runtime exceptions from startActivity propagate to the caller.
        boolean success = false;
        if (activity == null) {
            Logger2.warn(TAG, "launchAPP fail, activity is null");
        } else if (intent == null) {
            Logger2.warn(TAG, "launchAPP fail, intent is null");
        } else {
            try {
                activity.startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException e) {
                Logger2.warn(TAG, "launchAPP failed:" + e.getMessage());
            }
        }
        return success;
    }

    /**
     * 通过链接打开页面
     * @param alternateLink url路径
     */
    public static void openLink(String alternateLink) {
        // 判断资源是否为null
        if (TextUtils.isEmpty(alternateLink)) {
            Logger2.warn(TAG, "launchAppInfo alternateLink is null");
            return;
        }
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            Logger2.warn(TAG, "launchAppInfo context is null");
            return;
        }
        // Any non-empty string is parsed. Whether an app can handle the URI is found out only
        // through the ActivityNotFoundException caught below.
        Uri uri = Uri.parse(alternateLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.warn(TAG, "launchAppInfo failed as ActivityNotFoundException");
        }
    }

    /**
     * 启动APP详情
     * @param appPkg 包名
     * @param alternateLink 链接
     */
    public static void launchAppFromMarket(String appPkg, String alternateLink) {
        Context context = BaseApplication.getAppContext();
        // The preference order is HONOR_MARKET_PKG, then HUAWEI_MARKET_PKG, then the plain link.
        // Each check queries DeviceManager separately.
        if (DeviceManager.getInstance().checkApplication(context, HONOR_MARKET_PKG)) {
            // 优选荣耀应用商店跳转，指定包名跳转APP详情
            launchAppDetail(appPkg, HONOR_MARKET_PKG);
        } else if (DeviceManager.getInstance().checkApplication(context,HUAWEI_MARKET_PKG)) {
            // 次选华为应用商店跳转，指定包名跳转APP详情
            launchAppDetail(appPkg, HUAWEI_MARKET_PKG);
        } else {
            Logger2.warn(TAG, "launchAppInfo launchAppFromLink");
            // Neither market is present, so the alternate link is opened by whatever app handles
            // its scheme.
            openLink(alternateLink);
        }
    }

    /**
     * 将px单位转换为dp
     */
    public static float pxToDp(float px) {
        // Uses the system display metrics. For example, a density of 3.0 turns 90 px into 30 dp.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return px / displayMetrics.density;
    }

    /**
     * 获取有符号随机数
     *
     * @param bound 随机数范围
     * @return 有符号随机数
     */
    public static long randomSignedInt(int bound) {
        // bound must be positive or nextInt throws IllegalArgumentException. The magnitude lies in
        // [0, bound-1], so bound 5 gives -4..4, and 0 comes out under either sign flag.
        SecureRandom secureRandom = new SecureRandom();
        boolean isPositive = secureRandom.nextBoolean();
        int positiveNumber = secureRandom.nextInt(bound);
        return isPositive ? positiveNumber : -positiveNumber;
    }
}
