/*
 * Concrete binding for activity_attention_heart_day_list with no variables. The first constructor
 * has mapBindings walk the root into a five-slot array: slot 0 holds the root LinearLayout and
 * slots 1 to 4 hold the views listed in sViewsWithIds. The second constructor passes those views
 * to the superclass, tags the root and schedules the first bind. executeBindings then only clears
 * the dirty flag, because the layout holds no expressions.
 */
package com.hihonor.heartstudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

//CHECKSTYLE IGNORE VisibilityModifier FOR NEXT LINE
public class ActivityAttentionHeartDayListBindingImpl extends ActivityAttentionHeartDayListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slots are: radio group 1, positive button 2, negative button 3, list block 4. The
        // casts below rely on this order.
        sViewsWithIds.put(R.id.rg_heart_data_type, 1);
        sViewsWithIds.put(R.id.rb_positive, 2);
        sViewsWithIds.put(R.id.rb_negative, 3);
        sViewsWithIds.put(R.id.heart_data_view, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityAttentionHeartDayListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityAttentionHeartDayListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in reverse slot order, slot 4 first and slot 1 last.
        super(bindingComponent, root, 0
            , (com.hihonor.heartstudy.view.attention.HeartMeasureDataListBlock) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioGroup) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the pending work to the one flag in use, so hasPendingBindings stays
                // true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id counts as set, but nothing is stored, because the layout binds none.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
