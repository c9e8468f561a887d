/*
 * Slimmer Fragment base paired with a SimpleImmersionHelper, forwarding activity-created,
 * configuration, hidden-state, visibility-hint and destroy callbacks to it, each after super.
 * Unlike ImmersionFragment it has no view-created, pause or resume forwarding and no lazy-view
 * hooks.
 */
package com.hihonor.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fragment.immersion.SimpleImmersionHelper;
import fragment.immersion.SimpleImmersionOwner;

/**
 * fragment基类
 * 沉浸式相关操作交给 SimpleImmersionHelper 处理
 */
public abstract class SimpleImmersionFragment extends Fragment implements SimpleImmersionOwner {
    /**
     * Created at field init with this fragment as owner, so it is usable from the first callback;
     * detached in onDestroy.
     */
    public SimpleImmersionHelper immersionDelegate = new SimpleImmersionHelper(this);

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.immersionDelegate.onHiddenChanged(isVisibleToUser);
    }

    /**
     * Reports lazy loading as enabled to the helper; a subclass may return false.
     */
    @Override
    public boolean isLazyLoad() {
        return true;
    }
}
