// Stand-in for the help-centre / feedback servers of the support library (com.hihonor.android.support),
// which can't be had here: the endpoints of the replacement server and the state they keep, in
// memory. Request and answer shapes follow the library's callers: FeedbackApi (FunctionConfigLoader,
// IssueSubmitTask, UploadService, LogUploadTask, UploadHistTask, UploadHistDeleteTask), KnowledgeClient
// (FindCategoryTask, FindProblemKnowTask, FindDeviceKnowTask, CommentReportTask, CommentScoreTask) and
// SearchClient (SearchTask). Signatures are checked as SignUtils makes them; an access token is taken
// only for the account the account resolver names for it. All methods run under this object's lock.
package supportserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SupportService {
    static final String RESOURCE = "/supportserver/support-data.json";

    /** BaseResp codes of the feedback server: 0 is success (UploadService, SuggestionsActivity). */
    static final int CODE_SUCCESS = 0;
    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_SIGN_FAILED = 401;
    static final int CODE_NOT_FOUND = 404;
    /** The access token is not valid: OkHttpClientBuilder's ResponseTokenInterceptor retries on it. */
    static final int CODE_TOKEN_INVALID = 21708;

    private static final int MAX_SCORE = 5;

    private final JsonObject reference;
    private final Map<String, JsonObject> apps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Per article id: views, resolved and not-resolved votes, sum and count of scores. */
    private final Map<String, long[]> articleCounts = new HashMap<>();
    private final Map<String, List<JsonObject>> issues = new HashMap<>();
    private final Map<String, PendingUpload> pendingUploads = new HashMap<>();
    /** Finished uploads per app code and user id, newest first. */
    private final Map<String, List<UploadedLog>> uploads = new HashMap<>();
    private Function<String, String> accountResolver;
    private int nextIssueId = 1;
    private long nextSerial = 100001;

    /** An error answer: code and desc of a BaseResp, or returnCode/returnMessage of the knowledge server. */
    static final class SupportException extends Exception {
        private static final long serialVersionUID = 1L;

        final int code;

        SupportException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class PendingUpload {
        String appCode;
        String userId;
        JsonObject patchInfo;
        List<JsonObject> slices;
        List<String> tokens;
        byte[][] received;
    }

    private static final class UploadedLog {
        long serial;
        String uploadTime;
        String fileName;
        byte[] archive;
    }

    SupportService() {
        try (InputStream in = SupportService.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                reference = JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        for (JsonElement app : reference.getAsJsonArray("apps")) {
            apps.put(text(app.getAsJsonObject(), "appCode"), app.getAsJsonObject());
        }
    }

    synchronized void setAccountResolver(Function<String, String> resolver) {
        accountResolver = resolver;
    }

    // ---- feedback server: configuration ----

    /** GET /config: the app's function configuration, as ConfigParser reads it. */
    synchronized JsonObject config(String appCode, String auth, String countryCode, String serverBase)
            throws SupportException {
        JsonObject app = checkAppSign(appCode, auth);
        JsonObject data = new JsonObject();
        data.add("version", app.get("version"));
        data.add("kbChannel", app.get("kbChannel"));
        data.add("kbCode", app.get("kbCode"));
        data.addProperty("countryCode", countryCode);
        data.add("config", withServer(app.get("config").deepCopy(), serverBase));
        return data;
    }

    // ---- feedback server: issues ----

    /** POST /feedback/issues: keeps each issue and answers the id of the first. */
    synchronized JsonElement submitIssues(String appCode, String auth, JsonElement body) throws SupportException {
        checkAppSign(appCode, auth);
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw new SupportException(CODE_BAD_REQUEST, "no issue");
        }
        for (JsonElement item : body.getAsJsonArray()) {
            if (!item.isJsonObject() || isBlank(text(item.getAsJsonObject(), "question"))
                    || !item.getAsJsonObject().has("type")) {
                throw new SupportException(CODE_BAD_REQUEST, "an issue needs a question and a type");
            }
        }
        List<JsonObject> kept = issues.computeIfAbsent(appCode, k -> new ArrayList<>());
        int firstId = nextIssueId;
        for (JsonElement item : body.getAsJsonArray()) {
            JsonObject issue = item.getAsJsonObject().deepCopy();
            issue.addProperty("issueId", nextIssueId++);
            issue.addProperty("submitTime", now());
            kept.add(issue);
        }
        return new JsonPrimitive(firstId);
    }

    synchronized String submittedIssues(String appCode) {
        JsonArray out = new JsonArray();
        for (JsonObject issue : issues.getOrDefault(appCode, new ArrayList<>())) {
            out.add(issue.deepCopy());
        }
        return out.toString();
    }

    // ---- feedback server: log upload ----

    /** POST /feedback/log/create: one upload target per slice and the server's signature of them. */
    synchronized JsonObject createLog(String appCode, String auth, String accessToken, String userId,
            JsonElement body, String serverBase) throws SupportException {
        JsonObject app = app(appCode);
        checkUser(accessToken, userId);
        JsonObject patchInfo = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        JsonArray sliceList = patchInfo == null || !patchInfo.has("patchUploadInfoList")
                || !patchInfo.get("patchUploadInfoList").isJsonArray()
                ? null : patchInfo.getAsJsonArray("patchUploadInfoList");
        if (sliceList == null || sliceList.size() == 0) {
            throw new SupportException(CODE_BAD_REQUEST, "no slice");
        }
        Map<String, String> signParts = parseAuth(auth);
        StringBuilder signed = new StringBuilder();
        List<JsonObject> slices = new ArrayList<>();
        for (JsonElement slice : sliceList) {
            JsonObject info = slice.getAsJsonObject();
            signed.append(text(info, "fileMd5")).append(text(info, "fileSha256"));
            slices.add(info);
        }
        signed.append(signParts.get("timestamp"));
        String appKey = text(app, "appKey");
        if (!hmacSha256(appKey, signed.toString()).equals(signParts.get("sign"))) {
            throw new SupportException(CODE_SIGN_FAILED, "sign not valid");
        }
        PendingUpload upload = new PendingUpload();
        upload.appCode = appCode;
        upload.userId = userId;
        upload.patchInfo = patchInfo.deepCopy();
        upload.slices = slices;
        upload.tokens = new ArrayList<>();
        upload.received = new byte[slices.size()][];
        String flag = randomText(16);
        JsonArray targets = new JsonArray();
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < slices.size(); i++) {
            String token = randomText(16);
            upload.tokens.add(token);
            String url = serverBase + "upload/" + flag + "/" + i;
            urls.append(url);
            JsonObject headers = new JsonObject();
            headers.addProperty("x-upload-token", token);
            JsonObject target = new JsonObject();
            target.addProperty("uploadUrl", url);
            target.add("headers", headers);
            targets.add(target);
        }
        pendingUploads.put(flag, upload);
        JsonObject data = new JsonObject();
        data.add("uploadInfoList", targets);
        data.addProperty("fileUniqueFlag", flag);
        data.addProperty("sign", hmacSha256(appKey, urls + flag));
        return data;
    }

    /**
     * PUT upload/{flag}/{index}: keeps one slice when its token, size and digests match.
     *
     * @return the HTTP status of the answer
     */
    synchronized int putSlice(String flag, int index, String token, byte[] bytes) {
        PendingUpload upload = pendingUploads.get(flag);
        if (upload == null || index < 0 || index >= upload.slices.size()) {
            return 404;
        }
        if (token == null || !token.equals(upload.tokens.get(index))) {
            return 403;
        }
        JsonObject info = upload.slices.get(index);
        if (bytes.length != longOf(info, "fileSize", -1)
                || !digest("MD5", bytes).equalsIgnoreCase(String.valueOf(text(info, "fileMd5")))
                || !digest("SHA-256", bytes).equalsIgnoreCase(String.valueOf(text(info, "fileSha256")))) {
            return 400;
        }
        upload.received[index] = bytes;
        return 200;
    }

    /** PUT /feedback/log/succ: closes an upload whose slices all arrived; it then shows in the history. */
    synchronized void uploadFinished(String appCode, String accessToken, String userId, String flag)
            throws SupportException {
        app(appCode);
        checkUser(accessToken, userId);
        PendingUpload upload = pendingUploads.get(flag);
        if (upload == null || !upload.appCode.equals(appCode) || !upload.userId.equals(userId)) {
            throw new SupportException(CODE_NOT_FOUND, "no such upload");
        }
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        for (byte[] slice : upload.received) {
            if (slice == null) {
                throw new SupportException(CODE_BAD_REQUEST, "slices missing");
            }
            archive.write(slice, 0, slice.length);
        }
        pendingUploads.remove(flag);
        UploadedLog log = new UploadedLog();
        log.serial = nextSerial++;
        log.uploadTime = now();
        log.fileName = text(upload.patchInfo, "fileName");
        log.archive = archive.toByteArray();
        uploads.computeIfAbsent(uploadKey(appCode, userId), k -> new ArrayList<>()).add(0, log);
    }

    /** GET /feedback/log: the user's finished uploads, newest first. */
    synchronized JsonArray logs(String appCode, String accessToken, String userId) throws SupportException {
        app(appCode);
        checkUser(accessToken, userId);
        JsonArray out = new JsonArray();
        for (UploadedLog log : uploads.getOrDefault(uploadKey(appCode, userId), new ArrayList<>())) {
            JsonObject record = new JsonObject();
            record.addProperty("serial", log.serial);
            record.addProperty("uploadTime", log.uploadTime);
            record.addProperty("fileName", log.fileName);
            record.addProperty("fileSize", log.archive.length);
            out.add(record);
        }
        return out;
    }

    /** DELETE /feedback/log/{serial}. */
    synchronized void deleteLog(String appCode, String auth, String accessToken, String userId, long serial)
            throws SupportException {
        checkAppSign(appCode, auth);
        checkUser(accessToken, userId);
        List<UploadedLog> list = uploads.getOrDefault(uploadKey(appCode, userId), new ArrayList<>());
        if (!list.removeIf(log -> log.serial == serial)) {
            throw new SupportException(CODE_NOT_FOUND, "no such record");
        }
    }

    /** DELETE /feedback/log: every record of the user. */
    synchronized void deleteLogs(String appCode, String auth, String accessToken, String userId)
            throws SupportException {
        checkAppSign(appCode, auth);
        checkUser(accessToken, userId);
        uploads.remove(uploadKey(appCode, userId));
    }

    /** The archive of a finished upload, or null. */
    synchronized byte[] uploadedArchive(long serial) {
        for (List<UploadedLog> list : uploads.values()) {
            for (UploadedLog log : list) {
                if (log.serial == serial) {
                    return log.archive.clone();
                }
            }
        }
        return null;
    }

    // ---- knowledge server ----

    /** findCategory: the categories under the app's product category code. */
    synchronized JsonObject findCategory(JsonObject req) {
        String parent = text(req, "productCategoryCode");
        JsonArray list = new JsonArray();
        for (JsonElement element : reference.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (parent != null && parent.equals(text(category, "parentCode"))) {
                JsonObject out = new JsonObject();
                for (String key : Arrays.asList("productCategoryCode", "productCategoryName", "subClass", "icon")) {
                    out.add(key, category.has(key) ? category.get(key) : JsonNull.INSTANCE);
                }
                list.add(out);
            }
        }
        return page(list, 1, Math.max(1, list.size()));
    }

    /** findProblemKnow: articles of a category, or of every category under an app's code; top ones first. */
    synchronized JsonObject findProblemKnow(JsonObject req, String serverBase) {
        String code = text(req, "productCategoryCode");
        List<JsonObject> found = articles(req, text(req, "countriesCode"),
            article -> code != null && (code.equals(text(article, "productCategoryCode"))
                || code.equals(parentOf(text(article, "productCategoryCode")))));
        return pageOfArticles(found, req, serverBase);
    }

    /** findSelfTypeTopKnow: articles for a device offering code; top ones first. */
    synchronized JsonObject findSelfTypeTopKnow(JsonObject req, String serverBase) {
        String offeringCode = text(req, "offeringCode");
        List<JsonObject> found = articles(req, text(req, "regionCode"),
            article -> offeringCode != null && strings(article, "offeringCodes").contains(offeringCode));
        return pageOfArticles(found, req, serverBase);
    }

    /** createKnowBrowseLog: counts a view of the article. */
    synchronized JsonObject browseLog(JsonObject req) {
        String id = text(req, "knowledgeId");
        if (article(id) == null) {
            return knowledgeError(CODE_NOT_FOUND, "no such knowledge");
        }
        counts(id)[0]++;
        return page(new JsonArray(), 1, 1);
    }

    /** createKnowCommentLog: a score of 1..5 (5 = resolved, 1 = not resolved). */
    synchronized JsonObject commentLog(JsonObject req) {
        String id = text(req, "knowledgeId");
        if (article(id) == null) {
            return knowledgeError(CODE_NOT_FOUND, "no such knowledge");
        }
        long score = longOf(req, "score", 0);
        if (score < 1 || score > MAX_SCORE) {
            return knowledgeError(CODE_BAD_REQUEST, "score must be 1 to " + MAX_SCORE);
        }
        long[] counts = counts(id);
        counts[score * 2 > MAX_SCORE ? 1 : 2]++;
        counts[3] += score;
        counts[4]++;
        return page(new JsonArray(), 1, 1);
    }

    /** The detail page of an article, or null. */
    synchronized String detailPage(String id) {
        JsonObject article = article(id);
        if (article == null) {
            return null;
        }
        return "<!DOCTYPE html><html lang=\"" + escape(text(article, "languageCode")) + "\"><head><meta charset=\"utf-8\">"
            + "<title>" + escape(text(article, "title")) + "</title></head><body><h1>" + escape(text(article, "title"))
            + "</h1><p>" + escape(text(article, "content")) + "</p><p>" + escape(text(article, "lastUpdateDate"))
            + "</p></body></html>";
    }

    // ---- search server ----

    /** search/v1.0: articles holding any word of q, best first, with the words marked in title and content. */
    synchronized JsonObject search(JsonObject req) {
        long start = System.nanoTime();
        String q = text(req, "q");
        List<String> terms = new ArrayList<>();
        for (String term : (q == null ? "" : q).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!term.isEmpty()) {
                terms.add(term);
            }
        }
        String category = text(req, "produce_features");
        List<String> products = new ArrayList<>();
        String productText = text(req, "applicable_product_code");
        for (String product : (productText == null ? "" : productText).split(",")) {
            if (!product.trim().isEmpty()) {
                products.add(product.trim());
            }
        }
        String language = text(req, "language");
        String channel = text(req, "release_channel");
        String region = text(req, "applicable_region");
        List<Object[]> scored = new ArrayList<>();
        for (JsonElement element : reference.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if ((language != null && !language.equals(text(article, "languageCode")))
                    || (channel != null && !channel.equals(text(article, "channel")))
                    || !inRegion(article, region)) {
                continue;
            }
            if (category != null || !products.isEmpty()) {
                String articleCategory = text(article, "productCategoryCode");
                boolean inCategory = category != null
                    && (category.equals(articleCategory) || category.equals(parentOf(articleCategory)));
                boolean forProduct = false;
                for (String product : products) {
                    forProduct |= strings(article, "offeringCodes").contains(product);
                }
                if (!inCategory && !forProduct) {
                    continue;
                }
            }
            int score = 0;
            for (String term : terms) {
                score += 3 * occurrences(text(article, "title"), term) + occurrences(text(article, "description"), term)
                    + occurrences(text(article, "content"), term);
            }
            if (score > 0) {
                scored.add(new Object[] {score, article});
            }
        }
        scored.sort(Comparator.comparingInt((Object[] hit) -> -(Integer) hit[0]));
        int pageNo = (int) Math.max(1, longOf(req, "pageNo", 1));
        int pageSize = (int) Math.max(1, longOf(req, "pageSize", 10));
        JsonArray hits = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < scored.size() && i < pageNo * pageSize; i++) {
            JsonObject article = (JsonObject) scored.get(i)[1];
            JsonObject highlight = new JsonObject();
            JsonArray title = new JsonArray();
            title.add(mark(text(article, "title"), terms));
            highlight.add("title", title);
            JsonArray content = new JsonArray();
            content.add(mark(fragment(text(article, "content"), terms), terms));
            highlight.add("content", content);
            JsonObject hit = new JsonObject();
            hit.addProperty("_id", text(article, "knowledgeId"));
            hit.addProperty("_score", (Integer) scored.get(i)[0]);
            hit.add("highlight", highlight);
            hits.add(hit);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", scored.size());
        if (!scored.isEmpty()) {
            result.addProperty("max_score", ((Integer) scored.get(0)[0]).doubleValue());
        }
        result.add("hits", hits);
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.addProperty("desc", "success");
        out.add("hits", result);
        out.addProperty("timed_out", false);
        out.addProperty("took", (System.nanoTime() - start) / 1_000_000L);
        return out;
    }

    // ---- helpers ----

    private JsonObject app(String appCode) throws SupportException {
        JsonObject app = appCode == null ? null : apps.get(appCode);
        if (app == null) {
            throw new SupportException(CODE_NOT_FOUND, "app not registered: " + appCode);
        }
        return app;
    }

    /** The "timestamp=<ms>;sign=<hex>" of SignUtils.buildSignParam: HMAC-SHA256 keyed by appCode + appKey. */
    private JsonObject checkAppSign(String appCode, String auth) throws SupportException {
        JsonObject app = app(appCode);
        Map<String, String> parts = parseAuth(auth);
        String expected = hmacSha256(appCode + text(app, "appKey"), String.valueOf(parts.get("timestamp")));
        if (!expected.equals(parts.get("sign"))) {
            throw new SupportException(CODE_SIGN_FAILED, "sign not valid");
        }
        return app;
    }

    private static Map<String, String> parseAuth(String auth) throws SupportException {
        Map<String, String> parts = new HashMap<>();
        for (String part : (auth == null ? "" : auth).split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                parts.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        if (isBlank(parts.get("timestamp")) || isBlank(parts.get("sign"))) {
            throw new SupportException(CODE_SIGN_FAILED, "no sign");
        }
        return parts;
    }

    /** The access token (X-HN-UAT) must be one the account service issued to the user (X-HN-UID). */
    private void checkUser(String accessToken, String userId) throws SupportException {
        if (isBlank(accessToken) || isBlank(userId)) {
            throw new SupportException(CODE_TOKEN_INVALID, "no access token or user id");
        }
        String owner = accountResolver == null ? null : accountResolver.apply(accessToken);
        if (!userId.equals(owner)) {
            throw new SupportException(CODE_TOKEN_INVALID, "access token not valid");
        }
    }

    private static String uploadKey(String appCode, String userId) {
        return appCode + "\n" + userId;
    }

    private JsonElement withServer(JsonElement element, String serverBase) {
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), withServer(entry.getValue(), serverBase));
            }
            return out;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("${server}", serverBase));
        }
        return element;
    }

    private interface ArticleFilter {
        boolean accept(JsonObject article);
    }

    /** Articles that pass the filter, the channel and the region, in the request's language or else its default one. */
    private List<JsonObject> articles(JsonObject req, String region, ArticleFilter filter) {
        String channel = text(req, "channel");
        List<JsonObject> found = new ArrayList<>();
        for (String language : Arrays.asList(text(req, "languageCode"), text(req, "defaultLanguageCode"))) {
            for (JsonElement element : reference.getAsJsonArray("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (language != null && language.equals(text(article, "languageCode"))
                        && (channel == null || channel.equals(text(article, "channel")))
                        && inRegion(article, region) && filter.accept(article)) {
                    found.add(article);
                }
            }
            if (!found.isEmpty()) {
                break;
            }
        }
        found.sort(Comparator.comparing((JsonObject article) -> !"1".equals(text(article, "isTop")))
            .thenComparing(article -> -counts(text(article, "knowledgeId"))[0])
            .thenComparing(article -> text(article, "knowledgeId")));
        return found;
    }

    private JsonObject pageOfArticles(List<JsonObject> found, JsonObject req, String serverBase) {
        int curPage = (int) Math.max(1, longOf(req, "curPage", 1));
        int pageSize = (int) Math.max(1, longOf(req, "pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject article : found) {
            list.add(item(article, serverBase));
        }
        return page(list, curPage, pageSize);
    }

    private JsonObject item(JsonObject article, String serverBase) {
        String id = text(article, "knowledgeId");
        long[] counts = counts(id);
        JsonObject item = new JsonObject();
        item.addProperty("knowledgeId", id);
        item.addProperty("knowledgeTitle", text(article, "title"));
        item.addProperty("url", serverBase + "knowledge/detail?knowId=" + id);
        item.addProperty("lastUpdateDate", text(article, "lastUpdateDate"));
        item.addProperty("isTop", text(article, "isTop"));
        item.addProperty("score", counts[4] == 0 ? "0" : String.format(Locale.ROOT, "%.1f", (double) counts[3] / counts[4]));
        item.addProperty("scorenumy", String.valueOf(counts[1]));
        item.addProperty("scorenumn", String.valueOf(counts[2]));
        item.addProperty("viewnum", String.valueOf(counts[0]));
        item.addProperty("description", text(article, "description"));
        return item;
    }

    /** A BaseResponse page of the list. */
    private static JsonObject page(JsonArray all, int curPage, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (curPage - 1) * pageSize; i < all.size() && i < curPage * pageSize; i++) {
            list.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("returnCode", "0");
        out.addProperty("returnMessage", "success");
        out.addProperty("curPage", curPage);
        out.addProperty("pageSize", pageSize);
        out.addProperty("totalCount", all.size());
        out.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        out.add("rList", list);
        return out;
    }

    private static JsonObject knowledgeError(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("returnCode", String.valueOf(code));
        out.addProperty("returnMessage", message);
        return out;
    }

    private JsonObject article(String id) {
        for (JsonElement element : reference.getAsJsonArray("articles")) {
            if (id != null && id.equals(text(element.getAsJsonObject(), "knowledgeId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String parentOf(String categoryCode) {
        for (JsonElement element : reference.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (categoryCode != null && categoryCode.equals(text(category, "productCategoryCode"))) {
                return text(category, "parentCode");
            }
        }
        return null;
    }

    private long[] counts(String id) {
        return articleCounts.computeIfAbsent(id, k -> new long[5]);
    }

    private static boolean inRegion(JsonObject article, String region) {
        List<String> regions = strings(article, "regions");
        return region == null || regions.isEmpty() || regions.contains(region);
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> out = new ArrayList<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                out.add(element.getAsString());
            }
        }
        return out;
    }

    private static int occurrences(String text, String term) {
        int count = 0;
        String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (int at = lower.indexOf(term); at >= 0; at = lower.indexOf(term, at + term.length())) {
            count++;
        }
        return count;
    }

    /** Up to 120 characters of the content around the first term found. */
    private static String fragment(String content, List<String> terms) {
        String text = content == null ? "" : content;
        int first = -1;
        for (String term : terms) {
            int at = text.toLowerCase(Locale.ROOT).indexOf(term);
            if (at >= 0 && (first < 0 || at < first)) {
                first = at;
            }
        }
        int from = Math.max(0, first - 40);
        return text.substring(from, Math.min(text.length(), from + 120));
    }

    /** The text HTML-escaped, with each term wrapped in em. */
    private static String mark(String text, List<String> terms) {
        String plain = text == null ? "" : text;
        String lower = plain.toLowerCase(Locale.ROOT);
        boolean[] marked = new boolean[plain.length()];
        for (String term : terms) {
            for (int at = lower.indexOf(term); at >= 0; at = lower.indexOf(term, at + term.length())) {
                Arrays.fill(marked, at, at + term.length(), true);
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (marked[i] && (i == 0 || !marked[i - 1])) {
                out.append("<em>");
            }
            out.append(escape(String.valueOf(plain.charAt(i))));
            if (marked[i] && (i == plain.length() - 1 || !marked[i + 1])) {
                out.append("</em>");
            }
        }
        return out.toString();
    }

    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hmacSha256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private String randomText(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        return hex(raw);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static long longOf(JsonObject object, String key, long fallback) {
        try {
            String text = text(object, key);
            return text == null ? fallback : (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return fallback;
        }
    }
}
