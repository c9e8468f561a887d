/*
 * Supplies the category grid with holders. Each CategoryHolder it creates keeps a reference back
 * to this factory, and through it to the owning CategoryFragment, which the holder's image and
 * click listeners use to reach the activity.
 */
package com.hihonor.android.support.ui.fragment;

import android.view.View;

import com.hihonor.android.support.R;
import com.hihonor.android.support.pagemenu.holder.AbstractHolder;

import app.ui.holder.HolderFactory;

public class CategoryAdapterFactory implements HolderFactory {
    public final CategoryFragment categoryFragment;

    public CategoryAdapterFactory(CategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public AbstractHolder createHolder(View view) {
        return new CategoryHolder(this, view);
    }

    @Override
    public int getViewType() {
        return R.layout.activity_category_item;
    }
}
