/*
 * Base class for module result handlers. deliverResult records the activity before calling
 * onResult, so getActivity returns it inside onResult; before any delivery it returns null.
 */
package app.module.host.result;

import android.app.Activity;

public abstract class ResultCallback<T> {

    public Activity activity;

    public ResultCallback() {
    }

    public <R extends Activity> R getActivity() {
        return (R) activity;
    }

    public void deliverResult(Activity activity, int resultCode, T result) {
        this.activity = activity;
        onResult(resultCode, result);
    }

    public abstract void onResult(int resultCode, T result);

}
