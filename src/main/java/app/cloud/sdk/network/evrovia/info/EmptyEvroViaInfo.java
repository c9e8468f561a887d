/*
 * Placeholder snapshot: only the detect part is non-null, and the score and timestamp are 0.
 */
package app.cloud.sdk.network.evrovia.info;

/**
 * Handed out while the diagnosis is not running: nothing known, score 0.
 */
public class EmptyEvroViaInfo extends EvroViaInfo {
    public EmptyEvroViaInfo() {
        super(null, null, null, new EmptyDetectInfo(), 0, 0);
    }
}
