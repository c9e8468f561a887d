/*
 * Callback for a long click on a child view of an item, given the adapter, view and position, and
 * returning a boolean.
 */
package support.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.android.support.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
            int position);
}
