// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the kit's
// RecyclerView, a RecyclerView with an item click listener and the card-effect settings the card
// adapters read.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    /**
     * Called when an item is clicked.
     */
    public interface OnItemClickListener {
        /**
         * @param view the clicked item view
         * @param position its adapter position
         * @param id its adapter item id
         * @return true if the click was handled
         */
        boolean onItemClick(@NonNull View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    private int cardDrawableId;

    private boolean simpleCardEffectEnable;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            performItemClick(view);
        }
    };

    public HwRecyclerView(Context context) {
        super(context);
        init();
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                bindItemClick(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * Item views without a click listener of their own report clicks to this listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItemClick(getChildAt(i));
        }
    }

    private void bindItemClick(View child) {
        if (onItemClickListener != null && child != null && !child.hasOnClickListeners()) {
            child.setOnClickListener(itemClickListener);
        }
    }

    private boolean performItemClick(View view) {
        int position = getChildAdapterPosition(view);
        if (onItemClickListener == null || position == NO_POSITION) {
            return false;
        }
        Adapter<?> adapter = getAdapter();
        long id = adapter == null ? NO_ID : adapter.getItemId(position);
        return onItemClickListener.onItemClick(view, position, id);
    }

    /**
     * The highest elevation among the children other than the given one.
     */
    public float findMaxElevation(View except) {
        float max = 0.0F;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != except && child.getElevation() > max) {
                max = child.getElevation();
            }
        }
        return max;
    }

    /**
     * Drawable resource the card backgrounds are drawn with; 0 draws plain cards.
     */
    public int getCardDrawableId() {
        return cardDrawableId;
    }

    /**
     * True makes every item a middle card.
     */
    public boolean isSimpleCardEffectEnable() {
        return simpleCardEffectEnable;
    }
}
