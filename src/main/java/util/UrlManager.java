/*
 * Fetches the list of server-issued web links and keeps it in NetworkCheckUtil's static
 * htmlUrlList, where getUrl later looks links up by protocol type. fetchUrls replaces the list
 * only when the server answers with a non-empty one, so a failed refresh leaves the previous list
 * in use, and the optional callback is told which case happened.
 */
package util;

import com.google.gson.reflect.TypeToken;
import com.hihonor.heartstudy.bean.welcome.WelcomeAgreeBean;
import com.hihonor.lib.data.HttpService;

import app.util2.Logger2;
import dralenor.util.NetworkCheckUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The web links the server hands out (signature/v1/exhibit), looked up by their protocol type; the
 * list is the one NetworkCheckUtil keeps.
 */
public class UrlManager {
    public static final String TAG = "UrlManager";

    /**
     * Told whether the link list is now loaded.
     */
    public interface UrlsCallback {
        void onResult(Boolean isLoaded);
    }

    /**
     * The link of the given protocol type, "" while the list is not loaded or has no such type.
     */
    public static String getUrl(int protocolType) {
        return NetworkCheckUtil.getProtocolUrl(protocolType);
    }

    /**
     * Loads the link list from the server. The callback gets true when a non-empty list came back
     * (it then replaces the kept one), false otherwise.
     */
    public static void fetchUrls(UrlsCallback callback) {
        // An empty map is sent along; the anonymous TypeToken subclass keeps WelcomeAgreeBean as
        // the type the reply is parsed into.
        HttpService.request("signature/v1/exhibit", new HashMap<>(),
                (boolean result, int code, WelcomeAgreeBean response) -> {
                    // A null reply counts the same as a reply without links.
                    List<WelcomeAgreeBean.HtmlUrlDto> urls = response == null ? null : response.getHtmlUrl();
                    boolean isLoaded = result && urls != null && !urls.isEmpty();
                    if (isLoaded) {
                        // Assigned only on success, so an error or an empty answer never wipes
                        // links loaded before.
                        NetworkCheckUtil.htmlUrlList = urls;
                    } else {
                        Logger2.info(TAG, "fetchUrls failed, code " + code);
                    }
                    // The callback may be null when a caller only wants the list refreshed.
                    if (callback != null) {
                        callback.onResult(isLoaded);
                    }
                },
                new TypeToken<WelcomeAgreeBean>() {
                }.getType());
    }
}
