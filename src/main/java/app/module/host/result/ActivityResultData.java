/*
 * Turns the intent a finished activity returns into a result object. When the intent names a
 * result class and carries a bundle, the class is instantiated through its no-argument constructor
 * and BundleCodec fills it from the bundle. A missing extra, or any reflective or runtime failure,
 * falls back to the raw intent.
 */
package app.module.host.result;

import android.content.Intent;
import android.os.Bundle;

import app.module.codec.BundleCodec;
import app.module.host.bundle.IntentWrapper;

/**
 * The result a started module activity hands back. When the result intent carries a result
 * bundle (RESULT_KEY) and the result class name (RESULT_CLASS_NAME), the result is an instance of
 * that class decoded from the bundle; otherwise it is the result intent itself (null without
 * one).
 */
public class ActivityResultData {
    public static final String RESULT_KEY = "__Result__";
    public static final String RESULT_CLASS_NAME = "__ResultClassname__";

    public final Object result;

    public ActivityResultData(Object result) {
        this.result = result;
    }

    public static ActivityResultData fromIntent(Intent data) {
        if (data == null) {
            return new ActivityResultData(null);
        }
        IntentWrapper wrapper = IntentWrapper.wrap(data);
        Bundle bundle = wrapper.getBundleExtra(RESULT_KEY);
        String className = wrapper.getStringExtra(RESULT_CLASS_NAME);
        if (bundle != null && className != null) {
            try {
                // The class must be loadable here and have a no-argument constructor; if it is
                // not, the intent itself becomes the result instead of an exception being thrown.
                Object target = Class.forName(className).getDeclaredConstructor().newInstance();
                return new ActivityResultData(new BundleCodec().decode(bundle, target));
            } catch (ReflectiveOperationException | RuntimeException e) {
                return new ActivityResultData(data);
            }
        }
        return new ActivityResultData(data);
    }

    /**
     * Unchecked cast to whatever type the caller asks for; a wrong type surfaces as a
     * ClassCastException only where the caller assigns or uses the value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getResult() {
        return (T) result;
    }
}
