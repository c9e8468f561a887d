/*
 * Abstract record of one network call that adds its URL, host and any ending exception to the
 * event's Info.
 */
package app.evrovia.event;

/**
 * Metrics of one network call: its Info (a SessionInfo naming the resolver used) and the URL it
 * went to.
 */
public abstract class ConnectionMetrics extends EventRecord {

    public abstract String getUrl();

    public abstract String getHost();

    /**
     * The failure that ended the call, or null.
     */
    public abstract Exception getException();
}
