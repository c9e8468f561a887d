/*
 * Holds fixed values for the release build: debugging off, the library package name, the build
 * type, and the version code and version name strings.
 */
package base;

/**
 * Fields from build type: release
 */
public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.lib.base";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FULL_VERSION_NAME = "1.0.2.346";

  public static final String MIN_VERSION_NAME = "1.0.1.035";
}
