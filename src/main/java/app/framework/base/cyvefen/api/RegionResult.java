/*
 * Immutable pair of a region string and the flag that tells how it was obtained. Both are set once
 * in the constructor and read back unchanged, and toString prints both for logs.
 */
package app.framework.base.cyvefen.api;

/**
 * A delivery region and how it was found: flag 1 to 4 found (default locale, region property,
 * locale property, remote query), 5 to 9 not found (no invoker, offline, invoker failed, no reply,
 * failing reply) with an empty region.
 */
public class RegionResult {
    private final String region;
    private final int flag;

    public RegionResult(String region, int flag) {
        this.region = region;
        this.flag = flag;
    }

    public String getRegion() {
        return region;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return "RegionResult{region=" + region + ", flag=" + flag + "}";
    }
}
