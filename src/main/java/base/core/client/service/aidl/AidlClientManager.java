/*
 * Binds once, in the constructor, and keeps the binder as an ICloudAccount that the
 * ServiceConnection sets on connect and clears on disconnect. Binding completes later, so
 * isConnected may still be false right after getInstance and callers must check it. Which getter
 * returns the binder depends on cloudAidl, fixed at construction, so at most one getter is ever
 * non-null.
 */
package base.core.client.service.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util2.Logger2;
import base.core.support.util.DeviceUtils;
import cloud.melberio.ipc.ICloudAccount;

/**
 * The connection to the account app's service. The account app offers it under one of two
 * actions: the current one (HnICloudService) or the older one (ICloudService); both answer the
 * ICloudAccount calls. The binding starts with the first getInstance that has a context.
 */
public class AidlClientManager {
    private static final String TAG = "AidlClientManager";
    private static final String ACCOUNT_PACKAGE = "com.hihonor.id";
    private static final String ACTION_CLOUD = "com.hihonor.id.HnICloudService";
    private static final String ACTION_LEGACY = "com.hihonor.id.ICloudService";

    private static volatile AidlClientManager instance;

    private final Context context;
    private final boolean cloudAidl;
    /**
     * Volatile because the connection callbacks set it on the main thread while the getters may
     * run on others.
     */
    private volatile ICloudAccount account;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.info(TAG, "onServiceConnected");
            // asInterface turns the raw binder into an ICloudAccount proxy.
            account = ICloudAccount.CloudAccountStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.info(TAG, "onServiceDisconnected");
            // The binding stays, so the system may reconnect and set it again.
            account = null;
        }
    };

    private AidlClientManager(Context context) {
        // The application context keeps the singleton, and its binding, from holding an activity.
        this.context = context.getApplicationContext();
        // Chosen once: if no app answers the current action, the older one is bound, and later
        // installs don't switch it.
        this.cloudAidl = DeviceUtils.isPackageInstalled(this.context, ACTION_CLOUD);
        Intent intent = new Intent(cloudAidl ? ACTION_CLOUD : ACTION_LEGACY);
        intent.setPackage(ACCOUNT_PACKAGE);
        // A false result leaves account null for this instance, so isConnected stays false.
        boolean isBound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Logger2.info(TAG, "bindService isCloudAidl:" + cloudAidl + ", bound:" + isBound);
    }

    /**
     * The manager, made and bound on the first call with a context; null while none was made.
     */
    public static AidlClientManager getInstance(Context context) {
        // Double-checked locking on the volatile field; a null context before creation returns
        // null without binding.
        if (instance == null && context != null) {
            synchronized (AidlClientManager.class) {
                if (instance == null) {
                    instance = new AidlClientManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True when bound to the current service, false for the older one.
     */
    public boolean isCloudAidl() {
        return cloudAidl;
    }

    public boolean isConnected() {
        return account != null;
    }

    /**
     * The current service, or null while not connected to it.
     */
    public ICloudAccount getCloudAccount() {
        return cloudAidl ? account : null;
    }

    /**
     * The older service, or null while not connected to it.
     */
    public ICloudAccount getLegacyAccount() {
        return cloudAidl ? null : account;
    }
}
