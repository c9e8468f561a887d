package com.hihonor.uikit.hwrecyclerview.card.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * list decoration for bottom blank area.
 *
 */
public final class HnListBottomDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stays 0 when the context or its resources are null, so the last item gets no extra space.
     */
    public int bottomSpacing;

    /**
     * Constructor of HnListBottomDecoration
     *
     * @param context Context
     *
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public HnListBottomDecoration(@NonNull Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // Converted to pixels and truncated, e.g. 24.5 becomes 24.
        this.bottomSpacing = (int) resources.getDimension(R.dimen.magic_dimens_default_bottom_fixed);
    }

    /**
     * Constructor of HnListBottomDecoration.
     *
     * @param bottomSpacing The space of list bottom
     *
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public HnListBottomDecoration(int bottomSpacing) {
        // Used as pixels exactly as given. It is not checked.
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * Implement this method to apply offset to last item for {@link RecyclerView#getChildAdapterPosition(View)}.
     *
     * @param outRect Rect to receive the output.
     * @param child  Child view to decorate.
     * @param parent  Parent RecyclerView that this ItemDecoration is decorating
     * @param state  The current {@link RecyclerView.State} of the RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, child, parent, state);
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter there is no item count to compare against, so no offset is applied.
        if (adapter == null) {
            return;
        }
        // Only the last adapter item gets the bottom gap. With an empty adapter, getItemCount() -
        // 1 is -1, which a child without an adapter position also returns.
        if (position == adapter.getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
