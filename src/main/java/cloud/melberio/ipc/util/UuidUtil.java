/*
 * Gives every caller one device id, created once with a random UUID and kept in KvStore under a
 * fixed key.
 */
package cloud.melberio.ipc.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.util2.KvStore;

/**
 * The device id sent to the account service: a random UUID made on first use and kept.
 */
public class UuidUtil {
    private static final String KEY_UUID = "account_device_uuid";

    /**
     * @param type the id's kind; every kind gives the kept UUID
     */
    public static synchronized String getUuid(Context context, int type) {
        // synchronized makes the read, create and store one step, so two first calls cannot each
        // store a different UUID.
        String uuid = KvStore.getString(KEY_UUID);
        // An empty stored value counts as missing and is replaced.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            KvStore.putString(KEY_UUID, uuid);
        }
        return uuid;
    }
}
