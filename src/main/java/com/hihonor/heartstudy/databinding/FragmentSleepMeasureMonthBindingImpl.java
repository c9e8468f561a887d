/*
 * Concrete binding for the monthly sleep layout. It finds the layout's twenty views in one pass
 * and passes them to the parent constructor. It also keeps a dirty flag for the data binding
 * rebind cycle. The static id map tells mapBindings which slot each view id fills, and the
 * constructor casts each slot to the type the parent expects. Nothing is bound to variables or
 * observed fields, so a rebind only clears the flag.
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

public class FragmentSleepMeasureMonthBindingImpl extends FragmentSleepMeasureMonthBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;

    // Maps view ids of the layout to their index in the bindings array
    static {
        // No included layouts, so mapBindings creates no nested bindings.
        includedLayouts = null;
        // Slots 0 and 1 are not listed: they hold rootLayout and flexLayout, whose tags the
        // constructor clears, so mapBindings finds them by tag rather than by id. For example
        // R.id.mBarChart maps to 12, and bindings[12] is later cast to SleepCommonBarChart.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.sleep_measure_month_top, 2);
        viewIdMap.put(R.id.simple_date, 3);
        viewIdMap.put(R.id.cl_chat_header_exception, 4);
        viewIdMap.put(R.id.tv_month_total_count, 5);
        viewIdMap.put(R.id.cl_measure_data2, 6);
        viewIdMap.put(R.id.tv_time, 7);
        viewIdMap.put(R.id.tv_count, 8);
        viewIdMap.put(R.id.cl_measure_no_data, 9);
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
     * Bit set of pending rebind work, read and written only under the instance lock.
     */
    public long mDirtyFlags;

    public FragmentSleepMeasureMonthBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View rootView
    ) {
        // 20 is the length of the slot array, indices 0 to 19, which covers every index in
        // viewIdMap plus the two tagged views.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 20, includedLayouts, viewIdMap));
    }

    public FragmentSleepMeasureMonthBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Zero observed local fields. Each cast must line up with the parent's parameter order:
        // slot 10 comes first as chartTouchView, slot 0 becomes rootLayout and slot 1 flexLayout.
        super(bindingComponent, root, 0,
                (HnLineTouchView) bindings[10],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6],
                (HwTextView) bindings[9],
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
                (HwTextView) bindings[5],
                (HwTextView) bindings[15],
                (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[18],
                (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[17],
                (HwTextView) bindings[7]);
        // All bits are set here before invalidateAll narrows the value to 0x1; either way
        // hasPendingBindings reports true until executeBindings runs.
        mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to find these two views.
        flexLayout.setTag(null);
        rootLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it at once.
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
        // No variable is stored, so any id is accepted and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to apply, so this only resets the flag, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
