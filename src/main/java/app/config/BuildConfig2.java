/*
 * Compile-time build constants: debug, logging, test and staging switches all off, plus the
 * application id, build type and version code and name.
 */
package app.config;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hihonor.dralenor";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10002346;
    public static final String VERSION_NAME = "1.0.2.346";
    public static final boolean ENABLE_LOG = false;
    public static final boolean ENABLE_TEST = false;
    public static final boolean ENABLE_STAGING = false;
}
