/*
 * Declares what a region query must expose: the parts of its URL, the query text built from them,
 * and each query value on its own.
 */
package app.cyvefen.api;

/**
 * The delivery-region query a RegionInvoker sends: the service URL (base URL plus API group), the
 * method and the query parameters.
 */
public interface RegionRequest {
    String getBaseUrl();

    /**
     * This is the only setter, so the base URL is the one part a caller can change on an existing
     * request.
     */
    void setBaseUrl(String baseUrl);

    String getMethodName();

    String getApiGroup();

    /**
     * Base URL and API group joined by '/', or "" while no base URL is set.
     */
    String getFullUrl();

    /**
     * The URL-encoded query (method, ts, deliverCountry, locale, mcc, mnc, version).
     */
    String getQueryString();

    String getDeliverCountry();

    String getLocale();

    String getMcc();

    String getMnc();

    String getVersion();

    String getTimestamp();
}
