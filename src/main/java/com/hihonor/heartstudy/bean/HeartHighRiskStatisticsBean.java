/*
 * Gathers a user, a heart questionnaire, summary counts and a list of atrial detection reports for
 * a date range, and toJsonObject turns them into one Gson JsonObject. The "userInfo",
 * "questionnaire" and "riskData" sections appear only when their source is non-null. The
 * "riskStatistics" object, which holds the dates, counts and riskType, is written on every call.
 */
package com.hihonor.heartstudy.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.dralenor.room.bean.AtrialDetectReportData;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.lib.data.api.Keep;

import app.util2.KvStore;

import java.util.List;

public class HeartHighRiskStatisticsBean implements Keep {
    public User user;

    public HeartQuestionnaire heartQuestionnaire;

    public int measureCount;

    public int irregularCount;

    public int atrialFibrillationCount;

    public int prematureBeatCount;

    public int riskType;

    public List<AtrialDetectReportData> riskData;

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
            // userId comes from KvStore under "userid", not from user; the other properties are
            // read from user.
            userJson.addProperty("userId", KvStore.getString("userid"));
            userJson.addProperty("name", user.getName());
            userJson.addProperty("phone", user.getPhone());
            userJson.addProperty("sex", user.getSex());
            userJson.addProperty("birthday", user.getBirthday());
            userJson.addProperty("height", user.getHeight());
            userJson.addProperty("weight", user.getWeight());
            jsonObject.add("userInfo", userJson);
        }
        if (heartQuestionnaire != null) {
            JsonObject sleepQuestionnaireJson = new JsonObject();
            sleepQuestionnaireJson.addProperty("answer", heartQuestionnaire.getHeartAnswer());
            sleepQuestionnaireJson.addProperty("score", heartQuestionnaire.getHeartScore());
            sleepQuestionnaireJson.addProperty("timeStamp", heartQuestionnaire.getHeartTimeStamp());
            sleepQuestionnaireJson.addProperty("naireId", heartQuestionnaire.getHeartQuestionnaireId());
            jsonObject.add("questionnaire", sleepQuestionnaireJson);
        }
        // This reuses the name from the questionnaire block, but that variable's scope ended with
        // its if block, so this is a separate object. It is added on every call: unset counts come
        // out as 0 and unset dates as JSON null.
        JsonObject sleepQuestionnaireJson = new JsonObject();
        sleepQuestionnaireJson.addProperty("startDate", startDate);
        sleepQuestionnaireJson.addProperty("endDate", endDate);
        sleepQuestionnaireJson.addProperty("measureCount", measureCount);
        sleepQuestionnaireJson.addProperty("irregularCount", irregularCount);
        sleepQuestionnaireJson.addProperty("atrialFibrillationCount", atrialFibrillationCount);
        sleepQuestionnaireJson.addProperty("prematureBeatCount", prematureBeatCount);
        sleepQuestionnaireJson.addProperty("riskType", riskType);
        jsonObject.add("riskStatistics", sleepQuestionnaireJson);
        if (riskData != null) {
            JsonArray riskStatisticsArray = new JsonArray();
            // Null reports are skipped, so the array can be shorter than riskData. An empty list
            // gives an empty "riskData" array.
            for (AtrialDetectReportData detectData : riskData) {
                if (detectData != null) {
                    JsonObject riskStatisticsJson = new JsonObject();
                    // The JSON key is "terminalId", but the value is read from getStudyId.
                    riskStatisticsJson.addProperty("terminalId", detectData.getStudyId());
                    riskStatisticsJson.addProperty("timeStamp", detectData.getTimeStamp());
                    riskStatisticsJson.addProperty("heartRate", detectData.getHeartRate());
                    riskStatisticsArray.add(riskStatisticsJson);
                }
            }
            jsonObject.add("riskData", riskStatisticsArray);
        }
        return jsonObject;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setHeartQuestionnaire(HeartQuestionnaire heartQuestionnaire) {
        this.heartQuestionnaire = heartQuestionnaire;
    }

    public void setMeasureCount(int measureCount) {
        this.measureCount = measureCount;
    }

    public void setIrregularCount(int irregularCount) {
        this.irregularCount = irregularCount;
    }

    public void setAtrialFibrillationCount(int atrialFibrillationCount) {
        this.atrialFibrillationCount = atrialFibrillationCount;
    }

    public void setPrematureBeatCount(int prematureBeatCount) {
        this.prematureBeatCount = prematureBeatCount;
    }

    public void setRiskType(int riskType) {
        this.riskType = riskType;
    }

    public void setRiskData(List<AtrialDetectReportData> riskData) {
        this.riskData = riskData;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
