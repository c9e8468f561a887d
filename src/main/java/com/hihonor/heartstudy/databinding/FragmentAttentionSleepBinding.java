/*
 * Declares typed view fields for the fragment_attention_sleep layout: a LinearLayout, a ScrollView
 * and a sleep measure block. It also provides static ways to get a binding for that layout. Bind
 * methods attach to an inflated view, and inflate methods create the view first. All of them hand
 * this layout id to the data binding library, which builds the concrete subclass that sets the
 * fields. Methods without a component argument use the default component.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.block.home.SleepMeasureMainBlock;

/**
 * com.hihonor.heartstudy.databinding.FragmentAttentionSleepBinding.
 *
 */
public abstract class FragmentAttentionSleepBinding extends ViewDataBinding {
    /**
     * The three fields are final, assigned once in the constructor from views the subclass has
     * mapped.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final SleepMeasureMainBlock sleepMeasureMainBlock;

    /**
     * Views arrive already cast, in this parameter order, and _localFieldCount is the number of
     * observable local fields to track.
     */
    public FragmentAttentionSleepBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount, LinearLayout rootLayout,
                                         ScrollView scrollView, SleepMeasureMainBlock
                                                 sleepMeasureMainBlock) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.sleepMeasureMainBlock = sleepMeasureMainBlock;
    }

    public static FragmentAttentionSleepBinding bind(@NonNull View view) {
        // Passes the registered default component to the component overload.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAttentionSleepBinding bindViewWithComponent(@NonNull View view,
                                                                      @Nullable Object component) {
        // The library finds the binding class for this layout id and binds it to the view. The
        // cast holds because that class extends this one.
        return (FragmentAttentionSleepBinding)bind(component, view,
                R.layout.fragment_attention_sleep);
    }

    @NonNull
    public static FragmentAttentionSleepBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, through the component overload.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttentionSleepBinding inflateWithGroup(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root,
                                                                 boolean attachToRoot) {
        // Passes root and attachToRoot through unchanged.
        return inflateWithGroupAndComponent(inflater, root, attachToRoot, DataBindingUtil
                .getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAttentionSleepBinding inflateWithGroupAndComponent(@NonNull LayoutInflater
                                                                                     inflater,
                                                                             @Nullable
                                                                             ViewGroup root,
                                                                             boolean attachToRoot,
                                                                             @Nullable Object
                                                                                     component) {
        // If attachToRoot is true, the view is added to root. If it is false, root only supplies
        // layout params.
        return (FragmentAttentionSleepBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_attention_sleep, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentAttentionSleepBinding inflateWithComponent(@NonNull LayoutInflater
                                                                             inflater,
                                                                     @Nullable Object component) {
        // With a null parent, the top element's layout_ attributes are not applied, so whoever
        // adds the view supplies its params.
        return (FragmentAttentionSleepBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_attention_sleep, null, false, component);
    }
}
