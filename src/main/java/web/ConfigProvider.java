/*
 * Keeps a process-wide key-to-string map that is filled lazily from a bundled JSON asset the first
 * time any accessor runs. put, get, getValue and getConfig all call load first; load runs under
 * the class lock and marks itself done before reading, so the asset is read at most once. The
 * concurrent map lets lookups run from any thread, and a key never found gives "" rather than
 * null.
 */
package web;

import android.content.Context;

import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses of the member card servers and pages, by key (BASE_URL_CN, HONOR_DOMAIN_URL ...). They
 * are read once from the asset local_card.json (a flat JSON object of key to value); put overrides
 * a key. An unknown key gives "".
 */
public class ConfigProvider {
    /**
     * ConcurrentHashMap rejects null keys and values, which is why put and get check for null
     * before touching it.
     */
    public static final Map<String, String> CONFIG = new ConcurrentHashMap<>();

    public static volatile boolean loaded;

    public static String env = "pro";

    public static void setEnv(String newEnv) {
        env = newEnv;
    }

    public static String getEnv() {
        return env;
    }

    public static void put(String key, String value) {
        // Together with putIfAbsent in load, a put value always wins over the asset's: either the
        // asset is already in when put runs, or it is read later without replacing keys put
        // before.
        load();
        if (key != null && value != null) {
            CONFIG.put(key, value);
        }
    }

    public static String get(String key) {
        load();
        if (key == null) {
            return "";
        }
        String value = CONFIG.get(key);
        // A missing key gives "" so callers can concatenate the result without a null check.
        return value == null ? "" : value;
    }

    public static String getValue(String key) {
        return get(key);
    }

    public static String getConfig(String key) {
        return get(key);
    }

    private static synchronized void load() {
        if (loaded) {
            return;
        }
        Context context = MemberCardManager.getInstance().getApplication();
        // Without an application context the method returns before marking itself loaded, so the
        // next accessor call tries again.
        if (context == null) {
            return;
        }
        // Set before the read, so a missing or malformed asset is logged once and not read again;
        // the map then holds only what put adds.
        loaded = true;
        try (InputStream in = context.getAssets().open(Constants.LOCAL_CONFIG_FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole asset is buffered and decoded as UTF-8 before parsing, since JSONObject is
            // built from a string.
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                // Each top-level key is copied; optString turns numbers and booleans into their
                // text, so every stored value is a String.
                String key = keys.next();
                // Values set by put before the file was read win.
                CONFIG.putIfAbsent(key, json.optString(key, ""));
            }
        } catch (IOException | JSONException e) {
            MyLogUtil.e("read " + Constants.LOCAL_CONFIG_FILE_NAME + " failed: " + e);
        }
    }
}
