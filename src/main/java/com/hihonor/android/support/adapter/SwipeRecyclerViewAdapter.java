/*
 * Shows upload-history records in a RecyclerView whose rows can be swiped left to reveal a delete
 * icon. Records are appended through addItems, and binding fills in the serial and the formatted
 * upload time. The swipe library's item manager tracks which rows are open. Deleting closes the
 * row, starts a deletion task for the record's serial and removes the record at the holder's
 * current position.
 */
package com.hihonor.android.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.hihonor.android.support.R;

import sdk.core.CoreManager;
import app.upload.task.UploadHistDeleteTask;
import sdk.upload.model.UploadRecord;
import app.time.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

    public Context context;

    public List<UploadRecord> items;

    public SwipeRecyclerViewAdapter(Context context) {
        items = new ArrayList<UploadRecord>();
        this.context = context;
    }

    /**
     * Appends in order and notifies the new range starting at the old size: with 3 records and 2
     * added, positions 3 to 4 are notified. A null or empty input changes nothing.
     */
    public void addItems(List<UploadRecord> items) {
        if (items != null && !items.isEmpty()) {
            int startPos = this.items.size();
            this.items.addAll(items);
            notifyItemRangeChanged(startPos, items.size());
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the item manager which view in each row is the swipe layout.
        return R.id.left_swipe_item;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        UploadRecord item = items.get(position);

        // A null record leaves the holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        holder.serialTv.setText(context.getString(R.string.support_log_upload_hist_serial, item.getSerial().toString()));
        holder.timeTv.setText(context.getString(R.string.support_log_upload_hist_upload_time,
                DateTimeUtil.formatInGmt8(context, item.getUploadTime())));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
                holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // The serial is captured at bind time, so the click deletes the record that was shown,
        // even if positions shift later.
        final Long serial = items.get(position).getSerial();
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 对于左滑删除操作
                mItemManger.removeShownLayouts(holder.swipeLayout);
                if (CoreManager.appInfo != null && serial != null) {
                    // The holder's current position is read instead of the bound position, because
                    // earlier removals shift indices. NO_POSITION means the holder is no longer
                    // attached to data, so the click is dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Nothing is started or removed unless app info and a serial exist, so the row
                    // stays in the list in that case.
                    new UploadHistDeleteTask(serial).execute();
                    items.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                }
            }
        });
        // Registers this view and position with the item manager so it can restore each row's open
        // or closed state when views are recycled.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_upload_hist_item, parent, false);
        return new SimpleViewHolder(v);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView serialTv;

        public TextView timeTv;

        public ImageView deleteImg;

        public SwipeLayout swipeLayout;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            serialTv = itemView.findViewById(R.id.serial);
            timeTv = itemView.findViewById(R.id.upload_time);
            deleteImg = itemView.findViewById(R.id.delete_icon);
            swipeLayout = itemView.findViewById(R.id.left_swipe_item);
        }
    }
}
