/*
 * Keeps the cloud switch flags as bits of one int in a lazily created singleton, and holds a
 * static map of named listeners. Callers test, replace, add and remove flags through the
 * CloudSwitchStatus methods, and can pass several flags at once by OR-ing the FLAG_BIT constants.
 * The callback map is created only inside getInstance, so getInstance must run before
 * registerCallback or unregisterCallback use it.
 */
package app.cloud.switches;

import app.util2.Logger2;

import java.util.HashMap;

/**
 * 云侧开关管理类
 */
public class CloudSwitchStatusHelper implements CloudSwitchStatus{

    public static final String TAG = "CloudSwitchStatusHelper";
    public volatile static CloudSwitchStatusHelper instance;
    public volatile static HashMap<String,CloudSwitchListener> callbacks;

    public static final int NONE = 0x0000;
    public static final int FLAG_BIT_1 = 0x0001;

    public static final int FLAG_BIT_2 = 0x0002;

    public static final int FLAG_BIT_4 = 0x0004;

    public static final int FLAG_BIT_8 = 0x0008;

    public int switchStatus = NONE;

    /**
     * Double-checked locking: the volatile instance is tested again inside the class lock, so two
     * first callers create only one helper and one callback map.
     */
    public static CloudSwitchStatusHelper getInstance() {
        if (instance == null) {
            synchronized (CloudSwitchStatusHelper.class) {
                if (instance == null) {
                    instance = new CloudSwitchStatusHelper();
                    callbacks = new HashMap<>();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isSwitchOn(int switchType) {
        Logger2.debug(TAG,"isSwitchOn type "+switchType);
        Logger2.debug(TAG,"isSwitchOn switchStatus "+switchStatus);
        // True when any bit of switchType is also set in the status; for example type 3 against
        // status 2 gives 3 & 2 = 2, so the switch counts as on.
        return (switchType&switchStatus) > 0;
    }

    @Override
    public void setSwitchStatus(int switchStatus) {
        Logger2.debug(TAG,"setInitSwitchStatus====>"+switchStatus);
        this.switchStatus = switchStatus;
    }

    @Override
    public void openSwitch(int switchType) {
        Logger2.debug(TAG,"openSwitchStatus type "+switchType);
        Logger2.debug(TAG,"openSwitchStatus switch "+this.switchStatus);

        // OR-ing adds the given bits and leaves bits that are already on unchanged.
        this.switchStatus = this.switchStatus|switchType;
    }

    @Override
    public int getSwitchStatus() {
        return this.switchStatus;
    }

    @Override
    public void closeSwitch(int switchType) {
        Logger2.debug(TAG,"closeSwitchStatus====>"+switchType);
        // Subtracting the overlap clears only those given bits that are on: status 7 with type 5
        // gives 7 - (7 & 5) = 2; bits not set in the status subtract nothing.
        this.switchStatus = this.switchStatus -(this.switchStatus&switchType);
    }

    public void registerCallback(String key,CloudSwitchListener listener) {
        // A duplicate key keeps the listener registered first, and the new one is dropped.
        if (callbacks.containsKey(key)) {
            Logger2.debug(TAG,"callback has register");
            return;
        }
        Logger2.debug(TAG,"register callback =======>"+key);
        callbacks.put(key,listener);
    }

    public void unregisterCallback(String key) {
        if (callbacks.containsKey(key)) {
            Logger2.debug(TAG,"unregister callback =======>"+key);
            callbacks.remove(key);
        }else {
            Logger2.debug(TAG,"callback not found =======>"+key);
        }
    }
}
