package app.cyvefen.api;

/**
 * Request device region.
 */
public interface RegionInvoker {

    /**
     * Query region.
     */
    String invoke(RegionRequest requestData);
}
