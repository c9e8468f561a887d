/*
 * Fixed build constants for this module: application id, a release build type with debugging off,
 * and the version code and names.
 */
package app.config2;

public final class BuildConfig2 {
    public static final String APPLICATION_ID = "com.hihonor.lib.https";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FULL_VERSION_NAME = "1.0.2.346";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
