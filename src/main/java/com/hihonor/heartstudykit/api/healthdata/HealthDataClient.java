/*
 * Declares two health data queries that report through the passed callback and also return an int.
 */
package com.hihonor.heartstudykit.api.healthdata;

/**
 * Declares health data related interfaces.
 */

public interface HealthDataClient {
    int queryData(HealthDataQueryRequest request, HealthDataQueryCallback callback);

    int querySciSleepSwitchStatus(HealthSwitchDataQueryCallback callback);
}
