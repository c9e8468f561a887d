/*
 * Hosts the two find tabs in a ViewPager2. Each page is a FindChildFragment given columnId "01"
 * (left, health) or "02" (right, prevention). Clicks on the tab titles move the pager to index 0
 * or 1, and page changes update the tab highlight and record the selection for analytics.
 */
package com.hihonor.heartstudy.fragment.find;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.FragmentAdapter;
import com.hihonor.heartstudy.databinding.FragmentFindBinding;
import com.hihonor.dralenor.viewmodel.find.FindViewModel;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;

import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.ThrottledClickListener;
import app.util2.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面左右两个tab区域
 */
public class FindFragment extends BaseMvvmFragment<FragmentFindBinding, FindViewModel> {
    public static final String logTag = "Find_FindFragment";
    public static final int tabLeftIndex = 0;
    public static final int tabRightIndex = 1;
    public ThrottledClickListener tabClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Maps the clicked view id to a pager index; any other id is ignored.
            int id = v.getId();
            switch (id) {
                case R.id.tv_left_tab_title:
                    binding.viewPager.setCurrentItem(tabLeftIndex);
                    break;
                case R.id.tv_right_tab_title:
                    binding.viewPager.setCurrentItem(tabRightIndex);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public FindViewModel createViewModel() {
        // No view model is created for this container; each child page obtains its own.
        return null;
    }

    @Override
    public void initView() {
        binding.tabTitleLayout.setOnClickListener(tabClickListener);
        binding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());
        try {
            // Reads ViewPager2's private inner RecyclerView by reflection and gives it a fixed id;
            // the instanceof check also covers a null field value.
            Field field = binding.viewPager.getClass().getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            if (field.get(binding.viewPager) instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) field.get(binding.viewPager);
                recyclerView.setId(R.id.mRecyclerView_id);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field is missing or not accessible, the error is only logged and setup
            // continues with the inner RecyclerView's id unchanged.
            Logger2.info(logTag, "An exception occurred in mRecyclerView");
        }
        // 健康资讯
        Fragment fragmentLeft = new FindChildFragment();
        Bundle argument1 = new Bundle();
        // The key matches FindChildFragment.columnIdKey, which the child reads in loadArguments.
        argument1.putString("columnId", "01");
        fragmentLeft.setArguments(argument1);
        // 关注预防
        Fragment fragmentRight =  new FindChildFragment();
        Bundle argument2 = new Bundle();
        argument2.putString("columnId", "02");
        fragmentRight.setArguments(argument2);

        // List order must match tabLeftIndex and tabRightIndex, since the page index doubles as
        // the tab index.
        List<Fragment> fragmentList =  new ArrayList<>(2);
        fragmentList.add(fragmentLeft);
        fragmentList.add(fragmentRight);
        // Uses the child fragment manager and this fragment's lifecycle, so the pages are tied to
        // this fragment and not to the activity.
        binding.viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), getLifecycle(), fragmentList));
    }

    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in sync whether the page changed by swipe or by tab click.
            binding.tabTitleLayout.setTabClick(position);
            // Records only while this fragment is resumed, so selections reported before it
            // resumes are skipped; the position is sent as text, e.g. "1" for the right tab.
            if (isResumed()) {
                HealthRecorder.recordTabSelected(String.valueOf(position));
            }
        }
    }
}
