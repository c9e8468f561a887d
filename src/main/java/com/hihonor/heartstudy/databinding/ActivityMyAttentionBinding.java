/*
 * Abstract binding for activity_my_attention that exposes a content frame, a tab bar, a recycler
 * view and a LinearLayout as final fields, with static factories. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those either
 * call inflateInternal with this layout id or cast the result of the base bind. The one-argument
 * inflate uses no parent and attachToRoot false, so the caller attaches the view. A subclass
 * provides the four views through the protected constructor.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.heartstudy.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class ActivityMyAttentionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout attentionContent;

  @NonNull
  public final TabLayout attentionTabLayout;

  @NonNull
  public final HwRecyclerView rvAttention;

  @NonNull
  public final LinearLayout rootLayout;

  protected ActivityMyAttentionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout attentionContent, TabLayout attentionTabLayout, HwRecyclerView rvAttention, LinearLayout rootLayout) {
    // _localFieldCount is the number of observable fields the binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final and assigned only here, so each stays tied to one view for the
    // binding's lifetime.
    this.attentionContent = attentionContent;
    this.attentionTabLayout = attentionTabLayout;
    this.rvAttention = rvAttention;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityMyAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true the view is added to root; with
    // false, root only supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_my_attention, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMyAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyAttentionBinding>inflateInternal(inflater, R.layout.activity_my_attention, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like the three-argument form with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_my_attention, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMyAttentionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyAttentionBinding>inflateInternal(inflater, R.layout.activity_my_attention, null, false, component);
  }

  public static ActivityMyAttentionBinding bind(@NonNull View view) {
    // For a view already inflated from activity_my_attention, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityMyAttentionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyAttentionBinding)bind(component, view, R.layout.activity_my_attention);
  }
}
