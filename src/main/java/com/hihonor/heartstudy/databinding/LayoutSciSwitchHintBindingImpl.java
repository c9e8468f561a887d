/*
 * Wires the sci switch hint layout's two linear layouts into the base class and otherwise binds
 * nothing. No variable is stored, and executeBindings only clears dirtyFlags. The constructor's
 * invalidateAll sets bit 0x1, so one empty pass runs after creation.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

/**
 * DataBinding implementation for {@code layout_sci_switch_hint.xml} layout file.
 */
public class LayoutSciSwitchHintBindingImpl extends LayoutSciSwitchHintBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Only lytSciSwitchDetail has an id entry, in slot 1; slot 0 is the root, found through its
     * tag.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.new_sci_switch_detail_lyt, 1);
    }

    public LayoutSciSwitchHintBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // Two slots cover indices 0 and 1.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 2, includedLayouts, viewIdMap
                )
        );
    }

    public LayoutSciSwitchHintBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                view,
                0,
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[0]);
        // Clears the root's lookup tag after mapping.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
     * Returns true for every id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Nothing is registered, so no change ever marks this binding dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Clearing under the lock lets hasPendingBindings return false after the first pass.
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
