/*
 * Gives typed access, through Android data binding, to six views of the layout_no_join layout: a
 * card, a join button, the inner constraint layout, a title, a read checkbox and a JoinWebView.
 * The static inflate methods inflate that layout, and the bind methods wrap a view that is already
 * inflated. Both hand the work to ViewDataBinding, which creates the concrete subclass.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.JoinWebView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

public abstract class LayoutNoJoinBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView flLayout;

  @NonNull
  public final HwButton joinStudyBtn;

  @NonNull
  public final ConstraintLayout layoutNoJoinInner;

  @NonNull
  public final TextView noJoinTitle;

  @NonNull
  public final HwCheckBox studyRead;

  @NonNull
  public final JoinWebView studyWebView;

  /**
   * Stores each view handed in by the concrete binding. The fields are final, so a binding always
   * refers to the views it was built with.
   */
  public LayoutNoJoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView flLayout, HwButton joinStudyBtn, ConstraintLayout layoutNoJoinInner,
      TextView noJoinTitle, HwCheckBox studyRead, JoinWebView studyWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flLayout = flLayout;
    this.joinStudyBtn = joinStudyBtn;
    this.layoutNoJoinInner = layoutNoJoinInner;
    this.noJoinTitle = noJoinTitle;
    this.studyRead = studyRead;
    this.studyWebView = studyWebView;
  }

  @NonNull
  public static LayoutNoJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component from DataBindingUtil. This overload and the next one
    // delegate to the deprecated variants that take a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_no_join and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<LayoutNoJoinBinding>inflateInternal(inflater, R.layout.layout_no_join, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutNoJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated view is not attached to any parent.
    return ViewDataBinding.<LayoutNoJoinBinding>inflateInternal(inflater, R.layout.layout_no_join, null, false, component);
  }

  public static LayoutNoJoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNoJoinBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which generated class to build for the view. The cast
    // holds only if the view came from layout_no_join.
    return (LayoutNoJoinBinding)bind(component, view, R.layout.layout_no_join);
  }
}
