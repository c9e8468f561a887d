/*
 * Declares the typed view fields and factory methods for the fragment_measure_day_landscape
 * layout; a subclass supplies the views through the constructor. Each inflate or bind overload
 * without a component fetches DataBindingUtil's default component. It then forwards to an overload
 * that calls ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The
 * result is cast to this type, so the binding registered for the layout must be a subclass of it.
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
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Every field is final and assigned once in the constructor. The declaration order here differs
 * from the constructor's parameter order.
 */
public abstract class FragmentMeasureDayLandscapeBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clChatHeaderException;

    @NonNull
    public final HwImageView ivHvSwitch;

    @NonNull
    public final MeasureLineChart measureLineChart;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final HeartSimpleDateBlock simpleDate;

    @NonNull
    public final HwTextView tvDateDesc;

    @NonNull
    public final HwTextView tvMeasureData;

    @NonNull
    public final HwTextView tvMeasureDataUnit;

    @NonNull
    public final HwTextView tvMeasureNoException;

    @NonNull
    public final LinearLayout llContent;

    // Methods -------------------------------------------------------------------------------------
    public FragmentMeasureDayLandscapeBinding(Object component, View view, int fieldCount, ConstraintLayout clChatHeaderException, HwImageView ivHvSwitch, LinearLayout llContent, MeasureLineChart measureLineChart, ConstraintLayout rootLayout, HeartSimpleDateBlock simpleDate, HwTextView tvDateDesc, HwTextView tvMeasureData, HwTextView tvMeasureDataUnit, HwTextView tvMeasureNoException) {
        // Callers must pass the views in parameter order: header, switch image, content, chart,
        // root, date block, then the four text views. Swapping two arguments of the same type,
        // such as two HwTextViews, compiles but binds the wrong view to the field.
        super(component, view, fieldCount);
        this.clChatHeaderException = clChatHeaderException;
        this.ivHvSwitch = ivHvSwitch;
        this.llContent = llContent;
        this.measureLineChart = measureLineChart;
        this.rootLayout = rootLayout;
        this.simpleDate = simpleDate;
        this.tvDateDesc = tvDateDesc;
        this.tvMeasureData = tvMeasureData;
        this.tvMeasureDataUnit = tvMeasureDataUnit;
        this.tvMeasureNoException = tvMeasureNoException;
    }

    /**
     * Inflates with no parent and no attaching, so no container layout params are applied.
     */
    @NonNull
    public static FragmentMeasureDayLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentMeasureDayLandscapeBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes root and attachToRoot through unchanged; only the default component is added.
     */
    @NonNull
    public static FragmentMeasureDayLandscapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return FragmentMeasureDayLandscapeBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMeasureDayLandscapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The other inflate overloads end either here or in the overload below, and both cast
        // whatever binding inflateInternal creates for this layout.
        return (FragmentMeasureDayLandscapeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_measure_day_landscape, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentMeasureDayLandscapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentMeasureDayLandscapeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_measure_day_landscape, null, false, component);
    }

    /**
     * Expects a root view inflated from fragment_measure_day_landscape and uses DataBindingUtil's
     * default component.
     */
    public static FragmentMeasureDayLandscapeBinding bind(@NonNull View view) {
        return FragmentMeasureDayLandscapeBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMeasureDayLandscapeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding ViewDataBinding.bind creates for this layout id is of this
        // type.
        return (FragmentMeasureDayLandscapeBinding) ViewDataBinding.bind(component, view, R.layout.fragment_measure_day_landscape);
    }
}
