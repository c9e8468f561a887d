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
 * list decoration for top blank area.
 *
 */
public final class HnListTopDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stays 0 when the context or its resources are null, so the first item gets no extra space.
     */
    public int topSpacing;

    /**
     * Constructor of HnListTopDecoration
     *
     * @param context Context
     *
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public HnListTopDecoration(@NonNull Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // Converted to pixels and truncated by the cast.
        this.topSpacing = (int) resources.getDimension(R.dimen.magic_dimens_element_vertical_middle_2);
    }

    /**
     * Constructor of HnListTopDecoration.
     *
     * @param topSpacing The space of list top
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public HnListTopDecoration(int topSpacing) {
        // Used as pixels exactly as given. It is not checked.
        this.topSpacing = topSpacing;
    }

    /**
     * Implement this method to apply offset to first item for {@link RecyclerView#getChildAdapterPosition(View)}.
     *
     * @param outRect Rect to receive the output.
     * @param child  Child view to decorate.
     * @param parent  Parent RecyclerView that this ItemDecoration is decorating
     * @param state  The current {@link RecyclerView.State} of the RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, child, parent, state);

        final int position = parent.getChildAdapterPosition(child);
        // Only adapter position 0 gets the top gap. A child with no adapter position (-1) gets
        // none.
        if (position == 0) {
            outRect.top = topSpacing;
        }
    }
}
