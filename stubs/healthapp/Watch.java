// Stand-in for the watch bound to the companion health app (com.hihonor.health): a device, not
// rebuilt. It holds what the watch reports (id, name, model, firmware, connection, battery, wear
// state), the study switches the app sets on it and, in the health app's data folder, the files it
// has recorded. Changes made here (connect, battery, wear) reach the app through the listeners it
// registered with the health app (CompanionHealthApp).
package healthapp;

/**
 * The watch as the health app sees it. Fields are read by the services; the setters that stand for
 * something happening on the watch tell the app's listeners.
 */
public class Watch {
    /** Connection states sent to the app's state listeners (Application broadcasts them as "status"). */
    public static final int STATE_CONNECTED = 2;

    public static final int STATE_DISCONNECTED = 3;

    public final String id;

    public final String name;

    public final String model;

    public String softwareVersion;

    /** Area of the firmware update channel; the app counts 1 and -1 as upgraded. */
    public int otaArea = 1;

    public boolean bonded = true;

    /** Study abilities: heart answers the command set of service 35, sleep that of service 45. */
    public boolean heart = true;

    public boolean sleep = true;

    volatile boolean connected = true;

    volatile int battery;

    volatile int worn = 1;

    volatile boolean atrialCycleSwitch;

    volatile boolean atrialSingleSwitch;

    volatile boolean sleepApneaSwitch;

    CompanionHealthApp healthApp;

    public Watch(String id, String name, String model) {
        this.id = id;
        this.name = name;
        this.model = model;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The watch connects to or drops from the phone; the app's state listeners hear it. */
    public void setConnected(boolean connected) {
        this.connected = connected;
        if (healthApp != null) {
            healthApp.research.stateChanged(this, connected ? STATE_CONNECTED : STATE_DISCONNECTED);
        }
    }

    public int getBattery() {
        return battery;
    }

    /** The battery level changes; the app's notify listeners get a battery report (notify 264). */
    public void setBattery(int percent) {
        battery = percent;
        if (healthApp != null) {
            healthApp.research.batteryChanged(this);
        }
    }

    public int getWorn() {
        return worn;
    }

    /** The watch is put on (1) or taken off (0); the app's wear monitors hear it. */
    public void setWorn(int worn) {
        this.worn = worn;
        if (healthApp != null) {
            healthApp.research.wearChanged(this);
        }
    }

    public boolean isAtrialCycleSwitchOn() {
        return atrialCycleSwitch;
    }

    public boolean isAtrialSingleSwitchOn() {
        return atrialSingleSwitch;
    }

    public boolean isSleepApneaSwitchOn() {
        return sleepApneaSwitch;
    }
}
