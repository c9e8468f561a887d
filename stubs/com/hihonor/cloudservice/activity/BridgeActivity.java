// Stand-in for the cloud-service SDK's BridgeActivity, not served by any registry. The bridge opens
// the app market's update screen, which is not rebuilt here: the activity records the delegate it
// was asked for and finishes with RESULT_CANCELED (no update taken).
package com.hihonor.cloudservice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BridgeActivity extends Activity {
    public static final String EXTRA_DELEGATE_NAME = "intent.extra.DELEGATE_CLASS_OBJECT";

    private static final String TAG = "BridgeActivity";

    /**
     * getIntentStartBridgeActivity: an intent for this activity carrying the delegate class name.
     */
    public static Intent c(Context context, String delegateName) {
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putExtra(EXTRA_DELEGATE_NAME, delegateName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String delegate = intent == null ? null : intent.getStringExtra(EXTRA_DELEGATE_NAME);
        Log.i(TAG, "bridge delegate " + delegate + " is not available");
        setResult(RESULT_CANCELED);
        finish();
    }
}
