/*
 * Concrete binding for the weekly sleep layout. It resolves twenty view slots through mapBindings
 * and the static id map, then casts each slot into the parent constructor. It also tracks a dirty
 * flag through the rebind cycle. No variables or observed fields exist, so setVariable,
 * onFieldChange and executeBindings do nothing beyond keeping that flag consistent.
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
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.heartstudy.view.touchbar.HnLineTouchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class FragmentSleepMeasureWeekBindingImpl extends FragmentSleepMeasureWeekBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;

    // Maps view ids of the layout to their index in the bindings array
    static {
        // No included layouts, so no nested bindings are built.
        includedLayouts = null;
        // Ids map to slots 2 to 19; slots 0 (rootLayout) and 1 (flexLayout) are found by tag,
        // which is why the constructor clears those two tags. For example R.id.tv_week_no_data
        // maps to 9, and bindings[9] becomes weekNoData.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.sleep_measure_week_top, 2);
        viewIdMap.put(R.id.simple_date, 3);
        viewIdMap.put(R.id.cl_chat_header_exception, 4);
        viewIdMap.put(R.id.tv_week_total_count, 5);
        viewIdMap.put(R.id.cl_measure_data2, 6);
        viewIdMap.put(R.id.tv_time, 7);
        viewIdMap.put(R.id.tv_count, 8);
        viewIdMap.put(R.id.tv_week_no_data, 9);
        viewIdMap.put(R.id.chart_touch_view, 10);
        viewIdMap.put(R.id.indicator, 11);
        viewIdMap.put(R.id.mBarChart, 12);
        viewIdMap.put(R.id.markLayout, 13);
        viewIdMap.put(R.id.indicatorBlock, 14);
        viewIdMap.put(R.id.tv_no_data, 15);
        viewIdMap.put(R.id.ll_sleep_apnea_result, 16);
        viewIdMap.put(R.id.tv_sleep_apnea_status, 17);
        viewIdMap.put(R.id.tv_sleep_apnea_advice, 18);
        viewIdMap.put(R.id.ll_content, 19);
    }

    /**
     * Pending rebind bits, guarded by the instance lock.
     */
    public long mDirtyFlags;

    public FragmentSleepMeasureWeekBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View rootView
    ) {
        // The array has 20 slots, 0 to 19, enough for the highest mapped index 19.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 20, includedLayouts, viewIdMap));
    }

    public FragmentSleepMeasureWeekBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Zero observed fields. Casts follow the parent's parameter order: slot 9 goes to
        // weekNoData and slot 5 to weekTotalCount at the end.
        super(bindingComponent, root, 0,
                (HnLineTouchView) bindings[10],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6],
                (FlexboxLayout) bindings[1],
                (View) bindings[11],
                (HwImageView) bindings[14],
                (LinearLayout) bindings[19],
                (LinearLayout) bindings[16],
                (SleepCommonBarChart) bindings[12],
                (LinearLayout) bindings[13],
                (ConstraintLayout) bindings[0],
                (HeartSimpleDateBlock) bindings[3],
                (ConstraintLayout) bindings[2],
                (HwTextView) bindings[8],
                (HwTextView) bindings[15],
                (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[18],
                (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[17],
                (HwTextView) bindings[7],
                (HwTextView) bindings[9],
                (HwTextView) bindings[5]);
        // Starts with every bit set, which invalidateAll then replaces with 0x1, so a rebind is
        // pending from construction on.
        mDirtyFlags = -1L;
        // Drops the tags mapBindings relied on for the two untagged-by-id views.
        flexLayout.setTag(null);
        rootLayout.setTag(null);
        // Associates this binding with the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of calling it synchronously.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag; no view is updated here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
