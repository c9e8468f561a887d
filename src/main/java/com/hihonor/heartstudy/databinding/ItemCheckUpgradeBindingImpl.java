/*
 * Drives three views of the check-upgrade item from an upgrade view model. ivUpdateTip shows when
 * the update info calls for an update, and ivState and progressBar swap visibility when the
 * progress value equals 1. Setting the view model, or a change in either of its two LiveData
 * values, sets a bit in dirtyFlags and asks for a rebind. executeBindings then re-reads only the
 * LiveData whose inputs changed, re-registers the binding as their observer and applies the
 * visibilities. The bits are 0x1 for update info changed, 0x2 for progress changed, 0x4 for view
 * model set and 0x8 for full rebind.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.dralenor.update.UpgradeViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.update.UpdateUtils;

/**
 * DataBinding implementation for {@code item_check_upgrade.xml} layout file.
 */
public class ItemCheckUpgradeBindingImpl extends ItemCheckUpgradeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Only tvUpdate is listed; slots 0 to 3 are found through their layout tags.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_update, 4);
    }

    public ItemCheckUpgradeBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // Five slots match indices 0 to 4 used in the casts below.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap)
        );
    }

    public ItemCheckUpgradeBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings
    ) {
        // A local field count of 2 reserves observer slots 0 and 1, which executeBindings
        // registers for the update info and progress LiveData.
        super(
                bindingComponent,
                view,
                2,
                (HwImageView) bindings[2],
                (HwProgressBar) bindings[3],
                (HwImageView) bindings[1],
                (RelativeLayout) bindings[0],
                (HwTextView) bindings[4]);
        // Clears the lookup tags so these views carry no binding markers after mapping.
        this.ivState.setTag(null);
        this.progressBar.setTag(null);
        this.ivUpdateTip.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets only bit 0x8, which both masks in executeBindings include, so the first pass
        // computes all three visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
     * Only variable id 1 is accepted and routed to setViewModel; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.hihonor.dralenor.update.UpgradeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 is in both masks 0xd and 0xe, so a new view model makes the next pass re-read and
     * re-register both LiveData values; with null, both slots are registered with null.
     */
    @Override
    public void setViewModel(@Nullable com.hihonor.dralenor.update.UpgradeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Slot numbers match the registrations in executeBindings: 0 is the update info and 1 the
     * progress; returning true tells the base class a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onUpdateInfoChanged((LiveData<UpdateInfo>) object, fieldId);
            case 1:
                return onProgressChanged((MutableLiveData<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 counts as a change; it sets bit 0x1, which only the update-tip mask 0xd
     * includes.
     */
    private boolean onUpdateInfoChanged(LiveData<UpdateInfo> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Sets bit 0x2, which only mask 0xe includes, so a progress change leaves the update tip
     * untouched.
     */
    private boolean onProgressChanged(MutableLiveData<Integer> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * The copy and reset happen under the lock, so a LiveData change arriving mid-pass sets fresh
     * bits for the next pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.hihonor.dralenor.update.UpgradeViewModel viewModel = this.viewModel;
        int ivStateVisibility = 0;
        int progressBarVisibility = 0;
        int ivUpdateTipVisibility = 0;

        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xd covers update info, view model and full rebind. Registering slot 0 here
            // makes later changes to this LiveData reach onUpdateInfoChanged; a null view model
            // hands null to UpdateUtils.needsUpdate.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<UpdateInfo> updateInfo = null;
                if (viewModel != null) {
                    // read viewModel.getUpdateInfoLiveData()
                    updateInfo = viewModel.getUpdateInfoLiveData();
                }
                updateLiveDataRegistration(0, updateInfo);
                // read UpdateUtils.isNeedUpdate(updateInfo.getValue())
                boolean isNeedUpdate = UpdateUtils.needsUpdate(
                        updateInfo != null ? updateInfo.getValue() : null);
                if (isNeedUpdate) {
                    // Bits 0x40 to 0x200 only record the chosen branch in the local copy and never
                    // reach the field.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
                ivUpdateTipVisibility = isNeedUpdate ? View.VISIBLE : View.INVISIBLE;
            }

            // Mask 0xe covers progress, view model and full rebind; safeUnbox turns a missing
            // value into 0. Example: null progress gives 0, so ivState is VISIBLE and progressBar
            // INVISIBLE, while a value of 1 gives the reverse.
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<Integer> progress = null;
                if (viewModel != null) {
                    // read viewModel.getProgressLiveData()
                    progress = viewModel.getProgressLiveData();
                }
                updateLiveDataRegistration(1, progress);
                // read safeUnbox(progress.getValue()) == 1
                boolean isProg = ViewDataBinding.safeUnbox(
                        progress != null ? progress.getValue() : null) == 1;
                if (isProg) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                }
                ivStateVisibility = isProg ? View.INVISIBLE : View.VISIBLE;
                progressBarVisibility = isProg ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // Each view is written only when the same mask that computed its value matched, so a
        // skipped block never pushes the default 0 onto a view.
        if ((dirtyFlags & 0xeL) != 0) {
            this.ivState.setVisibility(ivStateVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.ivUpdateTip.setVisibility(ivUpdateTipVisibility);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
