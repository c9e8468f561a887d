/*
 * Gives a screen typed, direct references to the views of the activity_weekly_detail layout
 * through the final fields a to z. The inflate overloads build a new tree from that layout with
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a tree already built from it.
 * Because the class is abstract and its constructor protected, both return an instance of a
 * concrete subclass. Each overload without a component argument forwards to its deprecated sibling
 * with DataBindingUtil.getDefaultComponent().
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hihonor.heartstudy.view.chart.WeekBarChart;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.heartstudy.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class ActivityWeeklyDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout a;

  @NonNull
  public final TextView b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final LinearLayout f;

  @NonNull
  public final HwScrollView g;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView j;

  @NonNull
  public final TextView k;

  @NonNull
  public final TextView l;

  @NonNull
  public final HwTextView m;

  @NonNull
  public final TextView n;

  @NonNull
  public final TextView o;

  @NonNull
  public final TextView p;

  @NonNull
  public final TextView q;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView s;

  @NonNull
  public final TextView t;

  @NonNull
  public final TextView u;

  @NonNull
  public final TextView v;

  @NonNull
  public final HwTextView w;

  /**
   * x and y share the WeekBarChart type, so using one in place of the other still compiles; only
   * the field name tells them apart.
   */
  @NonNull
  public final WeekBarChart x;

  @NonNull
  public final WeekBarChart y;

  @NonNull
  public final Toolbar z;

  /**
   * Takes the 26 views in the order the fields a to z are declared and stores each unchanged.
   * Adding a view needs a field, a parameter and an assignment at matching positions, and whatever
   * creates the instance must pass the views in that order.
   */
  protected ActivityWeeklyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout a, TextView b, ImageView c, ImageView d, ImageView e, LinearLayout f, HwScrollView g, TextView h, TextView i, TextView j, TextView k, TextView l, HwTextView m, TextView n, TextView o, TextView p, TextView q, TextView r, TextView s, TextView t, TextView u, TextView v, HwTextView w, WeekBarChart x, WeekBarChart y, Toolbar z) {
    super(_bindingComponent, _root, _localFieldCount);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
    this.u = u;
    this.v = v;
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * With attachToRoot true the new tree is added to root. root may be null, and then the layout
   * attributes on the layout's top view are not turned into layout parameters from any parent.
   */
  @NonNull
  public static ActivityWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null, which the component parameter accepts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_weekly_detail, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWeeklyDetailBinding>inflateInternal(inflater, R.layout.activity_weekly_detail, root, attachToRoot, component);
  }

  /**
   * Builds a detached tree with no parent, so the caller must add getRoot() to a container or set
   * it as content.
   */
  @NonNull
  public static ActivityWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_weekly_detail, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWeeklyDetailBinding>inflateInternal(inflater, R.layout.activity_weekly_detail, null, false, component);
  }

  public static ActivityWeeklyDetailBinding bind(@NonNull View view) {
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
  public static ActivityWeeklyDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // bind is keyed on this layout's id, so view should be the top of a tree inflated from
    // activity_weekly_detail. The cast narrows ViewDataBinding's return type to this class.
    return (ActivityWeeklyDetailBinding)bind(component, view, R.layout.activity_weekly_detail);
  }
}
