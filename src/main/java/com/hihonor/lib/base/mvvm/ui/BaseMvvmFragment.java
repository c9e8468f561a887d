/*
 * Inflates a data-binding layout for a fragment and pairs it with a view model made by the
 * subclass. onCreateView builds the binding from getLayoutId. onViewCreated then creates the view
 * model, ties the binding to the view lifecycle and calls initView, so initView can use both
 * binding and viewModel.
 */
package com.hihonor.lib.base.mvvm.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

/**
 * 结合MVVM的Fragment
 *
 */
public abstract class BaseMvvmFragment<VDB extends ViewDataBinding, VM extends BaseMvvmViewModel> extends BaseFragment {

    /**
     * Replaced each time the view is created, and null until onCreateView first runs.
     */
    public VDB binding;

    public VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        // This uses the view's lifecycle rather than the fragment's, so LiveData bound in the
        // layout stops updating once the view is destroyed, even while the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        initView();
    }

    public abstract VM createViewModel();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();
}
