/*
 * Binds the weekly-share activity layout to typed view fields but evaluates no data expressions.
 * The static block gives each view id a slot number. The convenience constructor passes that map
 * to mapBindings, which walks the view tree and fills a 30-slot array. The array constructor then
 * casts each slot into the matching argument of the base binding. After construction the binding
 * is marked dirty and a rebind is requested, but executeBindings only clears the dirty flag
 * because nothing here is tied to data.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.chart.WeekBarChart;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * com.hihonor.heartstudy.databinding.ActivityWeeklyShareBindingImpl.
 *
 */
public class ActivityWeeklyShareBindingImpl extends ActivityWeeklyShareBinding {
    /**
     * Stays null because no included layouts need mapping, and mapBindings accepts null for that
     * argument.
     */
    @Nullable
    public static final IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;

    @NonNull
    public final LinearLayout rootLayout;

    static {
        includedLayouts = null;
        // Slot numbers must match the indices the array constructor reads. Slot 0 is reserved for
        // the tagged top view, so the mapped ids start at 1.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.scroll_view, 1);
        viewIdMap.put(R.id.frameLayout, 2);
        viewIdMap.put(R.id.image, 3);
        viewIdMap.put(R.id.center_background, 4);
        viewIdMap.put(R.id.bottom_background, 5);
        viewIdMap.put(R.id.iv_weekly_expand_bg, 6);
        viewIdMap.put(R.id.iv_weekly_expand_main, 7);
        viewIdMap.put(R.id.health_weekly_title, 8);
        viewIdMap.put(R.id.tv_weekly_detail_date, 9);
        viewIdMap.put(R.id.tv_weekly_detail_measure_total_value, 10);
        viewIdMap.put(R.id.tv_weekly_detail_measure_average_rate_value, 11);
        viewIdMap.put(R.id.tv_weekly_detail_measure_no_error_value, 12);
        viewIdMap.put(R.id.tv_weekly_detail_measure_error_rate_value, 13);
        viewIdMap.put(R.id.tv_weekly_detail_measure_total, 14);
        viewIdMap.put(R.id.tv_weekly_detail_measure_average_rate, 15);
        viewIdMap.put(R.id.tv_weekly_detail_measure_no_error, 16);
        viewIdMap.put(R.id.tv_weekly_detail_measure_error_rate, 17);
        viewIdMap.put(R.id.tv_weekly_detail_error_count, 18);
        viewIdMap.put(R.id.tv_weekly_detail_total_count, 19);
        viewIdMap.put(R.id.week_bar_chart, 20);
        viewIdMap.put(R.id.tv_weekly_detail_compare, 21);
        viewIdMap.put(R.id.tv_measure_advice, 22);
        viewIdMap.put(R.id.tv_measure_detail_remark, 23);
        viewIdMap.put(R.id.week_bar_chart_measure_count, 24);
        viewIdMap.put(R.id.tv_weekly_detail_no_date_tips, 25);
        viewIdMap.put(R.id.tv_weekly_detail_date_tips, 26);
        viewIdMap.put(R.id.cl_detect_result_QR, 27);
        viewIdMap.put(R.id.ll_detect_share, 28);
        viewIdMap.put(R.id.btn_share_pic, 29);
    }

    /**
     * Starts with every bit set, so the binding counts as dirty from the moment it exists. The
     * constructor's invalidateAll then narrows the flags to 1.
     */
    public long mDirtyFlags = -1L;

    /**
     * constructor method.
     * @param bindingComponent DataBindingComponent object
     * @param root view object
     */
    public ActivityWeeklyShareBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // 30 is the array length: slot 0 for the top view plus the 29 mapped ids (1 through 29). A
        // mapped slot of 30 or more would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, includedLayouts,
                viewIdMap));
    }

    public ActivityWeeklyShareBindingImpl(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        // Each slot is cast to the type the base constructor expects in that position. For
        // example, R.id.btn_share_pic maps to 29, so bindings[29] becomes the HwButton argument.
        // If the map changes without this call, the casts no longer line up and throw
        // ClassCastException. The 0 declares no observable local fields.
        super(bindingComponent, root, 0, (View)bindings[5], (HwButton) bindings[29], (View)
                bindings[4], (ConstraintLayout) bindings[27], (FrameLayout) bindings[2], (TextView)
                bindings[8], (ImageView) bindings[3], (ImageView) bindings[6], (ImageView)
                bindings[7], (LinearLayout) bindings[28], (ScrollView) bindings[1], (TextView)
                bindings[22], (TextView) bindings[23], (TextView) bindings[21], (TextView)
                bindings[9], (TextView) bindings[26], (HwTextView) bindings[18], (TextView)
                bindings[15], (TextView) bindings[11], (TextView) bindings[17], (TextView)
                bindings[13], (TextView) bindings[16], (TextView) bindings[12], (TextView)
                bindings[14], (TextView) bindings[10], (TextView) bindings[25], (HwTextView)
                bindings[19], (WeekBarChart) bindings[20], (WeekBarChart) bindings[24]);
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the tag that marked this top view during mapping, so the view's tag is free
        // again.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * invalidateAll
     */
    @Override
    public void invalidateAll() {
        // All four flag methods read and write mDirtyFlags under the same lock, so a change made
        // on one thread is seen on another.
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // Defers executeBindings to a later frame instead of running it now.
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction or any invalidateAll until executeBindings resets the
            // flags to 0.
            if (mDirtyFlags != 0L) {
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every variable id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always reports no change, so field changes never schedule a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the pending state, because there are no view values to apply.
            this.mDirtyFlags = 0L;
        }


    }
}
