/*
 * Fragment base that forwards its lifecycle to an ImmersionHelper built around this fragment,
 * which also acts as the helper's ImmersionOwner. Every lifecycle override except onCreate calls
 * super first and then one helper method. The owner side reports lazy loading as on and leaves its
 * visibility and lazy-view hooks empty for subclasses to fill.
 */
package com.hihonor.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fragment.immersion.ImmersionHelper;
import fragment.immersion.ImmersionOwner;

public abstract class ImmersionFragment extends Fragment implements ImmersionOwner {
    /**
     * Built in the field initializer with this fragment passed in, so it exists before any
     * lifecycle callback runs; onDestroy detaches it.
     */
    public ImmersionHelper immersionDelegate = new ImmersionHelper(this);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.immersionDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.immersionDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * Only calls super; the helper's create step is driven from onActivityCreated instead.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.immersionDelegate.onViewCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.immersionDelegate.detach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.immersionDelegate.setVisible(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.immersionDelegate.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.immersionDelegate.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.immersionDelegate.onHiddenChanged(isVisibleToUser);
    }

    /**
     * Reports lazy loading as enabled through ImmersionOwner; a subclass may return false.
     */
    @Override
    public boolean isLazyLoad() {
        return true;
    }

    /**
     * Empty here, like the two hooks and onCreateViewLazy below, so a subclass overrides only the
     * ones it uses.
     */
    @Override
    public void onInitiallyVisible() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onCreateViewLazy() {

    }
}
