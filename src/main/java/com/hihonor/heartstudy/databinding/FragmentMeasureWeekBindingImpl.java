/*
 * Builds the week binding from a root view. mapBindings collects the views whose ids appear in
 * sViewsWithIds into a 20-slot array, and the constructor casts each slot to the type the
 * superclass field expects. The root LinearLayout in slot 0 is kept in mboundView0. Construction
 * ends by tagging the root and calling invalidateAll, which sets mDirtyFlags and requests a
 * rebind. executeBindings only clears that flag, because the class binds no variables and observes
 * no fields.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock;
import com.hihonor.heartstudy.view.chart.MeasureCombinedChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 周
 */
public class FragmentMeasureWeekBindingImpl extends FragmentMeasureWeekBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 19 and slot 0 is the root. For example, R.id.combined_chart maps to
        // slot 10, which becomes combinedChart.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.simple_date, 1);
        sViewsWithIds.put(R.id.cl_chat_header_exception, 2);
        sViewsWithIds.put(R.id.tv_measure_date, 3);
        sViewsWithIds.put(R.id.cl_measure_data, 4);
        sViewsWithIds.put(R.id.tv_measure_noexception, 5);
        sViewsWithIds.put(R.id.tv_measure_data, 6);
        sViewsWithIds.put(R.id.tv_measure_data_unit, 7);
        sViewsWithIds.put(R.id.chart_touch_view, 8);
        sViewsWithIds.put(R.id.indicator, 9);
        sViewsWithIds.put(R.id.combined_chart, 10);
        sViewsWithIds.put(R.id.markLayout, 11);
        sViewsWithIds.put(R.id.indicatorBlock, 12);
        sViewsWithIds.put(R.id.cl_measure_chat_info, 13);
        sViewsWithIds.put(R.id.view_green_chat_normal, 14);
        sViewsWithIds.put(R.id.tv_green_no_exception, 15);
        sViewsWithIds.put(R.id.view_orange_chat_normal, 16);
        sViewsWithIds.put(R.id.tv_rate_exception, 17);
        sViewsWithIds.put(R.id.tv_curve_exception, 18);
        sViewsWithIds.put(R.id.ll_content, 19);
    }

    /**
     * Starts as -1, with all bits set, so the binding counts as pending even before invalidateAll
     * narrows it to 1.
     */
    public long mDirtyFlags = -1L;

    /**
     * The root is kept here because the superclass declares no field for it.
     */
    @NonNull
    public final LinearLayout mboundView0;

    public FragmentMeasureWeekBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 20 is root slot 0 plus the highest mapped slot, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    public FragmentMeasureWeekBindingImpl(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // Slots are passed in the superclass parameter order, not slot order; for example, the
        // first argument is slot 8, chartTouchView. A wrong cast throws ClassCastException during
        // construction.
        super(bindingComponent, root, 0
                , (HnLineTouchView) bindings[8]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[13]
                , (FlexboxLayout) bindings[4]
                , (MeasureCombinedChart) bindings[10]
                , (View) bindings[9]
                , (HwImageView) bindings[12]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[11]
                , (HeartSimpleDateBlock) bindings[1]
                , (HwTextView) bindings[18]
                , (HwTextView) bindings[15]
                , (HwTextView) bindings[6]
                , (HwTextView) bindings[7]
                , (HwTextView) bindings[3]
                , (HwTextView) bindings[5]
                , (HwTextView) bindings[17]
                , (View) bindings[14]
                , (View) bindings[16]
        );
        // initialize components
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding for later lookups on that view.
        setRootTag(root);
        // Called last, so the rebind it requests sees fully assigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writes to the flag and reads of it share the lock on this object.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Resetting the flag is the whole rebind, since no view expressions are set up.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0, no field id exists, so every call returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

}
