/*
 * Implements EquipmentCase by forwarding each call, with its params unchanged, to the EquipmentApi
 * held in the api field inherited from BaseCase. The Retrofit observable is returned with no added
 * operators.
 */
package com.hihonor.lib.data.impl;

import com.hihonor.lib.data.BaseCase;
import com.hihonor.lib.data.api.EquipmentApi;
import com.hihonor.lib.data.intf.EquipmentCase;

import io.reactivex.rxjava3.core.Observable;

public class EquipmentCaseImpl extends BaseCase<EquipmentApi> implements EquipmentCase {
    @Override
    public Observable<String> getEquipmentInfo(String params) {
        return api.getEquipmentInfo(params);
    }

    @Override
    public Observable<String> getEquipmentConnInfo(String params) {
        return api.getEquipmentConnInfo(params);
    }
}
