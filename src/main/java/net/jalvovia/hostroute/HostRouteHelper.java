/*
 * Lazily created singleton that reports a fixed 500 ms delay and returns any domain list it is
 * given as the same, unchanged object.
 */
package net.jalvovia.hostroute;

import java.util.List;

public class HostRouteHelper {
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    public static volatile HostRouteHelper instance;
    public static final int DEFAULT_DELAY_MS = 500;

    public static HostRouteHelper getInstance() {
        if (instance == null) {
            synchronized (HostRouteHelper.class) {
                if (instance == null) {
                    instance = new HostRouteHelper();
                }
            }
        }
        return instance;
    }

    public int getDelay() {
        return DEFAULT_DELAY_MS;
    }


    public List<String> filterDomains(List<String> domains) {
        return domains;
    }
}
