/*
 * Hosts four calendar fragments (day, week, month, year) in a vertical block, switches between
 * them with a TabLayout, and drives a HealthCalendarDialog whose date picks and range loads go to
 * whichever fragment is current. attach() must run after construction: it reuses fragments found
 * by tag or creates them, hides all but selectType, then builds the tabs. A delayed task then
 * selects the stored tab and sets ready. The shared state is currentFragment and selectType, which
 * the dialog listeners, refresh methods and measurement forwarding all read at call time.
 * Summaries and new measurements reach the host through callback.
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
import com.hihonor.heartstudy.fragment.BaseDayFragment;
import com.hihonor.heartstudy.fragment.BaseMeasureDateTypeFragment;
import com.hihonor.heartstudy.fragment.DayFragment;
import com.hihonor.heartstudy.fragment.MeasureDateTypeFragment;
import com.hihonor.heartstudy.fragment.home.BaseCalendarFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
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

public class HeartMeasureMainBlock extends LinearLayout implements MeasureCallback,
        DateListener, TabLayout.OnTabSelectedListener {
    public static final String TAG = "HeartMeasureMainBlock";
    /**
     * Suffixed with the position 0 to 3 so attach() can find the same fragments again in the
     * FragmentManager after the activity is recreated.
     */
    public static final String FRAGMENT_TAG_PREFIX = "main_block_fragment_";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    public static final int NO_INDEX = -1;
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE_A = 3;
    /**
     * Equal to INDEX_THREE_A, so isValidIndex accepts exactly 0 to 3.
     */
    public static final int INDEX_THREE_B = INDEX_THREE_A;
    public TabLayout tabLayout;
    /**
     * Ordered day, week, month, year, so a list position equals both the tab id and selectType.
     */
    public List<BaseCalendarFragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    public AppCompatActivity activity;
    public BaseCalendarFragment currentFragment;

    /**
     * Position of the shown fragment, 0 to 3. It defaults to day and can be preset through
     * setSelectType before attach() to choose the first tab.
     */
    public int selectType = 0;
    public HealthCalendarDialog calendarDialog;
    /**
     * Stays false until the delayed first tab selection has run, so that selection is not passed
     * to HealthRecorder.
     */
    public boolean ready = false;
    /**
     * Receives the current fragment's summary on every fragment switch, and matching measurements
     * from onMeasured.
     */
    public GenericValueListener<MeasureBean> callback;

    public HeartMeasureMainBlock(Context context) {
        super(context);
        init();
    }

    public HeartMeasureMainBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartMeasureMainBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fires only when check is true and both currentFragment and callback are set. The summary
     * comes from currentFragment, so it must already point at the newly shown fragment.
     */
    private void notifySelection(int index, boolean check) {
        if (currentFragment != null && check) {
            if (callback != null) {
                callback.onValueChanged(currentFragment.getSummary());
            }
        }
    }

    private boolean isValidIndex(int index) {
        return index == INDEX_ZERO
                || index == INDEX_ONE
                || index == INDEX_TWO
                || index == INDEX_THREE_B;
    }

    /**
     * Inflation must come first, because setupTabs later finds the TabLayout inside the inflated
     * layout. The dialog listeners only read currentFragment when they fire, so registering them
     * here before any fragment exists is harmless.
     */
    private void init() {
        inflate(getContext(), R.layout.heart_measure_main_block, this);
        setOrientation(LinearLayout.VERTICAL);
        calendarDialog = new HealthCalendarDialog(getContext());
        initCalendarDate();
        setDateChangedListener();
        setRangeChangedListener();
    }

    private void setupTabs(HomeParams params) {
        tabLayout = findViewById(R.id.data_tabLayout);
        // Tab ids 0 to 3 are what onTabSelected passes to showFragment, so they must match the
        // positions in fragments.
        tabLayout.addTab(tabLayout.newTab().setId(0).setText(
                BaseApplication.getInstance().getString(R.string.day)));
        tabLayout.addTab(tabLayout.newTab().setId(1).setText(
                BaseApplication.getInstance().getString(R.string.week)));
        tabLayout.addTab(tabLayout.newTab().setId(2).setText(
                BaseApplication.getInstance().getString(R.string.month)));
        tabLayout.addTab(tabLayout.newTab().setId(3).setText(
                BaseApplication.getInstance().getString(R.string.year)));
        clearTabTooltip(tabLayout.getTabAt(INDEX_ZERO));
        clearTabTooltip(tabLayout.getTabAt(INDEX_ONE));
        clearTabTooltip(tabLayout.getTabAt(INDEX_TWO));
        clearTabTooltip(tabLayout.getTabAt(INDEX_THREE_A));
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not reach showFragment.
        tabLayout.addOnTabSelectedListener(this);
        // Runs 50 ms later on the main handler. If selectType is already the selected tab,
        // select() only counts as a reselection, which is ignored here, so resolveCurrentFragment
        // sets currentFragment directly. Setting ready after the select() keeps this first switch
        // out of HealthRecorder.
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidIndex(selectType)) {
                    TabLayout.Tab tab = tabLayout.getTabAt(selectType);
                    if (tab != null) {
                        tab.select();
                    }
                    resolveCurrentFragment();
                }
                ready = true;
            }
        }, 50);
    }

    // Disables the long-press tooltip shown on a tab
    private void clearTabTooltip(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        LinearLayout tabView = tab.view;
        if (tabView == null) {
            return;
        }
        tabView.setLongClickable(false);
        // Only on API levels above O is the tooltip text cleared. Below that, only long-click is
        // disabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            tabView.setTooltipText("");
        }
    }

    private void showFragment(int index) {
        // Accepts only the positions 0 to 3. Any other id is logged and ignored, leaving the shown
        // fragment and selectType unchanged.
        switch (index) {
            case INDEX_ZERO:
                index = 0;
                break;
            case INDEX_ONE:
                index = 1;
                break;
            case INDEX_TWO:
                index = 2;
                break;
            case INDEX_THREE_A:
                index = 3;
                break;
            default:
                Logger2.error(TAG, "error index:" + index);
                return;
        }
        // Assumes fragments already holds all four entries from attach().
        currentFragment = fragments.get(index);
        currentFragment.refreshPage(index);
        notifySelection(index, true);
        if (fragmentManager != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            // Hides the fragment at the old selectType, so selectType must only be updated after
            // this transaction. If index equals selectType, the same fragment is hidden and then
            // shown, so it stays visible.
            trans.hide(fragments.get(selectType));
            trans.show(currentFragment);
            // Allows the commit even after the activity state is saved, at the cost that the
            // change may be lost on restore.
            trans.commitAllowingStateLoss();
        }
        selectType = index;
        if (ready) {
            HealthRecorder.recordSelectType(index);
        }
    }

    private void initCalendarDate() {
        Calendar current = Calendar.getInstance();
        calendarDialog.configure(true, current);
    }

    /**
     * Resolves currentFragment from selectType without switching visibility or notifying. The size
     * check leaves currentFragment unchanged if the fragments are not populated yet.
     */
    private void resolveCurrentFragment() {
        int index;
        switch (selectType) {
            case INDEX_ZERO:
                index = 0;
                break;
            case INDEX_ONE:
                index = 1;
                break;
            case INDEX_TWO:
                index = 2;
                break;
            case INDEX_THREE_A:
                index = 3;
                break;
            default:
                Logger2.error(TAG, "error preCheckIndex:" + selectType);
                return;
        }
        if (fragments != null && fragments.size() > index) {
            currentFragment = fragments.get(index);
        }
    }

    private void setDateChangedListener() {
        // Registered on each new dialog instance. A picked date goes to the current fragment
        // together with selectType, so the fragment can read it as a day, week, month or year.
        calendarDialog.setOnDateSelectedListener(new BiConsumer<HealthCalendarDialog, Calendar>() {
            @Override
            public void accept(HealthCalendarDialog dialog, Calendar calendar) {
                if (currentFragment != null) {
                    currentFragment.onCalendarItemSelected(
                            selectType, dialog, calendar);
                }
            }
        });
    }

    private void setRangeChangedListener() {
        // When the dialog needs marks for the range from pre to next, the current fragment queries
        // daily records for that span and the result becomes one mark per day.
        calendarDialog.setPreLoadListener(new HealthCalendarDialog.PreLoadListener() {
            @Override
            public void onPreLoad(HealthCalendarDialog dialog,
                                  Calendar pre,
                                  Calendar next) {
                if (currentFragment == null) {
                    return;
                }
                currentFragment.queryDailyData(pre.getTimeInMillis(), next.getTimeInMillis(),
                        new DbCallback<AtrialDailyData>() {
                            @Override
                            public void call(boolean success, List<AtrialDailyData> result) {
                                if (!success) {
                                    return;
                                }
                                // Marks are appended only for a successful, non-empty query. A
                                // failure or an empty result adds nothing.
                                List<CalendarMarkModel> markModels = new ArrayList<>();
                                if (CommonUtil.isEmptyList(result)) {
                                    return;
                                }
                                Map<String, CalendarMarkModel> tmpMap = new HashMap<>();
                                for (int i = 0; i < result.size(); i++) {
                                    AtrialDailyData atrialDailyData = result.get(i);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(atrialDailyData.getDate());

                                    // Status 0 means no measurements that day, 1 means
                                    // measurements with no exceptions, and 2 means at least one
                                    // exception. For example, 0 exceptions with 5 total gives 1,
                                    // and 3 exceptions gives 2.
                                    int status;
                                    if (atrialDailyData.getExceptionTimes() == 0) {
                                        if (atrialDailyData.getTotalTimes() == 0) {
                                            status = 0;
                                        } else {
                                            status = 1;
                                        }
                                    } else {
                                        status = 2;
                                    }
                                    Logger2.info(TAG, "AtrialDailyData dateStr: "
                                            + atrialDailyData.getDateStr() + ", " + "exceptionTimes "
                                            + ": " + atrialDailyData.getExceptionTimes() + ", "
                                            + "totalTimes : " + atrialDailyData.getTotalTimes()
                                            + ", status : " + status);
                                    // Records are grouped by calendar day. Two records on one day
                                    // with statuses 1 and 2 produce a single mark with status
                                    // max(1, 2) = 2.
                                    String key = String.valueOf(DateUtils2.toDateInt(calendar));
                                    final CalendarMarkModel tmpModel = tmpMap.get(key);

                                    if (tmpModel != null) {
                                        // The model is already in markModels, so updating it
                                        // through the map also updates the list entry.
                                        tmpModel.setStatus(Math.max(
                                                tmpModel.getStatus(), status));
                                    } else {
                                        CalendarMarkModel model = new CalendarMarkModel(calendar,
                                                status);
                                        tmpMap.put(key, model);
                                        markModels.add(model);
                                    }
                                }
                                calendarDialog.appendMarks(markModels);
                            }
                        });
            }
        });
    }

    public <T> void attach(Activity activity, HomeParams homeParams,
                           GenericValueListener<MeasureBean> callback) {
        this.callback = callback;
        // For any other Activity, fragmentManager stays null: no fragments can be found by tag,
        // and newly created ones are never added to the container.
        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) activity;
            fragmentManager = this.activity.getSupportFragmentManager();
        }
        // Restores fragments left in the FragmentManager by tags 0 to 3, rewiring their callbacks
        // to this block because a new block instance is created on recreation.
        for (int i = 0; i < 4; i++) {
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag(
                        FRAGMENT_TAG_PREFIX + i);
                Logger2.info(TAG, "fragmentByTag:" + fragment + ",index:" + i);
                if (fragment instanceof BaseCalendarFragment) {
                    BaseCalendarFragment calendarFragment = (BaseCalendarFragment) fragment;
                    calendarFragment.setCallbacks(this, this);
                    fragments.add(calendarFragment);
                }
            }
        }
        Logger2.info(TAG, "mHomeFragments size:" + fragments.size());
        // New fragments are created only when none were found. The day tab uses DayFragment and
        // the others use MeasureDateTypeFragment, each with homeParams copied for its date type 0
        // to 3.
        if (fragments.size() <= 0) {
            BaseCalendarFragment dayFragment = DayFragment.newInstance(
                    homeParams.copyForDateType(0));
            dayFragment.setCallbacks(this, this);
            fragments.add(dayFragment);
            BaseCalendarFragment weekFragment = MeasureDateTypeFragment
                    .newInstance(homeParams.copyForDateType(1));
            weekFragment.setCallbacks(this, this);
            fragments.add(weekFragment);
            BaseCalendarFragment monthFragment = MeasureDateTypeFragment
                    .newInstance(
                            homeParams.copyForDateType(2));
            monthFragment.setCallbacks(this, this);
            fragments.add(monthFragment);
            BaseCalendarFragment yearFragment = MeasureDateTypeFragment
                    .newInstance(
                            homeParams.copyForDateType(3));
            yearFragment.setCallbacks(this, this);
            fragments.add(yearFragment);
            if (fragmentManager != null) {
                FragmentTransaction fragmentManagerTransaction =
                        fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    BaseCalendarFragment model = fragments.get(i);
                    // Each fragment is tagged with its position, which is what the lookup above
                    // relies on after recreation.
                    fragmentManagerTransaction.add(R.id.measure_detail_container, model,
                            FRAGMENT_TAG_PREFIX + i);
                }
                fragmentManagerTransaction.commitAllowingStateLoss();
            }
        }
        // Shows only the fragment at selectType and hides the rest. Without this, restored or
        // freshly added fragments would all be visible together in the container.
        if (!fragments.isEmpty() && selectType >= 0 && selectType < fragments.size()) {
            if (fragmentManager != null) {
                FragmentTransaction fragmentManagerTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    Logger2.info(TAG, "currentFragment i:" + i + ",preCheckIndex:" + selectType);
                    if (i != selectType) {
                        fragmentManagerTransaction.hide(fragments.get(i));
                    } else {
                        fragmentManagerTransaction.show(fragments.get(i));
                    }
                }
                fragmentManagerTransaction.commitAllowingStateLoss();
            }
        }
        // Tabs are built last, so the delayed selection finds the fragments list already filled.
        setupTabs(homeParams);
    }

    /**
     * Marks each attached fragment for a highlight reset or refresh, depending on its type.
     * Fragments not yet added are skipped.
     */
    public void refreshFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                BaseCalendarFragment fragment = fragments.get(i);
                if (fragment instanceof BaseDayFragment) {
                    ((BaseDayFragment) fragment).markResetHighlight();
                }
                if (fragment instanceof BaseMeasureDateTypeFragment) {
                    ((BaseMeasureDateTypeFragment) fragment).requestHighlightRefresh();
                }
            }
        }
    }

    /**
     * With refreshAll, every added fragment reloads and the others are only logged. Otherwise only
     * the current fragment loads the given time range, and nothing happens if there is none.
     */
    public void refreshData(boolean refreshAll, long startTime, long endTime) {
        if (refreshAll) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                    fragments.get(i).refreshData();
                } else {
                    Logger2.info(TAG, "refreshData not add or " + (fragments.get(i) != null));
                }
            }
        } else {
            if (currentFragment != null) {
                currentFragment.loadData(startTime, endTime);
            }
        }
    }

    /**
     * Returns {0, 0} when no fragment is current yet.
     */
    public long[] getSelectDate() {
        if (currentFragment != null) {
            return currentFragment.getTimeRange();
        }
        return new long[] { 0L, 0L };
    }

    /**
     * Only week, month and year fragments have a position index. The day fragment, or no fragment,
     * gives 0.
     */
    public int getSelectIndex() {
        if (currentFragment instanceof MeasureDateTypeFragment) {
            return ((MeasureDateTypeFragment) currentFragment).getCurrentIndex();
        }
        return 0;
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * Only stores the value without switching tabs or fragments. It takes visible effect when set
     * before attach(), or at the next fold change.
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
        // The tab id is the fragment position set in setupTabs.
        Logger2.error(TAG, "onTabSelected tab is : " + tab.getId());
        showFragment(tab.getId());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Forwards a measurement only if its view type matches the shown tab, so results for hidden
     * tabs do not reach the host.
     */
    @Override
    public void onMeasured(MeasureBean newBean) {
        if (callback != null && selectType == newBean.getViewType()) {
            callback.onValueChanged(newBean);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays out an open dialog again for the new configuration.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.applyLayout();
        }
        // On a fold state change, selects the stored tab again so the shown fragment and the tab
        // strip stay in step.
        FoldScreenUtils.notifyFoldScreenMode(getContext(), newConfig, new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean fold) {
                Logger2.info(TAG, "config is change");
                if (tabLayout != null && isValidIndex(selectType)) {
                    TabLayout.Tab tab = tabLayout.getTabAt(selectType);
                    if (tab != null) {
                        tab.select();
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

    /**
     * Builds and opens a new dialog preset to a date taken from the current period. It returns
     * early if the dialog is already showing, so two are never open at once.
     */
    @Override
    public void onCancel() {
        if (calendarDialog == null || calendarDialog.isShowing()) {
            return;
        }
        // Starts from today, which stays in use when there is no current fragment or no usable
        // time range.
        Calendar selectDate = DateUtils2.getNowCalendar();
        long[] selectTime = currentFragment != null ? currentFragment.getTimeRange() : null;
        if (currentFragment instanceof MeasureDateTypeFragment) {
            Date date = ((MeasureDateTypeFragment) currentFragment).getSelectedDate();
            if (date != null && selectTime != null && selectTime.length >= 2) {
                // Move the selected date into the year range of the current period
                Date startDate = new Date(selectTime[0]);
                Date endDate = new Date(selectTime[1]);
                // Gives the stored day the start year first. If that lands before the period
                // start, as for a January day in a period spanning the new year, it takes the end
                // year instead.
                date.setYear(startDate.getYear());
                if (date.getTime() < startDate.getTime()) {
                    date.setYear(endDate.getYear());
                }
                selectDate.setTime(date);
            }
        } else {
            if (selectTime != null && selectTime.length > 0) {
                // For the day fragment, the dialog opens at the start of its time range.
                selectDate.setTime(new Date(selectTime[0]));
            }
        }
        Logger2.info(TAG, "selectDay:" + DateUtils2.formatCalendarDateTime(selectDate));
        // The new dialog replaces the old one, so both listeners must be registered again.
        // Otherwise date picks and range loads from it would reach no fragment.
        calendarDialog = new HealthCalendarDialog(getContext(), true, selectDate);
        setDateChangedListener();
        setRangeChangedListener();
        calendarDialog.show();
    }
}
