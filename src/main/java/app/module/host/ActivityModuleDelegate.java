/*
 * Wraps an activity and rebuilds the protocol object it was launched with. resolveTarget reads the
 * activity's own intent, takes the protocol type from the ActivityDefine annotation on the
 * activity's class, and lets IntentProtocolBuilder decode the intent extras into that type.
 */
package app.module.host;

import android.app.Activity;
import android.content.Intent;

import com.hihonor.hmf.annotation.ActivityDefine;

import app.module.host.bundle.IntentProtocolBuilder;

public class ActivityModuleDelegate {

    public static final String TAG = "ActivityModuleDelegate";

    public Activity activity;

    public ActivityModuleDelegate(Activity activity) {
        this.activity = activity;
    }

    public static ActivityModuleDelegate forActivity(Activity activity) {
        return new ActivityModuleDelegate(activity);
    }

    public <T> T resolveTarget() {
        Intent intent = activity.getIntent();
        // With no intent there is nothing to decode, so null is returned before any annotation
        // lookup.
        if (intent == null) {
            return null;
        }

        IntentProtocolBuilder builder = new IntentProtocolBuilder(intent);
        ActivityDefine definition = activity.getClass().getAnnotation(ActivityDefine.class);
        T target = builder.resolveProtocol(definition);

        return target;
    }
}
