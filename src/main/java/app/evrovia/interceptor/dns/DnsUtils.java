/*
 * Static helpers for the DNS layer: a fixed query timeout, a null-or-empty test for CallEvent
 * results, conversion of system resolver addresses into a CallEvent, and verbose logging of how
 * long a request to a host took.
 */
package app.evrovia.interceptor.dns;

import app.httpdns.client.DnsConstants;
import app.httpdns.model.CallEvent;

import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.Utils;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;

public final class DnsUtils {
    private static final String TAG = "DnsUtils";

    /**
     * How long a caller waits for a combined DNS query, in milliseconds.
     */
    public static final long QUERY_TIMEOUT_MS = 10000L;

    private DnsUtils() {
    }

    public static long getTimeout() {
        return QUERY_TIMEOUT_MS;
    }

    public static boolean isEmptyResult(CallEvent event) {
        return event == null || event.isEmpty();
    }

    public static boolean isIpv4(InetAddress address) {
        return address instanceof Inet4Address;
    }

    /**
     * A system DNS answer: A or AAAA records without TTL.
     */
    public static CallEvent fromAddresses(InetAddress[] addresses) {
        CallEvent event = new CallEvent();
        // The event is tagged with SOURCE_LOCAL to mark it as a system answer. A null array yields
        // an event with no records.
        event.setSource(DnsConstants.SOURCE_LOCAL);
        if (addresses != null) {
            for (InetAddress address : addresses) {
                // The record type follows the address class: an Inet4Address becomes an A record,
                // and any other address becomes an AAAA record.
                event.addRecord(new CallEvent.DnsRecord.DnsRecordBuilder()
                        .setType(isIpv4(address) ? "A" : "AAAA")
                        .setTtl(0L)
                        .setValue(address.getHostAddress())
                        .build());
            }
        }
        return event;
    }

    /**
     * Logs how a request to host went, with the time since startTime (wall clock).
     */
    public static void recordResult(long startTime, String host, int code) {
        // The elapsed time is the current Utils.getCurrentTime(true) minus startTime, so startTime
        // must be read from that same clock.
        Logger.v(TAG, "host %s answered %d after %d ms", host, code, Utils.getCurrentTime(true) - startTime);
    }

    public static void recordResult(long startTime, String host, IOException e) {
        // A null exception logs an empty class name instead of failing.
        Logger.v(TAG, "host %s failed (%s) after %d ms", host, e == null ? "" : e.getClass().getSimpleName(),
                Utils.getCurrentTime(true) - startTime);
    }
}
