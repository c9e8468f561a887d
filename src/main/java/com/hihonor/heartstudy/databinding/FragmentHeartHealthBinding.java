/*
 * Declares typed handles to the views of fragment_heart_health, plus a NewHomeViewModel slot and
 * the binding of an included layout_user_visit_hit layout. The static inflate and bind overloads
 * add DataBindingUtil's default component where none is given and pass
 * R.layout.fragment_heart_health to ViewDataBinding, which returns the concrete subclass. The
 * constructor only stores what it receives and registers the included binding as a child. The
 * subclass keeps that child in step on invalidation, lifecycle owner and execution.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.view.block.home.HeartMeasureMainBlock;
import com.hihonor.dralenor.viewmodel.home.NewHomeViewModel;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class FragmentHeartHealthBinding extends ViewDataBinding {
  /**
   * This field is written only through setViewModel in the subclass, so getViewModel returns null
   * until a model has been set.
   */
  @Bindable
  public NewHomeViewModel mViewModel;

  @NonNull
  public final HwImageView btnBg;

  @NonNull
  public final ConstraintLayout clHeartQuestionnaireRoot;

  @NonNull
  public final ConstraintLayout clHomeRoot;

  @NonNull
  public final RelativeLayout clLeft;

  @NonNull
  public final ConstraintLayout clMeasureRoot;

  @NonNull
  public final RelativeLayout clRight;

  /**
   * This holds the binding of the included layout_user_visit_hit rather than a view. Because it is
   * a child binding, its pending work is counted in this binding's hasPendingBindings.
   */
  @NonNull
  public final LayoutUserVisitHitBinding hitLayout;

  @NonNull
  public final HeartMeasureMainBlock hrvMeasureMainBlock;

  /**
   * Root of the layout, filled by the subclass from slot 0 of the mapped views.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final HwImageView headerImage;

  @NonNull
  public final HwImageView measureImage;

  @NonNull
  public final HwImageView ivDes;

  @NonNull
  public final HwImageView ivHeartQuestionnaireClose;

  /**
   * Unlike the other image fields, this uses the phone-package HwImageView class, so the subclass
   * cast for it must name that package.
   */
  @NonNull
  public final com.hihonor.uikit.phone.hwimageview.widget.HwImageView ivHvSwitch;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llMeasureBottomInfo;

  @NonNull
  public final RelativeLayout llMeasureCount;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LottieAnimationView lottieStartCheck;

  @NonNull
  public final View reference;

  @NonNull
  public final HwTextView textView3;

  /**
   * Unlike most text fields, this uses the non-phone HwTextView class, as does
   * tvMeasureCheckDetail, and the casts in the subclass match that.
   */
  @NonNull
  public final com.hihonor.uikit.hwtextview.widget.HwTextView appointText;

  @NonNull
  public final HwTextView tvDetectDetail;

  @NonNull
  public final HwTextView tvDetectReport;

  @NonNull
  public final HwTextView tvMeasureBottomInfo1;

  @NonNull
  public final HwTextView tvMeasureBottomInfo2;

  @NonNull
  public final com.hihonor.uikit.hwtextview.widget.HwTextView tvMeasureCheckDetail;

  @NonNull
  public final HwTextView tvMeasureCount;

  @NonNull
  public final HwTextView tvMeasureCountTitle;

  @NonNull
  public final HwTextView tvMeasureTitle;

  @NonNull
  public final HwTextView tvRateCount;

  @NonNull
  public final HwTextView tvRateCountTitle;

  @NonNull
  public final HwTextView tvTip;

  @NonNull
  public final HwTextView tvTitle;

  /**
   * Each argument is stored in the field of the same name. The subclass supplies them from fixed
   * slots of the mapped view array, so this parameter order has to match its argument list
   * exactly.
   */
  public FragmentHeartHealthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwImageView btnBg, ConstraintLayout clHeartQuestionnaireRoot, ConstraintLayout clHomeRoot,
      RelativeLayout clLeft, ConstraintLayout clMeasureRoot, RelativeLayout clRight,
      LayoutUserVisitHitBinding hitLayout, HeartMeasureMainBlock hrvMeasureMainBlock,
      LinearLayout rootLayout, HwImageView headerImage, HwImageView measureImage, HwImageView ivDes,
      HwImageView ivHeartQuestionnaireClose,
      com.hihonor.uikit.phone.hwimageview.widget.HwImageView ivHvSwitch, LinearLayout llContent,
      LinearLayout llMeasureBottomInfo, RelativeLayout llMeasureCount, LinearLayout llTitle,
      LottieAnimationView lottieStartCheck, View reference, HwTextView textView3,
      com.hihonor.uikit.hwtextview.widget.HwTextView appointText, HwTextView tvDetectDetail,
      HwTextView tvDetectReport, HwTextView tvMeasureBottomInfo1, HwTextView tvMeasureBottomInfo2,
      com.hihonor.uikit.hwtextview.widget.HwTextView tvMeasureCheckDetail,
      HwTextView tvMeasureCount, HwTextView tvMeasureCountTitle, HwTextView tvMeasureTitle,
      HwTextView tvRateCount, HwTextView tvRateCountTitle, HwTextView tvTip, HwTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBg = btnBg;
    this.clHeartQuestionnaireRoot = clHeartQuestionnaireRoot;
    this.clHomeRoot = clHomeRoot;
    this.clLeft = clLeft;
    this.clMeasureRoot = clMeasureRoot;
    this.clRight = clRight;
    this.hitLayout = hitLayout;
    // Marks hitLayout as contained in this binding so the library treats it as a child. The
    // subclass separately forwards invalidation, lifecycle owner and execution to it.
    setContainedBinding(this.hitLayout);
    this.hrvMeasureMainBlock = hrvMeasureMainBlock;
    this.rootLayout = rootLayout;
    this.headerImage = headerImage;
    this.measureImage = measureImage;
    this.ivDes = ivDes;
    this.ivHeartQuestionnaireClose = ivHeartQuestionnaireClose;
    this.ivHvSwitch = ivHvSwitch;
    this.llContent = llContent;
    this.llMeasureBottomInfo = llMeasureBottomInfo;
    this.llMeasureCount = llMeasureCount;
    this.llTitle = llTitle;
    this.lottieStartCheck = lottieStartCheck;
    this.reference = reference;
    this.textView3 = textView3;
    this.appointText = appointText;
    this.tvDetectDetail = tvDetectDetail;
    this.tvDetectReport = tvDetectReport;
    this.tvMeasureBottomInfo1 = tvMeasureBottomInfo1;
    this.tvMeasureBottomInfo2 = tvMeasureBottomInfo2;
    this.tvMeasureCheckDetail = tvMeasureCheckDetail;
    this.tvMeasureCount = tvMeasureCount;
    this.tvMeasureCountTitle = tvMeasureCountTitle;
    this.tvMeasureTitle = tvMeasureTitle;
    this.tvRateCount = tvRateCount;
    this.tvRateCountTitle = tvRateCountTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the subclass, which only stores the reference in mViewModel.
   */
  public abstract void setViewModel(@Nullable NewHomeViewModel viewModel);

  @Nullable
  public NewHomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHeartHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeartHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach flag false inflates the tree detached, so the caller adds the
    // returned root to a container.
    return ViewDataBinding.<FragmentHeartHealthBinding>inflateInternal(inflater, R.layout.fragment_heart_health, null, false, component);
  }

  @NonNull
  public static FragmentHeartHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root as part of inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeartHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHeartHealthBinding>inflateInternal(inflater, R.layout.fragment_heart_health, root, attachToRoot, component);
  }

  public static FragmentHeartHealthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeartHealthBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_heart_health.
    return (FragmentHeartHealthBinding)bind(component, view, R.layout.fragment_heart_health);
  }
}
