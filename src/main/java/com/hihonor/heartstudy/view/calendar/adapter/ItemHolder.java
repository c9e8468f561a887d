/*
 * Holds the four view holders the calendar adapter creates, one per view type: a month header, a
 * weekday label, a day cell and an empty cell. Each binder reads its model and sets its view from
 * it. The day cell compares its date with the today and showDay values the adapter passes in, and
 * uses the result to choose its text, background, color and state mark. Every branch of the day
 * binder sets text, background, color and mark visibility, so a recycled day cell carries none of
 * those over from its previous item.
 */
package com.hihonor.heartstudy.view.calendar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;

import dralenor.calendar.model.CalendarMonth;
import dralenor.calendar.model.DayValue;
import dralenor.calendar.model.WeekDay;
import dralenor.util.DateUtils2;
import dralenor.util.LocaleUtils;
import dralenor.util.UiUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

public class ItemHolder {
    /**
     * 年月文字
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            this.monthText = itemView.findViewById(R.id.monthTV);
        }

        /**
         * 绑定月份
         * @param item 日历月对象
         */
        public void bindMonth(CalendarMonth item) {
            // Builds the year-month text from a string resource, parses it back into a Date and
            // formats that Date with the DateUtils2 year-month format; if parsing fails, the text
            // view keeps whatever it showed before.
            String month = UiUtils.getStringFormatted(R.string.time_year_month, item.getYear(), item.getMonth());
            Optional<Date> parsed = DateUtils2.parseYearMonth(month);
            if (parsed.isPresent()) {
                String monthFormat = DateUtils2.getYearMonthFormat().format(parsed.get());
                this.monthText.setText(monthFormat);
            }
        }
    }

    /**
     * 周文字
     */
    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        public TextView weekText;

        public WeekViewHolder(@NonNull View itemView) {
            super(itemView);
            // weekText is set only when the inflated root is itself a TextView, and bindWeek
            // relies on that.
            if (itemView instanceof TextView) {
                this.weekText = (TextView) itemView;
            }
        }

        /**
         * 绑定周
         * @param week 周
         */
        public void bindWeek(WeekDay week) {
            this.weekText.setText(week.getLabel());
        }
    }

    /**
     * 日期及标记
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public ImageView markView;
        /**
         * Both colors are read once, when the holder is built, and reused on every bind.
         */
        public int greyColor = UiUtils.getColor2(R.color.grey_38);
        public int blueColor = UiUtils.getColor2(R.color.blue_256);

        public DayViewHolder(@NonNull View view) {
            super(view);
            this.dayText = (TextView) view.findViewById(R.id.dayTV);
            this.markView = (ImageView) view.findViewById(R.id.markIV);
        }

        /**
         * 绑定日
         * @param item 天的数据
         * @param today 今天
         * @param showDay 展示的天
         */
        public void bindDay(DayValue item, Calendar today, Calendar showDay) {
            // A day matches only when day, month and year are all equal; DayValue keeps the day in
            // getValue, the month in getTotal and the year in getPosition.
            boolean isToday = item.getValue() == DateUtils2.getDayOfMonth(today)
                    && item.getTotal() == DateUtils2.getMonthValue(today)
                    && item.getPosition() == DateUtils2.getYear(today);
            boolean showDayS = item.getValue() == DateUtils2.getDayOfMonth(showDay)
                    && item.getTotal() == DateUtils2.getMonthValue(showDay)
                    && item.getPosition() == DateUtils2.getYear(showDay);

            //设置日期文字和背景
            if (isToday) {
                // In a Chinese locale, today's cell shows the calendar_today string in place of
                // its number.
                if (LocaleUtils.isChineseLocale()) {
                    this.dayText.setText(R.string.calendar_today);
                } else {
                    this.dayText.setText(item.valueText());
                }
                // Four backgrounds cover the cases today or not, selected or not, so a selected
                // today gets its own combined look.
                if (showDayS) {
                    this.dayText.setBackgroundResource(R.drawable.shape_calendar_day_today_selected);
                } else {
                    this.dayText.setBackgroundResource(R.drawable.shape_calendar_day_today);
                }
            } else {
                this.dayText.setText(item.valueText());
                if (showDayS) {
                    this.dayText.setBackgroundResource(R.drawable.shape_calendar_day_selected);
                } else {
                    this.dayText.setBackgroundResource(R.color.trans_parent);
                }
            }

            //设置日期颜色
            if (isToday) {
                // Today's color wins over the selected color, so a selected today still uses the
                // inverse primary color.
                this.dayText.setTextColor(
                        UiUtils.getColor2(R.color.magic_text_primary_inverse));
            } else if (showDayS) {
                this.dayText.setTextColor(blueColor);
            } else {
                this.dayText.setTextColor(greyColor);
            }

            //设置日期下方的圆点
            if (item.getState() == 0) {
                // INVISIBLE keeps the mark's layout space, so the day number stays in place; state
                // 1 shows the normal mark, 2 the warning mark and any other nonzero state the
                // empty mark.
                this.markView.setVisibility(View.INVISIBLE);
            } else {
                this.markView.setVisibility(View.VISIBLE);
                switch (item.getState()) {
                    case 1: {
                        // mark normal
                        this.markView.setImageResource(R.drawable.shape_calendar_mark_normal);
                        break;
                    }
                    case 2: {
                        // mark warning
                        this.markView.setImageResource(R.drawable.shape_calendar_mark_warn);
                        break;
                    }
                    default: {
                        this.markView.setImageResource(R.drawable.shape_calendar_mark_empty);
                    }
                }
            }
        }
    }

    /**
     * 空数据 null
     */
    public static class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
