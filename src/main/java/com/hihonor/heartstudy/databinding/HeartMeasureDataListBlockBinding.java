/*
 * Holds the views of the heart_measure_data_list_block layout, among them a radio group with two
 * buttons, two text views, two images and a ViewPager2, plus one bindable HeartMeasureDataBean.
 * The static inflate and bind methods create or wrap the view tree through ViewDataBinding with
 * this layout id, then cast the result to this type. A subclass implements setData, and getData
 * reads back the data field.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class HeartMeasureDataListBlockBinding extends ViewDataBinding {
    /**
     * Marked bindable; getData returns this field as it stands, null until something assigns it.
     */
    @Bindable
    public HeartMeasureDataBean data;

    /**
     * View fields are final and non-null, each assigned once by the constructor.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final HwRadioButton firstRadioButton;

    @NonNull
    public final HwRadioButton secondRadioButton;

    @NonNull
    public final HwTextView firstText;

    @NonNull
    public final HwTextView secondText;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final HwImageView leftImage;

    @NonNull
    public final HwImageView rightImage;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Parameter order (rootLayout first, pager last) does not follow the field declaration order,
     * so subclasses must pass views in this signature's order, not the order of the fields.
     */
    public HeartMeasureDataListBlockBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ConstraintLayout rootLayout,
            HwImageView leftImage,
            HwImageView rightImage,
            LinearLayout linearLayout,
            ConstraintLayout containerLayout,
            RadioGroup radioGroup,
            HwRadioButton firstRadioButton,
            HwRadioButton secondRadioButton,
            HwTextView firstText,
            HwTextView secondText,
            ViewPager2 pager
    ) {
        // ViewDataBinding is initialised first with the component and observed field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.linearLayout = linearLayout;
        this.containerLayout = containerLayout;
        this.radioGroup = radioGroup;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.pager = pager;
    }

    @NonNull
    public static HeartMeasureDataListBlockBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation using DataBindingUtil's default component.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    @NonNull
    public static HeartMeasureDataListBlockBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // Null parent and no attach: the root is not in any view group until the caller adds it.
        return (HeartMeasureDataListBlockBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.heart_measure_data_list_block, null, false, bindingComponent);
    }

    @NonNull
    public static HeartMeasureDataListBlockBinding inflateIntoGroup(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParentRoot
        ) {
        // If attachToParentRoot is true the root is added to root; otherwise root only supplies
        // layout params.
        return inflateIntoGroupWithComponent(inflater, root, attachToParentRoot, DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    @NonNull
    public static HeartMeasureDataListBlockBinding inflateIntoGroupWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup group,
            boolean isGroup,
            @Nullable Object component
    ) {
        // group acts as the parent and isGroup as the attach flag.
        return (HeartMeasureDataListBlockBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.heart_measure_data_list_block, group, isGroup, component);
    }

    public static HeartMeasureDataListBlockBinding bind(@NonNull View view) {
        // Wraps an already inflated tree of this layout with the default component.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeartMeasureDataListBlockBinding bindWithComponent(@NonNull View root, @Nullable Object component) {
        // The binding class is chosen from the layout id, so the cast holds only for a root
        // inflated from heart_measure_data_list_block.
        return (HeartMeasureDataListBlockBinding) ViewDataBinding.bind(component, root, R.layout.heart_measure_data_list_block);
    }

    /**
     * Declared here and implemented by a subclass; this type never assigns data itself.
     */
    public abstract void setData(@Nullable HeartMeasureDataBean data);

    @Nullable
    public HeartMeasureDataBean getData() {
        // Returns the field reference itself, not a copy, so changes to the returned bean show
        // through this binding.
        return data;
    }
}
