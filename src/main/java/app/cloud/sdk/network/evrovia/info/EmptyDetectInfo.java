/*
 * Fixed placeholder check; its -1 times match DetectInfo's not-reached value.
 */
package app.cloud.sdk.network.evrovia.info;

/**
 * Stands for "no recent check": no host, not reachable, timestamp 0.
 */
public class EmptyDetectInfo extends DetectInfo {
    public EmptyDetectInfo() {
        super("", false, -1, -1, false, 0);
    }
}
