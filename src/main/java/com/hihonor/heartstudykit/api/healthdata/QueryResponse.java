/*
 * A plain holder. data stays null until it is set, for example when the reply holds no list.
 */
package com.hihonor.heartstudykit.api.healthdata;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Reply of a sleep data query: the nights the health app holds for the requested range.
 */
@Keep
public class QueryResponse {
    public List<SleepData> data;

    public List<SleepData> getData() {
        return data;
    }

    public void setData(List<SleepData> data) {
        this.data = data;
    }
}
