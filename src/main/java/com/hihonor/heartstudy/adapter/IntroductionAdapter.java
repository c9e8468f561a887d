/*
 * Pages a ViewPager over views built by the caller. The view for a position is added to the
 * container when the pager asks for it and removed when the pager destroys that page.
 */
package com.hihonor.heartstudy.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 介绍页展示Adapter
 *
 */
public class IntroductionAdapter extends PagerAdapter {

    public List<View> views;

    public IntroductionAdapter(List<View> views) {
        this.views = views;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }
}
