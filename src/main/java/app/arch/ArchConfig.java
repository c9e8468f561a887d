/*
 * Build constants: debug off, a package name string, release build type.
 */
package app.arch;

public final class ArchConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.example.mh.arch";

  public static final String BUILD_TYPE = "release";

}
