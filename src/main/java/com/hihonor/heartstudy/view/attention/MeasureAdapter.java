/*
 * Adapter that shows a list of detection records, creating each row as a HeartMeasureDataListItem
 * built with the current date string. While binding it decides whether each row's divider line is
 * visible, based on the row's position, the list size, whether the single entry has an empty id,
 * and which activity owns the context.
 */
package com.hihonor.heartstudy.view.attention;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.HeartDayDataListActivity;
import com.hihonor.heartstudy.adapter.BaseAdapter;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.lib.base.mvvm.BaseMvvmViewHolder;

public class MeasureAdapter extends BaseAdapter<AtrialDetectData, BaseMvvmViewHolder<AtrialDetectData>> {

    public static final int NO_ID = -1000;

    public static boolean showLines = true;

    public String date;
    public Context context;

    public MeasureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMvvmViewHolder<AtrialDetectData> holder,
        int position) {
        if (holder.getView() instanceof View) {
            View view = (View) holder.getView();
            // The divider is hidden on the last row of lists longer than two, and on a lone row
            // whose id is empty; with three items, position 2 is hidden, while with two items both
            // lines show.
            view.findViewById(R.id.view_line).setVisibility(
                    position == items.size() - 1 && items.size() > 2 || (items.size() == 1 && TextUtils.isEmpty(
                            items.get(0).getId())) ? View.INVISIBLE : View.VISIBLE);
            // In HeartDayDataListActivity the last row never shows a divider, whatever the list
            // size.
            if (context instanceof HeartDayDataListActivity && position == (items.size() - 1)) {
                view.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
            }
            holder.bindData(items.get(position));
        }
    }

    @Override
    @NonNull
    public BaseMvvmViewHolder<AtrialDetectData> onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // Rows take the date held when they are created, so setDate must be called before the
        // views are built.
        HeartMeasureDataListItem view = new HeartMeasureDataListItem(context, date);

        return new BaseMvvmViewHolder<>(view);
    }

    public void setDate(String date) {
        this.date = date;
    }
}
