/*
 * Shows supported devices, each row with name, profile text, icon and two ability markers (heart
 * and sleep) that are shown or hidden per device. Rows are inflated from item_device, and Glide
 * loads the icon into each row.
 */
package com.hihonor.heartstudy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 支持设备列表适配器
 *
 */
public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder> {
    public List<SupportDevices> devices;
    public Context context;

    public DevicesAdapter(Context context, List<SupportDevices> devices) {
        super();
        this.devices = devices;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SupportDevices device = devices.get(position);
        // An empty name or profile leaves the view's existing text in place.
        if (!TextUtils.isEmpty(device.getName())) {
            holder.nameView.setText(device.getName());
        }
        if (!TextUtils.isEmpty(device.getProfile())) {
            holder.profileView.setText(device.getProfile());
        }

        holder.groupIcon1.setVisibility(device.isAbilityHeart() ? View.VISIBLE : View.GONE);
        holder.groupIcon2.setVisibility(device.isAbilitySleep() ? View.VISIBLE : View.GONE);

        if (holder.iconView != null) {
            // Glide is tied to the application context, so the load is not bound to a screen's
            // lifecycle. An empty icon URL loads the default watch drawable, which also serves as
            // placeholder and error image.
            Glide.with(BaseApplication.getAppContext()).
                    load(TextUtils.isEmpty(device.getIcon()) ? AppCompatResources.getDrawable(
                            BaseApplication.getAppContext(), R.mipmap.ic_new_watch) : device.getIcon())
                    .placeholder(R.mipmap.ic_new_watch)
                    .error(R.mipmap.ic_new_watch).into(holder.iconView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }


    /**
     * 设备条目
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row; iconView is null-checked before loading because the
         * layout may not contain it.
         */
        public final HwImageView iconView;
        public final HwTextView nameView;
        public final HwTextView profileView;
        public final HwImageView groupIcon1;
        public final HwImageView groupIcon2;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.iconView = view.findViewById(R.id.iv_device);
            this.nameView = view.findViewById(R.id.tv_title);
            this.profileView = view.findViewById(R.id.tv_tip);
            this.groupIcon1 = view.findViewById(R.id.iv_group1);
            this.groupIcon2 = view.findViewById(R.id.iv_group2);
        }
    }
}
