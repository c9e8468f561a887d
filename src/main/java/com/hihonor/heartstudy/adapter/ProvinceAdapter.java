/*
 * Shows City records in a RecyclerView as province names, reusing CityAdapter's holder and the
 * item_location layout. The rows come from the list given to the constructor, and setCities
 * replaces them. A row shows its selected view when its displayed name equals selectedLocation.
 * LocaleUtils picks either the Chinese or the English province name for both display and matching,
 * so selectedLocation has to be given in the language currently shown.
 */
package com.hihonor.heartstudy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.bean.City;

import dralenor.util.LocaleUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * ProvinceAdapter
 */
public class ProvinceAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {
    public static final String TAG = "ProvinceAdapter";

    /**
     * The constructor replaces this with the list it is given, so setCities clears and refills the
     * caller's own list object.
     */
    public List<City> cities = new ArrayList<>();

    /**
     * This is compared by value with the displayed province name through TextUtils.equals, so a
     * null here matches a row whose name is also null.
     */
    public String selectedLocation;

    /**
     * ProvinceAdapter 的构造函数
     *
     * @param cities
     */
    public ProvinceAdapter(List<City> cities) {
        this.cities = cities;
    }

    /**
     * 设置数据控件
     *
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull CityAdapter.Holder holder, int position) {
        City data = cities.get(position);
        String locationName;
        // The locale chooses the text shown and also the value matched against selectedLocation.
        // An English name therefore highlights nothing while a Chinese locale is active.
        if (LocaleUtils.isChineseLocale()) {
            locationName = data.getProvinceName();
        } else {
            locationName = data.getProvinceEnName();
        }

        holder.getLocationView().setText(locationName);
        // Visibility is set on every bind because holders are recycled, and a reused holder could
        // still carry the mark of another province.
        holder
                .getSelectedView()
                .setVisibility(TextUtils.equals(locationName, selectedLocation) ? View.VISIBLE : View.GONE);
    }

    /**
     * 返回item的view
     *
     * @param parent parent
     * @param viewType viewType
     * @return CityAdapter.Holder
     */
    @NonNull
    @Override
    public CityAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);

        return new CityAdapter.Holder(root);
    }

    /**
     * 更新数据
     *
     * @param updateData 更新数据
     */
    public void setCities(List<City> updateData) {
        cities.clear();
        // After clear, the list holds exactly updateData's elements, and notifyDataSetChanged
        // rebinds every row against the current selectedLocation.
        cities.addAll(updateData);
        notifyDataSetChanged();
    }

    /**
     * 返回item的总数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return cities.size();
    }

    /**
     * Same as setSelectedLocation: highlights the stored user's province.
     */
    public void selectProvince(String province) {
        // This only delegates, so it has the same store-only effect as setSelectedLocation.
        setSelectedLocation(province);
    }

    /**
     * 更新item选中状态
     *
     * @param selectedLocation selectedLocation
     */
    public void setSelectedLocation(String selectedLocation) {
        // This only stores the value and does not notify the adapter. Rows already on screen
        // change their mark when they are bound again, for example after setCities.
        this.selectedLocation = selectedLocation;
        // Only whether the value is empty is logged, not the value itself.
        Logger2.info(TAG, "selectedLocation:" + TextUtils.isEmpty(selectedLocation));
    }
}
