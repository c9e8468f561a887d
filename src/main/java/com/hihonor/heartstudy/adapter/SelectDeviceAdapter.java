/*
 * Lists wearable devices by name and reports taps by position through OnItemClickListener. On each
 * bind, WearDeviceManager is asked for the current device name. When that name equals the row's
 * name and context is an Activity, the row's text turns blue through
 * CommonUtil.runOnUiThreadSafely. Every row except the last shows a divider line.
 */
package com.hihonor.heartstudy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.ThrottledClickListener;

import java.util.List;

/**
 * SelectDeviceAdapter
 */
public class SelectDeviceAdapter extends RecyclerView.Adapter<SelectDeviceAdapter.SelectDeviceHolder> {
    /**
     * This may be null, in which case getItemCount reports 0 and no rows are bound.
     */
    public List<Device> devices;
    /**
     * This must be an Activity for the current-device colour to be applied, because the colour
     * change is posted through it.
     */
    public Context context;
    public OnItemClickListener itemClickListener;

    /**
     * SelectDeviceAdapter 的构造器
     *
     * @param context context
     * @param devices devices
     */
    public SelectDeviceAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than dereferenced.
        return devices == null ? 0 : devices.size();
    }

    /**
     * 设置数据控件
     *
     * @param holder SelectDeviceHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull SelectDeviceHolder holder, int position) {
        String deviceName = devices.get(position).getName();
        // The row's name is captured for the callback, which compares it with the name
        // WearDeviceManager reports. A null row name never matches.
        final String currentName = deviceName;
        WearDeviceManager.getInstance()
            .getDeviceName(
                name -> {
                    if (currentName != null && currentName.equals(name) && context instanceof Activity) {
                        // The colour is set inside runOnUiThreadSafely on the Activity, so the
                        // view is touched through that helper rather than directly from the
                        // callback.
                        CommonUtil.runOnUiThreadSafely(
                            (Activity) context,
                            () -> holder.nameView.setTextColor(context.getResources().getColor(R.color.blue_256)));
                    }
                });
        // Null or empty names are shown as an empty string.
        holder.nameView.setText(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        // With three devices, positions 0 and 1 show the divider and position 2 hides it. Both
        // branches set visibility explicitly because holders are recycled.
        if (position == devices.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // 设置点击事件
        holder.itemView.setOnClickListener(
                new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        // Without a listener, taps are ignored.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
    }

    /**
     * 返回item的view
     *
     * @param parent parent
     * @param viewType viewType
     * @return SelectDeviceHolder
     */
    @NonNull
    @Override
    public SelectDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_name, parent, false);
        return new SelectDeviceHolder(root);
    }

    /**
     * 设置点击监听
     *
     * @param itemClickListener onItemClick
     */
    public void setItemClickListener(SelectDeviceAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener {
        /**
         * 监听列表item点击事件
         *
         * @param position position
         */
        void onItemClick(int position);
    }

    /**
     * SelectDeviceHolder
     */
    public class SelectDeviceHolder extends RecyclerView.ViewHolder {
        public final HwTextView nameView;
        public final View lineView;

        /**
         * SelectDeviceHolder的构造函数
         *
         * @param itemView itemView
         */
        public SelectDeviceHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding does not search the layout
            // again.
            nameView = itemView.findViewById(R.id.tv_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
