/*
 * Fills the landscape day binding's fields by mapping nine layout ids to array slots, then passes
 * the slots, cast to their view types, to the superclass constructor. After construction the root
 * tag is reset and invalidateAll marks the binding dirty. executeBindings later only clears
 * mDirtyFlags, because no variables or observable fields are bound.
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
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 日
 */
public class FragmentMeasureDayLandscapeBindingImpl extends FragmentMeasureDayLandscapeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 9, while slot 0 holds the root. For example, R.id.ll_content goes to
        // slot 9, which the constructor passes on as llContent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.simple_date, 1);
        sViewsWithIds.put(R.id.cl_chat_header_exception, 2);
        sViewsWithIds.put(R.id.tv_date_desc, 3);
        sViewsWithIds.put(R.id.tv_measure_noexception, 4);
        sViewsWithIds.put(R.id.tv_measure_data, 5);
        sViewsWithIds.put(R.id.tv_measure_data_unit, 6);
        sViewsWithIds.put(R.id.iv_hv_switch, 7);
        sViewsWithIds.put(R.id.measure_line_chart, 8);
        sViewsWithIds.put(R.id.ll_content, 9);
    }

    /**
     * Set to all bits at first, so hasPendingBindings reports true even before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public FragmentMeasureDayLandscapeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 10 covers root slot 0 plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public FragmentMeasureDayLandscapeBindingImpl(DataBindingComponent bindingComponent, View root,
                                                   Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException. The argument order follows the superclass parameters, with
        // bindings[0] as rootLayout.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (HwImageView) bindings[7]
                , (LinearLayout) bindings[9]
                , (MeasureLineChart) bindings[8],
                (ConstraintLayout) bindings[0]
                , (HeartSimpleDateBlock) bindings[1]
                , (HwTextView) bindings[3]
                , (HwTextView) bindings[5]
                , (HwTextView) bindings[6]
                , (HwTextView) bindings[4]
        );
        // initialize components
        this.rootLayout.setTag(null);
        // Links the root view to this binding, so later lookups on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 marks the single rebind unit dirty; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both the id and the value and reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Only resets the flag; no view is updated here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0, no field is observed, so every call returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
