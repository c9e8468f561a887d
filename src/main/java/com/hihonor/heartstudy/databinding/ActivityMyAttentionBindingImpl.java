/*
 * Binds the my-attention activity layout to typed view handles. A static id table tells
 * mapBindings which slot each view with an id belongs in. The constructor casts those slots into
 * the parent binding's fields and then marks the binding dirty. The layout has no variables and no
 * observed fields, so the rebind cycle only sets and clears dirtyFlags.
 */
package com.hihonor.heartstudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

//CHECKSTYLE IGNORE VisibilityModifier FOR NEXT LINE
public class ActivityMyAttentionBindingImpl extends ActivityMyAttentionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids fill slots 1 to 3 and slot 0 is the root, which is why mapBindings below is asked
        // for 4 slots.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.attention_tabLayout, 2);
        sViewsWithIds.put(R.id.attention_detail_container, 3);
    }

    public ActivityMyAttentionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityMyAttentionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional, so each slot index must stay paired with its parameter. The 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value of dirtyFlags with 1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist here, so the id and the value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound in this layout; only the pending state is cleared.
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
