/*
 * Probes whether hosts can be reached. diagnoseTarget and batchDiagnoseWith queue work on one
 * background thread, and each task calls detect. detect resolves the host, tries a TCP connect
 * with a 5-second timeout, and records the outcome, whether success or failure, in DetectInfoCache
 * before returning it. The executor has a single thread, so queued targets are probed one after
 * another in the order they were submitted.
 */
package app.evrovia.interceptor.diagnosis;

import app.cloud.sdk.network.evrovia.info.DetectInfo;

import com.hihonor.framework.common.ExecutorsUtils;
import com.hihonor.framework.common.Logger;

import evrovia.cache.DetectInfoCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.HttpUrl;

/**
 * Checks whether targets (URLs or host names) can be reached: resolves the host and opens a TCP
 * connection to its port. Each result goes into DetectInfoCache.
 */
public class DiagnosisManager {
    public static final String TAG = "DiagnosisManager";
    public static final int CONNECT_TIMEOUT_MS = 5000;

    private static final DiagnosisManager INSTANCE = new DiagnosisManager();

    private final ExecutorService executor = ExecutorsUtils.newSingleThreadExecutor("evrovia_diagnosis");

    public static DiagnosisManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the target in the background.
     */
    public void diagnoseTarget(final String url, final boolean withTrace) {
        // Null or empty targets are dropped with a warning before anything is queued.
        if (url == null || url.isEmpty()) {
            Logger.w(TAG, "diagnose target is empty");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                detect(url, withTrace);
            }
        });
    }

    public void batchDiagnoseWith(List<String> urls, boolean withTrace) {
        if (urls == null) {
            return;
        }
        // Each entry is queued on its own, so an empty entry is skipped without affecting the
        // others.
        for (String url : urls) {
            diagnoseTarget(url, withTrace);
        }
    }

    /**
     * Checks the target on the calling thread and records the result.
     */
    public DetectInfo detect(String target, boolean withTrace) {
        String host = target;
        int port = 443;
        // A string that HttpUrl can't parse, such as a bare host name, is used whole as the host
        // with port 443. For a parsed http URL without an explicit port, port() gives the scheme
        // default, 80.
        HttpUrl url = HttpUrl.parse(target);
        if (url != null) {
            host = url.host();
            port = url.port();
        }
        long start = System.currentTimeMillis();
        // Both timings start at -1 and are set only after their step succeeds. dnsTime stays -1
        // when resolution fails, and connectTime stays -1 when either step fails.
        long dnsTime = -1;
        long connectTime = -1;
        boolean reachable = false;
        try {
            InetAddress address = InetAddress.getByName(host);
            dnsTime = System.currentTimeMillis() - start;
            long connectStart = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                reachable = true;
            }
            connectTime = System.currentTimeMillis() - connectStart;
        } catch (UnknownHostException e) {
            Logger.w(TAG, "resolve failed: " + host);
        } catch (IOException | RuntimeException e) {
            Logger.w(TAG, "connect failed: " + host + " " + e.getClass().getSimpleName());
        }
        // The result is cached and returned even when the host was unreachable, so failures are
        // recorded too.
        DetectInfo info = new DetectInfo(host, reachable, dnsTime, connectTime, withTrace, System.currentTimeMillis());
        DetectInfoCache.getInstance().add(info);
        Logger.i(TAG, "diagnose " + info);
        return info;
    }
}
