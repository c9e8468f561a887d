/*
 * Keeps routing state for each host. It holds a persisted list of up to five domains recorded
 * through recordDomain, a lazily loaded list of recent domains, and an in-memory
 * connection-attempt delay per host. updateDelay adjusts a host's delay from a measured value, and
 * applyRouteDelay copies that delay into a request for the same host. Both domain lists are backed
 * by preferences, while the delay map lives only in memory.
 */
package net.jalvovia.hostroute;

import android.text.TextUtils;

import com.hihonor.framework.common.ContainerUtils;
import com.hihonor.framework.common.LimitQueue;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.PLSharedPreferences;

import app.common.AppContextHolder;
import app.evrovia.interceptor.Request2;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HostRoute {

    public static final String TAG = "HostRoute";

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile HostRoute instance;

    public static final int MAX_DELAY_MS = 1000;

    public static final int DEFAULT_DELAY_MS = 500;

    public static final int SLOW_RESPONSE_MS = 400;

    public static final int MAX_RETRY_COUNT = 3;
    public static final int MAX_LAUNCH_DOMAINS = 5;
    public static final int MAX_RECENT_DOMAINS = 10;
    public static final String PREFS_NAME = "airoute_conf";
    public static final String LAUNCH_DOMAIN_KEY = "launch_used_domain";
    public static final String RECENT_DOMAIN_KEY = "recent_used_domain";
    public PLSharedPreferences prefs;
    /**
     * Cache of the stored launch list. getLaunchDomains fills it only while it is null, so domains
     * added later through this class do not appear in it.
     */
    public String[] launchUsedDomains;
    /**
     * Guards launchDomains so that the size check, the add and the save in addLaunchDomain happen
     * together.
     */
    public final Object launchLock;
    public final Object lock;
    public final LinkedHashSet<String> launchDomains;
    public LimitQueue<String> recentUsedDomains;
    public ConcurrentHashMap<String, RouteDelay> routeDelays;

    /**
     * 路由策略
     */
    public static class RouteDelay {
        /**
         * 主机的延迟(默认500ms, 最大1000ms)
         */
        public int delayMillis;

        /**
         * 延迟为1000ms时连续快速响应的次数
         */
        public int count;

        public RouteDelay() {
            this.delayMillis = DEFAULT_DELAY_MS;
            this.count = 1;
        }
    }

    public HostRoute() {
        prefs = new PLSharedPreferences(AppContextHolder.getContext(), PREFS_NAME);
        lock = new Object();
        launchLock = new Object();
        launchDomains = new LinkedHashSet<>(MAX_LAUNCH_DOMAINS);
        routeDelays = new ConcurrentHashMap<>();
    }

    public static HostRoute getInstance() {
        if (instance == null) {
            synchronized (HostRoute.class) {
                if (instance == null) {
                    instance = new HostRoute();
                }
            }
        }
        return instance;
    }

    private void loadRecentDomains() {
        recentUsedDomains = new LimitQueue<>(MAX_RECENT_DOMAINS, true);
        PLSharedPreferences sp = prefs;
        if (sp != null) {
            String str = sp.getString(RECENT_DOMAIN_KEY, "");
            if (!TextUtils.isEmpty(str)) {
                // Each "&"-separated piece becomes an entry in a queue whose capacity is 10.
                String[] elements = str.split("&");

                recentUsedDomains.addAll(Arrays.asList(elements));
            }
        }

        Logger.v(TAG, "instantiateRecentUsedDomain:" + recentUsedDomains);
    }

    private void saveLaunchDomains() {
        PLSharedPreferences sp = prefs;
        if (sp == null) {
            Logger.e(TAG, "fail to get valid SharedPreferences");

        } else {
            // Copies the set in insertion order and stores it as one string under
            // LAUNCH_DOMAIN_KEY, replacing the previous value.
            LinkedList<String> linkedList = new LinkedList<>(launchDomains);
            sp.edit().putString(LAUNCH_DOMAIN_KEY, ContainerUtils.toString(linkedList)).apply();
        }
    }

    private void addLaunchDomain(String domain) {
        synchronized (launchLock) {
            // Once five distinct domains are held, further domains are ignored. A duplicate below
            // that limit leaves the set unchanged but is still saved again.
            if (launchDomains.size() < MAX_LAUNCH_DOMAINS) {
                launchDomains.add(domain);
                saveLaunchDomains();
            }
        }
    }

    public String[] getLaunchDomains() {
        if (launchUsedDomains == null) {
            PLSharedPreferences sp = prefs;
            if (sp != null) {
                String stored = sp.getString(LAUNCH_DOMAIN_KEY, "");
                launchUsedDomains = TextUtils.isEmpty(stored) ? new String[0] : stored.split("&");
            }
        }
        if (launchUsedDomains != null && launchUsedDomains.length != 0) {
            // Returns a clone so callers cannot alter the cached array. The result is empty when
            // nothing is stored or prefs is null.
            return launchUsedDomains.clone();
        } else {
            return new String[0];
        }
    }

    public List<String> getRecentDomains() {
        if (recentUsedDomains != null) {
            // Returns a copy; the first call loads the list from preferences.
            return new LinkedList<>(recentUsedDomains);
        } else {
            loadRecentDomains();
            return new LinkedList<>(recentUsedDomains);
        }
    }

    public void recordDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            addLaunchDomain(domain);
        }
    }

    public Request2 applyRouteDelay(Request2 request) {
        String domain = request.getUrl().getHost();
        RouteDelay delay = routeDelays.get(domain);
        // Rebuilds the request only when the host has a stored delay that differs from the
        // request's own. Otherwise the same request object is returned.
        if (delay != null && delay.delayMillis != request.getConnectionAttemptDelay()) {
            Logger.v(TAG, "  old delay time = " + request.getConnectionAttemptDelay() + " new delay time " + delay.delayMillis);
            return request.newBuilder().connectionAttemptDelay(delay.delayMillis).build();
        }
        Logger.v(TAG, "request not change: ");

        return request;
    }

    /**
     * 根据耗时更新该主机的连接尝试延迟
     */
    public void updateDelay(long startTime, String domain) {
        if (startTime > 0 && domain != null) {
            // The putIfAbsent followed by a second get means that concurrent first updates for one
            // host end up sharing a single entry.
            if (routeDelays.get(domain) == null) {
                RouteDelay delay = new RouteDelay();
                routeDelays.putIfAbsent(domain, delay);
            }
            RouteDelay delay = routeDelays.get(domain);
            // The value passed as startTime is compared directly with 400 ms. Trace: a value of
            // 450 sets the delay to 1000 ms with count 1. The next three values of 100 raise the
            // count to 2, then to 3, and the third resets the delay to 500 ms. So the long delay
            // holds for two fast results after a slow one.
            if (startTime > SLOW_RESPONSE_MS) {
                delay.delayMillis = MAX_DELAY_MS;
                delay.count = 1;
            } else if (delay.delayMillis == MAX_DELAY_MS && delay.count < MAX_RETRY_COUNT) {
                delay.count++;
            } else {
                delay.count = 1;
                delay.delayMillis = DEFAULT_DELAY_MS;
            }
        }
    }
}
