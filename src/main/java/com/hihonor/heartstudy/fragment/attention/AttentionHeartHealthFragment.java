/*
 * Loads and shows the heart health data of a followed user whose id arrives in the fragment
 * arguments under "userId". The first onResume runs queryHealthData, which walks a chain of checks
 * (attached, network present, link not poor, arguments and id present), shows the matching state
 * in statusView, and only then asks the view model. On success the measure block attaches its
 * child fragments for that user. Retries come from the status layout buttons and from network
 * recovery, and a local broadcast can post the user id to the month label or switch to the
 * unreachable state; statusView from initView must exist before any of these run.
 */
package com.hihonor.heartstudy.fragment.attention;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.components.receiver.AttentionHealthReceiver;
import com.hihonor.heartstudy.databinding.FragmentAttentionHearthHealthBinding;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.viewmodel.attention.AttentionMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;

import app.util2.Logger2;
import app.util2.NetworkChangeUtil;
import app.util2.StringUtil2;
import listener.mode.ModeListener;
import listener.picker.GenericValueListener;
import dralenor.util.AppRouteUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.StatusLayoutManager;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ViewModelUtils;

public class AttentionHeartHealthFragment extends
    BaseMvvmFragment<FragmentAttentionHearthHealthBinding, AttentionMeasureViewModel>
    implements NetworkChangeUtil.NetworkChangeListener {
    public static final String TAG = "Attention_AttentionHeartHealthFragment";

    /**
     * Registered in onCreate and unregistered in onDestroy on the same LocalBroadcastManager.
     */
    public AttentionHealthReceiver healthReceiver;
    public LocalBroadcastManager broadcastManager;
    public StatusLayoutManager statusView;
    /**
     * Set by each query that gets past the argument checks; the broadcast callback posts this
     * value, so it stays null until such a query has run.
     */
    public String userId;
    /**
     * Guards onResume so the automatic query happens once per instance; later resumes keep
     * whatever state is shown.
     */
    public boolean queried;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        healthReceiver = new AttentionHealthReceiver(new GenericValueListener<Intent>() {
            @Override
            public void onValueChanged(Intent intent) {
                if (intent == null) {
                    return;
                }
                // A missing extra reads as 0, which only logs.
                int flag = intent.getIntExtra("data", 0);
                Logger2.info(TAG, "healthReceiver callback : " + flag);
                // With 2 the user id goes into the month label LiveData through postValue, so
                // observers get it on the main thread; 3 shows the unreachable layout.
                if (flag == 2) {
                    viewModel.getMonthLabel().postValue(userId);
                } else if (flag == 3) {
                    statusView.showUnreachableDataLayout();
                } else {
                    Logger2.info(TAG, "callback else");
                }
            }
        });
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        IntentFilter healthFilter = new IntentFilter();
        healthFilter.addAction("com.hihonor.heartstduy.receiver.ATTENTION_HEALTH");
        broadcastManager.registerReceiver(healthReceiver, healthFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (healthReceiver != null) {
            broadcastManager.unregisterReceiver(healthReceiver);
        }
        NetworkChangeUtil.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable, boolean isWifi, boolean isMobile) {
        // Only re-queries when the screen currently shows the no-network or unstable-network
        // state, so a network change never reloads data that is already shown or loading.
        if (networkAvailable && (statusView.getStatus() == StatusLayoutManager.LayoutState.UNSTABLE_NET_WORK
            || statusView.getStatus() == StatusLayoutManager.LayoutState.NO_NET_WORK)) {
            queryHealthData();
        }
    }

    @Override
    public void onResume() {
        Logger2.info(TAG, "onResume");
        super.onResume();
        if (queried) {
            return;
        }
        queried = true;
        queryHealthData();
    }

    @Override
    public void initView() {
        statusView = new StatusLayoutManager.Builder(binding.rootLayout)
            .setReloadListener(v -> {
                // The reload button opens wireless settings rather than querying; the reload then
                // comes through onNetworkChanged or a retry button.
                AppRouteUtils.openWirelessSettings(getActivity());
            })
            .setUnstableRetryListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    queryHealthData();
                }
            })
            .setUnreachableRetryListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    queryHealthData();
                }
            })
            .build();
    }

    @Override
    public AttentionMeasureViewModel createViewModel() {
        return ViewModelUtils.getViewModel(AttentionMeasureViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention_hearth_health;
    }

    private void queryHealthData() {
        Logger2.info(TAG, "query");
        // A detached fragment has no activity or arguments to work with, so the query is dropped.
        if (!isAdded()) {
            return;
        }
        // Loading is shown first, then replaced by whichever state the first failing check picks.
        statusView.showSmallLoadingLayout();
        if (!NetworkCheckUtil.hasNetwork()) {
            Logger2.info(TAG, "available network");
            statusView.showNoNetWorkLayout();
            return;
        }
        // 不稳定网络，点击重试
        if (NetworkCheckUtil.isNetworkPoorLink(BaseApplication.getAppContext())) {
            Logger2.info(TAG, "unstable network");
            statusView.showUnstableNetWorkLayout();
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger2.error(TAG, "bundle is empty");
            statusView.showUnreachableDataLayout();
            return;
        }
        userId = bundle.getString("userId");
        if (StringUtil2.isEmpty(userId)) {
            Logger2.error(TAG, "userId is empty");
            statusView.showUnreachableDataLayout();
            return;
        }
        // Only onStateFirst reacts; the other two states leave the loading layout in place.
        viewModel.queryAttentionData(userId, new ModeListener() {
            @Override
            public void onStateFirst() {
                statusView.showNormalLayout();
                // The root stays invisible while the child fragments are attached and is shown
                // again 10 ms later on the main handler.
                binding.rootLayout.setVisibility(View.INVISIBLE);
                HomeParams params = new HomeParams(2);
                params.setUserId(userId);
                binding.heartMeasureMainBlock.attachFragments(AttentionHeartHealthFragment.this,
                    params, null);
                BaseApplication.getMainHandler().postDelayed(()
                    -> binding.rootLayout.setVisibility(View.VISIBLE), 10);
            }

            @Override
            public void onStateSecond() {

            }

            @Override
            public void onStateThird() {

            }
        });
    }
}
