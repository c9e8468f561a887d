/*
 * Binds a two-level list of months and their days of atrial measurements on top of
 * BaseSecondaryListAdapter; each Unit pairs a month timestamp with its daily records and an
 * expanded flag. Group rows show the month and toggle expansion, inserting or removing that
 * month's day rows and then rebinding every row so corner shapes and dividers match the new
 * layout. Day rows show a measurement count chosen by viewMode and open the day detail screen.
 * Both row kinds report clicks to the base listener, with type 0 for groups and 1 for days.
 */
package com.hihonor.heartstudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.measure.HeartRateDayDetailListActivity;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.Unit;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util2.DateUtil;
import dralenor.util.DateUtils2;

import java.util.Date;
import java.util.List;

/**
 * 日期列表适配器
 */
public class HeartRateListAdapter extends BaseSecondaryListAdapter<Long, AtrialDailyData> {
    /**
     * 0 counts all measurements of a day; any other value counts only exceptions. The value is
     * also passed on to the detail screen.
     */
    public int viewMode;

    public HeartRateListAdapter(Context context, int groupViewId, int childViewId,
        List<Unit<Long, AtrialDailyData>> dataList, int viewMode) {
        super(context, groupViewId, childViewId, dataList);
        this.viewMode = viewMode;
    }

    @Override
    public void bindItem(FoldableViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            HwTextView tvTitle = (HwTextView) holder.getView(R.id.tv_title);
            ConstraintLayout yearMonth = (ConstraintLayout) holder.getView(R.id.item_year_month);
            HwImageView ivExpand = (HwImageView) holder.getView(R.id.iv_expand);
            Unit<Long, AtrialDailyData> unit = getUnitAt(position);
            if (unit == null) {
                return;
            }
            // A group timestamp of 0 is titled with the current month rather than the epoch.
            tvTitle.setText(
                DateUtils2.getYearMonthTwoDigitFormat().format(unit.group == 0L ? new Date() : unit.group));
            updateGroupBackground(unit.isDevelop, yearMonth, ivExpand);
            // Positions are read again at click time, because expanding or collapsing earlier
            // groups shifts rows after binding.
            holder.itemView.setOnClickListener(v -> {
                Unit<Long, AtrialDailyData> unitMenu = getUnitAt(holder.getAbsoluteAdapterPosition());
                if (unitMenu == null) {
                    return;
                }
                invalidateCount();
                // item的点击处理
                boolean toDevelop = !unitMenu.isDevelop;
                unitMenu.isDevelop = toDevelop;
                // Children sit directly after their group, so a group at position 4 with 3 days
                // inserts or removes rows 5 to 7.
                if (toDevelop) {
                    notifyItemRangeInserted(holder.getAbsoluteAdapterPosition() + 1, unitMenu.childrenList.size());
                } else {
                    notifyItemRangeRemoved(holder.getAbsoluteAdapterPosition() + 1, unitMenu.childrenList.size());
                }
                // 全部更新
                notifyItemRangeChanged(0, getItemCount());
                if (listener != null) {
                    listener.onChildClick(holder.itemView, holder.getLayoutPosition(), 0);
                }
            });
        } else if (holder instanceof ChildViewHolder) {
            HwTextView tvCount = (HwTextView) holder.getView(R.id.tv_count);
            HwTextView tvDayTime = (HwTextView) holder.getView(R.id.tv_day_time);
            ConstraintLayout layout = (ConstraintLayout) holder.getView(R.id.item_child);
            View line = holder.getView(R.id.divider);
            // A child row may hold another item type; only AtrialDailyData gets text, though the
            // background is updated either way.
            if (getItem(position) instanceof AtrialDailyData) {
                AtrialDailyData measureData = (AtrialDailyData) getItem(position);
                int number;
                if (viewMode == 0) {
                    number = measureData.getTotalTimes();
                } else {
                    number = measureData.getExceptionTimes();
                }
                // The count picks the plural form and also fills the format argument.
                tvCount.setText(
                    context.getResources().getQuantityString(R.plurals.heart_rate_measurements_number, number,
                        number));
                tvDayTime.setText(DateUtil.MONTH_DAY_FORMAT.format(new Date(measureData.getDate())));
            }
            updateItemBackground(position, holder.itemView, line);
            holder.itemView.setOnClickListener(v -> {
                // item的点击处理
                if (getItem(holder.getLayoutPosition()) instanceof AtrialDailyData) {
                    AtrialDailyData measureData = (AtrialDailyData) getItem(holder.getLayoutPosition());
                    // The range runs from the stored day timestamp to that day's end in millis and
                    // is passed with viewMode; setPackage limits the intent to this app.
                    Intent intent = HeartRateDayDetailListActivity.createIntent(context, measureData.getDate(),
                        DateUtils2.getDayEnd(measureData.getDate()).getTimeInMillis(), viewMode);
                    intent.setPackage(context.getPackageName());
                    context.startActivity(intent);
                }

                if (listener != null) {
                    listener.onChildClick(holder.itemView, holder.getLayoutPosition(), 1);
                }
            });
        }
    }

    /**
     * A day row gets a rounded bottom and no divider when it is the last row overall or the next
     * row has view type 0; otherwise it is a plain card slice with a divider. E.g. with a group at
     * 0, days at 1 to 3 and a group at 4, only row 3 is rounded.
     */
    private void updateItemBackground(int position, View rootView, View lineView) {
        int currentCount = getItemCount();
        rootView.setBackgroundResource(R.color.shape_white_card_bg_color);
        lineView.setVisibility(View.VISIBLE);
        if (position + 1 >= currentCount) {
            // 最后一个item
            rootView.setBackgroundResource(R.drawable.heart_item_bottom_two_corners_radius);
            lineView.setVisibility(View.GONE);
        } else if (getItemViewType(position + 1) == 0) {
            rootView.setBackgroundResource(R.drawable.heart_item_bottom_two_corners_radius);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Expanded groups round only the top, so the day rows continue the card below them, and show
     * an up arrow; collapsed groups are fully rounded and show a down arrow.
     */
    private void updateGroupBackground(boolean isDevelop, ConstraintLayout layout,
        HwImageView hwImageView) {
        if (isDevelop) {
            layout.setBackgroundResource(R.drawable.heart_item_top_two_corners_radius);
            hwImageView.setBackgroundResource(R.drawable.ic_arrow_up);
        } else {
            layout.setBackgroundResource(R.drawable.shape_white_r12);
            hwImageView.setBackgroundResource(R.drawable.ic_arrow_down);
        }
    }

}
