/*
 * Shows knowledge items as a single-layout list, each row displaying only the item's title.
 */
package com.hihonor.android.support.adapter;

import android.text.Html;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;

import support.sdk.lib.app.adapter.base.module.MultiTypeItem;
import support.help.model.KnowledgeItem;

import org.jetbrains.annotations.NotNull;

public class LoadMoreAdapter extends BaseQuickAdapter<KnowledgeItem, BaseViewHolder> implements MultiTypeItem {
    public LoadMoreAdapter() {
        super(R.layout.activity_problem_item_list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, KnowledgeItem item) {
        // Titles may carry HTML markup: fromHtml parses it, and toString drops the styling so
        // plain text is set.
        helper.setText(R.id.tv_title, Html.fromHtml(item.getKnowledgeTitle()).toString());
    }
}
