// Stand-in for the member-card server (the member centre behind web.ConfigProvider's BASE_URL_CN,
// BASE_URL_SIT and BASE_URL_UAT), which can't be had here: a working replacement on the JDK's
// HttpServer, bound to 127.0.0.1, for the form POSTs McClient sends (membercard.request.RequestFactory):
// membercenter/login/4101 (AccountUtils.getMcTokenByAt), membercenter/queryMemberCardInfo/4101
// (AccountUtils.queryMemberCardInfo -> MemberCardNewResponse), mcp/accessTokenLogin/4000 and
// mcp/queryUserLoginStatus/4000 (BaseWebActivity). It keeps one member per account: the login issues
// an mcToken for the account, and the card answers from that member's experience and the grades of
// member-data.json. Access tokens belong to the account service, which is not rebuilt:
// setAccountResolver tells the server whose token a token is. The member pages the links name (grade,
// rights, growth rule) answer a WebView's GET with a plain page of the grade and growth value of the member
// who logged in last (the phone's member-centre session). All state is kept under this object's lock.
package memberserver;

import localserver.LoopbackHttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class MemberCardServer extends LoopbackHttpServer {
    static final String RESOURCE = "/memberserver/member-data.json";

    public static final String LOGIN_PATH = "/secured/MEMBER/EN/membercenter/login/4101";
    public static final String CARD_PATH = "/secured/MEMBER/EN/membercenter/queryMemberCardInfo/4101";
    public static final String EUID_PATH = "/secured/CCPC/EN/mcp/accessTokenLogin/4000";
    public static final String LOGIN_STATUS_PATH = "/secured/CCPC/EN/mcp/queryUserLoginStatus/4000";

    /** AccountUtils: loginSuccessCode, loginFailedCode; 4550001 makes the card views log in again. */
    static final String CODE_SUCCESS = "200000";
    static final String CODE_LOGIN_FAILED = "4550000";
    static final String CODE_TOKEN_INVALID = "4550001";
    static final String CODE_BAD_REQUEST = "4000000";

    private static final class Member {
        String accountId;
        String memberId;
        long experience;
    }

    private final JsonObject reference;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, String> mcTokens = new HashMap<>();
    private final Map<String, String> euids = new HashMap<>();
    private Function<String, String> accountResolver;
    private String lastLogin;
    private long nextMemberId = 1000000001L;

    public MemberCardServer() {
        super("member-card-server");
        try (InputStream in = MemberCardServer.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                reference = JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    /** The value for ConfigProvider's BASE_URL_CN (and _SIT/_UAT): RequestFactory appends the paths. */
    public synchronized String getBaseUrl() {
        return getRootUrl();
    }

    // ---- account service side and test set-up ----

    /**
     * Tells the server whose an access token is, as the account service would: the resolver gives the
     * user id the token was issued to, or null. Without one, no access token is taken.
     */
    public synchronized void setAccountResolver(Function<String, String> accountOfAccessToken) {
        accountResolver = accountOfAccessToken;
    }

    /** Sets the account's experience (growth value), as the member centre's own activities would. */
    public synchronized void setExperience(String accountId, long experience) {
        member(accountId).experience = experience;
    }

    // ---- calls ----

    private synchronized JsonObject login(Map<String, String> form) {
        JsonObject out = new JsonObject();
        String accountId = account(form.get("accessToken"));
        if (accountId == null) {
            out.addProperty("resultCode", CODE_LOGIN_FAILED);
            out.addProperty("info", "access token not valid");
            return out;
        }
        member(accountId);
        lastLogin = accountId;
        String mcToken = randomText();
        mcTokens.put(mcToken, accountId);
        JsonObject links = reference.getAsJsonObject("links");
        out.addProperty("resultCode", CODE_SUCCESS);
        out.addProperty("info", "success");
        out.addProperty("mcToken", mcToken);
        for (String key : new String[] {"gradeLevelLink", "rightLink", "shopH5RedirectUrl", "webviewWhiteList",
            "tokenWhiteList"}) {
            out.addProperty(key, withServer(links.get(key).getAsString()));
        }
        return out;
    }

    private synchronized JsonObject card(Map<String, String> form) {
        JsonObject out = new JsonObject();
        String accountId = form.get("mcToken") == null ? null : mcTokens.get(form.get("mcToken"));
        if (accountId == null) {
            out.addProperty("resultCode", CODE_TOKEN_INVALID);
            out.addProperty("info", "mcToken not valid");
            return out;
        }
        Member member = member(accountId);
        String serviceUnit = isBlank(form.get("serviceUnit")) ? "MYHONOR" : form.get("serviceUnit");
        JsonArray gradeCfgList = new JsonArray();
        JsonObject current = null;
        for (JsonElement element : reference.getAsJsonArray("grades")) {
            JsonObject grade = element.getAsJsonObject();
            JsonArray rights = new JsonArray();
            for (JsonElement right : grade.getAsJsonArray("rights")) {
                JsonObject copy = right.getAsJsonObject().deepCopy();
                copy.addProperty("equityListAll", grade.getAsJsonArray("rights").size());
                rights.add(copy);
            }
            JsonObject units = new JsonObject();
            JsonObject unit = new JsonObject();
            unit.addProperty("count", rights.size());
            unit.addProperty("allRightIconUrl", "");
            unit.add("rightList", rights);
            units.add(serviceUnit, unit);
            JsonObject cfg = new JsonObject();
            for (String key : new String[] {"code", "name", "minScores", "maxScores", "fontColor"}) {
                cfg.add(key, grade.get(key));
            }
            for (String key : new String[] {"middleScreenIcon", "middleScreenBackgroundIcon", "narrowScreenIcon",
                "narrowScreenBackgroundIcon", "wideScreenIcon", "wideScreenBackgroundIcon"}) {
                cfg.addProperty(key, "");
            }
            cfg.add("right", units);
            gradeCfgList.add(cfg);
            if (member.experience >= Long.parseLong(grade.get("minScores").getAsString())) {
                current = grade;
            }
        }
        if (current == null) {
            current = reference.getAsJsonArray("grades").get(0).getAsJsonObject();
        }
        JsonObject gradeConfigVO = new JsonObject();
        for (String key : new String[] {"code", "name", "minScores", "maxScores", "fontColor"}) {
            gradeConfigVO.add(key, current.get(key));
        }
        gradeConfigVO.addProperty("gradeIcon", "");
        out.addProperty("resultCode", CODE_SUCCESS);
        out.addProperty("info", "success");
        out.addProperty("experience", String.valueOf(member.experience));
        out.add("gradeLevel", current.get("code"));
        out.addProperty("memberId", member.memberId);
        out.addProperty("userID", member.accountId);
        out.addProperty("h5Url", withServer(reference.getAsJsonObject("links").get("growthRuleUrl").getAsString()));
        out.add("gradeConfigVO", gradeConfigVO);
        out.add("gradeCfgList", gradeCfgList);
        return out;
    }

    /** accessTokenLogin: a web session id (euid) for the account, which the member pages take as a cookie. */
    private synchronized JsonObject euid(Map<String, String> form) {
        String accountId = account(form.get("accessToken"));
        String uid = form.get("uid");
        JsonObject data = new JsonObject();
        JsonObject out = new JsonObject();
        if (accountId == null || (!isBlank(uid) && !uid.equals(accountId))) {
            data.addProperty("isSuccess", false);
            data.addProperty("code", CODE_LOGIN_FAILED);
            out.addProperty("responseCode", CODE_LOGIN_FAILED);
            out.addProperty("responseDesc", "access token not valid");
        } else {
            String euid = randomText();
            euids.put(euid, accountId);
            data.addProperty("euid", euid);
            data.addProperty("isSuccess", true);
            data.addProperty("code", CODE_SUCCESS);
            out.addProperty("responseCode", CODE_SUCCESS);
            out.addProperty("responseDesc", "success");
        }
        out.add("responseData", data);
        return out;
    }

    /** queryUserLoginStatus: whether the euid is a live web session. */
    private synchronized JsonObject loginStatus(Map<String, String> form) {
        String euid = form.get("euid");
        JsonObject data = new JsonObject();
        data.addProperty("login", euid != null && euids.containsKey(euid));
        data.addProperty("isSuccess", true);
        data.addProperty("code", CODE_SUCCESS);
        JsonObject out = new JsonObject();
        out.addProperty("responseCode", CODE_SUCCESS);
        out.add("responseData", data);
        return out;
    }

    /** GET of a page the links name: the grade and growth value of the member who logged in last; else null. */
    private synchronized String page(String path) {
        JsonObject links = reference.getAsJsonObject("links");
        for (String key : new String[] {"gradeLevelLink", "rightLink", "growthRuleUrl"}) {
            if (!path.equals(URI.create(withServer(links.get(key).getAsString())).getPath())) {
                continue;
            }
            if (lastLogin == null) {
                return "<html><body><p>No member is signed in.</p></body></html>";
            }
            Member member = member(lastLogin);
            JsonObject current = reference.getAsJsonArray("grades").get(0).getAsJsonObject();
            for (JsonElement grade : reference.getAsJsonArray("grades")) {
                if (member.experience >= grade.getAsJsonObject().get("minScores").getAsLong()) {
                    current = grade.getAsJsonObject();
                }
            }
            String name = current.get("name").getAsString();
            return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>Growth value: "
                + member.experience + " points</p></body></html>";
        }
        return null;
    }

    private String account(String accessToken) {
        if (isBlank(accessToken) || accountResolver == null) {
            return null;
        }
        return accountResolver.apply(accessToken);
    }

    private Member member(String accountId) {
        return members.computeIfAbsent(accountId, id -> {
            Member member = new Member();
            member.accountId = id;
            member.memberId = String.valueOf(nextMemberId++);
            return member;
        });
    }

    private String withServer(String value) {
        return value.replace("${server}", getBaseUrl())
            .replace("${host}", getHost());
    }

    private String randomText() {
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder out = new StringBuilder();
        for (byte b : raw) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    // ---- HTTP ----

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        String page = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            page = "GET".equalsIgnoreCase(exchange.getRequestMethod()) ? page(path) : null;
            if (page != null) {
                answer = null;
            } else if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                status = 405;
                answer = error("only POST is served");
            } else if (LOGIN_PATH.equals(path)) {
                answer = login(form);
            } else if (CARD_PATH.equals(path)) {
                answer = card(form);
            } else if (EUID_PATH.equals(path)) {
                answer = euid(form);
            } else if (LOGIN_STATUS_PATH.equals(path)) {
                answer = loginStatus(form);
            } else {
                status = 404;
                answer = error("no such path: " + path);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = error("server error: " + e);
        }
        byte[] bytes = (page != null ? page : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
            page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("resultCode", CODE_BAD_REQUEST);
        out.add("info", new JsonPrimitive(message));
        return out;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
