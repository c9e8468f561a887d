/*
 * Base for presenter-based screens. A static activityStack lists every live instance in creation
 * order, adding in onCreate and removing in onDestroy. topActivity holds the resumed one and is
 * cleared on pause. onCreate takes one of two paths. In the first, a positive getLayoutResId is
 * used directly with no toolbar setup and no initData. In the second, the shared activity_base
 * shell is used: its toolbar is wired, getLayoutId is inflated into its container, and the hooks
 * initViews, onPostInitView, onPostCreate and initData run in that order. Optional overrides turn
 * on a login receiver and a fold-screen receiver. Configuration changes work out the fold state
 * and send it to those receivers through a local broadcast.
 */
package com.hihonor.heartstudy.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.components.receiver.FoldScreenReceiver;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudy.service.LoginBroadcastReceiver;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.mvp.BasePresenter;
import app.ui.callback.HelpCenterHelper;
import app.sync.cloud.DataSyncManagerImpl;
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
import java.util.Locale;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    /**
     * Set to the instance in onResume and cleared in onPause, so it is null while no BaseActivity
     * is in the resumed state.
     */
    public static Activity topActivity;

    /**
     * Static and shared by all subclasses. Order is creation order, so the last element is the
     * newest live activity.
     */
    public static List<Activity> activityStack = new LinkedList<>();

    /**
     * Language code recorded at the last onResume of any subclass. It stays empty until the first
     * resume, which disables the language-change check in onResume.
     */
    public static String lastLanguage = "";

    public BaseApplication application;

    public Context context;

    public LoginBroadcastReceiver loginReceiver;

    public T presenter;

    public Toolbar toolbar;

    public HwTextView toolbarTitle;

    public Bundle savedBundle;

    public BackClickListener backClickListener;

    public FoldScreenReceiver foldScreenReceiver;

    /**
     * Calls finish on every tracked activity. finish only schedules destruction, and removal
     * happens later in onDestroy, so the list does not change during this loop. HelpCenterHelper
     * is released afterwards.
     */
    public static void exitApp() {
        Logger2.info(TAG, "EXIT APP !!!");
        ListIterator<Activity> listIterator = activityStack.listIterator();
        while (listIterator.hasNext()) {
            Activity activity = listIterator.next();
            activity.finish();
        }
        HelpCenterHelper.release();
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    private void initApplication() {
        context = this;
        if (application == null) {
            application = BaseApplication.getInstance();
        }
    }

    /**
     * Expects loginReceiver to be created already. onCreate creates it just before calling this,
     * and only when isLoginReceiverEnabled is true.
     */
    public void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.id.ACTION_STOP_SERVICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
        Logger2.info(TAG, "registerService");
    }

    /**
     * Triggers a device refresh only when all of these hold: the activity was recreated from saved
     * state, that state has key_restore_device_list set, and the device list is empty. savedBundle
     * is null on a fresh start, so it does nothing then.
     */
    public void restoreBundleInfo() {
        // 从保存的状态恢复且设备列表为空时，重新更新设备
        if (savedBundle != null && savedBundle.getBoolean("key_restore_device_list")
                && CommonUtil.isEmptyList(EquipmentManager.getInstance().getDetailDeviceList())) {
            Logger2.info(TAG, "restoreBundleInfo");
            EquipmentManager.getInstance().updateSupport();
        }
    }

    /**
     * Does nothing when toolbar is null, which is always the case after the getLayoutResId path
     * because initViews does not run there. A non-empty title is shown in the custom title view,
     * and the action bar's own title is blanked so it does not appear twice. id is a colour
     * resource used for both the toolbar and the status bar.
     */
    public void setToolbar(String title, boolean isHomeChecked, int id) {
        if (toolbar != null) {
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle("");
                if (toolbarTitle != null) {
                    toolbarTitle.setText(title);
                } else {
                    Logger2.info("toolbarTitle", "toolbarTitle is null, title is " + title);
                }
            } else {
                Logger2.debug("toolbar", "title is empty");
            }
            if (isHomeChecked) {
                toolbar.setNavigationIcon(R.drawable.ic_go_back);
                // Repeated clicks on the same view are ignored. Otherwise the activity finishes
                // unless interceptBackPress returns true.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isRepeatedClick(view.getId())) {
                            Logger2.debug("toolbar", "fast click");
                            return;
                        }
                        if (!interceptBackPress()) {
                            finish();
                        }
                    }
                });
            }
            toolbar.setBackgroundColor(getResources().getColor(id));
            toolbar.setOverflowIcon(AppCompatResources.getDrawable(this, R.drawable.ic_menu_more));
            StatusBarUtils.setTranslucentStatusBar(this, true);
            StatusBarUtils.setStatusBarColorFlags(this, id);
        }
    }

    public void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            Logger2.info(TAG, "unregister");
        }
    }

    /**
     * Zero or less selects the shared activity_base shell. A positive layout id replaces the whole
     * shell and skips the toolbar setup and initData.
     */
    public int getLayoutResId() {
        return 0;
    }

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Returns the second-newest live activity. Example: with [A, B, C] the size is 3, so index 1
     * gives B. With fewer than two entries it returns null.
     */
    public Activity getPreviousActivity() {
        if (activityStack.size() < 2) {
            Logger2.info(TAG, "size is less 2");
            return null;
        }
        return activityStack.get(activityStack.size() - 2);
    }

    /**
     * Whether the login broadcast receiver is registered.
     *
     * @return true if the login receiver is registered, false otherwise.
     */
    public boolean isLoginReceiverEnabled() {
        // Read in both onCreate and onDestroy, so an override must return the same value in both,
        // or the receiver is created but never unregistered.
        return false;
    }

    /**
     * Whether the global title bar is used.
     *
     * @return true if global title bar is used, false otherwise.
     */
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Like the login flag, this is read in onCreate and again in onDestroy. Returning true makes
     * onFoldScreenChanged receive fold broadcasts.
     */
    public boolean isFoldScreenEnabled() {
        return false;
    }

    /**
     * A null presenter is allowed, and onDestroy then skips detachView.
     */
    public T createPresenter() {
        return null;
    }

    /**
     * Needs activity_base's toolBar, toolBar_title and container ids. The subclass layout is
     * inflated into and attached to container.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolBar);
        toolbarTitle = findViewById(R.id.toolBar_title);
        setSupportActionBar(toolbar);
        ViewGroup container = findViewById(R.id.container);
        LayoutInflater.from(this).inflate(getLayoutId(), container);
    }

    /**
     * onPostInitView
     */
    public void onPostInitView() {

    }

    /**
     * onPostCreate
     */
    public void onPostCreate() {

    }

    public interface BackClickListener {
        void onBackClick();
    }

    /**
     * Return true to keep the activity open when the toolbar back icon is pressed. Only the
     * navigation listener set in setToolbar consults it.
     */
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A visible floating view is hidden and from_health_flag is set to true. showView is then
        // called unconditionally, so the view is requested again for the new configuration.
        if (SqAddFloatViewUtil.getInstance().isFloatViewShown()) {
            SqAddFloatViewUtil.getInstance().hideView();
            KvStore.putBool("from_health_flag", true);
        }
        SqAddFloatViewUtil.getInstance().showView();
        super.onConfigurationChanged(newConfig);
        // The fold state is sent with sendBroadcastSync, which delivers to receivers before
        // returning. The action string must stay identical to the one used in the onCreate filter,
        // or onFoldScreenChanged stops firing.
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isFolded) {
                Logger2.info("FoldScreenReceiver", "foldscreen receiver " + BaseActivity.this.getClass().getSimpleName());
                Intent intent = new Intent("com.hihonor.heartstduy.receiver.FOLD_SCREEN_RECEIVER");
                intent.putExtra("state", isFolded);
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcastSync(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedBundle = savedInstanceState;
        // Registered before any setup hooks run, so getPreviousActivity and exitApp already see
        // this activity during initData.
        activityStack.add(this);
        // The presenter is created before any view or data hook, so initViews and initData can use
        // it.
        presenter = createPresenter();
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            this.setContentView(layoutResId);
            initApplication();
        } else {
            setContentView(R.layout.activity_base);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The translucent status bar flag is only applied in the shared shell path.
            params.flags = (params.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            initApplication();
            initViews();
            onPostInitView();
            onPostCreate();
            initData();
        }
        if (isLoginReceiverEnabled()) {
            // Created after initData has run, so initData cannot rely on loginReceiver being set.
            loginReceiver = new LoginBroadcastReceiver();
            registerLoginReceiver();
        }
        if (isFoldScreenEnabled()) {
            // Turns the boolean extra of the local fold broadcast into a call to
            // onFoldScreenChanged.
            foldScreenReceiver = new FoldScreenReceiver(new GenericValueListener<Boolean>() {
                @Override
                public void onValueChanged(Boolean isFolded) {
                    onFoldScreenChanged(isFolded);
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hihonor.heartstduy.receiver.FOLD_SCREEN_RECEIVER");
            LocalBroadcastManager.getInstance(this).registerReceiver(foldScreenReceiver, intentFilter);
        }
    }

    /**
     * fold status change callback.
     *
     * @param isFolded fold status.
     */
    public void onFoldScreenChanged(boolean isFolded) {
        // To be implemented by subclass
    }

    @Override
    public void onDestroy() {
        // Removes this instance from activityStack, detaches the presenter and drops whichever
        // receivers onCreate registered. login_expired is cleared on every destroy.
        super.onDestroy();
        activityStack.remove(this);
        if (presenter != null) {
            presenter.detachView();
        }
        if (isLoginReceiverEnabled()) {
            unregisterLoginReceiver();
        }
        KvStore.remove("login_expired");
        if (isFoldScreenEnabled() && foldScreenReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(foldScreenReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause. The next activity's onResume sets it again.
        topActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        topActivity = this;
        SqAddFloatViewUtil.getInstance().showView();
        // 登录过期时通知登录广播接收器
        if (KvStore.getBoolOr("login_expired", false) && loginReceiver != null) {
            // Runs only when the login_expired flag is set and a receiver exists, which means
            // isLoginReceiverEnabled was true at creation.
            loginReceiver.onLoginExpired();
        }
        // Reads the app-wide locale, falling back to Locale.CHINA when none is returned.
        Locale locale = BaseApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }
        // Skipped on the first resume, when lastLanguage is still empty. Later, for example "zh"
        // followed by "en", the language change unregisters sync callback 0 before the new code is
        // stored.
        if (!"".equals(lastLanguage)) {
            if (!lastLanguage.equals(locale.getLanguage())) {
                DataSyncManagerImpl.getInstance().unregisterCallback(0);
            }
        }
        lastLanguage = locale.getLanguage();
    }

    /**
     * 用户点击返回按钮时，返回给Activity
     *
     * @param backClickListener backClickListener
     */
    public void setBackOnClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }
}
