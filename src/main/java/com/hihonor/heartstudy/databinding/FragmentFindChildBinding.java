/*
 * Declares typed handles to the views of the fragment_find_child layout: a RecyclerView and a
 * SwipeRefreshLayoutInViewPager. It also provides the static entry points that inflate that layout
 * or attach to an existing view. The inflate and bind overloads without a component argument add
 * DataBindingUtil's default component and forward to the deprecated overloads. Those overloads
 * pass R.layout.fragment_find_child to ViewDataBinding, which picks the concrete binding from that
 * layout id.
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
import com.hihonor.heartstudy.view.SwipeRefreshLayoutInViewPager;

public abstract class FragmentFindChildBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayoutInViewPager refreshLayout;

  /**
   * The views arrive already found in the inflated tree. The superclass keeps the component, root
   * and local field count; FragmentFindChildBindingImpl passes 0 for the count because it observes
   * nothing.
   */
  public FragmentFindChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayoutInViewPager refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentFindChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach flag false inflates the tree detached, so the caller must add the
    // returned root to a container itself.
    return ViewDataBinding.<FragmentFindChildBinding>inflateInternal(inflater, R.layout.fragment_find_child, null, false, component);
  }

  @NonNull
  public static FragmentFindChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFindChildBinding>inflateInternal(inflater, R.layout.fragment_find_child, root, attachToRoot, component);
  }

  public static FragmentFindChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFindChildBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_find_child.
    return (FragmentFindChildBinding)bind(component, view, R.layout.fragment_find_child);
  }
}
