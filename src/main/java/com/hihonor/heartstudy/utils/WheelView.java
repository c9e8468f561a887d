/*
 * Builds the wheel as a ScrollView holding one vertical LinearLayout with one TextView per padded
 * item. The view's height is fixed to offset * 2 + 1 rows, measured from the first row created. A
 * finger lift starts a poll on the scroll position every 50 ms. When two samples agree, the wheel
 * either reports the row under the middle directly or hands the leftover scroll to a settling
 * runnable. setOffset must come before setItems, because both the padding and the height use
 * offset, and itemHeight is measured only once.
 */
package com.hihonor.heartstudy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dralenor.util.WheelScrollCentering;
import dralenor.util.WheelScrollToOffset;

/**
 * Vertical wheel picker: a column of text items of which offset * 2 + 1 are visible, the middle
 * one being the selection. When a scroll comes to rest, the wheel settles on the nearest item
 * (WheelScrollToOffset or WheelScrollCentering) and tells the listener.
 */
public class WheelView extends ScrollView {
    private static final int CHECK_DELAY_MS = 50;

    private final List<String> items = new ArrayList<>();
    private LinearLayout container;
    private int offset = 1;
    private int itemHeight;
    /**
     * An index into the padded list, so the real index is selectedIndex - offset. The default 1
     * with the default offset 1 means the first real item.
     */
    private int selectedIndex = 1;
    private int scrollBaseY;
    private OnWheelViewListener listener;
    private final Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            onScrollCheck();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Static accessors on a given wheel. onScrollCheck passes this wheel to WheelScrollCentering
     * and WheelScrollToOffset.
     */
    public static int getScrollBaseY(WheelView wheelView) {
        return wheelView.scrollBaseY;
    }

    public static int getItemHeight(WheelView wheelView) {
        return wheelView.itemHeight;
    }

    public static int getOffset(WheelView wheelView) {
        return wheelView.offset;
    }

    public static void setSelectedIndex(WheelView wheelView, int selectedIndex) {
        wheelView.selectedIndex = selectedIndex;
    }

    /**
     * Tells the listener which item is selected (index among the items, without the padding).
     */
    public static void notifySelected(WheelView wheelView) {
        // Only real items are reported. A selectedIndex that points at a padding row, for example
        // 0 with offset 1, tells the listener nothing.
        if (wheelView.listener != null && wheelView.selectedIndex - wheelView.offset >= 0
            && wheelView.selectedIndex - wheelView.offset < wheelView.items.size()) {
            wheelView.listener.onSelected(wheelView.selectedIndex - wheelView.offset,
                wheelView.items.get(wheelView.selectedIndex));
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * The items, padded with offset empty entries at both ends so that the first and last can sit
     * in the middle.
     */
    public void setItems(List<String> list) {
        // Example with offset 1 and list [a, b]: items becomes ["", a, b, ""], and four rows are
        // built.
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            container.addView(createItemView(item));
        }
    }

    /**
     * Returns the padded list itself, with the empty entries included.
     */
    public List<String> getItems() {
        return items;
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setSeletion(int position) {
        selectedIndex = position + offset;
        // Posted so the scroll runs after the rows are laid out and itemHeight is known. Scrolling
        // to position * itemHeight puts padded row position + offset in the middle. The listener
        // is not told.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    private TextView createItemView(String item) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Only the first row is measured, and every row is taken to have its height. For example,
        // 120 px rows with offset 1 make the view 360 px tall.
        if (itemHeight == 0) {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemHeight = textView.getMeasuredHeight();
            container.setLayoutParams(new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * (offset * 2 + 1)));
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = itemHeight * (offset * 2 + 1);
                setLayoutParams(params);
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight * (offset * 2 + 1)));
            }
        }
        return textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after the finger lifts, so here the position is only
            // sampled, and it is checked again after CHECK_DELAY_MS.
            scrollBaseY = getScrollY();
            postDelayed(scrollCheckTask, CHECK_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Once the scroll position stops changing, settles on the item nearest to it.
     */
    private void onScrollCheck() {
        // Still moving: the new position is stored and sampled again, so settling waits until two
        // samples 50 ms apart agree.
        int newY = getScrollY();
        if (scrollBaseY != newY) {
            scrollBaseY = newY;
            postDelayed(scrollCheckTask, CHECK_DELAY_MS);
            return;
        }
        if (itemHeight == 0) {
            return;
        }
        // Example with itemHeight 120 and offset 1. scrollY 240 leaves remainder 0 at step 2, so
        // padded row 3 (real item 2) is selected at once. scrollY 250 leaves 10, at most half of
        // 120, and goes to WheelScrollToOffset. scrollY 310 leaves 70, over half, and goes to
        // WheelScrollCentering.
        int scrollOffset = scrollBaseY % itemHeight;
        int scrollStep = scrollBaseY / itemHeight;
        if (scrollOffset == 0) {
            selectedIndex = scrollStep + offset;
            notifySelected(this);
        } else if (scrollOffset > itemHeight / 2) {
            post(new WheelScrollCentering(this, scrollOffset, scrollStep));
        } else {
            post(new WheelScrollToOffset(this, scrollOffset, scrollStep));
        }
    }

    /**
     * Told the selected item whenever the wheel comes to rest.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
