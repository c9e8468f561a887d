/*
 * Swaps the content under a root view between its normal content and status placeholders (empty,
 * loading, no network, unstable network, unreachable data) through a ViewSwitcher built on that
 * root. Each placeholder is inflated the first time it is shown and cached in a field for reuse.
 * Each show method records the matching LayoutState, which getStatus reports. Builder collects the
 * root view, empty layout id, hint text and click listeners, and the constructor copies them once,
 * so setting builder values after build does not reach an existing manager.
 */
package dralenor.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;

import app.util2.Logger2;
import app.util2.StringUtil2;

public final class StatusLayoutManager {
    public static final int LOADING_LAYOUT = R.layout.layout_loading;
    public static final int LOADING_SMALL_LAYOUT = R.layout.layout_loading_small;
    public static final int NO_NETWORK_LAYOUT = R.layout.layout_no_network;
    public static final int UNSTABLE_NETWORK_LAYOUT = R.layout.layout_unstable_network;
    public static final int UNREACHABLE_DATA_LAYOUT = R.layout.layout_unreachable_data;
    public static final String TAG = "StatusLayoutManager";

    /**
     * Source of the context used for inflation and for the unreachable-data strings.
     */
    public View rootView;
    public ViewSwitcher viewSwitcher;
    public LayoutInflater inflater;
    /**
     * Null until the first show call, since the constructor does not set it.
     */
    public LayoutState status;

    // layout resource id
    public int emptyLayoutId;
    /**
     * Inflated from emptyLayoutId; if the builder never set one, that id is 0 and inflation throws
     * Resources.NotFoundException.
     */
    public View emptyView;
    /**
     * Shared by both loading variants: whichever ensure method runs first decides the layout, so
     * after showLoadingLayout the small variant reuses the large view, and vice versa.
     */
    public View loadingView;
    public View noNetworkView;
    public View unstableNetworkView;
    public View unreachableView;

    public String unreachableHint;
    public ThrottledClickListener unstableRetryListener;
    public ThrottledClickListener unreachableRetryListener;
    public View.OnClickListener reloadListener;

    public LayoutState getStatus() {
        return status;
    }

    /**
     * layout state
     */
    public enum LayoutState {
        NORMAL,
        EMPTY,
        LOADING,
        NO_NET_WORK,
        UNSTABLE_NET_WORK,
        UNREACHABLE_DATA
    }

    /**
     * show empty view
     */
    public void showEmptyLayout() {
        Logger2.debug(TAG, "showEmptyLayout");
        ensureEmptyView();
        viewSwitcher.showView(emptyView);
        status = LayoutState.EMPTY;
    }

    /**
     * show loading view
     */
    public void showLoadingLayout() {
        Logger2.debug(TAG, "showLoadingLayout");
        ensureLoadingView();
        viewSwitcher.showView(loadingView);
        status = LayoutState.LOADING;
    }

    /**
     * show network unavailable view
     */
    public void showNoNetWorkLayout() {
        Logger2.debug(TAG, "showNoNetWorkLayout");
        ensureNoNetworkView();
        viewSwitcher.showView(noNetworkView);
        status = LayoutState.NO_NET_WORK;
    }

    /**
     * show normal view
     */
    public void showNormalLayout() {
        Logger2.debug(TAG, "showNormalLayout");
        // No placeholder is ensured here; the switcher is only told to restore.
        viewSwitcher.restore();
        status = LayoutState.NORMAL;
    }

    /**
     * show small loading view
     */
    public void showSmallLoadingLayout() {
        Logger2.debug(TAG, "showSmallLoadingLayout");
        ensureSmallLoadingView();
        viewSwitcher.showView(loadingView);
        status = LayoutState.LOADING;
    }

    private View inflate(int layoutId) {
        if (inflater == null) {
            // Created on first use from the root view's context and kept for later inflations.
            inflater = LayoutInflater.from(rootView.getContext());
        }

        // With no parent, the inflated root gets no layout params from its XML until it is
        // attached.
        return inflater.inflate(layoutId, null);
    }

    /**
     * show network unstable view and register listen
     */
    public void showUnstableNetWorkLayout() {
        Logger2.debug(TAG, "showUnstableNetWorkLayout");
        ensureUnstableNetworkView();
        viewSwitcher.showView(unstableNetworkView);
        status = LayoutState.UNSTABLE_NET_WORK;
    }

    /**
     * show data source has trouble view and register listen
     */
    public void showUnreachableDataLayout() {
        Logger2.info(TAG, "showUnreachableDataLayout");
        ensureUnreachableView();
        viewSwitcher.showView(unreachableView);
        status = LayoutState.UNREACHABLE_DATA;
    }

    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayoutId);
        }
    }

    private void ensureLoadingView() {
        if (loadingView == null) {
            loadingView = inflate(LOADING_LAYOUT);
        }
    }

    private void ensureNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = inflate(NO_NETWORK_LAYOUT);
        }
        // The reload listener is set on every show, not only after the first inflation.
        if(reloadListener != null) {
            View view = ViewUtils.findView(noNetworkView, R.id.btn_set_work);
            ViewUtils.applyClickListener(view, reloadListener);
        }
    }

    private void ensureSmallLoadingView() {
        if (loadingView == null) {
            loadingView = inflate(LOADING_SMALL_LAYOUT);
        }
    }

    private void ensureUnreachableView() {
        if (unreachableView == null) {
            unreachableView = inflate(UNREACHABLE_DATA_LAYOUT);
        }
        if (unreachableRetryListener != null) {
            View retryLayout = ViewUtils.findView(unreachableView, R.id.layout_retry);
            ViewUtils.applyClickListener(retryLayout, unreachableRetryListener);
        }
        TextView retryText = (TextView) ViewUtils.findView(unreachableView, R.id.retry_text);
        // The retry text is rebuilt on every show, with the hint formatted into the
        // unreachable_data string when present and the default text otherwise.
        if (StringUtil2.isNotEmpty(unreachableHint)) {
            ViewUtils.applyText(retryText, rootView.getContext().getString(R.string.unreachable_data, unreachableHint));
        } else {
            ViewUtils.applyText(retryText, rootView.getContext().getString(R.string.unreachable_data_default_text));
        }
    }

    private void ensureUnstableNetworkView() {
        if (unstableNetworkView == null) {
            unstableNetworkView = inflate(UNSTABLE_NETWORK_LAYOUT);
        }
        if (unstableRetryListener != null) {
            View retryLayout = ViewUtils.findView(unstableNetworkView, R.id.layout_retry);
            ViewUtils.applyClickListener(retryLayout, unstableRetryListener);
        }
        // The unstable-network layout carries both a retry area and a reload button, each wired
        // only when its listener is set.
        if (reloadListener != null) {
            View reloadBtn = ViewUtils.findView(unstableNetworkView, R.id.btn_set_work);
            ViewUtils.applyClickListener(reloadBtn, reloadListener);
        }
    }

    public StatusLayoutManager(Builder builder) {
        rootView = Builder.getView(builder);
        emptyLayoutId = Builder.getLayoutId(builder);
        unreachableHint = Builder.getHint(builder);
        unstableRetryListener = Builder.getUnstableRetryListener(builder);
        unreachableRetryListener = Builder.getUnreachableRetryListener(builder);
        reloadListener = Builder.getReloadListener(builder);

        // Created eagerly, so the root view passed to the Builder must already be the one whose
        // content gets swapped.
        viewSwitcher = new ViewSwitcher(rootView);
    }

    /**
     * builder of StatusLayoutManager
     */
    public static final class Builder {
        public View view;

        public int layoutId;

        public android.view.View.OnClickListener reloadListener;

        public ThrottledClickListener unreachableRetryListener;

        public String hint;

        public ThrottledClickListener unstableRetryListener;

        /**
         * Each call builds a new manager with fresh, empty view caches.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setReloadListener(View.OnClickListener reloadListener) {
            this.reloadListener = reloadListener;
            return this;
        }

        public Builder setUnreachableRetryListener(ThrottledClickListener unreachableRetryListener) {
            this.unreachableRetryListener = unreachableRetryListener;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setUnstableRetryListener(ThrottledClickListener unstableRetryListener) {
            this.unstableRetryListener = unstableRetryListener;
            return this;
        }

        public Builder(@NonNull View rootView) {
            this.view = rootView;
        }

        /**
         * These static accessors let the manager's constructor read the builder's values one by
         * one.
         */
        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static android.view.View.OnClickListener getReloadListener(Builder builder) {
            return builder.reloadListener;
        }

        public static ThrottledClickListener getUnreachableRetryListener(Builder builder) {
            return builder.unreachableRetryListener;
        }

        public static String getHint(Builder builder) {
            return builder.hint;
        }

        public static ThrottledClickListener getUnstableRetryListener(Builder builder) {
            return builder.unstableRetryListener;
        }
    }

}
