/*
 * Map lookup that falls back to a default when the key is absent or maps to null.
 */
package calrolor.report;

import java.util.Map;

public class MapUtils {

    public static Object getOrDefault(Map<String, Object> map, String key, String defaultValue) {
        Object val = map.get(key);
        if (val == null) {
            return defaultValue;
        }
        return val;
    }

}
