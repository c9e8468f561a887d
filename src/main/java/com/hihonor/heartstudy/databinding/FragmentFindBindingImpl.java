/*
 * Binds the fragment_find layout. It maps two ids to slots, passes them to the base constructor,
 * and keeps the top LinearLayout as an extra field. A dirty flag is raised on construction and
 * cleared by executeBindings, which changes no view.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.TabTitleLinearLayout;

/**
 * com.hihonor.heartstudy.databinding.FragmentFindBindingImpl.
 *
 */
public class FragmentFindBindingImpl extends FragmentFindBinding {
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
        // R.id.find_title_tab fills tabTitleLayout. Slot 0 is reserved for the top LinearLayout.
        viewIdMap.put(R.id.find_title_tab, 1);
        viewIdMap.put(R.id.view_pager, 2);
    }

    public long mDirtyFlags = -1L;

    /**
     * constructor using bindComponent, view.
     *
     * @param bindingComponent databinding component
     * @param root             view
     */
    public FragmentFindBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // The array has three slots: the top view plus two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts,
                viewIdMap));
    }

    public FragmentFindBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0, (TabTitleLinearLayout) bindings[1], (ViewPager2) bindings[2]);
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
            // executeBindings for later.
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
        // Reports success for any variable id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all executeBindings does, and it makes hasPendingBindings
            // return false.
            this.mDirtyFlags = 0L;
        }
    }
}
