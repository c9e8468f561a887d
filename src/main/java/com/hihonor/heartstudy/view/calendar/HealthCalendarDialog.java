/*
 * Shows a scrollable month calendar running from the start of START_YEAR through today, and
 * reports the day the user taps. buildModelList turns a date span into a flat grid list of month
 * headers, weekday labels, null filler cells and DayValue cells. dayList keeps only the DayValue
 * cells, in date order, so a day's index equals its offset from displayRange.first, and
 * appendMarks relies on that. loadedRange tracks the span already requested from PreLoadListener.
 * Adapter prefetch walks it backward in PAGE_DAYS steps through preLoadData, and each later show
 * extends the grid and the request up to today through loadNextRange.
 */
package com.hihonor.heartstudy.view.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.Logger2;
import com.hihonor.heartstudy.R;
import dralenor.calendar.model.CalendarMarkModel;
import dralenor.calendar.model.CalendarMonth;
import dralenor.calendar.model.DayValue;
import dralenor.calendar.model.WeekChartData;
import dralenor.calendar.model.WeekDay;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.UiUtils;
import com.hihonor.heartstudy.view.calendar.adapter.CalendarAdapter;
import com.hihonor.lib.base.app.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;

/**
 * A Dialog to show the calendar to choose a day.
 */
public class HealthCalendarDialog extends BaseBottomDialog implements View.OnClickListener {
    public static final String TAG = "HealthCalendarDialog";
    public static final float HEIGHT_RATIO = 0.8f;
    public static final int START_YEAR = 2021;
    /**
     * Days requested per backward preload step; also the first argument of adapter.setPrefetch.
     */
    public static final int PAGE_DAYS = 270;
    public static final int PRELOAD_OFFSET = -10;
    /**
     * Passed to addDays, so it extends a backward request by this many days past
     * loadedRange.first.
     */
    public static final int PRELOAD_MONTHS = 2;
    public static final int DAYS_PER_WEEK = 7;
    public Calendar selectedDate;
    public boolean selectable;
    public ImageView todayView;
    /**
     * first is the calendar's first day; second is the end of the last day built, moved forward by
     * loadNextRange.
     */
    public Pair<Calendar, Calendar> displayRange;
    /**
     * Span already requested from preLoadListener. It starts empty at the end of today, grows
     * backward in preLoadData and grows forward in loadNextRange.
     */
    public Pair<Calendar, Calendar> loadedRange;
    /**
     * The mixed list handed to the adapter, holding CalendarMonth headers, WeekDay labels, null
     * filler cells and DayValue days; loadNextRange appends to it.
     */
    public List dayModels;
    public CalendarAdapter adapter;
    public RecyclerView recyclerView;
    public boolean isFirstShow = true;
    public List<DayValue> dayList = new ArrayList<>();
    public PreLoadListener preLoadListener;
    /**
     * Adapter position that show restores on later openings; it is set to the last item or to the
     * tapped day.
     */
    public int position = 0;
    public Context ctx;
    public BiConsumer<HealthCalendarDialog, Calendar> onDateSelected;

    public HealthCalendarDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * accept carries no position, so it records the last item instead.
     */
    private void setupAdapterListener() {
        adapter.setDayClickListener(new CalendarAdapter.DayClickListener<DayValue>() {
            @Override
            public void accept(DayValue ite) {
                position = adapter.getItemCount() - 1;
                confirmDay(ite);
            }

            @Override
            public void onDayClick(DayValue ite, int selectedPosition) {
                position = selectedPosition;
                confirmDay(ite);
            }
        });
    }

    
    /**
     * The span ends at the end of today, so the list ends on today's cell.
     */
    private WeekChartData buildInitialModel() {   
        Calendar startYear = Calendar.getInstance();
        startYear.set(Calendar.YEAR, START_YEAR);
        startYear = DateUtils2.getYearStart(startYear);
        return buildModelList(startYear, DateUtils2.toEndOfDay(DateUtils2.getNowCalendar()));
    }

    /**
     * Each month whose first day falls in the span gets a CalendarMonth header, seven WeekDay
     * labels, and as many nulls as the first day's zero-based weekday, so day 1 lands in its
     * weekday column. After a month's last day, nulls fill the row up to seven. A span that starts
     * mid-month gets no header, so days appended by loadNextRange continue the row left open by
     * the previous build, which ended on today. Example: a month starting on weekday 3 and ending
     * on weekday 4 gets 3 leading and 2 trailing nulls.
     */
    private WeekChartData buildModelList(Calendar start, Calendar end) {
        Calendar dayIter = start;
        List calendarModel = new ArrayList();
        List<DayValue> dayValueList = new ArrayList<>();

        // Both callers pass an end-of-day time, so the last day is included whatever time of day
        // start carries.
        while(!dayIter.after(end)) {
            // add calendar header 
            if (DateUtils2.isFirstDayOfMonth(dayIter)) {
                calendarModel.add(new CalendarMonth(DateUtils2.getYear(dayIter), DateUtils2.getMonthValue(dayIter)));
                IntStream.range(0, DAYS_PER_WEEK).forEach(idx -> calendarModel.add(new WeekDay(idx)));
                IntStream.range(0, DateUtils2.getDayOfWeekZeroBased(dayIter)).forEach(idx -> calendarModel.add(null));
            }
            DayValue cal = new DayValue(DateUtils2.getYear(dayIter), DateUtils2.getMonthValue(dayIter), DateUtils2.getDayOfMonth(dayIter));
            calendarModel.add(cal);
            dayValueList.add(cal);
            if (DateUtils2.isLastDayOfMonth(dayIter)) {
                IntStream.range(DateUtils2.getDayOfWeekZeroBased(dayIter) + 1, DAYS_PER_WEEK).forEach(i -> calendarModel.add(null));
            }
            dayIter = DateUtils2.addDays(dayIter, 1);
        }
        return new WeekChartData(calendarModel, dayValueList, new Pair<>(start, end));
    }

    /**
     * Matches DayValue cells by reading getValue as the day of the month, getTotal as the 1-based
     * month and getPosition as the year, the same mapping confirmDay uses. A result of 0 from
     * orElse counts as no match, and the list then scrolls to its last item.
     */
    private void scrollToDate(Calendar date, List data) {
        int index = IntStream.range(0, data.size())
                .filter(position -> data.get(position) instanceof DayValue
                        && ((DayValue) data.get(position)).getValue() == date.get(Calendar.DAY_OF_MONTH)
                        && ((DayValue) data.get(position)).getTotal() == date.get(Calendar.MONTH) + 1
                        && ((DayValue) data.get(position)).getPosition() == date.get(Calendar.YEAR))
                .findFirst()
                .orElse(0);
        Logger2.info(TAG, "find index end index="+index);
        if (index > 0) {
            recyclerView.scrollToPosition(index);
        } else {
            // 没找到，滚动到最后面
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Taps are ignored unless the dialog is selectable. For example, a DayValue with position
     * 2023, total 5 and value 17 becomes 17 May 2023 at the start of the day, because
     * Calendar.MONTH is zero-based. The listener is called before the dialog is dismissed.
     */
    private void confirmDay(DayValue ite) {
        if (!selectable) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, ite.getPosition());
        calendar.set(Calendar.MONTH, ite.getTotal() -1); 
        calendar.set(Calendar.DAY_OF_MONTH, ite.getValue());            
        if (onDateSelected != null) {
            onDateSelected.accept(this, DateUtils2.toStartOfDay(calendar));
        }        
        dismiss();
    }

    /**
     * 向前扩展已加载的区间，并通知监听者预加载该区间的数据
     */
    private void preLoadData() {
        // Runs only while loadedRange has not yet reached displayRange.first. The new start is
        // PAGE_DAYS before loadedRange.first, clamped to displayRange.first. The listener is asked
        // for that span widened by 10 days before and 2 days after. Example: loadedRange.first on
        // 30 Jun 2023 gives a start of 3 Oct 2022 and a request from 23 Sep 2022 to 2 Jul 2023.
        Logger2.info(TAG, "onLoadDataPre");
        if (loadedRange.first.after(displayRange.first)) {
            Calendar start = DateUtils2.addDays(loadedRange.first, -PAGE_DAYS);
            if (start.before(displayRange.first)) {
                start = displayRange.first;
            }            
            Calendar preloadStart = DateUtils2.addDays(start, PRELOAD_OFFSET);
            Calendar end = DateUtils2.addDays(loadedRange.first, PRELOAD_MONTHS);
            if (preLoadListener != null) {
                Logger2.info(TAG, "preLoad: start=" + DateUtils2.formatCalendarDateTime(preloadStart) + ",end="
                        + DateUtils2.formatCalendarDateTime(end));
                preLoadListener.onPreLoad(this, preloadStart, end);
            }
            // loadedRange moves back even when no listener is set, so those days are not requested
            // again.
            loadedRange = new Pair(start, loadedRange.second);
        }
    }

    /**
     * setPreLoadListener
     * @param preLoadListener listener notified when a range should be loaded
     * @return HealthCalendarDialog
     */
    public HealthCalendarDialog setPreLoadListener(PreLoadListener preLoadListener) {
        this.preLoadListener = preLoadListener;
        return this;
    }

    /**
     * setOnDateSelectedListener
     * @param listener
     * @return HealthCalendarDialog
     */
    public HealthCalendarDialog setOnDateSelectedListener(BiConsumer<HealthCalendarDialog, Calendar> listener) {
        this.onDateSelected = listener;
        return this;
    }

    /**
     * Builds the days from the day after loadedRange.second through the end of today and appends
     * them to dayList and dayModels, keeping dayList in date order. The listener is always asked
     * for the span from the start of the old last loaded day through today, so that day is
     * requested again. Example: last loaded on 10 Mar and opened on 12 Mar, days 11 and 12 are
     * appended and 10 Mar 00:00 to the end of 12 Mar is requested.
     */
    public void loadNextRange() {
        Calendar start = DateUtils2.addDays(loadedRange.second, 1);
        // 一直跟着今天走
        Calendar end = DateUtils2.toEndOfDay(DateUtils2.getNowCalendar());
        WeekChartData calendarModelObj = buildModelList(start, end);
        List<DayValue> datas = calendarModelObj.getValues();
        Calendar startInterval = DateUtils2.toStartOfDay(loadedRange.second);
        adapter.setToday(end);
        if (!datas.isEmpty()) {
            dayList.addAll(dayList.size(), datas);
            displayRange = new Pair<>(displayRange.first, end);
            dayModels.addAll(dayModels.size(), calendarModelObj.getLabels());
            adapter.notifyDataSetChanged();
        }
        if (preLoadListener != null) {
            Logger2.info(TAG, "preLoad: start=" + DateUtils2.formatCalendarDateTime(startInterval) + ",end=" + DateUtils2.formatCalendarDateTime(end));
            preLoadListener.onPreLoad(this, startInterval, end);
        }       
        loadedRange = new Pair(loadedRange.first, end); 
    }

    /**
     * Synchronized with clearMarks. A mark's index in dayList is its daysBetween value against
     * displayRange.first. Marks whose value is 0 or less, or not below dayList.size(), are
     * dropped. The refresh is posted to the RecyclerView, so it runs on the UI thread.
     */
    public synchronized void appendMarks(List<CalendarMarkModel> list) {
        if (list == null) {
            Logger2.info(TAG, "append list is null");
            return;
        }
        Logger2.info(TAG, "appendMarkList(), size:" + list.size() + ",firstDay:" + DateUtils2.formatCalendarDateTime(displayRange.first));
        list.forEach(calendarMarkModel -> {
            int distance = DateUtils2.daysBetween(calendarMarkModel.getDate(), displayRange.first);
            if (distance <= 0 || distance >= dayList.size()) {
                return;
            }
            DayValue day = dayList.get(distance);
            if (day != null) {
                day.setState(calendarMarkModel.getStatus());
            }
        });

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * CommonUtil.isRepeatedClick drops fast repeat taps per view id. The today button highlights
     * and scrolls to the last item and reports today's start to onDateSelected, without dismissing
     * and without checking selectable.
     */
    @Override
    public void onClick(View view) {
        if (CommonUtil.isRepeatedClick(view.getId())) {
            Logger2.info(TAG, "drop fastClick");
            return;
        }
        int vid = view.getId();
        if (vid == R.id.closeBtn) {
            dismiss();
        } else if (vid == R.id.todayIV) {
            adapter.setShowDay(displayRange.second);
            position = adapter.getItemCount() - 1;
            recyclerView.scrollToPosition(position);
            adapter.notifyDataSetChanged();
            if (onDateSelected != null) {
                onDateSelected.accept(this, DateUtils2.toStartOfDay(displayRange.second));
            }            
        }
    }

    /**
     * super.onCreate inflates the layout first, so the findViewById calls below find their views.
     * loadedRange starts as an empty span at today's end, so the first preLoadData steps back from
     * today.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "onCreate");
        getWindow().setDimAmount(0.2f);
        ctx = getContext();
        WeekChartData calendarModelObj = buildInitialModel();
        dayList.addAll(calendarModelObj.getValues());
        displayRange = calendarModelObj.getRange();
        loadedRange = new Pair<>(displayRange.second, displayRange.second); 
        dayModels = calendarModelObj.getLabels();
        Logger2.info(TAG, "onCreate buildModelList, start = " + DateUtils2.formatCalendarDateTime(displayRange.first) + " , end = " + DateUtils2.formatCalendarDateTime(displayRange.second));

        recyclerView = findViewById(R.id.recycleView);
        adapter = new CalendarAdapter(ctx, dayModels, displayRange.second, selectedDate);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.createGridLayoutManager());

        adapter.setPrefetch(PAGE_DAYS, () -> {
            preLoadData();
        });

        position = adapter.getItemCount() - 1;
        setupAdapterListener();

        findViewById(R.id.closeBtn).setOnClickListener(this);
        todayView = findViewById(R.id.todayIV);
        todayView.setOnClickListener(this);
        Logger2.info(TAG, "find index begin");
        scrollToDate(selectedDate, dayModels);      
        // Calls adapter.onPrefetch once per PAGE_DAYS days between selectedDate and the end of
        // dayList, plus one. With 1000 days and daysBetween returning 400, that is (1000 − 400) /
        // 270 + 1 = 3 calls.
        IntStream.range(0, 
                (dayList.size() - DateUtils2.daysBetween(selectedDate, displayRange.first))/PAGE_DAYS + 1)
                .forEach(index -> adapter.onPrefetch());
    }

    /**
     * show dialog
     */
    @Override
    public void show() {
        // Dialog.show runs onCreate on the first showing, which here only clears isFirstShow.
        // Later showings restore the scroll position after 50 ms and extend the calendar to today
        // with loadNextRange.
        super.show();
        Logger2.info(TAG, "show");
        if (adapter != null && recyclerView != null && !isFirstShow) {
            recyclerView.postDelayed(() -> {
                recyclerView.scrollToPosition(position);
                adapter.notifyDataSetChanged();
            }, 50);
            loadNextRange();
        } else {
            isFirstShow = false;
        }
    }

    /**
     * set the selected date
     * @param selectedDate this date will be selected
     */
    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Before onCreate has built the adapter, the date is only stored for onCreate to use;
     * afterwards the list scrolls to the date and the adapter highlights it.
     */
    public void selectDate(Calendar dateObj) {
        if (adapter == null) {
            setSelectedDate(dateObj);
        } else {
            scrollToDate(dateObj, adapter.getDataList());
            adapter.setShowDay(dateObj);
            adapter.notifyDataSetChanged();
        }
    }

    public synchronized void clearMarks() {
        if (dayList == null) {
            Logger2.info(TAG, "mDayList is null");
            return;
        }
        for (DayValue day: dayList) {
            if (day != null) {
                day.setState(0);
            }            
        }
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * configure
     * @param selectable select or not
     * @param date select this date initially
     */
    public void configure(boolean selectable, Calendar date) {
        this.selectable = selectable;
        this.selectedDate = date;
        setHeight((int)(HEIGHT_RATIO * UiUtils.getScreenSize(BaseApplication.getAppContext())[1]));
    }

    public HealthCalendarDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /**
     * Constructor
     * @param context context
     * @param selectable select or not
     * @param date select this date initially
     */
    public HealthCalendarDialog(@NonNull Context context, boolean selectable, Calendar date) {
        super(context);
        this.selectable = selectable;
        this.selectedDate = date;
        
        setHeight((int)(HEIGHT_RATIO * UiUtils.getScreenSize(context)[1]));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_health_calendar;
    }

    /**
     * Receives the date spans the dialog wants data for, from preLoadData and loadNextRange.
     */
    public interface PreLoadListener {
        /**
         * onPreLoad
         * @param calendar the dialog asking for data
         * @param start start of the range to load
         * @param end end of the range to load
         */
        void onPreLoad(HealthCalendarDialog calendar, Calendar start, Calendar end);
    }
}
