/*
 * Creates a view holder for an item view and reports the view type it serves.
 */
package app.ui.holder;

import android.view.View;

import com.hihonor.android.support.pagemenu.holder.AbstractHolder;

public interface HolderFactory {
    AbstractHolder createHolder(View itemView);
    int getViewType();

}
