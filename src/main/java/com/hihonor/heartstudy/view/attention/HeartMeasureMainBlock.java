/*
 * Hosts the day, week, month and year views of heart measurements as four child fragments,
 * switched by a tab bar, and owns a calendar dialog used to pick dates within them. Nothing works
 * until attachFragments runs: it restores or creates the fragments in tab order, then builds the
 * tabs and makes the day fragment current. A tab selection flows into switchFragment, which swaps
 * the visible fragment, updates selectType and pushes the new fragment's summary to the callback.
 * selectType and currentFragment are shared by the measurement filter, the calendar listeners and
 * the date getters, so they must always describe the same visible fragment.
 */
package com.hihonor.heartstudy.view.attention;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.fragment.attention.AttentionDayFragment;
import com.hihonor.heartstudy.fragment.attention.MeasureDateTypeFragment;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.lib.base.app.BaseApplication;

import lib.core.platform.common.log.Logger;
import listener.callback.MeasureCallback;
import listener.picker.DateListener;
import listener.picker.GenericValueListener;
import bean.measure.MeasureBean;
import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.FoldScreenUtils;
import dralenor.calendar.model.CalendarMarkModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * 主看板布局
 *
 */
public class HeartMeasureMainBlock extends LinearLayout implements MeasureCallback, DateListener,
        TabLayout.OnTabSelectedListener {
    public static final int NO_TAB = -1;

    public static final int INDEX_2 = 2;

    public static final int INDEX_3 = 3;

    /**
     * Number of child fragments, and of tag suffixes 0 to 3 searched for when restoring them.
     */
    public static final int TAB_COUNT = 4;

    /**
     * 天的index
     */
    public static final int TAB_DAY = 0;

    /**
     * 周的index
     */
    public static final int TAB_WEEK = 1;

    /**
     * 月的index
     */
    public static final int TAB_MONTH = 2;

    /**
     * 年的index
     */
    public static final int TAB_YEAR = 3;

    public static final String TAG = "Attention_HeartMeasureMainBlock";

    /**
     * The tab index is appended to this prefix to tag each fragment, so that after recreation the
     * child fragment manager can return the same instances.
     */
    public static final String FRAGMENT_TAG_PREFIX = "main_block_fragment_";

    public HealthCalendarDialog calendarDialog;

    public TabLayout tabLayout;

    public FragmentTransaction transaction;

    public GenericValueListener<MeasureBean> callback;

    public Fragment parentFragment;

    public BaseCalendarFragment currentFragment;

    /**
     * Indexed by tab: position 0 holds the day fragment and 1 to 3 the week, month and year
     * fragments, in the order they are added.
     */
    public List<BaseCalendarFragment> fragments = new ArrayList<>();

    /**
     * Stays false until the delayed first tab selection has run, so switches made during startup
     * are not recorded by HealthRecorder.
     */
    public boolean ready;

    /**
     * Tab index of the visible fragment; onMeasured compares it with each bean's view type.
     */
    public int selectType = TAB_DAY;

    public HeartMeasureMainBlock(Context context) {
        super(context);
        initView();
    }

    public HeartMeasureMainBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeartMeasureMainBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 监听测量出新值，仅当类型与当前选中类型一致时回调
     * @param bean 新测量到的数值
     */
    @Override
    public void onMeasured(MeasureBean bean) {
        // Drops values for any tab other than the selected one, e.g. a week-type bean arriving
        // while the day tab shows.
        if (callback == null || selectType != bean.getViewType()) {
            return;
        }
        callback.onValueChanged(bean);
    }

    /**
     * 获取选中时间的时间区间
     * @return 区间毫秒值数值
     */
    public long[] getSelectDate() {
        // A two-element range in milliseconds, or {0, 0} before any fragment is current.
        return currentFragment != null ? currentFragment.getTimeRange() : new long[]{0L, 0L};
    }

    public int getSelectIndex() {
        // The day fragment is not a MeasureDateTypeFragment, so it and a null fragment both yield
        // 0.
        if (currentFragment != null && currentFragment instanceof MeasureDateTypeFragment) {
            return ((MeasureDateTypeFragment) currentFragment).getCurrentIndex();
        }
        return 0;
    }

    public int getSelectType() {
        return selectType;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The open dialog is dismissed, not kept, when the configuration changes.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
        }

        FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig,
            new GenericValueListener<Boolean>() {
                @Override
                public void onValueChanged(Boolean value) {
                    Logger.info(TAG, "config is change");
                    if (tabLayout != null) {
                        // 配置变化后重新选中当前tab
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

    @Override
    public void onDateSelected(Calendar calendar) {
        if (calendarDialog != null) {
            calendarDialog.selectDate(calendar);
        }
    }

    @Override
    public void onCancel() {
        // Only builds a new dialog when the existing one is not showing.
        if (calendarDialog == null || calendarDialog.isShowing()) {
            return;
        }
        Calendar selectCal = DateUtils2.getNowCalendar();
        final long[] range = currentFragment.getTimeRange();
        if (currentFragment instanceof MeasureDateTypeFragment) {
            // 本周，本月，本年需要调节选择的日期范围
            final Date selectDate = ((MeasureDateTypeFragment) currentFragment).getSelectedDate();
            // The selected day's year is replaced by the range start's year, and if that puts it
            // before the start, by the end's year; for a week running from late December into
            // January with a January day selected, the start's year falls before the range, so the
            // end's year is used.
            if (selectDate != null && range != null && range.length >= 2) {
                final Date minDate = new Date(range[0]);
                selectDate.setYear(minDate.getYear());
                // 所选日期早于最低日期时，改用最高日期的年份
                if (selectDate.getTime() < minDate.getTime()) {
                    selectDate.setYear((new Date(range[1])).getYear());
                }
                selectCal.setTime(selectDate);
            }
        } else if (range != null && range.length > 0) {
            // 获取第一个时间
            selectCal.setTime(new Date(range[0]));
        }
        Logger.info(TAG, "selectDay:" + DateUtils2.formatCalendarDateTime(selectCal));
        // The replacement dialog has no listeners, so both must be bound again before it is shown.
        calendarDialog = new HealthCalendarDialog(getContext(), true, selectCal);
        bindDateSelectListener();
        bindDateRangeListener();
        calendarDialog.show();
    }

    /**
     * 附着fragment
     * @param parentFragment 父fragment
     * @param params 父fragment传递过来的HomeParams
     * @param callback 数值回调
     */
    public <T> void attachFragments(Fragment parentFragment, HomeParams params, GenericValueListener<MeasureBean> callback) {
        this.callback = callback;
        this.parentFragment = parentFragment;
        // Fragments live in the parent fragment's child manager, so they survive with it and are
        // found again by tag.
        final FragmentManager fm = parentFragment.getChildFragmentManager();
        BaseCalendarFragment fragment;
        // 先从fragmentManager获取保存的fragment，获取不到再new
        for (int i = 0; i < TAB_COUNT; i++) {
            Fragment savedFragment = fm.findFragmentByTag(FRAGMENT_TAG_PREFIX + i);
            Logger.info(TAG, "fragmentByTag:" + savedFragment + ",index:" + i);
            if (savedFragment instanceof BaseCalendarFragment) {
                fragment = (BaseCalendarFragment) savedFragment;
                // Restored fragments are rebound to this instance as both measure and date
                // listeners.
                fragment.setCallbacks(this, this);
                fragments.add(fragment);
            }
        }
        Logger.info(TAG, "mHomeFragments size:" + fragments.size());
        // New fragments are only created when none were restored, so the four are never added
        // twice.
        if (fragments.size() <= 0) {
            // Each fragment gets its own copy of the params with its date type set, in the same
            // order as the tab indices.
            fragment = AttentionDayFragment.newInstance(params.copyForDateType(TAB_DAY));
            fragment.setCallbacks(this, this);
            fragments.add(fragment);

            fragment = MeasureDateTypeFragment.newInstance(params.copyForDateType(TAB_WEEK));
            fragment.setCallbacks(this, this);
            fragments.add(fragment);

            fragment = MeasureDateTypeFragment.newInstance(params.copyForDateType(TAB_MONTH));
            fragment.setCallbacks(this, this);
            fragments.add(fragment);

            fragment = MeasureDateTypeFragment.newInstance(params.copyForDateType(TAB_YEAR));
            fragment.setCallbacks(this, this);
            fragments.add(fragment);

            transaction = parentFragment.getChildFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.add(R.id.measure_detail_container, fragments.get(i),
                    FRAGMENT_TAG_PREFIX + i);
                // Only the day fragment starts visible, matching selectType's initial value.
                if (i != TAB_DAY) {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commitAllowingStateLoss();
        }

        // initTabs reads fragments.get(TAB_DAY), so the list must be filled first.
        initTabs(params);
    }

    public void refresh(boolean isAll, long currentDayStartTime, long currentDayEndTime) {
        // isAll reloads every attached fragment with its own data; otherwise only the visible
        // fragment reloads the given day range.
        if (isAll) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                    fragments.get(i).refreshData();
                }
            }
        } else if (currentFragment != null) {
            currentFragment.loadData(currentDayStartTime, currentDayEndTime);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            Logger.error(TAG, "onTabSelected tab is null");
            return;
        }
        Logger.info(TAG, "onTabSelected tab is : " + tab.getId());
        // Tab ids are set to the tab indices in initTabs, so the id doubles as the fragment index.
        switchFragment(tab.getId());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void notifyCallback(int index, boolean isSelectListener) {
        // When isSelectListener is false nothing is sent, as for the initial day tab set in
        // initTabs.
        if (currentFragment == null || !isSelectListener) {
            return;
        }
        if (callback != null) {
            callback.onValueChanged(currentFragment.getSummary());
        }
    }

    /**
     * 装载日历区间加载监听，查询区间内的每日数据并标记到日历
     */
    private void bindDateRangeListener() {
        calendarDialog.setPreLoadListener(
            new HealthCalendarDialog.PreLoadListener() {
                @Override
                public void onPreLoad(HealthCalendarDialog dialog, Calendar calendar,
                    Calendar endCalendar) {
                    // Ranges are queried through whichever fragment is current when the dialog
                    // asks.
                    if (currentFragment == null) {
                        return;
                    }
                    currentFragment.queryDailyData(calendar.getTimeInMillis(),
                        endCalendar.getTimeInMillis(), new DbCallback<AtrialDailyData>() {
                            @Override
                            public void call(boolean success, List<AtrialDailyData> result) {
                                // Failed queries and empty results add no marks.
                                if (success) {
                                    List<CalendarMarkModel> markTags = new ArrayList<>();
                                    if (!CommonUtil.isEmptyList(result)) {
                                        buildDayMarks(result, markTags);
                                    }
                                }
                            }
                        });
                }
            });
    }

    /**
     * 切换fragment：隐藏当前显示的fragment，刷新并显示目标fragment，通知回调
     */
    private void switchFragment(int index) {
        // Any index outside 0 to 3 is logged and ignored.
        switch (index) {
            case TAB_DAY:
                index = TAB_DAY;
                break;
            case TAB_WEEK:
                index = TAB_WEEK;
                break;
            case TAB_MONTH:
                index = TAB_MONTH;
                break;
            case TAB_YEAR:
                index = TAB_YEAR;
                break;
            default:
                Logger.error(TAG, "error index:" + index);
                return;
        }
        // Selecting the already visible tab changes nothing.
        if (selectType == index) {
            return;
        }
        transaction = parentFragment.getChildFragmentManager().beginTransaction();
        // 先取出正在显示的fragment，然后隐藏
        final BaseCalendarFragment oldFragment = fragments.get(selectType);
        transaction.hide(oldFragment);
        currentFragment = fragments.get(index);
        // The fragment is refreshed and its summary sent to the callback before it is shown.
        currentFragment.refreshPage(index);
        notifyCallback(index, true);
        transaction.show(currentFragment);
        // commitAllowingStateLoss lets the switch run even after the host state was saved.
        transaction.commitAllowingStateLoss();
        selectType = index;
        if (ready) {
            HealthRecorder.record(index);
        }
    }

    private void initView() {
        // Every constructor runs this, so the layout and dialog exist before attachFragments.
        inflate(getContext(), R.layout.heart_measure_main_block, this);
        setOrientation(VERTICAL);
        // The first dialog is configured with the current time.
        calendarDialog = new HealthCalendarDialog(getContext());
        initCalendarDate();
        bindDateSelectListener();
        bindDateRangeListener();
    }

    private void initTabs(HomeParams homeParams) {
        tabLayout = findViewById(R.id.data_tabLayout);

        /*
         * 添加Tab方式，默认选中第一个
         */
        tabLayout.addTab(
            tabLayout.newTab().setId(TAB_DAY).setText(BaseApplication.getInstance().getString(R.string.day)));
        tabLayout.addTab(
            tabLayout.newTab().setId(TAB_WEEK).setText(BaseApplication.getInstance().getString(R.string.week)));
        tabLayout.addTab(
            tabLayout.newTab().setId(TAB_MONTH).setText(BaseApplication.getInstance().getString(R.string.month)));
        tabLayout.addTab(
            tabLayout.newTab().setId(TAB_YEAR).setText(BaseApplication.getInstance().getString(R.string.year)));

        //隐藏tab长按tooltip显示
        clearTabTooltip(tabLayout.getTabAt(TAB_DAY));
        clearTabTooltip(tabLayout.getTabAt(TAB_WEEK));
        clearTabTooltip(tabLayout.getTabAt(TAB_MONTH));
        clearTabTooltip(tabLayout.getTabAt(TAB_YEAR));
        // Added after the tabs, so adding them does not trigger switchFragment.
        tabLayout.addOnTabSelectedListener(this);

        // The day fragment becomes current directly, without the fragment switch, since it is
        // already shown.
        currentFragment = fragments.get(TAB_DAY);
        selectType = TAB_DAY;
        notifyCallback(TAB_DAY, false);

        /*
         * 延迟去选择其他tab
         */
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /*
                 * 选中日、周、月、年某一个选项卡
                 */
                if ((homeParams != null) && isValidTabIndex(homeParams.getDateType())) {
                    final int index = homeParams.getDateType();
                    final TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.select();
                    }
                }
                ready = true;
            }
        }, 50L);
    }

    private void clearTabTooltip(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // Disables long-press and clears the tooltip so no tooltip appears; the tooltip is cleared
        // only on API levels above O.
        final TabLayout.TabView tabView = tab.view;
        if (tabView == null) {
            return;
        }
        tabView.setLongClickable(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            tabView.setTooltipText("");
        }
    }

    /**
     * 校验下标合法
     */
    private boolean isValidTabIndex(int index) {
        return index == TAB_DAY || index == TAB_WEEK || index == TAB_MONTH || index == TAB_YEAR;
    }

    private void initCalendarDate() {
        Calendar calendar = Calendar.getInstance();
        calendarDialog.configure(true, calendar);
    }

    /**
     * 按天生成日历标记：0 无数据，1 正常，2 有异常，同一天取最大值
     */
    private void buildDayMarks(List<AtrialDailyData> dayDataList,
                               List<CalendarMarkModel> datesWithItems) {
        Map<String, CalendarMarkModel> dateMarkPair = new HashMap<>();
        AtrialDailyData dayData;
        Calendar date;
        for (int i = 0; i < dayDataList.size(); i++) {
            dayData = dayDataList.get(i);
            date = Calendar.getInstance();
            date.setTimeInMillis(dayData.getDate());
            int status;
            // Any exception gives 2; no exceptions and no measurements gives 0; otherwise 1.
            if (dayData.getExceptionTimes() == 0) {
                if (dayData.getTotalTimes() == 0) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else {
                status = 2;
            }
            // Records are grouped by calendar day, so several per day share one mark.
            String dateIndex = String.valueOf(DateUtils2.toDateInt(date));
            CalendarMarkModel codeReign = dateMarkPair.get(dateIndex);
            if (codeReign != null) {
                codeReign.setStatus(Math.max(codeReign.getStatus(), status));
            } else {
                CalendarMarkModel calendarMarkTag = new CalendarMarkModel(date, status);
                dateMarkPair.put(dateIndex, calendarMarkTag);
                datesWithItems.add(calendarMarkTag);
            }
        }
        // Marks are added to those the dialog already holds.
        calendarDialog.appendMarks(datesWithItems);
    }

    private void bindDateSelectListener() {
        calendarDialog.setOnDateSelectedListener(new BiConsumer<HealthCalendarDialog, Calendar>() {
            @Override
            public void accept(HealthCalendarDialog dialog, Calendar calendar) {
                if (currentFragment != null) {
                    // The date is forwarded with the current tab type, so the fragment can read it
                    // as a day, week, month or year.
                    currentFragment.onCalendarItemSelected(selectType, dialog, calendar);
                }
            }
        });
    }
}
