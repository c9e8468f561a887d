/*
 * Single callback for loading more items, with no arguments and no result.
 */
package support.adapter.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
