/*
 * Integer codes for the ways an update can be offered, the names of the bridge delegates, and a
 * static mapping from a code to its delegate.
 */
package cloud.melberio.ipc.support.update.bean;

/**
 * The ways an app update can be offered, and the bridge target that carries each out.
 */
public final class UpdateOption {
    /** The app market installs the update silently. */
    public static final int SILENT_INSTALL = 0;
    /** The app market's update page. */
    public static final int APP_MARKET = 5;
    /** Download and install without the app market. */
    public static final int DOWNLOAD = 6;

    public static final String TARGET_SILENT_INSTALL = "update.delegate.SilentInstall";
    public static final String TARGET_APP_MARKET = "update.delegate.AppMarket";
    public static final String TARGET_DOWNLOAD = "update.delegate.Download";

    /**
     * There are no instances; only the constants and the static mapping are used.
     */
    private UpdateOption() {
    }

    /**
     * The bridge delegate for an option; an unknown option gets the download target.
     */
    public static String getBridgeTarget(int option) {
        // Only codes 0 and 5 get their own target. Code 6 and any other value, for example 3, fall
        // through to the download target.
        switch (option) {
            case SILENT_INSTALL:
                return TARGET_SILENT_INSTALL;
            case APP_MARKET:
                return TARGET_APP_MARKET;
            default:
                return TARGET_DOWNLOAD;
        }
    }
}
