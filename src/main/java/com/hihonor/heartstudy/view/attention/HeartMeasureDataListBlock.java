/*
 * Shows a person's measurement records on two pages of a ViewPager2: manual records on page 0 and
 * automatic records on page 1. A radio-button tab row switches the pages, and the pager's height
 * is fitted to the visible page. bindData stores the bean and gives both list fragments the user
 * id as a filter. It then calls refreshFragments, which pushes a capped slice of the selected
 * list, or a one-row placeholder, into that page's fragment, syncs the tabs, notifies the listener
 * and schedules a height pass. Page swipes and tab taps both reach switchList through
 * onPageSelected, so manualSelected, measureData and needsHeightUpdate are shared state.
 */
package com.hihonor.heartstudy.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.HeartDayDataListActivity;
import com.hihonor.heartstudy.activity.home.HeartMeasureInfoActivity;
import com.hihonor.heartstudy.adapter.FragmentAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.HeartMeasureDataListBlockBinding;
import com.hihonor.heartstudy.fragment.attention.AttentionMeasureDataListFragment;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.view.BaseCustomView;

import listener.picker.GenericValueListener;
import dralenor.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class HeartMeasureDataListBlock
        extends BaseCustomView<HeartMeasureDataListBlockBinding, HeartMeasureDataBean> {
    /**
     * Measure type that marks the single placeholder record shown for an empty list;
     * HeartMeasureDataListItem checks it to blank the row and ignore taps.
     */
    public static final int EMPTY_MEASURE_TYPE = -1000;

    public Context context;

    /**
     * List<Fragment>
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * 适配器
     */
    public FragmentAdapter pagerAdapter;

    /**
     * Page 0, by the order the fragments are added to the adapter's list in setupPager.
     */
    public AttentionMeasureDataListFragment manualFragment;

    /**
     * Page 1 of the pager.
     */
    public AttentionMeasureDataListFragment autoFragment;

    /**
     * 上次显示的list
     */
    public boolean manualSelected;

    public HeartMeasureDataBean measureData;

    /**
     * One-element list shared by both fragments in place of a null or empty list; it is built in
     * onViewInflated, so it is null until then.
     */
    public List<AtrialDetectData> placeholderList;

    public OnChangeListener changeListener;

    /**
     * Row cap used when the bean's isShowCarefulTitle is true; otherwise the cap is
     * Integer.MAX_VALUE, which no list size exceeds, so the whole list is shown.
     */
    public static final int CAREFUL_COUNT = 3;

    /**
     * Makes the next height pass apply the measured height even if it is smaller than the pager's
     * current height. bindData sets it and an applied height clears it, so between binds the pager
     * only grows.
     */
    public boolean needsHeightUpdate = true;

    /**
     * Told which page is active each time refreshFragments runs, before the fragment's list is
     * replaced.
     */
    public interface OnChangeListener {
        void onChange(boolean isManual);
    }

    public HeartMeasureDataListBlock(Context context) {
        super(context);
        this.context = context;
        setupPager();
    }

    public HeartMeasureDataListBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupPager();
    }

    public HeartMeasureDataListBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupPager();
    }

    /**
     * The FragmentManager and Lifecycle come from the host activity, so the context must be a
     * BaseActivity or a BaseMvvmActivity; any other context fails at the cast in the else branch.
     */
    private void setupPager() {
        manualFragment = new AttentionMeasureDataListFragment();
        autoFragment = new AttentionMeasureDataListFragment();
        fragments.add(manualFragment);
        fragments.add(autoFragment);

        // 初始化 pagerAdapter
        if (context instanceof BaseActivity) {
            pagerAdapter = new FragmentAdapter(
                    ((BaseActivity) context).getSupportFragmentManager(),
                    ((BaseActivity) context).getLifecycle(),
                    fragments);
        } else {
            pagerAdapter = new FragmentAdapter(
                    ((BaseMvvmActivity) context).getSupportFragmentManager(),
                    ((BaseMvvmActivity) context).getLifecycle(),
                    fragments);
        }
        binding.pager.setAdapter(pagerAdapter);
    }

    /**
     * 动态计算 ViewPager2高度
     */
    private void adjustPagerHeight() {
        // The page shown is taken from manualSelected rather than from the pager's current item.
        // If that fragment has no view yet, the height is left unchanged.
        final Fragment nowFragment = manualSelected ? manualFragment : autoFragment;
        View view = nowFragment.getView();
        if (view == null) {
            return;
        }
        view.post(() -> {
            // Measures the page at its current width with unbounded height to get the full content
            // height. Example: pager 600 and page 400 is applied only while needsHeightUpdate is
            // true; page 900 is always applied.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (binding.pager.getLayoutParams().height < view.getMeasuredHeight() || needsHeightUpdate) {
                ViewGroup.LayoutParams layoutParams = binding.pager.getLayoutParams();
                // Only RelativeLayout params get the new height, and needsHeightUpdate stays true
                // for any other params type.
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    needsHeightUpdate = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.pager.getLayoutParams();
                    params.height = view.getMeasuredHeight();
                    binding.pager.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onViewInflated() {
        // In the day-list screen the tabs are hidden (the screen has its own) and the pager fills its parent.
        // refreshFragments also skips height adjustment there.
        if (getContext() instanceof HeartDayDataListActivity) {
            binding.radioGroup.setVisibility(GONE);
            binding.linearLayout.setBackgroundResource(R.color.background_color);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            binding.pager.setLayoutParams(layoutParams);
            binding.pager.requestLayout();
        }
        binding.rightImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                getContext().startActivity(HeartMeasureInfoActivity.createIntent(getContext(), 2));
            }
        });
        binding.firstRadioButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Only moves the pager; the list refresh and tab state follow from onPageSelected.
                binding.pager.setCurrentItem(0);
            }
        });
        binding.secondRadioButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                binding.pager.setCurrentItem(1);
            }
        });

        // Placeholder row; the measure type is the only field set on it here.
        AtrialDetectData atrialDetectData = new AtrialDetectData();
        atrialDetectData.setMeasureType(EMPTY_MEASURE_TYPE);
        placeholderList = new ArrayList<>();
        placeholderList.add(atrialDetectData);

        // Page 0 is the manual page, so the flag starts out matching the pager's default item.
        manualSelected = true;
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page callbacks can fire before bindData, and switchList reads measureData
                // without a null check, so the call waits until data is bound.
                if (measureData != null) {
                    switchList(position == 0);
                }
            }
        });
    }

    @Override
    public void bindData(HeartMeasureDataBean measureData) {
        this.measureData = measureData;
        // A new bean re-arms the height pass, so the pager can also shrink to fit the new content.
        needsHeightUpdate = true;
        if (measureData != null && measureData.getUserId() != null) {
            manualFragment.setDateFilter(measureData.getUserId());
            autoFragment.setDateFilter(measureData.getUserId());
        }
        // With null data only the binding is cleared; the fragments keep the lists they last
        // received.
        if (this.measureData == null) {
            binding.setData(null);
            return;
        }
        if (this.measureData.isShowCarefulTitle()) {
            refreshFragments(CAREFUL_COUNT);
        } else {
            refreshFragments(Integer.MAX_VALUE);
        }
        binding.setData(this.measureData);
    }

    /**
     * Taps on firstText report the page currently selected; with a null listener taps do nothing.
     */
    public void setManualCallback(GenericValueListener<Boolean> listener) {
        binding.firstText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onValueChanged(manualSelected);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.heart_measure_data_list_block;
    }

    /**
     * Records the chosen page and refills only that page's fragment, using the same cap rule as
     * bindData; measureData must be non-null.
     */
    public void switchList(boolean manual) {
        this.manualSelected = manual;
        if (this.measureData.isShowCarefulTitle()) {
            refreshFragments(CAREFUL_COUNT);
        } else {
            refreshFragments(Integer.MAX_VALUE);
        }
    }

    /**
     * Example: with limit 3, a list of 5 records sends subList(0, 3), a view of the first three; a
     * list of 2 is sent whole; a null or empty list sends the placeholder.
     */
    private void refreshFragments(int limit) {
        if (changeListener != null) {
            changeListener.onChange(manualSelected);
        }

        if (manualSelected) {
            if (measureData.getManualList() != null && measureData.getManualList().size() > 0) {
                if (measureData.getManualList().size() > limit) {
                    manualFragment.updateMeasureList(data.getManualList().subList(0, limit));
                } else {
                    manualFragment.updateMeasureList(data.getManualList());
                }
            } else {
                manualFragment.updateMeasureList(placeholderList);
            }
            binding.firstRadioButton.setChecked(true);
            binding.secondRadioButton.setChecked(false);
        } else {
            if (measureData.getAutoList() != null && measureData.getAutoList().size() > 0) {
                if (measureData.getAutoList().size() > limit) {
                    autoFragment.updateMeasureList(data.getAutoList().subList(0, limit));
                } else {
                    autoFragment.updateMeasureList(data.getAutoList());
                }
            } else {
                autoFragment.updateMeasureList(placeholderList);
            }
            binding.firstRadioButton.setChecked(false);
            binding.secondRadioButton.setChecked(true);
        }
        // In the day-list screen the pager keeps its match-parent height. Elsewhere the height
        // pass runs on the main handler 15 ms after the list update.
        if (!(getContext() instanceof HeartDayDataListActivity)) {
            BaseApplication.getMainHandler().postDelayed(() -> {
                adjustPagerHeight();
            }, 15);
        }
    }

    public void setCurrent(boolean isManual) {
        // A swipe or a tap on a tab ends in onPageSelected, which refreshes the list once data is
        // bound.
        binding.pager.setCurrentItem(!isManual ? 1 : 0);
    }

    public void setListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setSelectPosItem(boolean manualSelected) {
        // Changes only the flag: no page change, tab update or list refresh follows until the next
        // bindData or switchList, and bindData uses it to pick the page to fill.
        this.manualSelected = manualSelected;
    }
}
