/*
 * Builds a mutable map of default form fields (country CN, language en, channel APP, group
 * GROUP_EQUITY) that baseParamsRequest posts.
 */
package membercard.request;

import java.util.HashMap;

public class CommonParams {
    public HashMap<String, String> params;

    public CommonParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        this.params = hashMap;
        hashMap.put("countryCode", "CN");
        this.params.put("langCode", "en");
        this.params.put("channelCode", "APP");
        this.params.put("groupCode", "GROUP_EQUITY");
    }
}
