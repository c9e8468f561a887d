/*
 * Base for screens that do not use a presenter. onCreate is final and always runs the same
 * sequence. It sets up the activity_base shell with a translucent status bar, then runs initView,
 * which fills the toolbar, adds an optional drop-down title arrow, fills the container from
 * getLayoutId or a custom hook, and creates the login receiver. After that come initListeners,
 * initData and initViewData, and finally a receiver that finishes the screen on a "LoginCancel"
 * local broadcast. It keeps its own static activityStack and topActivity, separate from those in
 * BaseActivity.
 */
package com.hihonor.heartstudy.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.service.LoginBroadcastReceiver;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util.StatusBarUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import app.atrial.view.SqAddFloatViewUtil;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import listener.picker.GenericValueListener;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 该类抽取了一部分通用的代码，提供给那些不需要遵从MVP的界面。
 */
public abstract class BaseCommonActivity extends AppCompatActivity {

    public static final String TAG = "BaseCommonActivity_";

    /**
     * Separate from BaseActivity.topActivity, and only set by activities in this hierarchy.
     */
    public static Activity topActivity;

    /**
     * Tracks only activities in this hierarchy, in creation order. It is added to in onCreate and
     * removed from in onDestroy.
     */
    public static List<Activity> activityStack = new LinkedList<>();

    public LoginBroadcastReceiver loginReceiver;

    public BroadcastReceiver finishReceiver;

    public Bundle savedBundle;

    public Toolbar toolbar;

    public BaseApplication application;

    public Context context;

    public HwTextView toolbarTitle;

    public BackClickListener backClickListener;

    /**
     * 结束所有的Activity
     */
    public static void finishAllActivities() {
        // Calls finish on each tracked activity. Removal happens later in each onDestroy, so the
        // list does not change while it is being iterated.
        ListIterator<Activity> listIterator = activityStack.listIterator();
        while (listIterator.hasNext()) {
            Activity activity = listIterator.next();
            activity.finish();
        }
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    /**
     * 获取布局的ID
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * Return true to have initView call initCustomLayout with the container instead of inflating
     * getLayoutId into it.
     */
    public boolean isCustomLayout() {
        return false;
    }

    public void initCustomLayout(@NonNull FrameLayout container) {
    }

    /**
     * 初始化View控件
     */
    public void initView() {
        toolbar = findViewById(R.id.toolBar);
        toolbarTitle = findViewById(R.id.toolBar_title);
        Logger2.info(TAG, "isNeedShowDownArrow(): " + isShowDownArrow());
        // setCompoundDrawables draws nothing without bounds, so the arrow's bounds are set to its
        // minimum size first. Title clicks then go through the guards in onToolbarTitleClick.
        if (isShowDownArrow()) {
            Drawable drawable = getDrawable(R.drawable.ic_drop_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbarTitle.setCompoundDrawables(null, null, drawable, null);
            toolbarTitle.setOnClickListener(view -> BaseCommonActivity.this.onToolbarTitleClick(view));
        }
        setSupportActionBar(toolbar);
        FrameLayout container = findViewById(R.id.container);
        if (isCustomLayout()) {
            initCustomLayout(container);
        } else {
            LayoutInflater.from(this).inflate(getLayoutId(), container);
        }
        // Created on every initView but not registered here. onResume calls onLoginExpired on it
        // directly.
        loginReceiver = new LoginBroadcastReceiver();
    }

    public boolean isShowDownArrow() {
        return false;
    }

    /**
     * Ignores clicks while the activity is finishing, when the view is null, or when the click
     * repeats too fast. Otherwise it forwards to the onToolbarClick hook.
     */
    private void onToolbarTitleClick(View view) {
        if (isFinishing()) {
            Logger2.error(TAG, "onToolbarTitleClick context is null");
            return;
        }
        if (view == null) {
            Logger2.error(TAG, "onToolbarTitleClick view is null");
            return;
        }
        if (CommonUtil.isRepeatedClick(view.getId())) {
            Logger2.error(TAG, "onToolbarTitleClick isFastClick");
            return;
        }
        Logger2.error(TAG, "onToolbarTitleClick do activity");
        onToolbarClick();
    }

    /**
     * onToolbarClick
     */
    public void onToolbarClick() {

    }

    /**
     * 初始化Activity的启动页面监听器
     */
    public void initListeners() {
    }

    /**
     * 初始化Activity的启动页面数据
     */
    public void initData() {
    }

    /**
     * 显示控件的初始化数据
     */
    public abstract void initViewData();

    /**
     * Whether the activity stays open when the toolbar back button is clicked.
     *
     * @return true to skip finishing, false to finish.
     */
    public boolean isLoginReceiverEnabled() {
        // Consulted only by the back listener in setToolbar, where true stops the activity from
        // finishing.
        return false;
    }

    private void initApplication() {
        context = this;
        if (application == null) {
            application = BaseApplication.getInstance();
        }
    }

    /**
     * 注册登录取消广播，收到后结束当前界面
     */
    private void registerFinishReceiver() {
        // Registered on each onCreate, after all setup hooks, and unregistered in onDestroy. Any
        // "LoginCancel" local broadcast finishes every live instance of this hierarchy.
        IntentFilter filter = new IntentFilter("LoginCancel");
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, filter);
    }

    /**
     * Sets the tool bar title, navigation back icon flag and the background color of tool bar.
     *
     * @param title              title text
     * @param isHomeChecked      setNavigationIcon.
     * @param toolbarBgColorsRes toolbar bg color.
     */
    public void setToolbar(String title, boolean isHomeChecked, int toolbarBgColorsRes) {
        // Same logic as BaseActivity.setToolbar, except that the back listener decides through
        // isLoginReceiverEnabled and no overflow icon is set.
        if (toolbar == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle("");
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            } else {
                Logger2.info("toolbarTitle", "toolbarTitle is null title is " + title);
            }
        }
        if (isHomeChecked) {
            toolbar.setNavigationIcon(R.drawable.ic_go_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isRepeatedClick(view.getId())) {
                        return;
                    }
                    if (!isLoginReceiverEnabled()) {
                        finish();
                    }
                }
            });
        }
        // toolbarBgColorsRes must be a colour resource id, because it is resolved here and also
        // passed to the status bar utilities.
        toolbar.setBackgroundColor(getResources().getColor(toolbarBgColorsRes));
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarColorFlags(this, toolbarBgColorsRes);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Same sequence as BaseActivity: a visible floating view is hidden and flagged, then shown
        // again, and the fold state goes out through a synchronous local broadcast.
        if (SqAddFloatViewUtil.getInstance().isFloatViewShown()) {
            SqAddFloatViewUtil.getInstance().hideView();
            KvStore.putBool("from_health_flag", true);
        }
        SqAddFloatViewUtil.getInstance().showView();
        super.onConfigurationChanged(newConfig);
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFolded) {
                Logger2.info("FoldScreenReceiver", "foldscreen receiver " + BaseCommonActivity.this.getClass().getSimpleName());
                Intent intent = new Intent("com.hihonor.heartstduy.receiver.FOLD_SCREEN_RECEIVER");
                intent.putExtra("state", isFolded);
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcastSync(intent);
            }
        });
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedBundle = savedInstanceState;
        activityStack.add(this);
        setContentView(R.layout.activity_base);
        // Changes the flags on the window's attribute object directly.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        initApplication();
        initView();
        initListeners();
        initData();
        initViewData();
        registerFinishReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onCreate did not reach registerFinishReceiver.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        }
        activityStack.remove(this);
        // login_expired is removed on every destroy, so a later onResume only acts on a flag set
        // afterwards.
        KvStore.remove("login_expired");
    }

    @Override
    public void onPause() {
        super.onPause();
        topActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        topActivity = this;
        SqAddFloatViewUtil.getInstance().showView();
        // loginReceiver is non-null after initView, so the login_expired flag alone decides
        // whether onLoginExpired runs.
        if (KvStore.getBoolOr("login_expired", false) && loginReceiver != null) {
            loginReceiver.onLoginExpired();
        }
    }

    /**
     * 用户点击返回按钮时，返回给Activity
     *
     * @param backClickListener 点击监听器实现类
     */
    public void setBackOnClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public interface BackClickListener {
        void onBackClick();
    }
}
