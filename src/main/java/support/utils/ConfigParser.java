/*
 * Converts an untyped map into an AppInfo with one FunctionConfig per String-keyed entry of its
 * config section. Missing or malformed top-level values fall back instead of failing: with no
 * version the default is used, and with no config section the AppInfo is returned with only its
 * top-level fields set.
 */
package support.utils;

import android.util.Log;

import support.help.model.AppInfo;
import support.help.model.FunctionConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置的解析工具
 */
public class ConfigParser {

    public static final String beanUtilsTag = "support.utilsBeanUtils";

    /**
     * 将map的结构配置转为对象
     * @param convertMap map结构的配置
     * @return 配置对象
     */
    public static AppInfo parseConfig(Map<String, Object> convertMap) {
        if (convertMap == null) {
            return null;
        } else {
            AppInfo appInfo = new AppInfo();

            try {
                // The version is expected as a Double, and the cast to int truncates, so 3.0 gives
                // 3. A missing, non-numeric or non-Double value falls back to
                // AppInfo.DEFAULT_VERSION.
                appInfo.setVersion((int)((Double)convertMap.get("version")).doubleValue());
            } catch (NumberFormatException | NullPointerException | ClassCastException e) {
                appInfo.setVersion(AppInfo.DEFAULT_VERSION);
            }

            appInfo.setChannel((String)convertMap.get("kbChannel"));
            appInfo.setProductCategoryCode((String)convertMap.get("kbCode"));
            appInfo.setCountryCode((String)convertMap.get("countryCode"));
            Map<Object, ?> configMap = (Map)convertMap.get("config");
            if (configMap == null) {
                return appInfo;
            } else {
                for (Map.Entry<Object, ?> configGroup : configMap.entrySet()) {
                    FunctionConfig config = new FunctionConfig();
                    if (configGroup.getKey() instanceof String) {
                        config.setName((String)configGroup.getKey());
                        Map<String, String> props = new HashMap();
                        config.setProps(props);
                        Object value = configGroup.getValue();
                        // A plain string value is the on/off switch. Boolean.valueOf gives true
                        // only for "true" in any letter case, so "yes" or "1" disable the
                        // function.
                        if (value instanceof String) {
                            config.setEnable(Boolean.valueOf((String)value));
                        } else if (value instanceof Map) {
                            Map<?, ?> mapValue = (Map)value;
                            if (mapValue == null || mapValue.isEmpty()) {
                                config.setEnable(false);
                            }

                            Object enable = mapValue.get("enable");
                            // Only a String "enable" counts. A Boolean object or a missing key
                            // reads as "false", so an empty map or an enable value of Boolean true
                            // ends up disabled.
                            config.setEnable(Boolean.valueOf(enable instanceof String ? (String)enable : "false"));

                            // Every other entry is copied into props as text. For example,
                            // {"enable":"true","max":10.0} gives an enabled function with props
                            // {max="10.0"}.
                            for (Map.Entry<?, ?> prop : mapValue.entrySet()) {
                                if (!"enable".equals(prop.getKey())) {
                                    props.put((String)prop.getKey(), prop.getValue().toString());
                                }
                            }
                        } else {
                            config.setEnable(false);
                        }

                        appInfo.addFunction(config);
                    } else {
                        // Entries with non-String keys are skipped rather than added to the
                        // AppInfo.
                        Log.e(beanUtilsTag, "data struct error : Illegal key, must be String");
                    }
                }

                return appInfo;
            }
        }
    }
}
