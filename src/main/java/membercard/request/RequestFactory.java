/*
 * Builds OkHttp POST requests with form-encoded bodies for the member card service. Each builder
 * copies the fields of one request object into a FormBody and passes it to buildRequest.
 * buildRequest prefixes the path with the base URL from getBaseUrl. getBaseUrl picks a
 * ConfigProvider entry from the card environment. Outside SIT it is always the CN entry. In SIT, a
 * configured or saved environment name chooses between the SIT and UAT entries. A null request
 * object still yields a POST, with an empty form body.
 */
package membercard.request;

import android.text.TextUtils;

import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.okhttp.request.MemberCardInfoReq;
import com.hihonor.membercard.okhttp.request.MemberLoginReq;
import com.hihonor.membercard.request.EuidRequest;

import web.ConfigProvider;
import web.PrefsUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class RequestFactory {
    public static Request loginRequest(String url, MemberLoginReq memberLoginReq) {
        Request request;
        FormBody.Builder postBodyBuilder = new FormBody.Builder();
        if (memberLoginReq != null) {
            postBodyBuilder.add("accessToken", memberLoginReq.getAccessToken());
            postBodyBuilder.add("portal", memberLoginReq.getPortal());
            postBodyBuilder.add("beCode", memberLoginReq.getBeCode());
            postBodyBuilder.add("extra", memberLoginReq.getExtra());
            postBodyBuilder.add("serviceUnit", memberLoginReq.getServiceUnit());
        }
        request = buildRequest(url, postBodyBuilder);
        return request;
    }

    public static Request cardInfoRequest(String url, MemberCardInfoReq cardInfoReq) {
        Request request;
        FormBody.Builder postBodyBuilder = new FormBody.Builder();
        if (cardInfoReq != null) {
            postBodyBuilder.add("mcToken", cardInfoReq.getMcToken());
            postBodyBuilder.add("serviceUnit", cardInfoReq.getServiceUnit());
            postBodyBuilder.add("beCode", cardInfoReq.getBeCode());
            postBodyBuilder.add("extra", cardInfoReq.getExtra());
        }
        request = buildRequest(url, postBodyBuilder);
        return request;
    }

    /**
     * Posts every entry of the params map as a form field; HashMap iteration gives no fixed field
     * order.
     */
    public static Request baseParamsRequest(String url, CommonParams commonParams) {
        Request request;
        FormBody.Builder postBodyBuilder = new FormBody.Builder();
        if (commonParams != null) {
            for (Map.Entry<String, String> entry : commonParams.params.entrySet()) {
                postBodyBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        request = buildRequest(url, postBodyBuilder);
        return request;
    }

    public static String getBaseUrl() {
        if (Constants.CARD_ENV_SIT.equals(Constants.getCardEnv())) {
            String env;
            if (!TextUtils.isEmpty(Constants.getEnvironmentUrl())) {
                env = Constants.getEnvironmentUrl();
            } else {
                // With no configured name, the one saved in preferences is used; its empty default
                // leads to the UAT URL below.
                env = PrefsUtil.getString(MemberCardManager.getInstance().get(), "mc_environment_save_data",
                        "mc_environment_save_data", "");
            }
            if (!TextUtils.isEmpty(env)) {
                // The hash check narrows the candidates and equals confirms the match, so c ends
                // as 0 only for "CCPC_SIT", 1 for "CCPC", and stays 65535 for any other name.
                char c = 65535;
                int hashCode = env.hashCode();
                if (hashCode != -1802467118) {
                    if (hashCode == 2062931 && env.equals("CCPC")) {
                        c = 1;
                    }
                } else if (env.equals("CCPC_SIT")) {
                    c = 0;
                }
                // Only "CCPC_SIT" reaches the SIT URL; "CCPC" and any other name, such as "DEV",
                // get UAT.
                if (c != 0) {
                    return ConfigProvider.getValue("BASE_URL_UAT");
                }
                return ConfigProvider.getValue("BASE_URL_SIT");
            }
            // SIT with no environment name at all defaults to UAT.
            return ConfigProvider.getValue("BASE_URL_UAT");
        }
        return ConfigProvider.getValue("BASE_URL_CN");
    }

    public static Request euidRequest(String url, EuidRequest request) {
        Request request2;
        FormBody.Builder postBodyBuilder = new FormBody.Builder();
        if (request != null) {
            postBodyBuilder.add("accessToken", request.getAccessToken());
            postBodyBuilder.add("lang", request.getLang());
            // These fields are named lang and country, unlike the langCode and countryCode fields
            // of CommonParams.
            postBodyBuilder.add("country", request.getCountry());
            postBodyBuilder.add("uid", request.getUid());
        }
        request2 = buildRequest(url, postBodyBuilder);
        return request2;
    }

    /**
     * Language and country come from the values the session captured when it was constructed, not
     * from the current system settings.
     */
    public static Request sessionRequest(String url, UserSession session) {
        Request request;
        FormBody.Builder postBodyBuilder = new FormBody.Builder();
        if (session != null) {
            postBodyBuilder.add("euid", session.getEuid());
            postBodyBuilder.add("lang", session.getLanguage());
            postBodyBuilder.add("country", session.getCountry());
            postBodyBuilder.add("portal", session.getPortal());
        }
        request = buildRequest(url, postBodyBuilder);
        return request;
    }

    public static Request buildRequest(String url, FormBody.Builder bodyBuilder) {
        Request request;
        // The path is appended as-is, so it must carry any separator the base URL lacks.
        String finUrl = getBaseUrl() + url;
        FormBody postBody = bodyBuilder.build();
        request = new Request.Builder().url(finUrl).post(postBody).build();
        return request;
    }
}
