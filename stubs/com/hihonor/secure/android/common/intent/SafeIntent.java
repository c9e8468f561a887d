// Stand-in for the secure SDK (com.hihonor.secure.android.common.intent.SafeIntent), not served by
// any registry: an Intent copy whose readers return the default instead of throwing on bad extras.
package com.hihonor.secure.android.common.intent;

import android.content.Intent;
import android.util.Log;

public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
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
