// Stand-in for the study backend (the server behind the string resource baseUrl), which can't be
// had here: the endpoints of the replacement server and the state they keep, per account, in
// memory. Request and answer shapes follow the app's callers (AccountHttpDataSourceImpl,
// LoginUtils, the cloud sync tasks, AttentionRemoteImpl, AttentionMeasureRepoImpl,
// SleepMeasureRepositoryImpl, DeviceTask, FindRepositoryImpl, UpgradeApi...). What an account
// uploads is what its later queries, and the queries of accounts it has accepted as followers,
// return. All methods run under this object's lock.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

final class StudyService {
    static final int CODE_SUCCESS = 200;
    /** The app's own codes (HttpConstants, dralenor/util/attention/ResultCode). */
    static final int CODE_NO_LOGIN = 1000204;
    static final int CODE_REFRESH_TOKEN = 1000207;
    static final int CODE_USER_NOT_FOUND = 1000400;
    static final int CODE_SELF = 1000401;
    static final int CODE_ALREADY_CONCERNED = 1000402;
    static final int CODE_ALREADY_HANDLED = 1000406;
    static final int CODE_CONCERN_LIMIT = 1000407;
    static final int CODE_NO_RELATION = 1000410;
    /** Codes of this server the app only reads as "not 200". */
    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_AUTH_FAILED = 401;
    static final int CODE_NOT_FOUND = 404;

    private static final String[] PROFILE_KEYS = {"name", "sex", "birthday", "height", "weight", "city"};
    private static final String[] DETAIL_KEYS =
        {"sqiAf", "pulseWave", "heartRate", "valleyIdxResult", "peakIdxResult", "disturbData"};
    private static final String[] COUNT_KEYS = {"totalTimes", "rateNormalNum", "rateLowNum", "rateHighNum",
        "rateIrregularNum", "prematureBeatNum", "atrialFibrillationNum", "exceptionTimes"};
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final ReferenceData reference;
    private final String serverPublicKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);

    private final Map<String, StudyAccount> accounts = new LinkedHashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<Long, ConcernRelation> relations = new LinkedHashMap<>();
    private long tokenLifetimeMs = 7 * DAY_MS;
    private JsonObject release;
    private final Map<Integer, JsonObject> agreementChanges = new HashMap<>();

    StudyService(ReferenceData reference, String serverPublicKey) {
        this.reference = reference;
        this.serverPublicKey = serverPublicKey;
    }

    // ---- what the account service, the test or the start sets ----

    synchronized void registerAccount(String userId, String nickname, String phone, String headImage,
            int ageGroupFlag) {
        StudyAccount account = accounts.get(userId);
        if (account == null) {
            account = new StudyAccount(userId, ids.incrementAndGet());
            accounts.put(userId, account);
        }
        account.nickname = nickname;
        account.phone = phone;
        account.headImage = headImage;
        account.ageGroupFlag = ageGroupFlag;
    }

    synchronized String issueAuthCode(String userId) {
        if (!accounts.containsKey(userId)) {
            throw new IllegalArgumentException("no account " + userId + "; registerAccount first");
        }
        String code = randomText(16);
        authCodes.put(code, userId);
        return code;
    }

    synchronized void expireTokens(String userId) {
        for (Map.Entry<String, String> entry : tokenUsers.entrySet()) {
            if (entry.getValue().equals(userId)) {
                tokenExpiry.put(entry.getKey(), 0L);
            }
        }
    }

    synchronized void expireRefreshToken(String userId) {
        StudyAccount account = accounts.get(userId);
        if (account != null) {
            account.refreshTokenValid = false;
        }
    }

    synchronized void setTokenLifetime(long millis) {
        tokenLifetimeMs = millis;
    }

    synchronized void publishRelease(JsonObject updateInfo) {
        release = updateInfo;
    }

    /** A newer version (and change notice) of one agreement; signature/v1/exhibit answers it from now on. */
    synchronized void publishAgreement(int protocolType, JsonObject change) {
        agreementChanges.put(protocolType, change);
    }

    synchronized JsonObject describe(String userId) {
        StudyAccount account = accounts.get(userId);
        if (account == null) {
            return null;
        }
        JsonObject out = userBean(account);
        out.addProperty("joined", account.joined);
        out.addProperty("heartMeasurements", account.heartDetails.size());
        out.addProperty("sleepDays", account.sleepDays.size());
        out.addProperty("heartOriginals", account.heartOriginals.size());
        out.addProperty("sleepOriginals", account.sleepOriginals.size());
        out.addProperty("heartQuestionnaires", account.heartQuestionnaires.size());
        out.addProperty("sleepQuestionnaires", account.sleepQuestionnaires.size());
        out.addProperty("deviceLinks", account.deviceLinks.size());
        int following = 0;
        int followers = 0;
        for (ConcernRelation relation : relations.values()) {
            if (relation.flag == ConcernRelation.FLAG_AGREED) {
                following += relation.followerId.equals(userId) ? 1 : 0;
                followers += relation.followedId.equals(userId) ? 1 : 0;
            }
        }
        out.addProperty("following", following);
        out.addProperty("followers", followers);
        return out;
    }

    /** The account an access token (auth/v1/getAccessToken) was issued to, while its session lasts; or null. */
    synchronized String accountOfAccessToken(String accessToken) {
        for (StudyAccount account : accounts.values()) {
            if (account.refreshTokenValid && account.accessToken != null && account.accessToken.equals(accessToken)) {
                return account.userId;
            }
        }
        return null;
    }

    // ---- sessions ----

    /** The account of a Bearer token; a missing, unknown or expired token is CODE_NO_LOGIN. */
    synchronized StudyAccount authenticate(String authorization) throws BackendException {
        String token = authorization == null ? "" : authorization.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) {
            token = token.substring(6).trim();
        }
        String userId = tokenUsers.get(token);
        Long expiry = tokenExpiry.get(token);
        StudyAccount account = userId == null ? null : accounts.get(userId);
        if (account == null || expiry == null || expiry <= System.currentTimeMillis() || !account.joined) {
            throw new BackendException(CODE_NO_LOGIN, "not logged in");
        }
        return account;
    }

    // ---- plain endpoints (HttpService.request / exeRequest, UpgradeApi) ----

    synchronized JsonElement callPlain(String path, JsonObject body, Map<String, String> headers)
            throws BackendException {
        switch (path) {
            case "auth/v1/getToken":
                return getToken(body);
            case "signature/v1/exhibit": {
                JsonObject out = new JsonObject();
                JsonArray agreements = reference.section("agreements").getAsJsonArray();
                for (JsonObject agreement : objects(agreements)) {
                    JsonObject change = agreementChanges.get((int) longOf(agreement, "protocolType", -1));
                    if (change != null) {
                        agreement.add("version", change.get("version"));
                        agreement.add("chgNotice", change.get("chgNotice"));
                    }
                }
                out.add("htmlUrl", agreements);
                return out;
            }
            case "city/v1/conf":
                return reference.section("cities");
            case "auth/v1/getAppUpgrade":
                return appUpgrade(headers);
            default:
                throw new BackendException(CODE_NOT_FOUND, "no such path: " + path);
        }
    }

    static boolean isPlain(String path) {
        return "auth/v1/getToken".equals(path) || "signature/v1/exhibit".equals(path)
            || "city/v1/conf".equals(path) || "auth/v1/getAppUpgrade".equals(path);
    }

    private JsonObject getToken(JsonObject body) throws BackendException {
        String userId = authCodes.remove(text(body, "authCode"));
        StudyAccount account = userId == null ? null : accounts.get(userId);
        if (account == null) {
            throw new BackendException(CODE_AUTH_FAILED, "auth code not valid");
        }
        if (!account.joined) {
            account.join(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date()));
        }
        account.pushToken = text(body, "pushToken");
        // The code exchange opens a new sign-in session at the account service.
        account.refreshTokenValid = true;
        account.refreshToken = randomText(24);
        account.accessToken = randomText(24);
        account.extClientInfo = randomText(24);
        String token = randomText(32);
        tokenUsers.put(token, userId);
        tokenExpiry.put(token, System.currentTimeMillis() + tokenLifetimeMs);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("publicKey", serverPublicKey);
        out.addProperty("userID", userId);
        out.add("user", userBean(account));
        return out;
    }

    private JsonObject appUpgrade(Map<String, String> headers) {
        long clientCode = 0;
        try {
            clientCode = Long.parseLong(headers.getOrDefault("x-app-versioncode", "0").trim());
        } catch (NumberFormatException e) {
            clientCode = 0;
        }
        JsonObject out = release == null ? new JsonObject() : release.deepCopy();
        boolean newer = release != null && longOf(release, "versionCode", 0) > clientCode;
        out.addProperty("isNeedUpdate", newer);
        return out;
    }

    // ---- encrypted endpoints (HttpService.encryptRequest / exeEncryptRequest) ----

    synchronized JsonElement call(String path, StudyAccount me, JsonElement body, Map<String, String> headers)
            throws BackendException {
        JsonObject req = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "user/v1/queryUser":
                return userBean(me);
            case "user/v1/userUpload":
                return userUpload(me, req);
            case "user/v1/switch":
                return userSwitch(me, req);
            case "user/v1/stopServer":
                return stopServer(me);
            case "user/v1/cleanActionData":
                me.clearHealthData();
                return new JsonPrimitive(true);
            case "auth/v1/getAccessToken":
                return accessToken(me, req);
            case "auth/v1/ext/client/info":
                return extClientInfo(me);
            case "questionnaire/v1/health":
                return addQuestionnaires(me.heartQuestionnaires, body);
            case "questionnaire/v1/healthSleep":
                return addQuestionnaires(me.sleepQuestionnaires, body);
            case "questionnaire/v1/query":
                return queryQuestionnaires(me.heartQuestionnaires, req);
            case "questionnaire/v1/querySleep":
                return queryQuestionnaires(me.sleepQuestionnaires, req);
            case "measurementEffects/v1/measurementEffectsData2Cloud":
                return uploadHeart(me, req);
            case "measurementEffects/v1/queryMeasurementEffectsList":
                return queryHeartList(target(me, req), req);
            case "measurementEffects/v1/queryMeasurementEffectsDetail":
                return queryHeartDetail(target(me, req), req);
            case "measurementEffects/v1/queryStatisticalAfDayData":
                return queryDayStats(target(me, req), req);
            case "measurementEffects/v1/queryStatisticalAfMonthData":
                return queryMonthStats(target(me, req), req);
            case "measurementData/v1/uploadMeasurementDataList":
                return addOriginals(me.heartOriginals, body, "studyId");
            case "measurementData/v1/uploadSleepApneaOriginalData":
                return addOriginals(me.sleepOriginals, body, "id");
            case "measurementData/v1/uploadSleepApneaDataList":
                return uploadSleep(me, req);
            case "measurementData/v1/querySleepApneaDayDataList":
                return querySleepDays(me, req);
            case "measurementData/v1/querySleepApneaDataSingle":
                return querySleepSingle(me, req);
            case "measurementData/v1/queryConcernSleepApneaDataList":
                return queryConcernSleep(me, req);
            case "device/v1/link":
                return deviceLink(me, req);
            case "device/v1/online":
                return deviceLinks(me);
            case "managementDesk/v1/deviceInfoQuery":
                return deviceSeries(req, headers);
            case "managementDesk/v1/deviceInfoSupport":
                return deviceModels(req);
            case "homePage/v1/query":
                return articles(req);
            case "report/v1/queryWeeklyHealthReportList":
                return weeklyReports(me);
            case "riskStatics/v1/policy":
                return reference.section("riskPolicy");
            case "riskStatics/v1/heartRiskStatics":
                me.heartRiskStatics.add(req.deepCopy());
                return new JsonPrimitive(true);
            case "riskStatics/v1/sleepRiskStatics":
                me.sleepRiskStatics.add(req.deepCopy());
                return new JsonPrimitive(true);
            case "userConf/batch":
                return userConf(me, req);
            case "concern/v1/queryUser":
                return concernQueryUser(me, req);
            case "concern/v1/sendRequest":
                return concernSendRequest(me, req);
            case "concern/v1/unreadApplications":
                return concernUnread(me);
            case "concern/v1/viewApplications":
                return concernViewApplications(me, req);
            case "concern/v1/handleApplication":
                return concernHandle(me, req);
            case "concern/v1/queryConcernList":
                return concernList(me, req, true);
            case "concern/v1/queryConcernedList":
                return concernList(me, req, false);
            case "concern/v1/modifyRemark":
                return concernModifyRemark(me, req);
            case "concern/v1/deleteFollower":
                return concernDelete(me, req);
            default:
                throw new BackendException(CODE_NOT_FOUND, "no such path: " + path);
        }
    }

    // ---- user ----

    private JsonObject userBean(StudyAccount a) {
        JsonObject out = new JsonObject();
        out.addProperty("id", a.userId);
        out.addProperty("uid", a.userId);
        out.addProperty("nickname", a.nickname);
        out.addProperty("headImage", a.headImage);
        out.addProperty("phone", a.phone);
        for (String key : PROFILE_KEYS) {
            JsonElement value = a.profile.get(key);
            out.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        out.addProperty("createTime", a.createTime);
        out.addProperty("ageGroupFlag", a.ageGroupFlag);
        out.addProperty("isUploadCloud", a.isUploadCloud);
        out.addProperty("isFirstLogin", a.isFirstLogin);
        out.addProperty("supportVisit", a.supportVisit);
        return out;
    }

    private JsonElement userUpload(StudyAccount me, JsonObject req) {
        for (String key : PROFILE_KEYS) {
            if (req.has(key)) {
                me.profile.add(key, req.get(key).deepCopy());
            }
        }
        if (req.has("supportVisit")) {
            me.supportVisit = bool(req, "supportVisit");
        }
        if (req.has("isFirstLogin")) {
            me.isFirstLogin = (int) longOf(req, "isFirstLogin", me.isFirstLogin);
        }
        return new JsonPrimitive(true);
    }

    private JsonElement userSwitch(StudyAccount me, JsonObject req) throws BackendException {
        if (req.has("isUploadCloud")) {
            me.isUploadCloud = (int) longOf(req, "isUploadCloud", me.isUploadCloud);
        } else if (req.has("supportVisit")) {
            me.supportVisit = bool(req, "supportVisit");
        } else {
            throw new BackendException(CODE_BAD_REQUEST, "no switch given");
        }
        return new JsonPrimitive(true);
    }

    private JsonElement stopServer(StudyAccount me) {
        relations.values().removeIf(relation -> relation.involves(me.userId));
        me.leave();
        for (Iterator<Map.Entry<String, String>> it = tokenUsers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equals(me.userId)) {
                tokenExpiry.remove(entry.getKey());
                it.remove();
            }
        }
        return new JsonPrimitive(true);
    }

    private JsonElement accessToken(StudyAccount me, JsonObject req) throws BackendException {
        if (!me.refreshTokenValid) {
            throw new BackendException(CODE_REFRESH_TOKEN, "refresh token expired");
        }
        if (me.accessToken == null || bool(req, "forceRefresh")) {
            me.accessToken = randomText(24);
        }
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", me.accessToken);
        out.addProperty("refreshToken", me.refreshToken);
        return out;
    }

    private JsonElement extClientInfo(StudyAccount me) throws BackendException {
        if (!me.refreshTokenValid) {
            throw new BackendException(CODE_REFRESH_TOKEN, "refresh token expired");
        }
        JsonObject out = new JsonObject();
        out.addProperty("ext_client_info", me.extClientInfo);
        return out;
    }

    /** Keeps each confKey's entry with the latest appUpdateTime; answers with all of them. */
    private JsonElement userConf(StudyAccount me, JsonObject req) throws BackendException {
        JsonElement list = req.get("userConfList");
        for (JsonObject entry : objects(list == null ? new JsonArray() : list)) {
            String key = text(entry, "confKey");
            JsonObject old = key == null ? null : me.userConf.get(key);
            if (key != null && (old == null
                    || longOf(old, "appUpdateTime", 0) <= longOf(entry, "appUpdateTime", 0))) {
                me.userConf.put(key, entry.deepCopy());
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject entry : me.userConf.values()) {
            all.add(entry.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("userConfList", all);
        return out;
    }

    // ---- questionnaires ----

    private JsonElement addQuestionnaires(List<JsonObject> store, JsonElement body) throws BackendException {
        for (JsonObject item : objects(body)) {
            long time = longOf(item, "timeStamp", 0);
            String naireId = text(item, "naireId");
            store.removeIf(old -> longOf(old, "timeStamp", -1) == time && equal(text(old, "naireId"), naireId));
            store.add(item.deepCopy());
        }
        return new JsonPrimitive(true);
    }

    private JsonElement queryQuestionnaires(List<JsonObject> store, JsonObject req) {
        List<JsonElement> sorted = new ArrayList<>(store);
        sorted.sort(Comparator.comparingLong((JsonElement e) -> longOf(e.getAsJsonObject(), "timeStamp", 0))
            .reversed());
        return page(sorted, req, "currentPage").get("resultList");
    }

    // ---- heart measurements ----

    private JsonElement uploadHeart(StudyAccount me, JsonObject req) throws BackendException {
        long now = System.currentTimeMillis();
        JsonElement details = req.get("detailBeans");
        for (JsonObject detail : objects(details == null ? new JsonArray() : details)) {
            String terminalId = text(detail, "id");
            if (terminalId == null || terminalId.isEmpty()) {
                throw new BackendException(CODE_BAD_REQUEST, "measurement without id");
            }
            me.heartDetails.put(terminalId, new StudyAccount.Stored(detail.deepCopy(), now));
        }
        JsonObject daily = object(req, "dailyData");
        if (daily != null) {
            me.dailyStats.put(longOf(daily, "date", 0), daily.deepCopy());
        }
        JsonObject month = object(req, "monthData");
        if (month != null) {
            int year = (int) longOf(month, "year", 0);
            int monthOfYear = (int) longOf(month, "month", 0);
            if (year == 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(longOf(month, "date", 0));
                year = calendar.get(Calendar.YEAR);
                monthOfYear = calendar.get(Calendar.MONTH) + 1;
            }
            JsonObject stored = month.deepCopy();
            stored.addProperty("year", year);
            stored.addProperty("month", monthOfYear);
            me.monthStats.put(year * 100 + monthOfYear, stored);
        }
        return new JsonPrimitive(true);
    }

    /** startTimeStamp/endTimeStamp pick measurements by their own time, startTime/endTime by upload time. */
    private JsonElement queryHeartList(StudyAccount target, JsonObject req) {
        boolean byMeasureTime = req.has("startTimeStamp") || req.has("endTimeStamp");
        long start = longOf(req, byMeasureTime ? "startTimeStamp" : "startTime", 0);
        long end = longOf(req, byMeasureTime ? "endTimeStamp" : "endTime", Long.MAX_VALUE);
        List<StudyAccount.Stored> hits = new ArrayList<>();
        for (StudyAccount.Stored stored : target.heartDetails.values()) {
            long time = byMeasureTime ? longOf(stored.data, "timeStamp", 0) : stored.receivedAt;
            boolean inRange = byMeasureTime ? time >= start && time <= end : time > start && time <= end;
            if (inRange) {
                hits.add(stored);
            }
        }
        hits.sort(Comparator.comparingLong((StudyAccount.Stored s) -> longOf(s.data, "timeStamp", 0)).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (StudyAccount.Stored stored : hits) {
            JsonObject item = stored.data.deepCopy();
            for (String key : DETAIL_KEYS) {
                item.remove(key);
            }
            item.addProperty("terminalId", text(stored.data, "id"));
            items.add(item);
        }
        return page(items, req, "currentPage");
    }

    private JsonElement queryHeartDetail(StudyAccount target, JsonObject req) throws BackendException {
        String terminalId = text(req, "terminalId");
        StudyAccount.Stored stored = terminalId == null ? null : target.heartDetails.get(terminalId);
        if (stored == null) {
            throw new BackendException(CODE_NOT_FOUND, "no such measurement");
        }
        JsonObject out = new JsonObject();
        out.addProperty("terminalId", terminalId);
        for (String key : DETAIL_KEYS) {
            JsonElement value = stored.data.get(key);
            out.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        return out;
    }

    private JsonElement queryDayStats(StudyAccount target, JsonObject req) {
        long start = longOf(req, "startTime", 0);
        long end = longOf(req, "endTime", Long.MAX_VALUE);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        List<JsonElement> items = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> entry : target.dailyStats.subMap(start, true, end, true).entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("timeStamp", entry.getKey());
            vo.addProperty("date", dayFormat.format(new Date(entry.getKey())));
            vo.addProperty("updateAt", longOf(entry.getValue(), "updateAt", 0));
            for (String key : COUNT_KEYS) {
                vo.addProperty(key, longOf(entry.getValue(), key, 0));
            }
            items.add(vo);
        }
        return page(items, req, "currentPage");
    }

    private JsonElement queryMonthStats(StudyAccount target, JsonObject req) {
        long start = longOf(req, "startTime", 0);
        long end = longOf(req, "endTime", Long.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonObject month : target.monthStats.values()) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set((int) longOf(month, "year", 0), (int) longOf(month, "month", 1) - 1, 1);
            long monthStart = calendar.getTimeInMillis();
            if (monthStart >= start && monthStart <= end) {
                JsonObject item = month.deepCopy();
                item.addProperty("date", monthStart);
                item.remove("id");
                out.add(item);
            }
        }
        return out;
    }

    // ---- original data ----

    private JsonElement addOriginals(Map<String, JsonObject> store, JsonElement body, String idKey)
            throws BackendException {
        for (JsonObject item : objects(body)) {
            String id = text(item, idKey);
            store.put(id == null || id.isEmpty() ? "n" + ids.incrementAndGet() : id, item.deepCopy());
        }
        return new JsonPrimitive(true);
    }

    // ---- sleep ----

    private JsonElement uploadSleep(StudyAccount me, JsonObject req) throws BackendException {
        JsonObject day = object(req, "day");
        String uuid = day == null ? null : text(day, "uuid");
        if (uuid == null || uuid.isEmpty()) {
            throw new BackendException(CODE_BAD_REQUEST, "sleep day without uuid");
        }
        me.sleepDays.put(uuid, new StudyAccount.Stored(req.deepCopy(), System.currentTimeMillis()));
        return new JsonPrimitive(true);
    }

    private JsonElement querySleepDays(StudyAccount me, JsonObject req) {
        long start = longOf(req, "startTime", 0);
        long end = longOf(req, "endTime", Long.MAX_VALUE);
        List<JsonElement> items = new ArrayList<>();
        for (StudyAccount.Stored stored : sleepNewestFirst(me)) {
            if (stored.receivedAt > start && stored.receivedAt <= end) {
                items.add(sleepOut(me, stored, false));
            }
        }
        return page(items, req, "currentPage");
    }

    private JsonElement querySleepSingle(StudyAccount me, JsonObject req) throws BackendException {
        String uuid = text(req, "uuid");
        StudyAccount.Stored stored = uuid == null ? null : me.sleepDays.get(uuid);
        StudyAccount owner = me;
        if (stored == null && uuid != null) {
            for (ConcernRelation relation : relations.values()) {
                StudyAccount followed = accounts.get(relation.followedId);
                if (relation.followerId.equals(me.userId) && relation.flag == ConcernRelation.FLAG_AGREED
                        && followed != null && followed.sleepDays.containsKey(uuid)) {
                    owner = followed;
                    stored = followed.sleepDays.get(uuid);
                    break;
                }
            }
        }
        if (stored == null) {
            throw new BackendException(CODE_NOT_FOUND, "no such sleep day");
        }
        return sleepOut(owner, stored, true);
    }

    private JsonElement queryConcernSleep(StudyAccount me, JsonObject req) throws BackendException {
        StudyAccount target = followed(me, text(req, "userId"));
        long start = longOf(req, "startTime", 0);
        long end = longOf(req, "endTime", 0);
        JsonArray out = new JsonArray();
        for (StudyAccount.Stored stored : sleepNewestFirst(target)) {
            long date = longOf(object(stored.data, "day"), "date", 0);
            if ((start == 0 && end == 0) || (date >= start && date <= end)) {
                out.add(sleepOut(target, stored, true));
            }
        }
        return out;
    }

    private List<StudyAccount.Stored> sleepNewestFirst(StudyAccount account) {
        List<StudyAccount.Stored> list = new ArrayList<>(account.sleepDays.values());
        list.sort(Comparator.comparingLong((StudyAccount.Stored s) -> longOf(object(s.data, "day"), "date", 0))
            .reversed());
        return list;
    }

    /** SleepOutHttpData: the day's values (numbers the app parses from text as text), its device's link time. */
    private JsonObject sleepOut(StudyAccount owner, StudyAccount.Stored stored, boolean withDetail) {
        JsonObject day = object(stored.data, "day");
        JsonObject out = new JsonObject();
        for (String key : new String[] {"apneaCount", "maxBloodOxygen", "minBloodOxygen", "maxHeartRate",
            "minHeartRate", "riskLevel"}) {
            out.addProperty(key, String.valueOf(longOf(day, key, 0)));
        }
        for (String key : new String[] {"date", "sleepTime", "wakeTime"}) {
            out.addProperty(key, longOf(day, key, 0));
        }
        for (String key : new String[] {"sleepMinutes", "randomIndex", "normalRandomIndex"}) {
            out.addProperty(key, longOf(day, key, 0));
        }
        String deviceId = text(day, "deviceId");
        out.addProperty("deviceId", deviceId);
        out.addProperty("uuid", text(day, "uuid"));
        out.addProperty("ahi", text(day, "ahi"));
        out.addProperty("linkTime", linkTime(owner, deviceId));
        if (withDetail) {
            JsonElement hour = stored.data.get("hour");
            JsonElement minute = stored.data.get("minute");
            out.add("hourData", hour == null ? new JsonArray() : hour.deepCopy());
            out.add("minuteData", minute == null ? new JsonArray() : minute.deepCopy());
        }
        return out;
    }

    private String linkTime(StudyAccount owner, String deviceId) {
        String linkTime = null;
        for (StudyAccount.Stored link : owner.deviceLinks) {
            if (deviceId != null && deviceId.equals(text(link.data, "watchId"))) {
                linkTime = text(link.data, "linkTime");
            }
        }
        return linkTime;
    }

    // ---- devices ----

    private JsonElement deviceLink(StudyAccount me, JsonObject req) throws BackendException {
        String watchId = text(req, "watchId");
        if (watchId == null || watchId.isEmpty()) {
            throw new BackendException(CODE_BAD_REQUEST, "no watchId");
        }
        String linkTime = text(req, "linkTime");
        me.deviceLinks.removeIf(link -> watchId.equals(text(link.data, "watchId"))
            && equal(linkTime, text(link.data, "linkTime")));
        JsonObject link = new JsonObject();
        link.addProperty("watchId", watchId);
        link.addProperty("watchName", text(req, "watchName"));
        link.addProperty("linkTime", linkTime);
        me.deviceLinks.add(new StudyAccount.Stored(link, System.currentTimeMillis()));
        return deviceLinks(me);
    }

    private JsonElement deviceLinks(StudyAccount me) {
        JsonArray out = new JsonArray();
        for (StudyAccount.Stored link : me.deviceLinks) {
            out.add(link.data.deepCopy());
        }
        return out;
    }

    private JsonElement deviceSeries(JsonObject req, Map<String, String> headers) {
        JsonObject series = reference.section("deviceSeries").getAsJsonObject();
        String version = text(series, "versionNumber");
        JsonObject languages = series.getAsJsonObject("languages");
        String language = headers.getOrDefault("language", "").toLowerCase(Locale.ENGLISH);
        JsonElement list = languages.has(language) ? languages.get(language) : languages.get("en");
        JsonObject out = new JsonObject();
        out.addProperty("versionNumber", version);
        boolean update = !equal(version, text(req, "versionNumber"));
        out.addProperty("update", update);
        out.add("deviceData", update ? list : new JsonArray());
        return out;
    }

    private JsonElement deviceModels(JsonObject req) {
        JsonObject models = reference.section("deviceModels").getAsJsonObject();
        String version = text(models, "versionNumber");
        JsonObject out = new JsonObject();
        out.addProperty("versionNumber", version);
        boolean update = !equal(version, text(req, "versionNumber"));
        out.addProperty("update", update);
        out.add("deviceSupportData", update ? models.get("models") : new JsonArray());
        return out;
    }

    // ---- Find articles ----

    private JsonElement articles(JsonObject req) {
        String columnId = text(req, "columnId");
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement article : reference.section("articles").getAsJsonArray()) {
            if (equal(columnId, text(article.getAsJsonObject(), "label"))) {
                items.add(article);
            }
        }
        return page(items, req, "pageNumber");
    }

    // ---- weekly reports, built from the uploaded AF day statistics and measurements ----

    private JsonElement weeklyReports(StudyAccount me) {
        Calendar today = Calendar.getInstance();
        long thisWeekStart = weekStart(today.getTimeInMillis());
        TreeMap<Long, List<JsonObject>> weeks = new TreeMap<>();
        for (Map.Entry<Long, JsonObject> entry : me.dailyStats.entrySet()) {
            long start = weekStart(entry.getKey());
            if (start < thisWeekStart) {
                weeks.computeIfAbsent(start, k -> new ArrayList<>()).add(entry.getValue());
            }
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Map<String, JsonArray> byYear = new LinkedHashMap<>();
        for (Map.Entry<Long, List<JsonObject>> week : weeks.descendingMap().entrySet()) {
            JsonObject item = weekItem(me, week.getKey(), week.getValue(), dayFormat);
            byYear.computeIfAbsent(text(item, "year"), k -> new JsonArray()).add(item);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> year : byYear.entrySet()) {
            JsonObject weekly = new JsonObject();
            weekly.addProperty("year", year.getKey());
            weekly.add("weeklyDetailList", year.getValue());
            out.add(weekly);
        }
        return out;
    }

    private JsonObject weekItem(StudyAccount me, long start, List<JsonObject> days, SimpleDateFormat dayFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String startDate = dayFormat.format(calendar.getTime());
        JsonArray dailyList = new JsonArray();
        long weekEnd = start;
        for (int i = 0; i < 7; i++) {
            long dayStart = calendar.getTimeInMillis();
            JsonObject stats = me.dailyStats.get(dayStart);
            JsonObject daily = new JsonObject();
            daily.addProperty("date", dayFormat.format(calendar.getTime()));
            daily.addProperty("totalTimes", stats == null ? 0 : longOf(stats, "totalTimes", 0));
            daily.addProperty("exceptionTimes", stats == null ? 0 : longOf(stats, "exceptionTimes", 0));
            dailyList.add(daily);
            weekEnd = dayStart;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long nextWeek = calendar.getTimeInMillis();
        String endDate = dayFormat.format(new Date(weekEnd));
        long total = 0;
        long exceptions = 0;
        long abnormalRate = 0;
        for (JsonObject day : days) {
            total += longOf(day, "totalTimes", 0);
            exceptions += longOf(day, "exceptionTimes", 0);
            abnormalRate += longOf(day, "rateHighNum", 0) + longOf(day, "rateLowNum", 0);
        }
        long rateSum = 0;
        int rateCount = 0;
        for (StudyAccount.Stored stored : me.heartDetails.values()) {
            long time = longOf(stored.data, "timeStamp", 0);
            if (time >= start && time < nextWeek) {
                rateSum += longOf(stored.data, "averageHeartRate", 0);
                rateCount++;
            }
        }
        long averageRate = rateCount == 0 ? 0 : Math.round(rateSum * 1.0 / rateCount);
        long normal = total - exceptions - abnormalRate;

        JsonObject current = new JsonObject();
        current.addProperty("startDate", startDate);
        current.addProperty("endDate", endDate);
        current.addProperty("totalTimes", String.valueOf(total));
        current.addProperty("exceptionTimes", String.valueOf(exceptions));
        current.addProperty("normalTimes", String.valueOf(normal));
        current.addProperty("averageHeartRate", String.valueOf(averageRate));
        JsonObject detail = new JsonObject();
        detail.add("dailyDetailList", dailyList);
        detail.add("weeklyHealthReportCurrent", current);
        detail.addProperty("weeklyTotalTimes", total);
        detail.addProperty("weeklyExceptionTimes", exceptions);
        detail.addProperty("weeklyExceptionPercent", total == 0 ? 0.0
            : BigDecimal.valueOf(exceptions * 100.0 / total).setScale(1, RoundingMode.HALF_UP).doubleValue());
        detail.addProperty("weeklyAverageTimes", String.valueOf(Math.round(total / 7.0)));

        JsonObject item = new JsonObject();
        item.addProperty("year", year);
        item.addProperty("startDate", startDate);
        item.addProperty("endDate", endDate);
        item.addProperty("totalTimes", total);
        item.addProperty("exceptionTimes", exceptions);
        item.addProperty("normalTimes", normal);
        item.addProperty("averageHeartRate", averageRate);
        item.add("weeklyHealthReportDetailResp", detail);
        return item;
    }

    private static long weekStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar.getTimeInMillis();
    }

    // ---- concern (following another account) ----

    /** The account whose data a query reads: the caller, or with isConcern 1 an account it follows. */
    private StudyAccount target(StudyAccount me, JsonObject req) throws BackendException {
        if (longOf(req, "isConcern", 0) == 1) {
            return followed(me, text(req, "userId"));
        }
        return me;
    }

    private StudyAccount followed(StudyAccount me, String userId) throws BackendException {
        for (ConcernRelation relation : relations.values()) {
            if (relation.followerId.equals(me.userId) && relation.followedId.equals(userId)
                    && relation.flag == ConcernRelation.FLAG_AGREED) {
                StudyAccount account = accounts.get(userId);
                if (account != null && account.joined) {
                    return account;
                }
            }
        }
        throw new BackendException(CODE_NO_RELATION, "not following this account");
    }

    private JsonElement concernQueryUser(StudyAccount me, JsonObject req) throws BackendException {
        String digits = digits(text(req, "phone"));
        StudyAccount found = null;
        for (StudyAccount account : accounts.values()) {
            if (account.joined && !digits.isEmpty() && digits.equals(digits(account.phone))) {
                found = account;
                break;
            }
        }
        checkCanFollow(me, found);
        JsonObject out = new JsonObject();
        out.addProperty("id", found.numericId);
        out.addProperty("concernedUserId", found.userId);
        out.addProperty("nickName", found.nickname);
        out.addProperty("headImage", found.headImage);
        return out;
    }

    private void checkCanFollow(StudyAccount me, StudyAccount target) throws BackendException {
        if (target == null || !target.joined) {
            throw new BackendException(CODE_USER_NOT_FOUND, "no study account with this phone");
        }
        if (target == me) {
            throw new BackendException(CODE_SELF, "cannot follow yourself");
        }
        int following = 0;
        for (ConcernRelation relation : relations.values()) {
            if (relation.followerId.equals(me.userId)) {
                if (relation.followedId.equals(target.userId)) {
                    throw new BackendException(CODE_ALREADY_CONCERNED, "already following or asked");
                }
                following++;
            }
        }
        JsonElement limit = reference.section("concernLimit");
        if (limit != null && following >= limit.getAsInt()) {
            throw new BackendException(CODE_CONCERN_LIMIT, "following too many accounts");
        }
    }

    private JsonElement concernSendRequest(StudyAccount me, JsonObject req) throws BackendException {
        long targetId = longOf(req, "id", -1);
        StudyAccount target = null;
        for (StudyAccount account : accounts.values()) {
            if (account.numericId == targetId) {
                target = account;
            }
        }
        checkCanFollow(me, target);
        ConcernRelation relation = new ConcernRelation(ids.incrementAndGet(), ids.incrementAndGet(), me.userId,
            target.userId, text(req, "verifyInformation"), text(req, "remark"), System.currentTimeMillis());
        relations.put(relation.id, relation);
        return new JsonPrimitive(true);
    }

    private JsonElement concernUnread(StudyAccount me) {
        int unread = 0;
        for (ConcernRelation relation : relations.values()) {
            if (relation.followedId.equals(me.userId) && relation.flag == ConcernRelation.FLAG_PENDING
                    && !relation.noticeRead) {
                unread++;
            }
        }
        return new JsonPrimitive(unread);
    }

    private JsonElement concernViewApplications(StudyAccount me, JsonObject req) {
        List<JsonElement> items = new ArrayList<>();
        for (ConcernRelation relation : newestFirst()) {
            if (relation.followedId.equals(me.userId) && relation.flag == ConcernRelation.FLAG_PENDING) {
                relation.noticeRead = true;
                StudyAccount follower = accounts.get(relation.followerId);
                JsonObject item = new JsonObject();
                item.addProperty("concernId", relation.id);
                item.addProperty("concernNoticeId", relation.noticeId);
                item.addProperty("nickName", follower == null ? null : follower.nickname);
                item.addProperty("verifyInformation", relation.verifyInformation);
                // in seconds, as the app reads it (AttentionApplyListAdapter)
                item.addProperty("createTime", relation.createTime / 1000);
                items.add(item);
            }
        }
        return page(items, req, "currentPage");
    }

    private JsonElement concernHandle(StudyAccount me, JsonObject req) throws BackendException {
        ConcernRelation relation = relations.get(longOf(req, "concernId", -1));
        if (relation == null || !relation.followedId.equals(me.userId)
                || relation.flag != ConcernRelation.FLAG_PENDING
                || (req.has("concernNoticeId") && longOf(req, "concernNoticeId", -1) != relation.noticeId)) {
            throw new BackendException(CODE_ALREADY_HANDLED, "application already handled");
        }
        if (longOf(req, "result", -1) == 0) {
            relation.flag = ConcernRelation.FLAG_AGREED;
            relation.followedRemark = text(req, "remark");
        } else {
            relations.remove(relation.id);
        }
        return new JsonPrimitive(true);
    }

    /** mine = the accounts I follow (queryConcernList), else the accounts following me. Flag 0: agreed only. */
    private JsonElement concernList(StudyAccount me, JsonObject req, boolean mine) {
        boolean withPending = longOf(req, "flag", 0) == 1;
        List<JsonElement> items = new ArrayList<>();
        for (ConcernRelation relation : newestFirst()) {
            if (!(mine ? relation.followerId : relation.followedId).equals(me.userId)
                    || (relation.flag == ConcernRelation.FLAG_PENDING && !withPending)) {
                continue;
            }
            StudyAccount other = accounts.get(mine ? relation.followedId : relation.followerId);
            String remark = mine ? relation.followerRemark : relation.followedRemark;
            JsonObject item = new JsonObject();
            item.addProperty("id", relation.id);
            item.addProperty("concernedUserId", other == null ? null : other.userId);
            item.addProperty("nickName", other == null ? null : other.nickname);
            item.addProperty("headImage", other == null ? null : other.headImage);
            item.addProperty("remark", remark == null || remark.isEmpty()
                ? (other == null ? null : other.nickname) : remark);
            item.addProperty("flag", relation.flag);
            items.add(item);
        }
        return page(items, req, "currentPage");
    }

    private JsonElement concernModifyRemark(StudyAccount me, JsonObject req) throws BackendException {
        ConcernRelation relation = ownRelation(me, req);
        if (longOf(req, "flag", 0) == 0) {
            relation.followerRemark = text(req, "remark");
        } else {
            relation.followedRemark = text(req, "remark");
        }
        return new JsonPrimitive(true);
    }

    private JsonElement concernDelete(StudyAccount me, JsonObject req) throws BackendException {
        relations.remove(ownRelation(me, req).id);
        return new JsonPrimitive(true);
    }

    /** Relation id; flag 0 when the caller is the follower, 1 when the caller is the followed account. */
    private ConcernRelation ownRelation(StudyAccount me, JsonObject req) throws BackendException {
        ConcernRelation relation = relations.get(longOf(req, "id", -1));
        boolean asFollower = longOf(req, "flag", 0) == 0;
        if (relation == null || !(asFollower ? relation.followerId : relation.followedId).equals(me.userId)) {
            throw new BackendException(CODE_NO_RELATION, "no such relation");
        }
        return relation;
    }

    private List<ConcernRelation> newestFirst() {
        List<ConcernRelation> list = new ArrayList<>(relations.values());
        list.sort(Comparator.comparingLong((ConcernRelation r) -> r.createTime).thenComparingLong(r -> r.id)
            .reversed());
        return list;
    }

    // ---- helpers ----

    /** PageBean: pages from 1; a missing or non-positive page size means one page of everything. */
    private static JsonObject page(List<JsonElement> items, JsonObject req, String pageKey) {
        int pageSize = (int) longOf(req, "pageSize", 0);
        int currentPage = (int) Math.max(1, longOf(req, pageKey, 1));
        if (pageSize <= 0) {
            pageSize = Math.max(1, items.size());
        }
        int from = (int) Math.min(items.size(), (long) (currentPage - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        JsonArray result = new JsonArray();
        for (JsonElement item : items.subList(from, to)) {
            result.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("currentPage", currentPage);
        out.addProperty("pageSize", pageSize);
        out.addProperty("pageCount", (items.size() + pageSize - 1) / pageSize);
        out.addProperty("totalCount", items.size());
        out.add("resultList", result);
        return out;
    }

    private static List<JsonObject> objects(JsonElement body) throws BackendException {
        List<JsonObject> out = new ArrayList<>();
        if (body == null || !body.isJsonArray()) {
            throw new BackendException(CODE_BAD_REQUEST, "a list is expected");
        }
        for (JsonElement element : body.getAsJsonArray()) {
            if (element.isJsonObject()) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject object(JsonObject obj, String key) {
        JsonElement value = obj == null ? null : obj.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static String text(JsonObject obj, String key) {
        JsonElement value = obj == null ? null : obj.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    static long longOf(JsonObject obj, String key, long fallback) {
        String value = text(obj, key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return new BigDecimal(value.trim()).longValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean bool(JsonObject obj, String key) {
        String value = text(obj, key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    private String randomText(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
