/*
 * Adds a domain name to CallEvent's records, so a parsed answer can be matched to the host it was
 * asked for.
 */
package app.httpdns.client;

import app.httpdns.model.CallEvent;

/**
 * The answer for one domain, as the HTTP DNS service or the cache gives it.
 */
public class DnsAnswer extends CallEvent {
    private volatile String domain;

    public DnsAnswer() {
    }

    public DnsAnswer(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
