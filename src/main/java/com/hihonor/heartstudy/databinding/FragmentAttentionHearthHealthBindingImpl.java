/*
 * Binds the attention heart-health fragment layout to typed view fields. It maps three ids to
 * slots and hands the resulting array to the base constructor. A dirty flag is set on construction
 * and cleared by executeBindings. There are no data expressions, so binding only clears that flag.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.attention.HeartMeasureMainBlock;

/**
 * com.hihonor.heartstudy.databinding.FragmentAttentionHearthHealthBindingImpl.
 *
 */
public class FragmentAttentionHearthHealthBindingImpl extends FragmentAttentionHearthHealthBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slot 0 holds the layout's top view, a ScrollView. The LinearLayout with id root takes
        // slot 1.
        viewIdMap.put(R.id.root, 1);
        viewIdMap.put(R.id.heart_measure_main_block, 2);
        viewIdMap.put(R.id.ll_detail_content, 3);
    }

    public long mDirtyFlags = -1L;

    /**
     * constructor using bindComponent, view.
     *
     * @param bindingComponent databinding component
     * @param root             view
     */
    public FragmentAttentionHearthHealthBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                    @NonNull View root) {
        // The array has four slots: the top view plus three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts,
                viewIdMap));
    }

    public FragmentAttentionHearthHealthBindingImpl(DataBindingComponent bindingComponent,
                                                    View root,
                                                    Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. Slot 2 comes first as the
        // measure block, and slot 0, the top view, fills scrollView.
        super(bindingComponent, root, 0, (HeartMeasureMainBlock) bindings[2], (LinearLayout)
                bindings[3], (LinearLayout) bindings[1], (ScrollView) bindings[0]);
        // Here the top view is scrollView, so its mapping tag is the one cleared.
        scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flags to 1 marks the binding for rebinding, and requestRebind then
            // defers executeBindings to a later frame.
            mDirtyFlags = 1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Reports success for any variable id and keeps nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing else needs binding. Clearing the flags makes hasPendingBindings return false
            // until the next invalidateAll.
            this.mDirtyFlags = 0L;
        }
    }
}
