/*
 * Drives a date navigation bar that shows a label between previous and next arrows for day, week,
 * month or year views. currentDate is the anchor. shiftDate moves it one unit of the current mode,
 * and updateDate recomputes that mode's start and end millis and its label. setTvDate then hides
 * an arrow when it would pass minDate or today. Arrow taps shift first and then pass the range to
 * SelectionListener, previous through onRangeConfirmed and next through onRangeChanged. setConfig
 * supplies minDate, which setTvDate reads, so it must run before the date is shifted or set.
 */
package com.hihonor.heartstudy.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.Logger2;
import com.hihonor.heartstudy.R;
import listener.callback.SelectionListener;
import app.util2.DateUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ThrottledClickListener;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 应用于“心率天、周、月、年”的导航区域
 */
public class HeartSimpleDateBlock extends ConstraintLayout {
    /**
     * MODE_DAY
     */
    public static final int MODE_DAY = 0;
    /**
     * MODE_WEEK
     */
    public static final int MODE_WEEK = 1;
    /**
     * MODE_MONTH
     */
    public static final int MODE_MONTH = 2;
    /**
     * MODE_YEAR
     */
    public static final int MODE_YEAR = 3;
    public static final int OFFSET_PREV = - 10;
    public static final int NO_MODE = -1;
    public static final String TAG = "HeartSimpleDateBlock";
    /**
     * updateDate refreshes only the pair for the current mode; the others keep earlier values, or
     * 0 if never computed.
     */
    public long dayStart;
    public long dayEnd;
    public long monthStart;
    public long monthEnd;
    public long yearStart;
    public long yearEnd;
    public long weekStart;
    public long weekEnd;
    /**
     * Selects which start and end pair updateDate, shiftDate and dispatchPreOrNext work on; the
     * handled values are 0 to 3.
     */
    public int mode = MODE_DAY;
    public HwTextView dateText;
    public HwImageView prevButton;
    public HwImageView nextButton;
    /**
     * When true, the label shows DateUtil.currentHourMinute() instead of the date.
     */
    public boolean horizontal = false;
    public SelectionListener listener;
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy 年");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy 年 MM 月");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MM 月");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh/ss");
    /**
     * Unpadded month number, used by getLabel.
     */
    public SimpleDateFormat monthNumFormat = new SimpleDateFormat("M");

    // the content
    public Calendar currentDate;
    // the min of date that is allowed to shown
    public Calendar minDate;
    // today
    public Calendar today;
    /**
     * Set by onVisibilityChanged so that its synthetic next click is swallowed once.
     */
    public boolean ignoringClick = false;

    /**
     * 发生点击时，按前、后、中间区域进行分发事件
     * @param view 被点击的视图
     */
    private void onViewClicked(View view) {
        // The arrow listeners have already shifted currentDate before this runs, so a null
        // listener still leaves the date moved.
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_date_pre) {
            dispatchPreOrNext(true, "");
        } else if (id == R.id.iv_date_next) {
            dispatchPreOrNext(false, "");
        } else if (id == R.id.tv_date) {
            listener.onViewClicked(view);
        }
    }

    /**
     * switchToDate is passed through unchanged; both callers pass an empty string.
     */
    private void dispatchPreOrNext(boolean isPre, String switchToDate) {
        switch (mode) {
            case MODE_DAY:
                if (isPre) {
                    listener.onRangeConfirmed(dayStart, dayEnd, switchToDate);
                } else {
                    listener.onRangeChanged(dayStart, dayEnd, switchToDate);
                }

                break;
            case MODE_WEEK:
                if (isPre) {
                    listener.onRangeConfirmed(weekStart, weekEnd, switchToDate);
                } else {
                    listener.onRangeChanged(weekStart, weekEnd, switchToDate);
                }

                break;
            case MODE_MONTH:
                if (isPre) {
                    listener.onRangeConfirmed(monthStart, monthEnd, switchToDate);
                } else {
                    listener.onRangeChanged(monthStart, monthEnd, switchToDate);
                }

                break;
            case MODE_YEAR:
                if (isPre) {
                    listener.onRangeConfirmed(yearStart, yearEnd, switchToDate);
                } else {
                    listener.onRangeChanged(yearStart, yearEnd, switchToDate);
                }

                break;
            default:
                Logger2.debug(TAG, "clickPreOrNext");
                break;
        }
    }

    /**
     * Also refreshes today, which setTvDate compares against. An unknown mode keeps the yyyy/MM/dd
     * text and recomputes no range.
     */
    private void updateDate() {
        String dateStr = fullDateFormat.format(currentDate.getTime());
        today = DateUtils2.getNowCalendar();
        switch (mode) {
            case MODE_MONTH:
                monthStart = DateUtils2.getMonthStart(currentDate).getTimeInMillis();
                monthEnd = DateUtils2.getMonthEnd(currentDate).getTimeInMillis();
                dateStr = DateUtils2.getYearMonthTwoDigitFormat().format(new Date(monthStart));
                // When the formatted year-month starts with the current year's digits, the shorter
                // month-only form is shown instead.
                if (dateStr.startsWith(Calendar.getInstance().get(Calendar.YEAR) + "")) {
                    dateStr = DateUtils2.getMonthTwoDigitFormat().format(new Date(monthStart));
                }
                break;
            case MODE_YEAR:
                yearStart = DateUtils2.getYearStart(currentDate).getTimeInMillis();
                yearEnd = DateUtils2.getYearEnd(currentDate).getTimeInMillis();
                dateStr = DateUtils2.getYearFormat().format(new Date(yearStart));
                break;
            case MODE_WEEK:
                // The week runs from the start of its first day to the end of its last day; either
                // end shows a year when it falls outside the current year.
                Date startDay = DateUtils2.getWeekStartDate(currentDate.getTime(), true);
                String startDayStr = DateUtils2.getMonthDayTwoDigitFormat().format(startDay);
                if (!DateUtils2.isSameYear(startDay.getTime())) {
                    startDayStr = DateUtils2.getYearMonthDayFormat().format(startDay);
                }
                Date endDay = DateUtils2.getWeekEndDate(currentDate.getTime(), true);
                String endDayStr = DateUtils2.getMonthDayTwoDigitFormat().format(endDay);
                if (!DateUtils2.isSameYear(endDay.getTime())) {
                    endDayStr = DateUtils2.getYearMonthDayFormat().format(endDay);
                }
                dateStr = startDayStr + " - " + endDayStr;
                Calendar sd = Calendar.getInstance();
                sd.setTime(startDay);
                weekStart = DateUtils2.toStartOfDay(sd).getTimeInMillis();
                Calendar ed = Calendar.getInstance();
                ed.setTime(endDay);
                weekEnd = DateUtils2.toEndOfDay(ed).getTimeInMillis();
                break;
            case MODE_DAY:
                dayStart = DateUtils2.toStartOfDay(currentDate).getTimeInMillis();
                dayEnd = DateUtils2.toEndOfDay(currentDate).getTimeInMillis();
                dateStr = DateUtils2.formatDate(currentDate.getTimeInMillis());
                break;
            default:
                break;
        }

        setTvDate(dateStr);
    }

    /**
     * The layout is picked once, from the orientation at construction time. The previous arrow
     * goes through a ThrottledClickListener, while the next arrow uses a plain listener that
     * checks ignoringClick.
     */
    private void initView() {
        int layoutResId = R.layout.heart_simple_date;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutResId = R.layout.heart_simple_date_landscape;
        }
        ViewGroup.inflate(getContext(), layoutResId, this);
        dateText = findViewById(R.id.tv_date);
        currentDate = Calendar.getInstance();
        dateText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onViewClicked(v);
            }
        });
        prevButton = findViewById(R.id.iv_date_pre);
        prevButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                shiftDate(true);
                onViewClicked(v);
            }
        });
        nextButton = findViewById(R.id.iv_date_next);
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 由 onVisibilityChanged 触发的点击只用于刷新，不前进
                if (ignoringClick) {
                    // Cleared here so that only the one synthetic click is dropped.
                    ignoringClick = false;
                    return;
                }
                shiftDate(false);
                onViewClicked(v);
            }
        });
    }

    /**
     * Arrows are made INVISIBLE rather than GONE, so the layout keeps their space. Next stays
     * visible while the current unit is before today's, and previous while it is after minDate's;
     * month mode compares toDateInt values divided by 100.
     */
    private void setTvDate(String date) {
        boolean next = true;
        boolean prev = true;
        if (mode == MODE_MONTH) {
            int currentMonth = DateUtils2.toDateInt(currentDate)/100;
            int startMonth = DateUtils2.toDateInt(minDate)/100;
            int todayMonth = DateUtils2.toDateInt(today)/100;
            next = currentMonth < todayMonth ? true : false;
            prev = currentMonth > startMonth ? true : false;
        } else if (mode == MODE_YEAR) {
            next = currentDate.get(Calendar.YEAR) < today.get(Calendar.YEAR) ? true : false;
            prev = currentDate.get(Calendar.YEAR) > minDate.get(Calendar.YEAR) ? true : false;
        } else if (mode == MODE_WEEK) {
            // Maps DAY_OF_WEEK to 1 for Monday through 7 for Sunday, so the week ends on Sunday.
            // For a Wednesday, DAY_OF_WEEK 4 gives 3, and adding 7 − 3 = 4 days lands on Sunday;
            // next shows only if that Sunday is before today.
            int currentDayOfWeek = (currentDate.get(Calendar.DAY_OF_WEEK) - 1) == 0 ? 7 : (currentDate.get(Calendar.DAY_OF_WEEK) - 1);
            long weekEndTime = currentDate.getTime().getTime() + (7 - currentDayOfWeek) * 24 * 60 * 60 * 1000L;
            long todayTime = today.getTime().getTime();
            // The next arrow is shown only when today's date is after that week's end date.
            Calendar weekEndCal = (Calendar) currentDate.clone();
            weekEndCal.add(Calendar.DATE, 7 - currentDayOfWeek);
            next = DateUtils2.toDateInt(weekEndCal) < DateUtils2.toDateInt(today) ? true : false;
            prev = DateUtils2.toDateInt(currentDate) > DateUtils2.toDateInt(minDate) ? true : false;
        } else {
            // Day mode and unknown modes compare calendar dates strictly, so both arrows hide when
            // minDate and today fall on the same day.
            next = DateUtils2.toDateInt(currentDate) < DateUtils2.toDateInt(today) ? true : false;
            prev = DateUtils2.toDateInt(currentDate) > DateUtils2.toDateInt(minDate) ? true : false;
        }

        prevButton.setVisibility(prev ? VISIBLE : INVISIBLE);
        nextButton.setVisibility(next ? VISIBLE : INVISIBLE);
        if (horizontal) {
            // Overrides the label even when a date was computed above.
            date = DateUtil.currentHourMinute();
        }
        dateText.setText(date);
    }

    /**
     * 前进或后退1个日期单位（天、星期、月或年）
     * @param isShiftBackward 是否后退
     */
    public void shiftDate(boolean isShiftBackward) {
        // Calendar.add clamps the day when the target month is shorter: 31 Jan plus one month
        // becomes the last day of February. The new label and range are computed right away.
        switch (mode) {
            case MODE_DAY:
                currentDate.add(Calendar.DATE, isShiftBackward ? -1 : 1);
                break;
            case MODE_WEEK:
                currentDate.add(Calendar.WEEK_OF_YEAR, isShiftBackward ? -1 : 1);
                break;
            case MODE_MONTH:
                currentDate.add(Calendar.MONTH, isShiftBackward ? -1 : 1);
                break;
            case MODE_YEAR:
                currentDate.add(Calendar.YEAR, isShiftBackward ? -1 : 1);
                break;
            default:
                break;
        }
        updateDate();
    }

    /**
     * 获取日、周、月或年的起止时间
     * @param mode
     * @return <startTime, endTime>
     */
    public long[] getRange(int mode) {
        // An unknown mode falls back to the day pair. The values reflect the last updateDate run
        // for that mode, so they may be stale for a mode other than the current one.
        long[] range = new long[2];
        switch (mode) {
            case MODE_DAY:
                range[0] = dayStart;
                range[1] = dayEnd;
                break;
            case MODE_WEEK:
                range[0] = weekStart;
                range[1] = weekEnd;
                break;
            case MODE_MONTH:
                range[0] = monthStart;
                range[1] = monthEnd;

                break;
            case MODE_YEAR:
                range[0] = yearStart;
                range[1] = yearEnd;
                break;
            default:
                range[0] = dayStart;
                range[1] = dayEnd;
                break;
        }

        return range;
    }

    /**
     * getNextImgVisible
     * @return int
     */
    public int getNextImgVisible() {
        // Returns VISIBLE or INVISIBLE as last set by setTvDate, so callers can tell whether a
        // later unit is reachable.
        return nextButton.getVisibility();
    }

    /**
     * Month mode ignores index and returns the unpadded month of monthStart. Week mode returns the
     * date index days after the week start, so index 2 gives the week's third day; other modes
     * give an empty string. The offset uses int arithmetic, so index must stay below 25.
     */
    public String getLabel(int index) {
        String text = "";
        switch (mode) {
            case MODE_MONTH:
                text = monthNumFormat.format(new Date(monthStart));
                break;
             case MODE_WEEK:
                Date startDay = DateUtils2.getWeekStartDate(currentDate.getTime(), true);
                Date ds = new Date(startDay.getTime() + (index) * 24 * 60 * 60 * 1000);
                text = DateUtils2.getMonthDayTwoDigitFormat().format(ds);
                break; 
            default:
                text = "";                                
        }
        return text;
    }

    /**
     * 刷新当前时间
     */
    public void refreshToday() {
        // Recomputes only once the date has moved past the stored today, for example after
        // midnight, so the arrows and label catch up.
        if (DateUtils2.toDateInt(DateUtils2.getNowCalendar()) > DateUtils2.toDateInt(today)) {
            updateDate();
        }
    }

    /**
     * 设置目录模式
     * @param md md
     * @param minDt minDt
     * @param selectionListener selectionListener
     */
    public void setConfig(int md, Calendar minDt, SelectionListener selectionListener) {
        // A null minDt makes the minimum the start of 2021, built from the current date.
        this.mode = md;
        this.listener = selectionListener;
        if (minDt == null) {
            minDate = DateUtils2.getNowCalendar();
            minDate.set(Calendar.YEAR, 2021);
            minDate = DateUtils2.getYearStart(minDate);
        } else {
            minDate = minDt;
        }
        updateDate();
    }

    /**
     * 设置配置，重新计算起始时间
     * @param mode
     * @param date
     * @return long[]
     */
    public long[] setDateAndGetRange(int mode, Calendar date) {
        // The millis are copied into currentDate, so the caller's Calendar is not shared.
        // updateDate fills only the pair for the block's own mode, so passing a different mode
        // returns that mode's earlier values.
        currentDate.setTimeInMillis(date.getTimeInMillis());
        updateDate();
        return getRange(mode);
    }

    /**
     * On becoming visible after setConfig, the performClick on next is swallowed through
     * ignoringClick, so no shift or dispatch happens; updateDate then refreshes today, the arrows
     * and the label.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE || currentDate == null || today == null || minDate == null) {
            return;
        }
        if (nextButton != null) {
            ignoringClick = true;
            nextButton.performClick();
            updateDate();
        }
    }

    /**
     * setHorizontal
     * @param value flag
     */
    public void setHorizontal(boolean value) {
        // Takes effect at the next updateDate.
        horizontal = value;
    }

    /**
     * Every constructor inflates the layout and wires the arrows through initView.
     */
    public HeartSimpleDateBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeartSimpleDateBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * constructor
     * @param context
     */
    public HeartSimpleDateBlock(@NonNull Context context) {
        super(context);
        initView();
    }
}
