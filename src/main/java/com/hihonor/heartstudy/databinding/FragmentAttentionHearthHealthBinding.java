/*
 * Declares typed view fields for the fragment_attention_hearth_health layout and the static ways
 * to obtain them. The bind methods attach to a view that is already inflated, and the inflate
 * methods create the view from the layout first. Both paths go through the data binding library
 * with this layout id, and the library returns the concrete subclass that fills these fields. The
 * short entry points supply the default binding component and delegate to the overloads that take
 * a component.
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
import com.hihonor.heartstudy.view.attention.HeartMeasureMainBlock;

/**
 * com.hihonor.heartstudy.databinding.FragmentAttentionHearthHealthBinding.
 *
 */
public abstract class FragmentAttentionHearthHealthBinding extends ViewDataBinding {
    /**
     * All four fields are final and set exactly once, in the constructor, from views the subclass
     * has already mapped.
     */
    @NonNull
    public final HeartMeasureMainBlock heartMeasureMainBlock;

    @NonNull
    public final LinearLayout llDetailContent;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ScrollView scrollView;

    /**
     * The subclass supplies each view already located and cast, and _localFieldCount is the number
     * of observable local fields to track.
     */
    public FragmentAttentionHearthHealthBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount, HeartMeasureMainBlock
                                                        heartMeasureMainBlock,
                                                LinearLayout llDetailContent,
                                                LinearLayout rootLayout,
                                                ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.heartMeasureMainBlock = heartMeasureMainBlock;
        this.llDetailContent = llDetailContent;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
    }

    public static FragmentAttentionHearthHealthBinding bind(@NonNull View view) {
        // Uses whatever default component is registered; the component overload accepts null.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAttentionHearthHealthBinding bindViewWithComponent(@NonNull View view,
                                                                             @Nullable Object component) {
        // The library finds the binding class registered for this layout id and builds it on the
        // given view. The cast holds because that class extends this one.
        return (FragmentAttentionHearthHealthBinding)bind(component, view, R.layout
                .fragment_attention_hearth_health);
    }

    @NonNull
    public static FragmentAttentionHearthHealthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; see inflateWithComponent for how layout params are handled in
        // that case.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAttentionHearthHealthBinding inflateWithGroup(@NonNull LayoutInflater
                                                                                inflater, @Nullable
                                                                        ViewGroup root, boolean
                                                                                attachToRoot) {
        // If attachToRoot is true, the new view is added to root. If it is false, root only
        // supplies layout params.
        return inflateWithGroupAndComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAttentionHearthHealthBinding inflateWithGroupAndComponent(@NonNull
                                                                                           LayoutInflater inflater,
                                                                                   @Nullable
                                                                                   ViewGroup root,
                                                                                   boolean
                                                                                           attachToRoot,
                                                                                   @Nullable
                                                                                   Object
                                                                                           component) {
        // Inflates the layout and creates its binding in one step, returning the binding rather
        // than the view.
        return (FragmentAttentionHearthHealthBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_attention_hearth_health, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentAttentionHearthHealthBinding inflateWithComponent(@NonNull
                                                                                   LayoutInflater
                                                                                   inflater,
                                                                           @Nullable
                                                                                   Object component) {
        // With a null parent and no attach, the top element's layout_ attributes have no parent to
        // build params from. The container that later adds the view sets them instead.
        return (FragmentAttentionHearthHealthBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_attention_hearth_health, null, false, component);
    }
}
