/*
 * Sends an in-process broadcast whose intent carries only the action, so receivers learn that a
 * sign-in happened but get no account data from it.
 */
package base.core.support.notify;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.honorid.core.data.HonorAccount;

import app.util2.Logger2;

/**
 * Tells the app that an account signed in: the local broadcast AccountHelper listens for.
 */
public class AccountNotifier {
    private static final String TAG = "AccountNotifier";
    private static final String ACTION_LOGIN_SUCCESS = "com.hihonor.id.loginSuccess.anonymous";

    private static volatile AccountNotifier instance;

    private final Context context;

    private AccountNotifier(Context context) {
        // Only the first caller's context is used. It is reduced to the application context so the
        // singleton doesn't hold an activity.
        this.context = context.getApplicationContext();
    }

    public static AccountNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountNotifier.class) {
                if (instance == null) {
                    instance = new AccountNotifier(context);
                }
            }
        }
        return instance;
    }

    public void notifyLogin(Context context, HonorAccount account) {
        Logger2.info(TAG, "notifyLogin");
        // LocalBroadcastManager delivers only to receivers registered with it in this process.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
    }
}
