/*
 * Describes one service: a name and label, its ServiceAddress entries keyed by network, and a list
 * of Endpoint objects. Both collections start empty with an initial capacity of 16.
 */
package app.serving.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServingService {
    public String name;
    public String label;
    public Map<String, ServiceAddress> addresses = new HashMap<>(16);
    public List<Endpoint> endpoints = new ArrayList<>(16);

    public ServiceAddress getAddress(String network) {
        return addresses.get(network);
    }

    public void putAddress(String network, ServiceAddress address) {
        // Replaces any address already stored under the same network key.
        addresses.put(network, address);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<Endpoint> getEndpoints() {
        return endpoints;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes by the caller show
     * here.
     */
    public void setEndpoints(List<Endpoint> endpoints) {
        this.endpoints = endpoints;
    }
}
