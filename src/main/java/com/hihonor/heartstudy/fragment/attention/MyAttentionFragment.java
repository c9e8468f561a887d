/*
 * Configures the shared attention list screen for the user's own attention list: it supplies a
 * fragment-scoped view model, the preference key for this list's last update time, its empty-state
 * layout, its log tag and list type 0.
 */
package com.hihonor.heartstudy.fragment.attention;

import androidx.lifecycle.ViewModelProvider;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.viewmodel.attention.MyAttentionFragmentViewModel;

/**
 * 关注页面 => 我的关注列表页
 */
public class MyAttentionFragment extends BaseAttentionFragment<MyAttentionFragmentViewModel> {
    public static final String lastUpdateTimeKey = "last_update_time_my_attention";

    public static final String logTag = "Attention_MyAttentionFragment";
    @Override
    public MyAttentionFragmentViewModel createViewModel() {
        // ViewModelProvider(this) ties the view model to this fragment, so it survives
        // configuration changes.
        return new ViewModelProvider(this).get(MyAttentionFragmentViewModel.class);
    }

    /**
     * 获取对应的 key
     */
    @Override
    public String getLastUpdateKey() {
        return lastUpdateTimeKey;
    }

    /**
     * 获取无数据页面布局
     */
    @Override
    public int getEmptyIconRes() {
        return R.layout.empty_layout_my_attention;
    }

    /**
     * 日志 tag
     */
    @Override
    public String getLogTag() {
        return logTag;
    }
    /**
     * 获取当前列表类型
     */
    @Override
    public int getListType() {
        return 0;
    }
}
