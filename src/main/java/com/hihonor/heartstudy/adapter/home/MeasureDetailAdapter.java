/*
 * Supplies list rows that inflate the heart_measure_more_item layout and keep a reference to its
 * title text view. Every bound row gets the same fixed text, whatever its position.
 */
package com.hihonor.heartstudy.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.BaseAdapter;
import com.hihonor.heartstudy.adapter.BaseViewHolder;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class MeasureDetailAdapter extends BaseAdapter<String, MeasureDetailAdapter.MeasureViewHolder> {
    public Context context;

    public MeasureDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MeasureViewHolder holder, int position) {
        // The position argument is not used, so every row shows identical text no matter how many
        // items the list holds.
        MeasureViewHolder.getTitleView(holder).setText("未见异常");
    }

    @NonNull
    @Override
    public MeasureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating through the parent's context applies its theme. Passing false for attachToRoot
        // leaves adding the row to the list itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.heart_measure_more_item, parent, false);
        return new MeasureViewHolder(view);
    }

    /**
     * Looks up the title view once, when the holder is created, so binding does not repeat
     * findViewById for each row.
     */
    public class MeasureViewHolder  extends BaseViewHolder {

        public HwTextView titleView;

        public MeasureViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_measure_title);
        }

        /**
         * Left empty because the row text is set by the adapter's onBindViewHolder instead.
         */
        @Override
        public void bind() {

        }

        /**
         * Returns the holder's cached field. It is null if the inflated layout has no
         * tv_measure_title view.
         */
        public static HwTextView getTitleView(MeasureViewHolder measureViewHolder) {
            return measureViewHolder.titleView;
        }
    }
}
