/*
 * Turns a JSON reply string with errorCode, success and data fields into a Response, parsing data
 * either as a single bean or as a list. Both Response builders read errorCode and success
 * themselves. The bean builder hands data to JsonUtils. The list builder first tries
 * jsonToSimpleList2 for arrays of plain values and falls back to jsonToBeanList2 for arrays of
 * objects; each of these parses the whole string again. Parse failures are logged and swallowed,
 * so callers get null or a partly filled result rather than an exception.
 */
package com.hihonor.heartstudykit.service;

import com.hihonor.heartstudykit.utils.LogUtil;

import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Helper
 */
public class ResponseHelper {
    public static final String TAG = ResponseHelper.class.getSimpleName();

    /**
     * create Response with data
     *
     * @param jsonStr josnStr
     * @param tClass T
     * @param <T> T
     * @return Response<T>
     */
    public static <T> Response<T> jsonToBeanResponse2(String jsonStr, Class<T> tClass) {
        // A null input yields a null Response, not one carrying an error code, so callers must
        // check for null.
        if (jsonStr == null) {
            LogUtil.warn(TAG, "null json string");
            return null;
        }

        Response<T> responseBean = null;
        try {
            // The Response is created before parsing, so a failure part-way returns it with the
            // fields already set, e.g. errorCode filled but success false and data null.
            responseBean = new Response<>();
            JSONObject jsonObject = new JSONObject(jsonStr);
            responseBean.setErrorCode(jsonObject.getInt("errorCode"));
            responseBean.setSuccess(jsonObject.getBoolean("success"));
            // data must be a JSON object; an array or a missing data field throws JSONException
            // and leaves data null.
            String data = jsonObject.getJSONObject("data").toString();
            T dataBean = JsonUtils.fromJson(data, tClass);
            responseBean.setData(dataBean);
        } catch (JSONException | NullPointerException e) {
            LogUtil.error(TAG, "jsonToBeanResponse() Exception");
        }
        return responseBean;
    }

    /**
     * create Response with List
     *
     * @param jsonStr josnStr
     * @param tClass T
     * @param <T> T
     * @return Response<List<T>>, whose data stays null when no element was parsed
     */
    public static <T> Response<List<T>> jsonToListResponse2(String jsonStr, Class<T> tClass) {
        if (jsonStr == null) {
            LogUtil.warn(TAG, "null json string");
            return null;
        }
        List<T> list;
        Response<List<T>> response = null;
        try {
            list = null;
            response = new Response<>();
            JSONObject jsonObject = new JSONObject(jsonStr);
            response.setErrorCode(jsonObject.getInt("errorCode"));
            response.setSuccess(jsonObject.getBoolean("success"));

            // Example: data [1,2] gives the simple list [1,2]. data [{"a":1}] gives an empty
            // simple list, so the bean path parses it. data [] leaves both lists empty, so data
            // stays null.
            List<T> simpleList = jsonToSimpleList2(jsonStr);
            if (simpleList != null && simpleList.size() != 0) {
                list = simpleList;
            } else {
                List<T> beanList = jsonToBeanList2(jsonStr, tClass);
                if (beanList.size() != 0) {
                    list = beanList;
                }
            }
            response.setData(list);
        } catch (JSONException | NullPointerException e) {
            LogUtil.error(TAG, "jsonToListResponse() Exception");
        }
        return response;
    }

    /**
     * jsonToSimpleList2
     *
     * @param jsonStr jsonStr
     * @return <List>
     */
    public static List jsonToSimpleList2(String jsonStr) {
        List dataList = null;
        List<Object> resList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() == 0) {
                LogUtil.warn(TAG, "null list");
                return resList;
            }

            int sizeOfJsonArray = jsonArray.length();
            // The list kind is chosen from the first element only; later elements are added as
            // they are, whatever their type.
            Object object = jsonArray.get(0);
            if (object instanceof Integer) {
                dataList = new ArrayList<Integer>(sizeOfJsonArray);
            } else if (object instanceof Long) {
                dataList = new ArrayList<Long>(sizeOfJsonArray);
            } else if (object instanceof Double) {
                dataList = new ArrayList<Double>(sizeOfJsonArray);
            } else if (object instanceof String) {
                dataList = new ArrayList<String>(sizeOfJsonArray);
            } else if (object instanceof Boolean) {
                dataList = new ArrayList<Boolean>(sizeOfJsonArray);
            } else {
                LogUtil.warn(TAG, "not simple type list");
                return resList;
            }
            for (int i = 0; i < sizeOfJsonArray; i++) {
                dataList.add(jsonArray.get(i));
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.error(TAG, "jsonToSimpleList() Exception");
        }
        // Returns null when data is missing or is not an array, because the exception skips the
        // assignment; an empty or non-simple array returns the empty list instead.
        return dataList;
    }

    /**
     * jsonToBeanList2
     *
     * @param jsonStr jsonStr
     * @param tClass tClass
     * @param <T> object
     * @return <T>list
     */
    public static <T> List<T> jsonToBeanList2(String jsonStr, Class<T> tClass) {
        List<T> resList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for a non-object element, which ends the loop and returns
                // the beans parsed so far.
                JSONObject json = jsonArray.getJSONObject(i);
                if (json == null) {
                    return resList;
                }
                T temp = JsonUtils.fromJson(json.toString(), tClass);
                resList.add(temp);
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.error(TAG, "jsonToBeanList() Exception");
        }
        return resList;
    }
}
