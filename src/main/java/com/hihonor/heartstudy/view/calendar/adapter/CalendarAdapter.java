/*
 * Drives a seven-column month calendar from one mixed list. Each element's class picks its view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the element to
 * that type's ItemHolder binder; any element it does not recognise is shown as an empty cell.
 * createGridLayoutManager must be used with this adapter so that month headers fill a whole row
 * while weekday and day cells take one column each. Binding the element at prefetchPosition moves
 * that position back by the static rowHeight and runs the load-more callback set through
 * setPrefetch. Clicking a day stores it as showDay, rebinds every cell so the selection moves,
 * then reports the day to the listener.
 */
package com.hihonor.heartstudy.view.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;

import dralenor.calendar.model.CalendarMonth;
import dralenor.calendar.model.DayValue;
import dralenor.calendar.model.WeekDay;
import dralenor.util.DateUtils2;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;

import app.util2.Logger2;

import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/**
 * <br>适配器日历显示</br>
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_NULL = 3;
    public static final String TAG = "CalendarAdapter";
    public static final int SPAN_COUNT = 7;
    /**
     * context
     */
    public Context context;
    /**
     * Index whose binding triggers the next load-more; it starts at the last element and moves
     * back by rowHeight each time it is reached.
     */
    public int prefetchPosition;
    public Calendar today;
    /**
     * Day drawn as selected; it is replaced on each day click and compared against every bound day
     * cell.
     */
    public Calendar showDay;
    /**
     * Raw list mixing CalendarMonth, WeekDay and DayValue elements; view types, span sizes and
     * binding all read it by position, so any change to it needs a matching notify call.
     */
    public List dataList;
    public Runnable loadMoreCallback = null;
    public DayClickListener<DayValue> dayClickListener = null;

    /**
     * 日历adapter
     *
     * @param context  上下文
     * @param dataList 数据列表
     * @param today    今天
     * @param showDay  展示的天
     */
    public CalendarAdapter(Context context, List dataList, Calendar today, Calendar showDay) {
        Logger2.info(TAG, "CalendarAdapter: today=" + DateUtils2.formatCalendarDateTime(today)
                + ",showDay=" + DateUtils2.formatCalendarDateTime(showDay));
        this.context = context;
        this.dataList = dataList;
        this.today = today;
        this.showDay = showDay;
        // An empty list leaves this at -1, a position that is never bound, so no load-more fires.
        this.prefetchPosition = dataList.size() - 1;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = this.dataList.get(position);
        if (obj instanceof CalendarMonth) {
            return TYPE_MONTH;
        } else if (obj instanceof WeekDay) {
            return TYPE_WEEK;
        } else if (obj instanceof DayValue) {
            return TYPE_DAY;
        } else {
            return TYPE_NULL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object itemObj = this.dataList.get(position);

        // Checked on every bind; because onPrefetch moves the position, scrolling back onto this
        // element does not fire again.
        if (position == getPrefetchPosition()) {
            // 向前拉取数据
            this.onPrefetch();
        }
        if (holder instanceof ItemHolder.MonthViewHolder && itemObj instanceof CalendarMonth) {
            ((ItemHolder.MonthViewHolder) holder).bindMonth((CalendarMonth) itemObj);
        } else if (holder instanceof ItemHolder.WeekViewHolder && itemObj instanceof WeekDay) {
            ((ItemHolder.WeekViewHolder) holder).bindWeek((WeekDay) itemObj);
        } else if (holder instanceof ItemHolder.DayViewHolder && itemObj instanceof DayValue) {
            DayValue dayValue = (DayValue) itemObj;
            ((ItemHolder.DayViewHolder) holder).bindDay(dayValue, today, showDay);
            // A new listener is set on each bind, so a recycled cell always reports the day it
            // currently shows.
            holder.itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Calendar newDay = Calendar.getInstance();
                    // DayValue keeps the year in getPosition, the month counted from one in
                    // getTotal and the day in getValue; for a total of 3, MONTH becomes 2, which
                    // Calendar reads as March, and the time of day stays at the moment of the
                    // click.
                    newDay.set(Calendar.YEAR, dayValue.getPosition());
                    newDay.set(Calendar.MONTH, dayValue.getTotal() - 1);
                    newDay.set(Calendar.DAY_OF_MONTH, dayValue.getValue());
                    setShowDay(newDay);
                    // Every visible day must be rebound because both the old and the new selected
                    // cell change their background.
                    notifyDataSetChanged();
                    // The listener is called without a null check, so setDayClickListener must run
                    // before any day can be clicked.
                    getDayClickListenerOf(CalendarAdapter.this).onDayClick(dayValue, position);
                }
            });
        } else {
            Logger2.debug(TAG, "onBindViewHolder: unknown holder");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        switch (viewType) {
            case TYPE_MONTH: {
                holder = new ItemHolder.MonthViewHolder(inflater.inflate(
                        R.layout.item_of_calendar_month, null));
                break;
            }
            case TYPE_WEEK: {
                holder = new ItemHolder.WeekViewHolder(inflater.inflate(
                        R.layout.item_of_calendar_week, null));
                break;
            }
            case TYPE_DAY: {
                holder = new ItemHolder.DayViewHolder(inflater.inflate(
                        R.layout.item_of_calendar_day, null));
                break;
            }
            default: {
                holder = new ItemHolder.NullViewHolder(inflater.inflate(
                        R.layout.item_of_calendar_null, null));
                break;
            }
        }
        return holder;
    }

    /**
     * 创建GridLayoutManager
     *
     * @return GridLayoutManager
     */
    public GridLayoutManager createGridLayoutManager() {
        // Seven columns, one per weekday, matching SPAN_COUNT.
        GridLayoutManager layoutManager = new GridLayoutManager(UiUtils.getAppContext(), 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A month header takes all seven columns, so it starts its own row; every other
                // element fills a single column.
                if (getDataListOf(CalendarAdapter.this).get(position) instanceof CalendarMonth) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    public List getDataList() {
        return this.dataList;
    }

    /**
     * 预取
     *
     * @return 预取位置
     */
    public int getPrefetchPosition() {
        return prefetchPosition;
    }

    /**
     * 预取位置前移并通知加载更多
     */
    public void onPrefetch() {
        // With 100 elements, prefetchPosition starts at 99; after setPrefetch(35, action), the
        // first load-more at position 99 moves it to 64.
        prefetchPosition -= rowHeight;
        if (this.loadMoreCallback != null) {
            loadMoreCallback.run();
        }
    }

    /**
     * 设置显示的天
     *
     * @param showDay 展示的天的数据
     */
    public void setShowDay(Calendar showDay) {
        this.showDay = showDay;
    }

    /**
     * 设置日期监听监听器
     *
     * @param dayClickListener 日期监听监听器
     */
    public void setDayClickListener(DayClickListener<DayValue> dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    public static DayClickListener getDayClickListenerOf(
            CalendarAdapter mApdapter) {
        return mApdapter.dayClickListener;
    }

    public static List getDataListOf(CalendarAdapter mApdapter) {
        return mApdapter.getDataList();
    }

    /**
     * Static, so the value given to setPrefetch by any adapter sets the step for all of them.
     */
    public static int rowHeight = 270;

    /**
     * 设置预取
     *
     * @param itemHeight       itemHeight
     * @param onLoadMoreAction onLoadMoreAction
     */
    public void setPrefetch(int itemHeight, Runnable onLoadMoreAction) {
        rowHeight = itemHeight;
        this.loadMoreCallback = onLoadMoreAction;
    }

    /**
     * 设置日期
     *
     * @param today 日期
     */
    public void setToday(Calendar today) {
        this.today = today;
    }

    /**
     * 通过回调接口实现点击事件
     *
     * @param <T> 泛型
     */
    public interface DayClickListener<T> extends Consumer<T> {
        /**
         * 点击
         *
         * @param t   泛型
         * @param pos 位置
         */
        void onDayClick(T t, int pos);
    }
}
