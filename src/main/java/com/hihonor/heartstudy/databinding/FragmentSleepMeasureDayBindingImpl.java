/*
 * Maps the views of the sleep measure day layout into 43 slots and passes them to the parent
 * binding, with no observed fields and no included layouts. Slots 0 and 1 are found by binding
 * tags, and slots 2 to 42 by view id. Rebind state is a single dirty-flag word locked on the
 * binding: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it
 * without touching any view.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

/**
 * fragment_sleep_measure_day.xml
 */
public class FragmentSleepMeasureDayBindingImpl extends FragmentSleepMeasureDayBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include tags to inflate into slots.
        sIncludes = null;
        // Ids map to slots 2 to 42; together with the two tagged slots this gives the 43 used by
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_day_measure_top, 2);
        sViewsWithIds.put(R.id.simple_date, 3);
        sViewsWithIds.put(R.id.cl_change, 4);
        sViewsWithIds.put(R.id.cl_not_attention, 5);
        sViewsWithIds.put(R.id.cl_chat_header_exception, 6);
        sViewsWithIds.put(R.id.tv_day_total_count, 7);
        sViewsWithIds.put(R.id.cl_measure_data2, 8);
        sViewsWithIds.put(R.id.tv_time, 9);
        sViewsWithIds.put(R.id.tv_measure_data, 10);
        sViewsWithIds.put(R.id.tv_measure_data_unit, 11);
        sViewsWithIds.put(R.id.cl_measure_no_data, 12);
        sViewsWithIds.put(R.id.chart_touch_view, 13);
        sViewsWithIds.put(R.id.indicator, 14);
        // The view with id mBarChart fills slot 15, which the constructor passes in as barChart.
        sViewsWithIds.put(R.id.mBarChart, 15);
        sViewsWithIds.put(R.id.markLayout, 16);
        sViewsWithIds.put(R.id.indicatorBlock, 17);
        sViewsWithIds.put(R.id.ll_sleep_apnea_home_result, 18);
        sViewsWithIds.put(R.id.tv_sleep_apnea_status, 19);
        sViewsWithIds.put(R.id.tv_sleep_apnea_advice, 20);
        sViewsWithIds.put(R.id.cl_attention, 21);
        sViewsWithIds.put(R.id.tv_attention_total_count, 22);
        sViewsWithIds.put(R.id.tv_attention_status, 23);
        sViewsWithIds.put(R.id.ll_sleep_apnea_detail_result, 24);
        sViewsWithIds.put(R.id.ll_detect, 25);
        sViewsWithIds.put(R.id.ll_detect_state, 26);
        sViewsWithIds.put(R.id.ic_detect, 27);
        sViewsWithIds.put(R.id.tv_detect, 28);
        sViewsWithIds.put(R.id.tv_detect_state_detail, 29);
        sViewsWithIds.put(R.id.ll_detect_analyze, 30);
        sViewsWithIds.put(R.id.ic_detect_analyze, 31);
        sViewsWithIds.put(R.id.tv_detect_analyze, 32);
        sViewsWithIds.put(R.id.tv_detect_analyze_detail, 33);
        sViewsWithIds.put(R.id.ll_detect_suggest, 34);
        sViewsWithIds.put(R.id.ic_detect_suggest, 35);
        sViewsWithIds.put(R.id.tv_detect_suggest, 36);
        sViewsWithIds.put(R.id.tv_detect_suggest_detail, 37);
        sViewsWithIds.put(R.id.ll_detect_tips, 38);
        sViewsWithIds.put(R.id.iv_warming, 39);
        sViewsWithIds.put(R.id.tv_warming, 40);
        sViewsWithIds.put(R.id.btn_more, 41);
        sViewsWithIds.put(R.id.ll_content, 42);
    }

    public FragmentSleepMeasureDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and places each recognised view in a 43-entry array. A slot
        // whose view is not found stays null, and the cast in the next constructor then passes
        // null on to that field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    public FragmentSleepMeasureDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, which is why onFieldChange has nothing to
        // handle. Slot 0 is the root ConstraintLayout passed as clRoot and slot 1 the
        // FlexboxLayout; each cast must match the view type at its slot.
        super(bindingComponent, root, 0
            , (com.hihonor.uikit.hwbutton.widget.HwButton) bindings[41]
            , (com.hihonor.heartstudy.view.touchbar.HnLineTouchView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.flexbox.FlexboxLayout) bindings[1]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[27]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[31]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[35]
            , (android.view.View) bindings[14]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[17]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[39]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[18]
            , (com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock) bindings[3]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[23]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[22]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[28]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[32]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[33]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[29]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[36]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[37]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[11]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[20]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[19]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[9]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[40]
            );
        // Both tagged views have their binding tag cleared once located, leaving their tags empty
        // for app code.
        this.flexboxLayout.setTag(null);
        this.clRoot.setTag(null);
        // Links this binding to the root so it can be found again from that view.
        setRootTag(root);
        // Schedules the first rebind after every field is set. The all-ones field initializer has
        // already run and is overwritten here with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because nothing in the layout is bound to an expression;
                // it only marks that a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flag, and true again after
            // each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields observed, no change can mark this binding dirty.
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only work: there are no expressions or included bindings to
            // run, so the views are left as inflated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
