/*
 * Contract for fetching equipment info and connection info as String observables.
 */
package com.hihonor.lib.data.intf;

import io.reactivex.rxjava3.core.Observable;

public interface EquipmentCase {

    Observable<String> getEquipmentInfo(String params);

    Observable<String> getEquipmentConnInfo(String params);
}
