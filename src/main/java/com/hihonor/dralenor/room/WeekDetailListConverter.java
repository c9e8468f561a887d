package com.hihonor.dralenor.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.room.bean.WeeklyDetailListBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Registered on HealthDatabase. It writes a List<WeeklyDetailListBean> as JSON and reads stored
 * JSON back as a List<WeeklyDetailListBean>.
 */
public class WeekDetailListConverter {

    @TypeConverter
    public String objectToString(List<WeeklyDetailListBean> weeklyDetailListBeans) {
        Gson gson = new Gson();
        return gson.toJson(weeklyDetailListBeans);
    }

    @TypeConverter
    public List<WeeklyDetailListBean> stringToObject(String resp) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic type, so elements come back as
        // WeeklyDetailListBean.
        Type type = new TypeToken<List<WeeklyDetailListBean>>() {

        }.getType();
        return gson.fromJson(resp, type);
    }

}
