/*
 * Build constants: debug off, a package name string, release build type.
 */
package app.webview;

public final class WebConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.example.mh.webview";

  public static final String BUILD_TYPE = "release";
}
