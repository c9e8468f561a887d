/*
 * Binds the views of one inflated layout into typed fields by mapping layout ids to array slots
 * and handing the slots to the FragmentMeasureDayBinding constructor. Construction runs
 * mapBindings over the root, casts each slot to its view type, tags the root and marks the binding
 * dirty. Dirty state lives in mDirtyFlags under this object's lock: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it. No variables or observable fields
 * are bound, so a rebind only resets the flag.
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

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock;
import com.hihonor.heartstudy.view.chart.MeasureLineChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 日
 */
public class FragmentMeasureDayBindingLandImpl extends FragmentMeasureDayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers index the array that mapBindings returns. Slot 0 is kept for the root, so
        // the ids fill slots 1 to 16; for example, R.id.measure_line_chart lands in slot 13 and is
        // later cast to MeasureLineChart.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.cl_chat_header_exception, 2);
        sViewsWithIds.put(R.id.iv_hv_switch, 3);
        sViewsWithIds.put(R.id.cl_measure_data, 4);
        sViewsWithIds.put(R.id.tv_measure_noexception, 5);
        sViewsWithIds.put(R.id.view_line, 6);
        sViewsWithIds.put(R.id.tv_measure_data_tip, 7);
        sViewsWithIds.put(R.id.tv_measure_data, 8);
        sViewsWithIds.put(R.id.tv_measure_data_unit, 9);
        sViewsWithIds.put(R.id.tv_date_desc, 10);
        sViewsWithIds.put(R.id.simple_date, 11);
        sViewsWithIds.put(R.id.chart_touch_view, 12);
        sViewsWithIds.put(R.id.measure_line_chart, 13);
        sViewsWithIds.put(R.id.indicator, 14);
        sViewsWithIds.put(R.id.indicatorBlock, 15);
        sViewsWithIds.put(R.id.markLayout, 16);
    }

    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll narrows the
     * value to 1.
     */
    public long mDirtyFlags = -1L;

    public FragmentMeasureDayBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 17 is one more than the highest slot number used above, because slot 0
        // holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public FragmentMeasureDayBindingLandImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. The field count of 0
        // means no observable fields are tracked, and bindings[0] is the root ConstraintLayout
        // passed as rootLayout.
        super(bindingComponent, root, 0
                , (HnLineTouchView) bindings[12]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[4]
                , null
                , (View) bindings[14]
                , (HwImageView) bindings[15]
                , (HwImageView) bindings[3]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[16]
                , (MeasureLineChart) bindings[13],
                (ConstraintLayout) bindings[0]
                , (HeartSimpleDateBlock) bindings[11]
                , (HwTextView) bindings[10]
                , (HwTextView) bindings[8]
                , (HwTextView) bindings[7]
                , (HwTextView) bindings[9]
                , (HwTextView) bindings[5]
                , (View) bindings[6]
        );
        // initialize components
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every field and the root tag are
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the one rebind unit; reads and writes of the flag share the lock
            // on this object.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, stores nothing, and returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // No view expressions are evaluated here. Clearing the flag is what makes
        // hasPendingBindings return false after a rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0, no local field id is ever registered, so every call falls to
        // the default and reports no change.
        switch (localFieldId) {
            default:
                return false;
        }
    }

}
