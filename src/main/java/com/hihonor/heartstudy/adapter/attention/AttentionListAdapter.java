/*
 * Shows the user's attention list. Each row has an avatar, a remark, a pending label and a
 * divider, and its rounded background depends on the row's place in the list. Entries of any type
 * other than 0 become load-more rows. Taps and long presses go to separate listeners, and tapping
 * a row whose flag is 1 shows a toast instead of reaching the click listener. Positions are
 * compared with getItemCount, which also counts load-more rows, so a trailing load-more row makes
 * the last data row take the middle background and keep its divider.
 */
package com.hihonor.heartstudy.adapter.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.bean.RecyclerItem;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CircleTransformation;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewUtils;
import dralenor.util.ListUtils;

import java.util.List;

/**
 * AttentionListAdapter
 */
public class AttentionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry supplies its view type and, for type 0, the AttentionInfo shown in the row.
     */
    public List<RecyclerItem<AttentionInfo>> items;
    public Context context;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    /**
     * AttentionListAdapter
     * @param items 关注列表
     * @param context 上下文
     */
    public AttentionListAdapter(List<RecyclerItem<AttentionInfo>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a data row; any other value selects the load-more layout in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            return;
        }

        // A type-0 entry without data is skipped, and no fields of its row are set.
        AttentionInfo info = this.items.get(position).getData();
        if (info == null) {
            return;
        }

        if (!(holder instanceof ViewHolder)) {
            return;
        }

        ViewHolder item = (ViewHolder) holder;
        // The background is chosen from the position alone, before any content is set.
        updateBackground(item, position);

        // 处理图片资源
        Glide.with(context)
            .load(info.getHeadImage())
            .placeholder(R.drawable.user_head_img_default)
            .error(R.drawable.user_head_img_default)
            .apply(RequestOptions.bitmapTransform(
                new CircleTransformation(
                    UiUtils.dpToPx(1),
                    context.getColor(R.color.stroke_color)
                )
            ))
            .into(item.headImageView);

        // 名称
        ViewUtils.applyText(item.remarkView, info.getRemark());

        // flag 待同意时，标识出来
        if (info.getFlag() == 1) {
            // The label is set or hidden on every bind, because holders are recycled between
            // pending and approved rows.
            ViewUtils.applyVisibility(item.infoView, View.VISIBLE);
            ViewUtils.applyTextResource(item.infoView, R.string.attention_list_text_to_be_agreed);
        } else {
            ViewUtils.applyVisibility(item.infoView, View.GONE);
        }

        // 最后一个时，隐藏
        ViewUtils.applyVisibility(item.decorationView, position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // 长按操作
        item.itemView.setOnLongClickListener(view -> {
            // This returns true only when a listener takes the long press, so without one the
            // press falls through to default handling.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, position, info);
                return true;
            }
            return false;
        });

        ViewUtils.applyClickListener(item.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the same view id are dropped before any other handling.
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }

                // 根据申请状态不同，响应不同
                if (info.getFlag() == 1) {
                    // Pending rows (flag 1) stop here with a toast, so clickListener only ever
                    // receives entries with another flag.
                    ToastUtil.showToast(R.string.attention_list_toast_not_approved);
                    return;
                }

                // The listener is read at tap time, so one set after binding still receives taps.
                if (clickListener != null) {
                    clickListener.onItemClick(info);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 gets the attention row layout; every other type shares the load-more layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_attention_list, parent, false);
            return new ViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_attention_loadmore, parent, false);
        return new LoadMoreViewHolder(view);
    }

    /**
     * 设置点击事件监听
     * @param listener 监听器
     */
    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * setOnItmLongClickListener
     * @param longClickListener longClickListener
     */
    public void setOnItmLongClickListener(OnItemLongClickListener longClickListener) {
        // Long presses return false while this is null, so leaving it unset turns off custom
        // long-press handling.
        this.longClickListener = longClickListener;
    }

    /**
     * 更新Item的背景
     * @param holder ViewHolder
     * @param position 当前位置
     */
    private void updateBackground(ViewHolder holder, int position) {
        // 单个条目
        if (getItemCount() == 1) {
            // The single-item check comes first, so a lone row gets the fully rounded shape
            // instead of the top one.
            ViewUtils.applyBackground(holder.itemView, context.getDrawable(R.drawable.selector_rounded_rectangle_attention_all));
            return;
        }

        // 顶部
        if (position == 0) {
            // With four items, position 0 gets the top shape, positions 1 and 2 the middle shape,
            // and position 3 the bottom shape.
            ViewUtils.applyBackground(holder.itemView, context.getDrawable(R.drawable.selector_rounded_rectangle_attention_top));
            return;
        }

        // 底部
        if (position == getItemCount() - 1) {
            ViewUtils.applyBackground(holder.itemView, context.getDrawable(R.drawable.selector_rounded_rectangle_attention_bottom));
            return;
        }

        // 中间
        ViewUtils.applyBackground(holder.itemView, context.getDrawable(R.drawable.selector_rounded_rectangle_attention_none));
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HwImageView headImageView;
        public HwTextView remarkView;
        public HwTextView infoView;
        public View decorationView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The row views are looked up once per holder, so binding does not search the layout
            // again.
            headImageView = ViewUtils.findView(itemView, R.id.head_image);
            remarkView = ViewUtils.findView(itemView, R.id.remark);
            infoView = ViewUtils.findView(itemView, R.id.info);
            decorationView = ViewUtils.findView(itemView, R.id.decoration);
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
     * Attention列表条目点击事件，回调。
     */
    public interface OnItemClickListener {
        /**
         * onItemClick
         * @param info 条目数据
         */
        void onItemClick(AttentionInfo info);
    }

    /**
     * Attention列表条目长按事件，回调。
     */
    public interface OnItemLongClickListener {
        /**
         * onItemLongClick
         * @param itemView 条目视图
         * @param position 当前位置
         * @param info 条目数据
         */
        void onItemLongClick(View itemView, int position, AttentionInfo info);
    }
}
