/*
 * Shared constants: source codes set on answers, TTL bounds in seconds, and preference key parts.
 */
package app.httpdns.client;

public interface DnsConstants {
    int SOURCE_LOCAL = 4;
    int SOURCE_CACHE = 5;
    int SOURCE_HTTP = 7;
    int REQUEST_TIMEOUT_MS = 1000;
    int MAX_LAZY_THREADS = 5;
    int DEFAULT_TTL_SECONDS = 600;
    int MAX_TTL_SECONDS = 604800;
    int FALLBACK_TTL_SECONDS = 600;
    int SYNC_WAIT_MS = 60000;
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;
    int STATE_DONE = 2;

    String ACCOUNT_ID_KEY = "httpdns_accountId";
    String SERVICE_NAME = "networkkit_httpdns";
    String RETRY_AFTER_KEY = "RetryAfter";
    String SEPARATOR = "-";
    /**
     * Delay records are stored under this prefix plus a host name or RETRY_AFTER_KEY.
     */
    String DELAY_KEY_PREFIX = "delay_";
}
