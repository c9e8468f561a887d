/*
 * Concrete binding for the add-relation layout: it maps view ids to fixed slots, gathers the views
 * into an array once, and hands them to the parent's fields. The layout has no bound variables or
 * observed fields, so the dirty-flag cycle only records that an initial binding pass is pending
 * and then clears it.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ActivityAddRelationBindingImpl extends ActivityAddRelationBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers index the array returned by mapBindings; slot 0 holds the root, so the
        // twelve ids fill slots 1 to 12 and the array needs 13 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_search_phone, 1);
        sViewsWithIds.put(R.id.phone, 2);
        sViewsWithIds.put(R.id.search, 3);
        sViewsWithIds.put(R.id.layout_send_request, 4);
        sViewsWithIds.put(R.id.info, 5);
        sViewsWithIds.put(R.id.user_head_image, 6);
        sViewsWithIds.put(R.id.user_nick_name, 7);
        sViewsWithIds.put(R.id.tip_verifyMsg, 8);
        sViewsWithIds.put(R.id.verifyMsg, 9);
        sViewsWithIds.put(R.id.tip_remark, 10);
        sViewsWithIds.put(R.id.remark, 11);
        sViewsWithIds.put(R.id.request, 12);
    }

    @NonNull
    public final FrameLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so running bindings only clears the flag.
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
            // Marks a pass as pending and schedules it through requestRebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }


    /**
     * Binds the views mapped from the layout
     *
     * @param bindingComponent variable Component
     * @param view view
     * @param bindings bindings
     */
    public ActivityAddRelationBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the slot table, e.g. R.id.phone is slot 2, so bindings[2] becomes
        // phone, and R.id.info at slot 5 fills layoutInfo; argument positions follow the parent's
        // parameter order, not slot order.
        super(bindingComponent, view, 0, (LinearLayout)bindings[5], (RelativeLayout)bindings[1], (RelativeLayout)bindings[4],
            (HwEditText)bindings[2], (HwEditText)bindings[11], (HwButton)bindings[12], (HwButton)bindings[3],
            (HwTextView)bindings[10], (HwTextView)bindings[8], (HwImageView)bindings[6], (HwTextView)bindings[7],
            (HwEditText)bindings[9]);
        this.mboundView0 = (FrameLayout)bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the view so later bind
        // calls for the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * ActivityAddRelationBindingImpl
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public ActivityAddRelationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 13 must stay one more than the highest slot in sViewsWithIds, or the array is too short
        // for the casts in the other constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }


}
