/*
 * Lazily created, process-wide locator that asks its inherited ObjectFactory lookup for a
 * ServiceImpl and returns the result typed as the Service interface. A caller gets the locator
 * from getInstance and then calls findService on it.
 */
package app.registry;

import app.registry.api.Service;
import base.factory.ObjectFactory;

import java.util.Optional;

public class ServiceLocator extends ObjectFactory {
    public static volatile ServiceLocator instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the volatile field means a thread that sees it non-null also sees it fully constructed.
     */
    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }

    public Optional<Service> findService() {
        Optional<ServiceImpl> service = getInstance(ServiceImpl.class);
        // An Optional<ServiceImpl> is not an Optional<Service> under Java generics, so the value
        // is wrapped again; an empty lookup stays empty.
        return service.isPresent() ? Optional.of(service.get()) : Optional.empty();
    }
}
