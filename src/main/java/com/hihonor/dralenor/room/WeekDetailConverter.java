/*
 * Converts a WeeklyHealthReportDetail to Gson JSON text for a column and parses it back by class,
 * building a new Gson on each call.
 */
package com.hihonor.dralenor.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.hihonor.dralenor.room.bean.WeeklyHealthReportDetail;

public class WeekDetailConverter {

    @TypeConverter
    public String objectToString(WeeklyHealthReportDetail weeklyHealthReportDetail) {
        Gson gson = new Gson();
        return gson.toJson(weeklyHealthReportDetail);
    }

    @TypeConverter
    public WeeklyHealthReportDetail stringToObject(String resp) {
        Gson gson = new Gson();
        return gson.fromJson(resp, WeeklyHealthReportDetail.class);
    }

}
