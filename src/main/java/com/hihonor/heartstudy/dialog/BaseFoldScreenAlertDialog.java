/*
 * Base alert dialog that lays itself out as a bottom sheet sized to the screen and redoes that
 * layout when a fold-screen broadcast arrives. onCreate caches the window, applies the layout and
 * registers the fold receiver on the local broadcast manager. show starts observing the host
 * activity's lifecycle so the dialog is dismissed when that activity is destroyed. dismiss undoes
 * both registrations, and exceptions from show and dismiss are logged instead of thrown.
 */
package com.hihonor.heartstudy.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.components.receiver.FoldScreenReceiver;
import com.hihonor.lib.base.app.BaseApplication;

import listener.picker.GenericValueListener;
import dralenor.util.UiUtils;

public class BaseFoldScreenAlertDialog extends AlertDialog implements LifecycleEventObserver {
    public static final String TAG = BaseFoldScreenAlertDialog.class.getSimpleName();
    /**
     * Side margin in dp, removed from both edges of the screen width in applyWindowLayout.
     */
    public static final int MARGIN_DP = 12;
    public static final int TOP_MARGIN_DP = 16;
    public static final int DEFAULT_FLAGS = 2;
    public LifecycleOwner lifecycleOwner;

    public Window window;

    public FoldScreenReceiver foldScreenReceiver;

    public LocalBroadcastManager localBroadcastManager;

    public BaseFoldScreenAlertDialog(@NonNull Context context) {
        super(context);
        bindLifecycleOwner(context);
    }

    public BaseFoldScreenAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        bindLifecycleOwner(context);
    }

    public BaseFoldScreenAlertDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        bindLifecycleOwner(context);
    }
    /**
     * Accepts the context itself or a single wrapper level around a ComponentActivity; any other
     * context leaves lifecycleOwner null, and the dialog then does not follow the host's
     * lifecycle.
     */
    private void bindLifecycleOwner(Context context) {
        if (context instanceof ComponentActivity) {
            lifecycleOwner = (ComponentActivity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof ComponentActivity) {
                lifecycleOwner = (ComponentActivity) baseContext;
            }
        }
    }

    /**
     * 折叠屏参数设置
     */
    public void setWindowAttr() {
        Context context = getContext();
        Activity activity = null;
        // A dialog's context is usually a theme wrapper around the activity, so its base context
        // is checked first; any other kind leaves activity null, and the layout is skipped.
        if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        } else if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.i("BaseFoldScreenAlertDialog", "else setWindowAttr");
        }

        // Layout is not touched once the host activity is finishing or destroyed, and
        // onWindowReady is not called in that case either.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        applyWindowLayout();
        onWindowReady();
    }

    private void applyWindowLayout() {
        DisplayMetrics dm = BaseApplication.getAppContext().getResources().getDisplayMetrics();
        // On a 1080 px wide screen at density 3, 12 dp is 36 px, so the dialog is 1080 - 72 = 1008
        // px wide.
        int width = dm.widthPixels - UiUtils.dpToPx(MARGIN_DP) * 2;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable drawable = new BitmapDrawable();
        window.setBackgroundDrawable(drawable);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.2f;
        // With bottom gravity, y is the gap above the bottom edge of the screen, here 16 dp.
        windowParams.y = UiUtils.dpToPx(TOP_MARGIN_DP);
        window.setAttributes(windowParams);
    }

    /**
     * Hook for subclasses, run after each successful layout pass, including each pass triggered by
     * a fold broadcast.
     */
    public void onWindowReady() {

    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is cached before setWindowAttr because applyWindowLayout and subclass
        // overrides read this field.
        window = getWindow();
        setWindowAttr();
        // Each fold-state broadcast re-runs setWindowAttr, so the width follows the new screen
        // size.
        foldScreenReceiver = new FoldScreenReceiver(new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean value) {
                if (getContext() != null) {
                    setWindowAttr();
                }
            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.heartstduy.receiver.FOLD_SCREEN_RECEIVER");
        localBroadcastManager.registerReceiver(foldScreenReceiver, intentFilter);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Dismissing on the host's destroy event keeps the dialog from outliving its activity.
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            // The observer is added before showing, and any exception raised while showing is
            // logged instead of reaching the caller.
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(this);
            }
            super.show();
        } catch (Exception e) {
            Log.e(TAG, "dialog show fail " + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            // Teardown reverses the setup: the receiver from onCreate is unregistered and the
            // lifecycle observer removed. Clearing lifecycleOwner means a later show of this same
            // instance no longer observes the host.
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(foldScreenReceiver);
            }
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().removeObserver(this);
                lifecycleOwner = null;
            }
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dialog dismiss fail " + e.getMessage());
        }
    }
}
