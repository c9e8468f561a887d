/*
 * Retrofit GET endpoints for equipment data; each sends params as query parameter data and emits
 * the response as a String.
 */
package com.hihonor.lib.data.api;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EquipmentApi {

    @GET("v1/path")
    Observable<String> getEquipmentInfo(@Query("data") String params);

    @GET("v1/path2")
    Observable<String> getEquipmentConnInfo(@Query("data") String params);
}
