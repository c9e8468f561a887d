/*
 * Checks the action of each local broadcast and forwards it to the shared AttentionAppViewModel,
 * which is fetched anew through ViewModelUtils on every receive. Any other action is ignored.
 */
package com.hihonor.heartstudy.service.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;

import app.util2.Logger2;
import dralenor.util.ViewModelUtils;

/**
 * The home screen's receiver of the attention (family following) broadcasts, sent locally:
 * "com.hihonor.draleNor.ACTION_REFRESH_DATA" (CommonUtil.sendRefreshBroadcast, e.g. each time the
 * home screen resumes) queries again the people the user follows, with a failure status only when
 * the extra "is_need_failed_toast" asks for it; "com.hihonor.draleNor.ACTION_NEW_MSG" marks that a
 * new follow message is waiting, which the attention screens show on their message icon. Both go
 * to the app-wide AttentionAppViewModel the attention screens observe.
 */
public class AttentionBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "AttentionBroadcastReceiver";

    public static final String ACTION_NEW_MSG = "com.hihonor.draleNor.ACTION_NEW_MSG";

    public static final String ACTION_REFRESH_DATA = "com.hihonor.draleNor.ACTION_REFRESH_DATA";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before the view model is fetched, so a broadcast without an action touches
        // nothing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        AttentionAppViewModel viewModel = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        if (ACTION_REFRESH_DATA.equals(intent.getAction())) {
            Logger2.info(TAG, "refresh attention");
            // A missing extra reads as false, so a plain refresh shows no failure status.
            viewModel.queryMyAttention(intent.getBooleanExtra("is_need_failed_toast", false));
        } else if (ACTION_NEW_MSG.equals(intent.getAction())) {
            Logger2.info(TAG, "new attention message");
            // postValue hands the value to the main thread, so it works from any thread. Several
            // quick posts may reach observers as only the last one.
            viewModel.getHasUnreadMsg().postValue(true);
        }
    }
}
