/*
 * Shows a list of AtrialDetectData in a RecyclerView through MeasureAdapter, or shows an
 * empty-state view instead. The list counts as empty when its first entry has measure type
 * EMPTY_MEASURE_TYPE; a list with no entries still shows the RecyclerView. updateData may run
 * before initView. In that case it only fills dataList, and initView later hands that list to the
 * adapter and applies the same visibility rule.
 */
package com.hihonor.heartstudy.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.MeasureAdapter;
import com.hihonor.heartstudy.base.BaseFragment;
import com.hihonor.dralenor.room.bean.AtrialDetectData;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量数据列表
 */
public class MeasureDataListFragment extends BaseFragment {
    public static final String LOG_TAG = "MeasureDataListFragment";

    public RecyclerView recyclerView;

    /**
     * Owned by this fragment and passed to the adapter. updateData clears and refills it in place
     * rather than replacing it.
     */
    public List<AtrialDetectData> dataList = new ArrayList<>();

    public MeasureAdapter adapter;

    /**
     * 列表首条数据为此类型时表示无数据
     */
    public static final int EMPTY_MEASURE_TYPE = -1000;

    public LinearLayout emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_data_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.ll_empty);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        Logger2.debug(LOG_TAG, "initView");
        adapter = new MeasureAdapter(getContext(), false);
        adapter.setData(dataList);
        // For example, if the first item has measure type -1000, emptyView is shown and the list
        // is hidden even when more items follow. A list with no entries shows the RecyclerView.
        if (dataList.size() > 0 && dataList.get(0).getMeasureType() == EMPTY_MEASURE_TYPE) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the entries before checking the adapter, so data that arrives before initView is kept
     * for it. After initView it resets the adapter data and toggles visibility the same way
     * initView does.
     */
    public void updateData(List<AtrialDetectData>  atrialDetectDataList) {
        dataList.clear();
        dataList.addAll(atrialDetectDataList);
        if (adapter != null) {
            adapter.setData(dataList);
            if (atrialDetectDataList.size() > 0 && atrialDetectDataList.get(0).getMeasureType() == EMPTY_MEASURE_TYPE) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            Logger2.info(LOG_TAG, "adapter is null");
        }
    }
}
