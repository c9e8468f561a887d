/*
 * Declares the read-only accessors of one signal sample, which SignalInfoRecord implements with
 * setters.
 */
package app.cloud.sdk.network.evrovia.info;

/**
 * Signal strengths at one moment in dBm, 0 when unknown.
 */
public abstract class SignalInfo {
    public abstract long getTimestamp();

    public abstract int getWifiRssi();

    public abstract int getMobileRsrp();
}
