/*
 * Hosts two child fragments in one container, a HeartResearchFragment at index 0 and a
 * HeartHealthFragment at index 1, and shows one of them according to the project status from
 * ResearchProjectManager. Children are tagged by their list index. That lets restoreFragments
 * rebuild the list after recreation from a saved count, and lets showFragment and handleKeyDown
 * find them again. initView registers a local receiver for join-status changes. A change marked as
 * coming from the heart study runs loadData, which re-reads the status, switches the tab and
 * updates the linked NewHomeFragment. The receiver is unregistered in onDestroy.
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

import app.atrial.view.ViewActionListener;

/**
 * HeartRootFragment
 */
public class HeartRootFragment extends BaseFragment {
    public static final String TAG = "HeartRootFragment_";

    /**
     * The tab constants double as positions in fragments, matching the order in which addFragments
     * adds the children.
     */
    public static final int TAB_RESEARCH = 0;

    public static final int TAB_HEALTH = 1;

    /**
     * Bundle key for the number of children, written in onSaveInstanceState and read back by
     * restoreFragments.
     */
    public static final String KEY_FRAGMENT_COUNT = "heart_root_fragment_count";

    /**
     * Index i always holds the child tagged FRAGMENT_TAG_PREFIX + i; showFragment, handleKeyDown
     * and restoreFragments rely on that pairing.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public NewHomeFragment homeFragment;

    /**
     * Kept from onCreate so restoreFragments, run later from initView, can read the saved child
     * count.
     */
    public Bundle savedInstanceState;

    public static final String FRAGMENT_TAG_PREFIX = "HEART_ROOT_FRAGMENT_";

    public ViewActionListener callback;

    public LocalBroadcastManager localBroadcastManager;

    public JoinStatusChangeLocal joinStatusChangeLocal;

    /**
     * A fragment recreated by the system comes through this constructor, so callback and
     * homeFragment start as null and have to be supplied through setCallback and setHomeFragment.
     */
    public HeartRootFragment() {
        this(null);
    }

    public HeartRootFragment(ViewActionListener callback) {
        this.callback = callback;
    }

    public HeartRootFragment(ViewActionListener callback, NewHomeFragment homeFragment) {
        this.callback = callback;
        this.homeFragment = homeFragment;
    }

    public void setHomeFragment(NewHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_root;
    }

    @Override
    public void initView(View view) {
        // The receiver is registered before the children are set up and is removed only in
        // onDestroy.
        joinStatusChangeLocal = new JoinStatusChangeLocal();
        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_join_status_change");
        localBroadcastManager.registerReceiver(joinStatusChangeLocal, intentFilter);
        restoreFragments();
        // New children are created only when nothing was restored, so a recreated fragment does
        // not add a second pair on top of those the FragmentManager brought back.
        if (CommonUtil.isEmptyList(fragments)) {
            loadFragmentsForStatus();
        }
    }

    public final void loadFragmentsForStatus() {
        boolean isJoinHeart = ResearchProjectManager.getInstance().getProjectStatus(1);
        // Joined users get the health tab (1), everyone else the research tab (0).
        int curId = isJoinHeart ? TAB_HEALTH : TAB_RESEARCH;
        LogUtil.info(TAG, "addFragmentLoadData isJoin = " + isJoinHeart);
        addFragments(curId);
        updateHomeVisibility(isJoinHeart);
    }

    /**
     * Each child is added with its index-based tag, and all but curId are hidden in one
     * transaction. With curId 1, the research child is hidden and the health child shown.
     * commitAllowingStateLoss lets this commit even after state has been saved.
     */
    public final void addFragments(int curId) {
        LogUtil.info(TAG, "addFragments curId:" + curId);
        fragments.add(new HeartResearchFragment());
        fragments.add(new HeartHealthFragment(callback, homeFragment));
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            String tag = FRAGMENT_TAG_PREFIX + i;
            transaction.add(R.id.content_fragment, fragments.get(i), tag);
            if (i != curId) {
                transaction.hide(fragments.get(i));
            } else {
                transaction.show(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * fragment refresh
     */
    public void refresh() {
        loadData();
    }

    /**
     * Skips when detached, since child transactions and home-fragment updates need an attached
     * fragment.
     */
    public final void loadData() {
        if (!isAdded()) {
            LogUtil.error(TAG, "loadData fragment is not added");
            return;
        }
        boolean isJoinHeart = ResearchProjectManager.getInstance().getProjectStatus(1);
        LogUtil.info(TAG, "loadData isJoinHeart = " + isJoinHeart);
        selectTabForJoin(isJoinHeart);
        updateHomeVisibility(isJoinHeart);
    }

    /**
     * Only maps the join status to a tab; showFragment opens and commits its own transaction to
     * switch.
     */
    public final void selectTabForJoin(boolean isJoinHeart) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        if (isJoinHeart) {
            showFragment(TAB_HEALTH);
        } else {
            showFragment(TAB_RESEARCH);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are set together in initView, so this check covers a fragment destroyed before its
        // view was built.
        if (localBroadcastManager != null && joinStatusChangeLocal != null) {
            localBroadcastManager.unregisterReceiver(joinStatusChangeLocal);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // updateHomeVisibility does nothing while hidden, so it runs again when the fragment
        // becomes visible.
        if (!hidden) {
            updateHomeVisibility(ResearchProjectManager.getInstance().getProjectStatus(1));
        }
    }

    public class JoinStatusChangeLocal extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.debug(TAG, "onReceive intent is null");
                return;
            }
            if ("action_join_status_change".equals(intent.getAction())) {
                // A missing extra reads as false. SleepResearchFragment sends false, so only
                // broadcasts from HeartResearchFragment cause a reload.
                boolean isFromHeart = intent.getBooleanExtra("action_join_status_change_type", false);
                LogUtil.debug(TAG, "onReceive intent is isFromHeart:" + isFromHeart);
                if (isFromHeart) {
                    reloadFromBroadcast(HeartRootFragment.this);
                }
            }
        }
    }

    public static void reloadFromBroadcast(HeartRootFragment fragment) {
        fragment.loadData();
    }

    /**
     * handle back key
     *
     * @param keyCode keyCode
     * @param event   event
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (!isAdded() || isHidden()) {
            return false;
        }
        // The key is forwarded only while the user has not joined, which is when loadData selects
        // the research tab. The first attached, visible HeartResearchFragment found by tag
        // receives it.
        boolean isJoinHeart = ResearchProjectManager.getInstance().getProjectStatus(1);
        if (!isJoinHeart) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            for (int index = 0; index < fragments.size(); index++) {
                Fragment fragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + index);
                if (fragment instanceof HeartResearchFragment) {
                    HeartResearchFragment heartFragment = (HeartResearchFragment) fragment;
                    if (heartFragment.isAdded() && !heartFragment.isHidden()) {
                        return heartFragment.handleKeyDown(keyCode, event);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides every child, then shows the one at position if it is in range; for position 0 the
     * research page is also scrolled to the top. An out-of-range position, e.g. 2 with two
     * children, leaves all of them hidden and only logs; the transaction is still committed. An
     * empty list changes nothing.
     */
    public final void showFragment(int position) {
        if (!fragments.isEmpty()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            if (transaction == null) {
                return;
            }
            for (int i = 0; i < fragments.size(); i++) {
                transaction.hide(fragments.get(i));
            }
            if (position >= 0 && position < fragments.size()) {
                transaction.show(fragments.get(position));
                if (position == 0) {
                    Fragment fragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFIX + position);
                    if (fragment instanceof HeartResearchFragment) {
                        HeartResearchFragment researchFragment = (HeartResearchFragment) fragment;
                        researchFragment.scrollWebViewToTop();
                    }
                }
            } else {
                LogUtil.info(TAG, "replaceHomeFragment position is :" + position + ",mHomeFragments size is:" + fragments.size());
            }
            transaction.commitAllowingStateLoss();
        } else {
            LogUtil.info(TAG, "replaceHomeFragment mHomeFragments isEmpty");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the count is stored; the FragmentManager saves and restores the children
        // themselves, and they are found again by tag.
        outState.putInt(KEY_FRAGMENT_COUNT, fragments.size());
        LogUtil.info(TAG, "onSaveInstanceState，fragment count:" + fragments.size());
    }

    public final void restoreFragments() {
        LogUtil.info(TAG, "restoreFragments...");
        // Returns at once if the list is already filled, so a repeated initView keeps the current
        // children.
        if (fragments.size() > 0) {
            return;
        }
        LogUtil.info(TAG, "restoreFragments mHomeFragments size:" + fragments.size());
        if (savedInstanceState != null) {
            int size = savedInstanceState.getInt(KEY_FRAGMENT_COUNT);
            // Removed after reading so the same bundle cannot rebuild the list a second time.
            savedInstanceState.remove(KEY_FRAGMENT_COUNT);
            FragmentManager fragmentManager = getChildFragmentManager();
            for (int i = 0; i < size; i++) {
                String tag = FRAGMENT_TAG_PREFIX + i;
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    // A restored HeartHealthFragment does not get constructor arguments, so the
                    // home fragment and callback this instance currently holds are passed in
                    // again.
                    if (fragment instanceof HeartHealthFragment) {
                        ((HeartHealthFragment) fragment).setNewHomeFragment(homeFragment);
                        ((HeartHealthFragment) fragment).setViewActionListener(callback);
                    }
                    // Tags the manager cannot find are skipped and not added.
                    fragments.add(i, fragment);
                    LogUtil.info(TAG, "findFragmentByTag:" + fragment);
                }
            }
        }
        LogUtil.info(TAG, "mHomeFragments size:" + fragments.size() + ", savedInstanceState = " + savedInstanceState);
    }

    public void setCallback(ViewActionListener callback) {
        this.callback = callback;
    }

    public final void updateHomeVisibility(boolean isJoinHeart) {
        // No-op while detached or hidden. Otherwise the home fragment follows the join status and
        // is also reset when the user has not joined.
        if (!isAdded() || isHidden()) {
            return;
        }
        if (this.homeFragment != null) {
            this.homeFragment.setShowState(isJoinHeart);
            if (!isJoinHeart) {
                this.homeFragment.resetState();
            }
        }
    }
}
