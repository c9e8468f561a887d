/*
 * Holds an app's support configuration as Gson fills it from JSON, where each field's
 * @SerializedName gives the JSON key it reads. The functions list holds FunctionConfig entries:
 * addFunction creates it on first use, while setFunctions replaces it with the caller's list. The
 * static *_KEY strings and DEFAULT_VERSION are not used by this class's own code.
 */
package support.help.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 向服务器拿到的APP信息
 */
public class AppInfo implements Serializable {

    public static final String APP_CATEGORY_KEY = "app_category";

    public static final String ONLINE_SERVICE_KEY = "online_service";

    public static final String HOT_ASK_KEY = "hot_ask";

    public static final String DEVICE_CATEGORY_KEY = "device_category";

    public static final String SEARCH_KEY = "search";

    public static final String FEEDBACK_KEY = "feedback";

    public static final String LOG_KEY = "log";

    public static final String VERSION_KEY = "version";

    public static final String COUNTRY_CODE_KEY = "countryCode";

    public static final String KB_CHANNEL_KEY = "kbChannel";

    public static final String KB_CODE_KEY = "kbCode";

    @SerializedName("appCode")
    public String appCode;

    @SerializedName("appKey")
    public String appKey;

    /**
     * The JSON key here is country_code, which differs from the COUNTRY_CODE_KEY value
     * countryCode.
     */
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("channel")
    public String channel;

    @SerializedName("functions")
    public List<FunctionConfig> functions;

    @SerializedName("knowledge_server_url")
    public String knowledgeServerUrl;

    @SerializedName("product_category_code")
    public String productCategoryCode;

    /**
     * version is a boxed Integer, so it stays null when the JSON has no version key; nothing in
     * this class substitutes DEFAULT_VERSION (0) for it.
     */
    @SerializedName("version")
    public Integer version;

    public static final Integer DEFAULT_VERSION = 0;

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Creating the list here lets an object whose JSON had no functions still take entries; if
     * setFunctions stored a caller's list, the entry goes into that same list.
     */
    public void addFunction(FunctionConfig functionConfig) {
        if (functions == null) {
            functions = new ArrayList<>();
        }
        functions.add(functionConfig);
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the stored list itself, or null if no function was ever added or set.
     */
    public List<FunctionConfig> getFunctions() {
        return functions;
    }

    public String getKnowledgeServerUrl() {
        return knowledgeServerUrl;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Stores the given reference; later changes the caller makes to that list show through
     * getFunctions.
     */
    public void setFunctions(List<FunctionConfig> functions) {
        this.functions = functions;
    }

    public void setKnowledgeServerUrl(String knowledgeServerUrl) {
        this.knowledgeServerUrl = knowledgeServerUrl;
    }

    public void setProductCategoryCode(String productCategoryCode) {
        this.productCategoryCode = productCategoryCode;
    }
}
