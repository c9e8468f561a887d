/*
 * Shows the sleep detail page for the date range in a HomeParams extra, hosted in a
 * SleepMeasureMainBlock. The block is refreshed with the same arguments on every resume after the
 * first and whenever a "sleep_sync_finish" local broadcast arrives. The receiver is registered at
 * the end of initViews only when the extra is present, and is unregistered in onDestroy.
 */
package com.hihonor.heartstudy.activity.measure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.heartstudy.view.block.home.SleepMeasureMainBlock;

import app.core.heartstudy.analytics.page.PageTracker;
import app.util2.Logger2;

/**
 * Sleep details page
 *
 */
public class SleepDetailActivity extends BaseActivity {
    public static final String TAG = "MeasureDetailActivity";
    public static final String EXTRA_HOME_PARAMS = "home_params";

    public PageTracker pageTracker = new PageTracker("1007");

    /**
     * Created with the activity, so it is never null; the null check in onDestroy always passes.
     */
    public SleepSyncFinishHelper syncFinishHelper = new SleepSyncFinishHelper();
    public SleepMeasureMainBlock sleepMeasureBlock;

    public boolean firstResume = true;
    /**
     * Stored from the launch extra and only logged here.
     */
    public int selectedDateType;

    /**
     * Start activity action
     *
     * @param context
     * @param params      data info {@link HomeParams}
     * @return launch intent
     */
    public static Intent createIntent(Context context, HomeParams params) {
        Intent intent = new Intent(context, SleepDetailActivity.class);
        intent.putExtra(EXTRA_HOME_PARAMS, params);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sleep_detail_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.stop();
        if (syncFinishHelper != null) {
            // LocalBroadcastManager ignores a receiver that was never registered, which covers the
            // early return in initViews.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncFinishHelper);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume && sleepMeasureBlock != null) {
            // Both -1 values match those passed when a sync-finish broadcast arrives.
            sleepMeasureBlock.refreshFragments(true, -1, -1);
        }
        firstResume = false;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.heart_measure_detail), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        sleepMeasureBlock = findViewById(R.id.sleep_measure_main_block);
        HomeParams parcelableExtra = getIntent().getParcelableExtra(EXTRA_HOME_PARAMS);
        if (parcelableExtra == null) {
            Logger2.warn(TAG, "invalid param");
            return;
        }

        sleepMeasureBlock.setSelectType(parcelableExtra.getDateType());
        selectedDateType = parcelableExtra.getDateType();
        Logger2.info(TAG, "dateType==" + selectedDateType);
        // A null third argument is passed here, where the heart detail page passes a logging
        // callback.
        sleepMeasureBlock.setupWithActivity(this, parcelableExtra, null);

        pageTracker.start();

        // Registered after the block is set up, so any broadcast delivered to
        // SleepSyncFinishHelper finds sleepMeasureBlock assigned.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncFinishHelper,
            new IntentFilter("com.hihonor.heartstudy.sleep_sync_finish"));
    }

    /**
     * An inner class, so it reads the enclosing activity's sleepMeasureBlock and refreshes it when
     * a sleep sync finishes.
     */
    public class SleepSyncFinishHelper extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sleepMeasureBlock.refreshFragments(true, -1, -1);
            Logger2.debug(TAG, "onReceive=============");
        }
    }


}
