/*
 * Message carrying the caller's package and module names. ModuleLaunchInfo fills it, and
 * IntentProtocolBuilder encodes it as a nested bundle under a key equal to this class's
 * CALLING_INFO_KEY.
 */
package app.module.host.bundle;

import app.Message2;

public class CallingInfo implements Message2 {

    public static final transient String CALLING_INFO_KEY = "__CallingInfo__";

    public String packageName;
    public String moduleName;

    public CallingInfo() {
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
