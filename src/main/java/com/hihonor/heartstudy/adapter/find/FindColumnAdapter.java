/*
 * Binds a list of typed RecyclerItem wrappers around FindColumn articles to cards, with a
 * load-more footer for any non-zero type. The view type comes straight from each wrapper's
 * getType, so the list content alone decides which cells are article cards and which are footers.
 * An article card loads a rounded thumbnail and fills in the title and two labels. A click on the
 * card opens FindWebActivity with the article's link and display fields as extras. Footer cells
 * are created but receive no binding.
 */
package com.hihonor.heartstudy.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.find.FindWebActivity;
import com.hihonor.heartstudy.bean.RecyclerItem;
import com.hihonor.dralenor.bean.find.FindColumn;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewUtils;
import dralenor.util.ListUtils;
import app.util2.Logger2;

import java.util.List;

public class FindColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "Find_FindColumnAdapter";

    public Context context;
    public List<RecyclerItem<FindColumn>> columns;

    public FindColumnAdapter(Context context, List<RecyclerItem<FindColumn>> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's type doubles as the RecyclerView view type, and only 0 is treated as an
        // article card.
        return columns.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(columns);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // item type 0 is an item, any other type is load more
        if (viewType == 0) {
            // Inflated against the parent without attaching, so the XML layout params are kept.
            View root = LayoutInflater.from(context).inflate(R.layout.item_find_column, parent, false);
            return new ViewHolder(root);
        } else {
            // Every non-zero type shares this footer layout.
            View root = LayoutInflater.from(context).inflate(R.layout.item_attention_loadmore, parent, false);
            return new LoadMoreViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 只对item类型处理
        if (getItemViewType(position) == 0 && holder instanceof ViewHolder) {
            // The type check together with instanceof ensures the cast only ever sees an
            // article-card holder.
            ViewHolder h = (ViewHolder) holder;
            // A missing wrapper or a missing FindColumn is logged, and the card is left with
            // whatever a recycled holder last showed.
            RecyclerItem<FindColumn> recyclerItem = ListUtils.safeGet(columns, position);
            if (recyclerItem == null) {
                Logger2.debug(TAG, "recyclerItem is null");
                return;
            }
            // Declared final so the click listener below can capture this column.
            final FindColumn column = recyclerItem.getData();
            if (column == null) {
                Logger2.debug(TAG, "column is null");
                return;
            }
            // The thumbnail is rounded at 12dp corners, and a shape drawable stands in while
            // loading and on failure.
            Glide.with(context)
                .load(column.getThumbnail())
                .placeholder(R.drawable.shape_find_img_default)
                .error(R.drawable.shape_find_img_default)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(UiUtils.dpToPx(12))))
                .into(h.image);
            ViewUtils.applyText(h.title, column.getTitle());
            ViewUtils.applyText(h.tag, column.getLabel());
            ViewUtils.applyText(h.tagSecond, column.getSecondLabel());
            ViewUtils.applyClickListener(h.itemView,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores a tap that repeats too quickly on the same view id.
                        if (CommonUtil.isRepeatedClick(view.getId())) {
                            return;
                        }
                        Logger2.debug(TAG, "item view is clicked");
                        // The explicit intent targets this app's own package and the web activity.
                        Intent intent = new Intent();
                        intent.setPackage(BaseApplication.getInstance().getPackageName());
                        // The extras carry the two labels, the article URL as "link" and the
                        // title, read from the column captured at bind time.
                        intent.putExtra("tag", column.getLabel());
                        intent.putExtra("tag_second", column.getSecondLabel());
                        intent.putExtra("link", column.getArticleUrl());
                        intent.putExtra("title", column.getTitle());
                        intent.setClass(context, FindWebActivity.class);
                        context.startActivity(intent);
                    }
                });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HwImageView image;
        public HwTextView title;
        public HwTextView tag;
        public HwTextView tagSecond;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are cast to the HonorUI widget types that the bind code writes into.
            this.image = (HwImageView) ViewUtils.findView(itemView, R.id.img);
            this.title = (HwTextView) ViewUtils.findView(itemView, R.id.title);
            this.tag = (HwTextView) ViewUtils.findView(itemView, R.id.tag);
            this.tagSecond = (HwTextView) ViewUtils.findView(itemView, R.id.tag_second);
        }

    }

    /**
     * Holds the footer view only, because onBindViewHolder skips every non-zero type.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }
}
