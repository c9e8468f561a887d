// Stand-in for the cloud-service network SDK's DNS manager (DNManager), not served by any registry.
// No HTTP DNS or DNKeeper service is rebuilt here: host names go through the system resolver, so
// every host reports the local DNS as its source.
package com.hihonor.cloudservice.framework.network.restclient.hnhttp.dns;

import android.content.Context;

public class DNManager {
    public static final String LOCAL_DNS = "LocalDns";

    private static final DNManager INSTANCE = new DNManager();

    private Context context;

    private Object config;

    /**
     * getInstance
     */
    public static DNManager p() {
        return INSTANCE;
    }

    /**
     * init: keeps the application context and the optional DNS configuration.
     */
    public synchronized void u(Context context, Object config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
    }

    /**
     * The DNS source that resolved the host.
     */
    public String l(String host) {
        return LOCAL_DNS;
    }

    /**
     * The name of the resolver used for the host.
     */
    public String r(String host) {
        return LOCAL_DNS;
    }
}
