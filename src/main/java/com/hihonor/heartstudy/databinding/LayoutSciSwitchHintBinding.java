/*
 * Holds references to the two linear layouts of the sci switch hint layout. It also offers static
 * factories that create the binding by inflating that layout or by binding an existing view.
 * Variants without a component argument use the default component from DataBindingUtil and forward
 * to the ones that take it. No bindable variable is declared, so the binding gives typed access to
 * the views.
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

/**
 * DataBinding.
 */
public abstract class LayoutSciSwitchHintBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout lytSciSwitchDetail;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The local field count comes from the subclass, which passes 0 because nothing is observed.
     */
    public LayoutSciSwitchHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayout lytSciSwitchDetail, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lytSciSwitchDetail = lytSciSwitchDetail;
        this.rootLayout = rootLayout;
    }

    /**
     * The cast holds only when the view was inflated from layout_sci_switch_hint.
     */
    @Deprecated
    public static LayoutSciSwitchHintBinding bindWithComponent(@NonNull View view,
                                                               @Nullable Object component) {
        return (LayoutSciSwitchHintBinding) bind(
                component, view, com.hihonor.heartstudy.R.layout.layout_sci_switch_hint);
    }

    @NonNull
    public static LayoutSciSwitchHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutSciSwitchHintBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attach, so the returned root still has to be added to a parent.
        return (LayoutSciSwitchHintBinding) inflateInternal(
                inflater,
                R.layout.layout_sci_switch_hint,
                null,
                false,
                component);
    }

    /**
     * attachToRoot decides whether the inflated root is added to root; a non-null root also
     * supplies layout params.
     */
    @NonNull
    public static LayoutSciSwitchHintBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateWithAttachAndComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutSciSwitchHintBinding inflateWithAttachAndComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        return (LayoutSciSwitchHintBinding) inflateInternal(
                inflater,
                com.hihonor.heartstudy.R.layout.layout_sci_switch_hint,
                root,
                attachToRoot,
                component);
    }

    /**
     * Same as bindWithComponent called with the default component.
     */
    public static LayoutSciSwitchHintBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
