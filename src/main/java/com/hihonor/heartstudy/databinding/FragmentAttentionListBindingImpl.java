/*
 * Binds the attention list fragment layout. It maps four ids to slots and passes them to the base
 * constructor. It also keeps the top LinearLayout as an extra field. The dirty flag is set at
 * construction, and executeBindings clears it without changing any view.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

/**
 * com.hihonor.heartstudy.databinding.FragmentAttentionListBindingImpl.
 *
 */
public class FragmentAttentionListBindingImpl extends FragmentAttentionListBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * Holds the layout's top view, which the base class has no field for.
     */
    @NonNull
    public final LinearLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // R.id.refresh fills refreshLayout. Slot 0 is reserved for the top LinearLayout.
        viewIdMap.put(R.id.refresh, 1);
        viewIdMap.put(R.id.recycler_view, 2);
        viewIdMap.put(R.id.progress_getting, 3);
        viewIdMap.put(R.id.btn_add, 4);
    }

    public long mDirtyFlags = -1L;

    /**
     * constructor using bindComponent, view.
     *
     * @param bindingComponent databinding component
     * @param root             view
     */
    public FragmentAttentionListBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                            @NonNull View root) {
        // The array has five slots: the top view plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts,
                viewIdMap));
    }

    public FragmentAttentionListBindingImpl(DataBindingComponent bindingComponent, View root,
                                            Object[] bindings) {
        // The slots are read in reverse order to fit the base constructor's parameter order: slot
        // 4 becomes btnAdd, and slot 1 becomes refreshLayout.
        super(bindingComponent, root, 0, (HwButton) bindings[4], (HwProgressBar) bindings[3],
                (RecyclerView) bindings[2], (HwSwipeRefreshLayout) bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the tag used to find the top view during mapping.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flags to 1 marks the binding for rebinding. requestRebind schedules
            // executeBindings rather than running it now.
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
        // Reports success for every variable id without storing the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flags to 0, which makes hasPendingBindings return false.
            this.mDirtyFlags = 0L;
        }
    }
}
