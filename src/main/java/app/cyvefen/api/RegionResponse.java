/*
 * Holds a parsed region reply: a return code, compared against SUCCESS_CODE (zero), and the
 * delivered country string.
 */
package app.cyvefen.api;

public class RegionResponse {
    public static final int SUCCESS_CODE = 0;

    public int rtnCode;
    public String deliverCountry;

    public RegionResponse(int rtnCode, String deliverCountry) {
        this.rtnCode = rtnCode;
        this.deliverCountry = deliverCountry;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getDeliverCountry() {
        return deliverCountry;
    }
}
