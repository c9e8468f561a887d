/*
 * Hosts two child fragments in one container, a SleepResearchFragment at list index 0 and a
 * SleepApneaFragment at index 1, and shows one of them according to ResearchProjectManager's
 * getProjectStatus(2): index 1 when it returns true, index 0 otherwise. initView registers a local
 * broadcast receiver, then either recovers the children from the child FragmentManager by tag or
 * builds them fresh. The receiver, refreshData and onHiddenChanged all re-read that status. Each
 * read is also pushed to the optional NewHomeFragment, but only while this fragment is added and
 * visible. The child count is saved with instance state so restoreFragments knows how many tags to
 * look up.
 */
package com.hihonor.heartstudy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseFragment;
import com.hihonor.heartstudy.sdk.ResearchProjectManager;
import com.hihonor.lib.base.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import com.hihonor.heartstudykit.utils.LogUtil;

import dralenor.util.CommonUtil;

/**
 * Sleep root fragment
 *
 */
public class SleepRootFragment extends BaseFragment {
    public static final String TAG = "SleepRootFragment_";

    /**
     * Bundle key that onSaveInstanceState writes the child count under; restoreFragments reads it
     * once and then removes it.
     */
    public static final String KEY_FRAGMENT_COUNT = "sleep_root_fragment_count";

    /**
     * Each child is tagged with this prefix plus its list index, e.g. SLEEP_ROOT_FRAGMENT_1 for
     * the apnea page; restoreFragments, showFragment and handleKeyEvent depend on that
     * tag-to-index pairing to find children again.
     */
    public static final String FRAGMENT_TAG_PREFIX = "SLEEP_ROOT_FRAGMENT_";

    /**
     * These indexes match the order in which addFragments appends the children.
     */
    public static final int POSITION_RESEARCH = 0;

    public static final int POSITION_APNEA = 1;

    /**
     * Children in display order; empty until restoreFragments or initFragments fills it, and
     * nothing in this class removes entries afterwards.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Kept from onCreate because children are restored later, in initView, where the bundle is no
     * longer passed in.
     */
    public Bundle savedBundle;

    /**
     * Null when the no-arg constructor is used and setHomeFragment is never called;
     * updateHomeFragment then skips the update.
     */
    public NewHomeFragment homeFragment;

    /**
     * Set in initView together with joinStatusReceiver; onDestroy checks both for null so a
     * fragment destroyed before initView does not try to unregister.
     */
    public LocalBroadcastManager localBroadcastManager;

    public JoinStatusChangeLocal joinStatusReceiver;

    /**
     * Instantiates a new Sleep root Fragment.
     */
    public SleepRootFragment() {
    }

    /**
     * Instantiates a new Sleep root Fragment with param of HomeFragment.
     *
     * @param homeFragment This object is used for homeFragment update.
     */
    public SleepRootFragment(NewHomeFragment homeFragment) {
        // Also handed to the apnea child in addFragments, so it should be set before initView
        // runs.
        this.homeFragment = homeFragment;
    }

    /**
     * Refresh UI Fragment when the join status changes.
     *
     * @param fragment SleepRootFragment.
     */
    public static void reloadOnJoinChange(SleepRootFragment fragment) {
        // Same path as refreshData; loadData only logs and returns if this fragment is not
        // attached, so a late broadcast changes nothing.
        fragment.loadData();
    }

    public void refreshData() {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Children are restored from this bundle in initView, after onCreate has returned.
        savedBundle = savedInstanceState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; both are on the application-wide
        // LocalBroadcastManager instance.
        if (localBroadcastManager != null && joinStatusReceiver != null) {
            localBroadcastManager.unregisterReceiver(joinStatusReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when becoming visible: updateHomeFragment ignores calls while hidden, so the
        // current status is read again and pushed now.
        if (!hidden) {
            boolean isJoinStatus = ResearchProjectManager.getInstance().getProjectStatus(2);
            updateHomeFragment(isJoinStatus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the count is saved; the child fragments themselves are kept by the child
        // FragmentManager and found again by tag.
        outState.putInt(KEY_FRAGMENT_COUNT, fragments.size());
        LogUtil.info(TAG, "onSaveInstanceState，fragment count:" + fragments.size());
    }

    @Override
    public void initView(View rootView) {
        // The receiver is registered before the children exist; a broadcast arriving in between
        // reaches showFragment, which returns early on an empty list.
        joinStatusReceiver = new JoinStatusChangeLocal();
        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_join_status_change");
        localBroadcastManager.registerReceiver(joinStatusReceiver, intentFilter);

        restoreFragments();
        // Empty after restore means a fresh start or no tagged child was found, so new children
        // are built.
        if (CommonUtil.isEmptyList(fragments)) {
            initFragments();
        }
    }

    public final void initFragments() {
        boolean isJoinStatus = ResearchProjectManager.getInstance().getProjectStatus(2);
        LogUtil.info(TAG, "addFragmentLoadData isJoin = " + isJoinStatus);
        // Joined maps to index 1 (apnea page), otherwise index 0 (research page), the same mapping
        // selectByJoinStatus uses.
        addFragments(isJoinStatus ? 1 : 0);
        updateHomeFragment(isJoinStatus);
    }

    public final void addFragments(int curId) {
        LogUtil.info(TAG, "addFragments curId:" + curId);
        // Appends without checking, which is why initView only calls this when the list is empty;
        // the append order fixes index 0 as research and 1 as apnea.
        fragments.add(new SleepResearchFragment());
        fragments.add(new SleepApneaFragment(homeFragment));

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        // Each child is added under its index tag and hidden unless it is curId; e.g. curId 1
        // hides index 0 and shows index 1.
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.content_fragment, fragments.get(i), FRAGMENT_TAG_PREFIX + i);
            if (i != curId) {
                transaction.hide(fragments.get(i));
            } else {
                transaction.show(fragments.get(i));
            }
        }
        // The state-loss tolerant commit does not throw if this runs after the host has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    public final void selectByJoinStatus(boolean isJoin) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        // Switches pages on already-added children, unlike initFragments which creates them.
        if (isJoin) {
            showFragment(POSITION_APNEA);
        } else {
            showFragment(POSITION_RESEARCH);
        }
    }

    public final void loadData() {
        // getChildFragmentManager and the home update both need an attached fragment, so nothing
        // is done while detached.
        if (!isAdded()) {
            LogUtil.error(TAG, "loadData fragment is not added");
            return;
        }
        boolean isJoinHeartManager = ResearchProjectManager.getInstance().getProjectStatus(2);
        LogUtil.info(TAG, "loadData isJoinHeart = " + isJoinHeartManager);
        selectByJoinStatus(isJoinHeartManager);
        updateHomeFragment(isJoinHeartManager);
    }

    /**
     * Handle key down event
     *
     * @param keyCode keyCode
     * @param event event
     * @return true if operated, false otherwise
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Keys are only consumed while this page is visible and the status is false, which is when
        // the research page is the one shown.
        if (!isAdded() || isHidden()) {
            return false;
        }
        if (ResearchProjectManager.getInstance().getProjectStatus(2)) {
            return false;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        // Looks children up by tag in the FragmentManager; the first attached, visible research
        // child decides the result.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
            if (!(fragment instanceof SleepResearchFragment)) {
                continue;
            }
            SleepResearchFragment researchFragment = (SleepResearchFragment) fragment;
            if (!researchFragment.isAdded() || researchFragment.isHidden()) {
                continue;
            }
            return researchFragment.handleKeyDown(keyCode, event);
        }
        return false;
    }

    public final void showFragment(int position) {
        if (fragments.isEmpty()) {
            LogUtil.info(TAG, "replaceHomeFragment mHomeFragments isEmpty");
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }

        // Hide every child first so that at most one is visible after the commit.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            transaction.hide(fragment);
        }

        // An out-of-range position leaves every child hidden but still commits the hides.
        if (position >= 0 && position < fragments.size()) {
            transaction.show(fragments.get(position));
            // Showing the research page also scrolls its web view back to the top.
            if (position == POSITION_RESEARCH) {
                Fragment fragment =
                        fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + position);
                if (fragment instanceof SleepResearchFragment) {
                    ((SleepResearchFragment) fragment).scrollWebViewToTop();
                }
            }
        } else {
            LogUtil.info(TAG, "replaceHomeFragment position is :" + position + ","
                    + "mHomeFragments size is:" + fragments.size());
        }
        transaction.commitAllowingStateLoss();
    }

    public final void restoreFragments() {
        LogUtil.info(TAG, "restoreFragments...");
        // A filled list means the children already exist on this instance, so they are kept as
        // they are.
        if (fragments.size() > 0) {
            return;
        }
        LogUtil.info(TAG, "restoreFragments mHomeFragments size:" + fragments.size());
        if (savedBundle != null) {
            // getInt gives 0 if the key is absent, so the loop does nothing then; removing the key
            // stops a later call with the same bundle from adding the same children again.
            int savedSize = savedBundle.getInt(KEY_FRAGMENT_COUNT);
            savedBundle.remove(KEY_FRAGMENT_COUNT);
            FragmentManager fragmentManager = getChildFragmentManager();
            for (int i = 0; i < savedSize; i++) {
                Fragment fragment =
                        fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
                if (fragment != null) {
                    // Children recreated by the framework do not carry the constructor argument,
                    // so the home reference is set on them again.
                    if (fragment instanceof SleepApneaFragment) {
                        ((SleepApneaFragment) fragment).setHomeFragment(homeFragment);
                    }
                    // Inserted at the tag's index so the list position matches the tag and the
                    // POSITION_ constants.
                    fragments.add(i, fragment);
                    LogUtil.info(TAG, "findFragmentByTag:" + fragment);
                }
            }
        }
        LogUtil.info(TAG, "mHomeFragments size:" + fragments.size()
                + ", savedInstanceState = " + savedBundle);
    }

    public final void updateHomeFragment(boolean isJoinHeartManager) {
        // Skipped while detached, hidden or without a home fragment; onHiddenChanged catches up
        // when the page becomes visible.
        if (!isAdded() || isHidden() || homeFragment == null) {
            return;
        }
        homeFragment.updateJoinStatus(isJoinHeartManager);
    }

    /**
     * For setHomeFragment
     *
     * @param homeFragment This object is used for homeFragment update;
     */
    public void setHomeFragment(NewHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * BroadcastReceiver for join status change
     */
    public class JoinStatusChangeLocal extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.warn(TAG, "onReceive intent is null");
                return;
            }
            if ("action_join_status_change".equals(intent.getAction())) {
                boolean isFromHeart = intent.getBooleanExtra(
                        "action_join_status_change_type", false);
                LogUtil.warn(TAG, "onReceive intent is isFromHeart:" + isFromHeart);
                // A missing extra counts as false, so only broadcasts explicitly marked true are
                // ignored here.
                if (!isFromHeart) {
                    SleepRootFragment.reloadOnJoinChange(SleepRootFragment.this);
                }
            }
        }
    }
}
