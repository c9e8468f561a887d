// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// the download/install status the updater reports (CallApiImpl reads it from the JSON of a status command).
package com.dorbebex.updater.upsdk.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Reads the "status" entry; text that is not JSON leaves the status unchanged.
     */
    public void readFromJSON(String json) {
        try {
            status = new JSONObject(json).optInt("status", status);
        } catch (JSONException e) {
            // not JSON: keep the current status
        }
    }
}
