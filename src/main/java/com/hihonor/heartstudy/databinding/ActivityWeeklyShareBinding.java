/*
 * Gives the screen built from the activity_weekly_share layout typed, direct references to its 29
 * views, one final field per view. Creation follows the same two paths as
 * ActivityWeeklyDetailBinding: inflate builds a new tree from activity_weekly_share through
 * ViewDataBinding.inflateInternal, and bind attaches to a tree already built from it. The
 * overloads without a component forward to their deprecated siblings with
 * DataBindingUtil.getDefaultComponent(). The class is abstract with a protected constructor, so
 * the instance returned is always of a concrete subclass that passes the views in.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hihonor.heartstudy.view.chart.WeekBarChart;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.heartstudy.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class ActivityWeeklyShareBinding extends ViewDataBinding {
  /**
   * Declared as a plain View, as is centerBackground, so only View members such as visibility and
   * background are reachable without a cast.
   */
  @NonNull
  public final View bottomBackground;

  @NonNull
  public final HwButton btnSharePic;

  @NonNull
  public final View centerBackground;

  @NonNull
  public final ConstraintLayout clDetectResultQR;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView healthWeeklyTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivWeeklyExpandBg;

  @NonNull
  public final ImageView ivWeeklyExpandMain;

  @NonNull
  public final LinearLayout llDetectShare;

  /**
   * Typed as the platform ScrollView, while ActivityWeeklyDetailBinding types its scroll field as
   * HwScrollView, so code that reaches both must use each binding's own field type.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvMeasureAdvice;

  @NonNull
  public final TextView tvMeasureDetailRemark;

  @NonNull
  public final TextView tvWeeklyDetailCompare;

  @NonNull
  public final TextView tvWeeklyDetailDate;

  @NonNull
  public final TextView tvWeeklyDetailDateTips;

  /**
   * Typed HwTextView, as is tvWeeklyDetailTotalCount. The other text fields are plain TextView, so
   * HwTextView members are reachable only through these two.
   */
  @NonNull
  public final HwTextView tvWeeklyDetailErrorCount;

  @NonNull
  public final TextView tvWeeklyDetailMeasureAverageRate;

  @NonNull
  public final TextView tvWeeklyDetailMeasureAverageRateValue;

  @NonNull
  public final TextView tvWeeklyDetailMeasureErrorRate;

  @NonNull
  public final TextView tvWeeklyDetailMeasureErrorRateValue;

  @NonNull
  public final TextView tvWeeklyDetailMeasureNoError;

  @NonNull
  public final TextView tvWeeklyDetailMeasureNoErrorValue;

  @NonNull
  public final TextView tvWeeklyDetailMeasureTotal;

  @NonNull
  public final TextView tvWeeklyDetailMeasureTotalValue;

  @NonNull
  public final TextView tvWeeklyDetailNoDateTips;

  @NonNull
  public final HwTextView tvWeeklyDetailTotalCount;

  /**
   * weekBarChart and weekBarChartMeasureCount share the WeekBarChart type, so mixing them up still
   * compiles; only the field name tells them apart.
   */
  @NonNull
  public final WeekBarChart weekBarChart;

  @NonNull
  public final WeekBarChart weekBarChartMeasureCount;

  /**
   * Takes the 29 views in field declaration order, from bottomBackground to
   * weekBarChartMeasureCount, and stores each unchanged. A change to the set of views needs a
   * field, a parameter and an assignment at matching positions, and the creator of the instance
   * must pass them in that same order.
   */
  protected ActivityWeeklyShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBackground, HwButton btnSharePic, View centerBackground, ConstraintLayout clDetectResultQR, FrameLayout frameLayout, TextView healthWeeklyTitle, ImageView image, ImageView ivWeeklyExpandBg, ImageView ivWeeklyExpandMain, LinearLayout llDetectShare, ScrollView scrollView, TextView tvMeasureAdvice, TextView tvMeasureDetailRemark, TextView tvWeeklyDetailCompare, TextView tvWeeklyDetailDate, TextView tvWeeklyDetailDateTips, HwTextView tvWeeklyDetailErrorCount, TextView tvWeeklyDetailMeasureAverageRate, TextView tvWeeklyDetailMeasureAverageRateValue, TextView tvWeeklyDetailMeasureErrorRate, TextView tvWeeklyDetailMeasureErrorRateValue, TextView tvWeeklyDetailMeasureNoError, TextView tvWeeklyDetailMeasureNoErrorValue, TextView tvWeeklyDetailMeasureTotal, TextView tvWeeklyDetailMeasureTotalValue, TextView tvWeeklyDetailNoDateTips, HwTextView tvWeeklyDetailTotalCount, WeekBarChart weekBarChart, WeekBarChart weekBarChartMeasureCount) {
    // Java requires ViewDataBinding to be constructed before any field here is assigned;
    // _bindingComponent and _localFieldCount are handed to it untouched.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBackground = bottomBackground;
    this.btnSharePic = btnSharePic;
    this.centerBackground = centerBackground;
    this.clDetectResultQR = clDetectResultQR;
    this.frameLayout = frameLayout;
    this.healthWeeklyTitle = healthWeeklyTitle;
    this.image = image;
    this.ivWeeklyExpandBg = ivWeeklyExpandBg;
    this.ivWeeklyExpandMain = ivWeeklyExpandMain;
    this.llDetectShare = llDetectShare;
    this.scrollView = scrollView;
    this.tvMeasureAdvice = tvMeasureAdvice;
    this.tvMeasureDetailRemark = tvMeasureDetailRemark;
    this.tvWeeklyDetailCompare = tvWeeklyDetailCompare;
    this.tvWeeklyDetailDate = tvWeeklyDetailDate;
    this.tvWeeklyDetailDateTips = tvWeeklyDetailDateTips;
    this.tvWeeklyDetailErrorCount = tvWeeklyDetailErrorCount;
    this.tvWeeklyDetailMeasureAverageRate = tvWeeklyDetailMeasureAverageRate;
    this.tvWeeklyDetailMeasureAverageRateValue = tvWeeklyDetailMeasureAverageRateValue;
    this.tvWeeklyDetailMeasureErrorRate = tvWeeklyDetailMeasureErrorRate;
    this.tvWeeklyDetailMeasureErrorRateValue = tvWeeklyDetailMeasureErrorRateValue;
    this.tvWeeklyDetailMeasureNoError = tvWeeklyDetailMeasureNoError;
    this.tvWeeklyDetailMeasureNoErrorValue = tvWeeklyDetailMeasureNoErrorValue;
    this.tvWeeklyDetailMeasureTotal = tvWeeklyDetailMeasureTotal;
    this.tvWeeklyDetailMeasureTotalValue = tvWeeklyDetailMeasureTotalValue;
    this.tvWeeklyDetailNoDateTips = tvWeeklyDetailNoDateTips;
    this.tvWeeklyDetailTotalCount = tvWeeklyDetailTotalCount;
    this.weekBarChart = weekBarChart;
    this.weekBarChartMeasureCount = weekBarChartMeasureCount;
  }

  /**
   * With attachToRoot true the new tree is added to root. Either way, the returned binding's
   * getRoot() is the layout's top view.
   */
  @NonNull
  public static ActivityWeeklyShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component may be null, which the component parameter accepts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_weekly_share, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityWeeklyShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.activity_weekly_share fixes which tree is built; the type argument only types the
    // result.
    return ViewDataBinding.<ActivityWeeklyShareBinding>inflateInternal(inflater, R.layout.activity_weekly_share, root, attachToRoot, component);
  }

  /**
   * Builds a detached tree with no parent, so the caller must add getRoot() to a container or set
   * it as content.
   */
  @NonNull
  public static ActivityWeeklyShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_weekly_share, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityWeeklyShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root, the layout attributes of the top view are not resolved against any parent.
    return ViewDataBinding.<ActivityWeeklyShareBinding>inflateInternal(inflater, R.layout.activity_weekly_share, null, false, component);
  }

  /**
   * view should be the top of a tree inflated from activity_weekly_share, since the lookup below
   * is keyed on that layout id.
   */
  public static ActivityWeeklyShareBinding bind(@NonNull View view) {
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
  public static ActivityWeeklyShareBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a ViewDataBinding; the layout id selects this class's implementation, and the
    // cast narrows the type to it.
    return (ActivityWeeklyShareBinding)bind(component, view, R.layout.activity_weekly_share);
  }
}
