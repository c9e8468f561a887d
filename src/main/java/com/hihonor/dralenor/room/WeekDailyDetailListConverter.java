/*
 * Lets Room store a List of DailyDetailList as Gson JSON text and read it back. The anonymous
 * TypeToken keeps the element type, so parsed items come back as DailyDetailList rather than
 * generic maps.
 */
package com.hihonor.dralenor.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.room.bean.DailyDetailList;

import java.lang.reflect.Type;
import java.util.List;

public class WeekDailyDetailListConverter {

    @TypeConverter
    public String objectToString(List<DailyDetailList> dailyDetailList) {
        Gson gson = new Gson();
        return gson.toJson(dailyDetailList);
    }

    @TypeConverter
    public List<DailyDetailList> stringToObject(String resp) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<DailyDetailList>>() {
        }.getType();
        return gson.fromJson(resp, type);
    }
}
