/*
 * Decides which AppInfo function configuration the SDK uses, choosing between the copy cached in
 * ConfigPrefs, a signed request to the config server and the default JSON bundled in assets.
 * loadFunctionConfig drives the choice. It calls requestCloudConfig, which signs with SignUtils
 * and converts the reply with ConfigParser, or falls back to loadAssetConfig when nothing else is
 * available. loadKnowledgeBaseUrl follows the same cache-then-asset pattern for the per-country
 * knowledge server address.
 */
package support.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.hihonor.framework.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import app.feedback.net.BaseResp;
import app.feedback.net.FeedbackApi;
import app.storage.prefs.ConfigPrefs;
import app.time.StringUtils2;
import retrofit2.Call;
import sdk.core.CoreManager;
import support.help.model.AppInfo;

/**
 * 函数配置的加载工具类
 */
public class FunctionConfigLoader {
    public static final String CONFIG_LOG_TAG = "FunctionConfigUtils";

    public static final String SDK_CONFIG_ASSET = "support/support_sdk_config.json";

    public static final String KNOWLEDGE_URL_ASSET = "support/knowledge_server_base_url.json";

    public static final int DEFAULT_VERSION = 0;

    /**
     * 加载函数配置(优先取有效的缓存配置(是否请求云侧不区分)，否则获取最新云配置，若请求失败则取本地默认配置)
     *
     * @param context app上下文
     * @param appCode 接入方的appCode秘钥
     * @param appKey  接入方的appKey秘钥
     * @return 配置的AppInfo模型
     */
    public static AppInfo loadFunctionConfig(Context context, String appCode, String appKey, String countryCode) {
        AppInfo configInSp = ConfigPrefs.getConfig(context);

        // 缓存配置不为空，且无需更新配置时，直接走缓存配置加载
        if (configInSp != null && ((StringUtils2.isEmpty(countryCode) || (countryCode.equals(configInSp.getCountryCode()) && !ConfigPrefs.isConfigExpired(context))))) {
            Log.i(CONFIG_LOG_TAG, "use sp config because: countryCode is empty" + StringUtils2.isEmpty(countryCode) + "; or don't need to update");
            return configInSp;
        } else {
            int version = 0;
            // Reaching here with a cache implies countryCode is non-empty, so equals is only
            // called on a non-null code. The cached version is sent only for an expired
            // same-country cache; a different country or no cache sends 0.
            if (configInSp != null && countryCode.equals(configInSp.getCountryCode()) && ConfigPrefs.isConfigExpired(context) && configInSp.getVersion() != null) {
                version = configInSp.getVersion();
            }

            // 请求云侧
            AppInfo appInfo = null;
            // The server is contacted only when appCode, appKey and countryCode are all non-empty.
            // Otherwise appInfo stays null and the fallbacks below apply.
            if (!StringUtils2.isEmpty(appCode) && !StringUtils2.isEmpty(appKey) && !StringUtils2.isEmpty(countryCode)) {
                Log.i(CONFIG_LOG_TAG, "request cloud config " + appCode + "version : " + version + " country : " + countryCode);
                appInfo = requestCloudConfig(appCode, appKey, version, countryCode);
            }

            if (appInfo != null) {
                // 请求成功则优先更新sp中的配置，然后返回更新后的配置
                Log.i(CONFIG_LOG_TAG, "request cloud config success. update sp with cloud config");
                // Hands the fresh config and the old cache, which may be null, to
                // mergeAndSaveConfig and returns its result rather than appInfo itself.
                return ConfigPrefs.mergeAndSaveConfig(context, appInfo, configInSp, true);
            } else if (configInSp == null) {
                // 请求失败，且本地无缓存,加载本地配置
                AppInfo defaultConfig = loadAssetConfig(context);
                Log.d(CONFIG_LOG_TAG, "request cloud config fail. update sp with asset config, and return asset config.");
                // 并且更新本地缓存
                ConfigPrefs.mergeAndSaveConfig(context, defaultConfig, null, false);
                // This may be null if the asset could not be read.
                return defaultConfig;
            } else {
                // 请求失败，本地有缓存，则使用缓存
                return configInSp;
            }
        }
    }

    /**
     * 加载知识库基址
     * @param context app上下文
     * @param countryCode 服务国家区域
     * @return 基址地址
     */
    public static String loadKnowledgeBaseUrl(Context context, String countryCode) {
        String urlInSp = ConfigPrefs.getServerUrl(context, countryCode);
        if (urlInSp != null) {
            return urlInSp;
        } else {
            AssetManager assets = context.getAssets();
            Map<?, ?> configJsonMap = null;

            // The asset is read as UTF-8 and closed by try-with-resources. A read failure leaves
            // configJsonMap null, and the method then returns null.
            try (InputStream inputStream = assets.open(KNOWLEDGE_URL_ASSET)) {
                configJsonMap = new Gson().fromJson(new JsonReader(new InputStreamReader(inputStream, "UTF-8")), Map.class);
            } catch (IOException e) {
                Log.e(CONFIG_LOG_TAG, "read knowledge urls from asset file error. Error message:" + e.getMessage());
            }

            if (configJsonMap != null && !configJsonMap.isEmpty()) {
                List<Map> countryGroups = (List<Map>) configJsonMap.get("countryGroups");
                String knowledgeAddress = null;

                // The first group whose countries list contains the code wins. With no match the
                // address stays null, and that null is still saved for the country.
                for (Map countryGroup : countryGroups) {
                    List<String> countries = (List<String>) countryGroup.get("countries");
                    if (countries.contains(countryCode)) {
                        knowledgeAddress = (String) countryGroup.get("address");
                        break;
                    }
                }

                ConfigPrefs.saveServerUrl(context, countryCode, knowledgeAddress);
                return knowledgeAddress;
            } else {
                return null;
            }
        }
    }

    /**
     * 从asset下加载默认配置
     *
     * @param context app上下文
     * @return AppInfo模型的内容
     */
    public static AppInfo loadAssetConfig(Context context) {
        AssetManager assets = context.getAssets();
        AppInfo appInfo = null;

        try (InputStream inputStream = assets.open(SDK_CONFIG_ASSET)) {
            appInfo = new Gson().fromJson(new JsonReader(new InputStreamReader(inputStream, "UTF-8")), AppInfo.class);
        } catch (IOException e) {
            Logger.e(CONFIG_LOG_TAG, "open function config file error : " + e.getMessage());
            return null;
        }

        // A config file without a version gets DEFAULT_VERSION, so callers can rely on a non-null
        // version whenever appInfo itself is non-null.
        if (appInfo != null && appInfo.getVersion() == null) {
            appInfo.setVersion(DEFAULT_VERSION);
        }

        return appInfo;
    }

    /**
     * 请求云侧，获取模型配置
     *
     * @param appCode 接入方的appCode秘钥
     * @param appKey  接入方的appKey秘钥
     * @param version 版本号，对应云侧配置中的version字段
     * @return AppInfo配置模型
     */
    public static AppInfo requestCloudConfig(String appCode, String appKey, int version, String countryCode) {
        AppInfo appInfo = null;
        if (CoreManager.serverUrl != null) {
            Long timeStamp = System.currentTimeMillis();
            String token = SignUtils.signPayload(appCode, appKey, String.valueOf(timeStamp));
            // Builds the same timestamp=...;sign=... form that SignUtils.buildSignParam produces,
            // signing the current millisecond time with appCode and appKey.
            String auth = "timestamp=" + timeStamp + ";sign=" + token;
            Call<BaseResp<Map>> call = FeedbackApi.getService(CoreManager.serverUrl).getConfig(auth, appCode, version, countryCode);
            BaseResp<Map> resp = null;

            try {
                // Any exception, network errors included, is logged and leaves resp null, so the
                // method returns null. An unsuccessful response also yields a null body.
                resp = (BaseResp)call.execute().body();
            } catch (Exception e) {
                Log.e(CONFIG_LOG_TAG, "load config from server error." + e.getMessage());
            }

            if (resp != null) {
                // A reply whose data is null parses to null and is treated as a failed request.
                // Otherwise the caller's appCode and appKey are attached to the result.
                appInfo = ConfigParser.parseConfig((Map<String, Object>)resp.getData());
                if (appInfo == null) {
                    return null;
                }

                appInfo.setAppCode(appCode);
                appInfo.setAppKey(appKey);
            }
        }

        return appInfo;
    }
}
