/*
 * Declares the typed views, two included child bindings and a bindable HeartHomeViewModel for the
 * fragment_sleep_apnea layout. A subclass passes the views to the constructor, which stores each
 * one and registers sciSwitchHint and userVisitHit as contained bindings. setViewModel is left
 * abstract for the subclass, and getViewModel simply reads mViewModel, which stays null until
 * something sets it. The inflate and bind overloads fetch DataBindingUtil's default component when
 * none is given. They then reach ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout id and cast the result to this type.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.SleepApneaResultView;
import com.hihonor.heartstudy.view.block.home.SleepMeasureMainBlock;
import com.hihonor.dralenor.viewmodel.home.HeartHomeViewModel;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * 睡眠呼吸
 */
public abstract class FragmentSleepApneaBinding extends ViewDataBinding {

    @NonNull
    public final SleepApneaResultView apneaResultView;

    @NonNull
    public final LinearLayout llFirst;

    @NonNull
    public final LinearLayout llSecond;

    @NonNull
    public final LinearLayout llThird;

    @Bindable
    public HeartHomeViewModel mViewModel;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout clResult;

    @NonNull
    public final ConstraintLayout clContent;

    /**
     * This is a binding of an included layout, not a view, so its views are reached through its
     * own fields.
     */
    @NonNull
    public final LayoutUserVisitHitBinding userVisitHit;

    @NonNull
    public final LinearLayout llContent;

    /**
     * Uses the com.hihonor.uikit.hwtextview HwTextView, while tvDesc, tvValue, tvLabel and tvUnit
     * use the phone variant. The two are distinct types, so a view cannot move between those
     * groups of fields without a type change.
     */
    @NonNull
    public final HwTextView tvTitle;

    @NonNull
    public final com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvDesc;

    @NonNull
    public final com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvValue;

    @NonNull
    public final HwTextView tvStatus;

    @NonNull
    public final HwTextView tvNote;

    @NonNull
    public final com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvLabel;

    @NonNull
    public final com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvUnit;

    /**
     * A second included-layout binding; like userVisitHit, it is registered as a child in the
     * constructor.
     */
    @NonNull
    public final LayoutSciSwitchHintBinding sciSwitchHint;

    @NonNull
    public final SleepMeasureMainBlock measureMainBlock;

    /**
     * Comes from com.hihonor.uikit.hwimageview, a different package from the HwImageView used by
     * the measure bindings.
     */
    @NonNull
    public final HwImageView ivIconOne;

    @NonNull
    public final HwImageView ivIconTwo;

    /* 被绑定的ViewModel */
    @Nullable
    public HeartHomeViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implemented by the subclass; getViewModel reads the same mViewModel field that this setter
     * is meant to fill.
     */
    public abstract void setViewModel(@Nullable HeartHomeViewModel viewModel);

    // Methods -------------------------------------------------------------------------------------
    public FragmentSleepApneaBinding(Object component, View view, int fieldCount, ConstraintLayout headerLayout, LinearLayout llContent, ConstraintLayout clContent, ConstraintLayout clResult, HwImageView ivIconOne, HwImageView ivIconTwo, LinearLayout llFirst, LinearLayout llSecond, LinearLayout llThird, LayoutSciSwitchHintBinding sciSwitchHint, SleepMeasureMainBlock measureMainBlock, SleepApneaResultView apneaResultView, LayoutUserVisitHitBinding userVisitHit, HwTextView tvTitle, com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvDesc, com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvValue, HwTextView tvStatus, HwTextView tvNote, com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvLabel, com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvUnit) {
        // Arguments arrive in parameter order, which differs from the field declaration order
        // above. Adjacent same-typed parameters, such as llFirst, llSecond and llThird, compile
        // even if they are swapped.
        super(component, view, fieldCount);
        this.headerLayout = headerLayout;
        this.llContent = llContent;
        this.clContent = clContent;
        this.clResult = clResult;
        this.ivIconOne = ivIconOne;
        this.ivIconTwo = ivIconTwo;
        this.llFirst = llFirst;
        this.llSecond = llSecond;
        this.llThird = llThird;
        this.sciSwitchHint = sciSwitchHint;
        // Registers the included binding as a child of this one, so the child's rebind requests
        // are routed through this binding.
        setContainedBinding(sciSwitchHint);
        this.measureMainBlock = measureMainBlock;
        this.apneaResultView = apneaResultView;
        this.userVisitHit = userVisitHit;
        // The same applies to the second included binding. The other arguments are plain views and
        // need no registration.
        setContainedBinding(this.userVisitHit);
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.tvValue = tvValue;
        this.tvStatus = tvStatus;
        this.tvNote = tvNote;
        this.tvLabel = tvLabel;
        this.tvUnit = tvUnit;
    }

    @NonNull
    public static FragmentSleepApneaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, no attaching and the default component.
        return FragmentSleepApneaBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSleepApneaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through unchanged and adds the default component.
        return FragmentSleepApneaBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSleepApneaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every component-less inflate overload ends here or in the overload below, and the cast
        // assumes the binding created for fragment_sleep_apnea is of this type.
        return (FragmentSleepApneaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sleep_apnea, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentSleepApneaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentSleepApneaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sleep_apnea, null, false, component);
    }

    public static FragmentSleepApneaBinding bind(@NonNull View view) {
        // Expects the root view of an inflated fragment_sleep_apnea layout and uses the default
        // component.
        return FragmentSleepApneaBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSleepApneaBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding that ViewDataBinding.bind returns for this layout id.
        return (FragmentSleepApneaBinding) ViewDataBinding.bind(component, view, R.layout.fragment_sleep_apnea);
    }
}
