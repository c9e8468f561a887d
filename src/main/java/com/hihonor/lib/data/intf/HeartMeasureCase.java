/*
 * Contract for fetching heart measurement and check info as String observables.
 */
package com.hihonor.lib.data.intf;

import io.reactivex.rxjava3.core.Observable;

public interface HeartMeasureCase {

    Observable<String> getHeartDateMeaure(String params);

    Observable<String> getHeartCheckInfo(String params);
}
