/*
 * Declares typed view fields for the fragment_attention_list layout: an add button, a progress
 * bar, a recycler view and a swipe-refresh container. It also provides static factories for a
 * binding. Bind methods wrap a view that is already inflated, and inflate methods build the view
 * tree first. Every path passes this layout id to the data binding library, which creates the
 * concrete subclass that sets these fields through the constructor. Entry points without a
 * component argument supply the default component.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

/**
 * com.hihonor.heartstudy.databinding.FragmentAttentionListBinding.
 *
 */
public abstract class FragmentAttentionListBinding extends ViewDataBinding {
    /**
     * The four fields are final and are assigned once, in the constructor, in the order its
     * parameters list them.
     */
    @NonNull
    public final HwButton btnAdd;

    @NonNull
    public final HwProgressBar progressGetting;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final HwSwipeRefreshLayout refreshLayout;

    /**
     * The caller passes views already located in the layout, and _localFieldCount is the number of
     * observable local fields to track.
     */
    public FragmentAttentionListBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, HwButton btnAdd,
                                        HwProgressBar progressGetting, RecyclerView
                                                recyclerView, HwSwipeRefreshLayout
                                                refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAdd = btnAdd;
        this.progressGetting = progressGetting;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public static FragmentAttentionListBinding bind(@NonNull View view) {
        // Delegates with the registered default component.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAttentionListBinding bindViewWithComponent(@NonNull View view,
                                                                     @Nullable Object component) {
        // The library matches the layout id to its binding class and binds it to the view. The
        // cast is valid because that class extends this one.
        return (FragmentAttentionListBinding)bind(component, view, R.layout
                .fragment_attention_list);
    }

    @NonNull
    public static FragmentAttentionListBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view tree with no parent, through the component overload.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttentionListBinding inflateWithGroup(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup root,
                                                                boolean attachToRoot) {
        // root and attachToRoot are passed through unchanged to the component overload.
        return inflateWithGroupAndComponent(inflater, root, attachToRoot, DataBindingUtil
                .getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAttentionListBinding inflateWithGroupAndComponent(@NonNull LayoutInflater
                                                                                    inflater,
                                                                            @Nullable ViewGroup
                                                                                    root,
                                                                            boolean attachToRoot,
                                                                            @Nullable Object
                                                                                    component) {
        // If attachToRoot is true, the inflated view is added to root. If it is false, root only
        // supplies layout params.
        return (FragmentAttentionListBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_attention_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentAttentionListBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                                    @Nullable Object component) {
        // With no parent, the top element's layout_ attributes are not turned into params, so the
        // container that adds the view decides its size.
        return (FragmentAttentionListBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_attention_list, null, false, component);
    }
}
