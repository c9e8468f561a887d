/*
 * Builds identification strings about the app and device for log uploads. The app identifier joins
 * package name, version name and version code with underscores. buildLogFileName puts the device
 * model and display build id in front of that identifier and the current time in milliseconds
 * after it. Several values are read through reflection: getSystemProperty calls a static get(key,
 * default) on a named class via invokeStaticMethodByName, which resolves the class and hands it to
 * invokeStaticMethod. Every reflective failure is logged and turned into null, so callers fall
 * back to defaults. It also turns a content or file Uri into a file path.
 */
package app.logs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppLogUtils {
    public static final String TAG = "AppLogUtils";

    public static final char SEPARATOR = '_';

    /**
     * Drops everything up to and including the first underscore of the identifier, so
     * "com.example_1.2.0_42" gives "1.2.0_42". If there is no underscore, or it is the last
     * character, the identifier is returned unchanged.
     */
    public static String getAppVersionInfo(Context context) {
        String appVersionInfo = getAppIdentifier(context);
        int position = appVersionInfo.indexOf(SEPARATOR);
        if (position >= 0 && position + 1 < appVersionInfo.length()) {
            appVersionInfo = appVersionInfo.substring(position + 1);
        }
        return appVersionInfo;
    }

    /**
     <p>根据App包名+版本号+revision组合形成App唯一标识符</p>
     @param context Context上下文对象
     @return App唯一标识符
     **/
    public static String getAppIdentifier(Context context) {
        String packageName = null;
        String versionName = null;
        int revision = 0;
        PackageManager packageManager = context.getPackageManager();

        // If the package lookup fails, packageName is already set but versionName stays null and
        // revision 0, so the result reads like "com.example_null_0".
        try {
            packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            revision = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取App版本号失败");
        }

        return packageName + SEPARATOR + versionName + SEPARATOR + revision;
    }

    /**
     * The result has the form model_display_identifier_millis, for example
     * "M1_B1_com.example_1.2.0_42_123456".
     */
    public static String buildLogFileName(Context context) {
        StringBuilder sb = new StringBuilder();
        String deviceModel = getDeviceModel();
        sb.append(deviceModel);
        sb.append(SEPARATOR);

        // 生成上传日志的文件名
        String displayVersion = getDisplayVersion();
        sb.append(displayVersion);
        sb.append(SEPARATOR);

        sb.append(getAppIdentifier(context));
        sb.append(SEPARATOR);

        long currentMillis = System.currentTimeMillis();
        sb.append(currentMillis);

        String fileName = sb.toString();
        // Only names longer than 256 characters are cut, and then to their first 255. A name of
        // exactly 256 characters is kept whole.
        if (fileName.length() > 256) {
            fileName = fileName.substring(0, 255);
        }

        return fileName;
    }

    /**
     * Catching Throwable covers the vendor Build class or its field being absent at runtime, such
     * as a NoClassDefFoundError, and leaves "others". A field that exists but is null becomes an
     * empty string.
     */
    public static String getMagicUiVersion() {
        String magicUIVersion = "others";
        try {
            magicUIVersion = Build.MAGIC_VERSION;
        } catch (Throwable throwable) {
            Log.e(TAG, "get magicUI version fail!");
        }

        if (magicUIVersion == null) {
            magicUIVersion = "";
        }

        return magicUIVersion;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns null for a null Uri, for schemes other than content and file, for a cursor that is
     * null or has no rows, or when the provider has no data column. In that last case
     * getColumnIndexOrThrow throws and the exception is logged.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            // compareTo returning 0 means an exact, case-sensitive match of the scheme.
            if (uri.getScheme().toString().compareTo("content") == 0) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        String column = MediaStore.MediaColumns.DATA;
                        int column_index = cursor.getColumnIndexOrThrow(column);
                        filePath = cursor.getString(column_index);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, e.getMessage());
                    } finally {
                        cursor.close();
                    }

                }
            } else if (uri.getScheme().compareTo("file") == 0) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /**
     * Calls the static get(String, String) of clazzPath through reflection, passing key and
     * defaultValue. A null result, from a missing class or method or a failed call, yields
     * defaultValue. The cast expects that method to return a String.
     */
    public static String getSystemProperty(String clazzPath, String key, String defaultValue) {
        Class[] argsClass = new Class[]{String.class, String.class};
        Object[] values = new Object[]{key, defaultValue};
        Object result = invokeStaticMethodByName(clazzPath, "get", argsClass, values);
        if (result != null) {
            return (String) result;
        } else {
            return defaultValue;
        }
    }

    public static String getDisplayVersion() {
        String version = null;
        // An empty default lets TextUtils.isEmpty catch both an unset property and a failed
        // reflective call, and Build.DISPLAY is used in either case.
        version = getSystemProperty("com.hihonor.android.os.SystemPropertiesEx",
                "ro.build.display.id", "");
        if (TextUtils.isEmpty(version)) {
            version = android.os.Build.DISPLAY;
        }
        return version;
    }

    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns null before any lookup when cls is null, when exactly one of clsAgr and objs is
     * null, or when their lengths differ. getMethod finds only public methods, including inherited
     * ones, and invoke with a null receiver works for static methods. A void method also yields
     * null, so callers cannot tell that from a failure.
     */
    public static Object invokeStaticMethod(Class cls, String methodType, Class[] clsAgr, Object[] objs) {
        if (cls == null) {
            return null;
        }

        if (clsAgr == null) {
            if (objs != null) {
                return null;
            }
        } else if (objs == null || clsAgr.length != objs.length) {
            return null;
        }

        Method method = null;
        try {
            method = cls.getMethod(methodType, clsAgr);
        } catch (NoSuchMethodException noSuchMethodException) {
            Log.w(TAG, "invokeStaticFun(): cls.getMethod(),No Such Method !");
            return null;
        }

        try {
            return method.invoke(null, objs);
        } catch (IllegalAccessException illegalAccessException) {
            Log.w(TAG, "invokeStaticFun(): method invoke Exception!");
            return null;
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.w(TAG, "invokeStaticFun(): Illegal Argument!");
            return null;
        } catch (InvocationTargetException invocationTargetException) {
            Log.w(TAG, "invokeStaticFun(): Invocation Target Exception!");
            return null;
        }
    }

    /**
     * Class.forName also initializes the class. A missing class logs a warning and returns null.
     */
    public static Object invokeStaticMethodByName(String className, String methodType, Class[] classArgs, Object[] objs) {
        Class reflectClass = null;
        Object result = null;
        try {
            reflectClass = Class.forName(className);
            result = invokeStaticMethod(reflectClass, methodType, classArgs, objs);
        } catch (ClassNotFoundException classNotFoundException) {
            Log.w(TAG, "invokeStaticFun() Not found class!");
        }
        return result;
    }
}
