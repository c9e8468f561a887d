/*
 * Shows a search bar with a panel of past queries laid out as wrapping rows. Arguments set the
 * starting query and whether Cancel stays visible; onCreate reads them, and onCreateView wires the
 * views. onResume then builds the history store and loads it into the adapter, so the store is
 * null before the first resume. A typed query and a tapped history entry both go through
 * submitQuery. It records the query, clears focus and forwards to the QuerySubmitListener. When
 * the field gains focus, the history panel appears if there is history, and the PanelListener is
 * notified. When it loses focus, the panel hides.
 */
package com.hihonor.android.support.ui.fragment;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwsearchview.widget.HwSearchView;

import app.search.history.SearchHistory;
import app.search.history.BufferedSearchHistory;

public class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_QUERY = "query";

    public static final String ARG_CANCEL = "cancel";

    public static final String EMPTY_TEXT = "";

    public View rootView;

    /**
     * Held so a query given before the view exists is still applied when setupSearchView runs.
     */
    public String query;

    /**
     * When true, Cancel stays visible even after the search field loses focus.
     */
    public boolean showCancel;

    public HwSearchView searchView;

    public QuerySubmitListener queryListener;

    public PanelListener panelListener;

    public SearchCancelListener cancelListener;

    /**
     * Created anew in each onResume; null until the first resume.
     */
    public SearchHistory historyStore;

    public BaseQuickAdapter<String, BaseViewHolder> historyAdapter;

    public RecyclerView historyList;

    public HwButton clearButton;

    public HwButton cancelButton;

    public View historyPanel;

    private void clearHistory(View view) {
        // The removal is signalled before clear() because the count must be read while the store
        // still holds it; with 5 entries, positions 0 to 4 are removed.
        historyAdapter.notifyItemRangeRemoved(0, historyStore.size());
        historyStore.clear();
        rootView.findViewById(R.id.hist_panel).setVisibility(View.GONE);
    }

    private void setupHistoryList() {
        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.hist_item) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_hist, item);
            }
        };
        // A tapped entry is submitted like typed text, so it is also added to the history again.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            String historyQuery = historyAdapter.getItem(position);
            submitQuery(historyQuery);
        });
        historyAdapter.setHasStableIds(true);
        historyList.setAdapter(historyAdapter);
    }

    private void setupSearchView() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The field is made non-focusable before submitQuery clears its focus.
                getSearchView(SearchFragment.this).setFocusable(false);
                return handleSubmit(SearchFragment.this, s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to the SearchView's default handling, so
                // nothing reacts per keystroke.
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            onFocusChanged(hasFocus);
            // Cancel shows while the field has focus, or always when showCancel was requested.
            if (hasFocus || showCancel) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        });
        searchView.setSubmitButtonEnabled(false);
        // The view is expanded but starts without focus, and the query is set with submit false so
        // restoring text does not fire onQueryTextSubmit.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setVisibility(View.VISIBLE);
        searchView.setQuery(query, false);
    }

    private void initViews() {
        historyPanel = rootView.findViewById(R.id.hist_panel);
        clearButton = rootView.findViewById(R.id.btn_hist_clear);
        clearButton.setOnClickListener(this);
        historyList = rootView.findViewById(R.id.rv_hist);
        // Flexbox with WRAP and ROW places entries side by side, moving to a new line when a row
        // is full.
        FlexboxLayoutManager flexBoxLayout = new FlexboxLayoutManager(getActivity().getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        flexBoxLayout.setFlexWrap(FlexWrap.WRAP);
        flexBoxLayout.setFlexDirection(FlexDirection.ROW);
        historyList.setLayoutManager(flexBoxLayout);
        // Keeps up to 8 off-screen item views cached for reuse without rebinding.
        historyList.setItemViewCacheSize(8);
        setupHistoryList();
        cancelButton = rootView.findViewById(R.id.btn_search_cancel);
        cancelButton.setOnClickListener(this);
        searchView = rootView.findViewById(R.id.support_search_bar);
        searchView.setFocusMode(1);
        setupSearchView();
    }

    /**
     * Values are passed as arguments rather than setters so they survive the fragment being
     * recreated.
     */
    public static SearchFragment newInstance(String query, boolean showCancel) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putBoolean(ARG_CANCEL, showCancel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener's boolean is returned as the submit result, meaning whether the submit was
     * handled. With no listener, it is reported as handled (true).
     */
    private boolean submitQuery(String query) {
        historyStore.add(query);
        searchView.clearFocus();
        if (queryListener != null) {
            return queryListener.onQuerySubmit(query);
        }
        return true;
    }

    /**
     * Text and focus are cleared before the listener runs, so it sees an empty, unfocused search
     * field.
     */
    private void onCancelClicked(View v) {
        searchView.clearFocus();
        clearQuery();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    private void onFocusChanged(Boolean hasFocus) {
        if (hasFocus) {
            // Guarded because focus can change before onResume has created the store.
            if (historyStore != null) {
                historyPanel.setVisibility(historyStore.size() == 0
                        ? View.GONE : View.VISIBLE);
            }
            if (panelListener != null) {
                panelListener.onPanelShown();
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            historyPanel.setVisibility(View.GONE);
            if (panelListener != null) {
                panelListener.onPanelHidden();
            }
        }
    }

    /**
     * The null check lets callers use this before onCreateView has found the view.
     */
    public void clearQuery() {
        if (searchView != null) {
            searchView.setQuery(EMPTY_TEXT, false);
        }
    }

    /**
     * The value is stored as well, so if the view does not exist yet, setupSearchView applies it
     * later.
     */
    public void setQuery(String query) {
        this.query = query;
        if (searchView != null) {
            searchView.setQuery(query, false);
        }
    }

    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void setQueryListener(QuerySubmitListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setCancelListener(SearchCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dropping focus on a configuration change also hides the history panel through the focus
        // listener.
        searchView.clearFocus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_search_cancel) {
            onCancelClicked(view);
        } else if (id == R.id.btn_hist_clear) {
            clearHistory(view);
        }
    }

    public interface QuerySubmitListener {
        public boolean onQuerySubmit(String query);
    }

    public interface PanelListener {
        public void onPanelShown();

        public void onPanelHidden();
    }

    public interface SearchCancelListener {
        public void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString(ARG_QUERY);
            showCancel = getArguments().getBoolean(ARG_CANCEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search,
                container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new store is built with the application context on every resume, and its entries
        // replace the adapter's data.
        historyStore = new BufferedSearchHistory(
                getActivity().getApplicationContext());
        historyAdapter.setNewInstance(historyStore.getAll());
    }

    /**
     * Static accessors used by the anonymous query listener to reach this fragment's view and
     * submit logic.
     */
    public static HwSearchView getSearchView(SearchFragment searchFragment) {
        return searchFragment.searchView;
    }

    public static boolean handleSubmit(SearchFragment searchFragment, String query) {
        return searchFragment.submitQuery(query);
    }
}
