/*
 * Reads vendor build details, such as the version string, the SDK level, the UDID and the serial
 * number, by looking up vendor classes through reflection. Where those classes are absent it falls
 * back to system properties and VersionTable. The two static fields are set when the class is
 * loaded, and their order matters: MAGIC_VERSION must be set first, because HAS_MAGIC_SDK loads
 * MagicSdkVersion, whose readMagicSdkInt reads MAGIC_VERSION. Lookups that fail end up as "" or 0
 * rather than exceptions, except in getUdid, which uses null to report a missing API.
 */
package device.identity;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import reflect.spec.Reflector;
import version.table.VersionTable;

public class HonorBuildInfo {
    /**
     * Declared before HAS_MAGIC_SDK so that it already holds a value when MagicSdkVersion reads it
     * during its own initialization.
     */
    public static final String MAGIC_VERSION = readMagicVersion();
    public static final boolean HAS_MAGIC_SDK = MagicSdkVersion.MAGIC_SDK_INT > 0;

    // Returns null when the UDID API is missing, "" when it is unusable.
    public static String getUdid() {
        if (!HAS_MAGIC_SDK) {
            // Without the vendor SDK this returns "" rather than null, so DeviceIdProvider skips
            // the IMEI and moves on to the serial number.
            return "";
        }
        try {
            Class<?> honorBuildClass = Reflector.classForName("com.hihonor.android.os.Build");
            Method getUdidMethod = Reflector.getPublicMethod(honorBuildClass, "getUDID");
            return (String) Reflector.invokeMethod(getUdidMethod, null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // A missing class or method gives null. Any other failure, such as the call itself
            // throwing, gives "".
            return null;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        String serial = "";
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // On API 26 and above the serial needs phone-state permission. A SecurityException
                // leaves serial as "", so the caller sees an empty string.
                serial = Build.getSerial();
            } catch (SecurityException e) {
            }
        } else {
            serial = Build.SERIAL;
        }
        return emptyIfNull(serial);
    }

    public static String emptyIfNull(String value) {
        return value != null ? value : "";
    }

    public static class MagicSdkVersion {
        public static final int MAGIC_SDK_INT = readMagicSdkInt();

        public static int readMagicSdkInt() {
            int level = 0;
            try {
                Class<?> versionClass = Reflector.classForName("com.hihonor.android.os.Build$VERSION");
                Field sdk_int = Reflector.getPublicField(versionClass, "MAGIC_SDK_INT");
                // The static field is read by passing a null receiver. Any failure, including an
                // unboxing error, leaves level at 0 so the next source is tried.
                level = ((Integer) Reflector.getFieldValue(sdk_int, null)).intValue();
            } catch (Exception e) {
            }
            if (level <= 0) {
                level = SystemPropertyReader.getInt("ro.build.magic_api_level", 0);
            }
            // There are three sources in order: the vendor field, the system property
            // ro.build.magic_api_level, and a VersionTable lookup from the version string.
            return level <= 0 ? VersionTable.findApiLevel(HonorBuildInfo.MAGIC_VERSION) : level;
        }
    }

    public static String readMagicVersion() {
        String magicVersion = "";
        try {
            Class<?> honorBuildClass = Reflector.classForName("com.hihonor.android.os.Build");
            Field magicVersionField = Reflector.getPublicField(honorBuildClass, "MAGIC_VERSION");
            magicVersion = (String) Reflector.getFieldValue(magicVersionField, null);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(magicVersion)) {
            // Used when the reflected field is missing or empty. The property's default of ""
            // means the method returns "" when neither source has a value.
            magicVersion = SystemPropertyReader.getString("ro.build.version.magic", "");
        }
        return emptyIfNull(magicVersion);
    }

    public static class ApiCodes {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;
        public static final int CODE_7 = 7;
        public static final int CODE_8 = 8;
        /**
         * CODE_8_ALT has the same value as CODE_8, as CODE_13_ALT does with CODE_13, so the values
         * are not unique.
         */
        public static final int CODE_8_ALT = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_10 = 10;
        public static final int CODE_11 = 11;
        public static final int CODE_12 = 12;
        public static final int CODE_13 = 13;
        public static final int CODE_13_ALT = 13;
        public static final int CODE_14 = 14;
        public static final int CODE_15 = 15;
        public static final int CODE_16 = 16;
        public static final int CODE_17 = 17;
        public static final int CODE_18 = 18;
        public static final int CODE_19 = 19;
        public static final int CODE_20 = 20;
        public static final int CODE_21 = 21;
        public static final int CODE_BASE = 10000;
    }
}
