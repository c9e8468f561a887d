/*
 * Defines the two list types for a relation list, TYPE_MINE (0) and TYPE_TO_ME (1), and supplies
 * an AttentionRemoteImpl as its resource, keeping no state of its own.
 */
package com.hihonor.heartstudy.viewmodel.attention;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import e.f.h.r.c.attention.AttentionRemoteImpl;

/**
 * 关系人列表viewModel
 */
public class RelationAttentionListViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {

    /**
     * 我关注的人列表
     */
    public static final int TYPE_MINE = 0;
    /**
     * 关注我的人列表
     */
    public static final int TYPE_TO_ME = 1;

    @Override
    public AttentionRemoteImpl createResource() {
        // Provides the remote implementation that BaseMvvmViewModel keeps as its resource.
        return new AttentionRemoteImpl();
    }
}
