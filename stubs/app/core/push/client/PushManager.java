// Stand-in for the Honor push SDK's client (app.core.push.client.PushManager), not served by any
// registry here; the push service is not rebuilt. init keeps the application context; registerCallback
// hands back this install's push token, made once at random and kept in the app's SharedPreferences
// as a push token is, or an error when init has not run. No push server is reached and no message
// is ever delivered.
package app.core.push.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import push.client.PushCallback;

import java.util.UUID;

public final class PushManager {
    private static final String PREFS_NAME = "honor_push_client";

    private static final String KEY_TOKEN = "token";

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerCallback(PushCallback<String> callback) {
        Context appContext;
        synchronized (this) {
            appContext = context;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (appContext == null) {
            main.post(() -> callback.onError(-1, "push client not initialized"));
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        String result = token;
        main.post(() -> callback.onSuccess(result));
    }
}
