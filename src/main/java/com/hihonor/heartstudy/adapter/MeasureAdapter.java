/*
 * Lists atrial detection results. Each row is a HeartMeasureDataListItem wrapped in a
 * BaseMvvmViewHolder, which binds the data. Binding also decides whether the row's divider line
 * and next arrow show, based on the list size, the first item's id and the hosting activity.
 */
package com.hihonor.heartstudy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayDataListActivity;
import com.hihonor.heartstudy.activity.measure.HeartRateDayDetailListActivity;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.heartstudy.view.block.home.HeartMeasureDataListItem;
import com.hihonor.lib.base.mvvm.BaseMvvmViewHolder;

/**
 * 房颤检测结果列表
 *
 */
public class MeasureAdapter extends BaseAdapter<AtrialDetectData, BaseMvvmViewHolder<AtrialDetectData>> {
    public Context context;

    /**
     * When true, every row hides its next arrow; INVISIBLE keeps the arrow's space in the layout.
     */
    public boolean hideNextArrow;

    public MeasureAdapter(Context context, boolean hideNextArrow) {
        this.context = context;
        this.hideNextArrow = hideNextArrow;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseMvvmViewHolder<AtrialDetectData> holder, final int position) {
        // Binding happens only when the holder's view is an Android View; otherwise the row keeps
        // what it showed before.
        if (holder.getView() instanceof View) {
            View view = ((View) holder.getView());
            boolean isLastItem = position == items.size() - 1;
            // The divider under the last row is hidden when more than two items exist, e.g. three
            // items hide it under the third while two keep it. A single item whose id is null or
            // empty also hides it.
            boolean isLastOfMany = isLastItem && (items.size() > 2);
            boolean isSingleEmpty = (items.size() == 1) && TextUtils.isEmpty(items.get(0).getId());
            boolean lastHasPlaceholder = isLastOfMany || isSingleEmpty;

            if (lastHasPlaceholder) {
                view.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }
            boolean isLast = (position == items.size() - 1);
            // In the two day-list screens, the last row never shows a divider, whatever the list
            // size.
            if ((context instanceof HeartDayDataListActivity || context instanceof HeartRateDayDetailListActivity)
                && isLast) {
                view.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
            }
            holder.bindData(items.get(position));
            if (hideNextArrow) {
                view.findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public BaseMvvmViewHolder<AtrialDetectData> onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // The view type is ignored; every row is a new HeartMeasureDataListItem built in code with
        // the adapter's context.
        HeartMeasureDataListItem item = new HeartMeasureDataListItem(context);
        return new BaseMvvmViewHolder<>(item);
    }
}
