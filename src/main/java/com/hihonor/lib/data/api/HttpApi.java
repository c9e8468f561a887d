/*
 * Generic POST endpoints that send params as the request body to a caller-given relative path,
 * either converted to ResponseBean or returned as the unconverted ResponseBody.
 */
package com.hihonor.lib.data.api;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HttpApi {

    /**
     * encoded = true inserts path without URL-encoding it, so a value containing slashes keeps
     * them as path separators.
     */
    @POST("{path}")
    Observable<ResponseBean> exePost(@Path(value = "path", encoded = true) String path, @Body Object params);

    @POST("{path}")
    Observable<ResponseBody> exePostStr(@Path(value = "path", encoded = true) String path, @Body Object params);

}
