/*
 * Collects a user, a sleep questionnaire, per-day sleep statistics and a map of low blood-oxygen
 * percentages, then merges them into one Gson JsonObject in toJsonObject. Any section whose source
 * field is null is left out of the JSON, while startDate and endDate are always written. The
 * fields can be set through the setters or directly, since they are public.
 */
package com.hihonor.heartstudy.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.lib.data.api.Keep;

import app.util2.KvStore;

import java.util.List;
import java.util.Map;

public class ApneaHighRiskStatisticsBean implements Keep {
    public User user;

    public SleepQuestionnaire sleepQuestionnaire;

    /**
     * Keyed by the uuid of a SleepDayStatisticsData entry; toJsonObject looks up one value per
     * item in riskStatistics.
     */
    public Map<String, Integer> lowBloodOxygenPercentMap;

    public List<SleepDayStatisticsData> riskStatistics;

    public String startDate;

    public String endDate;

    /**
     * 变换为JsonObject
     *
     * @return json
     */
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        if (user != null) {
            JsonObject userJson = new JsonObject();
            // userId is read from KvStore under "userid", not taken from the user object; the
            // other user properties come from user.
            userJson.addProperty("userId", KvStore.getString("userid"));
            userJson.addProperty("name", user.getName());
            userJson.addProperty("phone", user.getPhone());
            userJson.addProperty("sex", user.getSex());
            userJson.addProperty("birthday", user.getBirthday());
            userJson.addProperty("height", user.getHeight());
            userJson.addProperty("weight", user.getWeight());
            jsonObject.add("userInfo", userJson);
        }
        if (sleepQuestionnaire != null) {
            JsonObject sleepQuestionnaireJson = new JsonObject();
            sleepQuestionnaireJson.addProperty("answer", sleepQuestionnaire.getSleepAnswer());
            sleepQuestionnaireJson.addProperty("score", sleepQuestionnaire.getSleepScore());
            sleepQuestionnaireJson.addProperty("timeStamp", sleepQuestionnaire.getSleepTimeStamp());
            sleepQuestionnaireJson.addProperty("naireId", sleepQuestionnaire.getSleepQuestionnaireId());
            jsonObject.add("questionnaire", sleepQuestionnaireJson);
        }
        // Null items are skipped, so the array can be shorter than the list. An empty list still
        // produces an empty "riskStatistics" array.
        if (riskStatistics != null) {
            JsonArray riskStatisticsArray = new JsonArray();
            for (SleepDayStatisticsData riskItem : riskStatistics) {
                if (riskItem != null) {
                    JsonObject riskStatisticsJson = new JsonObject();
                    riskStatisticsJson.addProperty("sleepTime", riskItem.getSleepTime());
                    riskStatisticsJson.addProperty("wakeTime", riskItem.getWakeTime());
                    riskStatisticsJson.addProperty("apneaCount", riskItem.getApneaCount());
                    riskStatisticsJson.addProperty("minBloodOxygen", riskItem.getMinBloodOxygen());
                    // When the map is present, an item whose uuid has no entry gets 0. When the
                    // map is null, the property is left out altogether. Example: with map {"a":
                    // 12}, items with uuids a and b get 12 and 0.
                    if (lowBloodOxygenPercentMap != null) {
                        riskStatisticsJson.addProperty("lowBloodOxygenPercent",
                            lowBloodOxygenPercentMap.getOrDefault(riskItem.getUuid(), 0));
                    }
                    riskStatisticsArray.add(riskStatisticsJson);
                }
            }
            jsonObject.add("riskStatistics", riskStatisticsArray);
        }
        // Always added. When these fields are unset, Gson stores the null strings as JSON null.
        jsonObject.addProperty("startDate", startDate);
        jsonObject.addProperty("endDate", endDate);
        return jsonObject;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSleepQuestionnaire(SleepQuestionnaire sleepQuestionnaire) {
        this.sleepQuestionnaire = sleepQuestionnaire;
    }

    public void setLowBloodOxygenPercentMap(Map<String, Integer> lowBloodOxygenPercentMap) {
        this.lowBloodOxygenPercentMap = lowBloodOxygenPercentMap;
    }

    public void setRiskStatistics( List<SleepDayStatisticsData> riskStatistics) {
        this.riskStatistics = riskStatistics;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
