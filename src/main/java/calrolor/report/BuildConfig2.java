/*
 * Fixed build constants: a release build with debug switched off.
 */
package calrolor.report;

public final class BuildConfig2 {
  public static final boolean debug = false;
  public static final String applicationId = "com.example.bd.calrolor";
  public static final String buildType = "release";
}
