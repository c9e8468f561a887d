/*
 * Offers static typed get, put, remove and clear calls over one MMKV instance, which is held in
 * the public static store field and opened in the static initializer. Each method passes straight
 * through to MMKV, and getters without a default use MMKV's own defaults.
 */
package app.util2;

import android.os.Parcelable;

import com.hihonor.lib.base.app.BaseApplication;
import com.tencent.mmkv.MMKV;

/**
 * KvStore 使用 MMKV 实现
 */
public class KvStore {

    /// 存储ID
    public static final String STORE_ID = "draleNor";

    /// MMKV 数据存储
    public static MMKV store;

    static {
        // MMKV must be initialized with the application context before mmkvWithID can open a
        // store.
        MMKV.initialize(BaseApplication.getAppContext());

        // Multi-process mode lets other processes of the app share this store; because store is a
        // public static field, reassigning it, as EncryptedKvStore does, redirects every method
        // here.
        store = MMKV.mmkvWithID(STORE_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean contains(String key) {
        return store.containsKey(key);
    }

    public static boolean getBool(String key) {
        // Missing keys read as false; getBoolOr takes the caller's default instead.
        return store.decodeBool(key, false);
    }

    public static boolean getBoolOr(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    public static int getInt(String key) {
        return store.decodeInt(key);
    }

    public static int getIntOr(String key, int defaultValue) {
        return store.decodeInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return store.decodeLong(key);
    }

    public static long getLongOr(String key, long defaultValue) {
        return store.decodeLong(key, defaultValue);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        return store.decodeParcelable(key, tClass);
    }

    public static String getString(String key) {
        return store.decodeString(key);
    }

    public static String getStringOr(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        store.encode(key, value);
    }

    public static void putLong(String key, long value) {
        store.encode(key, value);
    }

    public static void putParcelable(String key, Parcelable value) {
        store.encode(key, value);
    }

    public static void putString(String key, String value) {
        store.encode(key, value);
    }

    public static void putBool(String key, boolean value) {
        store.encode(key, value);
    }

    public static void remove(String key) {
        store.remove(key);
    }

    public static void clearAll() {
        store.clearAll();
    }
}
