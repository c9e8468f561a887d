/*
 * Concrete binding for the all-data layout: it gathers its two id-bearing views into slots and
 * passes them to the parent. With no bound variables, its dirty-flag handling only tracks one
 * pending initial pass.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

public class ActivityAllDataOrExceptionDataBindingImpl extends ActivityAllDataOrExceptionDataBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root; recycler_all_data takes slot 1 and ll_empty takes slot 2, three
        // slots in total.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_all_data, 1);
        sViewsWithIds.put(R.id.ll_empty, 2);
    }

    @NonNull
    public final FrameLayout mboundView0;

    /**
     * Every bit is set at the start, so a binding pass counts as pending until executeBindings
     * runs.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules the pass that executeBindings will run, which only clears the flag.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


    /**
     * Binds the views mapped from the layout
     *
     * @param bindingComponent variable Component
     * @param view view
     * @param bindings bindings
     */
    public ActivityAllDataOrExceptionDataBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[2] (ll_empty) goes to llEmpty and bindings[1] (recycler_all_data) to
        // recyclerAllData, matching the parent's parameter order rather than slot order.
        super(bindingComponent, view, 0, (LinearLayout)bindings[2], (HwRecyclerView)bindings[1]);
        this.mboundView0 = (FrameLayout)bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the view.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * ActivityAllDataOrExceptionDataBindingImpl
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public ActivityAllDataOrExceptionDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 3 is the slot count, the root plus two ids, and must cover the highest slot in
        // sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }


}
