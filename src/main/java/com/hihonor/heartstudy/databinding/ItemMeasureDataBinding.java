/*
 * Declares the view references and the bindable atrial detect data slot for the measure-data item
 * layout. It also offers static factories that inflate the layout or bind an existing view.
 * Factories without a component argument fetch the default component from DataBindingUtil and
 * forward to the component-taking variants. Those call inflateInternal or bind with
 * item_measure_data and cast the result. The root view reference is not held here; the
 * implementing class keeps it.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * DataBinding.
 */
public abstract class ItemMeasureDataBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView ivNext;
    @NonNull
    public final HwImageView ivPoint;
    @NonNull
    public final LinearLayout llDate;
    @NonNull
    public final HwTextView tvBpm;
    @NonNull
    public final HwTextView tvData;
    @NonNull
    public final HwTextView tvNormal;
    @NonNull
    public final HwTextView tvTime;
    @NonNull
    public final View viewLine;
    /**
     * Written only through the abstract setAtrialDetectData and read through getAtrialDetectData.
     */
    @Bindable
    public AtrialDetectData atrialDetectData;

    /**
     * Parameters arrive in the order the subclass casts them from its bindings array, so
     * reordering them here means reordering the casts there too.
     */
    public ItemMeasureDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  HwImageView ivNext, HwImageView ivPoint, LinearLayout llDate,
                                  HwTextView tvBpm, HwTextView tvData, HwTextView tvNormal,
                                  HwTextView tvTime, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNext = ivNext;
        this.ivPoint = ivPoint;
        this.llDate = llDate;
        this.tvBpm = tvBpm;
        this.tvData = tvData;
        this.tvNormal = tvNormal;
        this.tvTime = tvTime;
        this.viewLine = viewLine;
    }

    /**
     * The cast succeeds only for a view inflated from item_measure_data.
     */
    @Deprecated
    public static ItemMeasureDataBinding bindWithComponent(@NonNull View view,
                                                           @Nullable Object component) {
        return (ItemMeasureDataBinding) bind(
                component, view, com.hihonor.heartstudy.R.layout.item_measure_data);
    }

    @NonNull
    public static ItemMeasureDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMeasureDataBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching; the returned root still has to be placed
        // somewhere.
        return (ItemMeasureDataBinding) inflateInternal(
                inflater,
                R.layout.item_measure_data,
                null,
                false,
                component);
    }

    /**
     * With a parent, the inflater can build layout params from it; attachToRoot controls whether
     * the root is also added to it.
     */
    @NonNull
    public static ItemMeasureDataBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateWithAttachAndComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMeasureDataBinding inflateWithAttachAndComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        return (ItemMeasureDataBinding) inflateInternal(
                inflater,
                com.hihonor.heartstudy.R.layout.item_measure_data,
                root,
                attachToRoot,
                component);
    }

    /**
     * Same result as bindWithComponent called with the default component.
     */
    public static ItemMeasureDataBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setAtrialDetectData(@Nullable AtrialDetectData atrialDetectData);

    @Nullable
    public AtrialDetectData getAtrialDetectData() {
        return this.atrialDetectData;
    }
}
