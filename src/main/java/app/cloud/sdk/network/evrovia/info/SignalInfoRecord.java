/*
 * Mutable SignalInfo whose fields start at 0, the value the base class gives for unknown, and are
 * filled one by one through setters.
 */
package app.cloud.sdk.network.evrovia.info;

public class SignalInfoRecord extends SignalInfo {
    private long timestamp;
    private int wifiRssi;
    private int mobileRsrp;

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getWifiRssi() {
        return wifiRssi;
    }

    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    @Override
    public int getMobileRsrp() {
        return mobileRsrp;
    }

    public void setMobileRsrp(int mobileRsrp) {
        this.mobileRsrp = mobileRsrp;
    }

    @Override
    public String toString() {
        // Prints only the three numbers, so a record with nothing set shows rssi=0, rsrp=0,
        // time=0.
        return "SignalInfo{rssi=" + wifiRssi + ", rsrp=" + mobileRsrp + ", time=" + timestamp + "}";
    }
}
