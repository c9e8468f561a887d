/*
 * Picks one identifier for the device by trying several sources in a fixed order: the vendor UDID,
 * the IMEI, a hash of the serial number, and then a random UUID hash that is kept in shared
 * preferences. Each result is wrapped in a DeviceId that records its source type and a rank
 * derived from it. HonorBuildInfo supplies the UDID and serial number, and the IMEI comes from
 * TelephonyManager. The UUID step ends the chain and always returns a value, so getDeviceIdentity
 * never returns null.
 */
package device.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import app.util.digest.HashUtils;
import app.util.digest.Sha256Utils;

public class DeviceIdProvider {
    public static final String HN_DEVICE_ID_PREF_NAME = "com.hihonor.appgallery.os.HnDeviceIdEx";
    public static final String UUID_HASH_KEY = "uuid.hash";
    public final Context context;

    public DeviceIdProvider(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }
        this.context = context;
    }

    // Tries UDID (IMEI only when the UDID API is missing), then serial hash, then a stored random UUID hash.
    public DeviceId getDeviceIdentity() {
        String udid = HonorBuildInfo.getUdid();
        DeviceId result = null;
        // A null UDID means the API is missing, and only then is the IMEI tried. An empty UDID
        // skips the IMEI and goes straight to the serial number.
        if (udid == null) {
            result = getImeiIdentity();
        } else if (!udid.isEmpty()) {
            result = new DeviceId(1, udid);
        }
        // The assignment inside the condition tries the serial hash, and the UUID is used only if
        // that also returns null.
        if (result == null && (result = getSerialIdentity()) == null) {
            result = getUuidIdentity();
        }
        return result;
    }

    public DeviceId getImeiIdentity() {
        String imei = "";
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        if (tm == null) {
            return null;
        }
        try {
            // Without phone-state permission a SecurityException is thrown, imei stays "", and the
            // method returns null.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        if (!TextUtils.isEmpty(imei)) {
            return new DeviceId(2, imei);
        }
        return null;
    }

    private DeviceId getSerialIdentity() {
        String serial = HonorBuildInfo.getSerialNumber();
        if (serial.isEmpty()) {
            return null;
        }
        // Only the SHA-256 digest of the serial is kept, so the raw serial never goes into the
        // DeviceId.
        String digest = HashUtils.encode(Sha256Utils.hashString(serial));
        return new DeviceId(3, digest);
    }

    private DeviceId getUuidIdentity() {
        SharedPreferences prefs = context.getSharedPreferences(HN_DEVICE_ID_PREF_NAME, 0);
        String uuidHash = prefs.getString(UUID_HASH_KEY, "");
        if (TextUtils.isEmpty(uuidHash)) {
            // The UUID hash is made once and saved, so later calls and later runs return the same
            // value until the preferences are cleared.
            uuidHash = HashUtils.encode(Sha256Utils.hashString(UUID.randomUUID().toString()));
            prefs.edit().putString(UUID_HASH_KEY, uuidHash).apply();
        }
        return new DeviceId(4, uuidHash);
    }

    public static class DeviceId {
        public static final int SOURCE_FALLBACK = 9;
        public static final int SOURCE_IMEI = 2;
        public static final int SOURCE_NONE = 0;
        public static final int SOURCE_SERIAL = 3;
        public static final int SOURCE_UDID = 1;
        public static final int SOURCE_UUID = 4;
        public final int rank;
        public final int type;
        public final String value;

        public DeviceId(int type, String value) {
            this.type = type;
            // The rank depends only on the type: IMEI ranks 0 and every other type ranks 9.
            this.rank = rankOf(type);
            this.value = value;
        }

        private int rankOf(int type) {
            switch (type) {
                case 2:
                    return 0;
                default:
                    return 9;
            }
        }

        public static String typeName(int type) {
            switch (type) {
                case 1:
                    return "udid";
                case 2:
                    return "imei|meid";
                case 3:
                    return "serial_hash";
                case 4:
                    return "uuid_hash";
                default:
                    return "unknown";
            }
        }

        @Override
        public String toString() {
            // For example, a UUID result prints as "uuid_hash/9: " followed by the hash.
            return typeName(this.type) + "/" + this.rank + ": " + this.value;
        }
    }
}
