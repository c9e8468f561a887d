/*
 * Typed binding for the layout_user_visit_hit layout. It exposes the root LinearLayout and two
 * HwTextView children as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads go through
 * ViewDataBinding.bind. Callers therefore get either a freshly inflated view tree or a binding
 * wrapped around a view that already exists.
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
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract: LayoutUserVisitHitBindingImpl extends it and passes the views it looks up into the
 * constructor.
 */
public abstract class LayoutUserVisitHitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final HwTextView userVisitNo;

  @NonNull
  public final HwTextView userVisitOpen;

  /**
   * The three view references are set once here and never reassigned, and _localFieldCount is
   * handed to ViewDataBinding unchanged.
   */
  public LayoutUserVisitHitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, HwTextView userVisitNo, HwTextView userVisitOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.userVisitNo = userVisitNo;
    this.userVisitOpen = userVisitOpen;
  }

  @NonNull
  public static LayoutUserVisitHitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component with no parent and no attachment, as the
    // overload it reaches passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutUserVisitHitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutUserVisitHitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutUserVisitHitBinding>inflateInternal(inflater, R.layout.layout_user_visit_hit, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static LayoutUserVisitHitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutUserVisitHitBinding>inflateInternal(inflater, R.layout.layout_user_visit_hit, null, false, component);
  }

  /**
   * Wraps a view of this layout that is already inflated instead of inflating a new one.
   */
  public static LayoutUserVisitHitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserVisitHitBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutUserVisitHitBinding)bind(component, view, R.layout.layout_user_visit_hit);
  }
}
