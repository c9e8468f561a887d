/*
 * Shows a home-screen block with a two-page ViewPager2 of measurement rows. Page 0 holds the
 * manual list and page 1 the auto list, each in its own MeasureDataListFragment. Construction sets
 * up the fragments and an adapter from the host activity's fragment manager, and inflation wires
 * the radio buttons and the page callback. bindData and page changes both go through refreshList.
 * refreshList pushes the selected list, or a one-row placeholder, into the matching fragment and
 * syncs the radio buttons. Outside HeartDayDataListActivity it then schedules adjustPagerHeight,
 * which uses the shared isManualSelected and needsHeightUpdate flags to fit the pager to the
 * visible page.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayDataListActivity;
import com.hihonor.heartstudy.activity.home.HeartMeasureInfoActivity;
import com.hihonor.heartstudy.adapter.FragmentAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.HeartMeasureDataListBlockBinding;
import com.hihonor.heartstudy.fragment.MeasureDataListFragment;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.view.BaseCustomView;

import listener.picker.GenericValueListener;
import dralenor.util.ThrottledClickListener;
import app.util2.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HeartMeasureDataListBlock extends BaseCustomView<HeartMeasureDataListBlockBinding, HeartMeasureDataBean> {
    public static final String TAG = "HOME_HeartMeasureDataListBlock_";

    /**
     * Marks the dummy AtrialDetectData in measureList; HeartMeasureDataListItem draws it as a
     * blank row and ignores clicks on it.
     */
    public static final int PLACEHOLDER_MEASURE_TYPE = -1000;

    /**
     * Row cap used by bindData and selectTab when the bean's careful title is shown; otherwise
     * Integer.MAX_VALUE removes the cap.
     */
    public static final int MAX_CAREFUL_ITEMS = 3;

    /**
     * Stays null until bindData runs; the page callback checks it so that swiping before binding
     * does not refresh, and selectTab dereferences it without a check.
     */
    public HeartMeasureDataBean data2;

    public FragmentAdapter adapter;

    /**
     * True means page 0 (manual) is the current tab; it picks the fragment in refreshList and
     * adjustPagerHeight.
     */
    public boolean isManualSelected;

    public MeasureDataListFragment manualFragment;

    public MeasureDataListFragment autoFragment;

    public List<Fragment> fragments = new ArrayList<>();

    public Context context;

    // 控制fragment中高度设置时是否需要控制新高度大于旧高度
    public boolean needsHeightUpdate = true;

    public HeartMeasureDataListBlock(Context context) {
        super(context);
        this.context = context;
        // initViews reads binding, so it relies on the superclass constructor having already
        // inflated the layout.
        initViews();
    }

    public HeartMeasureDataListBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HeartMeasureDataListBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public void onViewInflated() {
        // Inside HeartDayDataListActivity the tabs are hidden and the pager gets MATCH_PARENT (-1)
        // in both directions, which is why refreshList skips height adjustment there.
        if (getContext() instanceof HeartDayDataListActivity) {
            binding.radioGroup.setVisibility(View.GONE);
            binding.linearLayout.setBackgroundResource(R.color.background_color);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            binding.pager.setLayoutParams(params);
            binding.pager.requestLayout();
        }
        binding.firstRadioButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                binding.pager.setCurrentItem(0);
            }
        });

        binding.secondRadioButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                binding.pager.setCurrentItem(1);
            }
        });


        // One placeholder row is shown instead of an empty page whenever the selected list is null
        // or empty.
        AtrialDetectData data = new AtrialDetectData();
        data.setMeasureType(PLACEHOLDER_MEASURE_TYPE);
        measureList = new ArrayList<>();
        measureList.add(data);
        isManualSelected = true;
        // Radio clicks, setCurrent and swipes all change the page, so this callback is the single
        // path that updates isManualSelected and refreshes the list.
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 数据绑定前不刷新
                if (data2 != null) {
                    selectTab(position == 0);
                }
            }
        });

        binding.rightImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the info screen with argument 2; HeartMeasureDataScaleBlock opens the same
                // screen with 1.
                getContext().startActivity(HeartMeasureInfoActivity.createIntent(getContext(), 2));
            }
        });
    }

    /**
     * Notifies the listener first, then fills only the selected fragment. For example, with a cap
     * of 3 and a manual list of 5 beans, the first 3 are shown; a null or empty list shows the
     * placeholder row instead.
     */
    private void refreshList(int maxShowItem) {
        if (listener != null) {
            listener.onChange(isManualSelected);
        }
        if (isManualSelected) {
            if (data2.getManualList() != null && data2.getManualList().size() > 0) {
                if (data2.getManualList().size() > maxShowItem) {
                    manualFragment.updateData(data.getManualList().subList(0, maxShowItem));
                } else {
                    manualFragment.updateData(data.getManualList());
                }
            } else {
                manualFragment.updateData(measureList);
            }
            binding.firstRadioButton.setChecked(true);
            binding.secondRadioButton.setChecked(false);
        } else {
            if (data2.getAutoList() != null && data2.getAutoList().size() > 0) {
                if (data2.getAutoList().size() > maxShowItem) {
                    autoFragment.updateData(data.getAutoList().subList(0, maxShowItem));
                } else {
                    autoFragment.updateData(data.getAutoList());
                }
            } else {
                autoFragment.updateData(measureList);
            }

            binding.firstRadioButton.setChecked(false);
            binding.secondRadioButton.setChecked(true);
        }
        // HeartDayDataListActivity中高度已撑满，无需调整
        if (!(getContext() instanceof HeartDayDataListActivity)) {
            // The 15 ms delay gives the fragment time to receive its new rows before its view is
            // measured.
            BaseApplication.getMainHandler().postDelayed(this::adjustPagerHeight, 15);
        }
    }

    /**
     * Runs from every constructor. It gives the ViewPager2's inner RecyclerView a fixed id through
     * reflection, and only logs a warning if that field cannot be read. Any context that is not a
     * BaseActivity is cast to BaseMvvmActivity, so the host must be one of the two.
     */
    private void initViews() {
        try {
            // 给ViewPager2内部的RecyclerView设置固定id
            Field f = binding.pager.getClass().getDeclaredField("mRecyclerView");
            f.setAccessible(true);
            if (f.get(binding.pager) instanceof RecyclerView) {
                ((RecyclerView) f.get(binding.pager)).setId(R.id.mRecyclerView_Heart_id);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger2.warn(TAG, "An exception occurred in mRecyclerView");
        }

        manualFragment = new MeasureDataListFragment();
        autoFragment = new MeasureDataListFragment();
        // List order matches page index: 0 is manual, 1 is auto.
        fragments.add(manualFragment);
        fragments.add(autoFragment);
        if (context instanceof BaseActivity) {
            adapter = new FragmentAdapter(((BaseActivity) context).getSupportFragmentManager(),
                    ((BaseActivity) context).getLifecycle(), fragments);
        } else {
            adapter = new FragmentAdapter(((BaseMvvmActivity) context).getSupportFragmentManager(),
                    ((BaseMvvmActivity) context).getLifecycle(), fragments);
        }
        binding.pager.setAdapter(adapter);
    }

    /**
     * Sizes the pager to the full content height of the visible fragment's view. It returns early
     * when that fragment has no view yet.
     */
    private void adjustPagerHeight() {
        //设置为精确测量模式，高度为包裹内容
        MeasureDataListFragment temp = isManualSelected ? manualFragment : autoFragment;
        View view = temp.getView();
        if (view == null) {
            return;
        }
        // Measuring is posted so that the view already has its laid-out width.
        view.post(() -> {
            // The width is exact and the height is UNSPECIFIED, so getMeasuredHeight returns the
            // content's natural height rather than one clipped to the pager.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //如果vp布局当前的高度小于测量高度，更新vp的高度，适应此页面
            if (binding.pager.getLayoutParams().height < view.getMeasuredHeight() || needsHeightUpdate) {
                if (!(binding.pager.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                    // The flag is left set here, so a later pass with suitable params can still
                    // apply the forced resize.
                    return;
                }
                // Clearing the flag makes every later pass grow-only until the next bindData.
                needsHeightUpdate = false;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.pager.getLayoutParams();
                params.height = view.getMeasuredHeight();
                binding.pager.setLayoutParams(params);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.heart_measure_data_list_block;
    }

    @Override
    public void bindData(HeartMeasureDataBean data) {
        this.data2 = data;
        // New data may be shorter than the old data, so the next height pass is allowed to shrink
        // the pager.
        needsHeightUpdate = true;
        if (data2.isShowCarefulTitle()) {
            refreshList(MAX_CAREFUL_ITEMS);
        } else {
            refreshList(Integer.MAX_VALUE);
        }
        binding.setData(data2);
    }

    public void setSwitchCallback(GenericValueListener<Boolean> listener) {
        // Tapping firstText only reports the current tab to the callback; it does not switch
        // pages.
        binding.firstText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onValueChanged(isManualSelected);
                }
            }
        });
    }

    /**
     * Requires data2 to be bound. It applies the same row cap rule as bindData to the newly chosen
     * tab.
     */
    public void selectTab(boolean manualSelected) {
        isManualSelected = manualSelected;
        if (data2.isShowCarefulTitle()) {
            refreshList(MAX_CAREFUL_ITEMS);
        } else {
            refreshList(Integer.MAX_VALUE);
        }
    }

    public void setCurrent(boolean itemPos) {
        // True selects page 0 (manual); the page callback then does the refresh.
        binding.pager.setCurrentItem(itemPos ? 0 : 1);
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only updates the flag, without moving the pager or refreshing; the next refreshList or
     * height pass uses the new value.
     */
    public void setSelectPosItem(boolean isManualSelected) {
        this.isManualSelected = isManualSelected;
    }

    public interface OnChangeListener {
        void onChange(boolean isManual);
    }
    public List<AtrialDetectData> measureList;

    public OnChangeListener listener;
}
