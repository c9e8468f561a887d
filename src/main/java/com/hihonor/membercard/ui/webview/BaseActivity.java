/*
 * Base screen for the card module's web pages. onCreate sets orientation (portrait on phones,
 * user-chosen on pads) before the parent runs, then inflates getLayoutId. If a WebView is usable,
 * it then calls initViews, the pad window setup, initData and initListeners in that order.
 * onConfigurationChanged repeats the orientation and pad-window rules unless orientationLocked is
 * set. finish can bring back the task named by a "taskId" intent extra, and onNewIntent keeps
 * getIntent current so finish reads the latest one.
 */
package com.hihonor.membercard.ui.webview;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.hihonor.membercard.R;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.utils.AndroidUtil;
import com.hihonor.membercard.utils.MultiDeviceAdaptationUtil;

import web.AccessibilityUtil;
import web.WebCacheUtil;
import web.WebViewUtil;

/**
 * 抽象基类.
 * <p> 此抽象基类继承自compat FragmentActivity使用场景要注意. 请合适的时候使用更换继承类.
 * <p> 其他注意事项： 配合MultiDeviceAdaptationUtil、配置界面减少代码开销
 */
public abstract class BaseActivity extends BaseCheckPermissionActivity {
    /**
     * 为true时不在配置变化时调整页面方向.
     */
    public boolean orientationLocked = false;

    /**
     * cleanUp.
     * @param context 上下文参数
     */
    public static void cleanUp(Context context) {
        WebCacheUtil.release(context);
    }

    /**
     * 获取ActionBar标题TextView.
     * <p> 仅系统ActionBar有效.
     * @return TextView
     */
    public TextView getActionBarTitle() {
        // Looks up the framework's own view id by name, so callers should expect null when the
        // window has no system action bar title view.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id",
            "android");
        return (TextView) getWindow().findViewById(titleId);
    }

    @Override
    public void finish() {
        // The activity is finished before the task switch, so a failure in the switch cannot keep
        // it open; any exception below is caught and logged only when it has a message.
        super.finish();
        try {
            int taskId = getTaskId();
            Intent intent = getIntent();
            // The extra defaults to this activity's own task id, so an intent without "taskId"
            // leaves the ids equal and no task moves; e.g. own task 12 with extra 7 brings task 7
            // to the front with the slide animations.
            int targetTaskId = intent.getIntExtra("taskId", taskId);
            if (taskId != targetTaskId) {
                ActivityManager activityManager = (ActivityManager) getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE);
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                    .makeCustomAnimation(this, R.anim.task_slide_entry_left,
                        R.anim.task_slide_exit_right);
                activityManager.moveTaskToFront(targetTaskId, ActivityManager.MOVE_TASK_WITH_HOME,
                    activityOptionsCompat.toBundle());
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLogUtil.e("BaseActivity finish:" + e.getMessage());
            }
        }
    }


    /**
     * onBackPressed.
     * @param v 当前view
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Display metrics are refreshed before the parent and the orientation logic handle the
        // change.
        MultiDeviceAdaptationUtil.setDefaultDisplay(this);
        super.onConfigurationChanged(newConfig);
        if (orientationLocked) {
            return;
        }
        int screenOrientation = getRequestedOrientation();
        // Phones are pinned to portrait; pads follow the user's rotation and get the cutout window
        // setup again. setRequestedOrientation is only called when the requested value differs.
        if (!AndroidUtil.isPadOrTahiti(this)) {
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_USER) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            setupPadWindow();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the window starts in the right mode,
        // using the same phone/pad rule as onConfigurationChanged.
        if (!AndroidUtil.isPadOrTahiti(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        super.onCreate(savedInstanceState);
        MultiDeviceAdaptationUtil.setDefaultDisplay(this);
        // preInit runs after display setup but before setContentView, so it is the hook for work
        // that must precede inflation.
        preInit();
        setContentView(getLayoutId());

        // 校验WebView组件的可用性
        if (!WebViewUtil.isWebViewAvailable()
            && WebViewUtil.hasFakeWebView(findViewById(android.R.id.content))) {
            // Returning here means initViews, initData and initListeners are never called, so
            // subclasses must not assume they ran.
            MyLogUtil.e("no WebView");
            return;
        }

        // Ring setup uses the ids from getRingViewIds and runs after the layout exists.
        AndroidUtil.initForRing(this, getRingViewIds());

        // 若存在ActionBar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Home-as-up shows the Up button, whose click reaches onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            //处理ActionBar按钮TalkBack
            int titleParentId = Resources.getSystem().getIdentifier("action_bar_container", "id",
                "android");
            View actionBarView = findViewById(titleParentId);
            AccessibilityUtil.setBackButtonDescription(actionBarView);
        }

        // Views must exist before the pad window setup and initData, and listeners are attached
        // last.
        initViews();

        if (AndroidUtil.isPadOrTahiti(this)) {
            setupPadWindow();
        }

        initData();

        initListeners();
    }

    public abstract int getLayoutId();

    public void preInit() {
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    @Override
    public void onDestroy() {
        // Web cache is released before the parent tears the activity down.
        cleanUp(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets finish read the "taskId" of the newest launch rather
        // than the first one.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // The Up button runs handleBackKey and then normal back handling, unless handleBackKey
            // reports that it already handled the back step.
            if (!handleBackKey()) {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
