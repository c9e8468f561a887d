/*
 * Lists measurement records for a followed user in a RecyclerView through MeasureAdapter, or shows
 * an empty layout when the list is a placeholder. Data and date filter may arrive before or after
 * the view exists: the setters store them in fields, initView hands the stored values to a new
 * adapter, and later calls forward them to that adapter directly.
 */
package com.hihonor.heartstudy.fragment.attention;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseFragment;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.heartstudy.view.attention.MeasureAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttentionMeasureDataListFragment extends BaseFragment {

    /**
     * A first record with this measure type marks the whole list as a placeholder and switches to
     * the empty layout.
     */
    public static final int EMPTY_MEASURE_TYPE = -1000;

    public RecyclerView recyclerView;

    public LinearLayout emptyLayout;

    public MeasureAdapter adapter;

    public String dateFilter;



    public List<AtrialDetectData> measureList = new ArrayList<>();

    public AttentionMeasureDataListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_data_list;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MeasureAdapter(getContext());
        adapter.setDate(dateFilter);
        adapter.setData(measureList);
        // A list with no records at all still shows the RecyclerView, just without rows; only the
        // placeholder record brings up the empty layout.
        if (measureList.size() > 0 && measureList.get(0).getMeasureType() == EMPTY_MEASURE_TYPE) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);
    }

    public void updateMeasureList(List<AtrialDetectData> list) {
        // The list is copied into measureList; a null argument throws NullPointerException from
        // addAll.
        measureList.clear();
        measureList.addAll(list);
        // Before initView the adapter is null, so only the stored copy changes and initView
        // applies it later.
        if (adapter != null) {
            adapter.setData(measureList);
            if (list.size() > 0 && list.get(0).getMeasureType() == EMPTY_MEASURE_TYPE) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
        // Without an adapter the value is kept and passed on when initView creates one.
        if (adapter != null) {
            adapter.setDate(dateFilter);
        }
    }
}
