/*
 * Retrofit GET endpoints for heart measurement data; each sends params as query parameter data and
 * emits the response as a String.
 */
package com.hihonor.lib.data.api;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HeartMeasureApi {

    @GET("v1/pat1h")
    Observable<String> getHeartDateMeaure(@Query("data") String params);

    @GET("v1/pat2h")
    Observable<String> getHeartCheckInfo(@Query("data") String params);
}
