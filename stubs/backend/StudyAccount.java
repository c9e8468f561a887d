// Stand-in for the study backend (the server behind the string resource baseUrl), which can't be
// had here: what the replacement server keeps for one account. The account-service part (user id,
// nickname, phone, age group, the sign-in session behind getAccessToken and ext/client/info) is
// set by the test or the start through StudyBackend.registerAccount; the study part (profile,
// switches, uploaded heart, sleep, questionnaire, device and risk data) is what the app uploads.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class StudyAccount {
    /** One uploaded record with the server time it arrived, which the sync queries filter on. */
    static final class Stored {
        final JsonObject data;
        final long receivedAt;

        Stored(JsonObject data, long receivedAt) {
            this.data = data;
            this.receivedAt = receivedAt;
        }
    }

    final String userId;
    final long numericId;
    String nickname;
    String phone;
    String headImage;
    int ageGroupFlag;

    String pushToken;
    boolean refreshTokenValid = true;
    String accessToken;
    String refreshToken;
    String extClientInfo;

    /** True from the first getToken until stopServer. */
    boolean joined;
    String createTime;
    /** name, sex, birthday, height, weight, city as the app uploaded them. */
    final JsonObject profile = new JsonObject();
    int isUploadCloud;
    boolean supportVisit;
    int isFirstLogin;

    /** Heart measurements by terminal id (the app's detail id). */
    final Map<String, Stored> heartDetails = new LinkedHashMap<>();
    /** AF day statistics by day-start millis. */
    final TreeMap<Long, JsonObject> dailyStats = new TreeMap<>();
    /** AF month statistics by year * 100 + month. */
    final TreeMap<Integer, JsonObject> monthStats = new TreeMap<>();
    /** Sleep days by uuid: {day, hour, minute} as uploaded. */
    final Map<String, Stored> sleepDays = new LinkedHashMap<>();
    final List<JsonObject> heartQuestionnaires = new ArrayList<>();
    final List<JsonObject> sleepQuestionnaires = new ArrayList<>();
    final Map<String, JsonObject> heartOriginals = new LinkedHashMap<>();
    final Map<String, JsonObject> sleepOriginals = new LinkedHashMap<>();
    final List<JsonObject> heartRiskStatics = new ArrayList<>();
    final List<JsonObject> sleepRiskStatics = new ArrayList<>();
    final List<Stored> deviceLinks = new ArrayList<>();
    /** Study settings by confKey (userConf/batch: confKey, confVal, appUpdateTime). */
    final Map<String, JsonObject> userConf = new LinkedHashMap<>();

    StudyAccount(String userId, long numericId) {
        this.userId = userId;
        this.numericId = numericId;
    }

    void join(String createTime) {
        joined = true;
        this.createTime = createTime;
    }

    /** user/v1/cleanActionData: the health data goes, profile, switches and relations stay. */
    void clearHealthData() {
        heartDetails.clear();
        dailyStats.clear();
        monthStats.clear();
        sleepDays.clear();
        heartQuestionnaires.clear();
        sleepQuestionnaires.clear();
        heartOriginals.clear();
        sleepOriginals.clear();
        heartRiskStatics.clear();
        sleepRiskStatics.clear();
    }

    /** user/v1/stopServer: the account leaves the study and everything it uploaded goes. */
    void leave() {
        joined = false;
        createTime = null;
        for (String key : new ArrayList<>(profile.keySet())) {
            profile.remove(key);
        }
        isUploadCloud = 0;
        supportVisit = false;
        isFirstLogin = 0;
        clearHealthData();
        deviceLinks.clear();
        userConf.clear();
    }
}
