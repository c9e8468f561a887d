/*
 * Keeps one adapter's paging state and decides, each time an item is bound, whether to ask the
 * listener for the next page. The status goes from COMPLETE to LOADING when a request goes out and
 * is moved on only by loadMoreComplete, loadMoreEnd or loadMoreFail, so at most one request is
 * outstanding. attachTo is optional: with a RecyclerView the request is posted to run after
 * binding, without one it runs inside the bind call itself.
 */
package support.sdk.lib.app.adapter.base.module;

import androidx.recyclerview.widget.RecyclerView;

import support.adapter.listener.LoadMoreListenerRegistry;
import support.adapter.listener.OnLoadMoreListener;

/**
 * Load-more state of an adapter: when the last item is bound and loading is enabled, automatic and
 * not already running, the listener is asked for the next page. The page's owner then reports
 * loadMoreComplete (more may follow), loadMoreEnd (no more) or loadMoreFail.
 */
public class BaseLoadMoreModule implements LoadMoreListenerRegistry {
    public static final int STATUS_COMPLETE = 0;

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_FAIL = 2;

    public static final int STATUS_END = 3;

    /**
     * Used only for its item count, to tell whether the bound position is the last one.
     */
    private final RecyclerView.Adapter<?> adapter;

    private OnLoadMoreListener listener;

    private boolean enableLoadMore = true;

    private boolean autoLoadMore = true;

    /**
     * Starts at COMPLETE, so the first time the last item is bound a page is requested.
     */
    private int status = STATUS_COMPLETE;

    private RecyclerView recyclerView;

    public BaseLoadMoreModule(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Turning loading off stops new requests but leaves the status as it is.
     */
    public void setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

    /**
     * The page arrived; the next one may be loaded.
     */
    public void loadMoreComplete() {
        status = STATUS_COMPLETE;
    }

    /**
     * The last page arrived; nothing more is loaded.
     */
    public void loadMoreEnd() {
        status = STATUS_END;
    }

    /**
     * Loading the page failed; nothing more is asked until loadMoreComplete.
     */
    public void loadMoreFail() {
        status = STATUS_FAIL;
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Called when the item at the position is bound.
     */
    public void autoLoadMore(int position) {
        // Any status but COMPLETE stops here: LOADING while a page is pending, END once the last
        // page arrived, FAIL until the owner calls loadMoreComplete.
        if (!enableLoadMore || !autoLoadMore || listener == null || status != STATUS_COMPLETE) {
            return;
        }
        // Only the last position passes: with 20 items the positions run 0 to 19, and only binding
        // 19 requests a page.
        if (position < adapter.getItemCount() - 1) {
            return;
        }
        // Set before the request runs, so binding the last item again before the posted call runs
        // is turned away by the status check above.
        status = STATUS_LOADING;
        // Not run while the RecyclerView binds, so the listener may change the adapter.
        if (recyclerView != null) {
            recyclerView.post(this::invokeLoadMore);
        } else {
            invokeLoadMore();
        }
    }

    private void invokeLoadMore() {
        // The listener is read when the call runs, not when it was posted, so one replaced or
        // removed in between is the one that counts.
        OnLoadMoreListener current = listener;
        if (current != null) {
            current.onLoadMore();
        }
    }
}
