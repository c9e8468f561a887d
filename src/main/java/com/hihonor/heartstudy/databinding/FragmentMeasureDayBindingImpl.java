/*
 * Concrete binding for fragment_measure_day. A static table maps 16 view ids into a 17-slot array,
 * and the constructor casts the slots into the parent's fields. The constructor then tags the root
 * with this binding and schedules one rebind. With no variables and no observed fields,
 * executeBindings only clears the dirty flag, so all view content is set by code outside this
 * class.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

public class FragmentMeasureDayBindingImpl extends FragmentMeasureDayBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids take slots 1 to 16 of the 17-slot array; slot 0 is the root ConstraintLayout,
        // which is found without an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.simple_date, 1);
        sViewsWithIds.put(R.id.cl_chat_header_exception, 2);
        sViewsWithIds.put(R.id.tv_date_desc, 3);
        sViewsWithIds.put(R.id.cl_measure_data, 4);
        sViewsWithIds.put(R.id.tv_measure_noexception, 5);
        sViewsWithIds.put(R.id.cl_measure_data2, 6);
        sViewsWithIds.put(R.id.tv_measure_data_tip, 7);
        sViewsWithIds.put(R.id.tv_measure_data, 8);
        sViewsWithIds.put(R.id.tv_measure_data_unit, 9);
        sViewsWithIds.put(R.id.iv_hv_switch, 10);
        sViewsWithIds.put(R.id.chart_touch_view, 11);
        sViewsWithIds.put(R.id.measure_line_chart, 12);
        sViewsWithIds.put(R.id.indicator, 13);
        sViewsWithIds.put(R.id.markLayout, 14);
        sViewsWithIds.put(R.id.indicatorBlock, 15);
        sViewsWithIds.put(R.id.ll_content, 16);
    }

    public FragmentMeasureDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public FragmentMeasureDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is tracked and onFieldChange always returns
        // false. The final null fills the parent's view field, for which no slot exists here.
        super(bindingComponent, root, 0
            , (com.hihonor.heartstudy.view.touchbar.HnLineTouchView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[13]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[15]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.hihonor.heartstudy.view.chart.MeasureLineChart) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock) bindings[1]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[8]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[9]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[5]
            , null
            );
        // Clears the root's tag once it is stored in rootLayout; setRootTag then records this
        // binding on root so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, and hasPendingBindings is true until executeBindings
                // resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared for this layout: the value is not stored, and true is returned
        // for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all this pass does; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
