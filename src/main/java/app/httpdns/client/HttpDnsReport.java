/*
 * Analytics record for one hostname lookup. The constructor pre-fills the SDK version and
 * interface name so every report carries them, and the other key constants name fields that
 * lookups add before the record is sent.
 */
package app.httpdns.client;

import com.hihonor.framework.common.hianalytics.HianalyticsBaseData;

public class HttpDnsReport extends HianalyticsBaseData {
    public static final String SDK_VERSION_KEY = "sdk_version";

    public static final String IF_NAME_KEY = "if_name";

    public static final String SERVICE_NAME = "networkkit_httpdns";

    public static final String HTTPDNS_CODE_KEY = "httpdns_code";

    public static final String DNS_SERVER_NAME_KEY = "dns_server_name";

    public static final String DOMAIN_NAME_KEY = "domain_name";

    /**
     * The local lookup fills this with its record list, and LOCALDNS_TIME_KEY with the elapsed
     * time. Both are copied into the report once both lookups finish or ten seconds pass.
     */
    public static final String LOCALDNS_VALUE_KEY = "localdns_value";

    public static final String HTTPDNS_VALUE_KEY = "httpdns_value";

    public static final String NETWORK_TYPE_KEY = "network_type";

    public static final String HTTPDNS_TIME_KEY = "httpdns_time";

    public static final String LOCALDNS_TIME_KEY = "localdns_time";

    public static final String DNS_SERVER_IPS_KEY = "dns_server_ips";

    public static final String DNS_STATUS_CODE_KEY = "dns_status_code";

    public static final int SOURCE_LOCAL_CODE = 0;

    public static final int SOURCE_HTTP_CODE = 1;

    public static final int SOURCE_CACHE_CODE = 2;

    public HttpDnsReport() {
        put(SDK_VERSION_KEY, "4.0.18.300");
        put(IF_NAME_KEY, SERVICE_NAME);
    }
}
