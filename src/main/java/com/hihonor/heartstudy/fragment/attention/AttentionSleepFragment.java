/*
 * Loads and shows the sleep data of a followed user whose id comes from the "userId" argument. The
 * first onResume runs queryData, which checks attachment, network, link quality and arguments,
 * shows the matching status layout, and then calls querySleepData. On success the sleep block is
 * set up with child fragments for that user, and on the third callback state the unreachable
 * layout appears. Retry buttons and network recovery re-run queryData, and statusView built in
 * initView must exist before any of them.
 */
package com.hihonor.heartstudy.fragment.attention;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.MyAttentionActivity;
import com.hihonor.heartstudy.databinding.FragmentAttentionSleepBinding;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.viewmodel.home.SleepMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;

import app.util2.Logger2;
import app.util2.NetworkChangeUtil;
import app.util2.StringUtil2;
import listener.mode.ModeListener;
import dralenor.util.AppRouteUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.StatusLayoutManager;
import dralenor.util.ThrottledClickListener;

public class AttentionSleepFragment extends BaseMvvmFragment<FragmentAttentionSleepBinding,
    SleepMeasureViewModel> implements NetworkChangeUtil.NetworkChangeListener  {

    public static final String TAG = "Attention_AttentionSleepFragment";

    public StatusLayoutManager statusView;

    /**
     * Null when the host activity is not MyAttentionActivity; set once in onCreate.
     */
    public MyAttentionActivity attentionActivity;

    /**
     * Makes the automatic query run only on the first onResume of this instance.
     */
    public boolean queried;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof MyAttentionActivity) {
            attentionActivity = (MyAttentionActivity) activity;
        }
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable, boolean isWifi, boolean isMobile) {
        // Only a screen stuck in the no-network or unstable-network state reloads when the network
        // returns.
        if (networkAvailable && (statusView.getStatus() == StatusLayoutManager.LayoutState.UNSTABLE_NET_WORK
            || statusView.getStatus() == StatusLayoutManager.LayoutState.NO_NET_WORK)) {
            queryData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkChangeUtil.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, "onResume");
        super.onResume();
        if (queried) {
            return;
        }
        queried = true;
        queryData();
    }

    @Override
    public void initView() {
        statusView = new StatusLayoutManager.Builder(binding.rootLayout)
            .setReloadListener(v -> {
                // Opens wireless settings; the reload then waits for onNetworkChanged or a retry
                // button.
                AppRouteUtils.openWirelessSettings(getActivity());
            })
            .setUnstableRetryListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Logger2.debug(TAG, "network click");
                    queryData();
                }
            })
            .setUnreachableRetryListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Logger2.debug(TAG, "UnreachableData click");
                    queryData();
                }
            })
            .build();
    }

    @Override
    public SleepMeasureViewModel createViewModel() {
        // The provider is owned by the application instance, so every caller asking this way gets
        // the same SleepMeasureViewModel; the factory builds it once with 0 and 3 and is not used
        // again while it exists.
        return new ViewModelProvider(BaseApplication.getInstance(),
            new SleepMeasureViewModel.SleepMeasureViewModelFactory(0, 3))
            .get(SleepMeasureViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention_sleep;
    }

    private void queryData() {
        Logger2.info(TAG, "query");
        if (!isAdded()) {
            return;
        }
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
        String userId = bundle.getString("userId");
        if (StringUtil2.isEmpty(userId)) {
            Logger2.error(TAG, "userId is empty");
            statusView.showUnreachableDataLayout();
            return;
        }
        // Reached only with a non-empty id, so this path never passes an empty id to
        // querySleepData.
        querySleepData(userId);
    }

    /**
     * 查询用户呼吸暂停日志
     */
    public void querySleepData(String userId) {
        // Called directly, this public method skips the network and argument checks of queryData.
        viewModel.queryAtrialDetail(userId, new ModeListener() {
            @Override
            public void onStateFirst() {
                Logger2.info(TAG, "querySleepData onLoadSuccess");
                statusView.showNormalLayout();
                // The root is hidden while the child fragments are set up and shown again 10 ms
                // later on the main handler.
                binding.rootLayout.setVisibility(View.INVISIBLE);
                HomeParams params = new HomeParams(3);
                params.setUserId(userId);
                binding.sleepMeasureMainBlock.setupWithFragment(AttentionSleepFragment.this,
                    params, null);
                BaseApplication.getMainHandler().postDelayed(()
                    -> binding.rootLayout.setVisibility(View.VISIBLE), 10);
            }

            @Override
            public void onStateSecond() {

            }

            @Override
            public void onStateThird() {
                // Uses the unreachable layout, whose retry button runs queryData again.
                statusView.showUnreachableDataLayout();
            }
        });
    }

}
