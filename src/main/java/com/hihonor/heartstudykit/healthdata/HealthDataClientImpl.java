/*
 * Validates a sleep-data query or a switch-status query, checks that the health data service is
 * reachable at the needed API level and supports the feature, then forwards a
 * HealthDataTypeRequest and the caller's callback to healthDataServiceProxy. Both public methods
 * return an int status at once, and results arrive later through the callback. Checks run in a
 * fixed order, 100000 means go on, and the first other value is returned as is. A RemoteException
 * from the proxy yields 2017.
 */
package com.hihonor.heartstudykit.healthdata;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.health.provider.HealthDataTypeRequest;
import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.api.healthdata.HealthDataClient;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryCallback;
import com.hihonor.heartstudykit.api.healthdata.HealthDataQueryRequest;
import com.hihonor.heartstudykit.api.healthdata.HealthSwitchDataQueryCallback;
import com.hihonor.heartstudykit.utils.LogUtil;
import com.hihonor.heartstudykit.utils.TimeFormatUtil;

public class HealthDataClientImpl extends BaseManager implements HealthDataClient {
    public static final String TAG = HealthDataClientImpl.class.getSimpleName();

    public static volatile HealthDataClientImpl instance;

    public HealthDataClientImpl(Context context) {
        super(context);
    }

    @Override
    public int queryData(HealthDataQueryRequest request, HealthDataQueryCallback callback) {
        LogUtil.info(TAG, "querySleepData");
        // Starts at 100000, the value every later check compares against; only a failing check
        // changes it before it is returned.
        int health = 100000;
        if (callback == null) {
            health = 2004;
            LogUtil.info(TAG, "queryData failed, code = " + health);
            return health;
        }
        // A null callback is reported first, so a call with both arguments null returns 2004, not
        // 2019.
        if (request == null) {
            health = 2019;
        }
        if (health != 100000) {
            LogUtil.info(TAG, "queryData failed, code = " + health);
            return health;
        }
        // The range is checked on the raw millisecond values: a start below the fixed lower bound,
        // or an end earlier than the start, returns 2020; an equal start and end passes.
        if (request == null) {
            health = 2019;
        } else if (request.getStartTime() < 1388534400000L // 2014-01-01 00:00:00 UTC
                || request.getEndTime() < request.getStartTime()) {
            health = 2020;
        }
        if (health != 100000) {
            LogUtil.info(TAG, "queryData failed, code = " + health);
            return health;
        }
        // Both bounds are written back into the passed request as TimeFormatUtil.toDayStart of
        // their own value, and these adjusted values are what the service request receives.
        request.setStartTime(TimeFormatUtil.toDayStart(request.getStartTime()));
        request.setEndTime(TimeFormatUtil.toDayStart(request.getEndTime()));
        // The device id is checked only after the times are adjusted, so a request rejected here
        // with 2019 already holds the changed times.
        if (TextUtils.isEmpty(request.getDeviceId())) {
            LogUtil.info(TAG, "queryData failed, code = 2019");
            return 2019;
        }
        health = getHealthDataServiceApiLevel2();
        if (health != 100000) {
            LogUtil.info(TAG, "queryData failed, code = " + health);
            return health;
        }
        // A reachable service that lacks the query_sleep_data capability still returns 2024
        // without sending anything.
        if (!apiLevelManager.isSupported("query_sleep_data")) {
            LogUtil.info(TAG, "queryData failed, code = 2024");
            return 2024;
        }
        try {
            HealthDataTypeRequest typeRequest = new HealthDataTypeRequest();
            // sleep data
            typeRequest.mDataType = 3;
            typeRequest.mStartTime = request.getStartTime();
            typeRequest.mEndTime = request.getEndTime();
            typeRequest.mDeviceId = request.getDeviceId();
            // The proxy's code is passed straight to the caller; the logged word does not mean the
            // code is 100000.
            health = healthDataServiceProxy.getHealthData(typeRequest, callback);
            LogUtil.info(TAG, "queryData successed, code = " + health);
            return health;
        } catch (RemoteException remoteException) {
            LogUtil.info(TAG, "queryData failed, RemoteException");
        }
        return 2017;
    }

    @Override
    public int querySciSleepSwitchStatus(HealthSwitchDataQueryCallback callback) {
        // Only the callback is validated here: the service request carries just the data type,
        // with no time range or device id.
        LogUtil.info(TAG, "querySciSleepSwitchStatus");
        int health;
        if (callback == null) {
            health = 2004;
            LogUtil.info(TAG, "querySwitchStatus failed, code = " + health);
            return health;
        }
        health = getHealthDataServiceApiLevel2();
        if (health != 100000) {
            LogUtil.info(TAG, "querySwitchStatus checkService failed, code = " + health);
            return health;
        }
        boolean support = apiLevelManager.isSupported("query_sci_sleep_switch");
        if (!support) {
            LogUtil.info(TAG, "querySwitchStatus failed, code = 2024");
            return 2024;
        }
        try {
            HealthDataTypeRequest typeRequest = new HealthDataTypeRequest();
            // sci sleep switch
            typeRequest.mDataType = 656;
            // As in queryData, the proxy's code is returned unchanged, and a RemoteException falls
            // through to 2017.
            health = healthDataServiceProxy.querySwitchData(typeRequest, callback);
            LogUtil.info(TAG, "querySwitchStatus success, code = " + health);
            return health;
        } catch (RemoteException exception) {
            LogUtil.info(TAG, "querySwitchStatus failed, RemoteException");
        }
        return 2017;
    }
}
