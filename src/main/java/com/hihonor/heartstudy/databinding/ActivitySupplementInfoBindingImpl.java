/*
 * Binds activity_supplement_info. Twelve view ids map to slots 1 to 12, and mapBindings fills a
 * 13-slot array. The constructor hands the slots to the parent's typed fields and keeps slot 0,
 * the root scroll view, for itself. With no variables or observed fields, the rebind cycle only
 * raises and clears dirtyFlags.
 */
package com.hihonor.heartstudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

//CHECKSTYLE IGNORE VisibilityModifier FOR NEXT LINE
public class ActivitySupplementInfoBindingImpl extends ActivitySupplementInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets its own slot, and slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.tv_type, 1);
        sViewsWithIds.put(R.id.tv_illustrate, 2);
        sViewsWithIds.put(R.id.choose_height, 3);
        sViewsWithIds.put(R.id.height_choose, 4);
        sViewsWithIds.put(R.id.height_picker, 5);
        sViewsWithIds.put(R.id.choose_weight, 6);
        sViewsWithIds.put(R.id.weight_choose, 7);
        sViewsWithIds.put(R.id.weight_choose_unit, 8);
        sViewsWithIds.put(R.id.weight_picker, 9);
        sViewsWithIds.put(R.id.button_two, 10);
        sViewsWithIds.put(R.id.login_pre, 11);
        sViewsWithIds.put(R.id.login_next, 12);
    }
    // views
    @NonNull
    public final com.hihonor.uikit.hwscrollview.widget.HwScrollView mboundView0;

    public ActivitySupplementInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slots 0 to 12; raising a slot number in the table needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivitySupplementInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional: bindings[10] becomes buttonTwo, bindings[3] becomes
        // chooseHeight, and so on down to bindings[9] as weightPicker, matching the parent's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.hihonor.heartstudy.view.picker.PickerView) bindings[5]
            , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[12]
            , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[11]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.hihonor.heartstudy.view.picker.PickerView) bindings[9]
            );
        this.mboundView0 = (com.hihonor.uikit.hwscrollview.widget.HwScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set dirtyFlags to all ones. invalidateAll replaces it with 1 and
        // requests a rebind, so executeBindings runs once and clears it.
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
        // No variable ids exist, so both arguments are ignored and true is returned.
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
            // Zero makes hasPendingBindings report false until the next invalidateAll.
            dirtyFlags = 0L;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
