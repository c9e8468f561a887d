/*
 * Maps the measure-data item's views into the base class fields and keeps the root constraint
 * layout itself, but applies no values. Storing atrialDetectData schedules nothing, and
 * executeBindings only clears dirtyFlags. The constructor ends with invalidateAll, so one empty
 * binding pass runs after creation. The view fields are public, so the views can be filled
 * directly.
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
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * DataBinding implementation for {@code item_measure_data.xml} layout file.
 */
public class ItemMeasureDataBindingImpl extends ItemMeasureDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 8 come from view ids; slot 0, the root, is found through its layout tag.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_point, 1);
        viewIdMap.put(R.id.tv_bpm, 2);
        viewIdMap.put(R.id.tv_normal, 3);
        viewIdMap.put(R.id.ll_date, 4);
        viewIdMap.put(R.id.tv_data, 5);
        viewIdMap.put(R.id.tv_time, 6);
        viewIdMap.put(R.id.iv_next, 7);
        viewIdMap.put(R.id.view_line, 8);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Nine slots cover indices 0 to 8.
     */
    public ItemMeasureDataBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap)
        );
    }

    public ItemMeasureDataBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                view,
                0,
                (HwImageView) bindings[7],
                (HwImageView) bindings[1],
                (LinearLayout) bindings[4],
                (HwTextView) bindings[2],
                (HwTextView) bindings[5],
                (HwTextView) bindings[3],
                (HwTextView) bindings[6],
                (View) bindings[8]);
        // Assigned after super because the base class has no field for the root, and it must be
        // set before setTag is called on it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 2 is routed to setAtrialDetectData; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setAtrialDetectData((AtrialDetectData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the value; it sets no dirty bit and requests no rebind, so nothing on screen
     * changes from it.
     */
    @Override
    public void setAtrialDetectData(@Nullable AtrialDetectData atrialDetectData) {
        this.atrialDetectData = atrialDetectData;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Resets the flags under the lock so hasPendingBindings reports false afterwards; there is
     * nothing else to apply.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
