/*
 * Queries an HTTP-based DNS service over HttpURLConnection and turns its JSON into DnsAnswer
 * objects, with the system resolver as fallback. lookup calls resolve for one host. resolve and
 * batchResolve both go through fetch, which builds the URL, checks the status code and reads the
 * body; parse and toAnswer then build answers from the JSON. A 503 stores its delay in the
 * preferences given at construction, the only state written outside the call, while every other
 * failure just yields an empty answer or list. Each request opens and disconnects its own
 * connection.
 */
package app.httpdns.client;

import android.text.TextUtils;

import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.PLSharedPreferences;
import com.hihonor.framework.common.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks hosts up at the HTTP DNS service: GET baseUrl + domains (comma separated). The service
 * answers {"ttl": seconds, "values": [addresses]} for one domain, or {"dns": [{"domain": ...,
 * "ttl": ..., "values": [...]}, ...]} for several. A 503 with Retry-After (seconds) pauses all
 * lookups for that time (the RetryAfter delay HttpDnsClient reads). With an empty base URL, no
 * service is asked and lookup uses the system resolver.
 */
public class DnsResolver {
    public static final String TAG = "DnsResolver";

    /**
     * Prefix of every request URL. The encoded domain list is appended to it directly, so it must
     * end where the domain value begins.
     */
    private final String baseUrl;
    /**
     * May be null; then Retry-After headers are ignored.
     */
    private final PLSharedPreferences prefs;

    public DnsResolver(String baseUrl, PLSharedPreferences prefs) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.prefs = prefs;
    }

    /**
     * The addresses of hostname: from the HTTP DNS service when it has an answer, else from the
     * system resolver.
     */
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Null is rejected with the same exception type as a failed lookup, so callers need only
        // one catch.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            // resolve never returns null, so the loop needs no check; an empty answer leads
            // straight to the system resolver.
            DnsAnswer answer = resolve(hostname, new HttpDnsReport());
            List<InetAddress> addresses = new ArrayList<>();
            for (DnsAnswer.DnsRecord record : answer.getRecords()) {
                try {
                    // getByName parses a literal address without a network lookup. A record value
                    // that fails is skipped and the other records are still kept.
                    addresses.add(InetAddress.getByName(record.getValue()));
                } catch (UnknownHostException e) {
                    Logger.w(TAG, "bad address in answer for " + hostname);
                }
            }
            // The system resolver is used only when the service gave no usable address at all, so
            // one bad record among good ones doesn't trigger it.
            if (!addresses.isEmpty()) {
                return addresses;
            }
        }
        // Arrays.asList wraps the array in a fixed-size list, so callers cannot add to it.
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }

    /**
     * Never null; an empty answer when the service has none or cannot be reached. The report gets
     * the domain, HTTP code, time and values.
     */
    public DnsAnswer resolve(String host, HttpDnsReport report) {
        DnsAnswer answer = new DnsAnswer(host);
        // The source is set before the early return, so even an empty answer carries SOURCE_HTTP.
        answer.setSource(DnsConstants.SOURCE_HTTP);
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(host)) {
            return answer;
        }
        // Elapsed time covers fetch only; parsing is not included.
        long start = Utils.getCurrentTime(true);
        report.put(HttpDnsReport.DOMAIN_NAME_KEY, host);
        String body = fetch(host, report);
        report.put(HttpDnsReport.HTTPDNS_TIME_KEY, String.valueOf(Utils.getCurrentTime(true) - start));
        if (body != null) {
            // Of the parsed entries, the last one whose domain equals host replaces the empty
            // answer. A reply only for other domains leaves the answer empty.
            for (DnsAnswer parsed : parse(body, Arrays.asList(host))) {
                if (host.equals(parsed.getDomain())) {
                    answer = parsed;
                }
            }
        }
        // Written for both outcomes; an empty answer reports "[]".
        report.put(HttpDnsReport.HTTPDNS_VALUE_KEY, answer.getRecords().toString());
        return answer;
    }

    /**
     * One request for all hosts; the answers the service gave, each under its domain.
     */
    public List<DnsAnswer> batchResolve(List<String> hosts) {
        // Answers come back in the service's order and only for the domains it answered, so a host
        // without an answer gets no entry. A one-host list also accepts the flat one-domain form.
        if (TextUtils.isEmpty(baseUrl) || hosts == null || hosts.isEmpty()) {
            return new ArrayList<>();
        }
        String body = fetch(TextUtils.join(",", hosts), new HttpDnsReport());
        return body == null ? new ArrayList<DnsAnswer>() : parse(body, hosts);
    }

    private String fetch(String domains, HttpDnsReport report) {
        HttpURLConnection connection = null;
        try {
            // Hosts are joined before URLEncoder's form encoding, so a comma is sent as %2C and a
            // space as +.
            connection = (HttpURLConnection) new URL(baseUrl + URLEncoder.encode(domains, "UTF-8")).openConnection();
            // Both timeouts are set, so a server that stays silent ends the call instead of
            // blocking lookup.
            connection.setConnectTimeout(DnsConstants.REQUEST_TIMEOUT_MS);
            connection.setReadTimeout(DnsConstants.REQUEST_TIMEOUT_MS);
            int code = connection.getResponseCode();
            report.put(HttpDnsReport.HTTPDNS_CODE_KEY, String.valueOf(code));
            // On a 503, Retry-After is stored before returning null, and no body is read.
            if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                saveRetryAfter(connection.getHeaderField("Retry-After"));
                return null;
            }
            // Any other code gives an empty result; the code has already been written into the
            // report.
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(connection.getInputStream());
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException | RuntimeException e) {
            Logger.w(TAG, "httpdns request failed: " + e.getClass().getSimpleName());
            return null;
        } finally {
            // Disconnect runs on every path, including the 503 and error returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void saveRetryAfter(String retryAfter) {
        if (prefs == null || TextUtils.isEmpty(retryAfter)) {
            return;
        }
        try {
            // Seconds become milliseconds, so "30" gives 30000. The HTTP-date form of Retry-After
            // throws NumberFormatException and is only logged.
            long delayMillis = Long.parseLong(retryAfter.trim()) * 1000L;
            // Stored as one string: the current time, then SEPARATOR, then the delay, under
            // DELAY_KEY_PREFIX + RETRY_AFTER_KEY.
            prefs.edit().putString(DnsConstants.DELAY_KEY_PREFIX + DnsConstants.RETRY_AFTER_KEY,
                    Utils.getCurrentTime(false) + DnsConstants.SEPARATOR + delayMillis).apply();
        } catch (NumberFormatException e) {
            Logger.w(TAG, "bad Retry-After: " + retryAfter);
        }
    }

    private static List<DnsAnswer> parse(String body, List<String> hosts) {
        List<DnsAnswer> answers = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(body);
            // Without a "dns" array, the body is the flat one-domain form, which names no domain.
            // It is therefore accepted only when exactly one host was asked for and is attributed
            // to that host.
            JSONArray entries = json.optJSONArray("dns");
            if (entries == null) {
                if (hosts.size() == 1) {
                    answers.add(toAnswer(hosts.get(0), json));
                }
                return answers;
            }
            for (int i = 0; i < entries.length(); i++) {
                // getJSONObject and getString throw on a malformed entry. That ends the loop, but
                // the answers parsed before it are still returned.
                JSONObject entry = entries.getJSONObject(i);
                answers.add(toAnswer(entry.getString("domain"), entry));
            }
        } catch (JSONException e) {
            Logger.w(TAG, "bad httpdns answer");
        }
        return answers;
    }

    /**
     * TTL is clamped as HttpDnsClient.getEmergencyResult does: above seven days to seven days, a
     * negative one to the fallback.
     */
    private static DnsAnswer toAnswer(String domain, JSONObject entry) throws JSONException {
        DnsAnswer answer = new DnsAnswer(domain);
        answer.setSource(DnsConstants.SOURCE_HTTP);
        answer.setResponseBody(entry.toString());
        // A missing or non-numeric "ttl" gives DEFAULT_TTL_SECONDS, and the clamp then turns, for
        // example, -1 into FALLBACK_TTL_SECONDS.
        int ttl = entry.optInt("ttl", DnsConstants.DEFAULT_TTL_SECONDS);
        if (ttl > DnsConstants.MAX_TTL_SECONDS) {
            ttl = DnsConstants.MAX_TTL_SECONDS;
        } else if (ttl < 0) {
            ttl = DnsConstants.FALLBACK_TTL_SECONDS;
        }
        JSONArray values = entry.optJSONArray("values");
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                // A value containing a colon is typed AAAA, any other A. The TTL goes from seconds
                // to the milliseconds CallEvent compares against, so 300 becomes 300000.
                String value = values.getString(i);
                answer.addRecord(new DnsAnswer.DnsRecord.DnsRecordBuilder()
                        .setType(value.contains(":") ? "AAAA" : "A")
                        .setValue(value)
                        .setTtl(ttl * 1000L)
                        .build());
            }
        }
        return answer;
    }

    /**
     * Reads the whole body into memory in 4096-byte chunks and decodes it as UTF-8 only after the
     * last chunk, so a character split across two chunks still decodes correctly.
     * try-with-resources closes the stream.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
