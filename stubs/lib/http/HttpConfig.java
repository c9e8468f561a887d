// Stand-in for the Honor analytics SDK (com.hihonor.hianalytics), not served by any registry here: the
// collector configuration that app/report/analytics/HiAnalyticReporter builds and hands to the
// HiAnalyticsInstance builder. It keeps the URL it is given.
package lib.http;

public class HttpConfig {
    private final String url;

    private HttpConfig(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HttpConfig{" + url + "}";
    }

    public static class HttpConfigBuilder {
        private String url;

        public HttpConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(url);
        }
    }
}
