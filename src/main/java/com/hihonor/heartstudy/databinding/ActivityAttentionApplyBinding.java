/*
 * Gives typed access to the list and its pull-to-refresh container in the attention-apply layout,
 * plus static helpers that inflate that layout or attach to an already inflated view. Overloads
 * without a component argument use DataBindingUtil's default component, while the deprecated ones
 * accept one directly. Each helper returns a binding whose two fields refer to views inside
 * getRoot().
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

public abstract class ActivityAttentionApplyBinding extends ViewDataBinding {
    @NonNull
    public final HwRecyclerView recyclerView;

    @NonNull
    public final HwSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stores the two views supplied by the subclass after the parent has recorded the root and the
     * component.
     */
    public ActivityAttentionApplyBinding(Object _bindingComponent, View _root, int _localFieldCount, HwRecyclerView recyclerView,
        HwSwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    @Deprecated
    public static ActivityAttentionApplyBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, so the caller places getRoot() itself, e.g. via setContentView.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_attention_apply, null, false, component);
    }

    @NonNull
    public static ActivityAttentionApplyBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAttentionApplyBinding inflateViewWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_attention_apply, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAttentionApplyBinding inflateViewWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflateViewWithAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAttentionApplyBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_attention_apply.
        return (ActivityAttentionApplyBinding)bind(component, view, R.layout.activity_attention_apply);
    }

    public static ActivityAttentionApplyBinding bindView(@NonNull View view) {
        // Uses the default component, as the other non-deprecated helpers do.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
