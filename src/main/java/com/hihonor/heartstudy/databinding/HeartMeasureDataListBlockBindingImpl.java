/*
 * Binds a heart measure data bean to the block layout. The only view it drives is rootLayout,
 * which is shown or hidden from the bean's isShowCarefulTitle flag. The constructors map the
 * inflated views into an array, hand them to the base class and then mark everything dirty.
 * setData and invalidateAll set a bit in dirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the object's lock and applies the visibility.
 */
package com.hihonor.heartstudy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * DataBinding implementation for the heart measure data list block layout.
 */
public class HeartMeasureDataListBlockBindingImpl extends HeartMeasureDataListBlockBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to slots in the bindings array; slots 0 and 1 are not listed because those
     * views are found through their layout tags.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.lyt_title, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.iv_scale_img, 4);
        viewIdMap.put(R.id.tv_more, 5);
        viewIdMap.put(R.id.iv_next, 6);
        viewIdMap.put(R.id.rg_day_measure_data, 7);
        viewIdMap.put(R.id.rg_left_mannul_measure, 8);
        viewIdMap.put(R.id.rg_right_recycle_measure, 9);
        viewIdMap.put(R.id.view_pager, 10);
    }

    public HeartMeasureDataListBlockBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                @NonNull View root) {
        // Eleven slots cover indices 0 to 10: the ten mapped ids plus the root in slot 0.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 11, includedLayouts, viewIdMap
                )
        );
    }

    public HeartMeasureDataListBlockBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                view,
                0,
                (ConstraintLayout) bindings[1],
                (HwImageView) bindings[6],
                (HwImageView) bindings[4],
                (LinearLayout) bindings[0],
                (ConstraintLayout) bindings[2],
                (RadioGroup) bindings[7],
                (HwRadioButton) bindings[8],
                (HwRadioButton) bindings[9],
                (HwTextView) bindings[5],
                (HwTextView) bindings[3],
                (ViewPager2) bindings[10]);
        // Clears the tags that mapBindings used to find these two views, so they carry no binding
        // markers afterwards.
        this.rootLayout.setTag(null);
        this.linearLayout.setTag(null);
        setRootTag(view);
        // Replaces the all-ones initial dirtyFlags with the single full-rebind bit, so the first
        // executeBindings applies the visibility.
        invalidateAll();
    }

    /**
     * Bit 0x2 means rebind everything; executeBindings tests it together with the data bit through
     * mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
     * Only variable id 2 is accepted and routed to setData; any other id returns false, telling
     * the caller this binding does not hold it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setData((com.hihonor.dralenor.bean.home.HeartMeasureDataBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the bean before setting bit 0x1, so the rebind that follows reads the new value; null
     * is allowed and ends up hiding rootLayout.
     */
    @Override
    public void setData(@Nullable com.hihonor.dralenor.bean.home.HeartMeasureDataBean data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so no observable is ever registered and this always returns
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Flags are copied and reset inside the lock, so a setData that arrives mid-pass sets fresh
     * bits for the next pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.hihonor.dralenor.bean.home.HeartMeasureDataBean data = this.data;
        int dataIsShowCarefulTitle2Visible = 0;
        boolean dataIsShowCarefulTitle = false;

        // Runs when data changed (0x1) or a full rebind was asked (0x2). Example: data null leaves
        // dataIsShowCarefulTitle false, giving View.GONE; a bean returning true gives
        // View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            // read data != null
            if (data != null) {
                // read data.isShowCarefulTitle()
                dataIsShowCarefulTitle = data.isShowCarefulTitle();
            }
            // Bits 0x4 and 0x8 only record the chosen branch in the local copy; the field itself
            // stays cleared.
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataIsShowCarefulTitle) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read data.isShowCarefulTitle() ? View.VISIBLE : View.GONE
            dataIsShowCarefulTitle2Visible = (dataIsShowCarefulTitle) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setVisibility(dataIsShowCarefulTitle2Visible);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
