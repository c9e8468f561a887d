/*
 * Forwards the test-environment question to AppMarketUtils, so the answer is whatever that class
 * reports.
 */
package util;

import dralenor.util.AppMarketUtils;

/**
 * Which server environment the app runs against.
 */
public class EnvironmentUtil {
    /**
     * True when the test environment is switched on; the research pages then load their test links.
     */
    public static boolean isTestEnvironment() {
        return AppMarketUtils.isTestEnabled();
    }
}
