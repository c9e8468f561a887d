/*
 * Base for a LinearLayout widget that inflates its own data-binding layout and shows one value of
 * type DATA. Every constructor ends in setupLayout, which inflates getLayoutId, routes root clicks
 * to onItemClick and then calls onViewInflated. Later, setData stores the value and hands it to
 * bindData.
 */
package com.hihonor.lib.base.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import base.callback.data.DataHolder;
import app.util2.DebouncedClickListener;

/**
 * 页面自定义控件基类，用于承载自定义控件对应的view与data
 *
 */
public abstract class BaseCustomView<VDB extends ViewDataBinding, DATA> extends LinearLayout
        implements DataHolder<DATA> {

    public DATA data;

    public VDB binding;

    public BaseCustomView(Context context) {
        this(context, null);
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the constructor, so a subclass's getLayoutId and onViewInflated are
        // called before that subclass's own field initializers have run, and they must not depend
        // on those fields.
        setupLayout();
    }

    private void setupLayout() {
        if (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater) {
            binding = DataBindingUtil.inflate(
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                    getLayoutId(), this, false);
            // Clicks on the root go through the debounced listener before reaching onItemClick,
            // which does nothing unless overridden.
            binding.getRoot().setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    BaseCustomView.this.onItemClick(v);
                }
            });
        }
        addView(binding.getRoot());
        onViewInflated();
    }

    public abstract int getLayoutId();

    @Override
    public void setData(DATA data) {
        this.data = data;
        bindData(data);
        // Applies the bindings set in bindData now instead of on the next frame, so the views
        // already match the data when setData returns.
        binding.executePendingBindings();
    }

    public abstract void bindData(DATA data);

    public void onViewInflated() {

    }

    public void onItemClick(View view) {

    }
}
