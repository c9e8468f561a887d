/*
 * Abstract activity base that wraps each subclass's content in a RelativeLayout placed under a
 * shared top bar with a back button, above a network-status block. onCreate builds that frame
 * through initLayout, and the setContentView overrides add views to rootLayout, so they only work
 * once super.onCreate has run. The networkConnected flag is refreshed from NetworkUtil2 on resume
 * and on configuration change. refreshNetworkTip then either shows the offline tip with its
 * settings button or returns visibility to the subclass through setTipsVisibility. On Android 9
 * and later, attaching to the window switches to short-edge cutout layout and pads the title bar
 * for the notch and status bar.
 */
package com.hihonor.android.support.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.utils.device.ImmersionBarUtils;
import com.hihonor.uikit.hwbutton.widget.HwButton;

import support.lib.common.DisplayUtils;
import app.AccountManager;
import sdk.core.CoreManager;
import sdk.core.LifecycleHook;
import support.utils.KeyboardAdjuster;
import app.device.NetworkUtil2;
import app.device.ScreenUtil;

import java.util.List;

/**
 * The base class for activity show.
 */
public abstract class BaseActivity extends Activity implements LifecycleHook {
    public static final String TAG = "BaseActivity";
    /**
     * Starts as true until onResume or a configuration change reads the real state;
     * refreshNetworkTip reads it to choose which tip to show.
     */
    public boolean networkConnected = true;
    public View titleBar;
    public TextView titleView;
    public ImageView backButton;
    /**
     * Created at the end of onCreate and released in finish; it can still be null if finish runs
     * before onCreate reaches the attach call, hence the null check there.
     */
    public KeyboardAdjuster pageController;
    /**
     * Parent of the top bar and of every view added through setContentView; it stays null until
     * onCreate runs initLayout.
     */
    public RelativeLayout rootLayout;

    /**
     * Binds the given data to the subclass.
     *
     * @param tag the class bound to the data.
     */
    public abstract void bindData(List list, Class tag);

    /**
     * refreshNetworkTip calls this with VISIBLE when online and GONE when offline, so a subclass
     * hides its own tip while the network block is shown.
     */
    public abstract void setTipsVisibility(int visibility);

    /**
     * Replaces the content frame's children with rootLayout, inflates the top bar into it, then
     * inflates layoutResID below the bar; the network button looked up at the end has to come from
     * one of these two layouts.
     */
    private void initLayout(int layoutResID) {
        // Prepare the layout
        ViewGroup decor = (ViewGroup) this.findViewById(android.R.id.content);
        // Clearing first leaves rootLayout as the frame's only child.
        decor.removeAllViews();
        rootLayout = new RelativeLayout(this);
        rootLayout.setFitsSystemWindows(true);
        decor.addView(rootLayout);

        // Layout params exist only after addView, which is why they are read after adding
        // rootLayout to the frame.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        rootLayout.setLayoutParams(params);

        LayoutInflater.from(this).inflate(R.layout.top_bar, rootLayout, true);
        titleBar = this.findViewById(R.id.layout_topbar);
        titleView = this.findViewById(R.id.tv_topbar_title);
        backButton = this.findViewById(R.id.img_topbar_back);
        // Goes through the overridden finish, so pageController is unregistered on back.
        backButton.setOnClickListener(v-> finish());

        // Inflated with no parent, the view gets RelativeLayout params generated by
        // rootLayout.addView, which is what makes the cast below valid.
        View view = LayoutInflater.from(this).inflate(layoutResID, null, false);
        rootLayout.addView(view);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // BELOW keeps this content from drawing underneath the top bar.
        relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_topbar);

        view.setLayoutParams(relativeLayoutParams);

        HwButton redirect = findViewById(R.id.networkBtn);
        redirect.setMinWidth(ScreenUtil.contextGridMargin(this));
        redirect.setMaxWidth(ScreenUtil.contextGridPadding(this));
        // The button opens the system Wi-Fi settings through NetworkUtil2.
        redirect.setOnClickListener(v->NetworkUtil2.openWifiSettings(this));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        int uiMode = newBase.getResources().getConfiguration().uiMode;
        Configuration config = new Configuration();
        if (CoreManager.initialized) {
            // Sets bit 0x20 and clears bit 0x10 of the current uiMode, e.g. 0x11 becomes 0x31 then
            // 0x21; only uiMode is set on the override configuration.
            config.uiMode = (uiMode | 0x20) & 0xef;
            super.attachBaseContext(newBase.createConfigurationContext(config));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Refreshes the network tip according to the network state.
     */
    public void refreshNetworkTip() {
        // The three views come from the network_tips layout inflated by initLayout.
        RelativeLayout networkWrap = findViewById(R.id.networkTipWrap);
        HwButton ns = findViewById(R.id.networkBtn);
        TextView nt = findViewById(R.id.networkTip);

        if (networkConnected) {
            networkWrap.setVisibility(View.GONE);
            setTipsVisibility(View.VISIBLE);
        } else {
            networkWrap.setVisibility(View.VISIBLE);
            ns.setVisibility(View.VISIBLE);
            nt.setVisibility(View.VISIBLE);

            setTipsVisibility(View.GONE);
        }
    }

    /**
     * The null check turns calls made before onCreate into no-ops.
     */
    public void setRootFitsSystemWindows(boolean fit) {
        if (rootLayout != null) {
            rootLayout.setFitsSystemWindows(fit);
        }
    }

    // Methods needed by the subclass
    /**
     * Checks whether the network is available.
     */
    public boolean isNetworkAvailable() {
        return NetworkUtil2.isNetworkAvailable(this);
    }

    @Override
    public void finish() {
        Log.i(TAG, "finish " + this.getClass().getName());
        if (pageController != null) {
            pageController.unregister();
        }
        super.finish();
    }

    public void setNetworkConnected(boolean connected) {
        this.networkConnected = connected;
    }

    /**
     * Returns early before the title bar exists or below API 28. In ROTATION_90 with a cutout, the
     * left padding is the larger of the top and left safe insets, e.g. top 0 and left 96 give 96;
     * any other case resets padding to 0. The top margin then becomes the status bar height, but
     * only for RelativeLayout or FrameLayout params.
     */
    public void adjustTitleBarForCutout() {
        // Do nothing below Android 9.0
        if (titleBar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        // Root insets are null while the decor view is detached; the cutout is then null and
        // padding is cleared.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        // Only adjust for notch if in landscape orientation and notch exists
        if (cutout != null && orientation == Surface.ROTATION_90) {
            int leftPadding = Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
            titleBar.setPadding(leftPadding, 0, 0, 0);
        } else {
            titleBar.setPadding(0, 0, 0, 0);
        }

        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        } else {
            Log.e(TAG, "Title bar LayoutParams cast fail. Set top margin fail.");
        }
        // Setting the params again makes the margin change take effect in the next layout pass.
        titleBar.setLayoutParams(layoutParams);
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    // Override the lifecycle of activity
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adapt to the panoramic screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root stops fitting system windows so content can reach into the cutout area; the
            // status-bar margin added by adjustTitleBarForCutout then keeps the title bar clear of
            // the status bar.
            setRootFitsSystemWindows(false);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            adjustTitleBarForCutout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation may have changed, so cutout padding, network state and tip visibility are all
        // recomputed.
        adjustTitleBarForCutout();
        setNetworkConnected(isNetworkAvailable());

        refreshNetworkTip();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Closes the activity when AccountManager reports it is not initialized.
        if (!AccountManager.isInitialized()) {
            Log.i(TAG, "activity finish because of not init.");
            finish();
        }
        super.onCreate(savedInstanceState);
        ScreenUtil.initScreenMetrics(this);

        CoreManager.appContext = getApplicationContext();

        // Window features have to be requested before content is added, so this comes ahead of
        // initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImmersionBarUtils.INSTANCE.setStatusBar(this);

        // network_tips is the base layout below the top bar and supplies the network tip views.
        initLayout(R.layout.network_tips);

        // Watches the content frame for the keyboard; finish unregisters it.
        pageController = KeyboardAdjuster.attach(this,
                findViewById(android.R.id.content),
                null
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        setNetworkConnected(isNetworkAvailable());
        refreshNetworkTip();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this activity with NetworkUtil2 each time it becomes visible.
        NetworkUtil2.bindCallbackActivity(BaseActivity.this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Adds the subclass layout beside the network tips, stretched to full size and anchored
        // below the top bar; rootLayout must already exist from onCreate.
        View view = LayoutInflater.from(BaseActivity.this).inflate(layoutResID, null, false);
        rootLayout.addView(view);

        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();

        relativeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_topbar);
        view.setLayoutParams(relativeLayoutParams);
    }

    @Override
    public void setContentView(View view) {
        // Added without a BELOW rule, so this view is laid out from the top of rootLayout, under
        // the bar.
        rootLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        rootLayout.addView(view, params);
    }
}
