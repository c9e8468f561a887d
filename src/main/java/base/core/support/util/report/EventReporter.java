/*
 * Writes one info line to Logger2 per call.
 */
package base.core.support.util.report;

import android.content.Context;
import android.os.Bundle;

import app.util2.Logger2;

/**
 * Records the stages of a sign-in request (start, call to the account app, its reply) in the log.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void report(Context context, Bundle requestParams, int requestCode, int resultCode,
        String message, String serviceType, String transId, String stage) {
        // Example: stage "start", requestCode 1 and resultCode 0 give a line opening "start
        // requestCode:1, resultCode:0", followed by service type, transId and message.
        Logger2.info(TAG, stage + " requestCode:" + requestCode + ", resultCode:" + resultCode
            + ", serviceType:" + serviceType + ", transId:" + transId + ", " + message);
    }
}
