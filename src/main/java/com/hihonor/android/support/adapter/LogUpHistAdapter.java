/*
 * Lists upload-history records with a serial and an upload time, and a right-edge swipe reveals a
 * delete icon. Deleting removes the record from the adapter's data and, when app info and a serial
 * exist, runs a deletion task for that serial.
 */
package com.hihonor.android.support.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daimajia.swipe.SwipeLayout;
import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;

import support.sdk.lib.app.adapter.base.module.MultiTypeItem;
import sdk.core.CoreManager;
import app.upload.task.UploadHistDeleteTask;
import sdk.upload.model.UploadRecord;

public class LogUpHistAdapter extends BaseQuickAdapter<UploadRecord, BaseViewHolder> implements MultiTypeItem {

    public Context context;

    public LogUpHistAdapter(Context context) {
        super(R.layout.log_upload_hist_item);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UploadRecord item) {
        TextView serialTv = helper.getView(R.id.serial);
        TextView timeTv = helper.getView(R.id.upload_time);
        // getSerial is dereferenced with toString, so a record without a serial would fail here.
        serialTv.setText(context.getString(R.string.support_log_upload_hist_serial, item.getSerial().toString()));
        // The raw upload time is passed to the format string, unlike SwipeRecyclerViewAdapter,
        // which formats it first.
        timeTv.setText(context.getString(R.string.support_log_upload_hist_upload_time, item.getUploadTime()));

        SwipeLayout swipeLayout = helper.getView(R.id.left_swipe_item);
        // Dragging from the right edge reveals the bottom wrapper, which holds the delete icon.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.findView(R.id.bottom_wrapper));

        ImageView deleteIcon = helper.getView(R.id.delete_icon);
        deleteIcon.setOnClickListener(view -> {
            // The record leaves the list even if the deletion task below is skipped because app
            // info or the serial is missing.
            getData().remove(item);
            notifyDataSetChanged();
            if (CoreManager.appInfo != null && item.getSerial() != null) {
                new UploadHistDeleteTask(item.getSerial()).execute();
            }
        });
    }
}
