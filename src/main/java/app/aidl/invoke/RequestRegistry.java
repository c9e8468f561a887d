/*
 * Process-wide registry that maps service names to CallObject entries. register stores the request
 * class, and getRequest creates a fresh request on each lookup.
 */
package app.aidl.invoke;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.Message2;

/**
 * The module services this process answers, by service name.
 */
public final class RequestRegistry {
    public static final RequestRegistry INSTANCE = new RequestRegistry();

    public final Map<String, CallObject> calls = new ConcurrentHashMap<>();

    private RequestRegistry() {
    }

    public static RequestRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the request class answering name; export says whether other apps may call it.
     */
    public void register(String name, Class<? extends AidlRequest<?>> requestClass, boolean export) {
        CallObject call = new CallObject(export);
        call.requestClass = requestClass;
        // A second registration under the same name replaces the first.
        calls.put(name, call);
    }

    /**
     * A new request object for the named service; null when none is registered, or when
     * exportedOnly is set and the service is not exported.
     */
    public AidlRequest<Message2> getRequest(String name, boolean exportedOnly) {
        // A null name yields null without a map lookup, because ConcurrentHashMap rejects null
        // keys.
        CallObject call = name == null ? null : calls.get(name);
        // With exportedOnly set, a service registered with export false is treated as absent.
        if (call == null || (exportedOnly && !call.isExport())) {
            return null;
        }
        return call.newRequest();
    }
}
