/*
 * Stores a List of WeeklyDetailItem as Gson JSON text and reads it back, with an anonymous
 * TypeToken so elements are rebuilt as WeeklyDetailItem; a null string parses to null.
 */
package com.hihonor.dralenor.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;

import java.lang.reflect.Type;
import java.util.List;

public class WeekDetailItemConverter {

    @TypeConverter
    public String objectToString(List<WeeklyDetailItem> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    @TypeConverter
    public List<WeeklyDetailItem> stringToObject(String resp) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<WeeklyDetailItem>>() {

        }.getType();
        return gson.fromJson(resp, type);
    }

}
