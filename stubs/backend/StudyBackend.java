// Stand-in for the study backend (the server behind the string resource baseUrl), which can't be
// had here: a working replacement on the JDK's HttpServer, bound to 127.0.0.1, speaking the app's
// own protocol (com.hihonor.lib.data.HttpService over Retrofit/OkHttp). Paths are taken with or
// without the /health/oakley/ prefix. auth/v1/getToken, signature/v1/exhibit, city/v1/conf and
// auth/v1/getAppUpgrade are plain JSON ({"code", "message", "data"}); every other path carries a
// RequestBean {clientPublicKey, nonce, timeStamp, body, sign}: the Authorization Bearer token is
// checked (1000204 when missing or expired), then the sign, then the nonce (no replay), then the
// body is decrypted, and the answer's data is encrypted for the request's client key (ResponseBean).
// Accounts come from the account service, which is not rebuilt: the test or the start registers
// them here and hands the app a code from issueAuthCode, as the sign-in service would.
package backend;

import localserver.LoopbackHttpServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StudyBackend extends LoopbackHttpServer {
    /** Path prefix of the absolute paths the app names (base/config/ApiPaths, UpgradeApi). */
    public static final String PATH_PREFIX = "/health/oakley";

    private static final int MAX_NONCES = 100_000;

    private final BackendCrypto crypto = new BackendCrypto();
    private final StudyService service;
    private final Map<String, Boolean> seenNonces = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_NONCES;
        }
    };

    public StudyBackend() {
        super("study-backend");
        service = new StudyService(ReferenceData.load(), crypto.publicKeyText());
    }

    /** The value for the app's baseUrl (RetrofitUtils appends the "/"). */
    public String getBaseUrl() {
        return getRootUrl() + PATH_PREFIX;
    }

    // ---- account service side and test set-up ----

    /** An account as the account service knows it; ageGroupFlag 0 is an adult (UserBean.isAdult). */
    public void registerAccount(String userId, String nickname, String phone, String headImage, int ageGroupFlag) {
        service.registerAccount(userId, nickname, phone, headImage, ageGroupFlag);
    }

    /** A one-time authorization code for a registered account, which auth/v1/getToken exchanges. */
    public String issueAuthCode(String userId) {
        return service.issueAuthCode(userId);
    }

    /** Makes every token issued to the account expired: its next encrypted call answers 1000204. */
    public void expireTokens(String userId) {
        service.expireTokens(userId);
    }

    /** Ends the account's sign-in session: getAccessToken and ext/client/info answer 1000207. */
    public void expireRefreshToken(String userId) {
        service.expireRefreshToken(userId);
    }

    /** Lifetime of the tokens issued from now on (7 days unless set). */
    public void setTokenLifetime(long millis) {
        service.setTokenLifetime(millis);
    }

    /**
     * Publishes an app release for auth/v1/getAppUpgrade. Without one, or when the app's
     * x-app-versionCode is not lower, the answer is that no newer version exists.
     */
    public void publishAppRelease(String versionName, long versionCode, long size, String updateMsg,
            int updateType, String updateLink) {
        JsonObject info = new JsonObject();
        info.addProperty("versionName", versionName);
        info.addProperty("versionCode", versionCode);
        info.addProperty("size", size);
        info.addProperty("updateMsg", updateMsg);
        info.addProperty("updateType", updateType);
        info.addProperty("updateLink", updateLink);
        service.publishRelease(info);
    }

    /**
     * Publishes a newer version of an agreement (protocolType 0 user agreement, 1 privacy statement, as
     * signature/v1/exhibit lists them) with its change notice; the exhibit answer carries it from now on.
     */
    public void publishAgreementVersion(int protocolType, int version, String chgNotice) {
        JsonObject change = new JsonObject();
        change.addProperty("version", version);
        change.addProperty("chgNotice", chgNotice);
        service.publishAgreement(protocolType, change);
    }

    /**
     * The account service's answer to the other servers (help centre, member card): the user id an access token
     * from auth/v1/getAccessToken belongs to, or null. For their setAccountResolver.
     */
    public String accountOfAccessToken(String accessToken) {
        return service.accountOfAccessToken(accessToken);
    }

    /** What the server holds for an account, as JSON (profile, switches, counts), or null. */
    public String describeAccount(String userId) {
        JsonObject account = service.describe(userId);
        return account == null ? null : account.toString();
    }

    // ---- HTTP ----

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = answer(exchange);
        } catch (BackendException e) {
            answer = new JsonObject();
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("code", 500);
            answer.addProperty("message", "server error: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(HttpExchange exchange) throws IOException, BackendException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            throw new BackendException(StudyService.CODE_NOT_FOUND, "only POST is served");
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(PATH_PREFIX + "/")) {
            path = path.substring(PATH_PREFIX.length());
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey().toLowerCase(Locale.ENGLISH), header.getValue().get(0));
            }
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", StudyService.CODE_SUCCESS);
        answer.addProperty("message", "success");
        if (StudyService.isPlain(path)) {
            JsonElement body = parse(text);
            answer.add("data", service.callPlain(path,
                body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), headers));
            return answer;
        }
        StudyAccount account = service.authenticate(headers.get("authorization"));
        JsonElement parsed = parse(text);
        JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String clientKey = StudyService.text(request, "clientPublicKey");
        String nonce = StudyService.text(request, "nonce");
        String body = StudyService.text(request, "body");
        String sign = StudyService.text(request, "sign");
        long timeStamp = StudyService.longOf(request, "timeStamp", 0);
        if (clientKey == null || nonce == null || body == null || sign == null
                || !crypto.verify(BackendCrypto.signText(body, clientKey, nonce, timeStamp), clientKey, sign)) {
            throw new BackendException(StudyService.CODE_AUTH_FAILED, "sign not valid");
        }
        synchronized (seenNonces) {
            if (seenNonces.put(nonce, Boolean.TRUE) != null) {
                throw new BackendException(StudyService.CODE_BAD_REQUEST, "nonce already used");
            }
        }
        JsonElement plainBody;
        try {
            plainBody = parse(crypto.decrypt(body, clientKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new BackendException(StudyService.CODE_BAD_REQUEST, "body not readable");
        }
        JsonElement data = service.call(path, account, plainBody, headers);
        try {
            answer.addProperty("data", crypto.encrypt(data.toString(), clientKey));
        } catch (GeneralSecurityException e) {
            throw new BackendException(StudyService.CODE_BAD_REQUEST, "cannot answer this client key");
        }
        return answer;
    }

    private static JsonElement parse(String text) throws BackendException {
        try {
            return JsonParser.parseString(text == null || text.isEmpty() ? "{}" : text);
        } catch (JsonParseException e) {
            throw new BackendException(StudyService.CODE_BAD_REQUEST, "not JSON");
        }
    }
}
