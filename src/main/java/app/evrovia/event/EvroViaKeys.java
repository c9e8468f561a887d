/*
 * Holds the string names of fields in analytics records, in a class that extends
 * HianalyticsBaseData but adds only constants and no behaviour. The keys cover DNS, TCP, ping and
 * HTTP diagnostics, timings and sizes, retry counts, network and signal state, thread and process
 * identity, and SDK details. Two unmodifiable lists sit alongside the keys.
 */
package app.evrovia.event;

import com.hihonor.framework.common.hianalytics.HianalyticsBaseData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EvroViaKeys extends HianalyticsBaseData {
    /**
     * Wrapping Arrays.asList in Collections.unmodifiableList makes any add, remove or set on this
     * shared list throw UnsupportedOperationException, so no caller can change it for the rest of
     * the program. A contains check against it is exact and case-sensitive.
     */
    public static final List<String> CDN_VENDORS = Collections.unmodifiableList(Arrays.asList(new String[]{"hwcdn","qcloud","verizon","aws","akamai","bdcdn","wscdn"}));
    /**
     * Repeats the literals of DEVICE_ID and TRACE_ID below rather than referring to those
     * constants, so renaming either key means editing this list as well.
     */
    public static final List<String> UNIQUE_ID_KEYS = Collections.unmodifiableList(Arrays.asList(new String[]{"device_id", "trace_id"}));
    public static final String API_ID = "api_id";
    public static final String CACHE_CODE = "cache_code";
    public static final String CALL_START_NETWORK_TYPE = "call_start_network_type";
    public static final String CLIENT_PING_INTERVAL = "client_ping_interval";
    public static final String CONNECT_RETRY = "connect_retry";
    public static final String CONNECT_TIME = "connect_time";
    public static final String CONTROL_POLICY_TYPE = "control_policy_type";
    public static final String DEVICE_ID = "device_id";
    public static final String DL_FROM = "dl_from";
    public static final String DNS_CACHE = "dns_cache";
    /**
     * DNS, HTTP, ping and TCP diagnostics each get their own timestamp, status code and total time
     * keys, so results of several diagnostic kinds can sit in one record without overwriting each
     * other.
     */
    public static final String DNS_DIAG_TEST_TIMESTAMP = "dns_diag_test_timestamp";
    public static final String DNS_HTTP_CODE = "dns_http_code";
    public static final String DNS_SERVER_IPS = "dns_server_ips";
    public static final String DNS_STATUS_CODE = "dns_status_code";
    public static final String DNS_TIME = "dns_time";
    public static final String DNS_TOTAL_TIME = "dns_total_time";
    public static final String DNS_TYPE = "dns_type";
    /**
     * DN_KEEPER, HIANALYTICS_DATA, HTTP_DNS and LOCAL_DNS use mixed-case values, unlike the lower
     * snake_case keys around them. String comparison is case-sensitive, so these must be matched
     * exactly as written.
     */
    public static final String DN_KEEPER = "DNKeeper";
    public static final String DOMAIN = "domain";
    public static final String DOMAIN_VALUE = "domain_value";
    public static final String ERROR_CODE = "error_code";
    /**
     * ERROR_MESSAGE and MESSAGE share the value "message", so wherever the string serves as a key
     * the two names address the same entry.
     */
    public static final String ERROR_MESSAGE = "message";
    public static final String EXCEPTION_NAME = "exception_name";
    public static final String FAILED_INFO = "failed_info";
    public static final String HIANALYTICS_DATA = "HianalyticsData";
    public static final String HTTP_DIAG_TEST_TIMESTAMP = "http_diag_test_timestamp";
    public static final String HTTP_EXECUTE = "http_execute";
    public static final String HTTP_STATUS_CODE = "http_status_code";
    public static final String HTTP_TOTAL_TIME = "http_total_time";
    public static final String HTTP_DNS = "HttpDns";
    public static final String HW_CONTROL_TYPE = "hw_control_type";
    public static final String IF_NAME = "if_name";
    public static final String LOCAL_DNS = "LocalDns";
    public static final String MESSAGE = "message";
    public static final String MOBILE_SIGNAL_STRENGTH = "mobile_signal_strength";
    public static final String EVROVIA_INFO = "evrovia_info";
    public static final String NETWORK_DETAIL_STATUS = "network_detail_status";
    public static final String NETWORK_QUALITY = "network_quality";
    public static final String NETWORK_TIMESTAMP = "network_timestamp";
    public static final String NETWORK_TYPE = "network_type";
    /**
     * The nd_ keys are separate from DNS_STATUS_CODE, DNS_TIME, TCP_STATUS_CODE and TCPCONN_TIME,
     * so both sets of values can be stored side by side.
     */
    public static final String ND_DNS_STATUS_CODE = "nd_dns_status_code";
    public static final String ND_DNS_TIME = "nd_dns_time";
    public static final String ND_TCP_STATUS_CODE = "nd_tcp_status_code";
    public static final String ND_TCP_TIME = "nd_tcp_time";
    public static final String ORIGIN_DOMAIN = "origin_domain";
    public static final String PING_DIAG_TEST_TIMESTAMP = "ping_diag_test_timestamp";
    public static final String PING_STATUS_CODE = "ping_status_code";
    public static final String PING_TOTAL_TIME = "ping_total_time";
    public static final String PROCESS_ID = "process_id";
    public static final String PROTOCOL = "protocol";
    public static final String PROTOCOL_IMPL = "protocol_impl";
    public static final String READ_RETRY = "read_retry";
    public static final String REQUEST_RETRY = "request_retry";
    public static final String REQ_END_TIME = "req_end_time";
    public static final String REQ_SIZE = "req_size";
    public static final String REQ_START_TIME = "req_start_time";
    public static final String REQ_START_TRANSFER = "req_start_transfer";
    public static final String REQ_TOTAL_TIME = "req_total_time";
    public static final String RC_REQ_START_TIME = "rc_req_start_time";
    public static final String RSP_SIZE = "rsp_size";
    public static final String SDK_NAME = "sdk_name";
    public static final String SDK_TYPE = "sdk_type";
    public static final String SDK_VERSION = "sdk_version";
    public static final String SERVER_IP = "server_ip";
    public static final String SIGNAL_TIMESTAMP = "signal_timestamp";
    public static final String SSL_TIME = "ssl_time";
    public static final String STACK_TRACE = "stack_trace";
    public static final String SYS_CONTROL_TIMESTAMP = "sys_control_timestamp";
    public static final String SYS_CONTROL_TYPE = "sys_control_type";
    public static final String TCPCONN_TIME = "tcpconn_time";
    public static final String TCP_DIAG_TEST_TIMESTAMP = "tcp_diag_test_timestamp";
    public static final String TCP_STATUS_CODE = "tcp_status_code";
    public static final String TCP_TOTAL_TIME = "tcp_total_time";
    public static final String THREAD_ID = "thread_id";
    public static final String THREAD_NAME = "thread_name";
    public static final String TIME = "time";
    public static final String TOTAL_TIME = "total_time";
    public static final String TRACE_ID = "trace_id";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String TTFB = "ttfb";
    public static final String WEBSOCKET = "websocket";
    public static final String WIFI_SIGNAL_STRENGTH = "wifi_signal_strength";
}
