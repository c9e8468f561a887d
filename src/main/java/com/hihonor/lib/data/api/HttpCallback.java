/*
 * Callback that receives whether data arrived, a status code and a typed response.
 */
package com.hihonor.lib.data.api;

public interface HttpCallback<T> {

    void onCallback(boolean hasData, int statusCode, T response);
}
