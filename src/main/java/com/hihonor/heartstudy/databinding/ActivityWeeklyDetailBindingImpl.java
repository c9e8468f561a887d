/*
 * Binds the weekly detail layout. The static table places 25 view ids in slots 1 to 25, and
 * mapBindings builds a 26-slot array from the root. The constructor passes every slot, including
 * the root FrameLayout in slot 0, to the parent binding's constructor. The views include a scroll
 * view, image views, many text views, two WeekBarChart views and a Toolbar. There are no variables
 * or observed fields, so the rebind methods only manage dirtyFlags.
 */
package com.hihonor.heartstudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

//CHECKSTYLE IGNORE VisibilityModifier FOR NEXT LINE
public class ActivityWeeklyDetailBindingImpl extends ActivityWeeklyDetailBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order of this table, not the order of the parent's parameters; the
        // constructor below does the reordering.
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.iv_weekly_expand_bg, 2);
        sViewsWithIds.put(R.id.iv_weekly_expand_main, 3);
        sViewsWithIds.put(R.id.iv_weekly_fold_bg, 4);
        sViewsWithIds.put(R.id.health_weekly_title, 5);
        sViewsWithIds.put(R.id.tv_weekly_detail_date, 6);
        sViewsWithIds.put(R.id.linearLayout2, 7);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_total_value, 8);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_average_rate_value, 9);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_no_error_value, 10);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_error_rate_value, 11);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_total, 12);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_average_rate, 13);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_no_error, 14);
        sViewsWithIds.put(R.id.tv_weekly_detail_measure_error_rate, 15);
        sViewsWithIds.put(R.id.tv_weekly_detail_error_count, 16);
        sViewsWithIds.put(R.id.tv_weekly_detail_total_count, 17);
        sViewsWithIds.put(R.id.week_bar_chart, 18);
        sViewsWithIds.put(R.id.tv_weekly_detail_compare, 19);
        sViewsWithIds.put(R.id.tv_measure_advice, 20);
        sViewsWithIds.put(R.id.tv_measure_detail_remark, 21);
        sViewsWithIds.put(R.id.week_bar_chart_measure_count, 22);
        sViewsWithIds.put(R.id.tv_weekly_detail_no_date_tips, 23);
        sViewsWithIds.put(R.id.tv_weekly_detail_date_tips, 24);
        sViewsWithIds.put(R.id.weekly_toolBar, 25);
    }

    public ActivityWeeklyDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the root slot 0 plus the 25 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public ActivityWeeklyDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the view's type in the layout and the parent's parameter at
        // that position. For example, bindings[18] and bindings[22] both go to WeekBarChart
        // parameters and bindings[25] goes to the Toolbar. A wrong index throws ClassCastException
        // or swaps two views of the same type.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.hihonor.uikit.hwscrollview.widget.HwScrollView) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[17]
            , (com.hihonor.heartstudy.view.chart.WeekBarChart) bindings[18]
            , (com.hihonor.heartstudy.view.chart.WeekBarChart) bindings[22]
            , (androidx.appcompat.widget.Toolbar) bindings[25]
            );
        this.a.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked like the writes in invalidateAll and executeBindings, so a read sees one of their
        // values whole.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids belong to this binding, so the id and the value are ignored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered (the 0 passed in the constructor), so nothing here calls
        // for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound in this layout; only the pending state is cleared.
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            dirtyFlags = 0L;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
