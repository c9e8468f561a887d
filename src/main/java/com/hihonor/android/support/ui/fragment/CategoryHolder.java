/*
 * Binds one CategoryBean to a grid cell: its title text, its icon loaded through Glide with a
 * placeholder, and a click handler. The IconLoadListener and CategoryClickListener it creates
 * reach back through factory to the fragment and its activity.
 */
package com.hihonor.android.support.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.android.support.R;
import com.hihonor.android.support.pagemenu.holder.AbstractHolder;

import support.help.model.CategoryBean;

public class CategoryHolder extends AbstractHolder<CategoryBean> {
    public TextView titleText;
    public ImageView iconView;
    public final CategoryAdapterFactory factory;

    public CategoryHolder(CategoryAdapterFactory factory, View itemView) {
        super(itemView);
        this.factory = factory;
    }

    @Override
    public void bindViews(View itemView) {
        iconView = itemView.findViewById(R.id.iv_icon);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, CategoryBean data, int position) {
        titleText.setText(data.getProductCategoryName());
        Glide.with(factory.categoryFragment.getActivity())
                .load(data.getIcon())
                .placeholder(R.drawable.icon_placeholder)
                .listener(new IconLoadListener(this))
                .into(iconView);
        // A new listener is set on each bind, replacing the one left by any earlier item this
        // recycled view showed.
        viewHolder.itemView.setOnClickListener(new CategoryClickListener(this, data));
    }
}
