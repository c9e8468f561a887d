/*
 * Declares the typed view references for the sleep measure day layout and the static entry points
 * that produce them. Each inflate overload ends in ViewDataBinding.inflateInternal with the
 * fragment_sleep_measure_day layout. Each bind overload ends in ViewDataBinding.bind with that
 * same layout. The returned object is therefore the binding the data binding library maps to that
 * layout, cast to this type. The constructor is the only place the view fields are set, and a
 * subclass supplies the views already located in the inflated tree.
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
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract because it only holds views; dirty tracking, variables and executeBindings are left to
 * the subclass.
 */
public abstract class FragmentSleepMeasureDayBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnMore;
    @NonNull
    public final HnLineTouchView chartTouchView;
    @NonNull
    public final ConstraintLayout clAttention;
    @NonNull
    public final ConstraintLayout clChange;
    @NonNull
    public final ConstraintLayout clChatHeaderException;
    @NonNull
    public final ConstraintLayout clDayMeasureTop;
    @NonNull
    public final ConstraintLayout clMeasureData2;
    /**
     * Typed as an HwTextView from the phone widget package, like most of the text fields here, so
     * only text view members are available on it.
     */
    @NonNull
    public final HwTextView clMeasureNoData;
    @NonNull
    public final ConstraintLayout clNotAttention;
    @NonNull
    public final FlexboxLayout flexboxLayout;
    @NonNull
    public final HwImageView icDetect;
    @NonNull
    public final HwImageView icDetectAnalyze;
    @NonNull
    public final HwImageView icDetectSuggest;
    /**
     * Typed as a plain View, so only base View methods are available without a cast.
     */
    @NonNull
    public final View indicator;
    /**
     * Uses the phone package's HwImageView, while the other image fields use
     * com.hihonor.uikit.hwimageview. These are distinct types, so any assignment or cast must
     * match this one.
     */
    @NonNull
    public final com.hihonor.uikit.phone.hwimageview.widget.HwImageView indicatorBlock;
    @NonNull
    public final HwImageView ivWarming;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llDetect;
    @NonNull
    public final LinearLayout llDetectAnalyze;
    @NonNull
    public final LinearLayout llDetectState;
    @NonNull
    public final LinearLayout llDetectSuggest;
    @NonNull
    public final LinearLayout llDetectTips;
    @NonNull
    public final LinearLayout llSleepApneaDetailResult;
    @NonNull
    public final LinearLayout llSleepApneaHomeResult;
    /**
     * Filled by the subclass from the view with id mBarChart.
     */
    @NonNull
    public final SleepCommonBarChart barChart;
    @NonNull
    public final LinearLayout markLayout;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final HeartSimpleDateBlock simpleDate;
    @NonNull
    public final HwTextView tvAttentionStatus;
    @NonNull
    public final HwTextView tvAttentionTotalCount;
    @NonNull
    public final HwTextView tvDayTotalCount;
    @NonNull
    public final HwTextView tvDetect;
    @NonNull
    public final HwTextView tvDetectAnalyze;
    @NonNull
    public final HwTextView tvDetectAnalyzeDetail;
    @NonNull
    public final HwTextView tvDetectStateDetail;
    @NonNull
    public final HwTextView tvDetectSuggest;
    @NonNull
    public final HwTextView tvDetectSuggestDetail;
    @NonNull
    public final HwTextView tvMeasureData;
    @NonNull
    public final HwTextView tvMeasureDataUnit;
    /**
     * Unlike most text fields here, this one and tvSleepApneaStatus use the HwTextView from
     * com.hihonor.uikit.hwtextview rather than the phone package.
     */
    @NonNull
    public final com.hihonor.uikit.hwtextview.widget.HwTextView tvSleepApneaAdvice;
    @NonNull
    public final com.hihonor.uikit.hwtextview.widget.HwTextView tvSleepApneaStatus;
    @NonNull
    public final HwTextView tvTime;
    @NonNull
    public final HwTextView tvWarming;
    public FragmentSleepMeasureDayBinding(Object _bindingComponent, View _root, int _localFieldCount, HwButton btnMore, HnLineTouchView chartTouchView, ConstraintLayout clAttention, ConstraintLayout clChange, ConstraintLayout clChatHeaderException, ConstraintLayout clDayMeasureTop, ConstraintLayout clMeasureData2, HwTextView clMeasureNoData, ConstraintLayout clNotAttention, FlexboxLayout flexboxLayout, HwImageView icDetect, HwImageView icDetectAnalyze, HwImageView icDetectSuggest, View indicator, com.hihonor.uikit.phone.hwimageview.widget.HwImageView indicatorBlock, HwImageView ivWarming, LinearLayout llContent, LinearLayout llDetect, LinearLayout llDetectAnalyze, LinearLayout llDetectState, LinearLayout llDetectSuggest, LinearLayout llDetectTips, LinearLayout llSleepApneaDetailResult, LinearLayout llSleepApneaHomeResult, SleepCommonBarChart barChart, LinearLayout markLayout, ConstraintLayout clRoot, HeartSimpleDateBlock simpleDate, HwTextView tvAttentionStatus, HwTextView tvAttentionTotalCount, HwTextView tvDayTotalCount, HwTextView tvDetect, HwTextView tvDetectAnalyze, HwTextView tvDetectAnalyzeDetail, HwTextView tvDetectStateDetail, HwTextView tvDetectSuggest, HwTextView tvDetectSuggestDetail, HwTextView tvMeasureData, HwTextView tvMeasureDataUnit, com.hihonor.uikit.hwtextview.widget.HwTextView tvSleepApneaAdvice, com.hihonor.uikit.hwtextview.widget.HwTextView tvSleepApneaStatus, HwTextView tvTime, HwTextView tvWarming) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMore = btnMore;
        this.chartTouchView = chartTouchView;
        this.clAttention = clAttention;
        this.clChange = clChange;
        this.clChatHeaderException = clChatHeaderException;
        this.clDayMeasureTop = clDayMeasureTop;
        this.clMeasureData2 = clMeasureData2;
        this.clMeasureNoData = clMeasureNoData;
        this.clNotAttention = clNotAttention;
        this.flexboxLayout = flexboxLayout;
        this.icDetect = icDetect;
        this.icDetectAnalyze = icDetectAnalyze;
        this.icDetectSuggest = icDetectSuggest;
        this.indicator = indicator;
        this.indicatorBlock = indicatorBlock;
        this.ivWarming = ivWarming;
        this.llContent = llContent;
        this.llDetect = llDetect;
        this.llDetectAnalyze = llDetectAnalyze;
        this.llDetectState = llDetectState;
        this.llDetectSuggest = llDetectSuggest;
        this.llDetectTips = llDetectTips;
        this.llSleepApneaDetailResult = llSleepApneaDetailResult;
        this.llSleepApneaHomeResult = llSleepApneaHomeResult;
        this.barChart = barChart;
        this.markLayout = markLayout;
        this.clRoot = clRoot;
        this.simpleDate = simpleDate;
        this.tvAttentionStatus = tvAttentionStatus;
        this.tvAttentionTotalCount = tvAttentionTotalCount;
        this.tvDayTotalCount = tvDayTotalCount;
        this.tvDetect = tvDetect;
        this.tvDetectAnalyze = tvDetectAnalyze;
        this.tvDetectAnalyzeDetail = tvDetectAnalyzeDetail;
        this.tvDetectStateDetail = tvDetectStateDetail;
        this.tvDetectSuggest = tvDetectSuggest;
        this.tvDetectSuggestDetail = tvDetectSuggestDetail;
        this.tvMeasureData = tvMeasureData;
        this.tvMeasureDataUnit = tvMeasureDataUnit;
        this.tvSleepApneaAdvice = tvSleepApneaAdvice;
        this.tvSleepApneaStatus = tvSleepApneaStatus;
        this.tvTime = tvTime;
        this.tvWarming = tvWarming;
    }

    @NonNull
    public static FragmentSleepMeasureDayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, using the default component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSleepMeasureDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the same layout against root. With attachToRoot true the view is added to root;
        // otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSleepMeasureDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the layout resolves to a binding of this type; the component is
        // passed through untyped.
        return (FragmentSleepMeasureDayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sleep_measure_day, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSleepMeasureDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // gets no layout parameters from a parent.
        return (FragmentSleepMeasureDayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sleep_measure_day, null, false, component);
    }

    public static FragmentSleepMeasureDayBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSleepMeasureDayBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Resolves the view against the fragment_sleep_measure_day layout id and casts the result
        // to this type.
        return (FragmentSleepMeasureDayBinding)ViewDataBinding.bind(component, view, R.layout.fragment_sleep_measure_day);
    }
}
