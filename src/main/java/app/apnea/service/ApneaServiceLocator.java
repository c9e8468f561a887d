/*
 * Supplies the apnea and atrial services as Optional interface views of implementation objects
 * obtained through the inherited ObjectFactory lookup. Callers get one lazily created locator via
 * getInstance() and then ask it for a service. An empty Optional passes through unchanged, and
 * callers such as AtrialDetectSyncImpl must handle it.
 */
package app.apnea.service;

import app.apnea.impl.AtrialDetectSyncImpl;
import app.apnea.impl.HeartStatisticsImpl;
import app.apnea.impl.SleepSyncImpl;
import base.factory.ObjectFactory;

import java.util.Optional;

/**
 * @Description: 定位
 */
public class ApneaServiceLocator extends ObjectFactory {
    /**
     * volatile so that a thread seeing a non-null reference also sees the fully constructed object
     * in the double-checked getInstance().
     */
    public static volatile ApneaServiceLocator instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once created, and the check
     * inside the lock stops two racing threads from each building a locator.
     */
    public static ApneaServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ApneaServiceLocator.class) {
                if (instance == null) {
                    instance = new ApneaServiceLocator();
                }
            }
        }
        return instance;
    }

    public Optional<SleepSync> getSleepSync() {
        // This getInstance(Class) is the inherited ObjectFactory overload, not the static
        // singleton accessor. The result is rewrapped to widen the Optional's type from the
        // implementation class to the interface.
        Optional<SleepSyncImpl> instance = getInstance(SleepSyncImpl.class);
        if (instance.isPresent()) {
            return Optional.of(instance.get());
        } else {
            return Optional.empty();
        }
    }

    public Optional<AtrialDetectSync> getAtrialDetectSync() {
        Optional<AtrialDetectSyncImpl> instance = getInstance(AtrialDetectSyncImpl.class);
        if (instance.isPresent()) {
            return Optional.of(instance.get());
        } else {
            return Optional.empty();
        }
    }

    /**
     * Served by HeartStatisticsImpl.
     */
    public Optional<AtrialDetectStore> getAtrialDetectStore() {
        Optional<HeartStatisticsImpl> instance = getInstance(HeartStatisticsImpl.class);
        if (instance.isPresent()) {
            return Optional.of(instance.get());
        } else {
            return Optional.empty();
        }
    }
    /**
     * Served by HeartStatisticsImpl.
     */
    public Optional<SleepDataStore> getSleepDataStore() {
        Optional<HeartStatisticsImpl> instance = getInstance(HeartStatisticsImpl.class);
        if (instance.isPresent()) {
            return Optional.of(instance.get());
        } else {
            return Optional.empty();
        }
    }
}
