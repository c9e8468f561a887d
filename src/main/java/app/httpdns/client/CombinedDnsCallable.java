/*
 * Runs an HTTP DNS lookup and a system DNS lookup for one hostname in parallel and returns the
 * first usable answer. Both tasks write the shared result under lock and count down two latches:
 * localLatch opens when either one finishes, and remoteLatch opens when both do. A non-empty HTTP
 * answer replaces a local one, while a local answer only fills an empty result. call waits on the
 * latches within a ten-second budget, then hands reporting to a background task that waits for
 * both lookups before sending the collected metrics.
 */
package app.httpdns.client;

import com.hihonor.framework.common.ExecutorsUtils;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.httpdns.model.CallEvent;
import app.evrovia.interceptor.dns.DnsUtils;
import app.evrovia.interceptor.dns.cache.DnsCache;
import analytics.core.AnalyticsReporter;

public class CombinedDnsCallable implements Callable<CallEvent> {

    public static final String TAG = "CombinedDNSCallable";

    public static ExecutorService reportExecutor =
            ExecutorsUtils.newSingleThreadExecutor("report_httpdns");

    /**
     * Guards result, which both inner tasks may write from different threads.
     */
    public final Object lock = new Object();

    public CallEvent result = new CallEvent();

    public HttpDnsReport report = new HttpDnsReport();

    public String hostname;

    public DnsResolver resolver;

    public LinkedHashMap<String, String> reportData = new LinkedHashMap<>();

    /**
     * Count 1: whichever lookup finishes first opens it, since both tasks count it down.
     */
    public CountDownLatch localLatch = new CountDownLatch(1);

    /**
     * Count 2: opens only after both lookups finish; used for the second wait in call and by the
     * report task.
     */
    public CountDownLatch remoteLatch = new CountDownLatch(2);

    public ExecutorService executor;

    public DnsCache cache;

    public CombinedDnsCallable(String hostname, DnsResolver resolver, ExecutorService executor,
                        DnsCache cache) {
        this.hostname = hostname;
        this.resolver = resolver;
        this.executor = executor;
        this.cache = cache;
    }

    @Override
    public CallEvent call() throws Exception {
        Future<CallEvent> dnsFuture = executor.submit(new RemoteCallable(hostname));
        Future<CallEvent> localFuture = executor.submit(new LocalCallable(hostname));

        Logger.v(TAG, "localCallFuture=" + String.valueOf(localFuture) + "dnsCallFuture=" + String.valueOf(dnsFuture));

        // 等待任一查询结束，最多等待10秒
        long localDnsStartTime = Utils.getCurrentTime(true);
        // This local boolean named result shadows the field, so the answer itself is read through
        // this.result below.
        boolean result = localLatch.await(10000L, TimeUnit.MILLISECONDS);
        long localDnsEndTime = Utils.getCurrentTime(true);
        Logger.v(TAG, "firstCountDown await isZero:" + String.valueOf(result));

        // Remaining budget: e.g. if the first lookup finished after 3000 ms, up to 7000 ms more is
        // spent waiting for the other.
        long httpDnsTime = 10000L - (localDnsEndTime - localDnsStartTime);

        // 结果仍为空时，在剩余时间内等待另一个查询
        if (DnsUtils.isEmptyResult(this.result)) {
            if (httpDnsTime > 0 && httpDnsTime <= 10000L) {
                result = remoteLatch.await(httpDnsTime, TimeUnit.MILLISECONDS);
                Logger.v(TAG, "secondCountDown result await isZero:" + String.valueOf(result));
            }
        }
        Logger.i(TAG, hostname + " query from local or httpdns result:" + this.result);
        reportExecutor.execute(new Runnable() {
            public void run() {
                // 等待两个查询都结束后再上报
                try {
                    // Waits independently of call, which may already have returned, so the report
                    // includes the slower lookup's data when it finishes within ten seconds.
                    Boolean bool = remoteLatch.await(10000L, TimeUnit.MILLISECONDS);
                    Logger.v(TAG, "countHianaly await isZero:" + String.valueOf(bool));
                } catch (InterruptedException e) {
                    Logger.w(TAG, "httpDNS hianalytics is interrupted", e);
                }
                report.put(reportData);
                Logger.v(TAG, "httpdns report data to aiops is: %s", report.get());
                AnalyticsReporter.getInstance().report(report.get(), DnsConstants.SERVICE_NAME);
            }
        });
        // May be an empty CallEvent when neither lookup produced records within the budget.
        return this.result;
    }

    /**
     * Maps each address to an A record if IPv4 and to AAAA otherwise, with TTL 0; null or empty
     * input yields an event with no records.
     */
    private CallEvent buildResult(InetAddress[] inetAddresses) {
        CallEvent result = new CallEvent();
        if (inetAddresses != null && inetAddresses.length > 0) {
            for (InetAddress inetAddress : inetAddresses) {
                result.addRecord(new CallEvent.DnsRecord.DnsRecordBuilder().setType(DnsUtils.isIpv4(inetAddress) ? "A" : "AAAA").setTtl(0L).setValue(inetAddress.getHostAddress()).build());
            }
        }
        return result;
    }

    public class RemoteCallable implements Callable<CallEvent> {
        public String host;

        public RemoteCallable(String host) {
            this.host = host;
        }

        @Override
        public CallEvent call() {
            // Passes this instance's report, the same object the background task later sends.
            DnsAnswer answer = resolver.resolve(host, report);
            answer.setSource(DnsConstants.SOURCE_HTTP);

            synchronized (lock) {
                // A non-empty HTTP answer replaces the current result even if the local lookup set
                // it first, and is cached under the host.
                if (!DnsUtils.isEmptyResult(answer)) {
                    result = answer;
                    cache.put(host, answer);
                }
            }

            // Both latches are counted down on every normal return, empty answer or not, so the
            // waits in call end as soon as this task finishes.
            localLatch.countDown();
            remoteLatch.countDown();
            return answer;
        }
    }

    public class LocalCallable implements Callable<CallEvent> {
        public String host;

        public LocalCallable(String host) {
            this.host = host;
        }

        @Override
        public CallEvent call() {
            CallEvent result = new CallEvent();
            result.setSource(DnsConstants.SOURCE_LOCAL);
            long startTime = Utils.getCurrentTime(true);
            try {
                InetAddress[] inetAddresses = InetAddress.getAllByName(host);
                result = buildResult(inetAddresses);
            } catch (IllegalArgumentException | NullPointerException | UnknownHostException e) {
                Logger.w(TAG, "LocalCallable query failed:" + host, e);
            }
            long endTime = Utils.getCurrentTime(true);
            // Written before the latch count-downs, so the report task, which waits on
            // remoteLatch, can read these values.
            reportData.put(HttpDnsReport.LOCALDNS_VALUE_KEY, Arrays.toString(result.getRecords().toArray()));
            reportData.put(HttpDnsReport.LOCALDNS_TIME_KEY, (endTime - startTime) + "");
            synchronized (lock) {
                // Only fills an empty result, so it never displaces an HTTP answer that arrived
                // first.
                if (!DnsUtils.isEmptyResult(result) && DnsUtils.isEmptyResult(CombinedDnsCallable.this.result)) {
                    CombinedDnsCallable.this.result = result;
                }
            }
            localLatch.countDown();
            remoteLatch.countDown();
            return result;
        }
    }
}
