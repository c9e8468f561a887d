/*
 * Adds data binding and a view model on top of BaseCommonActivity. Because isCustomLayout returns
 * true, initView calls initCustomLayout, which inflates getLayoutId through data binding into the
 * shared container and then creates the view model. This all happens during initView, so binding
 * and viewModel are ready before initListeners, initData and initViewData run.
 */
package com.hihonor.heartstudy.base;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

/**
 * Base Activity for MVVM pattern.
 */
public abstract class BaseMvvmActivity<VDB extends ViewDataBinding, VM extends BaseMvvmViewModel>
        extends BaseCommonActivity {
    /**
     * viewDataBinding.
     */
    public VDB binding;

    /**
     * viewModel.
     */
    public VM viewModel;

    /**
     * Creates {@link BaseMvvmViewModel} instance.
     *
     * @return {@link BaseMvvmViewModel} subclass.
     */
    public abstract VM createViewModel();

    @Override
    public boolean isCustomLayout() {
        return true;
    }

    @Override
    public void initCustomLayout(@NonNull FrameLayout container) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), getLayoutId(), container, true);
        // Binding to this activity's lifecycle lets LiveData expressions in the layout refresh on
        // their own while the activity is active.
        binding.setLifecycleOwner(this);
        // Created after the binding exists. No view-model variable is assigned to the binding
        // here.
        viewModel = createViewModel();
    }
}
