/*
 * A FrameLayout holding one ViewPager, where each page is a RecyclerView grid. setData cuts the
 * items into pages of ROW_COUNT times SPAN_COUNT, keeps the holder factory, and installs a fresh
 * MenuPagerAdapter. Each page gets a PageAdapter over its slice that inflates rows through the
 * factory and binds them with the item's index in the full list. The pager measures itself to its
 * tallest page, so the layout can wrap its content.
 */
package com.hihonor.android.support.pagemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.android.support.pagemenu.holder.AbstractHolder;

import app.ui.holder.HolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list as pages of a grid (ROW_COUNT rows of SPAN_COUNT entries) that are swiped
 * sideways.
 */
public class PageMenuLayout<T> extends FrameLayout {
    public static final int ROW_COUNT = 2;

    public static final int SPAN_COUNT = 4;

    private final ViewPager viewPager;

    /**
     * Each inner list is a copy of one page's slice, so later changes to the caller's list do not
     * show.
     */
    private final List<List<T>> pages = new ArrayList<>();

    /**
     * Must be set through setData before any page binds; PageAdapter uses it both to inflate rows
     * and to create holders.
     */
    private HolderFactory holderFactory;

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The WRAP_CONTENT height works because WrapContentViewPager measures its pages itself.
        viewPager = new WrapContentViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Splits the items into pages and shows the first one.
     */
    public void setData(List<T> items, HolderFactory factory) {
        holderFactory = factory;
        pages.clear();
        // Example: pageSize is 2 * 4 = 8, so 19 items give pages of 8, 8 and 3 items (indices 0-7,
        // 8-15, 16-18). Null or empty items give no pages.
        int pageSize = ROW_COUNT * SPAN_COUNT;
        if (items != null) {
            for (int start = 0; start < items.size(); start += pageSize) {
                // subList is only a view, so it is copied into a new ArrayList to keep each page
                // independent of the caller's list.
                pages.add(new ArrayList<>(items.subList(start, Math.min(items.size(), start + pageSize))));
            }
        }
        // A fresh adapter is installed rather than notifying the old one, so every page is rebuilt
        // from the new slices.
        viewPager.setAdapter(new MenuPagerAdapter());
        // Re-measuring is requested because the pager's height follows its tallest page.
        requestLayout();
    }

    public int getPageCount() {
        return pages.size();
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        // Earlier listeners are removed first, so at most one listener is attached.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    private class MenuPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView page = new RecyclerView(container.getContext());
            // The grid has SPAN_COUNT columns; its rows follow from the slice size, at most
            // ROW_COUNT.
            page.setLayoutManager(new GridLayoutManager(container.getContext(), SPAN_COUNT));
            // Nested scrolling is off, so the grid does not scroll inside the pager or an outer
            // scrolling parent.
            page.setNestedScrollingEnabled(false);
            // The offset is the full-list index of the page's first item. The page at position 2
            // starts at 2 * 2 * 4 = 16.
            page.setAdapter(new PageAdapter(pages.get(position), position * ROW_COUNT * SPAN_COUNT));
            container.addView(page, new ViewPager.LayoutParams());
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the page and its adapter are built anew if the pager needs
            // that position again.
            container.removeView((View) object);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<T> items;

        private final int offset;

        PageAdapter(List<T> items, int offset) {
            this.items = items;
            this.offset = offset;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the one layout the factory gives through getViewType, whatever
            // viewType is.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(holderFactory.getViewType(), parent, false);
            return holderFactory.createHolder(itemView);
        }

        /**
         * The holder is cast to AbstractHolder<T>, so the factory must create such holders. bind
         * receives offset + position; for example, the third cell of the page at position 2 gets
         * 16 + 2 = 18.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((AbstractHolder<T>) holder).bind(holder, items.get(position), offset + position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * A ViewPager as high as its highest page.
     */
    private static class WrapContentViewPager extends ViewPager {
        WrapContentViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with an UNSPECIFIED height, so it reports its natural
                // height rather than one limited by the pager.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // An EXACTLY height from the parent is kept. Otherwise the tallest child's height is
            // imposed, which is 0 before any page exists.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
