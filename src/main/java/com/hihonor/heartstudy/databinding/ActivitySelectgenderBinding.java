/*
 * Declares typed handles for the views of R.layout.activity_selectgender, which are pickers,
 * buttons, image views, text views and containers, together with the static entry points that
 * produce this binding. inflate and inflateInGroup inflate the layout through
 * ViewDataBinding.inflateInternal. bindView wraps a view that was already inflated, through bind.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * constructor only stores the views it is given; finding them and passing them in the right order
 * is left to the concrete subclass.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.picker.PickerView;
import com.hihonor.dralenor.view.picker.YearPicker;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract, so the concrete binding supplies the views and the rebind logic.
 */
public abstract class ActivitySelectgenderBinding extends ViewDataBinding {
  @NonNull
  public final YearPicker agePicker;

  @NonNull
  public final HwButton buttonNext;

  @NonNull
  public final LinearLayout buttonTwo;

  @NonNull
  public final LinearLayout chooseDate;

  @NonNull
  public final LinearLayout chooseGender;

  @NonNull
  public final LinearLayout chooseHeight;

  @NonNull
  public final LinearLayout chooseWeight;

  @NonNull
  public final TextView heightChoose;

  @NonNull
  public final TextView heightChooseUnit;

  @NonNull
  public final PickerView heightPicker;

  @NonNull
  public final HwImageView ivMan;

  @NonNull
  public final HwImageView ivWoman;

  @NonNull
  public final HwButton loginNext;

  @NonNull
  public final HwButton loginPre;

  @NonNull
  public final HwCardLinearLayout pickerContainer;

  @NonNull
  public final RelativeLayout rlMan;

  @NonNull
  public final RelativeLayout rlWomen;

  @NonNull
  public final HwTextView tvIllustrate;

  @NonNull
  public final HwTextView tvMan;

  @NonNull
  public final HwTextView tvSkip;

  @NonNull
  public final HwTextView tvType;

  @NonNull
  public final HwTextView tvWoman;

  @NonNull
  public final TextView weightChoose;

  @NonNull
  public final TextView weightChooseUnit;

  @NonNull
  public final PickerView weightPicker;

  /**
   * The parameters follow the fields in alphabetical order, and the subclass passes the views by
   * position. Adding, removing or reordering a parameter must be mirrored in that call, or views
   * land in the wrong field. _localFieldCount is the number of observable fields the subclass
   * tracks.
   */
  public ActivitySelectgenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YearPicker agePicker, HwButton buttonNext, LinearLayout buttonTwo, LinearLayout chooseDate,
      LinearLayout chooseGender, LinearLayout chooseHeight, LinearLayout chooseWeight,
      TextView heightChoose, TextView heightChooseUnit, PickerView heightPicker, HwImageView ivMan,
      HwImageView ivWoman, HwButton loginNext, HwButton loginPre, HwCardLinearLayout pickerContainer,
      RelativeLayout rlMan, RelativeLayout rlWomen, HwTextView tvIllustrate, HwTextView tvMan,
      HwTextView tvSkip, HwTextView tvType, HwTextView tvWoman, TextView weightChoose,
      TextView weightChooseUnit, PickerView weightPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agePicker = agePicker;
    this.buttonNext = buttonNext;
    this.buttonTwo = buttonTwo;
    this.chooseDate = chooseDate;
    this.chooseGender = chooseGender;
    this.chooseHeight = chooseHeight;
    this.chooseWeight = chooseWeight;
    this.heightChoose = heightChoose;
    this.heightChooseUnit = heightChooseUnit;
    this.heightPicker = heightPicker;
    this.ivMan = ivMan;
    this.ivWoman = ivWoman;
    this.loginNext = loginNext;
    this.loginPre = loginPre;
    this.pickerContainer = pickerContainer;
    this.rlMan = rlMan;
    this.rlWomen = rlWomen;
    this.tvIllustrate = tvIllustrate;
    this.tvMan = tvMan;
    this.tvSkip = tvSkip;
    this.tvType = tvType;
    this.tvWoman = tvWoman;
    this.weightChoose = weightChoose;
    this.weightChooseUnit = weightChooseUnit;
    this.weightPicker = weightPicker;
  }

  @NonNull
  public static ActivitySelectgenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no layout params from a parent are applied
    // to the root. Use inflateInGroup when they matter.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectgenderBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns whatever inflateInternal creates for this layout id; the cast assumes it is this
    // binding type.
    return (ActivitySelectgenderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_selectgender,  null, false, component);
  }

  @NonNull
  public static ActivitySelectgenderBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, and with attachToParent true the root is also
    // added to it.
    return inflateInGroupWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectgenderBinding inflateInGroupWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivitySelectgenderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_selectgender, parent, attachToParent, component);
  }

  public static ActivitySelectgenderBinding bindView(@NonNull View view) {
    // Wraps a view already inflated from activity_selectgender instead of inflating it again.
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectgenderBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // bind looks up the binding for this layout id with the given component. Unlike the inflate
    // methods, this result is not annotated non-null.
    return (ActivitySelectgenderBinding)bind(component, view, R.layout.activity_selectgender);
  }
}
