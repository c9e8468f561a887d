/*
 * Groups ServingService objects under a group name and a timestamp, in a map keyed by service name
 * with an initial capacity of 16.
 */
package app.serving.model;

import java.util.HashMap;
import java.util.Map;

public class ServiceGroup {
    public long timestamp;
    public Map<String, ServingService> services = new HashMap<>(16);
    public String name;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void clear() {
        // services is public and can be reassigned, so clear guards against null.
        if (services != null) {
            services.clear();
        }
    }

    public void putService(String name, ServingService servingService) {
        // A second put with the same name replaces the earlier service.
        services.put(name, servingService);
    }

    public ServingService getService(String name) {
        return services.get(name);
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }
}
