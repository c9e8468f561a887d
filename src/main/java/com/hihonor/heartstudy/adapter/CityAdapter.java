/*
 * Lists cities by name, showing the Chinese name under a Chinese locale and the English name
 * otherwise, and marks the one row whose id equals selectedId. The list passed to the constructor
 * or to setCities is used directly, and setCities refreshes all rows.
 */
package com.hihonor.heartstudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 城市列表适配器
 *
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {
    public String selectedId;
    public List<City> cities = new ArrayList<>();

    public CityAdapter(List<City> cities) {
        super();
        this.cities = cities;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        City city = cities.get(position);
        // A null entry leaves the recycled row's previous text and marker as they were.
        if (city == null) {
            return;
        }
        String name = LocaleUtils.isChineseLocale() ? city.getCityName() : city.getCityEnName();
        holder.getLocationView().setText(name);
        // Objects.equals lets a null selectedId match only a city whose id is also null.
        holder.getSelectedView().setVisibility(Objects.equals(selectedId, city.getId()) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);

        return new Holder(v);
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    /**
     * Only stores the id; rows show the new selection after the next notify or rebind.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Holder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public HwTextView locationView;
        public HwTextView selectedView;

        public Holder(@NonNull View view) {
            super(view);
            this.locationView = view.findViewById(R.id.location);
            this.selectedView = view.findViewById(R.id.selected);
        }

        public HwTextView getLocationView() {
            return locationView;
        }

        public HwTextView getSelectedView() {
            return selectedView;
        }
    }
}
