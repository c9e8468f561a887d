/*
 * Declares the view references and the view-model slot for the check-upgrade item layout. It also
 * offers static factories that build a binding by inflating the layout or by binding an existing
 * view. Factories without a component argument fetch the default component from DataBindingUtil
 * and forward to the component-taking variants. Those call inflateInternal or bind with
 * item_check_upgrade and cast the result. The view model is written only through the abstract
 * setViewModel, which the subclass implements to store it and schedule a rebind.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.update.UpgradeViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * DataBinding.
 */
public abstract class ItemCheckUpgradeBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView ivState;
    @NonNull
    public final HwProgressBar progressBar;
    @NonNull
    public final HwImageView ivUpdateTip;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final HwTextView tvUpdate;
    /**
     * Marked bindable so changes can be announced through notifyPropertyChanged; read back through
     * getViewModel.
     */
    @Bindable
    public UpgradeViewModel viewModel;

    /**
     * The local field count tells the base class how many observable slots the subclass will
     * register.
     */
    public ItemCheckUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   HwImageView ivState, HwProgressBar progressBar,
                                   HwImageView ivUpdateTip, RelativeLayout rootLayout,
                                   HwTextView tvUpdate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivState = ivState;
        this.progressBar = progressBar;
        this.ivUpdateTip = ivUpdateTip;
        this.rootLayout = rootLayout;
        this.tvUpdate = tvUpdate;
    }

    /**
     * Binds an already inflated view; the cast holds only if that view came from
     * item_check_upgrade.
     */
    @Deprecated
    public static ItemCheckUpgradeBinding bindWithComponent(@NonNull View view,
                                                            @Nullable Object component) {
        return (ItemCheckUpgradeBinding) bind(
                component, view, com.hihonor.heartstudy.R.layout.item_check_upgrade);
    }

    @NonNull
    public static ItemCheckUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCheckUpgradeBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the returned root gets no layout
        // params from a parent.
        return (ItemCheckUpgradeBinding) inflateInternal(
                inflater,
                R.layout.item_check_upgrade,
                null,
                false,
                component);
    }

    /**
     * Passing a parent lets the inflater build layout params from it; attachToRoot decides whether
     * the root is also added to that parent.
     */
    @NonNull
    public static ItemCheckUpgradeBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateWithAttachAndComponent(
                inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCheckUpgradeBinding inflateWithAttachAndComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        return (ItemCheckUpgradeBinding) inflateInternal(
                inflater,
                com.hihonor.heartstudy.R.layout.item_check_upgrade,
                root,
                attachToRoot,
                component);
    }

    /**
     * Same result as bindWithComponent called with DataBindingUtil's default component.
     */
    public static ItemCheckUpgradeBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable UpgradeViewModel viewModel);

    @Nullable
    public UpgradeViewModel getViewModel() {
        return this.viewModel;
    }
}
