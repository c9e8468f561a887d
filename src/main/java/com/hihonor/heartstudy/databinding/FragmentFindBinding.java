/*
 * Declares typed view fields for the fragment_find layout: a tab title layout and a ViewPager2. It
 * also provides static ways to obtain a binding for that layout. Bind methods wrap a view that
 * already exists, and inflate methods create it first. All paths pass this layout id to the data
 * binding library, which returns the concrete subclass that sets both fields. Overloads without a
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
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.TabTitleLinearLayout;

/**
 * com.hihonor.heartstudy.databinding.FragmentFindBinding.
 *
 */
public abstract class FragmentFindBinding extends ViewDataBinding {
    /**
     * Both fields are final and set once in the constructor.
     */
    @NonNull
    public final TabTitleLinearLayout tabTitleLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The views arrive already located and cast, and _localFieldCount is the number of observable
     * local fields to track.
     */
    public FragmentFindBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TabTitleLinearLayout tabTitleLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabTitleLayout = tabTitleLayout;
        this.viewPager = viewPager;
    }

    public static FragmentFindBinding bind(@NonNull View view) {
        // Uses the registered default component.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFindBinding bindViewWithComponent(@NonNull View view,
                                                            @Nullable Object component) {
        // The library picks the binding class for this layout id and binds it to the view. The
        // cast holds because that class extends this one.
        return (FragmentFindBinding)bind(component, view, R.layout.fragment_find);
    }

    @NonNull
    public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent, through the component overload.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFindBinding inflateWithGroup(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the inflated view is added to root. If it is false, root only
        // supplies layout params.
        return inflateWithGroupAndComponent(inflater, root, attachToRoot, DataBindingUtil
                .getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFindBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup root,
                                                                   boolean attachToRoot,
                                                                   @Nullable Object component) {
        return (FragmentFindBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_find,
                root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentFindBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                           @Nullable Object component) {
        // With a null parent, the top element's layout_ attributes are not applied, so the
        // container that adds the view sets them.
        return (FragmentFindBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_find,
                null, false, component);
    }
}
