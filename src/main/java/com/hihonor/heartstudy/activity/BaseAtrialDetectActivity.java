/*
 * Runs the atrial-fibrillation detection screen by showing one BaseDetectFragment at a time in a
 * single container. The presenter and device callbacks (quality step, drawing data, atrial data)
 * are passed on to the currently shown fragment. The fragment choice is made in
 * onEvent(taskGroupId, bundle), which does nothing in this class and is meant to be overridden;
 * showFragment performs the actual swap. onCreate sets up the window, then calls initData
 * (toolbar) before initView (first fragment and insets), because the insets listener uses the
 * toolbar. onSaveInstanceState stores fragmentType and fragmentArgs, and restoreFragments reads
 * them back to reattach tagged fragments after recreation.
 */
package com.hihonor.heartstudy.activity;

import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.heartstudy.fragment.AtrialDetectFragment;
import com.hihonor.heartstudy.fragment.AtrialDetectResultFragment;
import com.hihonor.heartstudy.fragment.BaseDetectFragment;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialSingleDetectPresenter;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.notify.AtrialData;

import app.core.heart.report.PageGroupTracker;
import app.util.StatusBarUtils;
import dralenor.util.CommonUtil;
import app.atrial.view.AtrialDetectListener;
import app.atrial.view.ViewActionListener;
import app.ui.toolbar.OnColorsChangedListener;
import app.ui.toolbar.ToolbarColorHelper;
import app.util2.Logger2;

import java.util.List;

/**
 * 房颤检测类
 */
public class BaseAtrialDetectActivity extends BaseActivity<AtrialSingleDetectPresenter>
    implements ViewActionListener, AtrialDetectListener, OnColorsChangedListener {

    /**
     * 缓存 防止重复创建
     */
    public final LongSparseArray<BaseDetectFragment> fragmentCache = new LongSparseArray<>();

    /**
     * 当前显示的Fragment
     */
    public BaseDetectFragment currentFragment;

    /**
     * toolbar帮助类
     */
    public ToolbarColorHelper toolbarHelper;

    /**
     * 标识fragment的类型
     */
    public int fragmentType;

    /**
     * fragment展示时的传参
     */
    public Bundle fragmentArgs;

    /**
     * Window background drawable id last reported through onStateChanged; showFragment applies it
     * again only for the result fragment and only when it is greater than 0, so 0 means none
     * recorded yet.
     */
    public int backgroundRes;

    public static final String TAG = "BaseAtrialDetectActivity";

    /**
     * 标识fragment缓存的类型的key
     */
    public static final String FRAGMENT_TYPE_KEY = "fragmentType";

    /**
     * 标识fragment缓存的数据的key
     */
    public static final String FRAGMENT_DATA_KEY = "fragmentData";

    /**
     * 标识fragment缓存的 黑夜模式的key
     */
    public static final String FRAGMENT_DARK_MODE_KEY = "fragmentDarkMode";

    /**
     * fragment 的tag前缀 标识
     */
    public static final String FRAGMENT_TAG_PREFIX = "AtrialDetectActivity_";

    /**
     * Found in initView; its bottom margin is kept equal to the bottom system window inset by
     * applyWindowInsets.
     */
    public FrameLayout fragmentContainer;

    /**
     * Theme mode captured right after super.onCreate; onSaveInstanceState compares it with the
     * current mode to record whether the theme changed while this activity lived.
     */
    public boolean darkMode;

    /** point_id */
    public PageGroupTracker detectIds = new PageGroupTracker(new String[]{"1001", "1002", "1006"});

    /**
     * 当前Fragment是否拦截返回
     *
     * @return boolean
     */
    @Override
    public boolean interceptBackPress() {
        // A true result makes handleBackPress swallow the back action, so the user cannot leave
        // while the fragment reports a detection in progress.
        return currentFragment.isDetecting();
    }

    @Override
    public AtrialSingleDetectPresenter createPresenter() {
        // The presenter gets this activity as its view callback; initView registers it as a
        // lifecycle observer only on the branch that dispatches event 0.
        return new AtrialSingleDetectPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_atrial_detect;
    }

    public void initView() {
        Logger2.info(TAG, "initView");
        fragmentContainer = findViewById(R.id.layout_container);
        Bundle fragArgs = getIntent().getExtras();
        // restoreFragments returns true when it handled a saved state itself, and then no initial
        // event is fired here.
        if (!restoreFragments()) {
            // With extras present, event 1 is dispatched on a fresh start or when the saved type
            // is anything but 0 (a missing key reads as -1). Otherwise event 0 is dispatched
            // without arguments. Example: a saved type of 2 is rejected by restoreFragments, then
            // passes this test, giving onEvent(1, extras); a saved type of 0 gives onEvent(0,
            // null).
            if (fragArgs != null && (savedBundle == null || savedBundle.getInt(FRAGMENT_TYPE_KEY, -1) != 0)) {
                onEvent(1, fragArgs);
            } else {
                onEvent(0, null);
                getLifecycle().addObserver(presenter);
            }
        }
        // Runs last because the listener touches both fragmentContainer (assigned above) and the
        // toolbar (assigned in initData).
        applyWindowInsets();
    }

    @Override
    public void initData() {
        // Must run before initView: onMessage, handleBackPress's toolbar path and the insets
        // listener all use these toolbar fields.
        toolbar = findViewById(R.id.toolBar);
        toolbarTitle = findViewById(R.id.toolBar_title);
        setSupportActionBar(toolbar);
        toolbarHelper = new ToolbarColorHelper(toolbar, toolbarTitle);
    }

    @Override
    public void onMessage(String msg) {
        setToolbar(msg, true, R.color.background_color);
        // Routes the toolbar arrow through the same handleBackPress logic as the hardware back
        // key.
        toolbar.setNavigationOnClickListener(view -> handleBackPress());
    }

    @Override
    public void onRefresh() {
        // Goes through the overridden finish, so detection is stopped there when permitted.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Ignores back while the shown fragment is detecting; a null fragment falls through to the
        // default behaviour.
        if (currentFragment != null && currentFragment.isDetecting()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called when colors changed.
     *
     * @param primaryColor   Primary color.
     * @param secondaryColor Secondary color.
     */
    @Override
    public void onColorsChanged(int primaryColor, int secondaryColor) {
        // Change toolBar and menu icon colors.
        toolbarHelper.applyColors(primaryColor, secondaryColor);
        // Change StatusBar color.
        StatusBarUtils.setStatusBarColor(this, primaryColor);

        // Rebuilds the options menu after the colors change.
        invalidateOptionsMenu();
    }

    @Override
    public void onStateChanged(int backgroundId) {
        // Remembered so that showFragment can restore this background when the result fragment is
        // shown later.
        backgroundRes = backgroundId;
        getWindow().setBackgroundDrawableResource(backgroundId);
    }

    @Override
    public void showDetectQuality(int step) {
        // The fragment's UI is updated only through CommonUtil.runOnUiThreadSafely; the same
        // pattern is used in updateDrawData and onDataChange.
        CommonUtil.runOnUiThreadSafely(this, () -> {
            currentFragment.onStepChanged(step);
        });
    }

    @Override
    public void updateDrawData(int iconType, AtrialDetectDrawBean atrialDetectDrawBean,
        KeyValue<AtrialDetectData, AtrialDetectDetailData> newResultValue, List<AtrialData> atrialResults) {
        CommonUtil.runOnUiThreadSafely(this, () -> {
            currentFragment.onDrawDataUpdate(iconType, atrialDetectDrawBean, newResultValue, atrialResults);
        });
    }

    @Override
    public void finish() {
        // stopDetect runs only if the device manager's callback reports detection permission and a
        // presenter exists. setResult and super.finish below run regardless of that callback.
        WearDeviceManager.getInstance().checkDetectPermissions(detectPermission -> {
            if (detectPermission) {
                if (presenter != null) {
                    presenter.stopDetect();
                }
            }
        });
        setResult(RESULT_OK);
        super.finish();
    }

    private void handleBackPress() {
        // When the detect fragment is in retry mode, back cancels the retry instead of leaving.
        // The fragment's UI is stopped, it is removed, and a fragment is shown again from the
        // saved state or from the intent extras.
        if (currentFragment instanceof AtrialDetectFragment
            && ((AtrialDetectFragment) currentFragment).isRetry()) {
            ((AtrialDetectFragment) currentFragment).stopDetectUi();
            // commitNow removes the fragment synchronously, so its tag is gone before
            // restoreFragments or onEvent may look it up or add a fragment again.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitNowAllowingStateLoss();
            Bundle bundle = getIntent().getExtras();
            if (!restoreFragments() && bundle != null) {
                onEvent(1, bundle);
            }
            return;
        }
        if (interceptBackPress()) {
            return;
        }
        finish();
    }

    @Override
    public void onEvent(int taskGroupId, Bundle bundle) {
        // 默认不处理
    }

    public void showFragment(BaseDetectFragment fragment, Bundle bundle, int taskGroupId) {
        // The guard checks BaseActivity.getTopActivity(), not this instance; when there is no top
        // activity, the transaction still goes ahead.
        if (BaseActivity.getTopActivity() != null
            && (BaseActivity.getTopActivity().isFinishing() || BaseActivity.getTopActivity().isDestroyed()
            || getSupportFragmentManager().isDestroyed())) {
            return;
        }
        fragment.setArguments(bundle);
        // Every fragment except the result fragment gets the bkcolor background; the result
        // fragment gets backgroundRes if one was recorded, otherwise the window background is left
        // unchanged.
        if (!(fragment instanceof AtrialDetectResultFragment)) {
            getWindow().setBackgroundDrawableResource(R.drawable.bkcolor);// 设置窗口背景色  背景图设置在父布局加载持有
        } else if (backgroundRes > 0) {
            getWindow().setBackgroundDrawableResource(backgroundRes);
        }
        invalidateOptionsMenu();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A cached fragment that is already added is only shown. A new one is added under the tag
        // prefix plus the id, e.g. taskGroupId 2 gives "AtrialDetectActivity_2", which is the tag
        // restoreFragments looks for.
        if (!fragment.isAdded()) {
            ft.add(R.id.layout_container, fragment, FRAGMENT_TAG_PREFIX + taskGroupId);
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        Logger2.info(TAG, "showFragment:" + fragment);
        // The commit is asynchronous, so currentFragment points to the new fragment before the
        // fragment manager has actually attached it.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    private boolean restoreFragments() {
        Logger2.info(TAG, "restoreFragments savedInstanceState:" + savedBundle);
        if (savedBundle != null) {
            // getInt here defaults to 0 when the key is absent.
            int restoreType = savedBundle.getInt(FRAGMENT_TYPE_KEY);

            // With the base isFragmentTypeSupported, which always returns true, only saved types 1
            // and 3 are restored here; any other type returns false and initView chooses a
            // fragment. An override that returns false sends every type through restoration.
            if (isFragmentTypeSupported(restoreType) && restoreType != 1 && restoreType != 3) {
                return false;
            }
            Bundle arguments = savedBundle.getBundle(FRAGMENT_DATA_KEY);
            FragmentManager manager = getSupportFragmentManager();
            // Checks tags 0 to 3 inclusive. Each surviving BaseDetectFragment is rebound to this
            // activity and cached by id, so that onEvent can reuse it instead of adding a
            // duplicate.
            for (int taskGroupId = 0; taskGroupId <= 3; taskGroupId++) {
                Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG_PREFIX + taskGroupId);
                if (fragment instanceof BaseDetectFragment) {
                    Logger2.info(TAG, "findFragmentByTag:" + fragment);
                    BaseDetectFragment baseFragment = (BaseDetectFragment) fragment;
                    baseFragment.setPresenter(this);
                    fragmentCache.put(taskGroupId, baseFragment);
                }
            }
            // Re-dispatches the saved type with the arguments stored by onSaveInstanceState.
            onEvent(restoreType, arguments);
            return true;
        }
        return false;
    }

    public boolean isFragmentTypeSupported(int taskGroupId) {
        // Base implementation accepts every id; subclasses narrow this to change what
        // restoreFragments handles.
        return true;
    }

    @Override
    public void onDataChange(AtrialData data) {
        CommonUtil.runOnUiThreadSafely(this, () -> {
            currentFragment.onAtrialData(data);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the page-duration tracking started for this screen's point ids.
        detectIds.onPageEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window is set up before super.onCreate: the content is laid out under a transparent
        // status bar with light-status-bar icons, and applyWindowInsets later pushes the toolbar
        // and container out of the system bar areas.
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);// 设置状态栏颜色
        super.onCreate(savedInstanceState);
        darkMode = CommonUtil.isDarkMode();
        initData();
        // 初始化视图
        initView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the exact keys restoreFragments reads. This class never assigns fragmentType
        // or fragmentArgs, so unless they are set elsewhere they save 0 and null.
        outState.putInt(FRAGMENT_TYPE_KEY, fragmentType);
        outState.putBundle(FRAGMENT_DATA_KEY, fragmentArgs);
        // Records true only when the dark-mode setting differs from the value captured in
        // onCreate.
        if ( darkMode != CommonUtil.isDarkMode()){
            outState.putBoolean(FRAGMENT_DARK_MODE_KEY, true);
        }else{
            outState.putBoolean(FRAGMENT_DARK_MODE_KEY, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keep-screen-on is held only between onResume and onPause, so the display stays awake
        // just while this screen is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here, and handleBackPress decides between
        // cancelling a retry, blocking the action, or finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void applyWindowInsets() {
        // The listener sets margins from the insets and returns them unchanged, so child views
        // still receive the same insets.
        ViewCompat.setOnApplyWindowInsetsListener(fragmentContainer, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                // 获取系统窗口底部 inset 的高度
                int bottomInsets = insets.getSystemWindowInsetBottom();
                // 获取系统窗口顶部 inset 的高度
                int topInsets = insets.getSystemWindowInsetTop();
                // 获取 Fragment 容器的布局参数
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Margins are applied only when the parent uses RelativeLayout params; any other
                // params type leaves that view's layout as it is.
                if (params instanceof RelativeLayout.LayoutParams) {
                    // 设置容器在底部的 margin 为系统窗口 inset 的高度，以避免内容被系统导航栏遮挡
                    ((RelativeLayout.LayoutParams) params).bottomMargin = bottomInsets;
                    // 更新容器的布局参数
                    view.setLayoutParams(params);
                }
                // 获取 Toolbar 的布局参数
                ViewGroup.LayoutParams toolbarLp = toolbar.getLayoutParams();
                if (toolbarLp instanceof RelativeLayout.LayoutParams) {
                    // 设置 Toolbar 在顶部的 margin 为系统窗口 inset 的高度，以避免被状态栏遮挡
                    ((RelativeLayout.LayoutParams) toolbarLp).topMargin = topInsets;
                    // 更新 Toolbar 的布局参数
                    toolbar.setLayoutParams(toolbarLp);
                }
                // 返回新的 WindowInsetsCompat 对象
                return insets;
            }
        });
    }
}
