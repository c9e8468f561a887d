/*
 * Declares the follow and fan type codes and supplies an AttentionRemoteImpl as its resource; it
 * sends no requests itself.
 */
package com.hihonor.dralenor.viewmodel.attention;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import e.f.h.r.c.attention.AttentionRemoteImpl;

/**
 * 关注 粉丝 列表viewmodel
 *
 */
public class RelationAttentionListViewModel extends BaseMvvmViewModel<AttentionRemoteImpl> {

    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_FAN = 1;

    @Override
    public AttentionRemoteImpl createResource() {
        return new AttentionRemoteImpl();
    }
}
