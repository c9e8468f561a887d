/*
 * Shows incoming attention requests, each with a time, a title, a subtitle and refuse/accept
 * buttons, and also shows load-more rows. Each RecyclerItem supplies its view type. Type 0
 * inflates and binds a request row; any other type gets the load-more layout and is left unbound.
 * A button tap first passes a repeated-click check, then hands the row's AttentionApplyInfo to
 * OnApplyActionListener.
 */
package com.hihonor.heartstudy.adapter.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.RecyclerItem;
import com.hihonor.dralenor.http.attention.AttentionApplyInfo;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.ListUtils;
import dralenor.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * AttentionApplyListAdapter
 */
public class AttentionApplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry carries its view type and, for type 0, the request data bound into the row.
     */
    public List<RecyclerItem<AttentionApplyInfo>> applyItems;
    public Context context;
    /**
     * This is read when a button is tapped, so it can be set after the rows are bound.
     */
    public OnApplyActionListener listener;

    /**
     * AttentionApplyListAdapter
     * @param context 上下文
     * @param list 申请列表
     */
    public AttentionApplyListAdapter(Context context, List<RecyclerItem<AttentionApplyInfo>> list) {
        this.context = context;
        this.applyItems = list;
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(applyItems);
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerItem<AttentionApplyInfo> item = applyItems.get(position);
        // A null entry falls back to type 0. onBindViewHolder then finds no data through safeGet
        // and leaves the row unbound.
        if (item != null) {
            return item.getType();
        }
        return 0;
    }

    /**
     * onBindViewHolder
     *
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Load-more rows have nothing to fill.
        if (getItemViewType(position) != 0) {
            return;
        }

        // This guards against a holder of another class reaching the request-row binding.
        if (!(holder instanceof ViewHolder)) {
            return;
        }

        ViewHolder item = (ViewHolder) holder;
        RecyclerItem<AttentionApplyInfo> applyInfo = ListUtils.safeGet(this.applyItems, position);
        if (applyInfo == null) {
            return;
        }

        AttentionApplyInfo info = applyInfo.getData();

        // 时间
        long timeStamp = info.getCreateTime();
        // createTime is taken as seconds and multiplied by 1000 for Date, which expects
        // milliseconds; for example, 90 becomes 90000 milliseconds.
        Date currentTime = new Date((long) timeStamp * 1000);
        // A new formatter is built on each bind, using a fixed 24-hour year/month/day
        // hour:minute:second pattern and the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        ViewUtils.applyText(item.timeView, formatter.format(currentTime));

        // The nickname and the verification message each fill the single argument of their string
        // resource.
        ViewUtils.applyText(item.titleView, context.getString(R.string.attention_apply_item_title, info.getNickName()));
        ViewUtils.applyText(item.subtitleView, context.getString(R.string.attention_apply_item_sub_title, info.getVerifyInformation()));

        // Both listeners are set again on every bind, so a recycled holder reports the request it
        // is currently showing.
        ViewUtils.applyClickListener(item.refuseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the same view id are dropped before the listener is reached.
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }

                // 拒绝
                if (listener != null) {
                    // info is captured at bind time, so the callback receives the request that was
                    // shown when the row was bound.
                    listener.onRefuse(info);
                }
            }
        });

        ViewUtils.applyClickListener(item.acceptButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }

                // 接受
                if (listener != null) {
                    listener.onAccept(info);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 gets a request row; every other type shares the load-more layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_attention_apply, parent, false);
            return new ViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_attention_loadmore, parent, false);
        return new LoadMoreViewHolder(view);
    }

    /**
     * 设置接受和拒绝的监听器
     * @param listener 监听器
     */
    public void setItemClickListener(OnApplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HwTextView timeView;
        public HwTextView titleView;
        public HwTextView subtitleView;
        public HwButton refuseButton;
        public HwButton acceptButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The row views are looked up once per holder, so binding does not search the layout
            // again.
            timeView = ViewUtils.findView(itemView, R.id.time);
            titleView = ViewUtils.findView(itemView, R.id.title);
            subtitleView = ViewUtils.findView(itemView, R.id.subtitle);
            refuseButton = ViewUtils.findView(itemView, R.id.refuse);
            acceptButton = ViewUtils.findView(itemView, R.id.accept);
        }
    }

    /**
     * LoadMoreViewHolder
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * The load-more row has no views to bind.
         */
        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * OnApplyActionListener
     */
    public interface OnApplyActionListener {
        /**
         * 拒绝
         * @param item 申请对象
         */
        void onRefuse(AttentionApplyInfo item);

        /**
         * 接受
         * @param item 申请对象
         */
        void onAccept(AttentionApplyInfo item);
    }
}
