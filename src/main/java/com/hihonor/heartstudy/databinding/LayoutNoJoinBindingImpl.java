/*
 * Concrete binding for layout_no_join. It places the layout's views into the parent's fields and
 * tracks whether a rebind is pending. The layout has no variables or observed fields, so setting a
 * variable stores nothing, field changes are ignored, and executing bindings only clears the dirty
 * flags.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutNoJoinBindingImpl extends LayoutNoJoinBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        // Maps each view id to its slot in the bindings array. Slot 0 is not in this map; the
        // constructor casts it to the inner constraint layout.
        sViewsWithIds.put(com.hihonor.heartstudy.R.id.no_join_title, 1);

        sViewsWithIds.put(com.hihonor.heartstudy.R.id.flLayout, 2);

        sViewsWithIds.put(com.hihonor.heartstudy.R.id.study_webView, 3);

        sViewsWithIds.put(com.hihonor.heartstudy.R.id.study_read, 4);

        sViewsWithIds.put(com.hihonor.heartstudy.R.id.join_study_btn, 5);

    }


    /**
     * Starts at -1 so every bit is set. The constructor's call to invalidateAll then narrows it to
     * a single bit.
     */
    public long mDirtyFlags = -1L;

    public LayoutNoJoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // The 6 must match the slots 0 to 5 that the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));

    }


    public LayoutNoJoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0, (com.google.android.material.card.MaterialCardView) bindings[2],

                (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[5],

                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],

                (android.widget.TextView) bindings[1],

                (com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox) bindings[4],

                (com.hihonor.heartstudy.view.JoinWebView) bindings[3]);

        this.layoutNoJoinInner.setTag(null);

        // Tags the root with this binding so that a later bind on the same view can find it.
        setRootTag(root);

        invalidateAll();

    }


    @Override

    public void invalidateAll() {

        synchronized (this) {

            // Sets the single dirty bit and asks for a rebind. executeBindings later resets the
            // flags to 0.
            mDirtyFlags = 0x1L;

        }

        requestRebind();

    }


    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Any set bit means a rebind is pending. This is true right after construction and
            // false once executeBindings has run.
            if (mDirtyFlags != 0) {

                return true;

            }

        }

        return false;

    }


    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Returns true for every variable id without storing anything.
        return true;

    }


    @Override

    public void executeBindings() {

        synchronized (this) {

            // Only clears the flags, since the layout has no binding expressions to evaluate.
            mDirtyFlags = 0;

        }

    }


    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Returns false because no observable fields are registered; the local field count passed
        // to super is 0.
        return false;

    }


}
