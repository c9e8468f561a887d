/*
 * Holds the two HTTP DNS settings as volatile strings. The setters turn null into empty, so the
 * getters never return null. getServerDomain takes only the host part of the base URL, without
 * scheme, port or path.
 */
package app.httpdns.client;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Where the HTTP DNS service is: its base URL (ipsDomain) and the account the lookups are made
 * for. Both empty (the default) leaves HTTP DNS off, so hosts go through the system resolver.
 */
public class DnsConfig {
    private volatile String ipsDomain = "";
    private volatile String accountId = "";

    public String getIpsDomain() {
        return ipsDomain;
    }

    public void setIpsDomain(String ipsDomain) {
        this.ipsDomain = ipsDomain == null ? "" : ipsDomain;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    /**
     * The host of the HTTP DNS service itself, which is always resolved by the system.
     */
    public String getServerDomain() {
        if (TextUtils.isEmpty(ipsDomain)) {
            return "";
        }
        // A value without a scheme, such as a bare host name, parses with a null host and so gives
        // "".
        String host = Uri.parse(ipsDomain).getHost();
        return host == null ? "" : host;
    }
}
