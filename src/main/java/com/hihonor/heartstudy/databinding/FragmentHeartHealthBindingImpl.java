/*
 * Concrete binding for fragment_heart_health. Static tables map 31 view ids and one include into a
 * 35-slot array. The constructor casts those slots into the parent's fields and sets the
 * full-invalidate bit. Changes from the included hitLayout arrive through onFieldChange as local
 * field 0 and set their own dirty bit. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings all forward to hitLayout so the two bindings stay in step. Setting the view
 * model stores it without scheduling any work.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;

public class FragmentHeartHealthBindingImpl extends FragmentHeartHealthBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Of the 35 slots, slot 0 is the root, slots 1 and 2 are views not listed by id, slot 3
        // holds the included binding, and slots 4 to 34 hold the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        // The include sits inside the view at slot 2 (llContent). Its layout_user_visit_hit
        // binding is stored at slot 3, which the constructor casts to LayoutUserVisitHitBinding.
        sIncludes.setIncludes(2, 
            new String[] {"layout_user_visit_hit"},
            new int[] {3},
            new int[] {com.hihonor.heartstudy.R.layout.layout_user_visit_hit});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads. Changing a number here without changing
        // the matching cast there gives a ClassCastException or the wrong view.
        sViewsWithIds.put(R.id.cl_home_root, 4);
        sViewsWithIds.put(R.id.ll_title, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.iv_hv_switch, 7);
        sViewsWithIds.put(R.id.iv_des, 8);
        sViewsWithIds.put(R.id.tv_detect_report, 9);
        sViewsWithIds.put(R.id.tv_detect_detail, 10);
        sViewsWithIds.put(R.id.btn_bg, 11);
        sViewsWithIds.put(R.id.lottie_start_check, 12);
        sViewsWithIds.put(R.id.textView3, 13);
        sViewsWithIds.put(R.id.tv_tip, 14);
        sViewsWithIds.put(R.id.hwImageView, 15);
        sViewsWithIds.put(R.id.cl_heart_questionnaire_root, 16);
        sViewsWithIds.put(R.id.iv_heart_questionnaire_close, 17);
        sViewsWithIds.put(R.id.cl_measure_root, 18);
        sViewsWithIds.put(R.id.tv_measure_title, 19);
        sViewsWithIds.put(R.id.hw_measure_img, 20);
        sViewsWithIds.put(R.id.heart_measure_main_block, 21);
        sViewsWithIds.put(R.id.ll_measure_count, 22);
        sViewsWithIds.put(R.id.reference, 23);
        sViewsWithIds.put(R.id.cl_left, 24);
        sViewsWithIds.put(R.id.tv_rate_count_title, 25);
        sViewsWithIds.put(R.id.tv_rate_count, 26);
        sViewsWithIds.put(R.id.cl_right, 27);
        sViewsWithIds.put(R.id.tv_measure_count_title, 28);
        sViewsWithIds.put(R.id.tv_measure_count, 29);
        sViewsWithIds.put(R.id.ll_measure_bottom_info, 30);
        sViewsWithIds.put(R.id.tv_measure_bottom_info1, 31);
        sViewsWithIds.put(R.id.tv_measure_bottom_info2, 32);
        sViewsWithIds.put(R.id.tv_measure_check_detail, 33);
        sViewsWithIds.put(R.id.tv_appoint, 34);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    public FragmentHeartHealthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    public FragmentHeartHealthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for hitLayout, matching case 0 in
        // onFieldChange. The arguments follow the parent constructor's parameter order, not slot
        // order.
        super(bindingComponent, root, 1
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[27]
            , (com.hihonor.heartstudy.databinding.LayoutUserVisitHitBinding) bindings[3]
            , (com.hihonor.heartstudy.view.block.home.HeartMeasureMainBlock) bindings[21]
            , (android.widget.LinearLayout) bindings[0]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[15]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[20]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[8]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[17]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (android.view.View) bindings[23]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[13]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[34]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[9]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[31]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[32]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[33]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[29]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[28]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[19]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[26]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[25]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[14]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            );
        // Clears the tags of the three views mapped without ids, slots 0, 2 and 1, once the fields
        // hold them.
        this.rootLayout.setTag(null);
        this.llContent.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full invalidation and is separate from bit 0x1, which
                // onChangeHitLayout sets.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well, so its own dirty state is set for the same
        // rebind.
        hitLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included binding alone also counts, even when this binding's
        // flags are clear.
        if (hitLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 2 is the view model
        if (2 == variableId) {
            // A non-null value of any other type makes this cast throw ClassCastException.
            setViewModel((com.hihonor.dralenor.viewmodel.home.NewHomeViewModel) variable);
        }
        else {
            // For any id other than 2, nothing is stored and false is returned.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.hihonor.dralenor.viewmodel.home.NewHomeViewModel ViewModel) {
        // Only the reference is stored: no dirty bit is set, no rebind is requested, and
        // executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHitLayout((com.hihonor.heartstudy.databinding.LayoutUserVisitHitBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHitLayout(com.hihonor.heartstudy.databinding.LayoutUserVisitHitBinding HitLayout, int fieldId) {
        // Only field id 0 sets bit 0x1 and reports a change; any other field id leaves the flags
        // unchanged and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner goes to the included binding, so both observe against one lifecycle.
        hitLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before any work runs, so a change arriving
            // during this pass sets new bits and triggers another pass.
            mDirtyFlags = 0;
        }
        // The included binding's pending bindings run in this same pass.
        executeBindingsOn(hitLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
