/*
 * Declares the typed view fields and factory methods for the fragment_measure_week layout, with a
 * subclass providing all nineteen views through the constructor. The inflate and bind overloads
 * without a component look up DataBindingUtil's default component. They then delegate to overloads
 * that call ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id and cast
 * the result to this type. Fields are public and final, so callers read the views directly once
 * the binding exists.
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

import com.google.android.flexbox.FlexboxLayout;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock;
import com.hihonor.heartstudy.view.chart.MeasureCombinedChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class FragmentMeasureWeekBinding extends ViewDataBinding {

    /**
     * Held as HnLineTouchView, so touch handling on the chart area is reached through this field.
     */
    @NonNull
    public final HnLineTouchView chartTouchView;

    @NonNull
    public final ConstraintLayout clChatHeaderException;

    @NonNull
    public final ConstraintLayout clMeasureChatInfo;

    /**
     * Typed as FlexboxLayout, not ConstraintLayout despite the prefix, so its children follow
     * flexbox rules.
     */
    @NonNull
    public final FlexboxLayout clMeasureData;

    /**
     * A MeasureCombinedChart, whereas the day bindings use MeasureLineChart for their chart field.
     */
    @NonNull
    public final MeasureCombinedChart combinedChart;

    /**
     * Held only as a plain View, so any subtype method needs a cast.
     */
    @NonNull
    public final View indicator;

    @NonNull
    public final HwImageView indicatorBlock;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout markLayout;

    @NonNull
    public final HeartSimpleDateBlock simpleDate;

    @NonNull
    public final HwTextView tvCurveException;

    @NonNull
    public final HwTextView tvGreenNoException;

    @NonNull
    public final HwTextView tvMeasureData;

    @NonNull
    public final HwTextView tvMeasureDataUnit;

    @NonNull
    public final HwTextView tvMeasureDate;

    @NonNull
    public final HwTextView tvMeasureNoException;

    @NonNull
    public final HwTextView tvRateException;

    /**
     * Like viewOrangeChatNormal, this is a plain View with no text of its own; its text sits in
     * the HwTextView fields.
     */
    @NonNull
    public final View viewGreenChatNormal;

    @NonNull
    public final View viewOrangeChatNormal;

    // Methods -------------------------------------------------------------------------------------
    public FragmentMeasureWeekBinding(Object component, View view, int fieldCount, HnLineTouchView chartTouchView, ConstraintLayout clChatHeaderException, ConstraintLayout clMeasureChatInfo, FlexboxLayout clMeasureData, MeasureCombinedChart combinedChart, View indicator, HwImageView indicatorBlock, LinearLayout llContent, LinearLayout markLayout, HeartSimpleDateBlock simpleDate, HwTextView tvCurveException, HwTextView tvGreenNoException, HwTextView tvMeasureData, HwTextView tvMeasureDataUnit, HwTextView tvMeasureDate, HwTextView tvMeasureNoException, HwTextView tvRateException, View viewGreenChatNormal, View viewOrangeChatNormal) {
        // Parameters run in alphabetical order by field name, which the subclass follows when it
        // passes its slots. Several same-typed parameters sit next to each other, such as the
        // seven HwTextViews, so a swap compiles without error.
        super(component, view, fieldCount);
        this.chartTouchView = chartTouchView;
        this.clChatHeaderException = clChatHeaderException;
        this.clMeasureChatInfo = clMeasureChatInfo;
        this.clMeasureData = clMeasureData;
        this.combinedChart = combinedChart;
        this.indicator = indicator;
        this.indicatorBlock = indicatorBlock;
        this.llContent = llContent;
        this.markLayout = markLayout;
        this.simpleDate = simpleDate;
        this.tvCurveException = tvCurveException;
        this.tvGreenNoException = tvGreenNoException;
        this.tvMeasureData = tvMeasureData;
        this.tvMeasureDataUnit = tvMeasureDataUnit;
        this.tvMeasureDate = tvMeasureDate;
        this.tvMeasureNoException = tvMeasureNoException;
        this.tvRateException = tvRateException;
        this.viewGreenChatNormal = viewGreenChatNormal;
        this.viewOrangeChatNormal = viewOrangeChatNormal;
    }

    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    @NonNull
    public static FragmentMeasureWeekBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentMeasureWeekBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes root and attachToRoot through unchanged and adds the default component.
     */
    @NonNull
    public static FragmentMeasureWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return FragmentMeasureWeekBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMeasureWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every component-less inflate overload ends here or in the overload below, and the cast
        // assumes the layout's binding is of this type.
        return (FragmentMeasureWeekBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_measure_week, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentMeasureWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentMeasureWeekBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_measure_week, null, false, component);
    }

    /**
     * Expects the root view of an inflated fragment_measure_week layout and uses the default
     * component.
     */
    public static FragmentMeasureWeekBinding bind(@NonNull View view) {
        return FragmentMeasureWeekBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMeasureWeekBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding that ViewDataBinding.bind returns for this layout id.
        return (FragmentMeasureWeekBinding) ViewDataBinding.bind(component, view, R.layout.fragment_measure_week);
    }
}
