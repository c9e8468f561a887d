/*
 * Shows the people the user follows as a horizontal strip and, for the selected person, a health
 * tab and a sleep tab, each backed by its own fragment. The follow list is fetched through
 * AttentionAppViewModel once the network check passes, and that model's state LiveData drives the
 * status layout and the initial selection. Selecting a person, whether through the fetch, a click
 * or a removal, goes through the day label LiveData to doHandleDayLabel. That method stores the
 * user id as the process name and rebuilds both fragments. The fragments stay added and are
 * switched by hide and show, with preCheckIndex remembering the visible one and two flags tracking
 * their network-listener registration.
 */
package com.hihonor.heartstudy.activity.attention;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.tabs.TabLayout;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.attention.MyAttentionAdapter;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.heartstudy.databinding.ActivityMyAttentionBinding;
import com.hihonor.heartstudy.fragment.attention.AttentionHeartHealthFragment;
import com.hihonor.heartstudy.fragment.attention.AttentionSleepFragment;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.dralenor.viewmodel.attention.AttentionMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;
import com.hihonor.secure.android.common.intent.SafeIntent;

import app.ui.dialog.LoadingDialog;
import app.util2.Logger2;
import app.util2.NetworkChangeUtil;
import dralenor.util.AppRouteUtils;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ListUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.StatusLayoutManager;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.ViewModelUtils;
import listener.picker.GenericValueListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注 view
 */
public class MyAttentionActivity extends BaseMvvmActivity<ActivityMyAttentionBinding, AttentionMeasureViewModel>
        implements MyAttentionAdapter.AttentionClickListener, NetworkChangeUtil.NetworkChangeListener,
        TabLayout.OnTabSelectedListener {
    /**
     * tab 标签
     */
    public static final String TAB_KEY = "tab";
    /**
     * page 页面数
     */
    public static final String PAGE_KEY = "page";
    /**
     * 健康标签id
     */
    public static final int TAB_HEALTH = 0;
    /**
     * 标签睡眠id
     */
    public static final int TAB_SLEEP = 1;
    /**
     * 没有标签
     */
    public static final int NO_TAB = -1;
    /**
     * log tag
     */
    public static final String LOG_TAG = "Attention_MyAttentionActivity";
    /**
     * Holds the health fragment at index 0 and the sleep fragment at index 1, so a tab id can be
     * used directly as an index.
     */
    public List<BaseMvvmFragment> homeFragments = new ArrayList<>();
    /**
     * Tab requested by the intent; it is applied only on the first tab selection after the initial
     * build.
     */
    public int lastTabId;
    public static final String FRAGMENT_TAG_PREFIX = "MyAttentionActivity_";
    public List<AttentionInfo> attentionList = new ArrayList<>();
    public TabLayout tabLayout;
    /**
     * Index of the fragment currently shown; replaceHomeFragment hides this one before showing the
     * next.
     */
    public int preCheckIndex = 0;
    public int pageIndex;
    public MyAttentionAdapter adapter;
    public BaseMvvmFragment currentFragment;
    /**
     * Cleared by the first delayed tab switch, after which rebuilds restore preCheckIndex instead
     * of lastTabId.
     */
    public boolean firstLoad = true;
    public Dialog loadingDialog;
    public StatusLayoutManager emptyLayoutHelper;
    public AttentionHeartHealthFragment heartHealthFragment;
    public AttentionSleepFragment sleepFragment;
    public Handler handler = new Handler();
    /**
     * Whether sleepFragment is registered with NetworkChangeUtil, so it is registered once per
     * build and unregistered only if it was registered.
     */
    public boolean sleepAdded;
    public boolean heartHealthAdded;

    /**
     * Nulling the field makes the next showLoadingDialog create a fresh dialog.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Finds the entry whose concerned user id equals the current process name. It returns 0 when
     * nothing matches or the list is empty, so the strip scrolls to the start.
     */
    private int findCurrentUserIndex() {
        for (int index = 0; index < attentionList.size(); ++index) {
            if (attentionList.get(index).getConcernedUserId().equals(BaseApplication.getInstance().getCurrentProcessName())) {
                return index;
            }
        }
        return 0;
    }

    /**
     * 禁用tab面板的标签提示功能
     *
     * @param tab Tab对象
     */
    private void disableTabTooltip(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        LinearLayout tabView = (LinearLayout) tab.view;
        if (tabView == null) {
            return;
        }
        tabView.setLongClickable(false);
        // The tooltip is cleared only on versions above O; the long-click change above applies on
        // every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            tabView.setTooltipText("");
        }
    }

    /**
     * Runs on every person change. It first removes the two fragments tagged with
     * FRAGMENT_TAG_PREFIX plus 0 or 1, including any the system restored, so old instances do not
     * remain in the container. It then creates new ones that carry the current process name as
     * userId.
     */
    private void rebuildFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // The cleanup also runs when savedBundle is non-null, so fragments restored after
        // recreation are dropped even though homeFragments is still empty.
        if (homeFragments.size() > 0 || savedBundle != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (int i = TAB_HEALTH; i <= TAB_SLEEP; i++) {
                Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            // Unregisters only the fragments that replaceHomeFragment registered, and then resets
            // both flags for the new instances.
            if (heartHealthAdded) {
                NetworkChangeUtil.getInstance(this).unregister(heartHealthFragment);
            }
            if (sleepAdded) {
                NetworkChangeUtil.getInstance(this).unregister(sleepFragment);
            }
            heartHealthAdded = false;
            sleepAdded = false;
            homeFragments.clear();
        }
        Logger2.info(LOG_TAG, "mHomeFragments size:" + homeFragments.size());
        // homeFragments is empty here on every path, either cleared above or never filled, so this
        // block runs on each rebuild.
        if (homeFragments.size() <= 0) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", BaseApplication.getInstance().getCurrentProcessName());

            heartHealthFragment = new AttentionHeartHealthFragment();
            heartHealthFragment.setArguments(bundle);
            homeFragments.add(heartHealthFragment);

            sleepFragment = new AttentionSleepFragment();
            sleepFragment.setArguments(bundle);
            homeFragments.add(sleepFragment);

            // Both fragments are added hidden, and replaceHomeFragment later shows exactly one. If
            // the container is missing, they stay in the list but are never attached.
            if (findViewById(R.id.attention_detail_container) != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < homeFragments.size(); i++) {
                    transaction.add(R.id.attention_detail_container, homeFragments.get(i),
                            FRAGMENT_TAG_PREFIX + i);
                    transaction.hide(homeFragments.get(i));
                }
                transaction.commitAllowingStateLoss();
            } else {
                Logger2.warn(LOG_TAG, "container id is null");
            }
        }
        initTabs();
    }

    /**
     * Creates the two tabs only once, with ids equal to the fragment indices, and on later calls
     * only schedules the delayed switch.
     */
    private void initTabs() {
        if (tabLayout == null) {
            tabLayout = findViewById(R.id.attention_tabLayout);
            tabLayout.addTab(tabLayout.newTab()
                    .setId(TAB_HEALTH)
                    .setText(BaseApplication.getInstance().getString(R.string.main_fragment_health)));
            tabLayout.addTab(tabLayout.newTab()
                    .setId(TAB_SLEEP)
                    .setText(BaseApplication.getInstance().getString(R.string.sleep_apnea)));

            disableTabTooltip(tabLayout.getTabAt(0));
            disableTabTooltip(tabLayout.getTabAt(1));
            tabLayout.addOnTabSelectedListener(this);
        }
        Logger2.info(LOG_TAG, "initRadio isFirst:" + firstLoad);
        Logger2.info(LOG_TAG, "initRadio lastTabId:" + lastTabId);
        Logger2.info(LOG_TAG, "initRadio preCheckIndex:" + preCheckIndex);
        // Waits 50 ms before switching, giving the hidden-add transaction time to be committed
        // before the fragments are shown.
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstLoad) {
                    firstLoad = false;
                    switchTabContent(lastTabId);
                } else {
                    // Maps the remembered index back to a tab: 0 gives health, and any other value
                    // gives sleep.
                    switchTabContent(preCheckIndex == 0 ? TAB_HEALTH : TAB_SLEEP);
                }
            }
        }, 50);
    }

    /**
     * Selecting the tab triggers onTabSelected only when the selection actually changes. The
     * direct replaceHomeFragment call still shows the rebuilt fragment when the same tab stays
     * selected, and the registration flags stop a second registration.
     */
    private void switchTabContent(final int id) {
        setSelectTab(id);
        replaceHomeFragment(id);
    }

    private void parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Defaults to the health tab and page 0 when the extras are absent.
        lastTabId = safeIntent.getIntExtra(TAB_KEY, TAB_HEALTH);
        Logger2.info(LOG_TAG, "parseIntent lastTabId:" + lastTabId);
        pageIndex = safeIntent.getIntExtra(PAGE_KEY, 0);
    }

    /**
     * Picks the status layout from the network state and starts the query only with a good
     * connection. The result arrives later through the state LiveData observed in initData.
     */
    private void checkNetworkAndFetch() {
        if (!NetworkCheckUtil.hasNetwork()) {
            emptyLayoutHelper.showNoNetWorkLayout();
        } else if (NetworkCheckUtil.isNetworkPoorLink(getApplicationContext())) {
            emptyLayoutHelper.showUnstableNetWorkLayout();
        } else {
            emptyLayoutHelper.showLoadingLayout();
            AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
            model.queryDataWithUserId(BaseApplication.getInstance().getCurrentProcessName());
        }
    }

    /**
     * Maps the tab id to a list position, registers that fragment for network changes on first
     * use, then hides the previous fragment and shows the new one. For example, with preCheckIndex
     * 0 and tabId 1, health is hidden, sleep is shown and preCheckIndex becomes 1.
     */
    private void replaceHomeFragment(int tabId) {
        // Returns quietly when no fragments exist yet.
        if (homeFragments.size() <= 0) {
            return;
        }
        int pos = NO_TAB;
        switch (tabId) {
            case TAB_HEALTH:
                pos = TAB_HEALTH;
                if (!heartHealthAdded) {
                    NetworkChangeUtil.getInstance(this).register(heartHealthFragment);
                }
                heartHealthAdded = true;
                break;
            case TAB_SLEEP:
                pos = TAB_SLEEP;
                if (!sleepAdded) {
                    NetworkChangeUtil.getInstance(this).register(sleepFragment);
                }
                sleepAdded = true;
                break;
            default:
                break;
        }
        Logger2.info(LOG_TAG, "replaceHomeFragment pos: " + pos);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When the same position is chosen again, hide and show target one fragment, and the show
        // leaves it visible.
        transaction.hide(homeFragments.get(preCheckIndex));
        currentFragment = homeFragments.get(pos);
        Logger2.info(LOG_TAG, "replaceHomeFragment currentFragment: " + currentFragment);
        transaction.show(currentFragment);
        transaction.commitAllowingStateLoss();
        preCheckIndex = pos;
        Logger2.info(LOG_TAG, "replaceHomeFragment preCheckIndex:" + preCheckIndex);
    }

    private void setSelectTab(int selectIndex) {
        if (tabLayout == null) {
            Logger2.warn(LOG_TAG, "setSelectTab tabLayout is null");
            return;
        }
        // Only ids 0 and 1 are accepted; anything else is logged and ignored.
        if (!isValidTabIndex(selectIndex)) {
            Logger2.warn(LOG_TAG, "setSelectTab selectIndex is illegal");
            return;
        }
        TabLayout.Tab currentTab = tabLayout.getTabAt(selectIndex);
        if (currentTab == null) {
            Logger2.warn(LOG_TAG, "setSelectTab tab is null");
            return;
        }
        currentTab.select();
    }

    private boolean isValidTabIndex(int index) {
        return index == TAB_HEALTH || index == TAB_SLEEP;
    }

    /**
     * Reuses a dialog that is still held and shows it only if it is not already visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onItemClick(AttentionInfo item) {
        Logger2.debug(LOG_TAG, "onClick");
        // Items without an id are ignored.
        if (item.getId() == null) {
            return;
        }
        showLoadingDialog();
        // The loading dialog is closed after a fixed second, whatever state the rebuild is in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 1000L);
        // setValue runs doHandleDayLabel right away, which switches the process name to this user
        // and rebuilds both tabs.
        viewModel.getDayLabel().setValue(item.getConcernedUserId());
    }

    @Override
    public AttentionMeasureViewModel createViewModel() {
        return ViewModelUtils.getViewModel(AttentionMeasureViewModel.class);
    }

    @Override
    public void onNetworkChanged(boolean connected, boolean isMobile, boolean isWifi) {
        if (!connected) {
            return;
        }
        // Refetches only when a network error layout is on screen, so a reconnect does not reload
        // data that was already shown.
        if (emptyLayoutHelper.getStatus() == StatusLayoutManager.LayoutState.NO_NET_WORK
                || emptyLayoutHelper.getStatus() == StatusLayoutManager.LayoutState.UNSTABLE_NET_WORK) {
            checkNetworkAndFetch();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FoldScreenUtils.notifyFoldScreenMode(this, newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(final Boolean isFolderScreen) {
                Logger2.info(LOG_TAG, "config is change");
                // After a fold-state change, the tab for the fragment still shown is selected
                // again.
                setSelectTab(preCheckIndex);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Before super restores state, the fragments entry is removed from the nested saved-state
        // bundle, so fragments are not rebuilt from that bundle and rebuildFragments creates them.
        if (savedInstanceState != null) {
            final String supportFragment = "android:support:fragments";
            String key = "androidx.lifecycle.BundlableSavedStateRegistry.key";
            Bundle savedFragmentState = savedInstanceState.getBundle(key);
            if (savedFragmentState != null) {
                Logger2.info(LOG_TAG, "remove saveInstance fragments");
                savedFragmentState.remove(supportFragment);
            }
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the label LiveData and resets the shared state, and unregisters this activity as
        // a network listener.
        viewModel.clearLabels();
        AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        model.resetState();
        NetworkChangeUtil.getInstance(this).unregister(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            Logger2.error(LOG_TAG, "onTabSelected tab is null");
            return;
        }
        Logger2.info(LOG_TAG, "onTabSelected tab is : " + tab.getId());
        // Tab ids equal fragment indices, so the id is passed straight on.
        replaceHomeFragment(tab.getId());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // 点击不同的 Tab
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // 点击相同的 Tab
    }

    /**
     * Observes the query state: 2 means failure, 1 means no follows, and 0 means success, which
     * selects the current user. Any other value shows a toast and selects the first entry instead.
     * This relies on the adapter built in initListeners already existing.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initData() {
        AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        model.getState().observe(this, integer -> {
            if (integer == 2) {
                // 查询失败
                Logger2.info(LOG_TAG, "AttentionAppViewModel.STATUS_QUERY_FAILURE");
                emptyLayoutHelper.showUnreachableDataLayout();
            } else if (integer == 1) {
                // 未查询到 data
                emptyLayoutHelper.showEmptyLayout();
            } else if (integer == 0) {
                // 查询到 data
                attentionList.clear();
                List<AttentionInfo> attentionList = model.getAttentionList().getValue();
                if (attentionList != null) {
                    this.attentionList.addAll(attentionList);
                }
                String userId = BaseApplication.getInstance().getCurrentProcessName();
                adapter.selectConcernedUser(userId);
                adapter.notifyDataSetChanged();
                // Scrolls to the current user's entry, or to 0 when that user is not in the list.
                binding.rvAttention.scrollToPosition(findCurrentUserIndex());
                // postValue delivers the user id to doHandleDayLabel on the main thread, which
                // triggers the first fragment build.
                viewModel.getDayLabel().postValue(userId);
                emptyLayoutHelper.showNormalLayout();
            } else {
                ToastUtil.showToast(R.string.attention_my_follow_toast);
                attentionList.clear();
                List<AttentionInfo> attentionList = model.getAttentionList().getValue();
                if (attentionList != null) {
                    this.attentionList.addAll(attentionList);
                }

                String concernedUserId = this.attentionList.get(0).getConcernedUserId();

                adapter.selectConcernedUser(concernedUserId);
                adapter.notifyDataSetChanged();
                binding.rvAttention.scrollToPosition(0);
                viewModel.getDayLabel().postValue(concernedUserId);
                emptyLayoutHelper.showNormalLayout();
            }
        });
        // Runs after the observer is registered, so the first state it produces is observed.
        checkNetworkAndFetch();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initView() {
        super.initView();
        viewModel.getDayLabel().observe(this, this::doHandleDayLabel);
        // The month label carries a user id to drop from the strip. The loop stops after the first
        // match because removal shifts the later indices.
        viewModel.getMonthLabel().observe(this, userId -> {
            for (int j = 0; j < attentionList.size(); j++) {
                if (attentionList.get(j).getConcernedUserId().equals(userId)) {
                    attentionList.remove(j);
                    ToastUtil.showToast(R.string.attention_my_follow_toast);
                    // When the last entry is removed, the empty layout is shown; otherwise the
                    // first remaining person is selected and loaded.
                    if (ListUtils.isEmpty(attentionList)) {
                        emptyLayoutHelper.showEmptyLayout();
                    } else {
                        String concernedUserId = attentionList.get(0).getConcernedUserId();
                        adapter.selectConcernedUser(concernedUserId);
                        binding.rvAttention.scrollToPosition(0);
                        viewModel.getDayLabel().postValue(concernedUserId);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        });
        // Registers the activity for network changes, which lets it recover from the error layouts
        // in onNetworkChanged.
        NetworkChangeUtil.getInstance(this).register(this);
    }

    private void doHandleDayLabel(final String userId) {
        viewModel.clearLiveData();
        // The process name must be set before rebuildFragments, because the rebuild reads it for
        // the userId argument and findCurrentUserIndex compares against it.
        BaseApplication.getInstance().setProcessName(userId);
        rebuildFragments();
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.attention_my_relatives_and_friends), true, R.color.background_color);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        parseIntent();

        // The reload button opens the wireless settings, while both retry buttons rerun the
        // network check and fetch.
        emptyLayoutHelper = new StatusLayoutManager.Builder(binding.attentionContent)
                .setLayoutId(R.layout.empty_layout_my_attention)
                .setReloadListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Repeated taps on the same view are dropped before the settings are
                        // opened.
                        if (CommonUtil.isRepeatedClick(v.getId())) {
                            return;
                        }
                        AppRouteUtils.openWirelessSettings(MyAttentionActivity.this);
                    }
                })
                .setUnstableRetryListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(final View v) {
                        Logger2.debug(LOG_TAG, "network retry");
                        checkNetworkAndFetch();
                    }
                })
                .setUnreachableRetryListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(final View v) {
                        Logger2.debug(LOG_TAG, "unReachableData retry");
                        checkNetworkAndFetch();
                    }
                })
                .build();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvAttention.setLayoutManager(layoutManager);
        // Change animations are turned off, so the full notifyDataSetChanged refreshes do not
        // animate every item.
        if (binding.rvAttention.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) binding.rvAttention.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Snapping makes the horizontal strip stop on a single item.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(binding.rvAttention);

        adapter = new MyAttentionAdapter(this, 1, this.attentionList);
        AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        model.autoQueryApprovedCount(new GenericValueListener<Integer>() {
            @Override
            public void onValueChanged(final Integer count) {
                // The load-more entry is shown only when the approved count is above 0.
                adapter.setLoadMoreVisible(count > 0);
            }
        });

        adapter.setListener(this);
        binding.rvAttention.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_attention;
    }
}
