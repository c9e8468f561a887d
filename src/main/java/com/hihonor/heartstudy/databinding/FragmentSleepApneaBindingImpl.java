/*
 * Connects the sleep apnea fragment layout to its views. The static tables tell mapBindings which
 * of 22 slots each view fills, and the constructor hands those slots to the parent binding. Two
 * included layouts are treated as observed fields. Rebinding is driven by the long dirty-flag
 * word, and the code that changes or reads it after construction locks on this binding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings also forward their work
 * to both included bindings.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.viewmodel.home.HeartHomeViewModel;

/**
 * fragment_sleep_apnea.xml
 */
public class FragmentSleepApneaBindingImpl extends FragmentSleepApneaBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the same 22 slots that mapBindings fills in the constructor; include entries
        // are indexed by the slot of their parent view.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // Slot 2 is the parent view holding both include tags. layout_sci_switch_hint is placed in
        // slot 3 and layout_user_visit_hit in slot 4, and the constructor casts exactly those
        // slots to the two included binding types.
        sIncludes.setIncludes(2, 
            new String[] {"layout_sci_switch_hint", "layout_user_visit_hit"},
            new int[] {3, 4},
            new int[] {R.layout.layout_sci_switch_hint, R.layout.layout_user_visit_hit});
        // Views found by resource id take slots 5 to 21. Slots 0 to 4 are absent here because they
        // are reached through layout tags or the include table instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_hint_data_insufficient, 5);
        sViewsWithIds.put(R.id.tv_data_insufficient, 6);
        sViewsWithIds.put(R.id.tv_hint_know, 7);
        sViewsWithIds.put(R.id.cl_hint_switch, 8);
        sViewsWithIds.put(R.id.tv_switch_desc, 9);
        sViewsWithIds.put(R.id.tv_switch_on, 10);
        sViewsWithIds.put(R.id.lyt_sleep_healthy, 11);
        sViewsWithIds.put(R.id.lyt_sleep_healthy_detail, 12);
        sViewsWithIds.put(R.id.sleep_apnea_result_view, 13);
        sViewsWithIds.put(R.id.cl_sleep_questionnaire_root, 14);
        sViewsWithIds.put(R.id.iv_sleep_questionnaire_close, 15);
        sViewsWithIds.put(R.id.cl_sleep_apnea_root, 16);
        sViewsWithIds.put(R.id.tv_sleep_apnea_title, 17);
        sViewsWithIds.put(R.id.iv_sleep_apnea_tips, 18);
        sViewsWithIds.put(R.id.sleep_apnea_main_block, 19);
        sViewsWithIds.put(R.id.tv_sleep_apnea_detail, 20);
        sViewsWithIds.put(R.id.tv_appoint, 21);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;

    /**
     * Fills a 22-entry array with the root, the tagged views, the included bindings and the
     * id-mapped views, then delegates to the array constructor.
     */
    public FragmentSleepApneaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public FragmentSleepApneaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching the two included bindings handled
        // as field ids 0 and 1 in onFieldChange. Each cast must agree with the view type at its
        // slot, or construction throws ClassCastException.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[18]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.hihonor.heartstudy.databinding.LayoutSciSwitchHintBinding) bindings[3]
            , (com.hihonor.heartstudy.view.block.home.SleepMeasureMainBlock) bindings[19]
            , (com.hihonor.heartstudy.view.SleepApneaResultView) bindings[13]
            , (com.hihonor.heartstudy.databinding.LayoutUserVisitHitBinding) bindings[4]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[21]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[20]
            , (com.hihonor.uikit.hwtextview.widget.HwTextView) bindings[17]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[9]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            );
        // Clearing the tag removes the marker mapBindings used to find the view, so app code later
        // sees an empty tag.
        this.llFirst.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs after every field is assigned. The mDirtyFlags field initializer has already run by
        // this point, so the 0x8 written here replaces the all-ones start value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x8 marks a full rebind. The lock is this binding, the same one used by
        // hasPendingBindings, the two change handlers and executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Included bindings keep their own flags, so each is invalidated separately before a
        // rebind is scheduled.
        sciSwitchHint.invalidateAll();
        userVisitHit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or either included binding
        // reports pending work. Its own flags are read under the lock; the includes are checked
        // outside it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sciSwitchHint.hasPendingBindings()) {
            return true;
        }
        if (userVisitHit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted and routed to setViewModel. Any other id returns false
        // and the value is ignored, and a value of another type at id 2 fails the cast.
        if (2 == variableId) {
            setViewModel((HeartHomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HeartHomeViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on to both included bindings so all three track the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        sciSwitchHint.setLifecycleOwner(lifecycleOwner);
        userVisitHit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the sci switch hint binding and field 1 the user visit binding; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSciSwitchHint((com.hihonor.heartstudy.databinding.LayoutSciSwitchHintBinding) object, fieldId);
            case 1 :
                return onChangeUserVisitHit((com.hihonor.heartstudy.databinding.LayoutUserVisitHitBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSciSwitchHint(com.hihonor.heartstudy.databinding.LayoutSciSwitchHintBinding SciSwitchHint, int fieldId) {
        switch (fieldId) {
            // BR._all
            case 0: {
                synchronized(this) {
                        // Bit 0x1 records that the sci switch hint binding changed. Only field id
                        // 0 counts here; other ids return false and set nothing.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserVisitHit(com.hihonor.heartstudy.databinding.LayoutUserVisitHitBinding UserVisitHit, int fieldId) {
        switch (fieldId) {
            // BR._all
            case 0: {
                synchronized(this) {
                        // Bit 0x2 records the same for the user visit binding, again only for
                        // field id 0.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the included bindings run, so a change flagged while they
            // execute stays pending for the next pass.
            mDirtyFlags = 0;
        }
        // Runs the pending work of each included binding in order, sci switch hint first.
        executeBindingsOn(sciSwitchHint);
        executeBindingsOn(userVisitHit);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
