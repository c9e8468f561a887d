package com.hihonor.heartstudy.viewmodel.attention;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import j8.AttentionRepository;

/**
 * 关系人列表viewModel
 */
public class RelationAttentionListViewModel extends BaseMvvmViewModel<AttentionRepository> {

    /**
     * 我关注的人列表
     */
    public static final int TYPE_MINE = 0;
    /**
     * 关注我的人列表
     */
    public static final int TYPE_TO_ME = 1;

    /**
     * TYPE_MINE (0) and TYPE_TO_ME (1) equal the flags sent by delete and modifyRemark.
     */
    @Override
    public AttentionRepository createRepository() {
        return new AttentionRepository();
    }
}
