/*
 * Implements HeartMeasureCase by forwarding each call, with its params unchanged, to the
 * HeartMeasureApi held in the api field inherited from BaseCase. The Retrofit observable is
 * returned as is, with no added operators.
 */
package com.hihonor.lib.data.impl;

import com.hihonor.lib.data.BaseCase;
import com.hihonor.lib.data.api.HeartMeasureApi;
import com.hihonor.lib.data.intf.HeartMeasureCase;

import io.reactivex.rxjava3.core.Observable;

public class HeartMeasureCaseImpl extends BaseCase<HeartMeasureApi> implements HeartMeasureCase {

    @Override
    public Observable<String> getHeartDateMeaure(String params) {
        return api.getHeartDateMeaure(params);
    }

    @Override
    public Observable<String> getHeartCheckInfo(String params) {
        return api.getHeartCheckInfo(params);
    }


}
