/*
 * Builds the help home screen: a search box, content fragments picked from the function config in
 * CoreManager's cache, and a feedback/online-service button panel. onCreate builds the fragments
 * at once if the preload thread has already finished. If it is still running, onCreate starts
 * waitConfigThread, which joins it and posts MESSAGE_CONFIG_GET_FINISH so ConfigHandler runs
 * initFragments on the main thread; with no preload thread the activity finishes. Each fragment
 * reports back through bindData, which counts loaded and empty results to drive the no-result
 * view, the progress bar and the end of a swipe refresh.
 */
package com.hihonor.android.support.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.hihonor.android.support.R;
import com.hihonor.android.support.ui.fragment.CategoryFragment;
import com.hihonor.android.support.ui.fragment.SearchFragment;
import com.hihonor.android.support.ui.fragment.SearchFragment.PanelListener;
import com.hihonor.android.support.ui.fragment.SearchFragment.QuerySubmitListener;
import com.hihonor.android.support.ui.fragment.SupportDialogFragment;
import com.hihonor.android.support.ui.fragment.UpdatableFragment;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import app.device.ScreenUtil;
import sdk.core.ContextInitializer;
import sdk.core.CoreManager;
import sdk.core.ListProvider;
import support.help.model.CategoryBean;
import support.help.model.DeviceProduct;
import support.help.model.FunctionConfig;
import support.help.model.KnowledgeItem;
import support.ui.factory.FragmentFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseActivity {

    public static final String TAG3 = "HomeActivity";

    public static final String EMPTY = "";

    /**
     * Static hook filled by setDeviceInfo; getDeviceList reads it, and its offering codes are sent
     * with every search.
     */
    public static ListProvider deviceInfoCache;

    /**
     * Static hook filled by setFeedbackAction; when non-null it replaces the default
     * SuggestionsActivity launch in jumpFeedbackOnclick.
     */
    public static ContextInitializer feedbackAction;

    /**
     * Fragments keyed by tag ("device_category", "app_category", "hot_ask"). bindData looks them
     * up by these keys, and its size is the number of results bindData waits for.
     */
    public Map<String, Fragment> fragments;

    /**
     * Online-service account read from CoreManager in onCreate; it may be a phone number, a URL or
     * an email channel, as CoreManager reports.
     */
    public String hotline;

    public boolean onlineEnabled;

    public boolean feedbackEnabled;

    /**
     * Reset by initFragments and onRefreshStart; bindData raises loadedCount on each result and
     * emptyResultCount on each empty one.
     */
    public int emptyResultCount, loadedCount;

    public LinearLayout noResultFound, buttonPanel;

    public HwSwipeRefreshLayout swipeRefreshLayout;

    public HwProgressBar otaProgressBar;

    public Handler configHandler;

    public Thread waitConfigThread;

    public SearchFragment searchFragment;

    /**
     * Set by a swipe refresh so that bindData knows to call notifyRefreshStatusEnd once all
     * fragments have reported.
     */
    public boolean refreshing = false;

    public Button feedbackButton, onlineButton;

    @Override
    public void setTipsVisibility(int tipsVisibility) {
        findViewById(R.id.home).setVisibility(tipsVisibility);
    }

    /**
     * Runs on the thread that created it, so the config-ready message is handled on the main
     * thread. It holds the activity only through a WeakReference, so a pending message does not
     * keep the activity reachable.
     */
    public static class ConfigHandler extends Handler {
        public static final int MESSAGE_CONFIG_GET_FINISH = 1;

        public WeakReference<HomeActivity> activityRef;

        public ConfigHandler(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @RequiresApi(api = 26)
        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    case MESSAGE_CONFIG_GET_FINISH:
                        // A message may arrive after the activity was closed; touching fragments
                        // then is skipped.
                        if (activityRef.get().isDestroyed()) {
                            return;
                        }
                        initComponentsWithConfig(activityRef.get());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception while building fragments is logged here instead of being thrown
                // from the handler.
                Log.e(TAG3, "exception during ConfigHandler resolve message MESSAGE" +
                        "_CONFIG_GET_FINISH:initComponentsWithConfig");
            }
        }
    }

    public static void initComponentsWithConfig(HomeActivity homeActivity) {
        homeActivity.initFragments();
    }

    /**
     * 心产品直接来源于setDeviceInfo的参数
     *
     * @return device list
     */
    public static List<DeviceProduct> getDeviceList() {
        // Returns a fresh empty list rather than null, so callers can iterate without a null
        // check.
        if (deviceInfoCache == null || deviceInfoCache.get() == null) {
            Log.i(TAG3, "DeviceInfo is null.Can't get device list");
            return new ArrayList<>();
        }
        return deviceInfoCache.get();
    }

    /**
     * Joins the offering codes with commas and drops the trailing one, e.g. codes A and B give
     * "A,B". An empty device list gives "".
     */
    private String joinDeviceIds() {
        StringBuilder deviceSb = new StringBuilder();
        List<DeviceProduct> deviceList = getDeviceList();
        if (deviceList == null || deviceList.isEmpty()) {
            return deviceSb.toString();
        }
        for (DeviceProduct device : deviceList) {
            deviceSb.append(device.getOfferingCode()).append(",");
        }
        return deviceSb.substring(0, deviceSb.length() - 1);
    }

    @RequiresApi(api = 26)
    private void initFragments() {
        // LinkedHashMap keeps insertion order, so newly created fragments are added to
        // function_area as device_category, app_category, hot_ask.
        fragments = new LinkedHashMap<>();
        Map<String, FunctionConfig> cache = CoreManager.getCache();
        // 反馈
        if (cache.containsKey("feedback")) {
            feedbackEnabled = cache.get("feedback").getEnable();
        }
        // 在线客服
        if (cache.containsKey("online_service")) {
            // Online service counts as enabled only when the config enables it and a non-empty
            // hotline was read in onCreate, which is why onCreate sets hotline before
            // initFragments runs.
            onlineEnabled = cache.get("online_service").getEnable()
                    && hotline != null && !hotline.isEmpty();
        }
        // Both flags must be set before the panel is rebuilt, since updateButtonPanel picks its
        // layout from them.
        updateButtonPanel();

        FragmentManager fm = getFragmentManager();
        // Fragments the FragmentManager already holds, e.g. after the activity was recreated, are
        // reused by tag. New ones are created only when none were found, so duplicates are not
        // added on top of them.
        List<Fragment> addedList = fm.getFragments();
        if (addedList != null) {
            for (Fragment item : addedList) {
                if (item instanceof UpdatableFragment) {
                    fragments.put(item.getTag(), item);
                }
            }
        }
        // The counters restart because a new set of fragments will report through bindData.
        emptyResultCount = 0;
        loadedCount = 0;
        FragmentTransaction transaction = fm.beginTransaction();
        if (cache.containsKey("search")
                && cache.get("search").getEnable()) {
            searchFragment = createSearchFragment();
            // replace, not add, so a recreated activity ends up with a single search fragment.
            transaction.replace(R.id.ll_search_area, searchFragment, "search");
        }
        if (fragments.isEmpty()) {
            boolean isProMode = false;
            if (cache.containsKey("device_category")
                    && cache.get("device_category").getEnable()) {
                isProMode = true;
                fragments.put("device_category",
                        FragmentFactory
                                .createFragment(
                                        cache.get("device_category").getName())
                );
            }
            if (cache.containsKey("app_category")
                    && cache.get("app_category").getEnable()) {
                UpdatableFragment fragment = FragmentFactory
                        .createFragment(cache.get("app_category").getName());
                ((CategoryFragment) fragment).setProblemMode(isProMode);
                fragments.put("app_category", fragment);
            }
            if (cache.containsKey("hot_ask")
                    && cache.get("hot_ask").getEnable()) {
                fragments
                        .put("hot_ask",
                                FragmentFactory
                                        .createFragment(
                                                cache.get("hot_ask").getName())
                        );
            }
            for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
                transaction.add(R.id.function_area, entry.getValue(), entry.getKey());
            }
        }
        transaction.commit();
    }

    private void initProgressBar() {
        otaProgressBar = (HwProgressBar) findViewById(R.id.ota_progressbar);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setCallback(new HwSwipeRefreshLayout.Callback() {
            @Override
            public void onRefreshStart() {
                refreshing = true;
                loadedCount = 0;
                emptyResultCount = 0;
                for (Fragment fragment : fragments.values()) {
                    if (fragment instanceof UpdatableFragment) {
                        ((UpdatableFragment) fragment).startLoad();
                    }
                }
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean needToWait() {
                return true;
            }

            @Override
            public void onScrollUp() {
            }
        });
    }

    private void updateButtonPanel() {
        if (buttonPanel != null) {
            buttonPanel.setVisibility(View.GONE);
        }
        // btnWidth serves as the minimum or fixed button width and maxWidth as the cap.
        int btnWidth = ScreenUtil.contextGridMargin(this);
        int maxWidth = ScreenUtil.contextGridPadding(this);
        // XOR picks the case where exactly one button is enabled, which uses a single-button
        // panel.
        if (feedbackEnabled ^ onlineEnabled) {
            if (feedbackEnabled) {
                buttonPanel = findViewById(R.id.buttonPanel_single_feedback);
                feedbackButton = findViewById(R.id.btn_feedback_single);
                feedbackButton.setMaxWidth(maxWidth);
                feedbackButton.setMinWidth(btnWidth);
            } else if (onlineEnabled) {
                buttonPanel = findViewById(R.id.buttonPanel_single_online);
                onlineButton = findViewById(R.id.btn_online_single);
                onlineButton.setMaxWidth(maxWidth);
                onlineButton.setMinWidth(btnWidth);
            }
        } else if (feedbackEnabled && onlineEnabled) {
            String onlineService;
            if (hotline != null && !hotline.isEmpty()) {
                if (CoreManager.isEmailChannel()) {
                    onlineService = getString(R.string.support_online_email);
                } else if (CoreManager.isUrlLike()) {
                    onlineService = getString(R.string.online);
                } else {
                    onlineService = getString(R.string.support_online_hotline);
                }
            } else {
                onlineService = EMPTY;
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(ScreenUtil.dpToPx(16.0F));
            // Text space is the button width less 16 dp padding on each side. For example, with
            // btnWidth 300 px and 16 dp = 48 px, labels get 204 px; a label measuring 220 px at 16
            // dp switches to the vertical layout.
            int paddingWidth = btnWidth - 2 * ScreenUtil.dpToPx(16.0F);
            String feedbackService = getResources().getString(R.string.support_feedback);
            // 竖向布局
            if ((textPaint.measureText(onlineService) > paddingWidth)
                    || (textPaint.measureText(feedbackService) > paddingWidth)) {
                buttonPanel = findViewById(R.id.buttonPanel_vertical);
                feedbackButton = findViewById(R.id.btn_feedback_vertical);
                onlineButton = findViewById(R.id.btn_online_vertical);
                feedbackButton.setMinWidth(btnWidth);
                feedbackButton.setMaxWidth(maxWidth);
                onlineButton.setMinWidth(btnWidth);
                onlineButton.setMaxWidth(maxWidth);
            } else {
                // 横向布局
                buttonPanel = findViewById(R.id.buttonPanel);
                feedbackButton = findViewById(R.id.btn_feedback);
                onlineButton = findViewById(R.id.btn_online);
                feedbackButton.setWidth(btnWidth);
                onlineButton.setWidth(btnWidth);
            }
            // The online label depends on the channel, so it is set in code; syncButtonWidths then
            // reads it back.
            onlineButton.setText(onlineService);
            syncButtonWidths();
        }
        // 两个按钮都未启用时没有可显示的面板
        if (buttonPanel != null) {
            buttonPanel.setVisibility(View.VISIBLE);
        }
    }

    private SearchFragment createSearchFragment() {
        SearchFragment fragment = new SearchFragment();
        fragment.setQueryListener(new QuerySubmitListener() {
            @Override
            public boolean onQuerySubmit(String query) {
                // Search runs in SearchResultActivity with the query, the product category code
                // and the joined device offering codes as extras "q", "c" and "o".
                Intent intent = new Intent(HomeActivity.this, SearchResultActivity.class);
                intent.putExtra("q", query);
                intent.putExtra("c", CoreManager.productCategoryCode);
                intent.putExtra("o", joinDeviceIds());
                startActivity(intent);
                // The box is cleared so that returning from results shows an empty query.
                fragment.clearQuery();
                return true;
            }
        });
        fragment.setPanelListener(new PanelListener() {
            // The no-result view is found once, when the listener is created.
            private View noResultView;

            {
                noResultView = findViewById(R.id.no_result_found);
            }

            @Override
            public void onPanelShown() {
                // Views are hidden with INVISIBLE rather than GONE so that onPanelHidden can tell
                // which views this listener hid and restore only those.
                if (buttonPanel != null && buttonPanel.getVisibility() == View.VISIBLE) {
                    buttonPanel.setVisibility(View.INVISIBLE);
                }
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
                // A no-result view that was GONE stays GONE, so the panel never reveals it on
                // hide.
                if (noResultView.getVisibility() != View.GONE) {
                    noResultView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPanelHidden() {
                if (buttonPanel != null && buttonPanel.getVisibility() == View.INVISIBLE) {
                    buttonPanel.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                if (noResultView.getVisibility() == View.INVISIBLE) {
                    noResultView.setVisibility(View.VISIBLE);
                }
            }
        });
        return fragment;
    }

    private void initViews() {
        noResultFound = findViewById(R.id.no_result_found);
        setTitleText(getString(R.string.help));
        initProgressBar();
        initSwipeRefresh();
    }

    private void showOtaProgress() {
        if (TextUtils.isEmpty("YOUR_APP_ID")
                || TextUtils.isEmpty("YOUR_APP_SECRET")) {
            return;
        }
        // Stays visible until bindData has a result from every fragment.
        otaProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置deviceInfo
     *
     * @param deviceInfo deviceInfo
     */
    public static void setDeviceInfo(ListProvider deviceInfo) {
        // Must be called before the home screen builds its search, because joinDeviceIds reads it
        // at query time.
        deviceInfoCache = deviceInfo;
    }

    /**
     * 设置反馈按钮点击事件
     *
     * @param initializer initializer
     */
    public static void setFeedbackAction(ContextInitializer initializer) {
        feedbackAction = initializer;
    }

    @RequiresApi(api = 26)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_activity_home);
        // Read before the views and fragments are set up, because onlineEnabled and the button
        // labels depend on it.
        hotline = CoreManager.getAccount();
        initViews();
        showOtaProgress();
        // The handler must exist before waitConfigThread starts, since the thread posts to it.
        configHandler = new ConfigHandler(this);
        waitConfigThread = new Thread("waitConfigThread") {
            @Override
            public void run() {
                super.run();
                try {
                    // Blocks this background thread until the preload finishes; if interrupted, as
                    // in onDestroy, it returns without posting.
                    SupportStartActivity.getPreloadThread().join();
                } catch (InterruptedException ex) {
                    return;
                }
                configHandler.sendMessage(configHandler
                        .obtainMessage(ConfigHandler.MESSAGE_CONFIG_GET_FINISH));
            }
        };
        // Three cases: the preload is finished, so build now; it is still running, so wait on the
        // background thread; there is no preload, so close the screen.
        if (SupportStartActivity.getPreloadThread() != null
                && Thread.State.TERMINATED == SupportStartActivity.getPreloadThread().getState()) {
            initFragments();
        } else if (SupportStartActivity.getPreloadThread() != null) {
            waitConfigThread.start();
        } else {
            finish();
        }
        ScreenUtil.updateViewWidth(this, findViewById(R.id.main_content_view));
    }

    /**
     * 跳转反馈页面,可通过setFeedbackAction替代实现
     *
     * @param view view
     */
    public void jumpFeedbackOnclick(View view) {
        if (feedbackAction != null) {
            // The custom action gets the application context, not this activity.
            feedbackAction.initialize(getApplicationContext());
        } else {
            startActivity(new Intent(this, SuggestionsActivity.class));
        }
    }

    /**
     * 联系在线客服
     *
     * @param view view
     */
    public void onlineOnClick(View view) {
        // Without a hotline there is no channel to open, so the click only logs.
        if (hotline == null || hotline.isEmpty()) {
            Log.e(TAG3,
                    "在线客服渠道加载失败！||未配置该国家客服渠道！");
            return;
        }
        if (CoreManager.isEmailChannel()) {
            startActivity(new Intent(this,
                    EmailTipsActivity.class));
        } else if (CoreManager.isUrlLike()){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", hotline);
            intent.putExtra("titleName", getString(R.string.online));
            startActivity(intent);
        } else {
            // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task. If no app handles
            // ACTION_DIAL, the number is shown in a dialog instead.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(phoneIntent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG3, "No Activity found to handle Intent { act=android.intent.action.DIAL }");
                showHotlineDialog(hotline);
            }
        }
    }

    private void showHotlineDialog(final String account) {
        Bundle bundle = new Bundle();
        try {
            // Type 4 and the message are the arguments SupportDialogFragment reads to show the
            // hotline tip.
            bundle.putInt("type", 4);
            bundle.putString("message",
                    getString(R.string.support_hotline_call_tips, account));
        } catch (BadParcelableException e) {
            Log.e(TAG3, "showMagicDialog: bundle catch BadParcelableException! hotline tips");
        }
        DialogFragment fragment = new SupportDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(), "Dialog-Hotline");
    }

    /**
     * 刷新数据信息
     *
     * @param data data
     * @param type type
     */
    @Override
    public void bindData(List data, Class type) {
        // Results that arrive before initFragments has run are dropped.
        if (fragments == null) {
            return;
        }
        loadedCount++;
        if (data == null || data.size() == 0) {
            emptyResultCount++;
        }
        // The no-result view appears only when every fragment has reported and all were empty, and
        // hides once any result is non-empty. For example, with 3 fragments reporting empty,
        // non-empty, empty, it stays as it was after the first report and hides after the second;
        // three empty reports show it.
        if (fragments != null && loadedCount == fragments.size()
                && emptyResultCount == fragments.size()) {
            noResultFound.setVisibility(View.VISIBLE);
        } else if (loadedCount > emptyResultCount) {
            noResultFound.setVisibility(View.GONE);
        }

        // The data type of the result picks which fragment receives it.
        if (type == CategoryBean.class) {
            ((UpdatableFragment) fragments.get("app_category")).onDataLoaded(data);
        }

        if (type == KnowledgeItem.class) {
            ((UpdatableFragment) fragments.get("hot_ask")).onDataLoaded(data);
        }

        if (type == DeviceProduct.class) {
            ((UpdatableFragment) fragments.get("device_category"))
                    .onDataLoaded(data);
        }

        // The progress bar hides and a refresh ends only after the last fragment reports.
        if (loadedCount == fragments.size()) {
            otaProgressBar.setVisibility(View.GONE);
            if (refreshing) {
                swipeRefreshLayout.notifyRefreshStatusEnd();
                refreshing = false;
            }
        }
    }

    /**
     * 配置变化
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Widths and text fit change with the screen, so the panel layout is chosen again.
        updateButtonPanel();
        ScreenUtil.applyViewWidth(newConfig, findViewById(R.id.main_content_view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otaProgressBar.setVisibility(View.GONE);
        configHandler.removeMessages(ConfigHandler.MESSAGE_CONFIG_GET_FINISH);
        // Stops a waitConfigThread still joining the preload, so it never posts to a destroyed
        // activity.
        waitConfigThread.interrupt();
    }

    /**
     * 当“在线”与“反馈”按钮都有显示时,处理两者间width属性
     */
    private void syncButtonWidths() {
        // The online label was set by updateButtonPanel; an empty label means there is nothing to
        // match.
        String onlineText = (String) onlineButton.getText();
        String feedbackText = getResources().getString(R.string.support_feedback);

        if (onlineText.isEmpty()) {
            return;
        }

        // A default TextPaint is used only to compare the two labels, so whichever is wider is
        // measured the same way.
        TextPaint textPaint = new TextPaint();
        float onlineTextWidth = textPaint.measureText(onlineText);
        float feedbackTextWidth = textPaint.measureText(feedbackText);

        if (onlineTextWidth >= feedbackTextWidth) {
            // Posted so it runs after layout, when getWidth returns the real width. The narrower
            // button copies the wider one's width and text size.
            onlineButton.post(() -> {
                if (onlineButton.getVisibility() == View.VISIBLE
                        && feedbackButton.getVisibility() == View.VISIBLE) {
                    feedbackButton.setWidth(onlineButton.getWidth());
                    // On API 26 and above, autosizing is turned off first so the copied fixed text
                    // size holds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        feedbackButton.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                    }
                    feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, onlineButton.getTextSize());
                    feedbackButton.invalidate();
                }
            });
        } else {
            feedbackButton.post(() -> {
                if (onlineButton.getVisibility() == View.VISIBLE
                        && feedbackButton.getVisibility() == View.VISIBLE) {
                    onlineButton.setWidth(feedbackButton.getWidth());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        onlineButton.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                    }
                    onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, feedbackButton.getTextSize());
                    onlineButton.invalidate();
                }
            });
        }
    }
}
