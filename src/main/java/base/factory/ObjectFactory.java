/*
 * Caches one object per name in a shared map. When a slot is empty or holds an object of another
 * type, it creates a new object by reflection with the no-argument constructor. Lookups by class
 * use the class's canonical name as the key, and removal drops the entry so the next request
 * builds a new object.
 */
package base.factory;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class ObjectFactory {

    public final Map<String, Object> instances = new HashMap<>();

    public <T> Optional<T> getInstance(Class<T> clazz) {
        return getOrCreateInstance(clazz.getCanonicalName(), clazz);
    }

    public <T> Optional<T> getOrCreateInstance(String name, Class<T> clazz) {
        T e = null;
        try {
            Object o = instances.get(name);
            if (o == null || !clazz.isInstance(o)) {
                // This needs an accessible no-argument constructor; if creation fails, the error
                // is logged and an empty Optional is returned.
                e = clazz.newInstance();
                instances.put(name, e);
            } else {
                e = (T) o;
            }
        } catch (ReflectiveOperationException ex) {
            Logger2.info("Factory", "get reflect error");
        }
        return Optional.ofNullable(e);
    }

    public void removeInstance(Class clazz) {
        removeInstanceByName(clazz.getCanonicalName());
    }

    public void removeInstanceByName(String name) {
        instances.remove(name);
    }

}
