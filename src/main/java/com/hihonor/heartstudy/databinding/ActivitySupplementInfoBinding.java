/*
 * Declares typed handles for the height and weight pickers, their labels, and the previous and
 * next buttons of R.layout.activity_supplement_info. There is a weight unit label but no height
 * unit label field. inflate and inflateInGroup inflate the layout through
 * ViewDataBinding.inflateInternal, and bindView wraps an existing view through bind. The overloads
 * without a component fall back to DataBindingUtil.getDefaultComponent(). Only the concrete
 * subclass finds the views; this class stores what it is handed.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.picker.PickerView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ActivitySupplementInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonTwo;

  @NonNull
  public final LinearLayout chooseHeight;

  @NonNull
  public final LinearLayout chooseWeight;

  @NonNull
  public final TextView heightChoose;

  @NonNull
  public final PickerView heightPicker;

  @NonNull
  public final HwButton loginNext;

  @NonNull
  public final HwButton loginPre;

  @NonNull
  public final HwTextView tvIllustrate;

  @NonNull
  public final HwTextView tvType;

  @NonNull
  public final TextView weightChoose;

  @NonNull
  public final TextView weightChooseUnit;

  @NonNull
  public final PickerView weightPicker;

  /**
   * Twelve views arrive in the alphabetical order of the fields and are matched by position in the
   * subclass call. Keep both in step when the layout's ids change.
   */
  public ActivitySupplementInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonTwo, LinearLayout chooseHeight,
      LinearLayout chooseWeight, TextView heightChoose, PickerView heightPicker, HwButton loginNext,
      HwButton loginPre, HwTextView tvIllustrate, HwTextView tvType, TextView weightChoose,
      TextView weightChooseUnit, PickerView weightPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonTwo = buttonTwo;
    this.chooseHeight = chooseHeight;
    this.chooseWeight = chooseWeight;
    this.heightChoose = heightChoose;
    this.heightPicker = heightPicker;
    this.loginNext = loginNext;
    this.loginPre = loginPre;
    this.tvIllustrate = tvIllustrate;
    this.tvType = tvType;
    this.weightChoose = weightChoose;
    this.weightChooseUnit = weightChooseUnit;
    this.weightPicker = weightPicker;
  }

  @NonNull
  public static ActivitySupplementInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without parent layout params.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySupplementInfoBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses the same layout id as the other factories; the cast relies on inflateInternal returning
    // a binding of this type for it.
    return (ActivitySupplementInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_supplement_info,  null, false, component);
  }

  @NonNull
  public static ActivitySupplementInfoBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets the root take layout params from it, and attachToParent true also adds
    // the root to it.
    return inflateInGroupWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySupplementInfoBinding inflateInGroupWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return (ActivitySupplementInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_supplement_info, parent, attachToParent, component);
  }

  public static ActivitySupplementInfoBinding bindView(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySupplementInfoBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Unlike the inflate factories, this path is not annotated @NonNull.
    return (ActivitySupplementInfoBinding)bind(component, view, R.layout.activity_supplement_info);
  }
}
