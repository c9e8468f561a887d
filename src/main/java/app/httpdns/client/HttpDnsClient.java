/*
 * Answers hostname lookups from a cache first, and otherwise from a combined HTTP and system DNS
 * lookup. While a delay is recorded it falls back to system DNS alone. Delay records live in
 * shared preferences, either per host or under a global retry-after key, and they suppress HTTP
 * lookups until they expire. pendingFutures, checked under lock, lets concurrent callers for one
 * host share a running combined lookup, and the blocking queryHost path shares it with the
 * background refresh started for stale entries. prefetch fills the cache in bulk, and
 * getEmergencyResult rebuilds records from a cached raw response.
 */
package app.httpdns.client;

import android.text.TextUtils;

import com.hihonor.framework.common.ExecutorsUtils;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.PLSharedPreferences;
import com.hihonor.framework.common.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppContextHolder;
import app.httpdns.model.CallEvent;
import app.evrovia.interceptor.dns.DnsUtils;
import app.evrovia.interceptor.dns.cache.DnsCache;

public class HttpDnsClient {
    public static final String TAG = "HttpDnsClient";
    public static final String TAG_SYNC = "HttpDnsClient_sync";
    public static final String TAG_LAZY = "HttpDnsClient_lazy";
    public static final String DOMAINS_QUERY_PARAM = "?domains=";
    public static final String API_VERSION_PATH = "/v1/";
    public static final String BATCH_RESOLVE_PATH = "/batch-resolve";

    public static final int STATUS_VALID = 0;
    public static final int STATUS_STALE = 1;
    public static final int STATUS_EXPIRED = 2;
    public static final int LAZY_POOL_SIZE = 5;

    public final Object lock = new Object();
    public String baseUrl;
    public ExecutorService syncExecutor;
    public ExecutorService lazyExecutor;
    /**
     * Maps each host to its combined lookup future. Entries are checked and replaced under lock,
     * so callers reuse an unfinished future instead of starting another.
     */
    public ConcurrentHashMap<String, Future<CallEvent>> pendingFutures;

    public final DnsCache cache;
    public final DnsConfig config;
    public final DnsResolver resolver;
    public PLSharedPreferences prefs;

    public HttpDnsClient() {
        this.syncExecutor = ExecutorsUtils.newCachedThreadPool(TAG_SYNC);
        this.lazyExecutor = ExecutorsUtils.newFixedThreadPool(LAZY_POOL_SIZE, TAG_LAZY);
        this.pendingFutures = new ConcurrentHashMap<>();
        this.cache = new DnsCache();
        this.config = new DnsConfig();
        this.prefs = new PLSharedPreferences(AppContextHolder.getContext(), DnsConstants.SERVICE_NAME);
        // Built last because buildBaseUrl reads config, which must already exist.
        this.resolver = new DnsResolver(buildBaseUrl(), prefs);
    }

    private boolean isRetryAfterActive() {
        return isDelayActive(DnsConstants.RETRY_AFTER_KEY);
    }

    /**
     * The stored value has the form updateTime-delayTime. E.g. 1000-500 at current time 1300 gives
     * |1300-1000| = 300 < 500, so the delay is active; at 1600 it has lapsed and the key is
     * deleted. Unparsable numbers count as lapsed and are deleted. Values that do not split into
     * exactly two parts stay in place and count as inactive.
     */
    private boolean isDelayActive(String key) {
        String spKey = DnsConstants.DELAY_KEY_PREFIX + key;
        String value = prefs.getString(spKey);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        boolean inDelay = false;
        String[] spValues = value.split(DnsConstants.SEPARATOR);
        if (spValues.length == 2) {
            try {
                long updateTime = Long.parseLong(spValues[0]);
                long delayTime = Long.parseLong(spValues[1]);
                inDelay = Math.abs(Utils.getCurrentTime(false) - updateTime) < delayTime;
            } catch (NumberFormatException e) {
                Logger.v(TAG, "isSpExpire spValue NumberFormatException.");
            }
            if (!inDelay) {
                prefs.remove(spKey);
            }
        }
        return inDelay;
    }

    /**
     * Never returns null: a missing or empty cache entry becomes an empty DnsAnswer.
     */
    private DnsAnswer getCachedResult(String domain) {
        DnsAnswer answer = cache.getCached(domain);
        if (answer != null && !answer.isEmpty()) {
            return answer;
        }
        Logger.v(TAG, "domain is " + domain + ", result from cache is empty");
        return new DnsAnswer();
    }

    /**
     * Cache first, then a blocking system DNS query; the combined HTTP lookup is not used.
     */
    private CallEvent getResultOrLocal(String hostname) {
        CallEvent result = getCachedResult(hostname);
        if (DnsUtils.isEmptyResult(result)) {
            result = queryLocalDns(hostname);
        }
        return result;
    }

    /**
     * Starts a background combined lookup without waiting for it; skipped while a per-host delay
     * or the global retry-after is active.
     */
    private void lazyUpdate(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            Logger.w(TAG, "queryIpsAsync error, param is null ");
            return;
        }
        Logger.v(TAG, "lazyUpdate: " + hostname);
        boolean isDelay = isDelayActive(hostname);
        boolean isRetryAfter = isRetryAfterActive();
        if (isDelay || isRetryAfter) {
            return;
        }
        synchronized (lock) {
            Future<CallEvent> lazyFuture = pendingFutures.get(hostname);
            // A future is replaced only when it is absent or finished, so repeated stale hits
            // during one refresh start only one lookup.
            if (lazyFuture == null || lazyFuture.isDone()) {
                Logger.i(TAG, "create asyncHttpDNS future");
                // The same pool runs the outer callable and both of its inner lookups.
                lazyFuture = lazyExecutor.submit(new CombinedDnsCallable(hostname, resolver, lazyExecutor, cache));
                pendingFutures.put(hostname, lazyFuture);
            }
        }
    }

    /**
     * Blocking system resolver query; any of the caught failures yields an empty CallEvent.
     */
    private CallEvent queryLocalDns(String domain) {
        CallEvent localResult = new CallEvent();
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(domain);
            localResult = DnsUtils.fromAddresses(inetAddresses);
        } catch (IllegalArgumentException | NullPointerException | UnknownHostException e) {
            Logger.w(TAG, "LocalCallable query failed:" + domain, e);
        }
        return localResult;
    }

    public void prefetch(final List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        // A global retry-after skips the whole batch, while per-host delays only drop those hosts.
        if (isRetryAfterActive()) {
            return;
        }
        final List<String> toResolve = new ArrayList<>();
        for (String host : hosts) {
            if (!isDelayActive(host)) {
                toResolve.add(host);
            }
        }
        if (!toResolve.isEmpty()) {
            syncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the sync pool, and each answer is cached under its own domain.
                    for (DnsAnswer answer : resolver.batchResolve(toResolve)) {
                        cache.put(answer.getDomain(), answer);
                    }
                }
            });
        }
    }

    /**
     * Memoized once non-empty. When the IPS domain or account ID is missing it returns an empty
     * string, which is computed again on the next call. Otherwise the result has the form
     * <ipsDomain>/v1/<accountId>/batch-resolve?domains=.
     */
    public String buildBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        String ipsDomain = config.getIpsDomain();
        String accountId = config.getAccountId();
        if (TextUtils.isEmpty(ipsDomain) || TextUtils.isEmpty(accountId)) {
            baseUrl = "";
            return baseUrl;
        }
        StringBuilder sb = new StringBuilder();
        baseUrl =
                sb.append(ipsDomain)
                        .append(API_VERSION_PATH)
                        .append(accountId)
                        .append(BATCH_RESOLVE_PATH)
                        .append(DOMAINS_QUERY_PARAM)
                        .toString();
        return baseUrl;
    }

    /**
     * Rebuilds records from the cached raw response body rather than from cached records, and
     * returns an empty CallEvent on a cache miss.
     */
    public CallEvent getEmergencyResult(String hostname) {
        DnsAnswer result = cache.getCached(hostname);
        CallEvent emergencyResult = new CallEvent();
        if (result != null && !result.isEmpty()) {
            emergencyResult.setCreateTime(result.getCreateTime());
            emergencyResult.setSource(8);
            String rspBody = result.getResponseBody();
            if (!TextUtils.isEmpty(rspBody)) {
                try {
                    JSONObject jsonObject = new JSONObject(rspBody);
                    int tempTtlValue = jsonObject.getInt("ttl");
                    // Clamps ttl in seconds, then converts it to milliseconds: above 604800
                    // becomes 604800, and negative becomes 600. E.g. 700000 gives 604800000.
                    if (tempTtlValue > DnsConstants.MAX_TTL_SECONDS) {
                        tempTtlValue = DnsConstants.MAX_TTL_SECONDS;
                    } else if (tempTtlValue < 0) {
                        tempTtlValue = DnsConstants.FALLBACK_TTL_SECONDS;
                    }
                    int ttl = tempTtlValue * 1000;
                    JSONArray jsonArray = jsonObject.getJSONArray("values");
                    List<CallEvent.DnsRecord> dnsRecords = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every value is typed A, whatever its address family.
                        CallEvent.DnsRecord dnsRecord = new CallEvent.DnsRecord.DnsRecordBuilder().setType("A").setValue(jsonArray.getString(i)).setTtl(ttl).build();
                        dnsRecords.add(dnsRecord);
                    }
                    emergencyResult.setRecords(dnsRecords);
                } catch (JSONException e) {
                    Logger.w(TAG, "JSONException", e.getClass().getSimpleName());
                }
            }
            Logger.v(TAG, "domain is " + hostname + ", getEmergencyResult is " + emergencyResult);
        }
        return emergencyResult;
    }

    public DnsCache getCache() {
        return cache;
    }

    public DnsConfig getConfig() {
        return config;
    }

    /**
     * Returns an empty event for an empty name, and null when the combined lookup fails or
     * outlasts DnsUtils.getTimeout().
     */
    public CallEvent queryHost(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            return new CallEvent();
        }
        // The configured server domain never goes through the combined lookup; only the cache or
        // system DNS answers it.
        if (hostname.equals(config.getServerDomain())) {
            return getResultOrLocal(hostname);
        }
        DnsAnswer result = getCachedResult(hostname);
        if (!DnsUtils.isEmptyResult(result)) {
            int cacheStatus = result.getCacheStatus();
            if (cacheStatus == STATUS_VALID) {
                return result;
            }
            // Stale data is returned at once while a background refresh runs; other statuses fall
            // through to a fresh lookup.
            if (result.needsRefresh() || cacheStatus == STATUS_STALE) {
                lazyUpdate(hostname);
                return result;
            }
        }
        boolean isDelay = isDelayActive(hostname);
        boolean isRetryAfter = isRetryAfterActive();
        // The cache missed or held no usable entry, and HTTP lookups are suppressed, so only
        // system DNS answers.
        if (isDelay || isRetryAfter) {
            return queryLocalDns(hostname);
        }
        Future<CallEvent> dnsCallFuture;
        CallEvent resultEvent = null;
        synchronized (lock) {
            dnsCallFuture = pendingFutures.get(hostname);
            // May pick up a future started by lazyUpdate, in which case this call waits on that
            // background refresh.
            if (dnsCallFuture == null || dnsCallFuture.isDone()) {
                Logger.i(TAG, "create httpDNS future");
                dnsCallFuture = syncExecutor.submit(new CombinedDnsCallable(hostname, resolver, syncExecutor, cache));
                pendingFutures.put(hostname, dnsCallFuture);
            }
        }
        try {
            resultEvent = dnsCallFuture.get(DnsUtils.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (ExecutionException | TimeoutException | CancellationException | InterruptedException e) {
            Logger.w(TAG, "combinedDns query failed", e);
        }
        // Removes the mapping even after a timeout while the lookup still runs, so the next query
        // starts a new one.
        pendingFutures.remove(hostname);
        return resultEvent;
    }
}
