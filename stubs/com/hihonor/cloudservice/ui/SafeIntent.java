// Stand-in for the cloud-service SDK (com.hihonor.cloudservice.ui.SafeIntent), not served by any
// registry: an Intent copy whose readers return the default instead of throwing on bad extras.
package com.hihonor.cloudservice.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Copies the given intent, or an empty one for null; its four readers log a failure and return a
 * fallback instead of throwing.
 */
public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getAction() {
        try {
            return super.getAction();
        } catch (RuntimeException e) {
            Log.e(TAG, "getAction failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    @Override
    public Uri getData() {
        try {
            return super.getData();
        } catch (RuntimeException e) {
            Log.e(TAG, "getData failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getIntExtra failed: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringExtra failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
