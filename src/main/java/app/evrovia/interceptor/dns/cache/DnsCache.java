/*
 * Thread-safe map from each domain to its latest DnsAnswer. Entries stay until they are removed or
 * cleared, because no expiry is checked here.
 */
package app.evrovia.interceptor.dns.cache;

import app.httpdns.client.DnsAnswer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * DNS answers kept in memory per domain; a newer answer replaces the older one.
 */
public class DnsCache {
    private final ConcurrentHashMap<String, DnsAnswer> answers = new ConcurrentHashMap<>();

    /**
     * The cached answer, or null.
     */
    public DnsAnswer getCached(String domain) {
        // ConcurrentHashMap rejects null keys and values. So instead of throwing, a null domain
        // returns null here, and put and remove ignore nulls.
        return domain == null ? null : answers.get(domain);
    }

    public void put(String domain, DnsAnswer answer) {
        if (domain != null && answer != null) {
            answers.put(domain, answer);
        }
    }

    public void remove(String domain) {
        if (domain != null) {
            answers.remove(domain);
        }
    }

    public void clear() {
        answers.clear();
    }
}
