/*
 * Compile-time build constants: release build type, debug off, empty flavor, package name and
 * version code and name.
 */
package anim.scene;

public final class AnimSceneConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String PACKAGE_NAME = "org.example.animscene";
    public static final int VERSION_CODE = 60000101;
    public static final String VERSION_NAME = "6.0.0.101";
}
