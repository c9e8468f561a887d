/*
 * Holds typed references to the recycler list and the empty-state container of the all-data
 * layout, plus static helpers that inflate that layout or bind to a view already inflated from it.
 * Overloads without a component argument use DataBindingUtil's default component; the deprecated
 * ones take a component explicitly.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

public abstract class ActivityAllDataOrExceptionDataBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final HwRecyclerView recyclerAllData;

    /**
     * A subclass supplies the root and then the two views in this order: the empty container
     * first, then the recycler.
     */
    public ActivityAllDataOrExceptionDataBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llEmpty,
        HwRecyclerView recyclerAllData) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llEmpty = llEmpty;
        this.recyclerAllData = recyclerAllData;
    }

    @NonNull
    @Deprecated
    public static ActivityAllDataOrExceptionDataBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add getRoot() to a
        // hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_all_data_or_exception_data, null, false, component);
    }

    @NonNull
    public static ActivityAllDataOrExceptionDataBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAllDataOrExceptionDataBinding inflateViewWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters; attachToRoot decides whether the inflated tree is also
        // added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_all_data_or_exception_data, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAllDataOrExceptionDataBinding inflateViewWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflateViewWithAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAllDataOrExceptionDataBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_all_data_or_exception_data.
        return (ActivityAllDataOrExceptionDataBinding)bind(component, view, R.layout.activity_all_data_or_exception_data);
    }

    public static ActivityAllDataOrExceptionDataBinding bindView(@NonNull View view) {
        // Same lookup as bindViewWithComponent, using the default component.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
