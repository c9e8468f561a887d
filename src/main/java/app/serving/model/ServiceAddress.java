/*
 * Holds a service name and a map of addresses. getAddresses logs when the map is null or empty but
 * still returns it unchanged, so callers must handle null.
 */
package app.serving.model;

import com.hihonor.framework.common.Logger;

import java.util.Map;

public class ServiceAddress {
    public String name;
    public Map<String, String> addresses;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public Map<String, String> getAddresses() {
        // The check only logs and never replaces a null or empty map.
        if (addresses == null || addresses.size() == 0) {
            Logger.i("Serving", "addresses is empty");
        }
        return addresses;
    }

    public String getName() {
        return name;
    }
}
