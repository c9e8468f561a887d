/*
 * Abstract binding for activity_heart_day_list that exposes the radio group, its normal and
 * exception buttons and the measurement list block as final fields, with static factories. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Those either call inflateInternal with this layout id or cast the result of the base
 * bind. The one-argument inflate uses no parent and attachToRoot false, so the view comes back
 * unattached. A subclass supplies the views through the protected constructor.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hihonor.heartstudy.view.block.home.HeartMeasureDataListBlock;
import com.hihonor.heartstudy.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class ActivityHeartDayListBinding extends ViewDataBinding {
  @NonNull
  public final HeartMeasureDataListBlock heartMeasureList;

  @NonNull
  public final RadioButton rbException;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RadioGroup rgHeartDataType;

  protected ActivityHeartDayListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeartMeasureDataListBlock heartMeasureList, RadioButton rbException, RadioButton rbNormal, RadioGroup rgHeartDataType) {
    // _localFieldCount is the number of observable fields to watch; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and set once here, so it refers to the same view for the binding's
    // lifetime.
    this.heartMeasureList = heartMeasureList;
    this.rbException = rbException;
    this.rbNormal = rbNormal;
    this.rgHeartDataType = rgHeartDataType;
  }

  @NonNull
  public static ActivityHeartDayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true the view is added to root; with
    // false, root only supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_heart_day_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHeartDayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHeartDayListBinding>inflateInternal(inflater, R.layout.activity_heart_day_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHeartDayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_heart_day_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHeartDayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityHeartDayListBinding>inflateInternal(inflater, R.layout.activity_heart_day_list, null, false, component);
  }

  public static ActivityHeartDayListBinding bind(@NonNull View view) {
    // For a view already inflated from activity_heart_day_list, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityHeartDayListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHeartDayListBinding)bind(component, view, R.layout.activity_heart_day_list);
  }
}
