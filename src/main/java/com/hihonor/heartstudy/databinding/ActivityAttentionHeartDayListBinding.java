/*
 * Abstract binding for activity_attention_heart_day_list that exposes its four id views as final
 * fields and provides static factories. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call inflateInternal
 * with the layout id. The single-argument form inflates with no parent and attachToRoot false, so
 * the caller must add the view itself. bind wraps an existing view of this layout and casts the
 * base result. A subclass supplies the views through the protected constructor.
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
import com.hihonor.heartstudy.view.attention.HeartMeasureDataListBlock;
import com.hihonor.heartstudy.R;
import java.lang.Deprecated;
import java.lang.Object;

public abstract class ActivityAttentionHeartDayListBinding extends ViewDataBinding {
  @NonNull
  public final HeartMeasureDataListBlock heartDataView;

  @NonNull
  public final RadioButton rbNegative;

  @NonNull
  public final RadioButton rbPositive;

  @NonNull
  public final RadioGroup rgHeartDataType;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected ActivityAttentionHeartDayListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeartMeasureDataListBlock heartDataView, RadioButton rbNegative, RadioButton rbPositive, RadioGroup rgHeartDataType) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final and set only here, so each one points at the same view for the life of
    // the binding.
    this.heartDataView = heartDataView;
    this.rbNegative = rbNegative;
    this.rbPositive = rbPositive;
    this.rgHeartDataType = rgHeartDataType;
  }

  @NonNull
  public static ActivityAttentionHeartDayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload. When attachToRoot is true the inflated view is added
    // to root; when it is false, root only supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_attention_heart_day_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAttentionHeartDayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAttentionHeartDayListBinding>inflateInternal(inflater, R.layout.activity_attention_heart_day_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAttentionHeartDayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_attention_heart_day_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAttentionHeartDayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAttentionHeartDayListBinding>inflateInternal(inflater, R.layout.activity_attention_heart_day_list, null, false, component);
  }

  public static ActivityAttentionHeartDayListBinding bind(@NonNull View view) {
    // Takes a view already inflated from this layout and uses the default component.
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
  public static ActivityAttentionHeartDayListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAttentionHeartDayListBinding)bind(component, view, R.layout.activity_attention_heart_day_list);
  }
}
