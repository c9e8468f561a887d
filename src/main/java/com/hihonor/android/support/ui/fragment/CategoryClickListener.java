/*
 * Opens ProblemListActivity for one category when its grid item is tapped, passing the category's
 * code and name as the "productCategoryCode" and "productCategoryName" extras. It reaches the
 * fragment and its activity through holder.factory, so the factory must have been built with that
 * fragment.
 */
package com.hihonor.android.support.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.hihonor.android.support.ui.ProblemListActivity;

import support.help.model.CategoryBean;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryBean bean;
    public final CategoryHolder holder;

    public CategoryClickListener(CategoryHolder holder, CategoryBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.factory.categoryFragment.getActivity(), ProblemListActivity.class);
        intent.putExtra("productCategoryCode", bean.getProductCategoryCode());
        intent.putExtra("productCategoryName", bean.getProductCategoryName());
        holder.factory.categoryFragment.startActivity(intent);
    }
}
