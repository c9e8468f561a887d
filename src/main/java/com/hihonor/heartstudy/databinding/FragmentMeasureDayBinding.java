/*
 * Declares typed handles to the views of fragment_measure_day, including a date block, a line
 * chart with a touch view, indicator views and several text views for measurement data. The static
 * inflate and bind overloads add DataBindingUtil's default component where none is given. They
 * pass R.layout.fragment_measure_day to ViewDataBinding, which returns the concrete subclass.
 * There is no variable or included binding, so the class only carries views from the inflated tree
 * to callers.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock;
import com.hihonor.heartstudy.view.chart.MeasureLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class FragmentMeasureDayBinding extends ViewDataBinding {
  @NonNull
  public final HnLineTouchView chartTouchView;

  @NonNull
  public final ConstraintLayout clChatHeaderException;

  @NonNull
  public final ConstraintLayout clMeasureData;

  /**
   * Nullable, unlike its neighbours; the shown subclass fills it from slot 6
   * (R.id.cl_measure_data2), so it is non-null when built there.
   */
  @Nullable
  public final ConstraintLayout clMeasureData2;

  @NonNull
  public final View indicator;

  @NonNull
  public final HwImageView indicatorBlock;

  @NonNull
  public final HwImageView ivHvSwitch;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout markLayout;

  @NonNull
  public final MeasureLineChart measureLineChart;

  /**
   * Root ConstraintLayout of the layout, taken from slot 0 of the mapped array.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final HeartSimpleDateBlock simpleDate;

  @NonNull
  public final HwTextView tvDateDesc;

  @NonNull
  public final HwTextView tvMeasureData;

  @NonNull
  public final HwTextView tvMeasureDataTip;

  @NonNull
  public final HwTextView tvMeasureDataUnit;

  @NonNull
  public final HwTextView tvMeasureNoException;

  /**
   * Nullable, and always null when built by FragmentMeasureDayBindingImpl, which passes null for
   * it, so check it before use.
   */
  @Nullable
  public final View view;

  /**
   * Fields are assigned in parameter order, and the subclass supplies them from fixed slots of the
   * mapped view array, so that order must match its argument list.
   */
  public FragmentMeasureDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HnLineTouchView chartTouchView, ConstraintLayout clChatHeaderException,
      ConstraintLayout clMeasureData, ConstraintLayout clMeasureData2, View indicator,
      HwImageView indicatorBlock, HwImageView ivHvSwitch, LinearLayout llContent,
      LinearLayout markLayout, MeasureLineChart measureLineChart, ConstraintLayout rootLayout,
      HeartSimpleDateBlock simpleDate, HwTextView tvDateDesc, HwTextView tvMeasureData,
      HwTextView tvMeasureDataTip, HwTextView tvMeasureDataUnit, HwTextView tvMeasureNoException,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartTouchView = chartTouchView;
    this.clChatHeaderException = clChatHeaderException;
    this.clMeasureData = clMeasureData;
    this.clMeasureData2 = clMeasureData2;
    this.indicator = indicator;
    this.indicatorBlock = indicatorBlock;
    this.ivHvSwitch = ivHvSwitch;
    this.llContent = llContent;
    this.markLayout = markLayout;
    this.measureLineChart = measureLineChart;
    this.rootLayout = rootLayout;
    this.simpleDate = simpleDate;
    this.tvDateDesc = tvDateDesc;
    this.tvMeasureData = tvMeasureData;
    this.tvMeasureDataTip = tvMeasureDataTip;
    this.tvMeasureDataUnit = tvMeasureDataUnit;
    this.tvMeasureNoException = tvMeasureNoException;
    this.view = view;
  }

  @NonNull
  public static FragmentMeasureDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach flag false returns a detached root that the caller must add to a
    // container.
    return ViewDataBinding.<FragmentMeasureDayBinding>inflateInternal(inflater, R.layout.fragment_measure_day, null, false, component);
  }

  @NonNull
  public static FragmentMeasureDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root as part of inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureDayBinding>inflateInternal(inflater, R.layout.fragment_measure_day, root, attachToRoot, component);
  }

  public static FragmentMeasureDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureDayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_measure_day.
    return (FragmentMeasureDayBinding)bind(component, view, R.layout.fragment_measure_day);
  }
}
