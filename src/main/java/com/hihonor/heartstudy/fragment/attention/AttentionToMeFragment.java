/*
 * Configures the shared attention list screen for this list: BaseAttentionFragment takes its view
 * model, last update key, empty layout, log tag and list type 1 from these overrides.
 */
package com.hihonor.heartstudy.fragment.attention;

import androidx.lifecycle.ViewModelProvider;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.viewmodel.attention.AttentionToMeFragmentViewModel;

/**
 * 我的关注页面
 */
public class AttentionToMeFragment extends BaseAttentionFragment<AttentionToMeFragmentViewModel> {

    public static final String TAG = "Attention_AttentionToMeFragment";

    public static final String LAST_UPDATE_TIME_KEY = "last_update_time_attention_to_me";

    @Override
    public AttentionToMeFragmentViewModel createViewModel() {
        // Scoped to this fragment alone, so each instance gets its own view model.
        return new ViewModelProvider(this).get(AttentionToMeFragmentViewModel.class);
    }

    @Override
    public String getLastUpdateKey() {
        return LAST_UPDATE_TIME_KEY;
    }

    @Override
    public int getEmptyIconRes() {
        return R.layout.empty_layout_attention_to_me;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public int getListType() {
        return 1;
    }

}
