/*
 * Concrete binding for activity_selectgender. The static table maps 25 view ids to slots 1 to 25,
 * and mapBindings fills a 26-slot array from the inflated root. The constructor casts each slot
 * into the parent's typed fields, and keeps the root scroll view in a field of its own. There are
 * no variables or observed fields, so invalidateAll, hasPendingBindings and executeBindings only
 * set, test and clear dirtyFlags under the object's lock, while setVariable and onFieldChange do
 * no work.
 */
package com.hihonor.heartstudy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

//CHECKSTYLE IGNORE VisibilityModifier FOR NEXT LINE
public class ActivitySelectgenderBindingImpl extends ActivitySelectgenderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are indexes into the bindings array built by mapBindings. Each id appears
        // once, and index 0 is left for the root.
        sViewsWithIds.put(R.id.tv_skip, 1);
        sViewsWithIds.put(R.id.tv_type, 2);
        sViewsWithIds.put(R.id.tv_illustrate, 3);
        sViewsWithIds.put(R.id.choose_gender, 4);
        sViewsWithIds.put(R.id.rl_man, 5);
        sViewsWithIds.put(R.id.iv_man, 6);
        sViewsWithIds.put(R.id.tv_man, 7);
        sViewsWithIds.put(R.id.rl_women, 8);
        sViewsWithIds.put(R.id.iv_woman, 9);
        sViewsWithIds.put(R.id.tv_woman, 10);
        sViewsWithIds.put(R.id.choose_date, 11);
        sViewsWithIds.put(R.id.picker_container, 12);
        sViewsWithIds.put(R.id.age_picker, 13);
        sViewsWithIds.put(R.id.choose_height, 14);
        sViewsWithIds.put(R.id.height_choose, 15);
        sViewsWithIds.put(R.id.height_choose_unit, 16);
        sViewsWithIds.put(R.id.height_picker, 17);
        sViewsWithIds.put(R.id.choose_weight, 18);
        sViewsWithIds.put(R.id.weight_choose, 19);
        sViewsWithIds.put(R.id.weight_choose_unit, 20);
        sViewsWithIds.put(R.id.weight_picker, 21);
        sViewsWithIds.put(R.id.button_two, 22);
        sViewsWithIds.put(R.id.login_pre, 23);
        sViewsWithIds.put(R.id.login_next, 24);
        sViewsWithIds.put(R.id.button_next, 25);
    }
    // views
    @NonNull
    public final com.hihonor.uikit.hwscrollview.widget.HwScrollView mboundView0;

    public ActivitySelectgenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 covers slots 0 to 25. If an id is added to the table with a higher slot, this count
        // must grow with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public ActivitySelectgenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are paired with parameters by position, for example bindings[13] as agePicker and
        // bindings[25] as buttonNext, following the parent constructor's alphabetical parameter
        // order. A mismatch either fails the cast or puts a view of the same type into the wrong
        // field.
        super(bindingComponent, root, 0
            , (com.hihonor.dralenor.view.picker.YearPicker) bindings[13]
            , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (com.hihonor.heartstudy.view.picker.PickerView) bindings[17]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[6]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[9]
            , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[24]
            , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[23]
            , (com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (com.hihonor.heartstudy.view.picker.PickerView) bindings[21]
            );
        this.mboundView0 = (com.hihonor.uikit.hwscrollview.widget.HwScrollView) bindings[0];
        // Clears the root's view tag once its slot has been read.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so that later lookups of the binding for that view
        // return this instance.
        setRootTag(root);
        // Forces one pass of executeBindings after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag means executeBindings has not run since the last invalidateAll.
     */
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is nothing to observe and no change ever
        // triggers a rebind.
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
