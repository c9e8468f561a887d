// Stand-in for the Huawei push/base SDK (com.huawei.hms), not served by any registry here; the push
// service is not rebuilt. getToken hands back this install's token for the app id: made once at random
// and kept in the app's SharedPreferences, as an instance id is. No push server is reached.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final String PREFS_NAME = "hms_instance_id";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Unlike the HMS SDK, whose getToken may throw ApiException and must not run on the main
     * thread, this stub never throws.
     */
    public String getToken(String appId, String scope) throws ApiException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
