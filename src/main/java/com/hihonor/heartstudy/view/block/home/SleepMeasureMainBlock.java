/*
 * Hosts a day/week/month tab bar over three calendar fragments and keeps the shown fragment, the
 * selected tab and a calendar dialog in step. A caller first sets the starting tab with
 * setSelectType, then calls setupWithActivity or setupWithFragment, which supplies the
 * FragmentManager and runs setupFragments and then setupTabs. Tab changes swap the visible
 * fragment, update selectType and currentFragment, and push the new fragment's summary to
 * measureListener. The fragments receive this block as their MeasureCallback and DateListener, so
 * their results and date requests come back here. The calendar dialog forwards picked dates to
 * currentFragment and marks each day with a risk status from currentFragment's statistics query.
 */
package com.hihonor.heartstudy.view.block.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.fragment.SleepDayFragment;
import com.hihonor.heartstudy.fragment.SleepMonthFragment;
import com.hihonor.heartstudy.fragment.SleepWeekFragment;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.lib.base.app.BaseApplication;

import lib.base.app.analytics.event.TabEventReporter;
import bean.measure.MeasureBean;
import listener.callback.MeasureCallback;
import listener.picker.DateListener;
import listener.picker.GenericValueListener;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.calendar.model.CalendarMarkModel;
import app.util2.DateUtil;
import app.util2.Logger2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * 睡眠测量主页面
 */
public class SleepMeasureMainBlock extends LinearLayout implements MeasureCallback, DateListener,
    TabLayout.OnTabSelectedListener {

    public static final int FROM_DETAIL = 1;

    public static final int FROM_HELPER = 2;

    public static final int FROM_TEST_ONLINE = 3;

    public static final int TAB_COUNT = 3;

    public static final int NO_CHECK_TAB = -1;

    /**
     * The DATE_TYPE values double as tab ids and as indexes into fragments (day 0, week 1, month
     * 2); YEAR has no tab and isValidTabIndex rejects it.
     */
    public static final int DATE_TYPE_DAY = 0;

    public static final int DATE_TYPE_WEEK = 1;

    public static final int DATE_TYPE_MONTH = 2;

    public static final int DATE_TYPE_YEAR = 3;

    public static final String TAG = "SleepMeasureMainBlock";

    /**
     * The suffix is the fragment's index, 0 to 2, so a later setup can find fragments that the
     * FragmentManager restored on its own.
     */
    public static final String FRAGMENT_TAG = "sleep_main_block_fragment_";

    public TabLayout tabLayout;

    public HealthCalendarDialog calendarDialog;

    public GenericValueListener<MeasureBean> measureListener;

    /**
     * Kept in day, week, month order so that a date type can be used directly as an index.
     */
    public List<BaseCalendarFragment> fragments = new ArrayList<>();

    public List<SleepHourData> hourList;

    public FragmentManager fragmentManager;

    /**
     * Index of the tab and fragment to show; set it with setSelectType before setup so that the
     * initial show/hide and the delayed tab selection use it.
     */
    public int selectType = DATE_TYPE_DAY;

    public int from;

    /**
     * Stays false until the delayed initial tab selection has run, so that selection is not
     * reported to TabEventReporter as a user tab change.
     */
    public boolean tabReady = false;

    public AppCompatActivity activity;

    public Fragment parentFragment;

    /**
     * Null until the delayed tab selection or the first tab switch sets it; most callers check for
     * null before using it.
     */
    public BaseCalendarFragment currentFragment;

    public SleepMeasureMainBlock(Context context) {
        super(context);
        initBlock();
    }

    public SleepMeasureMainBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBlock();
    }

    public SleepMeasureMainBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBlock();
    }

    /**
     * Fetches the current fragment's summary, stamps it with the tab position as its view type,
     * and forwards it; nothing is sent when no fragment, bean or listener exists, or when isReady
     * is false.
     */
    private void syncMeasureBean(int position, boolean isReady) {
        if (currentFragment == null || !isReady) {
            return;
        }
        MeasureBean dataHelper = currentFragment.getSummary();
        if (measureListener == null || dataHelper == null) {
            return;
        }
        dataHelper.setViewType(position);
        measureListener.onValueChanged(dataHelper);
    }

    private void disableTabLongClick(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        LinearLayout tabView = tab.view;
        if (tabView == null) {
            return;
        }
        tabView.setLongClickable(false);
        // setTooltipText needs API 26; this branch runs only above O as written and clears the
        // tooltip that would otherwise show on long press.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            tabView.setTooltipText("");
        }
    }

    private void initBlock() {
        inflate(getContext(), R.layout.sleep_measure_main_block, this);
        setOrientation(LinearLayout.VERTICAL);

        // The dialog is created here so that its date and preload listeners can be attached before
        // any fragment exists; onCancel later replaces it.
        calendarDialog = new HealthCalendarDialog(getContext());
        initCalendarDate();
        setupCalendarDateListener();
        setupCalendarRangeListener();

    }

    private void setupFragments(HomeParams homeParams) {
        // 查找已存在的fragment
        for (int i = 0; i < 3; i++) {
            if (fragmentManager != null) {
                Fragment fragmentByTag = fragmentManager.findFragmentByTag(FRAGMENT_TAG + i);
                Logger2.info(TAG, "fragmentByTag:" + fragmentByTag + ",index:" + i);
                if (fragmentByTag instanceof BaseCalendarFragment) {
                    BaseCalendarFragment baseCalendarFragment = (BaseCalendarFragment) fragmentByTag;
                    baseCalendarFragment.setCallbacks(this, this);
                    fragments.add(baseCalendarFragment);
                }
            }
        }

        Logger2.info(TAG, "mHomeFragments size:" + fragments.size());

        // 如果fragment为空重新创建，并加载到Block中
        if (fragments.size() <= 0) {
            // Each fragment gets its own copy of homeParams carrying its date type.
            BaseCalendarFragment dayFragment = SleepDayFragment.newInstance(
                homeParams.copyForDateType(DATE_TYPE_DAY));
            dayFragment.setCallbacks(this, this);
            fragments.add(dayFragment);
            BaseCalendarFragment weekFragment = SleepWeekFragment.newInstance(
                homeParams.copyForDateType(DATE_TYPE_WEEK));
            weekFragment.setCallbacks(this, this);
            fragments.add(weekFragment);
            BaseCalendarFragment monthFragment = SleepMonthFragment.newInstance(
                homeParams.copyForDateType(DATE_TYPE_MONTH));
            monthFragment.setCallbacks(this, this);
            fragments.add(monthFragment);

            // Without a FragmentManager the fragments are kept in the list but never added to the
            // container. commitAllowingStateLoss does not throw if the host has already saved its
            // state.
            if (fragmentManager != null) {
                FragmentTransaction baseFragmentTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    baseFragmentTransaction.add(R.id.sleep_measure_detail_container, fragments.get(
                        i), FRAGMENT_TAG + i);
                }
                baseFragmentTransaction.commitAllowingStateLoss();
            }
        }
        // 显示当前的Fragment并隐藏其它的
        if (!fragments.isEmpty()
            && selectType >= 0 && selectType < fragments.size()) {
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    Logger2.info(TAG, "currentFragment i:" + i + ",preCheckIndex:" + selectType);
                    if (i != selectType) {
                        fragmentTransaction.hide(fragments.get(i));
                    } else {
                        fragmentTransaction.show(fragments.get(i));
                    }
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        setupTabs(homeParams);

    }

    /**
     * The tab ids 0 to 2 are read back in onTabSelected as positions, so they must match the
     * DATE_TYPE values.
     */
    private void setupTabs(HomeParams homeParams) {
        tabLayout = findViewById(R.id.data_tabLayout);
        tabLayout.addTab(tabLayout.newTab().setId(0)
            .setText(BaseApplication.getInstance().getString(R.string.day)));
        tabLayout.addTab(tabLayout.newTab().setId(1)
            .setText(BaseApplication.getInstance().getString(R.string.week)));
        tabLayout.addTab(tabLayout.newTab().setId(2)
            .setText(BaseApplication.getInstance().getString(R.string.month)));
        disableTabLongClick(tabLayout.getTabAt(0));
        disableTabLongClick(tabLayout.getTabAt(1));
        disableTabLongClick(tabLayout.getTabAt(2));
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not reach switchTab.
        tabLayout.addOnTabSelectedListener(this);
        // 延迟选中当前tab，并标记tab已就绪
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidTabIndex(selectType)) {
                    final TabLayout.Tab tab = tabLayout.getTabAt(selectType);
                    if (tab != null) {
                        tab.select();
                    }
                    updateCurrentFragment();
                }
                tabReady = true;
            }
        }, 50L);
    }

    private boolean isValidTabIndex(int index) {
        return index == DATE_TYPE_DAY || index == DATE_TYPE_WEEK || index == DATE_TYPE_MONTH;
    }

    /**
     * Example: position 1 sets currentFragment to fragments[1], refreshes it as a week page, sends
     * its summary with view type 1, hides the fragment at the old selectType, shows the week one,
     * and only then stores 1 in selectType.
     */
    private void switchTab(int position) {
        int dateType;
        switch (position) {
            case 0:
                // 日选项
                dateType = DATE_TYPE_DAY;
                break;
            case 1:
                // 周选项
                dateType = DATE_TYPE_WEEK;
                break;
            case 2:
                // 月选项
                dateType = DATE_TYPE_MONTH;
                break;
            default:
                // Any position other than 0 to 2 is logged and ignored, leaving the shown fragment
                // and selectType as they were.
                Logger2.error(TAG, "error index:" + position);
                return;
        }

        currentFragment = fragments.get(dateType);
        currentFragment.refreshPage(dateType);
        syncMeasureBean(dateType, true);
        // 根据选项情况，切换不同的fragment
        if (fragmentManager != null) {
            FragmentTransaction baseFragmentTransaction = fragmentManager.beginTransaction();
            // Uses the previous selectType, so this must run before selectType is overwritten
            // below.
            baseFragmentTransaction.hide(fragments.get(selectType));
            baseFragmentTransaction.show(currentFragment);
            baseFragmentTransaction.commitAllowingStateLoss();
        }
        selectType = dateType;
        // Only changes made after the initial delayed selection are reported.
        if (tabReady) {
            TabEventReporter.recordTabChange(dateType);
        }

    }

    private void initCalendarDate() {
        final Calendar nowCalendar = Calendar.getInstance();
        calendarDialog.configure(true, nowCalendar);
    }

    /**
     * 根据当前选中的类型更新当前的fragment
     */
    private void updateCurrentFragment() {
        int dateType = DATE_TYPE_DAY;
        switch (selectType) {
            case 0:
                dateType = DATE_TYPE_DAY;
                break;
            case 1:
                dateType = DATE_TYPE_WEEK;
                break;
            case 2:
                dateType = DATE_TYPE_MONTH;
                break;
            default:
                Logger2.error(TAG, "error preCheckIndex:" + selectType);
                return;
        }
        // Guards against a list with fewer entries than the date type, for example when setup
        // found only some of the tagged fragments.
        if (fragments != null && fragments.size() > dateType) {
            currentFragment = fragments.get(dateType);
        }
    }

    /**
     * 设置日历弹窗日期改变的监听器
     */
    private void setupCalendarDateListener() {
        // The fragment receives the date together with selectType, so it can interpret the date as
        // a day, week or month.
        calendarDialog.setOnDateSelectedListener(new BiConsumer<HealthCalendarDialog, Calendar>() {
            @Override
            public void accept(HealthCalendarDialog healthCalendarDialog, Calendar calendar) {
                // 当前选中的fragment，调用对应的日期改变方法
                if (currentFragment != null) {
                    currentFragment.onCalendarItemSelected(selectType, healthCalendarDialog,
                        calendar);
                }

            }
        });
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        if (calendarDialog != null) {
            calendarDialog.selectDate(calendar);
        }
    }

    @Override
    public void onCancel() {
        if (calendarDialog == null || calendarDialog.isShowing()) {
            return;
        }
        final Calendar calendar = DateUtils2.getNowCalendar();
        // Read as [start, end] in epoch milliseconds of the current fragment's range.
        final long[] mRange = currentFragment.getTimeRange();
        Date showDate = null;
        // Only the week and month fragments expose a selected date. The day fragment falls through
        // to the range start below.
        if (currentFragment instanceof SleepWeekFragment) {
            final SleepWeekFragment sleepWeekFragment = (SleepWeekFragment) currentFragment;
            showDate = sleepWeekFragment.getSelectedDate();
        } else if (currentFragment instanceof SleepMonthFragment) {
            final SleepMonthFragment sleepMonthFragment = (SleepMonthFragment) currentFragment;
            showDate = sleepMonthFragment.getSelectedDate();
        } else {
            Logger2.info(TAG, "showDialog default fragment");
        }
        if (showDate != null && mRange != null && mRange.length >= 2) {
            final Date startDate = new Date(mRange[0]);
            final Date endDate = new Date(mRange[1]);
            // 先取开始日期的年份，早于开始日期时改用结束日期的年份
            showDate.setYear(startDate.getYear());
            if (showDate.getTime() < startDate.getTime()) {
                showDate.setYear(endDate.getYear());
            }
            calendar.setTime(showDate);
        } else if (mRange != null && mRange.length > 0) {
            calendar.setTime(new Date(mRange[0]));
        }
        // The listeners were attached to the old dialog, so the new instance needs them again
        // before it is shown.
        calendarDialog = new HealthCalendarDialog(getContext(), true, calendar);
        setupCalendarDateListener();
        setupCalendarRangeListener();
        calendarDialog.show();
    }

    @Override
    public void onMeasured(MeasureBean measureBean) {
        // Results whose view type differs from the selected tab are dropped, so hidden fragments
        // cannot overwrite the shown summary.
        if (measureListener != null && selectType == measureBean.getViewType()) {
            measureListener.onValueChanged(measureBean);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open dialog is dismissed on any configuration change; the user can reopen it.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
        }
        // When FoldScreenUtils reports back, the stored tab is selected again so TabLayout's
        // selection matches selectType after the change.
        FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, new
            GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean newValue) {
                Logger2.info(TAG, "config is change");
                if (tabLayout != null) {
                    if (isValidTabIndex(selectType)) {
                        final TabLayout.Tab tab = tabLayout.getTabAt(selectType);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置fragment关联的Activity
     *
     * @param activity 传入的acitivty
     */
    public <T> void setupWithActivity(Activity activity, HomeParams homeParams,
        GenericValueListener<MeasureBean> partialChanged) {

        measureListener = partialChanged;
        from = homeParams.getFrom();
        // Only an AppCompatActivity supplies a support FragmentManager. For any other activity,
        // fragmentManager stays null and setupFragments adds no fragments.
        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) activity;
            fragmentManager = this.activity.getSupportFragmentManager();
        }
        setupFragments(homeParams);
    }

    /**
     * 设置fragment关联的parentFragment
     *
     * @param fragment 传入的fragment
     */
    public <T> void setupWithFragment(Fragment fragment, HomeParams homeParams,
        GenericValueListener<MeasureBean> partialChanged) {
        measureListener = partialChanged;
        this.parentFragment = fragment;
        from = homeParams.getFrom();
        // The listener and source are kept even when the parent fragment is not yet added, but no
        // fragments or tabs are set up, so setup has to be repeated once the parent is added.
        if (!fragment.isAdded()) {
            return;
        }
        fragmentManager = fragment.getChildFragmentManager();
        setupFragments(homeParams);
    }

    /**
     * Drops the hour data kept from the last load, before a full reload.
     */
    public void clearData() {
        hourList = null;
    }

    /**
     * 查询显示数据,刷新整个Fragment对应的数据
     */
    public void refreshFragments(boolean allTab, long startTime, long endTime) {
        // allTab asks every fragment to reload with its own range. Otherwise only the visible
        // fragment loads the given start and end times.
        if (allTab) {
            for (int i = 0; i < fragments.size(); i++) {
                // fragment是否被正常创建过了
                if (fragments.get(i) != null) {
                    fragments.get(i).refreshData();
                }
            }
        } else {
            // 刷新当前的fragment的数据
            if (currentFragment != null) {
                currentFragment.loadData(startTime, endTime);
            }
        }
    }

    /**
     * 获取当前选中的时间
     */
    public long[] getSelectDate() {
        if (currentFragment != null) {
            return currentFragment.getTimeRange();
        }
        // Before any fragment is current, callers receive a zero range rather than null.
        return new long[]{0L, 0L};
    }

    public int getSelectIndex() {
        if (currentFragment != null) {
            return currentFragment.getCurrentIndex();
        }
        return 0;
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * Only stores the index; it does not switch tabs, so call it before setup to choose the
     * starting tab.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            Logger2.error(TAG, "onTabSelected tab is null");
            return;
        }
        Logger2.error(TAG, "onTabSelected tab is : " + tab.getId());
        // The tab id equals its position, 0 to 2, as assigned in setupTabs.
        switchTab(tab.getId());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Whenever the dialog preloads a range, the current fragment's daily statistics for that range
     * are converted into one calendar mark per day.
     */
    public void setupCalendarRangeListener() {
        calendarDialog.setPreLoadListener(new HealthCalendarDialog.PreLoadListener() {
            @Override
            public void onPreLoad(HealthCalendarDialog dialog, Calendar start, Calendar end) {
                if (currentFragment == null) {
                    return;
                }
                currentFragment.queryStatistics(start.getTimeInMillis(), end.getTimeInMillis(),
                    new DbCallback<SleepDayStatisticsData>() {
                    @Override
                    public void call(boolean success, List<SleepDayStatisticsData> list) {
                        Logger2.info(TAG, "success:" + success);
                        if (!success) {
                            return;
                        }
                        Logger2.debug(TAG, "data===" + list.size());
                        Logger2.debug(TAG, "data===" + list);
                        // The marks are kept in first-seen order; the map below only finds the
                        // mark to merge into.
                        final List<CalendarMarkModel> to = new ArrayList<>();
                        if (!CommonUtil.isEmptyList(list)) {
                            final Map<String, CalendarMarkModel> map = new HashMap<>();
                            for (int i = 0; i < list.size(); i++) {
                                SleepDayStatisticsData sleepDayStatisticsDTO = list.get(i);
                                Date date = new Date();
                                final Calendar calendar = Calendar.getInstance();
                                try {
                                    // If parsing fails, calendar keeps the current time, so that
                                    // record's status is merged into today's mark.
                                    date = DateUtil.DATE_FORMAT.parse(
                                        sleepDayStatisticsDTO.getDateString());
                                    calendar.setTimeInMillis(date.getTime());
                                } catch (ParseException e) {
                                    Logger2.info(TAG, "initDialogLoad ParseException");
                                }
                                // Risk level 1 maps to status 1, 0 maps to 0, and any other level
                                // maps to 2; for example, level 3 becomes 2.
                                int status = 1;
                                if (sleepDayStatisticsDTO.getRiskLevel() != 1) {
                                    // 一天有多个数据，那么只以最高的为展示
                                    status = sleepDayStatisticsDTO.getRiskLevel() == 0 ? 0 : 2;
                                }
                                // Records are keyed by calendar day. When a day appears twice, the
                                // higher status is kept; for example, statuses 0 and 2 on one day
                                // give 2.
                                final String key = String.valueOf(DateUtils2.toDateInt(calendar));
                                final CalendarMarkModel oldMark = map.get(key);
                                if (oldMark != null) {
                                    oldMark.setStatus(Math.max(oldMark.getStatus(), status));
                                } else {
                                    final CalendarMarkModel newMark = new CalendarMarkModel(calendar,
                                        status);
                                    map.put(key, newMark);
                                    to.add(newMark);
                                }
                            }
                            // Marks are appended only when data came back; an empty result leaves
                            // the dialog's existing marks as they are.
                            calendarDialog.appendMarks(to);
                        } else {
                            Logger2.info(TAG, "calendarDialog.reset");
                        }
                    }
                });
            }
        });
    }
}
