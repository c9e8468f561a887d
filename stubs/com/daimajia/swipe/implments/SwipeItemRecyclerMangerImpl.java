// Stand-in for the swipe layout library (com.daimajia.swipelayout:library 1.2.0): the manager of the swipe
// rows of a RecyclerSwipeAdapter, on AndroidX (the served AAR is built on the old support library).
// Written from the callers: rows are bound with bindView, at most one row stays open, and a row being
// deleted is forgotten with removeShownLayouts.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;

    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    private final SwipeLayout.SwipeListener singleOpen = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }
    };

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Registers the row's swipe layout (found with the adapter's getSwipeLayoutResourceId).
     */
    public void bindView(View view, int position) {
        // Unlike the library, no open position is kept for the row, so a row that was open is not
        // reopened when it is bound again.
        View found = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (found instanceof SwipeLayout) {
            SwipeLayout layout = (SwipeLayout) found;
            layout.addSwipeListener(singleOpen);
            shownLayouts.add(layout);
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    public void closeAllItems() {
        for (SwipeLayout shown : shownLayouts) {
            shown.close();
        }
    }

    /**
     * Forgets the layout (its row is being removed) and shuts it.
     */
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
        // The library's removeShownLayouts only drops the layout from the set; this stub also
        // closes it.
        layout.close(false);
    }
}
