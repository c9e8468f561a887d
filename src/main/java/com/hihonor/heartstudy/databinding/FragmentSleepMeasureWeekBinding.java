/*
 * Exposes the views of the fragment_sleep_measure_week layout as typed final fields, and provides
 * static methods that inflate that layout or bind to an existing tree of it. Inflation and binding
 * both go through ViewDataBinding with the layout id, and the library's result is cast to this
 * abstract type. The constructor only records the views passed in by a subclass, which finds them
 * in the tree. Callers then use the fields directly and never need their own view lookups.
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
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract: the rebind logic lives in a subclass, and this type just carries the views.
 */
public abstract class FragmentSleepMeasureWeekBinding extends ViewDataBinding {
    /**
     * Each view field is final and non-null, fixed when the constructor runs.
     */
    @NonNull
    public final HnLineTouchView chartTouchView;

    @NonNull
    public final ConstraintLayout clChatHeaderException;

    @NonNull
    public final ConstraintLayout clMeasureData2;

    @NonNull
    public final FlexboxLayout flexLayout;

    @NonNull
    public final View indicator;

    @NonNull
    public final HwImageView indicatorBlock;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llSleepApneaResult;

    @NonNull
    public final SleepCommonBarChart barChart;

    @NonNull
    public final LinearLayout markLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final HeartSimpleDateBlock simpleDate;

    @NonNull
    public final ConstraintLayout sleepMeasureWeekTop;

    @NonNull
    public final HwTextView count;

    @NonNull
    public final HwTextView noData;

    /**
     * Typed with the com.hihonor.uikit.hwtextview HwTextView, not the phone variant imported
     * above, so the subclass must cast this slot to that exact class.
     */
    @NonNull
    public final com.hihonor.uikit.hwtextview.widget.HwTextView sleepApneaAdvice;

    @NonNull
    public final com.hihonor.uikit.hwtextview.widget.HwTextView sleepApneaStatus;

    @NonNull
    public final HwTextView time;

    /**
     * Separate from noData; the two are distinct text views of the layout, each filled from its
     * own slot.
     */
    @NonNull
    public final HwTextView weekNoData;

    /**
     * Filled from a text view slot, so the view behind it must be an HwTextView of the phone
     * package.
     */
    @NonNull
    public final HwTextView weekTotalCount;

    /**
     * Parameter order differs from the field order above (weekNoData and weekTotalCount come
     * last), so subclasses must follow this signature when passing views.
     */
    public FragmentSleepMeasureWeekBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            HnLineTouchView chartTouchView,
            ConstraintLayout clChatHeaderException,
            ConstraintLayout clMeasureData2,
            FlexboxLayout flexLayout,
            View indicator,
            HwImageView indicatorBlock,
            LinearLayout llContent,
            LinearLayout llSleepApneaResult,
            SleepCommonBarChart barChart,
            LinearLayout markLayout,
            ConstraintLayout rootLayout,
            HeartSimpleDateBlock simpleDate,
            ConstraintLayout sleepMeasureWeekTop,
            HwTextView count,
            HwTextView noData,
            com.hihonor.uikit.hwtextview.widget.HwTextView sleepApneaAdvice,
            com.hihonor.uikit.hwtextview.widget.HwTextView sleepApneaStatus,
            HwTextView time,
            HwTextView weekNoData,
            HwTextView weekTotalCount
    ) {
        // Hands the component and observed field count to ViewDataBinding before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.chartTouchView = chartTouchView;
        this.clChatHeaderException = clChatHeaderException;
        this.clMeasureData2 = clMeasureData2;
        this.flexLayout = flexLayout;
        this.indicator = indicator;
        this.indicatorBlock = indicatorBlock;
        this.llContent = llContent;
        this.llSleepApneaResult = llSleepApneaResult;
        this.barChart = barChart;
        this.markLayout = markLayout;
        this.rootLayout = rootLayout;
        this.simpleDate = simpleDate;
        this.sleepMeasureWeekTop = sleepMeasureWeekTop;
        this.count = count;
        this.noData = noData;
        this.sleepApneaAdvice = sleepApneaAdvice;
        this.sleepApneaStatus = sleepApneaStatus;
        this.time = time;
        this.weekNoData = weekNoData;
        this.weekTotalCount = weekTotalCount;
    }

    @NonNull
    public static FragmentSleepMeasureWeekBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation that falls back to DataBindingUtil's default component.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSleepMeasureWeekBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // Parent null and attach false: the returned root belongs to no view group until the
        // caller adds it.
        return (FragmentSleepMeasureWeekBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_sleep_measure_week, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentSleepMeasureWeekBinding inflateIntoGroup(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParentRoot
        ) {
        // When attachToParentRoot is true, root becomes the parent of the new view; when false,
        // root only shapes its layout params.
        return inflateIntoGroupWithComponent(inflater, root, attachToParentRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSleepMeasureWeekBinding inflateIntoGroupWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup group,
            boolean isGroup,
            @Nullable Object component
    ) {
        // group is the parent and isGroup the attach flag used during inflation.
        return (FragmentSleepMeasureWeekBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_sleep_measure_week, group, isGroup, component);
    }

    public static FragmentSleepMeasureWeekBinding bind(@NonNull View view) {
        // For a view tree inflated from fragment_sleep_measure_week, with the default component.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSleepMeasureWeekBinding bindWithComponent(@NonNull View root, @Nullable Object component) {
        // The layout id decides which binding class is used, so root must come from this layout
        // for the cast to hold.
        return (FragmentSleepMeasureWeekBinding) ViewDataBinding.bind(component, root, R.layout.fragment_sleep_measure_week);
    }
}
