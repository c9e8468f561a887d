/*
 * Adds common headers to every outgoing request: brand, model, OS version, app id and version,
 * region, language, content type, a bearer token and, when known, a device code. Token, device id
 * and region code are static volatile fields that are filled from KvStore whenever they are empty.
 * clearToken therefore makes the next request read the stored token again. The version values are
 * set once, in the static block.
 */
package com.hihonor.lib.data.retrofit.intercepter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.lib.base.app.BaseApplication;

import base.config.AppConfig;
import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.PackageUtil;
import app.lib.core.common.util.PhoneUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器，用于添加全局请求头信息
 */
public class HeaderInterceptor implements Interceptor {

    public static final String TAG = "TokenInterceptor";

    public static String versionCode = "";
    public static String versionName = "";

    /**
     * These fields are shared by all instances and request threads; volatile makes a value written
     * on one thread visible to the others.
     */
    public static volatile String regionCode = "";
    public static volatile String token = "";
    public static volatile String deviceId = "";
    static {
        Context context = BaseApplication.getAppContext();
        versionName = "1.0.2.346";
        versionCode = String.valueOf(PackageUtil.getAppVersionCode(context));
    }

    /**
     * 清空token
     */
    public static void clearToken() {
        Logger2.info(TAG, "clearToken");
        // TextUtils.isEmpty treats null like an empty string, so the next intercept call reads the
        // Authorization value from KvStore again.
        token = null;
    }

    public static boolean isTokenEmpty() {
        return TextUtils.isEmpty(token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // If KvStore has no token either, the Authorization header is sent as Bearer followed by a
        // single space.
        if (TextUtils.isEmpty(token)) {
            Logger2.info(TAG, "get token");
            token = KvStore.getStringOr("Authorization", "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = KvStore.getStringOr("x-device-code", "");
        }
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = KvStore.getStringOr("country","");
        }
        Context context = BaseApplication.getAppContext();
        Locale locale;
        // Uses the first locale of the app configuration and falls back to Locale.CHINA when that
        // entry is null.
        locale = context.getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }
        // 定义公共请求头
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("brand", Build.BRAND)
                .addHeader("x-device-model", Build.MODEL)
                .addHeader("x-sys-version", Build.VERSION.RELEASE)
                .addHeader("x-app-id", AppConfig.getAppId())
                .addHeader("x-app-version", versionName)
                .addHeader("x-app-versionCode", versionCode)
                .addHeader("country", regionCode)
                .addHeader("language", locale.getLanguage())
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "Bearer " + token);
        // The device id is taken from the phone only after agreement_confirm is set. It is then
        // kept in the static field and not saved to KvStore.
        boolean agreement = KvStore.getBool("agreement_confirm");
        if (TextUtils.isEmpty(deviceId) && agreement) {
            deviceId = PhoneUtils.getDeviceId(BaseApplication.getAppContext());
            Logger2.info(TAG, "PhoneUtils deviceId :");
        }
        // Without an id the x-device-code header is left out rather than sent empty.
        if (!TextUtils.isEmpty(deviceId)) {
            Logger2.info(TAG, "deviceId");
            builder.addHeader("x-device-code", deviceId);
        }
        return chain.proceed(builder.build());

    }


}
